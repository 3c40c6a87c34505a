/*
 * Two callbacks, for success and for error, each given a RequestObserver result.
 */
package com.lanlatix.quatanggalaxy.core.task;

public interface RouteCallback {
    void onSuccess(RequestObserver result);

    void onError(RequestObserver result);
}
