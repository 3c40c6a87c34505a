package com.lanlatix.quatanggalaxy.service;

import com.lanlatix.quatanggalaxy.data.model.CategoryInfo;
import com.lanlatix.quatanggalaxy.data.warranty.PsCodeRecord;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;

import java.util.List;

import rx.Observable;

public interface StorageService extends BaseService {

    /**
     * login, register and updateUserInfo take and return a UserProfile; registerTv
     * and verifyTv return an untyped result.
     */
    Observable<Boolean> checkAccount(int accountType, UserProfile profile);

    Observable<Integer> linkSamsungAccount(int accountType, String accessToken);

    Observable registerTv(UserProfile profile);

    Observable<String> uploadAvatar(byte[] avatar);

    Observable<UserProfile> register(UserProfile model);

    Observable<List<String>> putHobbyList(List<String> hobbies);

    Observable<Boolean> logout();

    Observable<UserProfile> login(UserProfile profile);

    Observable<UserProfile> getUserInfo();

    Observable verifyTv(UserProfile user);

    Observable<UserProfile> updateUserInfo(UserProfile profile);

    /**
     * This yields one PsCodeRecord per key, while getHobbyList yields a CategoryInfo list.
     */
    Observable<PsCodeRecord> submitPsCode(String psCode);

    Observable<List<CategoryInfo>> getHobbyList(String key);
}
