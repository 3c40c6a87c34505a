/*
 * Entry screen that decides on each launch whether the app may start and where it goes next.
 * onCreate lets the window draw under a transparent status bar, drops a repeated launcher start,
 * and then either shows a blocking dialog or collects the runtime permissions that are still
 * missing. When none are missing, it sets up a runnable that onResume posts with a two-second
 * delay and onPause cancels, so the move to MainActivity happens only while the screen is visible.
 * When some are missing, it requests them with code 1, and onRequestPermissionsResult sends the
 * user to the introduction on first run or to MainActivity, or shows a dialog that closes the
 * screen.
 */
package com.lanlatix.quatanggalaxy.presentation.welcome;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;
import com.lanlatix.quatanggalaxy.presentation.main.MainActivity;
import com.lanlatix.quatanggalaxy.presentation.setting.IntroductionActivity;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {

    /**
     * The handler is created with the activity on the main thread and is shared by onResume and
     * onPause, so the same runnable can be posted and removed.
     */
    private final Handler mSplashHandler = new Handler();
    /**
     * Set only when every permission was already granted at creation; otherwise it stays null and
     * onResume and onPause do nothing with it.
     */
    private Runnable mOpenMainRunnable;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mOpenMainRunnable != null) {
            // Posted again on every resume, and onPause removes it, so leaving and coming back
            // restarts the full 2000 ms wait.
            mSplashHandler.postDelayed(mOpenMainRunnable, 2000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mOpenMainRunnable != null) {
            mSplashHandler.removeCallbacks(mOpenMainRunnable);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout flags let content extend behind the status bar, and drawing system bar
        // backgrounds is needed for the transparent status bar colour to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                View decor = window.getDecorView();
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }

        setContentView(R.layout.activity_splash);

        // When the app's task already exists and the launcher starts this screen again, finishing
        // here returns the user to that task instead of stacking a second splash on top.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();

            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        // The permission flow runs only when isDeviceRooted returns false and hasSamsungCamera
        // returns true; any other result goes to the dialog in the else branch.
        if (!AppUtils.isDeviceRooted() && AppUtils.hasSamsungCamera(this)) {
            int hasCameraPemission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            int hasLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            // Before Android Q there is no background location permission, so it counts as granted
            // and is never requested.
            int hasBackgroundLocationPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) : PackageManager.PERMISSION_GRANTED;
            int hasWriteExtenalPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int hasCallPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            int hasAccountPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS);
            int hasReadPhoneStatePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            List<String> permissions = new ArrayList<>();

            // Each missing permission is added in a fixed order, and the result arrays come back
            // later in this same order.
            if (hasCameraPemission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (hasReadPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (hasWriteExtenalPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (hasAccountPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.GET_ACCOUNTS);
            }
            if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                // Background location is requested only together with fine location, so a device
                // that already grants fine location but not background location isn't asked for it
                // here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (hasBackgroundLocationPermission != PackageManager.PERMISSION_GRANTED) {
                        permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                    }
                }
            }
            if (hasCallPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CALL_PHONE);
            }
            // The cache is cleared before permissions are requested or the runnable is set up, so
            // this happens on every creation of the screen in the permitted branch.
            if (AppUtils.isClearCacheOnExit(this)) {
                AppUtils.clearCache(this, false);
            }
            // Request code 1 must match the check in onRequestPermissionsResult.
            if (permissions.size() > 0) {
                Utility.requestPermissions(
                        this,
                        permissions.toArray(new String[permissions.size()]),
                        1);
            } else {
                // This path goes straight to MainActivity and neither reads nor sets the
                // introduction flag used after a permission request.
                mOpenMainRunnable =
                        new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                intent.putExtra("extra_is_open_app", true);
                                startActivity(intent);
                                finish();
                            }
                        };
            }
        } else {
            CustomDialogBuilder builder = new CustomDialogBuilder(this);
            builder.setTitle(R.string.information);
            builder.setMessage(R.string.root_device_message);
            // The only button opens the home screen; the dialog ignores back presses and outside
            // taps, and this activity is not finished.
            builder.setLeftButton(R.string.close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                    homeIntent.addCategory(Intent.CATEGORY_HOME);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(homeIntent);
                }
            });
            Dialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Decides whether the app can go on after the permission prompt; results for any request code
     * other than 1 are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 1 ) {
            boolean allPermissionsGranted = true;
            // From Q on, location is judged on its own terms. Any denied permission other than the
            // two location ones fails the check. A denied fine location fails it only when
            // background location was also requested and denied. Example: CAMERA,
            // ACCESS_FINE_LOCATION and ACCESS_BACKGROUND_LOCATION answered granted, denied,
            // granted keep the flag true; answered granted, denied, denied they set it false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                for(int i = 0; i < permissions.length;i++){
                    if(Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i]) && grantResults[i] != PackageManager.PERMISSION_GRANTED){
                        for(int j = 0; j < permissions.length;j++) {
                            if(Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(permissions[j]) && grantResults[j] != PackageManager.PERMISSION_GRANTED){
                                allPermissionsGranted = false;
                                // This break leaves only the inner loop; the outer loop goes on
                                // but can never set the flag back to true.
                                break;
                            }
                        }
                    }
                    if( !Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(permissions[i])
                            && !Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])
                            && grantResults[i] != PackageManager.PERMISSION_GRANTED){
                        allPermissionsGranted = false;
                        break;
                    }
                }
            } else {
                // Before Q every result must be granted; an empty result array leaves the flag
                // true on either path.
                for (int grant : grantResults) {
                    if (grant != PackageManager.PERMISSION_GRANTED) {
                        allPermissionsGranted = false;
                        break;
                    }
                }
            }

            if (allPermissionsGranted) {
                Intent intent;
                // The introduction is shown only once: the flag is written true before
                // IntroductionActivity starts, so later grants go to MainActivity.
                boolean showedIntro = PrefsStore.getBooleanPref(this, "share_pre_showed_intro", "share_pre_showed_intro_value");
                if(showedIntro) {
                    intent = new Intent(this, MainActivity.class);
                    intent.putExtra("extra_is_open_app", true);
                }
                else {
                    intent = new Intent(this, IntroductionActivity.class);
                    intent.putExtra("extra_is_splash_activity", true);
                    PrefsStore.putBooleanPref(this, "share_pre_showed_intro", "share_pre_showed_intro_value", true);
                }
                startActivity(intent);
                finish();
            } else {
                // The dialog's only button finishes this screen and ends the launch.
                CustomDialogBuilder builder = new CustomDialogBuilder(this);
                builder.setTitle(R.string.information);
                builder.setMessage(R.string.galaxy_gift_cannot_run_without_your_permission);
                builder.setRightButton(R.string.accept, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                Dialog dialog = builder.create();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        }

    }
}
