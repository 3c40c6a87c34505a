/*
 * Shows a deal's gift code with a live countdown and lets the user verify it against a store code,
 * either typed in or returned by the scanner. onCreate reads the Deal from the intent, fills the
 * views and starts countdownTask on the handler. The task keeps writing the shrinking time back
 * into the deal and closes the screen at zero. The verify click and a scan result both go through
 * stopLocationUpdates, which checks the input and the deal state before handing the request to
 * VerifyStoreCodePresenter, whose answer comes back through onResult or onError. disposables
 * exists only between onStart and onStop, and onError adds its network checks to it.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.GiftLogger;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.cache.DataResult;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;
import com.lanlatix.quatanggalaxy.presentation.common.UiUtils;
import com.lanlatix.quatanggalaxy.presentation.scan_gift_code.ScanActivity;

import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

public class GiftCodeActivity extends BaseActivity implements DealDetailResultListener {
    private Toolbar toolbar;
    private ActionBar actionBar;
    private LinearLayout verifyLayout;
    private LinearLayout samsungPayGiftCodeLayout;

    private ImageView backButton;
    private TextView timeRemainText;
    /**
     * Milliseconds left, seeded from deal.getTimeStamp() in onCreate and reduced by timeDelay on
     * each tick.
     */
    private long timeRemain = 0;
    /**
     * Tick interval in milliseconds: a minute while plenty of time is left, dropped to 1000 once
     * the remaining time reaches the 3720000 ms (62 minute) threshold used both in the runnable
     * and in onCreate.
     */
    private long timeDelay = 60000L;
    private Handler handler = new Handler();
    private String giftCode = null;
    private Deal deal;
    private boolean isAppDeal;
    private ImageView copyCodeButton;
    private TextView enterCodeButton;
    private EditText storeCodeInput;
    /**
     * Created in onStart and cleared in onStop, so a reachability check still pending in onError
     * is unsubscribed when the screen stops, and its dialog or EventBus post never runs.
     */
    private rx.subscriptions.CompositeSubscription disposables;
    TextView giftCodeText;

    // Counts the remaining time down; ticks every second once it is close to the end
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            AppLogger.debugGalaxyGift("GiftCodeActivity: mTimeRemain = " + timeRemain + " mTimeDelay = " + timeDelay);
            timeRemain -= timeDelay;
            // Example with 4,000,000 ms left and a 60000 ms delay: after four ticks 3,760,000 is
            // still above the threshold, and the fifth tick gives 3,700,000, which switches to
            // one-second ticks.
            if (timeRemain <= 3720000L) {
                timeDelay = 1000;
            }

            // A value that overshoots, or started negative, is clamped to zero here, which makes
            // setTimeRemain close the screen and stops the rescheduling below.
            if (timeRemain <= 0) {
                timeRemain = 0;
            }

            // Keeps the deal's timestamp in step with the value being displayed.
            deal.setTimeStamp(timeRemain);
            setTimeRemain(timeRemain);

            if (timeRemain > 0) {
                handler.postDelayed(this, timeDelay);
            }

        }
    };

    /**
     * Picks the format by size: a day or more uses the day format, otherwise formatRemainingTime,
     * whose last argument says whether at least an hour is left (90 minutes passes true, 30
     * minutes false). A value of exactly zero finishes the activity.
     */
    public void setTimeRemain(long timeRemain) {
        AppLogger.debugGalaxyGift("setTimeRemain " + timeRemain);
        // Does nothing until onCreate has looked up the view.
        if (timeRemainText == null) {
            return;
        }

        if (timeRemain >= DateUtils.DAY_IN_MILLIS) {
            AppLogger.debugGalaxyGift("setTimeRemain111 " + timeRemain);
            timeRemainText.setText(Utility.formatRemainingDays(activityContext, timeRemain));
        } else {
            timeRemainText.setText(Utility.formatRemainingTime(activityContext, timeRemain, timeRemain >= DateUtils.HOUR_IN_MILLIS));
        }

        if (timeRemain == 0) finish();
    }

    /**
     * Validates in order: the store code must be non-empty, the deal must carry a gift code, its
     * code expiry time must not be positive, and the current time must not be past its end time.
     * The first check that fails shows a toast or dialog and returns without a request. Only when
     * all pass is the loading dialog shown and the verification sent, with this activity as the
     * listener for onResult and onError.
     */
    private void stopLocationUpdates() {
        String numberStore = storeCodeInput.getText().toString();
        if (TextUtils.isEmpty(numberStore)) {
            Toast.makeText(this, R.string.please_input_store_code, Toast.LENGTH_SHORT).show();
            return;
        }
        int title;
        int contentText;
        if (TextUtils.isEmpty(giftCode)) {
            contentText = R.string.no_gift_code_to_verify;
            title = R.string.cant_verify;
            UiUtils.showMessageDialog(GiftCodeActivity.this, contentText, title);
            return;
        }
        // A positive code expiry time gets the same message as a missing code and blocks
        // verification.
        if (deal != null && deal.getCodeExpiryTime() > 0) {
            contentText = R.string.no_gift_code_to_verify;
            title = R.string.cant_verify;
            UiUtils.showMessageDialog(GiftCodeActivity.this, contentText, title);
            return;
        }

        if (System.currentTimeMillis() > deal.getEndTime()) {
            contentText = R.string.deal_expired_message;
            title = R.string.notice;
            UiUtils.showMessageDialog(GiftCodeActivity.this, contentText, title);
            return;
        }
        showLoadingDialog();
        VerifyStoreCodePresenter verifyStoreCodePresenter = new VerifyStoreCodePresenter(this, this);
        verifyStoreCodePresenter.verifyStoreCode(deal.getDealId(), giftCode, numberStore);
        // Disabled until onResult, an error code 5 or a timeout re-enables it, so the same code is not sent
        // twice.
        enterCodeButton.setEnabled(false);
    }

    @Override
    public void onError(int errorCode, Throwable e) {
        GiftLogger.logVerbose("GiftCodeActivity", " isActivityRunning = " + isRunning);

        if (errorCode == 5) {
            enterCodeButton.setEnabled(true);

            // isInternetReachable runs on the io scheduler and the result is handled on the main
            // thread, because the handler shows dialogs.
            disposables.add(rx.Observable.fromCallable((Callable<Boolean>) AppUtils::isInternetReachable)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe((rx.functions.Action1<Boolean>) isNetworkAvailable -> {

                        // isRunning is cleared in onPause, so a result that arrives while the
                        // screen is paused is posted as a DataResult carrying the error code and
                        // either the message or "network", instead of showing a dialog.
                        if (isRunning) {
                            if (isNetworkAvailable) {
                                CustomDialogBuilder builder = new CustomDialogBuilder(activityContext);
                                builder.setTitle(R.string.notice);
                                builder.setMessage(e.getMessage());
                                builder.setMiddleButton(R.string.close, v -> {
                                    GiftLogger.logLocation();
                                });
                                Dialog dialog = builder.create();
                                dialog.show();
                            } else {
                                showConnectionErrorDialog();
                            }
                        } else {
                            EventBus.getDefault().post(new DataResult<>(errorCode, (isNetworkAvailable) ? e.getMessage() : "network"));
                        }
                    })
            );
            dismissLoadingDialog();
            return;
        }

        if (errorCode == 401) {
            dismissLoadingDialog();
            openMainAfterDuplicateLogin();
            return;
        }
        // Matched on the exact message text, so only an error whose message is "timeout" takes
        // this path.
        if (e != null && !TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("timeout")) {
            Toast.makeText(getApplicationContext(), R.string.connection_timeout, Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
            enterCodeButton.setEnabled(true);
            return;
        }

        dismissLoadingDialog();
        // With a null or empty message nothing is shown beyond dismissing the loader.
        if (e != null && !TextUtils.isEmpty(e.getMessage())) {

            disposables.add(rx.Observable.fromCallable((Callable<Boolean>) AppUtils::isInternetReachable)
                    .subscribeOn(rx.schedulers.Schedulers.newThread())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe((rx.functions.Action1<Boolean>) isNetworkAvailable -> {
                        if (isRunning) {
                            if (isNetworkAvailable) {
                                CustomDialogBuilder builder = new CustomDialogBuilder(activityContext);
                                builder.setTitle(R.string.notice);
                                builder.setMessage(e.getMessage());
                                builder.setRightButton(R.string.close, null);
                                Dialog dialog = builder.create();
                                // For error code 2 the screen closes when the dialog is dismissed.
                                if (errorCode == 2) {
                                    dialog.setOnDismissListener(dialog1 -> finish());
                                }
                                dialog.show();
                            } else {
                                showConnectionErrorDialog();
                            }
                        } else {
                            // Unlike the code 5 branch, the posted result carries 100 rather than
                            // the original error code.
                            EventBus.getDefault().post(new DataResult<>(100, (isNetworkAvailable) ? e.getMessage() : "network"));
                        }
                    })
            );
        }
    }

    @Override
    public void onResult(Integer integer) {
        setResult(RESULT_OK);
        enterCodeButton.setEnabled(true);
        Intent intent = new Intent(GiftCodeActivity.this, RatingAndCommentActivity.class);
        intent.putExtra("extra_deal_id", deal.getDealId());
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.debugGalaxyGift("onActivityResult on GiftCodeActivity: resultCode = " + resultCode + " ,requestCode = " + requestCode);
        // Request code 300 is the one used to launch ScanActivity. The scanned value fills the
        // store code field and verification starts at once, as if the button had been pressed.
        if (requestCode == 300 && resultCode == RESULT_OK) {
            String code = data.getStringExtra("extra_code");
            AppLogger.debugGalaxyGift("code " + code);
            if (storeCodeInput != null) {
                storeCodeInput.setText(code);
            }
            stopLocationUpdates();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_code);
        Intent intent = getIntent();
        // The Deal arrives serialized under "extra_deal". The code below reads from it without a
        // null check, including its special text, which is used as the gift code.
        deal = (Deal) intent.getSerializableExtra("extra_deal");
        isAppDeal = intent.getBooleanExtra("is_app_deal", false);
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
            actionBar.setElevation(2.0F);
            actionBar.hide();
        }
        verifyLayout = (LinearLayout) findViewById(R.id.lnVerify);
        samsungPayGiftCodeLayout = (LinearLayout) findViewById(R.id.lnSamsungPayGiftCode);
        // App deals hide both the verify section and the wallet gift code section.
        if (isAppDeal) {
            verifyLayout.setVisibility(View.GONE);
            samsungPayGiftCodeLayout.setVisibility(View.GONE);
        }
        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Sets a per-user flag in the "ps_recommendation" preferences, keyed by the cached
        // profile's user id, once this screen has been opened.
        UserProfile userProfile = PrefsStore.loadUserData(getApplicationContext(), "cache_user_profile");
        String isGiftCodeGet = "is_giftcode_get_" + userProfile.getUserId();
        if (!PrefsStore.getBooleanPref(activityContext, "ps_recommendation", isGiftCodeGet)) {
            PrefsStore.putBooleanPref(activityContext, "ps_recommendation", isGiftCodeGet, true);
        }
        giftCode = deal.getSpecialText();
        enterCodeButton = (TextView) findViewById(R.id.tvEnterCode);
        storeCodeInput = (EditText) findViewById(R.id.edtEnterStoreCode);
        AppLogger.debugGalaxyGift("handleBottomSheetGiftCode: tvEnterCode = " + enterCodeButton + " ,edtEnterStoreCode = " + storeCodeInput);
        RelativeLayout RelativeLayoutQrCodeScan = (RelativeLayout) findViewById(R.id.rlQrCodeScan);
        RelativeLayoutQrCodeScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentScan = new Intent(GiftCodeActivity.this, ScanActivity.class);
                // The scan result returns to onActivityResult with this same request code, 300.
                startActivityForResult(intentScan, 300);
            }
        });

        enterCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopLocationUpdates();
            }
        });
        timeRemainText = (TextView) findViewById(R.id.tvTimeRemain);
        timeRemain = deal.getTimeStamp();
        // Shows the starting value at once, because the first tick comes only after timeDelay.
        setTimeRemain(timeRemain);
        // Mirrors the runnable's threshold, so a deal that starts with 62 minutes or less ticks
        // every second from the first tick.
        if (timeRemain <= 3720000L) {
            timeDelay = 1000;
        }
        handler.postDelayed(countdownTask, timeDelay);
        final String code = deal.getSpecialText();
        LinearLayout samsungPayLayout = (LinearLayout) findViewById(R.id.lnSamsungPay);
        // The Samsung Pay shortcut is shown only when Samsung Pay is available
        if (samsungPayLayout != null) {
            if (AppUtils.isSamsungPayAvailable(this.getApplicationContext())) {
                samsungPayLayout.setVisibility(View.VISIBLE);
                samsungPayLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.openSamsungPayFavourites(activityContext);
                    }
                });
            } else {
                // When the wallet check fails, the related gift code section is hidden instead.
                samsungPayGiftCodeLayout.setVisibility(View.GONE);
            }
        }

        giftCodeText = (TextView) findViewById(R.id.tvGiftCode);
        copyCodeButton = (ImageView) findViewById(R.id.imgCopyGiftCodeAction);
        copyCodeButton.setVisibility(View.VISIBLE);

        copyCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the code captured when the screen was created to the system clipboard as
                // plain text.
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activityContext.getSystemService(Context.CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData.newPlainText("label", code);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(activityContext, R.string.copy_to_clipboard, Toast.LENGTH_SHORT).show();
            }
        });
        // show gift code
        giftCodeText.setText(code);

        // Looks the button up again and replaces the listener set earlier with one that does the
        // same.
        enterCodeButton = (TextView) findViewById(R.id.tvEnterCode);

        if (enterCodeButton != null) {
            enterCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopLocationUpdates();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogger.debugGalaxyGift("GiftCodeActivity: onDestroy");
        // Removing the pending tick stops the countdown, and its call to finish, once the activity
        // is destroyed.
        handler.removeCallbacks(countdownTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lets the callbacks in onError tell that the screen is no longer in the foreground.
        isRunning = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        disposables = new rx.subscriptions.CompositeSubscription();
    }

    @Override
    protected void onStop() {
        super.onStop();
        disposables.clear();
    }
}
