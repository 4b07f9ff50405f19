package core;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.privaro.live.bean.HttpRespondBean;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.Map;

import base.InfoBean;
import http.HttpManager;

/**
 * Base of the repositories a view model owns. A request's reply is parsed into an HttpRespondBean
 * and set on the LiveData it returns; a failed request sets a bean with status 0 and the error
 * text. Once clear() has run (the view model is gone) replies are dropped.
 */
public class BaseModel {

    private boolean cleared;

    public BaseModel() {
    }

    protected <T extends InfoBean> MutableLiveData<HttpRespondBean<T>> request(String url, Map<String, String> params, final Type type) {
        final MutableLiveData<HttpRespondBean<T>> liveData = new MutableLiveData<>();
        new HttpManager.Builder(null).setParams(params).setCallback(new HttpManager.EmptyHttpCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                if (cleared) return;
                HttpRespondBean<T> bean;
                try {
                    bean = new Gson().fromJson(json.toString(), type);
                } catch (RuntimeException e) {
                    bean = new HttpRespondBean<>();
                    bean.msg = e.getMessage();
                }
                liveData.setValue(bean);
            }

            @Override
            public void onError(int code, String msg) {
                if (cleared) return;
                HttpRespondBean<T> bean = new HttpRespondBean<>();
                bean.msg = msg;
                liveData.setValue(bean);
            }
        }).build().execute(url);
        return liveData;
    }

    public void clear() {
        cleared = true;
    }
}
