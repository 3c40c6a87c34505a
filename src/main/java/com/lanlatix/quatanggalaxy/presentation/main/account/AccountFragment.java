/*
 * Shows the user's account screen and runs sign-in and sign-out from it. onViewCreated binds the
 * views, wires the navigation taps, sizes the header from the screen width and uses the profile
 * cached in the "cache_user_profile" preferences to decide whether to show the logged-out layout.
 * onResume checks the network and then the server before asking ProfilePresenter to reload the
 * user, and the ProfileView callback showUser draws a profile. signInSamsung hands the signed-in
 * account to LoginPresenter.checkAccount; the LoginView callback onAccountChecked either logs in
 * or shows a terms dialog that registers the user, and onLoginSuccess opens the next screen and
 * finishes the host activity. Fields such as hasUser, currentUser, context and the single
 * connection-error dialog are shared by these callbacks, and the loading dialog belongs to the
 * host activity when it is a BaseActivity.
 */
package com.lanlatix.quatanggalaxy.presentation.main.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.GiftLogger;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.common.ResultSink;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.province.model.Province;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;
import com.lanlatix.quatanggalaxy.presentation.common.FadeInImageListener;
import com.lanlatix.quatanggalaxy.presentation.common.UiUtils;
import com.lanlatix.quatanggalaxy.presentation.main.MainActivity;
import com.lanlatix.quatanggalaxy.presentation.setting.ApplicationSettingActivity;
import com.lanlatix.quatanggalaxy.presentation.setting.TermOfUseActivty;
import com.lanlatix.quatanggalaxy.presentation.transfer_account.TransferAccountActivity;
import com.lanlatix.quatanggalaxy.presentation.user.UserProfileActivity;
import com.lanlatix.quatanggalaxy.presentation.user.collect_hobbies.CollectHobbiesActivity;
import com.lanlatix.quatanggalaxy.presentation.user.favorite.FavoriteActivity;
import com.lanlatix.quatanggalaxy.presentation.user.history.HistoryActivity;
import com.lanlatix.quatanggalaxy.presentation.user.login.LoginPresenter;
import com.lanlatix.quatanggalaxy.presentation.user.login.LoginView;
import com.lanlatix.quatanggalaxy.presentation.user.login.UserLoginActivity;
import com.lanlatix.quatanggalaxy.presentation.user.login.signin.LoginProvider;
import com.lanlatix.quatanggalaxy.presentation.user.login.signin.SocialLoginFactory;
import com.lanlatix.quatanggalaxy.presentation.user.profile.ProfilePresenter;
import com.lanlatix.quatanggalaxy.presentation.user.profile.ProfileView;
import com.lanlatix.quatanggalaxy.presentation.voucher.VouchersActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the view for two presenters at once: ProfileView for loading and drawing the profile,
 * and LoginView for the sign-in flow. It is also the click listener for the sign-in button
 * registered in initLogin.
 */
public class AccountFragment extends Fragment implements ProfileView, LoginView, View.OnClickListener {

    /**
     * Sign-out row, which showLoggedOutState hides together with the other member-only rows.
     */
    private LinearLayout logoutLayout;

    private ImageView avatarImage;
    private TextView accountName;
    private TextView memberSinceText;
    private TextView loginText;
    private TextView titleText;
    private TextView transferButton;

    private RelativeLayout voucherLayout;
    private RelativeLayout historyLayout;
    private RelativeLayout bookmarkLayout;
    private RelativeLayout settingLayout;
    private RelativeLayout guideLayout;
    private NestedScrollView scrollView;
    private LinearLayout pointLayout;
    private RelativeLayout noLoginLayout;

    private TextView pointText;
    private RelativeLayout toolBarLayout;
    private LinearLayout avatarLayout;
    private View backgroundView;

    /**
     * Profile currently shown. It comes from the preference cache in onViewCreated and from
     * showUser, and both the avatar easter egg and sign-out read it.
     */
    private UserProfile currentUser;
    /**
     * Account returned by the last successful sign-in in signInSamsung. It is kept so that
     * onAccountChecked and the terms dialog can pass it to loginUser or registerUser.
     */
    private UserProfile userProfile;
    /**
     * Holds the server-check subscriptions started in onResume and signInSamsung, so that
     * onDestroy can clear them in one call.
     */
    private rx.subscriptions.CompositeSubscription compositeDisposable;

