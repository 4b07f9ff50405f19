/*
 * RxJava Observer base that forwards the subscription to an optional ResultCallback. It hands each
 * received item to the subclass's onSuccess and then disposes, and it turns failures into toast
 * messages. An ApiException shows its server message; other known exception types map to fixed
 * texts with code 0, and anything else to a generic network error.
 */
package app.http;

import android.os.Looper;

import com.privaro.live.util.ToastUtils;

import java.net.SocketTimeoutException;

import io.reactivex.Observer;

import org.json.JSONException;

import app.base.ResultCallback;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

public abstract class ResponseObserver<T> implements Observer<T> {

    public Disposable disposable;

    private ResultCallback callback = null;

    public ResponseObserver(ResultCallback callback) {
        this.callback = callback;
    }

    public abstract void onSuccess(T t);

    /**
     * 移除订阅
     */
    private void disposeIfNeeded() {
        // Guards against disposing twice; disposable is null only if onSubscribe never ran.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;

        if (callback != null) {
            callback.onSubscribe(d);
        }
    }

    /**
     * 错误提示
     */
    public void showError(int code, String message) {
        //只在主线程显示提示
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ToastUtils.showToast(message);
        }
    }

    @Override
    public void onNext(T t) {
        // The subscription is disposed as soon as the item has been handled; completion itself
        // triggers no action.
        onSuccess(t);
        disposeIfNeeded();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // ApiException is tested first so server errors keep their own message. The later JSON
        // checks cover both Gson and org.json parse failures.
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            showError(apiException.code, apiException.message);
        } else if (e instanceof HttpException) {
            showError(0, e.getMessage());
        } else if (e instanceof SocketTimeoutException) {
            showError(0, "请求超时");
        } else if (e instanceof com.google.gson.JsonSyntaxException ||
                e instanceof com.google.gson.stream.MalformedJsonException) {
            showError(0, "数据异常");
        } else if (e instanceof JSONException) {
            showError(0, "数据异常");
        } else if (e instanceof IllegalArgumentException) {
            showError(0, "非法参数异常");
        } else {
            showError(0, "网络异常");
        }
        disposeIfNeeded();
    }

    @Override
    public void onComplete() {

    }
}
