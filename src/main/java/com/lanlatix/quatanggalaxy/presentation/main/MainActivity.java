/*
 * Runs the app's bottom-navigation home screen, which swaps offers, notifications, services and
 * account fragments into one container, and runs a chain of startup prompts. onCreate takes the
 * user profile from the intent or the cache, signs out when the installed version code has
 * changed, subscribes messaging topics, posts device info once a location fix arrives, and calls
 * MainPresenter.loadForceApkVersion. When onVersionLoaded delivers the app config, it walks this
 * order: forced update, account transfer, updated terms, IMEI lookup, hobbies screen, location
 * settings. Any step that opens a dialog or activity stops the chain, and a click handler or
 * onActivityResult, keyed by request code, picks it up again. Shared fields such as savedState,
 * shouldShowHobbies and the two terms versions decide whether each step runs, and a receiver
 * registered only between onResume and onPause keeps the notification badge current.
 */
package com.lanlatix.quatanggalaxy.presentation.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.work.WorkManager;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lanlatix.quatanggalaxy.GalaxyGiftApplication;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.GiftLogger;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.data.model2.DeviceInfo;
import com.lanlatix.quatanggalaxy.data.model.CategoryInfo;
import com.lanlatix.quatanggalaxy.data.model.EventDetail;
import com.lanlatix.quatanggalaxy.event.model.AppConfig;
import com.lanlatix.quatanggalaxy.user.repository.UserDataRepositoryImpl;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.presentation.LocationService.WorkerAlarm;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;
import com.lanlatix.quatanggalaxy.presentation.common.UiUtils;
import com.lanlatix.quatanggalaxy.presentation.common.location.LocationCallback;
import com.lanlatix.quatanggalaxy.presentation.common.location.LocationHelper;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailActivity;
import com.lanlatix.quatanggalaxy.presentation.main.account.AccountFragment;
import com.lanlatix.quatanggalaxy.presentation.main.notification.NotificationFragment;
import com.lanlatix.quatanggalaxy.presentation.main.offers.OffersFragment;
import com.lanlatix.quatanggalaxy.presentation.main.services.ServicesFragment;
import com.lanlatix.quatanggalaxy.presentation.notification.MyFirebaseMessagingService;
import com.lanlatix.quatanggalaxy.presentation.setting.TermOfUseActivty;
import com.lanlatix.quatanggalaxy.presentation.transfer_account.TransferAccountPopup;
import com.lanlatix.quatanggalaxy.presentation.user.collect_hobbies.CollectHobbiesActivity;
import com.lanlatix.quatanggalaxy.presentation.user.collect_hobbies.CollectHobbiesView;
import com.lanlatix.quatanggalaxy.presentation.user.imei.ImeiActivity;
import com.lanlatix.quatanggalaxy.presentation.user.imei.ImeiPresenter;
import com.lanlatix.quatanggalaxy.presentation.user.imei.ImeiView;
import com.lanlatix.quatanggalaxy.presentation.user.login.signin.LoginProvider;
import com.lanlatix.quatanggalaxy.presentation.user.login.signin.SocialLoginFactory;
import com.lanlatix.quatanggalaxy.presentation.user.profile.ProfilePresenter;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends BaseActivity
        implements
        MainView<EventDetail>, CollectHobbiesView, ImeiView {
    /**
     * Kept in a field so onActivityResult for request 16 can check that the terms dialog is still
     * showing before it records acceptance and dismisses it.
     */
    private Dialog tncDialog = null;
    /**
     * Read from the "extra_is_open_app" intent extra; the hobbies check, the transfer dialog and
     * the IMEI screen run only when this is true.
     */
    private boolean isOpenedFromApp;
    /**
     * When true, onVersionLoaded records the latest published terms version for this user, so a
     * brand-new account is not asked to accept updated terms.
     */
    private boolean isNewAccount;
    private Dialog transferAccountDialog = null;
    /**
     * Comes from the "USER_INFO" extra or, failing that, from the cached profile; it may stay
     * null, and every per-user preference key below is built from its user id.
     */
    private UserProfile userProfile;
    private ImeiPresenter imeiPresenter;
    /**
     * Non-null only when the activity is being recreated. Most startup prompts check for null
     * here, so they do not appear again after a rotation or a state restore.
     */
    private Bundle savedState = null;
    private LocationHelper locationHelper;
    private Context appContext;

    /**
     * Settings built from this request are what requestLocationSettings checks: 20000 ms interval,
     * 10000 ms fastest interval, low-power priority, 20000 ms maximum wait.
     */
    private LocationRequest locationRequest;
    private SettingsClient locationClient;
    private LocationSettingsRequest locationSettingsRequest;
    /**
     * Set by checkCollectHobbies and cleared by openCollectHobbies, so the hobbies screen opens at
     * most once per decision.
     */
    private boolean shouldShowHobbies = false;

    /**
     * Must run before any call to requestLocationSettings, because locationClient and
     * locationSettingsRequest are first assigned here; onCreate calls it before any prompt step
     * can run.
     */
    private void initLocationAndTopics() {
        com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(this);
        locationClient = com.google.android.gms.location.LocationServices.getSettingsClient(this);

        locationRequest = new LocationRequest();
        locationRequest.setInterval(20000L);
        locationRequest.setFastestInterval(10000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        locationRequest.setMaxWaitTime(20000L);

        // The settings request wraps the single location request above, so the system checks
        // whether the device settings can meet that interval and priority.
        LocationSettingsRequest.Builder lsBuilder = new LocationSettingsRequest.Builder();
        lsBuilder.addLocationRequest(locationRequest);
        locationSettingsRequest = lsBuilder.build();

        // The fixed topic is subscribed first, then the device model, then the IMEI. Empty
        // values are skipped. If one name is rejected with IllegalArgumentException, the topics
        // after it are not subscribed.
        try {
            FirebaseMessaging.getInstance().subscribeToTopic("galaxy-gift");
            String deviceModel = Utility.getDeviceModel();
            String imei = Utility.getDeviceImei(getApplicationContext());
            if (!TextUtils.isEmpty(deviceModel)) {
                FirebaseMessaging.getInstance().subscribeToTopic(deviceModel);
            }
            if (!TextUtils.isEmpty(imei)) {
                FirebaseMessaging.getInstance().subscribeToTopic(imei);
            }
        } catch (IllegalArgumentException ex) {
            AppLogger.debugGalaxyGift("MainActivity : IllegalArgumentException when subscribe topic on Fire base");
        }
    }

    /**
     * Stores the selected bottom-navigation item id, not the tab index, so onCreate can hand it
     * straight back to setSelectedItemId.
     */
    private static final String KEY_SELECTED_BOTTOM_NAVIGATION = "BOTTOM_NAVIVATION_SELECTED_TAB";
    /**
     * Set to true in onSaveInstanceState while the transfer dialog is open, so onVersionLoaded
     * shows the dialog again after recreation.
     */
    private static final String OUTSTATE_BOOLEAN_IS_SHOWING_TRANSFER_ACCOUNT_DIALOG = "OUTSTATE_BOOLEAN_IS_SHOWING_TRANSFER_ACCOUNT_DIALOG";
    /**
     * Cleared in onResume once the shared badge count is zero or below.
     */
    public static boolean hasUnreadNotice;
    private NoticeReceiver noticeReceiver;

    /**
     * Listens for the app's "onMessageReceived" broadcast. If a NotificationFragment is attached,
     * it resets the badge count to 0 and calls that fragment's onResume to refresh it. Otherwise
     * it puts the count from the broadcast on the notification tab. It only receives while the
     * activity is between onResume and onPause.
     */
    private class NoticeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra gives 0, and the badge then shows "0".
            int count = intent.getIntExtra("extra_noti_count", 0);
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof NotificationFragment) {
                    // Returns after the first matching fragment, so the badge view is left alone
                    // while the notification list is on screen.
                    MyFirebaseMessagingService.updateBadgeCount(0);
                    fragment.onResume();
                    return;
                }
            }
            showNavBadge(GalaxyGiftApplication.getAppContext(), bottomNavigationView, R.id.nav_notice, String.valueOf(count));
        }
    }

    /**
     * onCreate cancels and prunes all WorkManager work just before this call, so only the schedule
     * set up here is left afterwards.
     */
    private void startWorkerAlarm() {
        WorkerAlarm workerAlarm = new WorkerAlarm();
        workerAlarm.scheduleDailyAlarm(this);
    }

    /**
     * Decides whether the hobbies screen should open on this launch, using per-user flags in the
     * "collect_hobbies" preferences. With neither flag set, it asks ProfilePresenter to load
     * hobbies, and the answer arrives in showHobbies. After a skip, each opening adds one to an
     * open counter, and the screen comes back only when the counter exactly equals ten times the
     * skip number. The check runs only on a fresh launch that came from the app with a known
     * profile.
     */
    private void checkCollectHobbies() {
        shouldShowHobbies = false;
        if (isOpenedFromApp && userProfile != null) {
            if (savedState == null) {
                // The profile in hand is written to the cache first, so later readers such as the
                // transfer dialog listener find it under "cache_user_profile".
                new UserDataRepositoryImpl(this.getApplicationContext()).saveUserToCache(userProfile);

                String keyHobbiesSkip = "collect_hobbies_skip_" + userProfile.getUserId();
                String collectedHobbies = "collected_hobbies_" + userProfile.getUserId();
                boolean collected = PrefsStore.getBooleanPref(this.getApplicationContext(), "collect_hobbies", collectedHobbies);
                boolean skipped = PrefsStore.getBooleanPref(this.getApplicationContext(), "collect_hobbies", keyHobbiesSkip);
                if (!skipped && !collected) {
                    collectHobbiesHelper = new ProfilePresenter(appContext, this);
                    collectHobbiesHelper.loadUserHobbies();
                }
                if (skipped) {
                    String keyToCheckCountAppOpen = "collect_hobbies_count_open_app_" + userProfile.getUserId();
                    // Worked example: showHobbies sets this counter to 1 after a skip, so the next
                    // openings give 2, 3, ... and the ninth one after the skip reaches 10.
                    int countOpenApp = PrefsStore.getIntPref(this, "collect_hobbies", keyToCheckCountAppOpen) + 1;
                    PrefsStore.putIntPref(this, "collect_hobbies", keyToCheckCountAppOpen, countOpenApp);
                    String keyCollectHobbiesSkip = "collect_hobbies_number_skip_" + userProfile.getUserId();
                    // The skip number is read plus one but not written back here. A stored 0 gives
                    // 1, so the target is 10 openings; a stored 7 gives 8, capped below to 5, so
                    // the target is 50.
                    int numberSkip = PrefsStore.getIntPref(this, "collect_hobbies", keyCollectHobbiesSkip) + 1;
                    AppLogger.debugGalaxyGift("MainActivity : numberSkip = " + numberSkip + " : countOpenApp = " + countOpenApp);
                    numberSkip = numberSkip > 5 ? 5 : numberSkip;

                    // Ask again every (numberSkip * 10) app openings, capped at 50
                    if(numberSkip > 0 && countOpenApp == numberSkip * 10) shouldShowHobbies = true;
                }
            }
        }
    }

    /**
     * Request code 99 makes onActivityResult continue with the location-settings step once the
     * hobbies screen closes.
     */
    private void openCollectHobbies() {
        shouldShowHobbies = false;
        Intent collectHobbies = new Intent(MainActivity.this, CollectHobbiesActivity.class);
        collectHobbies.putExtra("extra_is_show_hobbies_again", true);
        collectHobbies.putExtra("USER_INFO", userProfile);

        startActivityForResult(collectHobbies, 99);
    }

    /**
     * Shows the transfer popup and keeps its dialog so onSaveInstanceState can tell it is open. On
     * click, a cached profile of the one account type compared here goes on to the terms dialog,
     * IMEI lookup or hobbies screen. For any other cached profile, the user is signed out, the
     * cached profile, token and mode keys are cleared, and the account tab is selected.
     */
    private void showTransferAccountDialog() {
        TransferAccountPopup transferAccountPopup = new TransferAccountPopup(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the cached profile again rather than the userProfile field, so the
                // decision uses what is stored at click time.
                UserProfile userProfile = PrefsStore.loadUserData(appContext, "cache_user_profile");
                if (userProfile != null && "SAMSUNG".equals(userProfile.getType())) {
                    // currentTncVersion and updatedTncVersion were set by onVersionLoaded before
                    // it called this method, so they reflect the latest config.
                    if (currentTncVersion < updatedTncVersion) {
                        showUpdatedTncDialog();
                    } else {
                        if (Utility.isImeiMissing(MainActivity.this)) {
                            imeiPresenter.loadDeviceInfo();
                        } else if (shouldShowHobbies) {
                            openCollectHobbies();
                        }
                    }
                } else {

                    if (userProfile != null) {
                        // Clearing happens only in onSuccess; onError and onCancel do nothing, and
                        // the cached data stays in place in those cases.
                        SocialLoginFactory.signOut(appContext, userProfile, new LoginProvider.LoginCallback() {

                            @Override
                            public void onSuccess(UserProfile userProfile) {
                                try {
                                    AppLogger.debugGalaxyGift("getSharedPrefStringValue removeSharedPref from onSuccess on UserVerifyOTPActivity class");

                                    PrefsStore.clearPrefs(appContext, "cache_user_profile");
                                    PrefsStore.removePrefKey(appContext, "galaxy_gift_prefs", "server_token");
                                    PrefsStore.removePrefKey(appContext, "galaxy_gift_prefs", "IS_ELITE_MODE");
                                    PackageManager pkm = appContext.getPackageManager();
                                    if (pkm != null) {
                                        // Deletes the preference XML files directly under the
                                        // app's data directory, so the cached profile and device
                                        // lists are gone from disk, not just emptied.
                                        String userProfileSharedPrefPath = pkm.getPackageInfo(appContext.getPackageName(), 0).applicationInfo.dataDir + "/shared_prefs/cache_user_profile.xml";
                                        File userProfileSharedPrefFile = new File(userProfileSharedPrefPath);
                                        if (userProfileSharedPrefFile.exists()) {
                                            AppLogger.debug("data_module", "Delete [share pref file] = " + userProfileSharedPrefPath);
                                            userProfileSharedPrefFile.delete();
                                        }
                                        String userDevicesSharedPrefPath = pkm.getPackageInfo(appContext.getPackageName(), 0).applicationInfo.dataDir + "/shared_prefs/cache_user_devices.xml";
                                        File userDevicesSharedPrefFile = new File(userDevicesSharedPrefPath);
                                        if (userDevicesSharedPrefFile.exists()) {

                                            AppLogger.debug("data_module", "Delete [share pref file] = " + userDevicesSharedPrefPath);
                                            userDevicesSharedPrefFile.delete();
                                        }
                                    }

                                } catch (PackageManager.NameNotFoundException e) {
                                    AppLogger.error("data_module", e.getMessage());
                                }
                            }

                            @Override
                            public void onError(String errorMessage) {
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                    // Runs right after sign-out is started, without waiting for its callback, so
                    // the account tab opens while sign-out may still be in progress.
                    bottomNavigationView.setSelectedItemId(R.id.nav_account);
                }
            }
        });
        transferAccountDialog = transferAccountPopup.createDialog();
        transferAccountDialog.show();
    }

    /**
     * Asks the Google Play services settings client whether the device location settings satisfy
     * locationSettingsRequest. Success needs nothing more. A resolvable failure opens the system
     * dialog with request code 100, and onActivityResult hands that result to OffersFragment.
     */
    private void requestLocationSettings() {
        Task<com.google.android.gms.location.LocationSettingsResponse> task = locationClient.checkLocationSettings(locationSettingsRequest);
        task.addOnSuccessListener(MainActivity.this, new com.google.android.gms.tasks.OnSuccessListener<com.google.android.gms.location.LocationSettingsResponse>() {
            @Override
            @SuppressLint("MissingPermission")
            public void onSuccess(com.google.android.gms.location.LocationSettingsResponse locationSettingsResponse) {
            }
        });

        task.addOnFailureListener(MainActivity.this, new com.google.android.gms.tasks.OnFailureListener() {
            @Override
            public void onFailure(Exception ex) {
                int statusCode = ((com.google.android.gms.common.api.ApiException) ex).getStatusCode();
                // Status 6: the user can resolve the location settings from a system dialog
                if (statusCode == 6) {
                    try {
                        com.google.android.gms.common.api.ResolvableApiException rae = (com.google.android.gms.common.api.ResolvableApiException) ex;
                        rae.startResolutionForResult(MainActivity.this, 100);
                    } catch (IntentSender.SendIntentException sie) {
                        sie.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLogger.debugGalaxyGift("KA: MainAct onCreate");
        super.onCreate(savedInstanceState);

        savedState = savedInstanceState;
        appContext = getApplicationContext();
        noticeReceiver = new NoticeReceiver();

        // A profile passed in by the launching activity wins over the cached one.
        userProfile = (UserProfile) getIntent().getSerializableExtra("USER_INFO");
        if (userProfile == null) {
            userProfile = PrefsStore.loadUserData(GalaxyGiftApplication.getAppContext(), "cache_user_profile");
        }
        int currentVersionCode = AppUtils.getVersionCode(this);

        // After an app update the cached login is dropped
        if (userProfile != null) {
            // Worked example: an install that stored old_vercode 40 and now runs version code 41
            // signs the cached user out before anything else; the same code 41 on the next launch
            // skips this.
            int oldVerCode = PrefsStore.getIntPref(
                    this, "vercode",
                    "old_vercode");
            if (currentVersionCode != oldVerCode) {
                SocialLoginFactory.signOut(this, userProfile,
                        new LoginProvider.LoginCallback() {

                            @Override
                            public void onSuccess(UserProfile userProfile) {
                                try {
                                    AppLogger.debugGalaxyGift("getSharedPrefStringValue removeSharedPref from onSuccess on UserVerifyOTPActivity class");
                                    PrefsStore.clearPrefs(appContext, "cache_user_profile");
                                    PrefsStore.removePrefKey(appContext, "galaxy_gift_prefs", "server_token");
                                    PrefsStore.removePrefKey(appContext, "galaxy_gift_prefs", "IS_ELITE_MODE");
                                    PackageManager pkm = appContext.getPackageManager();
                                    if (pkm != null) {
                                        String userProfileSharedPrefPath = pkm.getPackageInfo(appContext.getPackageName(), 0).applicationInfo.dataDir + "/shared_prefs/cache_user_profile.xml";
                                        File userProfileSharedPrefFile = new File(userProfileSharedPrefPath);
                                        if (userProfileSharedPrefFile.exists()) {
                                            AppLogger.debug("data_module", "Delete [share pref file] = " + userProfileSharedPrefPath);
                                            userProfileSharedPrefFile.delete();
                                        }
                                        String userDevicesSharedPrefPath = pkm.getPackageInfo(appContext.getPackageName(), 0).applicationInfo.dataDir + "/shared_prefs/cache_user_devices.xml";
                                        File userDevicesSharedPrefFile = new File(userDevicesSharedPrefPath);
                                        if (userDevicesSharedPrefFile.exists()) {

                                            AppLogger.debug("data_module", "Delete [share pref file] = " + userDevicesSharedPrefPath);
                                            userDevicesSharedPrefFile.delete();
                                        }
                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                    AppLogger.error("data_module", e.getMessage());
                                }

                            }

                            @Override
                            public void onError(String errorMessage) {
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
        }
        // Written even when no profile exists, so the next launch compares against this version
        // code.
        PrefsStore.putIntPref(this, "vercode",
                "old_vercode", currentVersionCode);

        locationHelper = new LocationHelper(this);

        // From API 21, content is laid out behind a transparent status bar, and the window draws
        // the system bar backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                View decor = window.getDecorView();
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }

        AppLogger.debug("MainActivity", "onCreate");
        setContentView(R.layout.activity_main);


        initLocationAndTopics();

        // The token is only checked for presence in the log; its value goes to postDeviceInfo once
        // a location arrives.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        AppLogger.debugGalaxyGift("refreshedToken received: " + !TextUtils.isEmpty(refreshedToken));

        // Captured once as final, so the callback below posts the setting as it was at creation
        // time.
        final boolean locationEnabled = Utility.isLocationEnabled(appContext);



        mainPresenter = new MainPresenter(this, this);
        if (locationEnabled) {
            // Device info is posted only after a location fix. If location is off or
            // onLocationError fires, nothing is posted from this activity.
            locationHelper.requestCurrentLocation(new LocationCallback() {
                                                      @Override
                                                      public void onLocationResult(Location location) {
                                                          mainPresenter.postDeviceInfo(
                                                                  Utility.getDeviceImei(appContext),
                                                                  String.valueOf(AppUtils.getVersionCode(appContext)),
                                                                  refreshedToken, location.getLongitude(),
                                                                  location.getLatitude(), locationEnabled);
                                                      }

                                                      @Override
                                                      public void onLocationError(String error) {
                                                      }
                                                  },
                    30000L);
        }

        // The app config this loads drives onVersionLoaded, which starts the chain of startup
        // prompts.
        mainPresenter.loadForceApkVersion();


        // A notice message in the launch intent is shown before the tabs are set up.
        showNoticeMessage(getIntent());
        Intent currentIntent = getIntent();
        String typeOpenMain = currentIntent.getStringExtra("category_type");
        // This instance carries the optional "category_type" argument. It is shown on first launch
        // and by the "friendgetfriend" deep link; tapping the offers tab creates a fresh
        // OffersFragment without that argument.
        offerFragment = new OffersFragment();
        if (!TextUtils.isEmpty(typeOpenMain)) {
            Bundle args = new Bundle();
            args.putString("category_type", typeOpenMain);
            offerFragment.setArguments(args);
        }
        // The banners come back through onBannersLoaded, which ignores them here.
        mainPresenter.loadHotBanners(true );

        bottomNavigationView = findViewById(R.id.mainBottomNav);
        fragmentContainer = findViewById(R.id.flFirstItem);
        // Its results arrive in onDeviceInfo, which continues the prompt chain.
        imeiPresenter = new ImeiPresenter(this, this);

        // Each accepted tap sets currentTabIndex (offers 0, notices 1, services 2, account 3),
        // adjusts the container's scrolling behavior, and replaces the fragment in flFirstItem.
        // Returning false rejects the tap, and the item is not selected.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // An unknown item id keeps this default, so the offers instance created in
                // onCreate is shown.
                Fragment selectedFragment = offerFragment;

                // Ignore taps that come within 300 ms of the previous one
                if (SystemClock.elapsedRealtime() - lastNavClickTime < 300) {
                    return false;
                }

                lastNavClickTime = SystemClock.elapsedRealtime();

                // selectedNavItemId starts at 0, so the first tap on any item is never treated as
                // a repeat, while tapping the already selected tab does nothing.
                if(selectedNavItemId == item.getItemId()) {
                    return false;
                }

                selectedNavItemId = item.getItemId();
                switch (selectedNavItemId) {
                    case R.id.nav_notice:
                        currentTabIndex = 1;
                        selectedFragment = new NotificationFragment();

                        ((CoordinatorLayout.LayoutParams) fragmentContainer.getLayoutParams()).setBehavior(null);
                        fragmentContainer.requestLayout();

                        // Opening the notification tab clears both the badge view and the shared
                        // badge count.
                        removeNavBadge(bottomNavigationView, R.id.nav_notice);
                        MyFirebaseMessagingService.updateBadgeCount(0);

                        break;

                    case R.id.nav_offer:
                        currentTabIndex = 0;
                        ((CoordinatorLayout.LayoutParams) fragmentContainer.getLayoutParams())
                                .setBehavior(new AppBarLayout.ScrollingViewBehavior());
                        fragmentContainer.requestLayout();
                        selectedFragment = new OffersFragment();

                        break;
                    case R.id.nav_service:
                        currentTabIndex = 2;
                        selectedFragment = new ServicesFragment();

                        ((CoordinatorLayout.LayoutParams) fragmentContainer.getLayoutParams()).setBehavior(null);
                        Calendar.getInstance().getTime();
                        mainPresenter.postTrackingGalaxyServices("GALAXY_SERVICES");
                        fragmentContainer.requestLayout();

                        break;
                    case R.id.nav_account:
                        currentTabIndex = 3;

                        // A fresh presenter reports to this activity, so a missing IMEI found here
                        // also passes through onDeviceInfo and its prompt chain.
                        ImeiPresenter accountImeiPresenter = new ImeiPresenter(MainActivity.this, MainActivity.this);
                        if(Utility.isImeiMissing(MainActivity.this)){
                            accountImeiPresenter.loadDeviceInfo();
                        }
                        selectedFragment = new AccountFragment();

                        ((CoordinatorLayout.LayoutParams) fragmentContainer.getLayoutParams()).setBehavior(null);
                        fragmentContainer.requestLayout();
                        break;
                    default:
                        break;
                }

                // A replace without addToBackStack, so the back stack stays empty and
                // onBackPressed may clear the cache.
                androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.flFirstItem, selectedFragment);
                transaction.commit();
                return true;
            }
        });

        // After recreation this holds the item id saved in onSaveInstanceState; selecting it goes
        // through the listener above, which rebuilds that tab's fragment.
        int tabIndex = savedInstanceState != null ? savedInstanceState.getInt(KEY_SELECTED_BOTTOM_NAVIGATION) : 0;

        if (tabIndex != 0) {
            bottomNavigationView.setSelectedItemId(tabIndex);
        } else {
            // On a fresh launch the offers fragment is placed directly, without going through the
            // listener, so selectedNavItemId stays 0.
            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.flFirstItem, offerFragment);
            transaction.commit();
        }

        // An expired session, flagged by the launcher, shows a toast and moves to the account tab.
        if (getIntent().getBooleanExtra("param_dupplicated_login_case", false)) {
            Toast.makeText(this, R.string.your_login_sesion_is_expired, Toast.LENGTH_LONG).show();
            bottomNavigationView.setSelectedItemId(R.id.nav_account);
        }

        WorkManager.getInstance().cancelAllWork();
        WorkManager.getInstance().pruneWork();
        startWorkerAlarm();

        isNewAccount = getIntent().getBooleanExtra("extra_is_new_account", false);
        // Both flags have to be read before checkCollectHobbies, which needs isOpenedFromApp.
        isOpenedFromApp = getIntent().getBooleanExtra("extra_is_open_app", false);
        checkCollectHobbies();

        handleDeepLink(this.getIntent());

        // Kept in a field so onDestroy stops the same service.
        serviceIntent = new Intent(appContext, GiftService.class);
        try {
            startService(serviceIntent);
        } catch (IllegalStateException e) {
            AppLogger.debugGalaxyGift("MainActivity => can't not start service");
        }

    }

    private Intent serviceIntent;
    private MainPresenter mainPresenter;

    /**
     * Updated by the navigation listener; onDeviceInfo opens the IMEI screen only when this is 0,
     * and onConfigurationChanged looks at it too.
     */
    private int currentTabIndex = 0;

    /**
     * The terms version this user last accepted, read from preferences; it is compared with
     * updatedTncVersion, the version published in the config, and the terms dialog appears when it
     * is lower.
     */
    private int currentTncVersion = 0;
    private int updatedTncVersion = 0;
    /**
     * Time of the last accepted tap in elapsedRealtime milliseconds, used by the 300 ms tap check.
     */
    private long lastNavClickTime = 0;
    private OffersFragment offerFragment;
    private int selectedNavItemId;
    private BottomNavigationView bottomNavigationView;
    private RelativeLayout fragmentContainer;
    /**
     * True when the device model appears in the config model list; onDeviceInfo then opens the
     * IMEI screen on every eligible launch, not just once.
     */
    private boolean isGroupImeiEvent = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleDeepLink(intent);
        showNoticeMessage(intent);

        if ("NOTIFICATION_CLICK".equals(intent.getAction())) {
            AppLogger.debugGalaxyGift("DealDetailActivity: MyFirebaseMessagingService: ClickReceiver : user click notice action");
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
            String bundleValue = Utility.getDeviceModel();
            Bundle bundle = new Bundle();
            bundle.putString("model", bundleValue);
            // The event id is always "0" here, so model_event is the device model followed by
            // "-0".
            bundle.putString("event_id", "0");
            bundle.putString("model_event", bundleValue + "-0");
            AppLogger.debugGalaxyGift("DealDetailActivity: MyFirebaseMessagingService: Notice click case: debug mode = " + com.lanlatix.quatanggalaxy.common.AppConfig.DEBUG_MODE + " , bundle = " + bundle);
            // The event name depends on the debug flag, so debug and release opens are logged
            // under different names.
            firebaseAnalytics.logEvent(com.lanlatix.quatanggalaxy.common.AppConfig.DEBUG_MODE ? "gg_stg_noti_open" : "gg_prd_noti_open", bundle);

        }

    }


    /**
     * Handles only ACTION_VIEW intents that carry data. The last path segment picks the target:
     * "friendgetfriend" shows the offers fragment, and anything else is passed to
     * DealDetailActivity as the deal id.
     */
    private void handleDeepLink(Intent intent) {
        String action = intent.getAction();
        String data = intent.getDataString();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            AppLogger.debug("MainActivity", "deeplink data : " + data);
            // Takes the text after the last slash, e.g. ".../deal/123" gives "123". With no slash,
            // lastIndexOf returns -1, and the whole string is used.
            String eventId = data.substring(data.lastIndexOf("/") + 1);
            if ("friendgetfriend".equals(eventId)) {
                androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.flFirstItem, offerFragment);
                transaction.commit();
            }
 else {
                Intent dealDetail = new Intent(this, DealDetailActivity.class);
                dealDetail.putExtra("extra_title", "offers");
                if (intent.getExtras() != null) {
                    // The extras are copied before extra_deal_id is written, so the id from the
                    // link replaces any extra of the same name.
                    dealDetail.putExtras(intent.getExtras());
                }
                dealDetail.putExtra("extra_deal_id",
                        eventId);
                dealDetail.putExtra("info", "12,0");
                startActivity(dealDetail);
            }
        }
    }

    /**
     * Shows a dialog only when the intent carries "extra_notice_message": a plain info dialog
     * without a title, or a custom dialog with a title and a close button.
     */
    private void showNoticeMessage(Intent intent) {
        String errorNoticeMessage = intent.getStringExtra("extra_notice_message");
        String errorNoticeTitle = intent.getStringExtra("extra_notice_title");

        AppLogger.debugGalaxyGift("MyFirebaseMessagingService : on MainActivity: errorNoticeMessage = " + errorNoticeMessage);
        if (errorNoticeMessage != null ) {
            if (errorNoticeTitle == null) {
                UiUtils.showInfoDialog(this, errorNoticeMessage, null);
            } else {
                CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(this);
                dialogBuilder.setTitle(errorNoticeTitle);
                dialogBuilder.setMessage(errorNoticeMessage);
                dialogBuilder.setLeftButton(R.string.close, (View.OnClickListener) null);

                Dialog dialogNoticeMessage = dialogBuilder.create();
                dialogNoticeMessage.show();
            }
        }
    }

    /**
     * Shows a non-cancelable terms dialog, so the user has to agree or open the full terms.
     * Agreeing stores updatedTncVersion under this user's key and continues with the IMEI, hobbies
     * or location-settings step. Viewing opens the terms screen with request 16, and
     * onActivityResult does the same work on RESULT_OK. Both paths use the userProfile field;
     * onVersionLoaded shows this dialog only when that field is non-null.
     */
    public void showUpdatedTncDialog() {
        tncDialog = new Dialog(this, R.style.CustomDialog);
        tncDialog.setContentView(R.layout.dialog_update_tnc);
        tncDialog.setCancelable(false);
        TextView viewAllButton = tncDialog.findViewById(R.id.tvViewAllTnC);
        TextView agreeButton = tncDialog.findViewById(R.id.tvAgreeContinue);
        viewAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, TermOfUseActivty.class);
                intent.putExtra("extra_is_updated_tnc", true);
                startActivityForResult(intent, 16);
            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After this, currentTncVersion read on a later launch equals updatedTncVersion,
                // so the dialog stays hidden until a higher version is published.
                PrefsStore.putIntPref(MainActivity.this,
                        "share_pre_tnc", "share_pre_showed_updated_tnc" + userProfile.getUserId(),
                        updatedTncVersion);
                if (Utility.isImeiMissing(MainActivity.this)) {
                    imeiPresenter.loadDeviceInfo();
                } else if (shouldShowHobbies) {
                    openCollectHobbies();
                } else {
                    if (!AppUtils.isAvailable(MainActivity.this)) {
                        if (savedState == null) {
                            requestLocationSettings();
                        }
                    }
                }
                tncDialog.dismiss();
            }
        });

        tncDialog.show();
    }

    @Override
    public void onVersionLoaded(AppConfig appConfig) {
        if (appConfig == null) return;
        ArrayList<String> listNotShowAds = appConfig.getListModelNotAds();
        // A null or empty list leaves any previously stored JSON in place.
        if (listNotShowAds != null && listNotShowAds.size() > 0) {
            String listJson = new com.google.gson.Gson()
                    .toJson(listNotShowAds);
            PrefsStore.putStringPref(appContext,
                    "galaxy_gift_prefs", "model_list_pref_key", listJson);
        }

        try {
            int versionCode = Integer.valueOf(appConfig
                    .getForceApkVersion());
            int oldVersionCode = AppUtils
                    .getVersionCode(getApplicationContext());
            AppLogger.debugGalaxyGift("renderForceApkVersion vercode = "
                    + versionCode + " ,old vercode = " + oldVersionCode);
            // Worked example: config value 42 against installed code 41 shows the blocking update
            // dialog, and the method returns; 41 against 41 falls through.
            if (versionCode > oldVersionCode) {
                final Dialog updateAppDialog = new Dialog(this, R.style.CustomDialog);

                updateAppDialog.setContentView(R.layout.update_app_dialog);
                updateAppDialog.setCancelable(false);
                updateAppDialog.setCanceledOnTouchOutside(false);
                TextView updateButton = updateAppDialog.findViewById(R.id.tvUpdate);
                updateButton.setOnClickListener(v -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lanlatix.quatanggalaxy"));
                    startActivity(intent);
                });
                TextView cancelUpdate = updateAppDialog.findViewById(R.id.tvCancelUpdate);
                cancelUpdate.setOnClickListener(v -> {
                    // Cancel does not close the dialog; it sends the user to the home screen, and
                    // the dialog is still there on return.
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(startMain);
                });
                updateAppDialog.show();
                // Returning here skips storing the terms versions and transfer settings, so those
                // stay at their old values while an update is required.
                return;
            }
        } catch (NumberFormatException e) {
            AppLogger.debugGalaxyGift("renderForceApkVersion NumberFormatException");
        }

        updatedTncVersion = appConfig.getTncPublish();
        if (userProfile != null) {
            if (isNewAccount) {
                PrefsStore.putIntPref(this,
                        "share_pre_tnc", "share_pre_showed_updated_tnc" + userProfile.getUserId(),
                        updatedTncVersion);
            }
            currentTncVersion = PrefsStore.getIntPref(this,
                    "share_pre_tnc", "share_pre_showed_updated_tnc" + userProfile.getUserId());
            // Negative stored values are raised to 0, so any published version above 0 triggers
            // the dialog.
            currentTncVersion = currentTncVersion < 0 ? 0 : currentTncVersion;
        }
        AppLogger.debugGalaxyGift("renderForceApkVersion mCurrentTncVersion = " + currentTncVersion + ", mUpdatedTnCVersion = " + updatedTncVersion);
        String modelList = appConfig.getModelList();

        if (modelList != null) {
            // A plain substring test on the whole model list string, so any entry containing the
            // device model matches.
            isGroupImeiEvent = modelList.contains(Utility.getDeviceModel());
        }
        AppLogger.debugGalaxyGift("renderForceApkVersion modelList = "
                + modelList + " ,mIsDeviceApplyForGroupImeiEvent = "
                + isGroupImeiEvent);

        PrefsStore.putLongPref(this, "share_pre_transfer",
                "share_pre_transfer_start_day",
                appConfig.getValidTimeLink());

        PrefsStore.putLongPref(this, "share_pre_transfer",
                "share_pre_transfer_end_day",
                appConfig.getEndTimeLink());
        PrefsStore.putStringPref(this, "share_pre_transfer",
                "share_pre_transfer_link_guide_vi",
                appConfig.getLinkGuideVn());
        PrefsStore.putStringPref(this, "share_pre_transfer",
                "share_pre_transfer_link_guide_en",
                appConfig.getLinkGuideEn());
        long accountLinkTime = 0;
        if (userProfile != null) {
            // The link time is stored per user id in "galaxy_gift_prefs"; a value of -1 keeps the
            // dialog from appearing for this user.
            accountLinkTime = PrefsStore.getLongPref(appContext, "galaxy_gift_prefs", String.valueOf(userProfile.getUserId()));
            if (savedState != null && savedState.getBoolean(OUTSTATE_BOOLEAN_IS_SHOWING_TRANSFER_ACCOUNT_DIALOG, false)) {
                // When the dialog was open before recreation, the time gate is cleared so it comes
                // back.
                accountLinkTime = 0;
            }
        }
        long validTimeLink = appConfig.getValidTimeLink();
        long endTimeLink = appConfig.getEndTimeLink();
        long currentTime = System.currentTimeMillis();
        // Offer the account transfer while its time window is open
        if (isOpenedFromApp
                && validTimeLink <= currentTime
                && currentTime <= endTimeLink) {
            if (savedState == null
                    || savedState.getBoolean(
                    OUTSTATE_BOOLEAN_IS_SHOWING_TRANSFER_ACCOUNT_DIALOG, false)) {
                // Shown when there is no profile, when the profile is not of the one account type
                // compared here, or when that account is unlinked and its stored link time (not
                // -1) has passed.
                if (userProfile == null
                        || !"SAMSUNG".equals(userProfile.getType())
                        || (!userProfile.isLinkedAccount()
                        && accountLinkTime != -1
                        && currentTime >= accountLinkTime)) {
                    showTransferAccountDialog();
                    // The rest of the chain waits for the dialog's click handler, which continues
                    // it for the one account type compared there.
                    return;
                }
            }
        }

        if (this.userProfile != null && currentTncVersion < updatedTncVersion) {

            showUpdatedTncDialog();
            return;
        }

        // Same tail as the terms dialog and onActivityResult: look up device info if no IMEI is
        // stored, else open hobbies, else check location settings on a fresh launch when
        // AppUtils.isAvailable returns false.
        if (Utility.isImeiMissing(this)) {
            imeiPresenter.loadDeviceInfo();
        } else if (shouldShowHobbies) {
            openCollectHobbies();
        } else {
            if (!AppUtils.isAvailable(this)) {
                if (savedState == null) {
                    requestLocationSettings();
                }
            }
        }
    }

    @Override
    public void onError4(Throwable t) {

    }

    @Override
    public void onBannersLoaded(ArrayList<EventDetail> banners) {
    }

    @Override
    public void showHobbies(List<CategoryInfo> listCategory) {
        if (listCategory == null || listCategory.size() == 0) return;
        if (userProfile == null) return;
        String keyHobbiesSkip = "collect_hobbies_skip_" + userProfile.getUserId();
        PrefsStore.putBooleanPref(this, "collect_hobbies", "collected_hobbies_" + userProfile.getUserId(), true);
        boolean hasChosen = false;
        for (CategoryInfo categoryInfo : listCategory) {
            if (categoryInfo.isChosen()) {
                hasChosen = true;
                break;
            }
        }

        if (hasChosen) {
            PrefsStore.putBooleanPref(this, "collect_hobbies", keyHobbiesSkip, false);
        } else {
            PrefsStore.putBooleanPref(this, "collect_hobbies", keyHobbiesSkip, true);
            String countOpenAppKey = "collect_hobbies_count_open_app_" + userProfile.getUserId();
            // Starting the open counter at 1 with the skip number at 0 makes the next prompt fall
            // on the tenth count, as traced in checkCollectHobbies.
            PrefsStore.putIntPref(this, "collect_hobbies", countOpenAppKey, 1);
            String keyCollectHobbiesSkip = "collect_hobbies_number_skip_" + userProfile.getUserId();
            PrefsStore.putIntPref(this, "collect_hobbies", keyCollectHobbiesSkip, 0);
        }
    }

    private ProfilePresenter collectHobbiesHelper;

    @Override
    public void onDeviceInfo(DeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            if (deviceInfo.getImei() != null) {
                PrefsStore.putStringPref(this,
                        "share_pre_imei",
                        "share_pre_imei_value", deviceInfo.getImei());
            } else {
                if (savedState == null && isOpenedFromApp) {
                    boolean isShowImeiDfl = PrefsStore.getBooleanPref(
                            this,
                            "share_pre_imei",
                            "share_pre_showed_imei_screen");
                    if (currentTabIndex == 0) {
                        if (isGroupImeiEvent) {
                            Intent imeiIntent = new Intent(this,
                                    ImeiActivity.class);
                            startActivityForResult(imeiIntent, 11);
                            return;
                        } else if (!isShowImeiDfl) {
                            // The flag is written before the screen opens, so later launches skip
                            // it even if the user leaves without entering anything.
                            PrefsStore.putBooleanPref(this,
                                    "share_pre_imei",
                                    "share_pre_showed_imei_screen", true);
                            Intent imeiIntent = new Intent(this,
                                    ImeiActivity.class);
                            startActivityForResult(imeiIntent, 11);
                            return;
                        }
                    }
                }
            }
        }
        if (shouldShowHobbies)
            openCollectHobbies();
        else {
            if (!AppUtils.isAvailable(this)) {
                if (savedState == null) {
                    requestLocationSettings();
                }
            }
        }
    }

    @Override
    public void onImeiSent(int code) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 16:
                // A terms screen closed without RESULT_OK leaves the dialog open, so the user
                // still has to agree.
                if (resultCode != RESULT_OK) {
                    return;
                } else {
                    // Acceptance is recorded only while the dialog is still showing, which also
                    // keeps a late result from running the chain twice.
                    if (tncDialog != null && tncDialog.isShowing()) {
                        PrefsStore.putIntPref(this,
                                "share_pre_tnc", "share_pre_showed_updated_tnc" + userProfile.getUserId(),
                                updatedTncVersion);
                        tncDialog.dismiss();
                        if (Utility.isImeiMissing(this)) {
                            imeiPresenter.loadDeviceInfo();
                        } else if (shouldShowHobbies) {
                            openCollectHobbies();
                        } else {
                            if (!AppUtils.isAvailable(this)) {
                                if (savedState == null) {
                                    requestLocationSettings();
                                }
                            }
                        }
                    }
                }
                break;
            case 11:
                // The IMEI screen's result code is ignored; the chain moves on whether or not an
                // IMEI was entered.
                if (shouldShowHobbies)
                    openCollectHobbies();
                else {
                    if (!AppUtils.isAvailable(this)) {
                        if (savedState == null) {
                            requestLocationSettings();
                        }
                    }
                }
                break;
            case 99:
                if (!AppUtils.isAvailable(this)) {
                    if (savedState == null) {
                        requestLocationSettings();
                    }
                }
                break;
            case 100:
            case 101:
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof OffersFragment) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
                break;
            default:
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof AccountFragment) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {

        int countBackStack = getSupportFragmentManager().getBackStackEntryCount();
        GiftLogger.logInfoWithValue("MainActivity", "size = " + countBackStack);
        if (countBackStack == 0 && AppUtils.isClearCacheOnExit(this)) {
            GiftLogger.logWarning("Clear cache");
            AppUtils.clearCache(getApplicationContext(), false);
        }
        // Back sends the app to the home screen instead of finishing this activity
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLogger.debugGalaxyGift("MainActivity onConfigurationChanged");

        if (currentTabIndex == 0) {
            bottomNavigationView.setSelectedItemId(R.id.nav_offer);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the registration in onResume, so broadcasts are handled only while the activity
        // is in the foreground.
        unregisterReceiver(noticeReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the service started in onCreate with the same intent.
        stopService(serviceIntent);
    }

    @Override
    protected void onResume() {
        AppLogger.debug("GalaxyGift", "onResume");
        super.onResume();

        if (MyFirebaseMessagingService.getBadgeCount() <= 0) {
            hasUnreadNotice = false;
        }
        int badgeCount = MyFirebaseMessagingService.getBadgeCount();
        if (badgeCount <= 0) {
            removeNavBadge(bottomNavigationView, R.id.nav_notice);
        } else {
            showNavBadge(this, bottomNavigationView, R.id.nav_notice, String.valueOf(badgeCount));
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lanlatix.quatanggalaxy.onMessageReceived");
        // From API 33 the receiver is registered as not exported. On older versions, only senders
        // holding the app's C2D_MESSAGE permission can reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(noticeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(noticeReceiver, intentFilter, getPackageName() + ".permission.C2D_MESSAGE", null);
        }
    }

    /**
     * Static so it can be called without an activity instance. It removes any existing badge
     * first, so repeated calls never stack badges, then adds a badge view showing the given text
     * as an extra child of the item view.
     */
    public static void showNavBadge(Context context, BottomNavigationView bottomNavigationView, int itemId, String value) {

        removeNavBadge(bottomNavigationView, itemId);

        BottomNavigationItemView itemView = bottomNavigationView.findViewById(itemId);

        View badge = LayoutInflater.from(context).inflate(R.layout.layout_news_badge, bottomNavigationView, false);

        TextView badgeText = badge.findViewById(R.id.badge_text_view);
        badgeText.setText(value);

        itemView.addView(badge);
    }

    public static void removeNavBadge(BottomNavigationView bottomNavigationView, int itemId) {
        BottomNavigationItemView itemView = bottomNavigationView.findViewById(itemId);
        // The item view holds two children of its own; a third one is the badge
        if (itemView.getChildCount() == 3) {
            itemView.removeViewAt(2);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Added before the superclass saves its state, so outState always holds at least this
        // entry.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");

        super.onSaveInstanceState(outState);
        if (bottomNavigationView != null) {
            outState.putInt(KEY_SELECTED_BOTTOM_NAVIGATION, bottomNavigationView.getSelectedItemId());
        }

        // Written only when the dialog is actually showing; a missing key reads as false in
        // onVersionLoaded.
        if (transferAccountDialog != null && transferAccountDialog.isShowing()) {
            outState.putBoolean(OUTSTATE_BOOLEAN_IS_SHOWING_TRANSFER_ACCOUNT_DIALOG, true);
        }

    }

}