    private ProfilePresenter profilePresenter;
    private LoginPresenter loginPresenter;

    /**
     * True once a profile is known, either from the cache or from showUser. It gates the avatar
     * gestures and the reload in onResume, and signInSamsung and showLoggedOutState reset it.
     */
    private boolean hasUser = false;
    /**
     * Context kept from onAttach and set to null in onDestroy, which is why listeners check it for
     * null before using it.
     */
    private Context context;

    /**
     * State for the avatar tap gesture: the number of taps in a row that each came within
     * DELAYMILIS of the previous one, whether a further tap arrived before the delayed single-tap
     * check fired, and the time of the last tap.
     */
    private int clickCount = 0;
    private boolean mMultiClick = false;
    private long lastClickTime;
    /**
     * Length of the multi-tap window and of the single-tap delay, in milliseconds.
     */
    private long DELAYMILIS = 250;

    /**
     * Copied from the host intent's "EXTRA_LOGIN_FROM_ELITE" extra and passed on to MainActivity
     * after a plain login.
     */
    private boolean fromElite = false;
    /**
     * Set only when the user accepts the terms dialog. onLoginSuccess uses it to tell a new
     * registration apart from a login of an existing account.
     */
    private boolean tnc_agreed = false;
    private ProgressDialog progressDialog;
    /**
     * Built at most once by showConnectionErrorDialog and reused, so repeated failures never stack
     * dialogs.
     */
    private Dialog networkDialog = null;
    /**
     * Arguments of the last activity result forwarded to SocialLoginFactory, kept so
     * onRequestPermissionsResult can forward them again. Integer.MAX_VALUE means no result has
     * been saved yet.
     */
    int savedRequestCode = Integer.MAX_VALUE;
    int savedResultCode = Integer.MAX_VALUE;
    Intent savedData;
    /**
     * Starts at -1 and is set by the server check in signInSamsung to 1 when the server is down
     * and 0 otherwise. showLoginError shows the connection message only when the value is above
     * zero.
     */
    private int errorCode = -1;

    // region LifeCycle
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The subscription holder and the presenter are created before any listener or onResume
        // can use them.
        compositeDisposable = new rx.subscriptions.CompositeSubscription();
        profilePresenter = new ProfilePresenter(getContext(), this);

        logoutLayout = view.findViewById(R.id.lnAccountExit);

