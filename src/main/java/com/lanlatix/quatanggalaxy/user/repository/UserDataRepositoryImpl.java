/*
 * Serves each user operation of StorageService by handing it to a remote UserRepositoryImpl and
 * keeping a SharedPrefsUserCache in step with the results. Six calls (verifyTv, registerTv,
 * register, submitPsCode, login and updateUserInfo) first check connectivity. When offline they
 * return an Observable that fails with NoConnectionError, and the remote source is not called.
 * Cache updates are attached with doOnNext, so they run only after a caller subscribes and the
 * remote source emits, and before that subscriber sees the value. Profile writes clear the old
 * entry before saving the new one, while logout and release wipe cached state.
 */
package com.lanlatix.quatanggalaxy.user.repository;

import android.content.Context;

import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.data.warranty.PsCodeRecord;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.user.repository.cache.prefs.SharedPrefsUserCache;
import com.lanlatix.quatanggalaxy.data.user.repository.impl.UserRepositoryImpl;
import com.lanlatix.quatanggalaxy.service.StorageService;

import com.android.volley.NoConnectionError;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.functions.Action1;

import java.util.List;

public class UserDataRepositoryImpl implements StorageService {
    /**
     * Every network request goes through this object, and the profiles it emits from register,
     * login, getUserInfo and updateUserInfo are what the cache stores.
     */
    private UserRepositoryImpl remoteDataSource;
    /**
     * Holds the cached profile and device data, and removes the session preference keys when
     * release or logout run.
     */
    private SharedPrefsUserCache localDataSource;
    /**
     * Used only for the connectivity checks in the guarded calls.
     */
    private Context context;

    public UserDataRepositoryImpl(Context context) {
        remoteDataSource = new UserRepositoryImpl(context);
        localDataSource = new SharedPrefsUserCache(context);
        this.context = context;
    }

    /**
     * Passes straight to linkSamsungAccount. Unlike the calls that write, there is no network check and
     * no cache update.
     */
    @Override
    public Observable<Integer> linkSamsungAccount(int accountType, String accessToken) {
        return remoteDataSource.linkSamsungAccount(accountType, accessToken);
    }

    /**
     * Forwards the raw bytes with no connectivity check, and nothing from the returned String is
     * cached.
     */
    @Override
    public Observable<String> uploadAvatar(byte[] imageBytes) {
        return remoteDataSource.uploadAvatar(imageBytes);
    }

    /**
     * Both hobby calls return raw Observables straight from the remote source, with no
     * connectivity check and no cache involvement.
     */
    @Override
    public Observable getHobbyList(String keyword) {
        return remoteDataSource.getHobbyList(keyword);
    }

    @Override
    public Observable putHobbyList(List<String> hobbyIdList) {
        return remoteDataSource.putHobbyList(hobbyIdList);
    }

