package com.lanlatix.quatanggalaxy.service;

import com.lanlatix.quatanggalaxy.data.model.CategoryInfo;
import com.lanlatix.quatanggalaxy.data.warranty.PsCodeRecord;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;

import java.util.List;

import rx.Observable;

public interface StorageService extends BaseService {

    /**
     * putStorage, getStorageItem and updateStorage take and return a UserProfile; removeStorage
     * and deleteStorage return an untyped result.
     */
    Observable<Boolean> checkStorage(int galleryId, UserProfile profile);

    Observable<Integer> getStorageCount(int nearByStatus, String id);

    Observable removeStorage(UserProfile profile);

    Observable<String> encodeStorage(byte[] data);

    Observable<UserProfile> getStorageItem(UserProfile model);

    Observable<List<String>> filterStorage(List<String> likelihoods);

    Observable<Boolean> isStorageFull();

    Observable<UserProfile> putStorage(UserProfile profile);

    Observable<UserProfile> getStorage();

    Observable deleteStorage(UserProfile imeiDetail);

    Observable<UserProfile> updateStorage(UserProfile profile);

    /**
     * This yields one PsCodeRecord per key, while listStorage yields a CategoryInfo list.
     */
    Observable<PsCodeRecord> getStorageInfo(String likelihoodKey);

    Observable<List<CategoryInfo>> listStorage(String key);
}
