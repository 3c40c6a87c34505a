/*
 * Declares store calls returning rx Observables, with release inherited from BaseService. Several
 * of them return raw Observables with no typed result.
 */
package com.lanlatix.quatanggalaxy.service;

import com.lanlatix.quatanggalaxy.data.response.PagedResponse;
import com.lanlatix.quatanggalaxy.data.model2.ConfigEntry;
import com.lanlatix.quatanggalaxy.data.model2.DeviceInfo;
import com.lanlatix.quatanggalaxy.data.model2.GuideInfo;

import rx.Observable;

public interface StoreService extends BaseService {

    Observable getStore(String id);

    /**
     * Arguments go partnerId then token, and longitude before latitude.
     */
    Observable createStore(String partnerId, String token, String deviceId, double longitude, double latitude);

    /**
     * Token and partnerId come in the reverse order from createStore, so callers moving between
     * the two must reorder them.
     */
    Observable createActiveStore(String token, String partnerId, String deviceId, double longitude, double latitude, boolean active);

    Observable getStoreList();

    Observable<DeviceInfo> getStoreTypes();

    Observable<ConfigEntry> getStoreDetail(String storeId);

    Observable<PagedResponse<GuideInfo>> getStoreCategories();

    Observable<Integer> getStoreCount(String transaction);
}
