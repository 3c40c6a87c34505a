package com.lanlatix.quatanggalaxy.service;

import com.lanlatix.quatanggalaxy.data.response.PagedResponse;
import com.lanlatix.quatanggalaxy.data.model2.ConfigEntry;
import com.lanlatix.quatanggalaxy.data.model2.DeviceInfo;
import com.lanlatix.quatanggalaxy.data.model2.GuideInfo;

import h.c_2;

public interface StoreService extends BaseService {

    c_2 getStore(String id);

    /**
     * Longitude comes before latitude here, the reverse of the coordinate order in GiftService and
     * ProductService.
     */
    c_2 createStore(String partnerId, String token, String deviceId, double longitude, double latitude);

    /**
     * Token comes before partnerId here, the reverse of createStore; swapping the two Strings
     * still compiles.
     */
    c_2 createActiveStore(String token, String partnerId, String deviceId, double longitude, double latitude, boolean active);

    c_2 getStoreList();

    c_2<DeviceInfo> getStoreTypes();

    c_2<ConfigEntry> getStoreDetail(String storeId);

    c_2<PagedResponse<GuideInfo>> getStoreCategories();

    c_2<Integer> getStoreCount(String transaction);
}
