/*
 * Cache for service center data, built on CacheBase. clearZoneCaches returns a lazy Observable:
 * nothing is cleared until something subscribes. Each subscription clears the three zone entries
 * again, and the stream never emits an item.
 */
package com.lanlatix.quatanggalaxy.gift.cache;

import android.content.Context;

import com.lanlatix.quatanggalaxy.cache.CacheBase;
import com.lanlatix.quatanggalaxy.data.local.DataStore;

import rx.Observable;
import rx.Subscriber;

public class ServiceCenterCache extends CacheBase implements DataStore {

    public ServiceCenterCache(Context context) {
        super(context);
    }

    public Observable clearZoneCaches() {
        // clears the three zone caches, then completes the subscriber
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                clearCache("cache_service_center_zone_1");
                clearCache("cache_service_center_zone_2");
                clearCache("cache_service_center_zone_3");
                ((Subscriber) o).onCompleted();
            }
        });
    }
}
