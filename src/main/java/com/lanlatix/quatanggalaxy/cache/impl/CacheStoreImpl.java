/*
 * Concrete cache store that only inherits CacheBase's SharedPreferences-backed JSON save, read,
 * expiry and clear operations, declaring no methods of its own.
 */
package com.lanlatix.quatanggalaxy.cache.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.lanlatix.quatanggalaxy.ads.config.AdConfigMarker;
import com.lanlatix.quatanggalaxy.cache.CacheBase;

public class CacheStoreImpl extends CacheBase implements AdConfigMarker {

    public CacheStoreImpl(Context context) {
        super(context);
        new Gson();
    }
}
