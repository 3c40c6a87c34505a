/*
 * Base activity for the app's screens. It tracks whether the activity is alive in isRunning, owns
 * one loading dialog and one app-transfer dialog, and offers helpers for the keyboard, for view
 * visibility and for common notice dialogs built with CustomDialogBuilder. As a LocationListener
 * it posts positions through a MainPresenter, but only while GPS is on and at most once per five
 * minutes, using a stored send time. onDestroy removes it from location updates and closes the
 * loading dialog. On every resume it checks the device and, when the check fails, shows a dialog
 * whose only button goes to the home screen. onCreate must run before the dialog and location
 * methods, since it sets activityContext, the presenter and isRunning.
 */
package com.lanlatix.quatanggalaxy.presentation.common;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.presentation.main.MainActivity;
import com.lanlatix.quatanggalaxy.presentation.main.MainPresenter;
import com.lanlatix.quatanggalaxy.presentation.user.login.UserLoginActivity;

public class BaseActivity extends AppCompatActivity implements LocationListener {
    /**
     * Set to this in onCreate. showAppTransferDialog builds its dialog and starts activities from
     * this context, so it is null until onCreate has run.
     */
    protected Context activityContext;
    private Dialog loadingDialog, appTransferDialog;
    /**
     * True from onCreate, and set again on each onStart, until after super.onDestroy;
     * showLoadingDialog opens nothing while it is false. It is not cleared on stop, so a stopped
     * but not destroyed activity still counts as running.
     */
    protected boolean isRunning = false;
    /**
     * Created in onCreate and used only by onLocationChanged to post the device position.
     */
    private MainPresenter locationPresenter;