        avatarImage = view.findViewById(R.id.imgAvatarAccount);
        accountName = view.findViewById(R.id.tvAccountName);
        memberSinceText = view.findViewById(R.id.tvTimeMember);
        transferButton = view.findViewById(R.id.tvButtonTransfer);
        transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses getContext() directly, unlike the other rows, which go through
                // AppUtils.startActivitySafely.
                getContext().startActivity(new Intent(getContext(), TransferAccountActivity.class));
            }
        });
        voucherLayout = view.findViewById(R.id.rlAccountVoucher);
        historyLayout = view.findViewById(R.id.rlAccountHistory);
        bookmarkLayout = view.findViewById(R.id.rlAccountBookmark);
        settingLayout = view.findViewById(R.id.rlAccountSetting);
        guideLayout = view.findViewById(R.id.rlAccountGuide);
        loginText = view.findViewById(R.id.tvLogin);
        noLoginLayout = view.findViewById(R.id.lnNoLogin);
        scrollView = view.findViewById(R.id.nestedScrollView);
        titleText = view.findViewById(R.id.tvTitle);
        pointText = view.findViewById(R.id.tvPoint);
        pointLayout = view.findViewById(R.id.lnPoint);
        toolBarLayout = view.findViewById(R.id.rlToolBarAccount);
        avatarLayout = view.findViewById(R.id.lnAvatar);
        backgroundView = view.findViewById(R.id.viewBackground);


        // login
        initLogin(view);

        voucherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), VouchersActivity.class);
                AppUtils.startActivitySafely(getContext(), intent);
            }
        });

        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.startActivitySafely(getContext(), new Intent(getContext(), HistoryActivity.class));
            }
        });

        bookmarkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.startActivitySafely(getContext(), new Intent(getContext(), FavoriteActivity.class));
            }
        });

        // The setting and guide rows share this one Intent and overwrite its "navigation_type"
        // extra just before each launch, so the value always matches the row that was tapped.
        final Intent intent = new Intent(getContext(), ApplicationSettingActivity.class);
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("navigation_type", 0);
                AppUtils.startActivitySafely(getContext(), intent);
            }
        });


        guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("navigation_type", 6);
                AppUtils.startActivitySafely(getContext(), intent);
            }
        });

        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(getContext(), UserLoginActivity.class);
                AppUtils.startActivitySafely(getContext(), intent1);
            }
        });

        // A single tap opens the profile after a short delay; four quick taps open the recommendation screen
        avatarImage.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("HandlerLeak")
            @Override
            public void onClick(View v) {
                // Trace: the first tap finds lastClickTime more than 250 ms old, so it resets the
                // count to 0 and schedules the single-tap check. Each later tap within 250 ms of
                // the one before adds one, so the count reaches 4 on the fifth tap of a quick run.
                long clickTime = System.currentTimeMillis();
                if (clickTime - lastClickTime <= DELAYMILIS) {
                    mMultiClick = true;
                    clickCount++;
                    AppLogger.debugGalaxyGift("OnClick1 : count =" + clickCount);
                    if (clickCount == 4) {
                        clickCount = 0;

                        // This branch reads currentUser.getUserId(), so it relies on currentUser
                        // being set whenever hasUser is true.
                        if (hasUser) {
                            String isPsIdSend = "is_ps_id_send_" + currentUser.getUserId();
                            // A true "is_ps_id_send_<userId>" flag in the "ps_recommendation"
                            // preferences stops the gesture from doing anything further.
                            boolean sendPsId = PrefsStore.getBooleanPref(getActivity(),
                                    "ps_recommendation", isPsIdSend);
                            if (!sendPsId) {
                                AppLogger.debugGalaxyGift("AccountFragment: no send ps id");
                                long currentTime = System.currentTimeMillis();
                                String isGetGiftCode = "is_giftcode_get_" + currentUser.getUserId();
                                long loginTime = currentUser.getCreateTime();
                                boolean isFristTimeLogin = currentUser.isFirstTimeLogin();
                                if (isFristTimeLogin) {
                                    AppLogger.debugGalaxyGift("AccountFragment: isFirstTimeLogin");
                                    long timeFromLogin = currentTime - loginTime;
                                    // 86,400,000 ms is 24 hours. For example, a first-time user
                                    // created 10 hours ago passes this check, but one created 30
                                    // hours ago gets no response to the gesture.
                                    if (timeFromLogin <= 86400000) {
                                        boolean getCodeIdUser = PrefsStore.getBooleanPref(getActivity(),
                                                "ps_recommendation", isGetGiftCode);
                                        // Within the first day, a user who has not got a gift code
                                        // yet (the "is_giftcode_get_" flag is false) sees a notice
                                        // instead of the recommendation screen.
                                        if (!getCodeIdUser) {
                                            if (getContext() != null) {
                                                CustomDialogBuilder customDlg = new CustomDialogBuilder(getContext());
                                                customDlg.setTitle(R.string.notifications);
                                                customDlg.setMessage(R.string.ban_can_lay_1_ma_uu_dai_de_kich_hoat_tinh_nang_nay);
                                                customDlg.setRightButton(R.string.string_elite_close, null);
                                                customDlg.build().show();
                                            }

                                        } else {
                                            AppLogger.debugGalaxyGift("AccountFragment: getCodeIdUser");
                                            Intent intent = new Intent(getContext(),
                                                    PsRecommendationActivity.class);
                                            startActivity(intent);
                                        }

                                    }
                                } else {
                                    AppLogger.debugGalaxyGift("AccountFragment: not the first time to login");
                                    long timeFromLogin = currentTime - loginTime;
                                    // 15,552,000,000 ms is 180 days, as the log below states, so
                                    // only returning users whose account is older than that can
                                    // open the recommendation screen, and only while their
                                    // gift-code flag is false.
                                    if (timeFromLogin > 15552000000L) {
                                        boolean getCodeIdUser = PrefsStore.getBooleanPref(getActivity(),
                                                "ps_recommendation", isGetGiftCode);
                                        if (!getCodeIdUser) {
                                            AppLogger.debugGalaxyGift("AccountFragment: login time over 180 days");
                                            Intent intent = new Intent(getContext(),
                                                    PsRecommendationActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    clickCount = 0;
                    AppLogger.debugGalaxyGift("OnClick2 : count =" + clickCount);
                    mMultiClick = false;
                    // Single-tap path: the message fires after DELAYMILIS. If another tap has set
                    // mMultiClick in the meantime, the profile is not opened.
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if (!mMultiClick) {
                                AppLogger.debugGalaxyGift("OnClick3 : count =" + clickCount);
                                // Avatar clicks are turned off so the profile screen can't be
                                // opened twice, and onResume turns them back on.
                                avatarImage.setClickable(false);
                                if (context != null && hasUser) {
                                    AppUtils.startActivitySafely(context, new Intent(context, UserProfileActivity.class));
                                }
                            }
                        }
                    }.sendMessageDelayed(new Message(), DELAYMILIS);

                }
                // Updated after both branches, so each tap is measured against the tap just before
                // it.
                lastClickTime = clickTime;
            }
        });

        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context is null once onDestroy has run, and in that case only a warning is
                // logged.
                if (context == null) {
                    GiftLogger.logWarningWithValue("UserLoginActivity", "mContext null");
                    return;
                }

                CustomDialogBuilder customDlg = new CustomDialogBuilder(context);
                customDlg.setMessage(R.string.do_you_really_want_to_sign_out);
                customDlg.setLeftButton(R.string.cancel, null);
                customDlg.setRightButton(R.string.log_out, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sign-out runs only when a profile is loaded and the network is on;
                        // without a profile, the confirm button does nothing.
                        if (currentUser != null) {
                            if (AppUtils.isNetworkEnabled2(context)) {
                                SocialLoginFactory.signOut(getContext(), currentUser, new LoginProvider.LoginCallback() {
                                    @Override
                                    public void onSuccess(UserProfile user) {
                                        // The order of these steps is: clear the elite preference,
                                        // ask the presenter to reload the flag, then wipe the
                                        // cached profile and elite mode so that the next
                                        // onViewCreated finds no user.
                                        PrefsStore.putBooleanPref(getActivity(), "PREFERENCE_SETTING_NAME", "PREFERENCE_ELITE", false);
                                        profilePresenter.loadFlag();
                                        AppLogger.debugGalaxyGift("getSharedPrefStringValue removeSharedPref from onSuccess on UserVerifyOTPActivity class");
                                        PrefsStore.clearPrefs(getActivity(), "cache_user_profile");

                                        PrefsStore.removePrefKey(getActivity(), "galaxy_gift_prefs", "IS_ELITE_MODE");

                                        PackageManager m = getContext().getPackageManager();
                                        if (m != null) {
                                            String s;

                                            try {
                                                s = m.getPackageInfo(context.getPackageName(), 0).applicationInfo.dataDir;
                                                String pathToShare = s + "/shared_prefs/" +
                                                        "cache_user_profile" + ".xml";
                                                File fileToDel = new File(pathToShare);
                                                if (fileToDel.exists()) {
                                                    AppLogger.debug("data_module", "Delete [share pref file] = " + pathToShare);
                                                    fileToDel.delete();
                                                }

                                                // Remove device info
                                                pathToShare = m.getPackageInfo(context.getPackageName(), 0).applicationInfo.dataDir
                                                        + "/shared_prefs/" + "cache_user_devices" + ".xml";
                                                fileToDel = new File(pathToShare);
                                                if (fileToDel.exists()) {
                                                    AppLogger.debug("data_module", "Delete [share pref file] = " + pathToShare);
                                                    fileToDel.delete();
                                                }

                                            } catch (PackageManager.NameNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // showLoggedOutState calls hideLoading first, so the
                                        // loading dialog shown here is hidden again straight away.
                                        showLoading();
                                        showLoggedOutState();
                                        Toast.makeText(getContext(), R.string.logout_success, Toast.LENGTH_SHORT).show();
                                    }

                                    // Errors and cancellation leave the screen as it is, still
                                    // signed in.
                                    @Override
                                    public void onError(String error) {

                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            } else {
                                showConnectionErrorDialog();
                            }
                        }
                    }
                });
                customDlg.build().show();
            }
        });

        // Scale the header background to the screen width
        WindowManager wm = getActivity().getWindowManager();
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Despite its name, this holds the width in pixels as read from DisplayMetrics.
        int widthDip = metrics.widthPixels;
        ViewGroup.LayoutParams param = backgroundView.getLayoutParams();
        param.height = widthDip * 235 / 360;
        backgroundView.setLayoutParams(param);

        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) toolBarLayout.getLayoutParams();
        // Pushes the toolbar below the status bar by that bar's height.
        relativeParams.topMargin = AppUtils.getStatusBarHeight(getContext());
        toolBarLayout.setLayoutParams(relativeParams);

        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) avatarLayout.getLayoutParams();
        // Multiplies the pixel width by 148, divides by the value UiUtils.dpToPxRounded returns
        // for 360, then passes the result through dpToPxRounded again. All steps use integer
        // division.
        linearParams.topMargin = UiUtils.dpToPxRounded(getContext(), widthDip * 148 / UiUtils.dpToPxRounded(getContext(), 360));
        avatarLayout.setLayoutParams(linearParams);

        // Only the cached profile is used here. The fresh one is requested in onResume, which runs
        // after this method.
        currentUser = PrefsStore.loadUserData(getActivity(), "cache_user_profile");
        AppLogger.debugGalaxyGift("Navigation menu: setUpDrawer: user = " + currentUser);
        if (currentUser == null) {
            showLoggedOutState();
        } else {
            hasUser = true;
        }
    }

    @Override
    public void onDestroy() {
        // Hides the host's loading dialog and clears context before the fragment goes away, so
        // later callbacks that check context do nothing.
        hideLoading();
        context = null;
        AppLogger.debugGalaxyGift("onDestroy: mContext = null");
        super.onDestroy();
        dismissNetworkDialog();
        if (compositeDisposable != null) {
            // Clearing unsubscribes any server check still in flight, so its ResultSink does not
            // call back into this fragment.
            compositeDisposable.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns avatar clicks back on after the single-tap path disabled them to open the profile.
        avatarImage.setClickable(true);
        if (currentUser != null) {
            // With no network, the connection dialog is shown and the cached profile stays on
            // screen.
            if (!AppUtils.isNetworkEnabled2(context)) {
                showConnectionErrorDialog();
            } else {
                if (hasUser) {
                    showLoading();
                    compositeDisposable.add(Utility.checkServerConnectionAsync(new ResultSink() {
                        @Override
                        public <M> void accept(M isServerAlive) {
                            // The sink is generic, so the value is cast to Boolean. On false, the
                            // loading dialog is hidden and the connection dialog shown instead of
                            // reloading.
                            if ((Boolean) isServerAlive) {
                                profilePresenter.loadUser();
                            } else {
                                hideLoading();
                                showConnectionErrorDialog();
                            }
                        }
                    }));
                }
            }
        }
    }

    //endregion LifeCycle
    //region Public Methods
    @Override
    public void showLoading() {
        FragmentActivity activity = getActivity();
        // The loading UI is owned by the host activity. Hosts that are not BaseActivity, or a
        // detached fragment with getActivity() null, show nothing.
        if (activity instanceof BaseActivity) {
            AppLogger.debugGalaxyGift("AccountFragment => showLoading");
            ((BaseActivity)activity).showLoadingDialog();
        }
    }

    @Override
    public void hideLoading() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            AppLogger.debugGalaxyGift("AccountFragment => hideLoading");
            ((BaseActivity)activity).dismissLoadingDialog();
        }
    }

    @Override
    public void showUser(UserProfile user) {
        // Stored before the activity check, so the field changes even when the fragment is
        // detached and nothing is drawn.
        currentUser = user;
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (user != null) {
            long currentTime = System.currentTimeMillis();
            long startTime = PrefsStore.getLongPref(activity, "share_pre_transfer", "share_pre_transfer_start_day");
            long endTime = PrefsStore.getLongPref(activity, "share_pre_transfer", "share_pre_transfer_end_day");
            // The transfer button shows only for accounts that are not linked and only while the
            // current time lies between the stored start and end times, ends included. For
            // example, with start 1000, end 2000 and now 1500, an unlinked user sees it.
            if (user.isLinkedAccount() || currentTime < startTime || currentTime > endTime) {
                transferButton.setVisibility(View.GONE);
            } else {
                transferButton.setVisibility(View.VISIBLE);
            }

            hasUser = true;

            com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
            com.nostra13.universalimageloader.core.DisplayImageOptions.Builder displayOptionsBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
            // The no-avatar drawable is used while loading, on failure and for an empty URI, and
            // results are cached in memory and on disk.
            displayOptionsBuilder.showImageOnFail(R.drawable.gg_account_no_avatar);
            displayOptionsBuilder.showImageOnLoading(R.drawable.gg_account_no_avatar);
            displayOptionsBuilder.showImageForEmptyUri(R.drawable.gg_account_no_avatar);
            displayOptionsBuilder.cacheOnDisk(true);
            displayOptionsBuilder.cacheInMemory(true);
            displayOptionsBuilder.considerExifParams(true);
            final com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = displayOptionsBuilder.build();
            FadeInImageListener imageLoadingListener = new FadeInImageListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason loadFailReason) {
                    // The loading dialog from onResume is hidden only when the avatar has finished
                    // loading, either way, or right away when there is no avatar URL.
                    hideLoading();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    hideLoading();
                }
            };

            final String avatar = user.getAvatar();
            if (!TextUtils.isEmpty(avatar)) {
                loader.displayImage(avatar, avatarImage, displayOptions, imageLoadingListener);
            } else {
                hideLoading();
                avatarImage.setImageResource(R.drawable.gg_account_no_avatar);
            }

            String fullname = user.getFullName();
            // A null name leaves the previous text and click behaviour of the name label in place.
            // A non-null name is trimmed and normalised, and tapping it opens the profile.
            if (fullname != null) {
                fullname = fullname.trim();
                fullname = AppUtils.normalizeName(getContext(), fullname);
                accountName.setText(fullname);
                accountName.setOnClickListener(v -> AppUtils.startActivitySafely(context, new Intent(context, UserProfileActivity.class)));
            }

            pointText.setText(String.valueOf(user.getPoint()));


            long joiningDate = user.getCreateTime();
            // A create time of 0 leaves the member-since text unchanged. Otherwise the time is
            // formatted as dd/MM/yyyy in the device locale and put into the user_date string.
            if (joiningDate != 0) {
                String joiningDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(joiningDate));
                memberSinceText.setText(String.format(getResources().getString(R.string.user_date), joiningDateFormat));
            }

        } else {
            // A null user means no fresh profile was received. With no cached profile either, the
            // screen switches to logged-out; with a cached one, the connection error is shown and
            // the cached data stays.
            currentUser = PrefsStore.loadUserData(getActivity(), "cache_user_profile");
            if (currentUser == null) {
                showLoggedOutState();
            } else {
                showConnectionErrorDialog();
            }
            hideLoading();
        }
    }

    @Override
    public void showAvatar(String uri) {

    }

    @Override
    public void showError(String message) {
        // Skipped when the fragment is detached or destroyed, since context is null then.
        if (context != null) {
            CustomDialogBuilder builder = new CustomDialogBuilder(context);
            builder.setTitle(R.string.notice);
            builder.setMessage(message);
            builder.setSingleButton(R.string.ok, (View.OnClickListener) null);
            builder.build().show();
        }
    }

    @Override
    public void showLinkError(Throwable t) {

    }

    @Override
    public void showLinkSuccess() {

    }

    //endregion Public Methods
    @Override
    public void showCities(List<Province> cities) {
    }

    @Override
    public void showDistricts(List<Province> ward) {
    }

    @Override
    public void onAccountChecked(boolean accountExists) {
        // Reset on every check, so only an accepted terms dialog that follows can mark the login
        // as a registration.
        tnc_agreed = false;
        if (accountExists) {
            // Existing accounts log in straight away with the profile saved by signInSamsung. New
            // accounts must first accept the terms below.
            loginPresenter.loginUser(userProfile);
        } else {
            showTermsDialog();
            hideLoading();
        }
    }

    @Override
    public void showAccountNotExists() {
    }

    public void showTermsDialog() {
        String url = getString(R.string.term_of_use_register_account);
        SpannableString ss = new SpannableString(url);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, TermOfUseActivty.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        // Colours the link span so it stands out from the rest of the message.
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.color_3cc2f5));

        // The link position in the terms text depends on the app language
        int languageIndex = AppUtils.getLanguageIndex();
        // The link's start and end offsets in the terms string depend on the language index. They
        // must lie within the translated string, or setSpan throws IndexOutOfBoundsException.
        if (languageIndex == 1 || languageIndex == 2) {
            ss.setSpan(clickableSpan1, 59, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(foregroundColorSpan1, 59, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ss.setSpan(clickableSpan1, 44, 109, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(foregroundColorSpan1, 44, 109, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        final Dialog tncDialog = new Dialog(context, R.style.CustomDialog);
        tncDialog.setContentView(R.layout.dialog_confirm_tnc);
        // The dialog can't be cancelled, so the user must choose Agree or Decline. Declining only
        // closes it, and the loading dialog was already hidden in onAccountChecked.
        tncDialog.setCancelable(false);
        TextView message = tncDialog.findViewById(R.id.tvMessage);
        TextView agree = tncDialog.findViewById(R.id.tvAgreeContinue);
        TextView decline = tncDialog.findViewById(R.id.tvDecline);
        message.setText(ss);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps, and the transparent
        // highlight stops the link from being tinted when pressed.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        message.setHighlightColor(Color.TRANSPARENT);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                // Set before registerUser so that onLoginSuccess treats the following login as a
                // new registration.
                tnc_agreed = true;
                loginPresenter.registerUser(userProfile);
                tncDialog.dismiss();
            }
        });

        decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tncDialog.dismiss();
            }
        });

        tncDialog.show();

    }

    public void showConnectionErrorDialog() {
        // The dialog is built only once, and only while a context is available. Later calls reuse
        // it and show it only if it isn't already visible.
        if (networkDialog == null && getContext() != null) {
            CustomDialogBuilder customDialog = new CustomDialogBuilder(getContext());
            customDialog.setTitle(R.string.notice);
            customDialog.setMessage(R.string.connection_error_for_getting_deal);
            customDialog.setLeftButton(R.string.close, null);
            networkDialog = customDialog.build();
        }

        if (networkDialog != null && !networkDialog.isShowing()) {
            networkDialog.show();
        }
    }

    @Override
    public void onLoginSuccess(UserProfile user) {
        Intent intent;
        // A new registration clears the gift-code flag for this user id and opens the hobby screen
        // first. An existing login restarts MainActivity in a fresh task.
        if (tnc_agreed) {
            String getCodeIdUser = "is_giftcode_get_" + user.getUserId();
            PrefsStore.putBooleanPref(getActivity(), "ps_recommendation", getCodeIdUser, false);
            intent = new Intent(context, CollectHobbiesActivity.class);
            intent.putExtra("is_show_hobby_view_first", true);
            intent.putExtra("USER_INFO", user);
        } else {
            intent = new Intent(context, MainActivity.class);
            intent.putExtra("USER_INFO", user);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("EXTRA_LOGIN_FROM_ELITE", fromElite);
        }

        startActivity(intent);
        // The host activity is finished in both cases, so this fragment does not stay behind the
        // next screen.
        getActivity().finish();
    }

    @Override
    public void showLoginError() {
        AppLogger.debugGalaxyGift("showErrorMessage");

        if (getContext() != null) {
            // errorCode > 0 means the server check before sign-in failed, so the connection
            // message is shown; the starting value -1 and 0 give the generic retry message.
            int message = errorCode > 0 ? R.string.connection_error_for_getting_deal : R.string.error_and_try_again;
            int title = R.string.notice;
            UiUtils.showMessageDialog(getContext(), message, title);
        }
    }

    @Override
    public void showNotVerified() {
    }

    @Override
    public void showWrongInfo() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onUserSaved(UserProfile userProfile) {
    }

    @Override
    public void setFlag(boolean deleted) {
        // The deleted argument is ignored, and the stored server token is always removed.
        PrefsStore.removePrefKey(getActivity(), "galaxy_gift_prefs", "server_token");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the context that onDestroy later sets to null. Listeners use this field instead of
        // getContext().
        this.context = context;
        AppLogger.debugGalaxyGift("onAttach: mContext = " + this.context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Older platforms attach through this Activity overload, so context is set here too when
        // the version is below M.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            context = activity;
        }
    }

    public void initLogin(View view) {
        loginPresenter = new LoginPresenter(getActivity());
        loginPresenter.setView(this);

        // Created with the fragment's context and configured so it can't be cancelled.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        view.findViewById(R.id.btLoginSamsung).setOnClickListener(this);

        final Intent intent = getActivity().getIntent();
        fromElite = intent.getBooleanExtra("EXTRA_LOGIN_FROM_ELITE", false);
        // A host intent with login_type 3 starts sign-in without a tap. This is the same value
        // passed to SocialLoginFactory.getProvider in signInSamsung.
        if (intent.getIntExtra("login_type", 0) == 3) {
            signInSamsung();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btLoginSamsung) {
            signInSamsung();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AppLogger.debug("UserLoginActivity", "onActivityResult resultCode = " + resultCode);
        // Result code 1991 finishes the host activity. Every other result is saved and then
        // forwarded to SocialLoginFactory.
        if (resultCode == 1991) {
            getActivity().finish();
        } else {
            savedRequestCode = requestCode;
            savedResultCode = resultCode;
            savedData = data;
            SocialLoginFactory.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void signInSamsung() {
        AppLogger.debug("UserLoginActivity", "signInSamsung");
        if (getContext() == null) {
            GiftLogger.logWarningWithValue("UserLoginActivity", "getContext null");
            return;
        }
        if (!Utility.isNetworkConnected(getContext())) {
            showConnectionErrorDialog();
        } else {
            // hasUser is cleared before sign-in, so the single-tap path won't open the profile
            // while sign-in is running.
            hasUser = false;
            showLoading();
            final LoginProvider provider = SocialLoginFactory.getProvider(getContext(), 3);
            if (provider != null) {
                AppLogger.debug("UserLoginActivity", "signInSamsung account");
                compositeDisposable.add(Utility.checkServerConnectionAsync(new ResultSink() {
                    @Override
                    public <M> void accept(M isServerAlive) {
                        // The sign-in goes ahead whether or not the server answered. The result is
                        // only kept in errorCode so that a later showLoginError can choose its
                        // message.
                        errorCode = !(Boolean) isServerAlive ? 1 : 0;
                        provider.signIn(((BaseActivity) getActivity()), new LoginProvider.LoginCallback() {
                            @Override
                            public void onSuccess(UserProfile user) {
                                AppLogger.debug("UserLoginActivity", "signInSamsung onSuccess user = " + user);
                                // The type is marked and the profile saved before checkAccount,
                                // because onAccountChecked and the terms dialog pass userProfile
                                // on.
                                user.setType("SAMSUNG");
                                userProfile = user;
                                loginPresenter.checkAccount(2, user);
                            }

                            @Override
                            public void onError(String error) {
                                AppLogger.debug("UserLoginActivity", "signInSamsung onError");
                                hideLoading();
                                showLoginError();
                            }

                            @Override
                            public void onCancel() {
                                AppLogger.debug("UserLoginActivity", "signInSamsung onCancel");
                                hideLoading();
                            }
                        });
                    }
                }));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 100, a granted first permission replays the saved activity result into
        // SocialLoginFactory. A denial, or an empty result array, only hides the loading dialog.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] ==
                    PackageManager.PERMISSION_GRANTED) {
                SocialLoginFactory.onActivityResult(savedRequestCode, savedResultCode, savedData);
            } else {
                hideLoading();
            }
        }
    }

    public void showLoggedOutState() {
        // hideLoading runs first, so every path that ends in the logged-out state also closes the
        // loading dialog.
        hideLoading();
        hasUser = false;
        avatarImage.setImageResource(R.drawable.gg_account_no_avatar);
        // Hides every member-only row and the scroll content, shows the no-login layout and sets
        // the title to the log-in string.
        voucherLayout.setVisibility(View.GONE);
        bookmarkLayout.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        logoutLayout.setVisibility(View.GONE);
        accountName.setVisibility(View.GONE);
        memberSinceText.setVisibility(View.GONE);
        loginText.setVisibility(View.GONE);
        pointLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        noLoginLayout.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.log_in));
    }

    private void dismissNetworkDialog() {
        // The field is cleared only when the dialog was showing, so a dialog that was built but is
        // hidden stays cached for reuse.
        if (networkDialog != null && networkDialog.isShowing()) {
            networkDialog.dismiss();
            networkDialog = null;
        }
    }
}
