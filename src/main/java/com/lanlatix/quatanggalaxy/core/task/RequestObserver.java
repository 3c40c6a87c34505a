package com.lanlatix.quatanggalaxy.core.task;

import com.lanlatix.quatanggalaxy.common.AppLogger;

/**
 * Each callback goes to the route listener only when one is set; with a null listener only the
 * error logging remains.
 */
public class RequestObserver<T> extends h.i<T> {
    private RouteCallback listener;
    
    @Override
    public void a(T item) {
        if (listener != null)
            listener.onError(this);
    }
    
    @Override
    public void a(Throwable e) {
        if (e != null) {
            AppLogger.error("GalaxyGift", e.getMessage());
            e.printStackTrace();
        }
        if (listener != null)
            listener.onError(this);
    }
    
    @Override
    public void c() {
        if (listener != null)
            listener.onError(this);
    }
    
    @Override
    public void d() {
        // The base d() runs before the listener hears of success.
        super.d();
        if (listener != null)
            listener.onSuccess(this);
    }
    
}
