/*
 * Shows the detail page of one deal and moves its get-gift-code button through its states:
 * expired, ready to request, holding a valid code with a countdown, or out of codes. The deal
 * comes from the fragment arguments and is rendered first by onDetailLoaded. Later reloads from
 * DealDetailPresenter come back through the same method, which also decides whether to open
 * GiftCodeActivity. A click passes a chain of gates before it either reloads the detail or asks
 * the presenter for a new code, and the reply in onCodesLoaded triggers another reload. The
 * shouldShowGiftCode flag carries the wish to open the code screen across that round trip, and
 * timeRemain is shared by the countdown Runnable, the click handler and the render code.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail.normal;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.data.model.AppInfo;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.event.model.LinkedApp;
import com.lanlatix.quatanggalaxy.event.model.AwardResult;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.common.ResultSink;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;
import com.lanlatix.quatanggalaxy.presentation.common.UiUtils;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.BaseDealDetailFragment;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailPresenter;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailListener;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.GiftCodeActivity;
import com.lanlatix.quatanggalaxy.presentation.notification.MyFirebaseMessagingService;
import com.lanlatix.quatanggalaxy.presentation.user.imei.ImeiActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class NormalDealDetailFragment extends BaseDealDetailFragment implements DealDetailListener, ViewTreeObserver.OnGlobalLayoutListener {

    private String dealId;
    private DealDetailPresenter presenter;
    /**
     * Set just before a detail reload whose result should open GiftCodeActivity. onDetailLoaded
     * clears it when it opens that screen, so one request opens the screen once.
     */
    private boolean shouldShowGiftCode;
    private Deal deal;
    private Context context;
    private View btnGetGiftCode;
    private TextView tvGetGiftCode, tvRemainCodeToday, tvTimeRemainCode;
    /**
     * Taken from the host activity's intent, not from the fragment arguments. Cleared after the
     * first render so the badge count drops only once per page.
     */
    private boolean isNotificationDeal;
    private ConstraintLayout consGetGiftCode;
    /**
     * Related items whose use flag is 1. checkAwardApps compares them against one of the two lists
     * below.
     */
    private ArrayList<AppInfo> requiredAwardApps;
    /**
     * Attachments are checked when the deal's verification type is 0; gallery links are checked
     * otherwise.
     */
    private ArrayList<AppInfo> primaryAwardAppCodes;
    private ArrayList<AppInfo> secondaryAwardAppCodes;
    private boolean imeiRequired;
    /**
     * Read once from preferences in onViewCreated and not read again in this class.
     */
    private boolean imeiStatus;
    /**
     * Milliseconds left on the code the user already holds; 0 means no valid code is held.
     */
    private long timeRemain = 0;

    /**
     * Starts at one minute and drops to 1000 ms once timeRemain is at most 3,720,000 ms (62
     * minutes). No code in this class raises it again.
     */
    private long timeDelay = 60 * 1000;

    private String giftCode = null;
    /**
     * Posts countdown ticks to the looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler();
    // Counts the remaining time down and refreshes the label until it reaches zero
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick subtracts the delay it has just waited and then picks the next delay.
            // Example: 3,780,000 left with a 60,000 delay becomes 3,720,000, which meets the
            // threshold, so the next tick follows after 1,000 ms and the label updates every
            // second.
            AppLogger.debugGalaxyGift("NormalDealDetailFragment: mTimeRemain = " + timeRemain + " mTimeDelay = " + timeDelay);
            timeRemain -= timeDelay;
            if (timeRemain <= 3720000l) {
                timeDelay = 1000;
            }
            // Clamps the value so the stored timestamp and the label never show a negative time.
            if (timeRemain <= 0) {
                timeRemain = 0;
            }
            // Writes the time back into the deal, so a deal later passed to GiftCodeActivity
            // carries the current remaining time.
            deal.setTimeStamp(timeRemain);
            tvTimeRemainCode.setText(getResources().getString(R.string.time_remain_code_invalid,
                    Utility.formatRemainingTime(getContext(), timeRemain)));
            if (timeRemain > 0) {
                handler.postDelayed(countdownRunnable, timeDelay);
            } else {
                // At zero the button returns to 14dip get-code text, undoing any 12dip shrink from
                // onGlobalLayout, and the remaining-codes line replaces the timer.
                tvGetGiftCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tvGetGiftCode.setText(getString(R.string.get_gift_code));
                showRemainingCodeText();
            }
        }
    };



    /**
     * onViewCreated reads the deal back under this same key, so the fragment needs to be created
     * through this method.
     */
    public static NormalDealDetailFragment newInstance(Deal deal) {
        NormalDealDetailFragment fragment = new NormalDealDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_deal", deal);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Lowers the stored badge count by one, never below zero. It runs on the first render of a
     * notification deal.
     */
    private void updateBadgetCount() {
        int count = MyFirebaseMessagingService.getBadgeCount() ;
        if (count > 0) {
            count--;
        }
        PrefsStore.putIntPref(context, "PREFERENCE_NOTIFICATION_NAME", "PREFERENCE_NOTIFICATION_KEY", count);
        AppLogger.debug("GalaxyGift", "updateBadgetCount " + count);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_normal_deal, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        // The notification flag is read from the host activity's intent, while the deal itself
        // comes from the fragment arguments.
        Intent intent = getActivity().getIntent();
        deal = (Deal) getArguments().getSerializable("extra_deal");
        dealId = deal.getDealId();
        requiredAwardApps = new ArrayList<>();
        primaryAwardAppCodes = new ArrayList<>();
        secondaryAwardAppCodes = new ArrayList<>();
        // Null entries are skipped, and only items with use == 1 become required apps.
        if (deal.getRelatedItems() != null && deal.getRelatedItems().size() > 0) {
            for (LinkedApp awardAppId :

                    deal.getRelatedItems()) {
                if (awardAppId != null && awardAppId.getUse() == 1) {
                    requiredAwardApps.add(new AppInfo(awardAppId.getId(), awardAppId.getName(), awardAppId.getPackageName()));
                }
            }
        }
        secondaryAwardAppCodes = deal.getGalleryLinks();
        primaryAwardAppCodes = deal.getAttachments();
        // The IMEI check is needed when the used-code count is 3 or the deal is time-limited.
        imeiRequired = (deal.getCodeUsedCount() == 3 || deal.isLimitedTime());
        imeiStatus = PrefsStore.getBooleanPref(context, "share_pre_imei", "share_pre_imei_status");

        isNotificationDeal = intent.getBooleanExtra("extra_is_notification_deal", false);

        // Passes this fragment as the listener that receives the presenter's results.
        presenter = new DealDetailPresenter(context, this);

        btnGetGiftCode = view.findViewById(R.id.frGetGiftCode);
        tvGetGiftCode = view.findViewById(R.id.tvGetGiftCode);
        consGetGiftCode = view.findViewById(R.id.consGetGiftCode);
        tvRemainCodeToday = view.findViewById(R.id.tvRemainCodeToday);
        tvTimeRemainCode = view.findViewById(R.id.tvTimeRemainCode);
        btnGetGiftCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gates run in a fixed order: network, device, expiry, IMEI, linked apps. Each
                // failing gate shows its own message and stops there.
                if (!AppUtils.isNetworkConnected(context)) {
                    UiUtils.showMessageDialog(context, R.string.connection_error_for_getting_deal, R.string.notice);
                } else {
                    // Devices without a Samsung camera, as AppUtils reports it, get the
                    // root_device_message dialog.
                    boolean checkGalaxyPhone = AppUtils.hasSamsungCamera(context);
                    if (!checkGalaxyPhone) {
                        UiUtils.showMessageDialog(context, R.string.root_device_message, R.string.information);
                        return;
                    }
                    long currentTime = System.currentTimeMillis();
                    long endTime = deal.getEndTime();
                    // Expiry is checked again at click time because the page can stay open past
                    // the end time. The button is then put in the same expired state that
                    // onDetailLoaded shows.
                    if (currentTime > endTime) {
                        UiUtils.showMessageDialog(context, R.string.timed_out_fetching_code_for_this_event_please_come_back_later, R.string.notice);
                        consGetGiftCode.setBackgroundResource(R.color.red);
                        tvRemainCodeToday.setVisibility(View.GONE);
                        tvTimeRemainCode.setVisibility(View.GONE);
                        tvGetGiftCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        tvGetGiftCode.setText(getResources().getString(R.string.deal_expired_message));
                        btnGetGiftCode.setEnabled(false);
                        return;
                    } else if (imeiRequired && !imeiStatus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                        Intent intent = new Intent(context, ImeiActivity.class);
                        startActivity(intent);

                    }else {
                        // Failing the linked-app check shows the sharing notice instead of
                        // requesting a code.
                        if (checkAwardApps()) {
                            // A positive timeRemain means a code is still valid. Instead of
                            // requesting a new one, the detail is reloaded with the flag set, and
                            // onDetailLoaded then opens GiftCodeActivity.
                            if (timeRemain > 0) {
                                ((BaseActivity) getActivity()).showLoadingDialog();
                                shouldShowGiftCode = true;
                                presenter.loadDealDetail(dealId, "10,0");
                            } else {
                                long now = System.currentTimeMillis();
                                CustomDialogBuilder dialog;
                                // A confirmation is offered only inside the start–end window while
                                // isApplyNow is set. Otherwise the not-yet-time dialog is shown.
                                if (deal != null && now >= deal.getStartTime() && now <= deal.getEndTime() && isApplyNow) {
                                    // The review count serves as the remaining-code type: 3 means
                                    // none left in the deal, 2 means none left today, and any
                                    // other value leads to the confirmation.
                                    int remainingType = deal.getReviewCount();
                                    if (remainingType == 3) {
                                        dialog = new CustomDialogBuilder(context);
                                        dialog.setTitle(R.string.notice);
                                        dialog.setMessage(R.string.no_code_for_this_offer_see_you_again);
                                        dialog.setPositiveButton(R.string.close, null);
                                    } else if (remainingType == 2) {
                                        dialog = new CustomDialogBuilder(context);
                                        dialog.setTitle(R.string.notice);
                                        dialog.setMessage(getString(R.string.no_code_left_for_today_please_read_the_program_information_for_more_detail));
                                        dialog.setPositiveButton(R.string.close, null);
                                    } else {
                                        String title = "";
                                        // The code lifetime is in minutes, as the 24*60 and 60
                                        // limits show.
                                        int duration = deal.getLifeTimeOfCode();
                                        if(duration >=24*60){
                                            int day = duration/(24*60);
                                            int hour =(duration - ( day * 24*60)) /60;
                                            // The plural quantity is the hour count, and the day
                                            // is a format argument. Example: 3000 gives day 2 and
                                            // hour (3000-2880)/60 = 2. For 1500, day is 1 and hour
                                            // is 1, so the single-day form is used.
                                            if(day>1){
                                                title =  getResources().
                                                        getQuantityString(R.plurals.message_confirm_get_code_body_in_day_plurals,hour
                                                                ,day,hour);
                                                AppLogger.debugGalaxyGift("DealDetail => title " + title);
                                            } else if(day == 1){
                                                title = getResources().getQuantityString(R.plurals.message_confirm_get_code_body_in_day_single,hour
                                                       ,hour);
                                                AppLogger.debugGalaxyGift("DealDetail => title 1 " + title);
                                            }
                                        }else if(duration < 60){
                                            title = getResources().
                                                    getQuantityString(R.plurals.message_confirm_get_code_body,duration,duration);
                                        }else{

                                            // Example: 150 gives hour 2 and minute 30, and the
                                            // plural quantity is the minute count.
                                            int hour = duration /60;
                                            int minute = duration - (hour * 60);

                                            AppLogger.debugGalaxyGift("DealDetail => hour "+ hour + " minute " + minute);
                                            if(hour>1){
                                                title =  getResources().
                                                        getQuantityString(R.plurals.message_confirm_get_code_body_in_hours_plurals,minute,hour,minute);
                                                AppLogger.debugGalaxyGift("DealDetail => title " + title);
                                            }else if(hour == 1 ){
                                                title = getResources().getQuantityString(R.plurals.message_confirm_get_code_body_in_hour_single,minute,minute);

                                             AppLogger.debugGalaxyGift("DealDetail => title 1 " + title);}

                                        }

                                        // Cancel only closes the dialog; only OK leads to a
                                        // request.
                                        dialog = new CustomDialogBuilder(context);
                                        dialog.setTitle(R.string.notice);
                                        dialog.setMessage(title);
                                        dialog.setNegativeButton(R.string.btn_cancel, (View.OnClickListener) null);
                                        dialog.setPositiveButton(R.string.btn_ok, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ((BaseActivity) getActivity()).showLoadingDialog();
                                                // Before a code is requested, the server connection
                                                // is checked. On failure the loading dialog is
                                                // dismissed and the connection error is shown. On
                                                // success the presenter's reply arrives in
                                                // onCodesLoaded or onDetailError.
                                                Utility.checkServerConnectionAsync(new ResultSink() {
                                                    @Override
                                                    public <M> void accept(M object) {
                                                        // The sink has to deliver a Boolean, or this cast
                                                        // throws.
                                                        boolean checkRegisteredByRealTime = (Boolean) object;
                                                        if (checkRegisteredByRealTime) {
                                                            presenter.loadGiftCode(dealId, "");
                                                        } else {
                                                            ((BaseActivity) getActivity()).dismissLoadingDialog();
                                                            UiUtils.showMessageDialog(context, R.string.connection_error_for_getting_deal, R.string.notice);
                                                        }
                                                    }
                                                });
                                            }
                                        });
                                    }
                                } else {
                                    dialog = new CustomDialogBuilder(context);
                                    dialog.setTitle(R.string.notice);
                                    dialog.setMessage(getString(R.string.it_is_not_yet_time_to_join_the_program_please_read_the_program_information_for_more_detail));
                                    dialog.setPositiveButton(R.string.close, null);
                                }
                                // Every branch above assigns the dialog, so it is built and shown
                                // once here.
                                dialog.build().show();
                            }
                        } else {
                            UiUtils.showMessageDialog(context, R.string.sharing_notice_message, R.string.notice);
                        }
                    }
                }
            }
        });
        ImageView imgSamsungPay = view.findViewById(R.id.img_samsungpay);
        AppLogger.debugGalaxyGift("NormalDealDetailActivity ==> onCreate: imgSamsungPay = " + imgSamsungPay);
        // The Samsung Pay shortcut appears only when the layout has the image view and AppUtils
        // reports Samsung Pay available.
        if (imgSamsungPay != null && AppUtils.isSamsungPayAvailable(getContext())) {
            Drawable idDrawable = AppUtils.getSamsungPayIcon(getContext());
            imgSamsungPay.setImageDrawable(idDrawable);
            imgSamsungPay.setVisibility(View.VISIBLE);
            imgSamsungPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLogger.debugGalaxyGift("NormalDealDetailActivity ==> onCreate: onClick");
                    AppUtils.openSamsungPayFavourites(context);
                }
            });
        }
        // The first render uses the argument deal directly, before any network call.
        onDetailLoaded(deal);
        // onDetailLoaded may already have posted a tick using the one-minute delay. This step
        // corrects the delay for short remaining times and replaces the pending tick, so only one
        // tick chain runs.
        timeRemain = deal.getTimeStamp();
        if (timeRemain <= 3720000l) {
            timeDelay = 1000;
        }
        if (timeRemain > 0) {
            handler.removeCallbacks(countdownRunnable);
            handler.postDelayed(countdownRunnable, timeDelay);
        }

    }

    @Override
    public void onDetailLoaded(Deal deal) {
        // A null deal leaves the current UI unchanged.
        if (deal == null) {
            AppLogger.debugGalaxyGift("onDetailLoaded deal = null");
            return;
        }
        this.deal = deal;
        AppLogger.debugGalaxyGift("JaneRoe: onDetailLoaded ==> deal provider name = " + deal.getProviderName());

        if (isNotificationDeal) {
            updateBadgetCount();
            isNotificationDeal = false;
        }
        giftCode = deal.getSpecialText();

        btnGetGiftCode.setVisibility(View.VISIBLE);

        long endTime = this.deal.getEndTime();
        long currenTime = System.currentTimeMillis();
        AppLogger.debugGalaxyGift("  endTime = " + endTime + " ,current time = " + currenTime + " ,start time = " + this.deal.getStartTime());
        setDeal(this.deal);
        UserProfile user = PrefsStore.loadUserData(getContext(), "cache_user_profile");
        onProfileMissing(user);

        // The text size is reset to 14dip before the text is chosen, which undoes an earlier 12dip
        // shrink.
        tvGetGiftCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // Uses >=, while the click handler uses >, so at the exact end time the render already
        // shows the deal as expired.
        if (currenTime >= endTime) {
            consGetGiftCode.setBackgroundResource(R.color.red);
            tvRemainCodeToday.setVisibility(View.GONE);
            tvTimeRemainCode.setVisibility(View.GONE);
            tvGetGiftCode.setText(getResources().getString(R.string.deal_expired_message));
            btnGetGiftCode.setEnabled(false);
        } else {
            btnGetGiftCode.setEnabled(true);
            // A timestamp at or below zero means no code is held.
            if (this.deal.getTimeStamp() <= 0) {
                tvGetGiftCode.setGravity(Gravity.CENTER);
                timeRemain = 0;
            } else {
                tvGetGiftCode.setGravity(Gravity.CENTER);
                timeRemain = this.deal.getTimeStamp();
                // Removing callbacks before posting keeps a single tick chain across repeated
                // reloads.
                handler.removeCallbacks(countdownRunnable);
                handler.postDelayed(countdownRunnable, timeDelay);
                AppLogger.debugGalaxyGift("  mUser = " + user + " timeRemaining = " + timeRemain);
                // With a signed-in user and a valid code, the button reads as an already-received
                // code. onGlobalLayout then checks whether that text wraps.
                if (user != null && timeRemain > 0) {
                    if (shouldShowGiftCode) {
                        shouldShowGiftCode = false;
                        handleBottomSheetGiftCode();
                    }
                    tvGetGiftCode.setText(getString(R.string.read_got_offer_code));
                    tvGetGiftCode.getViewTreeObserver().addOnGlobalLayoutListener(this);
                    tvTimeRemainCode.setVisibility(View.VISIBLE);
                    tvRemainCodeToday.setVisibility(View.GONE);
                    tvTimeRemainCode.setText(getResources().getString(R.string.time_remain_code_invalid,
                            Utility.formatRemainingTime(getContext(), timeRemain)));
                } else if (timeRemain <= 0) {
                    tvGetGiftCode.setText(getString(R.string.get_gift_code));
                }
            }
            // When no code is held, the remaining-codes line replaces the timer.
            if (timeRemain <= 0) {
                showRemainingCodeText();
            }

        }
        // With no cached user and a deal not yet expired, this overrides any text chosen above
        // with the get-code text.
        if (user == null) {
            AppLogger.debugGalaxyGift("renderUserInfo null");
            if (currenTime < endTime) {
                tvGetGiftCode.setText(getString(R.string.get_gift_code));
            }
        }
    }

    @Override
    public void onDetailError(int errorCode, Throwable error) {

        AppLogger.debug("GalaxyGift", "getDealDetail: handleError on Normal deal fragment = " +errorCode);
        ((BaseActivity) getActivity()).dismissLoadingDialog();
        if (errorCode == 5) {
            CustomDialogBuilder dialog = new CustomDialogBuilder(context);
            dialog.setTitle(R.string.cant_verify);
            dialog.setMessage(error.getMessage());
            dialog.setNeutralButton(R.string.close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            Dialog alert = dialog.build();
            alert.show();

        } else if (errorCode == 401) {
            ((BaseActivity) getActivity()).openMainAfterDuplicateLogin();
        }else if(error!=null && !TextUtils.isEmpty(error.getMessage()) && error.getMessage().equals("timeout")){
            // The button stays disabled until a later onDetailLoaded of a deal that has not
            // ended enables it again.
            btnGetGiftCode.setEnabled(false);
            btnGetGiftCode.setBackgroundColor(getResources().getColor(R.color.start_dim));
            Toast.makeText(context,R.string.connection_timeout,Toast.LENGTH_SHORT).show();
        } else if (errorCode == 506) {
            CustomDialogBuilder dialog = new CustomDialogBuilder(context);
            dialog.setTitle(R.string.notice);
            dialog.setMessage(getString(R.string.you_have_no_turn_for_getting_gift_code_for_this_deal_today));
            dialog.setPositiveButton(R.string.close, null);

            Dialog alert = dialog.build();
            alert.show();
        } else {
            // An error with an empty message only dismisses the loading dialog.
            if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                CustomDialogBuilder dialog = new CustomDialogBuilder(context);
                dialog.setTitle(R.string.notice);
                dialog.setMessage(error.getMessage());
                dialog.setPositiveButton(R.string.close, null);
                final Dialog alert = dialog.build();
                // For code 2, closing the dialog also finishes the host activity.
                if (errorCode == 2) {
                    alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            ((BaseActivity) getActivity()).finish();
                        }
                    });
                }
                alert.show();
            }

        }
    }

    /**
     * Returns true when no app is required. Otherwise every required id must appear in the chosen
     * list. Example: required {5, 7} against {5, 7, 9} gives true, against {5} gives false at 7,
     * and against an empty list gives false.
     */
    private boolean checkAwardApps() {
        if (requiredAwardApps.size() == 0) {
            // No award app specified
            return true;
        } else {
            // have award apps
            ArrayList<AppInfo> awardAppFull = new ArrayList<>();
            if (deal.getTypeVerificationCode() == 0) {
                awardAppFull = primaryAwardAppCodes;
            } else {
                awardAppFull = secondaryAwardAppCodes;

            }

            if (awardAppFull.size() == 0) {
                // One or more award app invalid. Return false
                return false;
            } else {
                // user input award app code must be in award app full list
                for (AppInfo appCodeInput : requiredAwardApps) {
                    boolean isValid = false;
                    for (AppInfo appCode : awardAppFull) {
                        // Apps are matched by id only; names and packages are ignored.
                        if (appCodeInput.getId() == appCode.getId()) {
                            isValid = true;
                            break;
                        }
                    }
                    if (!isValid) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Swaps the timer line for the remaining-codes line.
     */
    private void showRemainingCodeText() {
        tvRemainCodeToday.setVisibility(View.VISIBLE);
        tvTimeRemainCode.setVisibility(View.GONE);
        // The review count is passed as the code type and the code-getting type as the count,
        // matching the parameter order below.
        renderRemainingCodeTodayText(deal.getReviewCount(), deal.getTypeGettingCode());
    }

    private void renderRemainingCodeTodayText(int remainingGiftCodeType, int remainingTodayCode) {
        AppLogger.debugGalaxyGift("DealDetailActivity : renderRemainingCodeTodayText : remainingTodayCode = "
                + remainingTodayCode + " ,remainingGiftCodeType = " + remainingGiftCodeType);

        long now = Calendar.getInstance().getTimeInMillis();
        if (now >= deal.getStartTime() && now <= deal.getEndTime()) {
            // Type 3 shows the none-left text even when isApplyNow is false. Types outside 0–4
            // leave the previous text in place.
            if (remainingGiftCodeType == 3) {
                tvRemainCodeToday.setText(R.string.no_codes_remaining_in_this_deal);
            } else if (isApplyNow) {
                if (remainingGiftCodeType == 0) {
                    tvRemainCodeToday.setText(getResources().getQuantityString(R.plurals.body_codes_remaining_today,
                            remainingTodayCode, remainingTodayCode));
                } else if (remainingGiftCodeType == 1) {
                    tvRemainCodeToday.setText(getResources().getQuantityString(R.plurals.body_codes_remaining_in_this_deal,
                            remainingTodayCode, remainingTodayCode));
                } else if (remainingGiftCodeType == 2) {
                    tvRemainCodeToday.setText(R.string.no_codes_remaining_today);
                } else if (remainingGiftCodeType == 4) {
                    // Type 4 hides the line, even though showRemainingCodeText has just made it
                    // visible.
                    tvRemainCodeToday.setVisibility(View.GONE);
                }
            } else {
                tvRemainCodeToday.setText(R.string.invalid_get_gift_code_time);
            }
        } else {
            // Outside the deal window, deals for which isDealTypeTen is true show the
            // registration-time text instead.
            if (isDealTypeTen()) {
                tvRemainCodeToday.setText(R.string.invalid_register_time);
            } else {
                tvRemainCodeToday.setText(R.string.invalid_get_gift_code_time);
            }
        }
    }

    private void handleBottomSheetGiftCode() {
        String provider = deal.getProviderName();
        if (!TextUtils.isEmpty(provider))
            provider.trim();
        // The deal passed on carries the received code in its special text (set in onCodesLoaded)
        // and the countdown's latest timestamp.
        Intent intent = new Intent(context, GiftCodeActivity.class);
        intent.putExtra("extra_deal", deal);

        AppLogger.debugGalaxyGift("handleBottomSheetGiftCode");
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick so none runs after the fragment is destroyed.
        handler.removeCallbacks(countdownRunnable);
    }

    @Override
    public void onGlobalLayout() {
        if (tvGetGiftCode != null) {
            // The listener removes itself first, so it acts once per registration. It shrinks the
            // text to 12dip when the text wraps onto two or more lines.
            tvGetGiftCode.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if (tvGetGiftCode.getLineCount() >= 2) {
                tvGetGiftCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            }
        }
    }

    @Override
    public void onCodesLoaded(AwardResult awardResult) {
        AppLogger.debugGalaxyGift("renderGiftCode: giftCode :  " + awardResult);
        shouldShowGiftCode = true;
        // Takes the first code, so the reply must hold at least one. The code is stored in the
        // deal's special text.
        giftCode = awardResult.getCode().get(0);
        deal.setSpecialText(giftCode);
        // The flag set above makes the reloaded onDetailLoaded open GiftCodeActivity.
        presenter.loadDealDetail(dealId, "10,0");
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * This page reads the signed-in user from the cached profile when it renders, and asks the
     * presenter for none.
     */
    @Override
    public void onUserProfileLoaded(UserProfile result) {
    }
}
