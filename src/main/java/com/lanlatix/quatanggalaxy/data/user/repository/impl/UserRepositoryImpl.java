package com.lanlatix.quatanggalaxy.data.user.repository.impl;

import android.content.Context;

import com.lanlatix.quatanggalaxy.data.model.CategoryInfo;
import com.lanlatix.quatanggalaxy.data.warranty.PsCodeRecord;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.user.repository.cache.UserCache;
import com.lanlatix.quatanggalaxy.api.user.UserRemoteDataSource;
import com.lanlatix.quatanggalaxy.api.user.UserRestApiDataSource;

import rx.Observable;

import java.util.List;

/**
 * Implement the {@link UserCache} functionality
 */

public class UserRepositoryImpl implements UserCache {
    /**
     * getUserInfo, checkAccount, login, register and logout go to restApiSource, and the rest go
     * through remoteSource. Each method calls the source method of its own name.
     */
    private UserRestApiDataSource restApiSource;
    private UserRemoteDataSource remoteSource;

    /**
     * Instantiates a new User repository.
     *
     * @param context the context
     */
    public UserRepositoryImpl(Context context) {
        // The remote source is built first. When no server token is stored, its constructor clears
        // the cached profile and device prefs, and that happens before restApiSource is created.
        remoteSource = new UserRemoteDataSource(context);
        restApiSource = new UserRestApiDataSource(context);
    }

    public Observable<UserProfile> getUserInfo() {
        return restApiSource.getUserInfo();
    }

    public Observable<Boolean> checkAccount(int accountType, UserProfile user) {
        return restApiSource.checkAccount(accountType, user);
    }

    public Observable<Integer> linkSamsungAccount(int accountType, String accessToken) {
        return remoteSource.linkSamsungAccount(accountType, accessToken);
    }

    public Observable<UserProfile> login(UserProfile user) {
        return restApiSource.login(user);
    }

    public Observable<List<CategoryInfo>> getHobbyList(String fixedQuery) {
        return remoteSource.getHobbyList(fixedQuery);
    }

    public Observable<List<String>> putHobbyList(List<String> newHobbies) {
        return remoteSource.putHobbyList(newHobbies);
    }

    public Observable<String> uploadAvatar(byte[] avatar) {
        return remoteSource.uploadAvatar(avatar);
    }

    public Observable<Boolean> logout() {
        return restApiSource.logout();
    }

    public Observable registerTv(UserProfile user) {
        return remoteSource.registerTv(user);
    }

    public Observable<PsCodeRecord> submitPsCode(String psCode) {
        return remoteSource.submitPsCode(psCode);
    }

    public Observable<UserProfile> register(UserProfile user) {
        return restApiSource.register(user);
    }

    public Observable<UserProfile> updateUserInfo(UserProfile user) {
        return remoteSource.updateUserInfo(user);
    }

    public Observable verifyTv(UserProfile user) {
        return remoteSource.verifyTv(user);
    }
}
