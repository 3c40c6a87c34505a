package com.lanlatix.quatanggalaxy.service;

import com.lanlatix.quatanggalaxy.ads.AdResponse;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;

import h.c_2;

/**
 * loadAds yields an AdResponse result and takes both the current and the previous token; pushAd's
 * result is untyped.
 */
public interface AdService extends BaseService{

    c_2<AdResponse> loadAds(String token, String oldToken, UserProfile profile);

    c_2 pushAd(String data);

}
