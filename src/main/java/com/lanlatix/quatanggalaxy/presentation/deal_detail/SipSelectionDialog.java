/*
 * Shows a dialog with two SIP choices for one deal, then moves the user on to registration or code
 * verification. getInstance must be called first: it keeps one shared instance and overwrites the
 * static context and deal fields on every call, so the last deal passed in is the one used. The
 * recommending choice asks InspirationPresenter to check the number of buyers; through
 * showCheckNumberOfBuyerResult this then opens RefererInfoActivity or shows the returned message.
 * The recommended choice opens VerifySIPCodeActivity when the network is up. The context is held
 * weakly and must be a BaseActivity for the loading-dialog calls.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.data.comment2.GiftCodeStatus;
import com.lanlatix.quatanggalaxy.data.comment2.ReferralDetails;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;
import com.lanlatix.quatanggalaxy.presentation.inspiration.InspirationPresenter;
import com.lanlatix.quatanggalaxy.presentation.inspiration.InspirationView;
import com.lanlatix.quatanggalaxy.presentation.inspiration.register.RefererInfoActivity;
import com.lanlatix.quatanggalaxy.presentation.inspiration.verify.VerifySIPCodeActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SipSelectionDialog implements InspirationView {
    private static SipSelectionDialog instance;
    /**
     * Held weakly so the shared instance does not keep an activity alive; get returns null once
     * that activity has been collected.
     */
    private static WeakReference<Context> context;
    private static String dealTypeId;
    private static String dealNameType;
    private static String dealTypeUrl;

    /**
     * The fields are replaced even when an instance already exists.
     */
    public static SipSelectionDialog getInstance(Context _context, Deal deal) {
        context = new WeakReference<Context>(_context);
        dealTypeId = deal.getDealId();
        dealNameType = deal.getDealName();
        dealTypeUrl = deal.getGuideText();

        if (instance == null) {
            instance = new SipSelectionDialog();
        }
        return instance;
    }

    public void showSelectionDialog() {
        // This local shadows the static field, and the click handlers below capture it.
        final Context context = SipSelectionDialog.context.get();
        // A new presenter is made on each show, and its result comes back through
        // showCheckNumberOfBuyerResult on this object.
        final InspirationPresenter presenter = new InspirationPresenter(context, this);
        Dialog sipDialog = new Dialog(context, R.style.CustomDialog);
        sipDialog.setContentView(R.layout.sip_selection_dialog);
        LinearLayout lnRecommending = (LinearLayout) sipDialog.findViewById(R.id.lnRecommending);
        LinearLayout lnRecommended = (LinearLayout) sipDialog.findViewById(R.id.lnRecommended);

        lnRecommending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialogBuilder builder = new CustomDialogBuilder(context);
                builder.setTitle(R.string.string_sip_notice);
                builder.setMessage(R.string.i_am_recommending_message);
                builder.setNegativeButton(R.string.ignore, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                // context must be a BaseActivity. The loading dialog shown here is closed in
                // showCheckNumberOfBuyerResult.
                builder.setPositiveButton(R.string.agree_and_continue, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((BaseActivity) context).showLoadingDialog();
                        presenter.checkNumberOfBuyer(dealTypeId);
                    }
                });
                builder.create().show();
                // The selection dialog closes once the notice dialog is showing, and the user's
                // choice continues from the notice dialog.
                sipDialog.dismiss();
            }
        });

        lnRecommended.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline, only an error dialog is shown, and the selection dialog stays
                // open.
                if (!AppUtils.isNetworkConnected(context)) {
                    CustomDialogBuilder builder = new CustomDialogBuilder(context);
                    builder.setTitle(R.string.info_is_not_saved);
                    builder.setMessage(R.string.connection_error_for_getting_deal);
                    final Dialog onlineDialog = builder.create();
                    builder.setPositiveButton(R.string.close, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onlineDialog.dismiss();
                        }
                    });
                    onlineDialog.show();
                } else {
                    CustomDialogBuilder builder = new CustomDialogBuilder(context);
                    builder.setTitle(R.string.string_sip_notice);
                    builder.setMessage(R.string.i_am_recommended_message);
                    builder.setNegativeButton(R.string.ignore, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    builder.setPositiveButton(R.string.btn_continue, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The verification screen receives the deal id and the getGuideText
                            // value under these keys.
                            Intent intent = new Intent(context, VerifySIPCodeActivity.class);
                            intent.putExtra("deal_type_id", dealTypeId);
                            intent.putExtra("deal_type_url", dealTypeUrl);
                            context.startActivity(intent);
                        }
                    });
                    builder.create().show();
                    sipDialog.dismiss();
                }

            }
        });
        sipDialog.show();
    }

    /**
     * Only showCheckNumberOfBuyerResult is used by this dialog. The other InspirationView
     * callbacks do nothing here.
     */
    @Override
    public void showRefererHistory(ArrayList<GiftCodeStatus> history, String message, String title) {

    }

    @Override
    public void showCheckNumberOfBuyerResult(boolean success, String message, String title) {
        AppLogger.debugGalaxyGift("showCheckNumberOfBuyerResult: message = " + message + " , title = " + title);
        Context context = SipSelectionDialog.context.get();
        // If the activity has been collected there is nothing to close or start, so the result is
        // dropped.
        if (context == null) {
            return;
        }
        ((BaseActivity) context).dismissLoadingDialog();
        if (success) {
            Intent intent = new Intent(context, RefererInfoActivity.class);
            intent.putExtra("deal_type_id", dealTypeId);
            intent.putExtra("deal_name_type", dealNameType);
            context.startActivity(intent);
        } else {
            // A failure that lacks either a title or a message only closes the loading dialog.
            if (message != null && title != null) {
                CustomDialogBuilder builder = new CustomDialogBuilder(context);
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setNegativeButton(R.string.close, (View.OnClickListener) null);
                builder.create().show();
            }
        }
    }

    @Override
    public void showRegisterResult(boolean success, String message, String title) {

    }

    @Override
    public void showBuyerHistory(ArrayList<ReferralDetails> history, String message, String title) {

    }
}
