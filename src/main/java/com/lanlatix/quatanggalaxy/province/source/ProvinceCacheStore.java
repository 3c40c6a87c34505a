/*
 * Turns the JSON province list that ProvinceRepositoryImpl stored back into Province objects,
 * lazily, when the returned Observable is subscribed.
 */
package com.lanlatix.quatanggalaxy.province.source;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.cache.CacheBase;
import com.lanlatix.quatanggalaxy.province.model.Province;

import rx.Observable;
import rx.Subscriber;

import java.lang.reflect.Type;
import java.util.List;

public class ProvinceCacheStore extends CacheBase implements ProvinceSource {
  public ProvinceCacheStore(Context context) {
    super(context);
  }

  public Observable<List<Province>> readFromCache(final String region) {
    Observable.OnSubscribe<List<Province>> onSubscribe = new Observable.OnSubscribe<List<Province>>() {
      @Override
      public void call(Subscriber<? super List<Province>> subscriber) {
        // Rebuilds the same key getOffers used, so both must change together.
        String key;
        if (!TextUtils.isEmpty(region)) {
          key = "cache_province_" + region;
        } else {
          key = "cache_province";
        }
        String json = readJson(key);
        // A TypeToken keeps the generic List<Province> type that Gson needs at runtime.
        Type listType = new TypeToken<List<Province>>() {
        }.getType();
        // Gson returns null for a null or empty string, so a missing entry surfaces as onError
        // rather than an empty list.
        List<Province> list = new Gson().fromJson(json, listType);
        if (list == null) {
          subscriber.onError(new Exception("Convert json array failed"));
        } else {
          subscriber.onNext(list);
        }
        subscriber.onCompleted();
      }
    };
    return Observable.create(onSubscribe);
  }
}