    /**
     * On success only the devices cache is cleared, once per emitted item, and the cached profile
     * stays as it was.
     */
    @Override
    public Observable verifyTv(UserProfile userProfile) {
        if (!Utility.isNetworkConnected(context)) {
            return offlineError();
        }

        return remoteDataSource.verifyTv(userProfile)
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        AppLogger.debug("USER_DATA", "UserDataRepositoryImpl." +
                                "Clear user devices cache after verifying");
                        localDataSource.clearCache("cache_user_devices");
                    }
                });
    }

    /**
     * Guarded like verifyTv, but the devices cache is not touched after registering.
     */
    @Override
    public Observable registerTv(UserProfile user) {
        if (!Utility.isNetworkConnected(context)) {
            return offlineError();
        }

        return remoteDataSource.registerTv(user);
    }

    @Override
    public Observable<UserProfile> register(UserProfile userProfile) {
        // Result unused; a null profile fails here
        userProfile.getType();
        // The logging and the profile access run before the connectivity check, so a null profile
        // throws even when offline.
        AppLogger.debug("USER_DATA", "UserDataRepositoryImpl." +
                "Prepare register user");
        if (!Utility.isNetworkConnected(context)) {
            return offlineError();
        }

        return remoteDataSource.register(userProfile)
                .doOnNext(new Action1<UserProfile>() {
                    @Override
                    public void call(UserProfile newProfile) {
                        AppLogger.debug("USER_DATA", "UserDataRepositoryImpl." +
                                "Save user into cache after register");
                        // Clear-then-save order: the old profile entry is removed before the
                        // profile returned by the server is written.
                        localDataSource.clearCache("cache_user_profile");
                        localDataSource.saveToCache(AppUtils.copy(newProfile));
                    }
                });
    }

    /**
     * Nothing is cleared until the returned Observable is subscribed. Unlike logout, it keeps the
     * IS_ELITE_MODE key and makes no remote call.
     */
    @Override
    public Observable release() {
        return localDataSource.clearCache();
    }

    /**
     * Passes straight through, with no connectivity check and no caching of the Boolean result.
     */
    @Override
    public Observable<Boolean> checkAccount(int accountType, UserProfile userFbProfile) {
        return remoteDataSource.checkAccount(accountType, userFbProfile);
    }

    /**
     * The returned record goes to the caller only, and nothing from it is cached.
     */
    @Override
    public Observable<PsCodeRecord> submitPsCode(String psCodeString) {
        AppLogger.debug("USER_DATA", "UserDataRepositoryImpl." +
                "Prepare putPsCode");
        if (!Utility.isNetworkConnected(context)) {
            return offlineError();
        }

        return remoteDataSource.submitPsCode(psCodeString);
    }

    @Override
    public Observable<UserProfile> login(UserProfile userPhoneProfile) {
        AppLogger.debug("USER_DATA", "UserDataRepositoryImpl." +
                "Prepare to login");
        if (!Utility.isNetworkConnected(context)) {
            return offlineError();
        }

        return remoteDataSource.login(userPhoneProfile).doOnNext(new Action1<UserProfile>() {
            @Override
            public void call(UserProfile newProfile) {
                AppLogger.debug("USER_DATA", "UserDataRepositoryImpl Save user" +
                        " into cache after login");
                // Only a non-null profile whose type is exactly "SAMSUNG" replaces the cache. A
                // login that returns any other type still succeeds but leaves the previously
                // cached profile in place.
                if (newProfile != null && "SAMSUNG"
                        .equals(newProfile.getType())) {

                    localDataSource.clearCache("cache_user_profile");
                    localDataSource.saveToCache(AppUtils.copy(newProfile));
                }

            }
        });
    }

    /**
     * There is no connectivity check here, so the remote source alone decides how an offline
     * request ends, and each profile it emits overwrites the cached one.
     */
    @Override
    public Observable<UserProfile> getUserInfo() {
        AppLogger.debug("USER_DATA", "UserDataRepositoryImpl.Prepare " +
                "get current user");
        return remoteDataSource.getUserInfo()
                .doOnNext(new Action1<UserProfile>() {
                    @Override
                    public void call(UserProfile userProfile) {
                        AppLogger.debug("USER_DATA", "UserDataRepositoryImpl." +
                                "Save user into cache");

                        localDataSource.clearCache("cache_user_profile");
                        localDataSource.saveToCache(AppUtils.copy(userProfile));

                    }
                });
    }

    @Override
    public Observable<UserProfile> updateUserInfo(final UserProfile userProfile) {
        AppLogger.debug("USER_DATA", "UserDataRepositoryImpl." +
                "Prepare update user info");
        if (!Utility.isNetworkConnected(context)) {
            return offlineError();
        }

        return remoteDataSource.updateUserInfo(userProfile)
                .doOnNext(new Action1<UserProfile>() {
                    // This parameter shadows the method argument, so the cache receives the
                    // profile returned by the server, not the one that was sent.
                    @Override
                    public void call(UserProfile userProfile) {
                        AppLogger.debug("USER_DATA", "UserDataRepositoryImpl." +
                                "Save user into cache after update");
                        localDataSource.clearCache("cache_user_profile");
                        localDataSource.saveToCache(AppUtils.copy(userProfile));
                    }
                });
    }

    /**
     * Runs synchronously outside any Observable, with the same clear-then-save order as the
     * remote-backed calls.
     */
    public void saveUserToCache(UserProfile newProfile) {
        localDataSource.clearCache("cache_user_profile");
        localDataSource.saveToCache(AppUtils.copy(newProfile));
    }

    @Override
    public Observable<Boolean> logout() {
        AppLogger.debug("USER_DATA", "UserDataRepositoryImpl." +
                "Prepare logout");
        return remoteDataSource.logout()
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        AppLogger.debug("USER_DATA", "UserDataRepositoryImpl" +
                                " clear cache when logout");
                        // a profile file that is already gone ends logout() with onError
                        localDataSource.logout().subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean cleared) {
                            }
                        }, new Action1<Throwable>() {
                            // A local logout failure stops here: it is logged and not rethrown, so
                            // the outer Observable still delivers the remote Boolean.
                            @Override
                            public void call(Throwable error) {
                                AppLogger.error("USER_DATA", error.getMessage());
                            }
                        });
                    }
                });
    }

    /**
     * The raw type lets each guarded method return it whatever its declared element type, and each
     * subscriber receives a NoConnectionError as soon as it subscribes.
     */
    private Observable offlineError() {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                Observer emitter = (Subscriber) o;

                emitter.onError(new NoConnectionError());
                emitter.onCompleted();
            }
        });
    }
}
