/*
 * A Subscriber that passes each emitted item to the overridable onSuccess hook and logs non-null
 * errors under the GalaxyGift tag. When a RouteCallback listener is present, it also reports
 * itself to that listener from onStart, onNext, onError and onCompleted.
 */
package com.lanlatix.quatanggalaxy.core.task;

import com.lanlatix.quatanggalaxy.common.AppLogger;

public class RequestObserver<T> extends rx.Subscriber<T> {
    private RouteCallback listener;
    
    @Override
    public void onNext(T item) {
        onSuccess(item);
        if (listener != null)
            listener.onError(this);
    }
    
    @Override
    public void onError(Throwable e) {
        // A null Throwable skips the logging, but the listener is still notified.
        if (e != null) {
            AppLogger.error("GalaxyGift", e.getMessage());
            e.printStackTrace();
        }
        if (listener != null)
            listener.onError(this);
    }
    
    @Override
    public void onCompleted() {
        if (listener != null)
            listener.onError(this);
    }
    
    @Override
    public void onStart() {
        // The base onStart() runs before the listener hears of success.
        super.onStart();
        if (listener != null)
            listener.onSuccess(this);
    }

    /**
     * Receives each item that onNext gets.
     */
    public void onSuccess(T item) {
    }

}
