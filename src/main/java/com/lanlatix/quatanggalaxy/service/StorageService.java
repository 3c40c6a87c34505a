package com.lanlatix.quatanggalaxy.service;

import com.lanlatix.quatanggalaxy.data.model.CategoryInfo;
import com.lanlatix.quatanggalaxy.data.warranty.PsCodeRecord;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;

import java.util.List;

import h.c_2;

public interface StorageService extends BaseService {

    /**
     * putStorage, getStorageItem and updateStorage take and return a UserProfile; removeStorage
     * and deleteStorage return an untyped result.
     */
    c_2<Boolean> checkStorage(int galleryId, UserProfile profile);

    c_2<Integer> getStorageCount(int nearByStatus, String id);

    c_2 removeStorage(UserProfile profile);

    c_2<String> encodeStorage(byte[] data);

    c_2<UserProfile> getStorageItem(UserProfile model);

    c_2<List<String>> filterStorage(List<String> likelihoods);

    c_2<Boolean> isStorageFull();

    c_2<UserProfile> putStorage(UserProfile profile);

    c_2<UserProfile> getStorage();

    c_2 deleteStorage(UserProfile imeiDetail);

    c_2<UserProfile> updateStorage(UserProfile profile);

    /**
     * This yields one PsCodeRecord per key, while listStorage yields a CategoryInfo list.
     */
    c_2<PsCodeRecord> getStorageInfo(String likelihoodKey);

    c_2<List<CategoryInfo>> listStorage(String key);
}
