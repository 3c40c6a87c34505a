package com.lanlatix.quatanggalaxy.network.request;

import android.content.Context;
import android.net.ConnectivityManager;

import com.lanlatix.quatanggalaxy.GalaxyGiftApplication;
import com.lanlatix.quatanggalaxy.common.AppConfig;
import com.lanlatix.quatanggalaxy.common.AppLogger;

import e.a.a.m;
import e.a.a.s;
import e.a.a.t;
import e.a.a.u.l;

public class ServerConnector {
    public static final String TAG = "serverconnector";
    private final m requestQueue;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ServerConnector instance;

    private ServerConnector(Context context) {
        requestQueue = l.a(context);
        t.a(TAG);
        t.b = AppConfig.DEBUG_MODE;
    }

    /**
     * Lazily builds the single instance from the application context, so no activity context is
     * held.
     */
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

        // Returns false when there is no active network or it is not connected.
        boolean result = (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected());

        AppLogger.debug(TAG, "isNetworkAvailable = "+result);
        return result;
    }

    public e.a.a.l addRequest(Context context, e.a.a.l request) {
        // Offline, the request is never queued; it is passed an s with the fixed message below
        // instead.
        if (isNetworkAvailable(context)) {
            requestQueue.a(request);
        } else {
            request.a(new s("Network is not available."));
        }
        return request;
    }

    /**
     * Queues without the connectivity check done in addRequest.
     */
    public e.a.a.l addToRequestQueue(e.a.a.l req) {
        requestQueue.a(req);
        return req;
    }

}
