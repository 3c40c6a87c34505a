/*
 * Connects the profile, hobby and recommendation screens to background requests. Each public
 * method builds a RequestObserver whose onNext and onError pass the result, or a null or false
 * fallback, to a view callback, then hands a request object to either the UserInteractor or the
 * CacheTask. Which view field is set depends on the constructor used, so a method only works on a
 * presenter built with the view it calls back. The calls are independent and share nothing but the
 * two task objects and the context.
 */
package com.lanlatix.quatanggalaxy.presentation.user.profile;

import android.content.Context;
import android.widget.Toast;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.data.model.CategoryInfo;
import com.lanlatix.quatanggalaxy.data.warranty.PsCodeRecord;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.core.task.CacheTask;
import com.lanlatix.quatanggalaxy.core.task.RequestObserver;
import com.lanlatix.quatanggalaxy.core.task.UserInteractor;
import com.lanlatix.quatanggalaxy.presentation.common.Marker;
import com.lanlatix.quatanggalaxy.province.model.Province;
import com.lanlatix.quatanggalaxy.presentation.main.account.RecommendationView;
import com.lanlatix.quatanggalaxy.presentation.user.collect_hobbies.CollectHobbiesView;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;

import java.net.ConnectException;
import java.util.List;

public class ProfilePresenter implements Marker {

    /**
     * Used for the Toast messages in saveHobbies.
     */
    private Context context;
    private UserInteractor userUseCase;
    /**
     * Serves the city and district lists; the RecommendationView constructor leaves it null, so
     * loadCities and loadDistricts need a presenter from one of the other constructors.
     */
    private CacheTask accountView;
    private ProfileView profileView;
    private CollectHobbiesView hobbiesView;
    private RecommendationView recommendationView;

    /**
     * For the profile screen; hobbiesView stays null, so loadUserHobbies must not be called on
     * this instance.
     */
    public ProfilePresenter(Context context, ProfileView profileView) {
        this.context = context;
        this.profileView = profileView;
        userUseCase = new UserInteractor(context, null, null);
        accountView = new CacheTask(context, null, null);
    }

    /**
     * For the hobby screen; profileView stays null, so only loadUserHobbies and saveHobbies fit
     * this instance.
     */
    public ProfilePresenter(Context context, CollectHobbiesView hobbiesView) {
        this.context = context;
        this.hobbiesView = hobbiesView;
        userUseCase = new UserInteractor(context, null, null);
        accountView = new CacheTask(context, null, null);
    }
    /**
     * Sets both views, so every method except loadPsRecommendation can deliver its result.
     */
    public ProfilePresenter(Context context, CollectHobbiesView hobbiesView, ProfileView profileView) {
        this.context = context;
        this.hobbiesView = hobbiesView;
        this.profileView = profileView;
        userUseCase = new UserInteractor(context, null, null);
        accountView = new CacheTask(context, null, null);
    }
    /**
     * Creates only userUseCase, and recommendationView is the only view, which matches what
     * loadPsRecommendation needs.
     */
    public ProfilePresenter(Context context, RecommendationView recommendationView) {
        this.context = context;
        this.recommendationView = recommendationView;
        userUseCase = new UserInteractor(context, null, null);
    }

    /**
     * Requests the user's hobby categories with a QueryRequest holding null.
     */
    public void loadUserHobbies() {

        AppLogger.debugGalaxyGift("GalaxyGift getUserHobbies");
        RequestObserver<List<CategoryInfo>> observer = new RequestObserver<List<CategoryInfo>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppLogger.debugGalaxyGift("User::Profile getUserHobbies error " + e);

                // Null tells the hobby screen that the load failed; a successful load passes the
                // received list instead.
                hobbiesView.showHobbies(null);
            }

