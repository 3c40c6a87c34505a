/*
 * Implements AdService by forwarding ad loads and click reports to one AdNetworkClient created per
 * repository. Each call returns that client's observable unchanged, so nothing is sent until it is
 * subscribed.
 */
package com.lanlatix.quatanggalaxy.ads;

import android.content.Context;

import com.lanlatix.quatanggalaxy.cache.impl.CacheStoreImpl;
import com.lanlatix.quatanggalaxy.ads.network.AdNetworkClient;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.service.AdService;

import rx.Observable;

public class AdRepository implements AdService {

  private AdNetworkClient client;

  public AdRepository(Context context) {
    context.getApplicationContext();
    this.client = new AdNetworkClient(context);
    new CacheStoreImpl(context);
  }

  @Override
  public Observable<AdResponse> loadAds(String ua, String adPosId, UserProfile profile) {
    // Each subscription to the returned observable queues a new HTTP request.
    return client.loadAds(ua, adPosId, profile);
  }

  @Override
  public Observable pushAd(String clickUrl) {
    return client.sendAction(clickUrl);
  }

  /**
   * Nothing is held here beyond the request objects, so there is nothing to release.
   */
  @Override
  public Observable release() {
    return Observable.empty();
  }
}
