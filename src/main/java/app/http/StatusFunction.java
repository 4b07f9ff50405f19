/*
 * Passes a response through when its status is 1; any other status is thrown as an ApiException
 * carrying the status and msg.
 */
package app.http;

import com.privaro.live.bean.HttpRespondBean;

import base.InfoBean;
import io.reactivex.functions.Function;

public class StatusFunction<R extends InfoBean> implements Function<HttpRespondBean<R>, HttpRespondBean<R>> {
    @Override
    public HttpRespondBean<R> apply(HttpRespondBean<R> respondBean) throws Exception {
        if (respondBean.status !=  1) {
            throw new ApiException(respondBean.status, respondBean.msg);
        }
        return respondBean;
    }
}
