package com.lanlatix.quatanggalaxy.data.store;

import android.content.Context;

import com.google.gson.Gson;

/**
 * Holds the application context and a Gson instance for local storage.
 */
public class ContextGsonStore {
    private final Context context;
    private final Gson gson;

    public ContextGsonStore(Context context) {
        this.context = context.getApplicationContext();
        this.gson = new Gson();
    }
}