    // Stops listening for location updates.
    private void stopLocationUpdates() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // removeUpdates runs only when at least one of the fine or coarse location permissions is
        // granted; with neither, a debug line is logged and nothing is removed.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            AppLogger.debugGalaxyGift("BaseActivity Error : ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION");
        } else {
            locationManager.removeUpdates(this);
        }
    }

    public void dismissLoadingDialog() {
        AppLogger.debugGalaxyGift("BaseActivity: dismissLoadingDialog isRunning = " + isRunning);
        // dismiss can throw IllegalArgumentException when the dialog's window is no longer
        // attached, for example late in teardown. The exception is caught and printed so the
        // caller does not crash.
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public void hideKeyboard() {
        // With no focused view there is no window token to hide the keyboard from, so the call is
        // skipped.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void openMainAfterDuplicateLogin() {

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("param_dupplicated_login_case", true);
        // These flags clear the existing task, so MainActivity starts as its only activity; the
        // boolean extra marks this launch as the duplicate-login case.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        AppUtils.startActivitySafely(this, intent);
    }

    public void showLoadingDialog() {
        AppLogger.debugGalaxyGift("BaseActivity: showLoadingDialog isRunning = " + isRunning);
        // Nothing opens before onCreate or after onDestroy, and nothing opens while a loading
        // dialog is already showing, so repeated calls do not stack dialogs.
        if (!isRunning) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }

        loadingDialog = new Dialog(this);
        // The title feature has to be removed before setContentView, and the zero-color background
        // makes the window transparent so only the inflated layout shows.
        loadingDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        loadingDialog.setContentView(LayoutInflater.from(this).inflate(R.layout.dialog_loading, null));
        // Not cancelable, so back cannot close it; it stays until dismissLoadingDialog runs.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void showConnectionErrorDialog() {
        CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(this);
        customDialogBuilder.setTitle(R.string.notice);
        customDialogBuilder.setMessage(R.string.connection_error_for_getting_deal);

        // A null listener makes Close only dismiss the dialog, because the builder dismisses after
        // any listener.
        customDialogBuilder.setRightButton(R.string.close, null);
        Dialog dialog = customDialogBuilder.create();

        dialog.show();
    }

    public void showLoginRequiredDialog() {
        CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(this);
        customDialogBuilder.setTitle(R.string.notice);
        customDialogBuilder.setMessage(R.string.require_login_for_use_this_function);

        customDialogBuilder.setLeftButton(R.string.log_in, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The builder dismisses the notice after this runs, so the login screen opens with
                // the notice closed.
                Intent intent = new Intent(BaseActivity.this, UserLoginActivity.class);
                AppUtils.startActivitySafely(BaseActivity.this, intent);
            }
        });
        customDialogBuilder.setRightButton(R.string.close, null);
        Dialog dialog = customDialogBuilder.create();
        dialog.show();
    }

    public void showConnectionErrorDialogWithRetry(View.OnClickListener onClickListener) {
        CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(this);
        customDialogBuilder.setTitle(R.string.notice);
        customDialogBuilder.setMessage(R.string.connection_error_for_getting_deal);

        // On Close the caller's listener runs first and the builder then dismisses the dialog.
        customDialogBuilder.setRightButton(R.string.close, onClickListener);
        Dialog dialog = customDialogBuilder.create();
        dialog.show();
    }

    protected void makeInvisible(View view) {
        // INVISIBLE keeps the view's layout space, unlike the GONE used by hideView. A null view
        // is ignored, and no call is made when the view is already invisible.
        if (view != null && view.getVisibility() != View.INVISIBLE) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public void showKeyboard(EditText etInput) {
        AppLogger.debugGalaxyGift("showKeyBoard");

        // Focus is requested first so the input method targets this field; SHOW_IMPLICIT is a soft
        // request that the system may ignore.
        etInput.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etInput, InputMethodManager.SHOW_IMPLICIT);
    }

    public void showAppTransferDialog(String url, final String appLink) {
        AppLogger.debugGalaxyGift("showAppTransferDialog mContext: " + activityContext  +  ", url = " + url + ", app link = " + appLink);

        // Returns early while the previous transfer dialog is still showing; a dismissed one, or
        // none at all, leads to a new dialog.
        if (appTransferDialog != null && (appTransferDialog == null || appTransferDialog.isShowing())) {
            return;
        }

        appTransferDialog = new Dialog(activityContext, R.style.CustomDialog);
        appTransferDialog.setContentView(R.layout.dialog_custom_webview);
        appTransferDialog.setCancelable(false);
        appTransferDialog.setCanceledOnTouchOutside(false);
        WebView webView = appTransferDialog.findViewById(R.id.webView);
        // The page at url is the dialog body.
        webView.loadUrl(url);

        TextView tvOK = appTransferDialog.findViewById(R.id.btOk);
        TextView tvCancel = appTransferDialog.findViewById(R.id.btCancel);
        // OK opens appLink with ACTION_VIEW in whatever app handles it and leaves the dialog open.
        tvOK.setOnClickListener(v -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(appLink));
            activityContext.startActivity(browserIntent);
        });

        // Cancel goes to the home screen without closing the dialog. The dialog cannot be
        // cancelled or closed by an outside touch, so these two buttons are its only controls.
        tvCancel.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activityContext.startActivity(intent);
        });

        appTransferDialog.show();
    }

    protected void hideView(View v) {
        // Null views are ignored. GONE also frees the view's layout space, and no call is made
        // when the view is already gone.
        if (v != null && v.getVisibility() != View.GONE) {
            v.setVisibility(View.GONE);
        }
    }

    protected void showView(View v) {
        if (v != null && v.getVisibility() != View.VISIBLE) {
            v.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRunning = true;
        // The presenter is built here so onLocationChanged can post through it.
        locationPresenter = new MainPresenter(this);
        activityContext = this;
    }

    @Override
    protected void onDestroy() {
        // Location updates stop and the loading dialog closes before super.onDestroy, while the
        // window still exists. isRunning is cleared last, so showLoadingDialog refuses any later
        // request.
        this.stopLocationUpdates();
        dismissLoadingDialog();
        super.onDestroy();
        isRunning = false;
    }

    @Override
    public void onLocationChanged(Location location) {
        boolean isGPSEnable = Utility.isGpsEnabled(this);
        long nowTime = System.currentTimeMillis();

        long latestTimeStamp = PrefsStore.getLongPref(this, "location_time", "location_time_send");

        // While GPS is off the update is ignored and the stored send time stays untouched.
        if (isGPSEnable) {
            // 1000 * 60 * 5 is 300000 ms. With the last send stored at 1,000,000 and now at
            // 1,250,000, the gap of 250,000 is too small and nothing is sent; at 1,300,000 or
            // later it is sent. The time is stored before the post, so a failed post still waits
            // the full interval.
            if (nowTime - latestTimeStamp >= 1000 * 60 * 5) {
                AppLogger.debugGalaxyGift("BaseActivity ==> sent user location data to server");
                PrefsStore.putLongPref(this, "location_time", "location_time_send", nowTime);
                // Send the user location to the server at most every five minutes
                locationPresenter.postDeviceInfo(Utility.getDeviceGuid(this),
                        String.valueOf(AppUtils.getUserId(this)), null,
                        location.getLongitude(), location.getLatitude(), isGPSEnable);
            }
        }
    }

    /**
     * Empty, since only position changes are acted on.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Block use on a rooted or untrusted device and send the user to the home screen.
        if (AppUtils.isDeviceRooted() || !AppUtils.hasSamsungCamera(this)) {
            // The dialog is built again on every resume while the check fails, and it cannot be
            // cancelled or closed by an outside touch.
            CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(this);
            customDialogBuilder.setTitle(R.string.information);
            customDialogBuilder.setMessage(R.string.root_device_message);

            customDialogBuilder.setLeftButton(R.string.close, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Close starts the home screen without finishing this activity, so coming back
                    // resumes it and runs the check again.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });

            Dialog dialog = customDialogBuilder.create();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Sets the flag again each time the activity becomes visible, so the loading dialog is
        // allowed.
        isRunning = true;
    }
}
