/*
 * Sign-in screen that logs in through the provider SocialLoginFactory returns for type 3, then
 * lets LoginPresenter choose between logging in and registering. A successful provider sign-in
 * stores the profile in currentUser and calls checkAccount. onAccountChecked either logs that user
 * in or shows a terms dialog whose agree button sets isNewUser and registers the user.
 * onLoginSuccess then sends new users to CollectHobbiesActivity and all others to MainActivity. On
 * a first creation in the account-transfer case the screen signs out the cached profile and wipes
 * its stored data, and activity results are saved so they can be replayed once permission request
 * 100 is granted.
 */
package com.lanlatix.quatanggalaxy.presentation.user.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanlatix.quatanggalaxy.GalaxyGiftApplication;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;
import com.lanlatix.quatanggalaxy.presentation.common.UiUtils;
import com.lanlatix.quatanggalaxy.presentation.main.MainActivity;
import com.lanlatix.quatanggalaxy.presentation.setting.TermOfUseActivty;
import com.lanlatix.quatanggalaxy.presentation.user.collect_hobbies.CollectHobbiesActivity;
import com.lanlatix.quatanggalaxy.presentation.user.login.signin.LoginProvider;
import com.lanlatix.quatanggalaxy.presentation.user.login.signin.LoginProvider.LoginCallback;
import com.lanlatix.quatanggalaxy.presentation.user.login.signin.SocialLoginFactory;

import java.io.File;

public class UserLoginActivity extends BaseActivity implements View.OnClickListener, LoginView {
    /**
     * Set only by a successful provider sign-in and read later by the account check and the
     * registration button, so those steps depend on a prior sign-in.
     */
    private UserProfile currentUser;
    /**
     * Reset to false by each account check and set to true only when the terms are accepted; picks
     * the destination in onLoginSuccess.
     */
    private boolean isNewUser = false;
    private LinearLayout backgroundLayout;
    private ConstraintLayout avatarLayout;
    private LoginPresenter loginPresenter;
    /**
     * Copied from EXTRA_LOGIN_FROM_ELITE, false when absent, in onCreate and onNewIntent, and
     * forwarded to MainActivity.
     */
    private boolean fromElite = false;

