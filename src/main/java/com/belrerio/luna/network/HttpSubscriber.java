/*
 * Observer base that routes each stream error through HttpExceptionHandler to the typed onError,
 * then calls onComplete as a shared final hook.
 */
package com.belrerio.luna.network;

import io.reactivex.rxjava3.observers.DisposableObserver;

public abstract class HttpSubscriber<T> extends DisposableObserver<T> {
    protected abstract void onError(ApiHttpException error);

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        onError(HttpExceptionHandler.processException(e));
        onComplete();
    }
}
