/*
 * Declares the two ad calls; loadAds emits a typed AdResponse, while pushAd returns a raw
 * Observable.
 */
package com.lanlatix.quatanggalaxy.service;

import com.lanlatix.quatanggalaxy.ads.AdResponse;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;

import rx.Observable;

public interface AdService extends BaseService{

    Observable<AdResponse> loadAds(String token, String oldToken, UserProfile profile);

    Observable pushAd(String data);

}
