/*
 * Screen that shows one deal. onCreate works out the deal id from the intent, and every onResume
 * checks the network and server before asking DealDetailPresenter for the deal. onDetailLoaded
 * then swaps in a detail fragment picked by a numeric field of the deal. The info string sent with
 * each request starts from the entry path and becomes 10,0 after the first request. Errors from
 * the presenter and from EventBus DataResult events become toasts or dialogs. When loading fails
 * before any content is shown, a no-network layout offers a tap to retry.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.GiftLogger;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.common.ResultSink;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.data.model2.DeviceInfo;
import com.lanlatix.quatanggalaxy.cache.DataResult;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.data.model.ProviderFormData;
import com.lanlatix.quatanggalaxy.event.model.AwardResult;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.presentation.bank_installment.BankInstallmentDealFragment;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.app.AppDealDetailFragment;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.code.CodeDealDetailFragment;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.normal.NormalDealDetailFragment;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.promotion.PromotionDealDetailFragment;
import com.lanlatix.quatanggalaxy.presentation.user.imei.ImeiPresenter;
import com.lanlatix.quatanggalaxy.presentation.user.imei.ImeiView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Detail Deal Activity
 */
public class BaseDealDetailActivity extends BaseActivity implements DealDetailListener, ImeiView {
    private FrameLayout fragmentContainer;
    private Deal deal;
    private String dealId;

    private DealDetailPresenter dealPresenter;
    private CustomDialogBuilder errorDialog;
    private CustomDialogBuilder connectionDialog;
    private LinearLayout noNetworkLayout;
    /**
     * Holds the async server checks; cleared in onDestroy so a pending check no longer calls back.
     */
    private rx.subscriptions.CompositeSubscription subscription;
    /**
     * Null until a deal has been shown. The connection dialog's close button uses it to decide
     * whether to show the retry layout.
     */
    private Fragment currentFragment;
    /**
     * Sent with every loadDealDetail request; each entry path sets its own value.
     */
    private String info;
    private ImeiPresenter imeiPresenter;

    /**
     * Dismisses and drops the connection dialog, so the next showConnectionErrorDialog builds a
     * fresh one.
     */
    public void stopLocationUpdates() {
        if (connectionDialog != null) {
            connectionDialog.dismiss();
            connectionDialog = null;
        }
    }

    /**
     * Runs on every resume and on taps of the no-network layout. The loading dialog is shown
     * before any check so that it also covers the offline case, where showConnectionErrorDialog
     * dismisses it again.
     */
    private void loadDealDetail() {
        AppLogger.debug("BaseDealDetailActivity", "loadDealDetail");

        showLoadingDialog();
        noNetworkLayout.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.VISIBLE);

        if (!AppUtils.isNetworkEnabled2(this)) {
            showConnectionErrorDialog();
            return;
        }

