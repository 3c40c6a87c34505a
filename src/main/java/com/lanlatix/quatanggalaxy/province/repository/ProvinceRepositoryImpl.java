/*
 * Chooses per call whether provinces come from the SharedPreferences cache or the server, using
 * cache presence, cache expiry and connectivity. Network results go back through an Observable
 * that stores non-empty lists for one day when emitted. District lookups always go to the server
 * and are never cached. The cache key scheme here must match the one
 * ProvinceCacheStore.readFromCache rebuilds from the same region.
 */
package com.lanlatix.quatanggalaxy.province.repository;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.province.model.Province;
import com.lanlatix.quatanggalaxy.province.source.ProvinceCacheStore;
import com.lanlatix.quatanggalaxy.province.source.ProvinceRemoteStore;
import com.lanlatix.quatanggalaxy.service.OfferService;

import com.android.volley.NoConnectionError;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

import java.util.List;

public class ProvinceRepositoryImpl implements OfferService {
  private Context context;
  private ProvinceCacheStore cacheStore;
  private ProvinceRemoteStore remoteStore;

  public ProvinceRepositoryImpl(Context context) {
    this.context = context;
    remoteStore = new ProvinceRemoteStore(context);
    cacheStore = new ProvinceCacheStore(context);
  }

  /**
   * Cold Observable that fails each subscriber with NoConnectionError, used when the data cannot
   * come from either the cache or the network.
   */
  private Observable errorObservable() {
    Observable.OnSubscribe<List<Province>> onSubscribe = new Observable.OnSubscribe<List<Province>>() {
      @Override
      public void call(Subscriber<? super List<Province>> subscriber) {
        subscriber.onError(new NoConnectionError());
        subscriber.onCompleted();
      }
    };
    return Observable.create(onSubscribe);
  }

  @Override
  public Observable<List<Province>> getOffers(final String region) {
    // Example: region "north" gives key "cache_province_north"; a null or empty region gives
    // "cache_province".
    String key;
    if (!TextUtils.isEmpty(region)) {
      key = "cache_province_" + region;
    } else {
      key = "cache_province";
    }
    final String cacheKey = key;
    boolean hasCacheFile = cacheStore.hasCacheFile(cacheKey);
    // A key with no stored expiry reads as 0, so it counts as expired.
    boolean isExpiry = cacheStore.isExpired(cacheKey);
    boolean isNetworkConnected = Utility.isNetworkConnected(context);
    if (!hasCacheFile && !isNetworkConnected) {
      // No cache file and not connect to internet
      return errorObservable();
    }
    // A stale cache is still served while offline; stale with network, or no cache with network,
    // falls through to the server.
    if (hasCacheFile && (!isExpiry || !isNetworkConnected)) {
      // have cache data and (not outdated or no network connect)
      AppLogger.debug("data_module", "Use cache");
      return cacheStore.readFromCache(region);
    }
    AppLogger.debug("data_module", "Use cloud");
    Observable<List<Province>> listObservable = remoteStore.fetchProvinces(region);
    // The cache write is a side effect that runs only when the caller subscribes and an item
    // arrives; the list passes through unchanged.
    return listObservable.doOnNext(new Action1<List<Province>>() {
      @Override
      public void call(List<Province> provinces) {
        // An empty list is not cached, so the next call tries the server again instead of serving
        // an empty result for a day.
        if (provinces.size() > 0) {
          String jsonData = (new Gson()).toJson(provinces);
          // 86400000 ms is 24 hours from now.
          long expiryTime = System.currentTimeMillis() + 86400000L;
          cacheStore.saveJsonWithExpiry(cacheKey, jsonData, expiryTime);
        } else {
          AppLogger.debug("data_module", "Don't save cache!");
        }
      }
    });
  }

  @Override
  public Observable<List<Province>> getOfferHistory(String id) {
    if (!Utility.isNetworkConnected(context)) {
      return errorObservable();
    }
    return remoteStore.fetchDistricts(id);
  }

  /**
   * Nothing is held here beyond the request objects, so there is nothing to release.
   */
  @Override
  public Observable release() {
    // Completes immediately without emitting any item.
    return Observable.empty();
  }
}
