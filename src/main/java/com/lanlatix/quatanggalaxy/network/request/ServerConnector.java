/*
 * Process-wide holder of a single Volley RequestQueue, built lazily on the first getInstance call
 * from the context returned by GalaxyGiftApplication.getAppContext. Callers queue requests through
 * addRequest, which checks connectivity first, or addToRequestQueue, which queues directly with no
 * check. Volley's debug logging is switched on or off from AppConfig.DEBUG_MODE when the queue is
 * built.
 */
package com.lanlatix.quatanggalaxy.network.request;

import android.content.Context;
import android.net.ConnectivityManager;

import com.lanlatix.quatanggalaxy.GalaxyGiftApplication;
import com.lanlatix.quatanggalaxy.common.AppConfig;
import com.lanlatix.quatanggalaxy.common.AppLogger;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;

public class ServerConnector {
    public static final String TAG = "serverconnector";
    private final RequestQueue requestQueue;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile ServerConnector instance;

    private ServerConnector(Context context) {
        requestQueue = Volley.newRequestQueue(context);
        VolleyLog.setTag(TAG);
        VolleyLog.DEBUG = AppConfig.DEBUG_MODE;
    }

    public static ServerConnector getInstance() {
        if (instance == null) {
            synchronized (ServerConnector.class) {
                if (instance == null) {
                    instance = new ServerConnector(GalaxyGiftApplication.getAppContext());
                }
            }
        }
        return instance;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean result = (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected());

        AppLogger.debug(TAG, "isNetworkAvailable = "+result);
        return result;
    }

    public com.android.volley.Request addRequest(Context context, com.android.volley.Request request) {
        // Offline, the request is never queued; it is passed a VolleyError with the fixed message below
        // instead.
        if (isNetworkAvailable(context)) {
            requestQueue.add(request);
        } else {
            // deliverError runs synchronously on the caller's thread, so the error listener fires
            // before this method returns; a SessionJsonRequest sees a null networkResponse here
            // and falls through to default handling.
            request.deliverError(new VolleyError("Network is not available."));
        }
        return request;
    }

    public com.android.volley.Request addToRequestQueue(com.android.volley.Request req) {
        requestQueue.add(req);
        return req;
    }

}