        subscription.add(Utility.checkServerConnectionAsync(new ResultSink() {
            @Override
            public <M> void accept(M m) {

                boolean isNetOK = (boolean) m;
                if (isNetOK) {
                    showLoadingDialog();
                    // Closes any connection dialog left from an earlier failed attempt before the
                    // request starts.
                    stopLocationUpdates();
                    boolean status = PrefsStore.getBooleanPref(activityContext, "share_pre_imei", "share_pre_imei_status");
                    // The stored status becomes true only in onDeviceInfo. On Android 10 and
                    // later, device info is therefore requested on each load until an IMEI has
                    // been saved.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !status) {
                        imeiPresenter.loadDeviceInfo();
                    }

                    AppLogger.debug("BaseDealDetailActivity", "loadDealDetail isNetOK = true");
                    dealPresenter.loadDealDetail(dealId, info);

                    // Later reloads, such as the next onResume, send 10,0 instead of the entry
                    // value.
                    info = "10,0";
                } else {
                    showConnectionErrorDialog();
                }
            }
        }));
    }

    /**
     * commitAllowingStateLoss lets the swap go through when the async result arrives after state
     * was saved, where commit would throw. The back stack entry is never popped by back, because
     * onBackPressed finishes the activity.
     */
    public static void replaceFragment(FragmentTransaction transaction, Fragment fragment) {
        transaction.replace(R.id.fragmentContent, fragment);
        transaction.addToBackStack((String) null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void showConnectionErrorDialog() {

        dismissLoadingDialog();

        // At most one connection dialog is shown at a time.
        if (connectionDialog != null && connectionDialog.isShowing()) {
            GiftLogger.logDebugWithValue("BaseDealDetailActivity", "customDialogBuilder is showing");
            return;
        }

        // isRunning is cleared in onPause, so no dialog is built while the screen is paused.
        if (isRunning) {
            CustomDialogBuilder cdb = new CustomDialogBuilder(activityContext);
            cdb.setTitle(R.string.notice);
            cdb.setMessage(R.string.connection_error_for_getting_deal);
            cdb.setNeutralButton(R.string.close, v -> {
                // When a deal is already on screen, closing the dialog leaves it visible instead
                // of showing the retry layout.
                if (currentFragment == null) {
                    // No content yet, show the no network layout
                    noNetworkLayout.setVisibility(View.VISIBLE);
                    fragmentContainer.setVisibility(View.GONE);
                }
            });
            connectionDialog = cdb;
            connectionDialog.create().show();
        }
    }

    @Override
    public void onDetailLoaded(Deal deal) {
        this.deal = deal;
        // The fragment type comes from getCodeUsedCount: 2 or 3 give the code screen, 9 the app
        // screen, 11 promotion, 20 bank installment, and any other value the normal screen.
        int dealType = deal.getCodeUsedCount();
        AppLogger.debugGalaxyGift("BaseDealDetailActivity: dealTypeId = " + dealType);
        FragmentManager fragmentManager = getSupportFragmentManager();
        switch (dealType) {
            case 2:
            case 3:
                currentFragment = CodeDealDetailFragment.newInstance(deal);
                break;
            case 9:
                currentFragment = AppDealDetailFragment.newInstance(deal);
                break;
            case 11:
                currentFragment = PromotionDealDetailFragment.newInstance(deal);
                break;
            case 20:
                currentFragment = BankInstallmentDealFragment.newInstance(deal);
                break;
            default:
                currentFragment = NormalDealDetailFragment.newInstance(deal);
                break;
        }

        // Each load, including the one on every resume, replaces the fragment with a new instance.
        replaceFragment(fragmentManager.beginTransaction(), currentFragment);
    }

    @Override
    public void onCodesLoaded(AwardResult codes) {

    }

    @Override
    public void onDeviceInfo(DeviceInfo deviceInfo) {
        // Only a non-null IMEI marks the status, so a failed fetch is retried on the next load.
        if (deviceInfo != null && deviceInfo.getImei() != null) {
            PrefsStore.putBooleanPref(this, "share_pre_imei", "share_pre_imei_status", true);
            PrefsStore.putStringPref(this, "share_pre_imei", "share_pre_imei_value", deviceInfo.getImei());
        }
    }

    @Override
    public void onDetailError(int type, Throwable throwable) {
        dismissLoadingDialog();

        // Checks run in order. A timeout message shows only a toast, 401 leaves for the main
        // screen, and 101 shows the connection dialog. Anything else shows its message when there
        // is one and the screen is running. Errors with no message end with only the loading
        // dialog dismissed.
        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage()) && "timeout".equals(throwable.getMessage())) {
            Toast.makeText(this, R.string.connection_timeout, Toast.LENGTH_SHORT).show();
            return;
        }

        if (type == 401) {
            // Bearer expire or duplicate
            dismissLoadingDialog();
            openMainAfterDuplicateLogin();
            return;
        }
        if (type == 101) {
            dismissLoadingDialog();
            showConnectionErrorDialog();
            return;
        }
        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage()) && isRunning) {
            // An error dialog that is still showing suppresses new ones.
            if (errorDialog == null || !errorDialog.isShowing()) {
                CustomDialogBuilder cdb = new CustomDialogBuilder(this);
                cdb.setTitle(R.string.notice);
                cdb.setMessage(throwable.getMessage());
                cdb.setNeutralButton(R.string.close, null);
                errorDialog = cdb;
                Dialog dialog = errorDialog.create();

                if (type == 2) {
                    // Close the screen once the error is dismissed
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                }
                dialog.show();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back always finishes the screen, bypassing the fragment back stack.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_deal_detail);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                // Content is laid out behind a transparent status bar.
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        fragmentContainer = findViewById(R.id.fragmentContent);
        noNetworkLayout = findViewById(R.id.lnNoNetwork);
        subscription = new rx.subscriptions.CompositeSubscription();

        dealPresenter = new DealDetailPresenter(this, this);
        imeiPresenter = new ImeiPresenter(this, this);

        Intent newIntent = getIntent();
        Uri data = newIntent.getData();
        deal = (Deal) newIntent.getSerializableExtra("extra_deal");
        // Id precedence: a serialized deal first, then the id query parameter of a link, then the
        // extra_deal_id extra.
        if (deal != null) {
            dealId = deal.getDealId();
        } else {
            dealId = data != null ? data.getQueryParameter("id") : newIntent.getStringExtra("extra_deal_id");
        }

        AppLogger.debugGalaxyGift("BaseDealDetailActivity => data = " + data + ", mDealId = " + dealId);

        //region update the notification entry of this deal in shared preferences
        boolean isNotificationDeal = newIntent.getBooleanExtra("extra_is_notification_deal", false);
        if (isNotificationDeal) {
            List<ProviderFormData> dealArrayList = PrefsStore.getItemList(BaseDealDetailActivity.this,
                    "shared_pref_notifi_list", "shared_pref_notifi_list_value"
            );
            if (dealArrayList != null) {
                // Only the first entry whose name equals dealId is marked active. Removing and
                // re-adding it at index i keeps the list order before the list is written back.
                for (int i = 0; i < dealArrayList.size(); i++) {
                    ProviderFormData item = dealArrayList.get(i);
                    if (item != null) {
                        if (!TextUtils.isEmpty(item.getName())) {
                            if (item.getName().equals(dealId)) {
                                item.setActive(true);
                                dealArrayList.remove(i);
                                dealArrayList.add(i, item);
                                break;
                            }
                        }
                    }
                }
            }
            PrefsStore.removePrefKey(this, "shared_pref_notifi_list", "shared_pref_notifi_list_value");
            PrefsStore.putItemList(this, "shared_pref_notifi_list",
                    "shared_pref_notifi_list_value", dealArrayList);
        }
        //endregion

        info = (data == null) ? newIntent.getStringExtra("info") : "18,0";

        // A recreated activity sends 10,0, the same value used for reloads.
        if (savedInstanceState != null) {
            info = "10,0";
        }

        // Tapping the no-network layout retries the whole load.
        noNetworkLayout.setOnClickListener(view -> loadDealDetail());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            // Unsubscribes pending server checks so their callbacks no longer run.
            subscription.clear();
        }
    }

    /**
     * Delivered on the main thread only while registered, between onStart and onStop. Codes 5 and
     * 100 show the event's data as a message, each with its own title and button. If the data is
     * network, the connection dialog opens instead. Other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataResult apiResponse) {
        GiftLogger.logDebugWithValue("BaseDealDetailActivity", "code = " + apiResponse.getCode());
        switch (apiResponse.getCode()) {
            case 5:
                if (!apiResponse.getData().toString().equals("network")) {
                    CustomDialogBuilder cdb = new CustomDialogBuilder(BaseDealDetailActivity.this);
                    cdb.setTitle(R.string.cant_verify);
                    cdb.setMessage(apiResponse.getData().toString());
                    cdb.setNegativeButton(R.string.close, v -> {
                    });
                    cdb.create().show();
                    break;
                }
                showConnectionErrorDialog();
                break;
            case 100:
                if (!apiResponse.getData().toString().equals("network")) {
                    CustomDialogBuilder cdb = new CustomDialogBuilder(BaseDealDetailActivity.this);
                    cdb.setTitle(R.string.notice);
                    cdb.setMessage(apiResponse.getData().toString());
                    cdb.setNeutralButton(R.string.close, null);
                    cdb.create().show();
                    break;
                }
                showConnectionErrorDialog();
                break;
        }
    }

    /**
     * Only updates dealId and info; the load itself happens in the onResume that follows. A
     * notification extra takes priority over link data, and an intent with neither keeps the
     * current deal.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        //region ==> in case receiving Push Notification or opening a new Deal details screen from a link

        boolean isNotificationDeal = intent.getBooleanExtra("extra_is_notification_deal", false);
        Uri data = intent.getData();
        AppLogger.debugGalaxyGift("onNewIntent : isNotificationDeal = " + isNotificationDeal + ", data = " + data);
        if (isNotificationDeal) {
            // Push Notification
            dealId = intent.getStringExtra("extra_deal_id");
            info = "62,0";

        } else if (data != null) {
            // Opened from a link
            dealId = data.getQueryParameter("id");
            info = "18,0";
        }
        //endregion
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing dialogs and clearing isRunning here keeps the error handlers from opening
        // dialogs while the screen is paused.
        dismissLoadingDialog();
        stopLocationUpdates();
        isRunning = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads the deal, including a return from another screen.
        loadDealDetail();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super drops everything it saved, so no fragment or view state is restored
        // when the activity is recreated.
        outState.clear();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with onStop, so DataResult events arrive only while the screen is
        // visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onUserProfileLoaded(UserProfile userProfile) {

    }

    @Override
    public void onError4(Throwable throwable) {
    }

    @Override
    public void onImeiSent(int status) {

    }
}