    /**
     * Set up as non-cancelable in onCreate and dismissed in onStop if it is showing.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginPresenter = new LoginPresenter(this);
        // The presenter reports back through setView, so it is wired up before any sign-in below
        // can start.
        loginPresenter.setView(this);

        setContentView(R.layout.activity_user_login);

        Intent intent = getIntent();

        boolean transCase = intent.getBooleanExtra("trans_account_type_case", false);
        AppLogger.debugGalaxyGift("UserLoginActivity isTransferCase = " + transCase);


        // savedInstanceState is null only on a first creation, so recreating the screen after a
        // configuration change neither signs out nor shows the toast again.
        if (savedInstanceState == null && (transCase)) {
            Toast.makeText(this, R.string.transfer_account_successfully, Toast.LENGTH_LONG).show();
            showLoadingDialog();

            // After sign-out succeeds, the cached profile and devices, the token and the elite flag are
            // cleared. Then the backing XML files are deleted as well. The loading dialog is
            // dismissed in every callback.
            SocialLoginFactory.signOut(this, PrefsStore.loadUserData(GalaxyGiftApplication.getAppContext(), "cache_user_profile"), new LoginCallback() {
                @Override
                public void onSuccess(UserProfile user) {
                    try {
                        AppLogger.debugGalaxyGift("getSharedPrefStringValue removeSharedPref from onSuccess on UserVerifyOTPActivity class");
                        // The preferences are cleared before the package lookup, so they are
                        // emptied even if that lookup throws.
                        PrefsStore.clearPrefs(UserLoginActivity.this, "cache_user_profile");
                        PrefsStore.clearPrefs(UserLoginActivity.this, "cache_user_devices");
                        PrefsStore.removePrefKey(UserLoginActivity.this, "galaxy_gift_prefs", "server_token");
                        PrefsStore.removePrefKey(UserLoginActivity.this, "galaxy_gift_prefs", "IS_ELITE_MODE");
                        PackageManager packageManager = UserLoginActivity.this.getPackageManager();
                        if (packageManager != null) {
                            // SharedPreferences named cache_user_profile are stored as
                            // shared_prefs/cache_user_profile.xml under the app's data directory,
                            // so this path points at the file behind the preferences just cleared.
                            String filePath = packageManager.getPackageInfo(UserLoginActivity.this.getPackageName(), 0).applicationInfo.dataDir + "/shared_prefs/cache_user_profile.xml";
                            File file = new File(filePath);
                            if (file.exists()) {
                                AppLogger.debug("data_module", "Delete [share pref file] = " + filePath);
                                file.delete();
                            }

                            String filePath2 = packageManager.getPackageInfo(UserLoginActivity.this.getPackageName(), 0).applicationInfo.dataDir + "/shared_prefs/cache_user_devices.xml";
                            File file2 = new File(filePath2);
                            if (file2.exists()) {
                                AppLogger.debug("data_module", "Delete [share pref file] = " + filePath2);
                                file2.delete();
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // A failed package lookup skips the remaining file deletions but still
                        // reaches the dismissal below.
                        AppLogger.error("data_module", e.getMessage());
                    }

                    AppLogger.debugGalaxyGift("onSuccess");

                    dismissLoadingDialog();
                }

                @Override
                public void onError(String message) {
                    AppLogger.debugGalaxyGift("Logout onError reason = " + message);
                    dismissLoadingDialog();
                }

                @Override
                public void onCancel() {
                    AppLogger.debugGalaxyGift("Logout onCancel");
                    dismissLoadingDialog();
                }
            });
        }

        //init view
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        avatarLayout = findViewById(R.id.constraintLayoutAvatar);
        backgroundLayout = findViewById(R.id.lnBackground);
        Toolbar toolbatr = findViewById(R.id.toolbar);

        findViewById(R.id.btLoginSamsung).setOnClickListener(this);
        fromElite = intent.getBooleanExtra("EXTRA_LOGIN_FROM_ELITE", false);
        // A login_type extra of 3 starts the provider sign-in at once instead of waiting for the
        // button.
        if (intent.getIntExtra("login_type", 0) == 3) {
            signInSamsung();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // On Lollipop and later the layout extends under a transparent status bar; the toolbar
        // margin set further down keeps the toolbar below that bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int screenWidth = displayMetrics.widthPixels;

        //Init the view
        ViewGroup.LayoutParams paramBackground = backgroundLayout.getLayoutParams();
        // The height keeps a 235:360 ratio to the screen width. Multiplying first keeps integer
        // precision, so a 1080 px wide screen gives 1080*235/360 = 705 px.
        paramBackground.height = screenWidth * 235 / 360;
        backgroundLayout.setLayoutParams(paramBackground);

        //init toolbar
        RelativeLayout.LayoutParams paramToolbar = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
        paramToolbar.topMargin = AppUtils.getStatusBarHeight(this);
        toolbar.setLayoutParams(paramToolbar);

        //init avatar layout
        LinearLayout.LayoutParams paramAvatar = (LinearLayout.LayoutParams) avatarLayout.getLayoutParams();
        // The width is divided by 360 dp expressed in pixels, multiplied by 148, and the resulting
        // number is converted to pixels. If dpToPxRounded turns 360 into 1080 on a 1080 px wide
        // screen, the inner value is 1080*148/1080 = 148; integer division drops any fraction
        // before the second conversion.
        paramAvatar.topMargin = UiUtils.dpToPxRounded(this, screenWidth * 148 / UiUtils.dpToPxRounded(this, 360));
        avatarLayout.setLayoutParams(paramAvatar);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // An existing instance re-reads the same two extras as onCreate, so a reused screen can
        // also be told to start the provider sign-in.
        fromElite = intent.getBooleanExtra("EXTRA_LOGIN_FROM_ELITE", false);
        if (intent.getIntExtra("login_type", 0) == 3) {
            signInSamsung();
        }
    }

    @Override
    public void showLoading() {
        // Dismisses the base class's loading dialog; the sign-in cancel and error paths and the
        // new-account branch call it to clear the dialog that onComplete showed.
        super.dismissLoadingDialog();
    }

    @Override
    public void showError(String errorMessage) {
        CustomDialogBuilder builder = new CustomDialogBuilder(this);
        builder.setTitle(R.string.notice);
        builder.setMessage(errorMessage);

        // No listener is attached to the OK button.
        builder.setLeftButton(R.string.ok, (View.OnClickListener) null);

        builder.create().show();
    }

    @Override
    public void showNotVerified() {

    }

    @Override
    public void showLinkSuccess() {

    }

    @Override
    public void showLinkError(Throwable e) {

    }

    @Override
    public void showAccountNotExists() {

    }

    @Override
    public void showWrongInfo() {

    }

    @Override
    public void showLoginError() {
        AppLogger.debugGalaxyGift("showErrorMessage");
        UiUtils.showMessageDialog(this, R.string.error_and_try_again, R.string.notice);
    }

    @Override
    public void onAccountChecked(boolean exists) {
        // Cleared on each check, so a flag from earlier accepted terms cannot carry into a later
        // login.
        isNewUser = false;
        if (exists) {
            // Existing accounts log in directly with the profile saved at sign-in.
            loginPresenter.loginUser(this.currentUser);
        } else {
            // New accounts get the terms dialog, and the loading dialog is dismissed so the terms
            // can be answered.
            stopLocationUpdates();
            showLoading();
        }
    }

    @Override
    public void hideLoading() {
        // Shows the base class's connection-error dialog; signInSamsung calls it when there is no
        // network.
        super.showConnectionErrorDialog();
    }

    @Override
    public void onLoginSuccess(UserProfile user) {
        Intent intent;
        // Only a user who accepted the terms on this screen counts as new.
        boolean isShowHobbiesFirst = (isNewUser);
        if (isShowHobbiesFirst) {
            // The key is per user: user id 42 gives is_giftcode_get_42 in the ps_recommendation
            // preferences, reset to false for the new account.
            PrefsStore.putBooleanPref(this, "ps_recommendation", "is_giftcode_get_" + user.getUserId(), false);

            intent = new Intent(this, CollectHobbiesActivity.class);
            intent.putExtra("is_show_hobby_view_first", true);
            intent.putExtra("USER_INFO", user);
        } else {
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("USER_INFO", user);
            // NEW_TASK together with CLEAR_TASK replaces the whole task, so Back from the main
            // screen does not return to login.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("EXTRA_LOGIN_FROM_ELITE", fromElite);
        }
        startActivity(intent);
        // Both routes close the login screen.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.debug("UserLoginActivity", "onActivityResult resultCode = " + resultCode);

        // A result code of 1991 from any child screen closes login; every other result is recorded
        // and handed to SocialLoginFactory.
        if (resultCode == 1991) {
            finish();
        } else {
            // Saved so the same result can be replayed after permission request 100 is granted.
            savedRequestCode = requestCode;
            savedResultCode = resultCode;
            savedData = data;
            SocialLoginFactory.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btLoginSamsung:
                signInSamsung();
                break;
        }
    }

    @Override
    public void onComplete() {
        // Shows the base loading dialog; signInSamsung and the agree button call it before their
        // work starts.
        super.showLoadingDialog();
    }

    public void stopLocationUpdates() {

        // Builds and shows the terms dialog for a new account; accepting it is the only route to
        // registerUser in this screen.
        SpannableString ss1 = new SpannableString(getString(R.string.term_of_use_register_account));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(UserLoginActivity.this, TermOfUseActivty.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };

        final int color = this.getResources().getColor(R.color.color_3cc2f5);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        // Indices 1 and 2 link from offset 59 to the end of the text; any other index links 44 to
        // 109, which needs the text to be at least 109 characters long or setSpan throws.
        int langIdx = AppUtils.getLanguageIndex();
        if (langIdx == 1 || langIdx == 2) {
            ss1.setSpan(clickableSpan, 59, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss1.setSpan(foregroundColorSpan, 59, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ss1.setSpan(clickableSpan, 44, 109, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss1.setSpan(foregroundColorSpan, 44, 109, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);

        dialog.setContentView(R.layout.dialog_confirm_tnc);
        // Not cancelable, so the user has to choose Agree or Decline.
        dialog.setCancelable(false);

        TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
        TextView tvAgreeContinue = (TextView) dialog.findViewById(R.id.tvAgreeContinue);
        TextView tvDecline = (TextView) dialog.findViewById(R.id.tvDecline);

        tvMessage.setText(ss1);
        // The movement method lets the ClickableSpan receive taps, and the transparent highlight
        // removes the tint left after a tap.
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        tvMessage.setHighlightColor(Color.TRANSPARENT);

        tvAgreeContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading dialog appears and isNewUser is set before registerUser runs, so a
                // later onLoginSuccess routes this user to hobby collection.
                onComplete();
                isNewUser = true;
                loginPresenter.registerUser(currentUser);
                dialog.dismiss();
            }
        });
        tvDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining only closes the dialog; currentUser is kept, and pressing the sign-in
                // button again starts a fresh account check.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Integer.MAX_VALUE and null mean no activity result has been recorded yet; if the permission
     * is granted first, these values are replayed as they are.
     */
    int savedRequestCode = Integer.MAX_VALUE;
    int savedResultCode = Integer.MAX_VALUE;
    Intent savedData;
    /*
    Login with Samsung account
     */
    private void signInSamsung() {
        AppLogger.debug("UserLoginActivity", "signInSamsung");
        // Offline: the connection-error dialog is shown and no sign-in starts.
        if (!Utility.isNetworkConnected(getApplicationContext())) {
            hideLoading();
            return;
        }
        onComplete();
        LoginProvider samsungLoginProvider = SocialLoginFactory.getProvider(getApplicationContext(), 3);
        if (samsungLoginProvider != null) {
            samsungLoginProvider.signIn(this, new LoginCallback() {
                @Override
                public void onSuccess(UserProfile userProfile) {
                    AppLogger.debug("UserLoginActivity", "signInSamsung onSuccess user = " + userProfile);
                    // The type is written onto the profile, and the profile is kept in currentUser
                    // before checkAccount, because onAccountChecked and registration read it from
                    // there.
                    userProfile.setType("SAMSUNG");
                    currentUser = userProfile;
                    loginPresenter.checkAccount(2, userProfile);
                }

                @Override
                public void onError(String message) {
                    AppLogger.debug("UserLoginActivity", "signInSamsung onError");
                    // The loading dialog is cleared before the error dialog appears.
                    UserLoginActivity.this.showLoading();
                    showLoginError();
                }

                @Override
                public void onCancel() {
                    // Cancelling only clears the loading dialog, with no message.
                    UserLoginActivity.this.showLoading();
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 100, a grant passes the saved activity result to SocialLoginFactory; a
        // denial or an empty grant array only clears the loading dialog.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SocialLoginFactory.onActivityResult(savedRequestCode, savedResultCode, savedData);
            } else {
                dismissLoadingDialog();
            }
        }


    }

    @Override
    protected void onStop() {
        super.onStop();
        // A dialog still showing when the screen stops is closed, so it does not outlive the
        // activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home item finishes the screen, and the event still goes on to the base handler.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }


}
