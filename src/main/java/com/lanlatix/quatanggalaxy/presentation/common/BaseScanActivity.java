/*
 * Turns a code returned through onActivityResult into a deal lookup. It shows BaseActivity's
 * loading dialog and starts a DealDetailPresenter with itself as the DealDetailListener. On the
 * callback it either opens DealDetailActivity with the deal or shows an event-not-found notice.
 * Both the loaded and the error callbacks close the loading dialog.
 */
package com.lanlatix.quatanggalaxy.presentation.common;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.event.model.AwardResult;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailActivity;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailListener;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailPresenter;

public class BaseScanActivity extends BaseActivity implements DealDetailListener {

    private DealDetailPresenter dealPresenter;

    private void showEventNotFoundDialog() {
        // The loading dialog is dismissed here first, so error paths that come through this method
        // need not dismiss it themselves.
        dismissLoadingDialog();
        CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(this);
        customDialogBuilder.setTitle(R.string.notice);
        customDialogBuilder.setMessage(R.string.event_not_found);

        customDialogBuilder.setRightButton(R.string.string_elite_close, null);
        Dialog dialog = customDialogBuilder.create();

        dialog.show();
    }

    @Override
    public void onDetailError(int statusCode, Throwable error) {
        // The status code and error are not used; any failure is shown as the event not being
        // found.
        showEventNotFoundDialog();
    }

    @Override
    public void onDetailLoaded(Deal deal) {
        dismissLoadingDialog();
        // A null deal is handled the same way as an error.
        if(deal == null) {
            showEventNotFoundDialog();
            return;
        }
        Intent intent = new Intent(this, DealDetailActivity.class);
        intent.putExtra("extra_title", "offers");
        // Passing the Deal as an extra requires it to be Parcelable or Serializable.
        intent.putExtra("extra_deal", deal);
        AppUtils.startActivitySafely(this, intent);
    }

    @Override
    public void onCodesLoaded(AwardResult awardResult) {

    }

    @Override
    public void onUserProfileLoaded(UserProfile userProfile) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 9999 with RESULT_OK is handled. data is read without a null check, so
        // such a result must carry an intent.
        if (requestCode == 9999 && resultCode == RESULT_OK) {
            String code = data.getStringExtra("extra_code");
            AppLogger.debugGalaxyGift("code " + code);
            // A null or empty code shows a toast and starts no lookup.
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(this, R.string.invalid_qrcode, Toast.LENGTH_LONG).show();
            } else {

                // The loading dialog is closed again in onDetailLoaded or onDetailError.
                showLoadingDialog();
                // A new presenter is made for each scanned code and replaces the previous one.
                dealPresenter = new DealDetailPresenter(this, this);
                dealPresenter.loadDealDetail(code, null);
            }
        }
    }
}
