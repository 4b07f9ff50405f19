package app.base;

import io.reactivex.disposables.Disposable;

/**
 * Told of each request's subscription, so the caller can dispose of it.
 */
public interface ResultCallback {
    void onSubscribe(Disposable disposable);
}
