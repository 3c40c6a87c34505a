/*
 * Both calls emit a list of Province: one is keyed by an ads string, the other by a key.
 */
package com.lanlatix.quatanggalaxy.service;

import com.lanlatix.quatanggalaxy.province.model.Province;

import java.util.List;

import rx.Observable;

public interface OfferService extends BaseService{


    Observable<List<Province>> getOffers(String ads);

    Observable<List<Province>> getOfferHistory(String key);
}
