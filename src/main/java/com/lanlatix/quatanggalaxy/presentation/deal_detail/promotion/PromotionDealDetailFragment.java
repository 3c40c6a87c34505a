/*
 * Shows the details of a promotion deal passed in through fragment arguments. onViewCreated builds
 * a DealDetailPresenter and hands the argument deal straight to onDetailLoaded, which asks the
 * presenter for user info; the deal is drawn with setDeal only when onUserProfileLoaded answers. A
 * code from onCodesLoaded replaces the deal's special text before that redraw. The started flag
 * follows onStart and onStop so that error dialogs appear only while the fragment is started, and
 * a deal opened from a notification lowers the stored badge count.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail.promotion;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.event.model.AwardResult;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.BaseDealDetailFragment;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailListener;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailPresenter;
import com.lanlatix.quatanggalaxy.presentation.notification.MyFirebaseMessagingService;

public class PromotionDealDetailFragment extends BaseDealDetailFragment implements DealDetailListener {
  /**
   * Created in onViewCreated; all presenter callbacks arrive after that.
   */
  private DealDetailPresenter presenter;
  private Deal deal;
  /**
   * Captured in onViewCreated and null before it.
   */
  private Context context;
  private String couponCode = null;
  private boolean started;
  /**
   * Read from the host activity's intent "extra_is_notification_deal" flag, false when absent.
   */
  private boolean fromNotification;

  /**
   * The deal is stored under "extra_deal" and read back in onViewCreated, so fragments built
   * without this method have no deal.
   */
  public static PromotionDealDetailFragment newInstance(Deal deal) {
    PromotionDealDetailFragment instance = new PromotionDealDetailFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("extra_deal", deal);
    instance.setArguments(bundle);
    return instance;
  }

  @Override
  public void onDetailError(int resultCode, Throwable error) {
    // Result code 5 always shows the "cant_verify" dialog; this path calls error.getMessage with
    // no null check, so error must be non-null.
    if (resultCode == 5) {
      CustomDialogBuilder builder = new CustomDialogBuilder(context);
      builder.setTitle(R.string.cant_verify);
      builder.setMessage(error.getMessage());
      builder.setMiddleButton(R.string.close, new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
      });
      builder.create().show();
      ((BaseActivity) getActivity()).dismissLoadingDialog();
    } else {
      // A "timeout" message only shows a toast and leaves the loading dialog on screen.
      if (error != null && !TextUtils.isEmpty(error.getMessage()) && "timeout".equals(error.getMessage())) {
        Toast.makeText(context, R.string.connection_timeout, Toast.LENGTH_SHORT).show();
      } else {
        ((BaseActivity) getActivity()).dismissLoadingDialog();
        // The dialog is skipped after onStop and when the error carries no message.
        if (error != null && !TextUtils.isEmpty(error.getMessage()) && started) {
          CustomDialogBuilder builder = new CustomDialogBuilder(context);
          builder.setTitle(R.string.notice);
          builder.setMessage(error.getMessage());
          builder.setRightButton(R.string.close, null);
          Dialog dialog = builder.create();

          // For result code 2 the host activity is closed once the dialog is dismissed.
          if (resultCode == 2) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
              @Override
              public void onDismiss(DialogInterface dialog) {
                ((BaseActivity) getActivity()).finish();
              }
            });
          }

          dialog.show();
        }
      }
    }
  }

  @Override
  public void onDetailLoaded(Deal deal) {
    // User info is requested even for a null deal, so onUserProfileLoaded still runs.
    presenter.loadUserInfo();
    if (deal == null) {
      AppLogger.debugGalaxyGift("renderDealDetail deal = null");
    } else {
      this.deal = deal;
      AppLogger.debugGalaxyGift("renderDealDetail ==> deal provider name = " + deal.getProviderName());
      // Example: a badge count of 3 is stored as 2, while 0 stays 0, so the stored count never
      // goes below zero.
      if (fromNotification) {
        int notifyCount = MyFirebaseMessagingService.getBadgeCount();
        if (notifyCount > 0) {
          notifyCount--;
        }
        PrefsStore.putIntPref(context, "PREFERENCE_NOTIFICATION_NAME", "PREFERENCE_NOTIFICATION_KEY", notifyCount);
        AppLogger.debug("GalaxyGift", "updateBadgetCount " + notifyCount);
      }
      // Starts as the deal's own special text; onCodesLoaded may replace it.
      couponCode = deal.getSpecialText();
    }
  }

  @Override
  public void onCodesLoaded(AwardResult awardResult) {
    AppLogger.debugGalaxyGift("renderGiftCode: giftCode :  " + awardResult);
    // Only the first code is used, so the list must hold at least one. It is written back into the
    // deal so that setDeal in onUserProfileLoaded shows it.
    couponCode = awardResult.getCode().get(0);
    deal.setSpecialText(couponCode);
  }

  /**
   * Drawing waits for the profile, so the deal shown includes any code written into it earlier.
   */
  @Override
  public void onUserProfileLoaded(UserProfile profile) {
    setDeal(deal);
    onProfileMissing(profile);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.activity_promotion_deal_detail, container, false);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Cleared in onStop; onDetailError checks it before showing a dialog.
    started = true;
  }

  @Override
  public void onStop() {
    super.onStop();
    started = false;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    AppLogger.debugGalaxyGift("PromotionDealDetailFragment ==> onViewCreated");
    context = getContext();

    Intent intent = getActivity().getIntent();
    // getArguments must hold "extra_deal", as newInstance sets.
    deal = (Deal) getArguments().getSerializable("extra_deal");
    fromNotification = intent.getBooleanExtra("extra_is_notification_deal", false);

    presenter = new DealDetailPresenter(context, this);
    // The deal from the arguments is shown directly, with no separate detail request in this
    // method.
    onDetailLoaded(deal);
  }
}