            @Override
            public void onNext(List<CategoryInfo> hobbyList) {
                super.onNext(hobbyList);
                AppLogger.debugGalaxyGift("User::ProfileonNext == hobbyList : " + hobbyList);
                hobbiesView.showHobbies(hobbyList);
            }
        };
        userUseCase.execute(new UserInteractor.QueryRequest(null), observer);
    }

    /**
     * Copies each UserProfile field into a ContentRequest and reports the outcome only through
     * onUserSaved.
     */
    public void saveUserInfo(UserProfile datum) {
        AppLogger.debugGalaxyGift("User::Profile saveUserInfo district id = " + datum.getDistrictCodeValue());
        RequestObserver<UserProfile> observer = new RequestObserver<UserProfile>() {
            @Override
            public void onNext(UserProfile datum) {
                super.onNext(datum);
                profileView.onUserSaved(datum);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppLogger.debugGalaxyGift("User::Profile saveUserInfo " + e);
                // null tells onUserSaved the save failed; a successful save passes the UserProfile
                // that comes back.
                profileView.onUserSaved(null);
            }
        };
        // ContentRequest's parameters in the order fetchContent hands them to the UserProfile constructor.
        userUseCase.execute(new UserInteractor.ContentRequest(datum.getAddress(),
                datum.getAvatar(),
                datum.getBirthday(),
                datum.getEmailAddress(),
                datum.getFullName(),
                datum.getPhoneNumber(),
                datum.getGender(),
                datum.getProvinceCode(),
                datum.getDistrictCodeValue(),
                datum.getAlternatePhone(),
                datum.getIdCard(),
                datum.isActive(),
                datum.getTvInfo(),
                datum.getTvFailedAttempt(),
                datum.getHobbies()), observer);

    }

    /**
     * Fetches the districts of the city with id cityId through the CacheTask's DeleteParams
     * request and passes them to showDistricts.
     */
    public void loadDistricts(String cityId) {
        RequestObserver<List<Province>> observer = new RequestObserver<List<Province>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppLogger.debugGalaxyGift("User::Profile loadDists = error " + e);
                // Only timeout and connection failures hide the loading indicator; any other error
                // is logged and leaves the view unchanged.
                if (e instanceof TimeoutError || e instanceof ConnectException || e instanceof NoConnectionError) {
                    profileView.hideLoading();
                }
            }

            @Override
            public void onNext(List<Province> areas) {
                super.onNext(areas);
                AppLogger.debugGalaxyGift("User::Profileload dist onNext == size of areas " + areas.size());
                profileView.showDistricts(areas);
            }
        };
        accountView.execute(new CacheTask.DeleteParams(cityId), observer);
    }

    /**
     * Sends the chosen hobby names; the outcome appears only as a Toast, with no view callback.
     */
    public void saveHobbies(List<String> hobbies) {

        AppLogger.debugGalaxyGift("GalaxyGift putUserHobbies");
        RequestObserver<List<String>> observer = new RequestObserver<List<String>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppLogger.debugGalaxyGift("User::Profile putUserHobbies error " + e);
                Toast.makeText(context, R.string.save_hobbies_unsuccessfully, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(List<String> hobbyList) {
                super.onNext(hobbyList);
                AppLogger.debugGalaxyGift("User::ProfileonNext == putUserHobbies : " + hobbyList);
                Toast.makeText(context, R.string.save_hobbies_successfully, Toast.LENGTH_LONG).show();
            }
        };
        userUseCase.execute(new UserInteractor.TagListRequest(hobbies), observer);
    }

    /**
     * Uploads raw image bytes; showAvatar receives the returned URL, or null after an error.
     */
    public void uploadAvatar(byte[] stream) {
        RequestObserver<String> observer = new RequestObserver<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }


            @Override
            public void onNext(String avatarUrl) {
                super.onNext(avatarUrl);
                AppLogger.debugGalaxyGift("User::Profileupload avatar done");
                profileView.showAvatar(avatarUrl);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                profileView.showAvatar((String) null);
                AppLogger.error("User::Profile", "upload avatar error " + e);
            }
        };
        userUseCase.execute(new UserInteractor.UploadRequest(stream), observer);
    }

    /**
     * Loads the city list from the CacheTask with a FetchParams holding null and passes it to
     * showCities; as in loadDistricts, only timeout and connection errors hide the loading
     * indicator, and here no error is logged.
     */
    public void loadCities() {
        RequestObserver<List<Province>> observer = new RequestObserver<List<Province>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof TimeoutError || e instanceof ConnectException || e instanceof NoConnectionError) {
                    profileView.hideLoading();
                }
            }


            @Override
            public void onNext(List<Province> areas) {
                super.onNext(areas);
                AppLogger.debugGalaxyGift("User::Profile load city onNext == size of areas " + areas.size());
                profileView.showCities(areas);
            }
        };
        accountView.execute(new CacheTask.FetchParams(null), observer);
    }

    /**
     * Sends ref as a KeyRequest; recommendationView gets onSuccess without the returned record, or
     * onError with the cause.
     */
    public void loadPsRecommendation(String ref) {
        AppLogger.debugGalaxyGift("GalaxyGift putPsRecommendation");
        RequestObserver<PsCodeRecord> observer = new RequestObserver<PsCodeRecord>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                recommendationView.onError(e);
                AppLogger.debugGalaxyGift("User::Profile loadUser error " + e);
            }

            @Override
            public void onNext(PsCodeRecord user) {
                super.onNext(user);
                recommendationView.onSuccess();
                AppLogger.debugGalaxyGift("User::ProfileonNext == ps : " + user);
            }
        };
        userUseCase.execute(new UserInteractor.KeyRequest(ref), observer);
    }

    /**
     * Loads the current user by executing a LogoutRequest and passes it, or null on error, to
     * showUser.
     */
    public void loadUser() {

        AppLogger.debugGalaxyGift("GalaxyGift load User");
        RequestObserver<UserProfile> observer = new RequestObserver<UserProfile>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppLogger.debugGalaxyGift("User::Profile loadUser error " + e);

                profileView.showUser((UserProfile) null);
            }

            @Override
            public void onNext(UserProfile user) {
                super.onNext(user);
                AppLogger.debugGalaxyGift("User::ProfileonNext == user " + user.getUserId());

                profileView.showUser(user);
            }
        };
        userUseCase.execute(new UserInteractor.LogoutRequest(), observer);
    }

    /**
     * Asks whether a user is logged in with an IsLoggedInRequest; an error reaches setFlag as
     * false, the same as a negative answer.
     */
    public void loadFlag() {
        RequestObserver<Boolean> observer = new RequestObserver<Boolean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                profileView.setFlag(false);
            }


            @Override
            public void onNext(Boolean aBoolean) {
                super.onNext(aBoolean);
                profileView.setFlag(aBoolean);
            }
        };
        userUseCase.execute(new UserInteractor.IsLoggedInRequest(), observer);
    }
}
