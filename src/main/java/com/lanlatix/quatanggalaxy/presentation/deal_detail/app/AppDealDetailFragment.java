/*
 * Shows an app-type deal and drives its single get-gift-code button through a round trip with
 * DealDetailPresenter. onViewCreated reads the deal from the arguments, wires the views and
 * renders it at once through onDetailLoaded, which asks the presenter for the user profile;
 * onUserProfileLoaded then sets the button's text, colour and enabled state from the deal's end
 * time, time stamp and code-used count. A click runs through login, expiry, IMEI and availability
 * checks, then a confirm dialog, a server check and presenter.loadGiftCode. onCodesLoaded sets
 * waitingForGiftCode and reloads the deal, and the next onUserProfileLoaded opens
 * GiftCodeActivity. currentDeal, timeRemaining and waitingForGiftCode are shared across these
 * callbacks, so their order matters.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.common.ResultSink;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.event.model.AwardResult;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;
import com.lanlatix.quatanggalaxy.presentation.common.UiUtils;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.BaseDealDetailFragment;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailListener;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailPresenter;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.GiftCodeActivity;
import com.lanlatix.quatanggalaxy.presentation.notification.MyFirebaseMessagingService;
import com.lanlatix.quatanggalaxy.presentation.user.imei.ImeiActivity;

import java.util.Calendar;

/**
 * <div>Hiển thị chi tiết deal và cập nhật thông tin deal sau khi nhận giftcode</div>
 */
public class AppDealDetailFragment extends BaseDealDetailFragment
        implements DealDetailListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Built in onViewCreated with this fragment as its listener, so every request made through it
     * reports back to the DealDetailListener methods below.
     */
    private DealDetailPresenter presenter;
    /**
     * Set from getContext() in onViewCreated and cast to BaseActivity for loading dialogs, the
     * package manager and finish().
     */
    private Context context;
    /**
     * Stays 0 until onUserProfileLoaded copies a positive deal time stamp into it, and the click
     * handler branches on it.
     */
    private long timeRemaining = 0;
    /**
     * Starts as the deal from the arguments and is replaced by each non-null deal passed to
     * onDetailLoaded; a null argument would fail at once, because dealId is read from it.
     */
    private Deal currentDeal;
    /**
     * dealId is fixed in onViewCreated and sent on every reload; giftCode mirrors the deal's
     * special text and is written by onDetailLoaded and onCodesLoaded.
     */
    private String dealId,giftCode = null;
    /**
     * Read from the host intent extra, default false; when true, onDetailLoaded lowers the stored
     * notification badge count.
     */
    private boolean isNotificationDeal;

    private TextView getGiftCodeText;
    private TextView remainCodeTodayText;
    private View getGiftCodeFrame;
    private RelativeLayout getGiftCodeLayout;
    private LinearLayout downloadAppLayout;

    private boolean waitingForGiftCode; // used to handle code received event

    /**
     * isShareRequired is fixed in onViewCreated from the deal; isImeiShared mirrors a stored
     * preference, and together they gate the IMEI screen on a click.
     */
    private boolean isShareRequired;
    private boolean isImeiShared;

    /**
     * The framework recreates fragments through this constructor, so the deal has to come through
     * the arguments set in newInstance rather than through constructor parameters.
     */
    public AppDealDetailFragment() {
        // Required empty public constructor
    }

    /**
     * @param errorCode: 506 : khong con luot lay code cho su kien nay trong ngay
     * <br><p> code == 5 : Loi khong kiem tra duoc thong tin thiet bij cua user
     */
    @Override
    public void onDetailError(int errorCode, Throwable throwable) {
        // Code 5 is tested first, whatever the throwable, and its message is read without a null
        // check, so callers reporting code 5 must pass a throwable; the loading dialog is
        // dismissed after the dialog is shown.
        if(errorCode == 5) {
            CustomDialogBuilder builder = new CustomDialogBuilder(context);
            builder.setTitle(R.string.cant_verify);
            builder.setMessage(throwable.getMessage());
            builder.setMiddleButton(R.string.close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            builder.create().show();
            ((BaseActivity)context).dismissLoadingDialog();
        }else if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())
                && "timeout".equals(throwable.getMessage())) {

            // The button is dimmed after a timeout but stays enabled so the request can be made
            // again.
            ((BaseActivity) context).dismissLoadingDialog();
            getGiftCodeFrame.setEnabled(true);
            getGiftCodeFrame.setBackgroundColor(getResources().getColor(R.color.start_dim));

            // show error loading
            Toast.makeText(context, R.string.connection_timeout, Toast.LENGTH_SHORT).show();

        } else {
            ((BaseActivity) context).dismissLoadingDialog();
            // Reached only when the code is not 5 and the message is not exactly "timeout". When
            // the code is not 506 or 401 and the throwable is null or has an empty message, only
            // the loading dialog is dismissed and nothing is shown.
            if (errorCode == 506) {
                CustomDialogBuilder errorBuilder = new CustomDialogBuilder(context);
                errorBuilder.setTitle(R.string.notice);
                errorBuilder.setMessage(getString(R.string.you_have_no_turn_for_getting_gift_code_for_this_deal_today));
                errorBuilder.setRightButton(R.string.close, null);
                errorBuilder.create().show();
            } else if (errorCode == 401) {
                // Duplicate login
                ((BaseActivity) getActivity()).openMainAfterDuplicateLogin();
            } else if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                CustomDialogBuilder builder = new CustomDialogBuilder(context);
                builder.setTitle(R.string.notice);
                builder.setMessage(throwable.getMessage());
                builder.setRightButton(R.string.close, null);
                Dialog errorDialog = builder.create();
                // For code 2, closing the error dialog also finishes the host activity, so the
                // user leaves this screen.
                if (errorCode == 2) {
                    errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            ((BaseActivity) context).finish();
                        }
                    });
                }
                errorDialog.show();
            }
        }
    }

    /**
     * Renders the parts that depend only on the deal (download row, badge count, stored code); the
     * button itself is finished later, in onUserProfileLoaded.
     */
    @Override
    public void onDetailLoaded(Deal deal) {
        // Requested before the null check, so onUserProfileLoaded can still run after a null deal. It
        // then works on the currentDeal kept from before.
        presenter.loadUserInfo();

        if (deal == null) {
            AppLogger.debugGalaxyGift("renderDealDetail deal = null");
            return;
        } else {
            currentDeal = deal;
            AppLogger.debugGalaxyGift("renderDealDetail ==> deal provider name = "+currentDeal.getProviderName());
        }
        // lay duong dan de tai app
        int codeUsedCount = currentDeal.getCodeUsedCount();
        // Count 3 gives a download row that opens the app or its store page; count 2 shows the row
        // and relabels the button as a download. Any other count leaves both as they are.
        if (3 == codeUsedCount) {
            downloadAppLayout.setVisibility(View.VISIBLE);
            downloadAppLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The URL is read at click time, not when the listener is set, so a deal
                    // replaced by a later reload supplies the current link.
                    String url = currentDeal.getAppDownloadLink();

                    AppLogger.debugGalaxyGift("AppDealDetailFragment ==> onCreate: onClick : url = " + url);
                    if (TextUtils.isEmpty(url)) {
                        UiUtils.showInfoDialog(context, R.string.invalid_download_app_link, null);

                    } else if (URLUtil.isValidUrl(url)) {
                        Uri uri = Uri.parse(url);
                        // The package name comes from a query parameter whose name depends on the
                        // store host: "appId" for the one host checked here, "id" otherwise. For
                        // example, a link ending in ?id=x gives x.
                        String params = (url.startsWith("http://apps.samsung.com")) ? "appId" : "id";
                        String packageName = uri.getQueryParameter(params);
                        // An installed app is launched directly; otherwise the link itself is
                        // opened with ACTION_VIEW.
                        Intent rcvApp = ((BaseActivity) context).getPackageManager().getLaunchIntentForPackage(packageName);
                        if (rcvApp != null) {
                            startActivity(rcvApp);
                        } else {
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }
                    } else {
                        UiUtils.showInfoDialog(context, R.string.invalid_url_download_link, null);
                    }
                }
            });
        } else if (2 == codeUsedCount) {
            downloadAppLayout.setVisibility(View.VISIBLE);
            getGiftCodeText.setText(getString(R.string.application_download));
        }
        // set notification count for main activity
        if(isNotificationDeal){
            int mNotificationCount = MyFirebaseMessagingService.getBadgeCount();
            // Lowers the count by one without going below zero: 3 becomes 2, and 0 stays 0. The
            // result is written to the preferences store.
            mNotificationCount = (mNotificationCount > 0) ? mNotificationCount-1 : mNotificationCount;
            PrefsStore.putIntPref(context, "PREFERENCE_NOTIFICATION_NAME", "PREFERENCE_NOTIFICATION_KEY",
                    mNotificationCount);
            AppLogger.debug("GalaxyGift","updateBadgetCount "+mNotificationCount);
        }
        // Keeps giftCode in step with the special text, which onCodesLoaded fills with the code
        // just received.
        giftCode = currentDeal.getSpecialText();
    }

    @Override
    public void onCodesLoaded(AwardResult code) {
        AppLogger.debugGalaxyGift("renderGiftCode: giftCode :  " + code);
        // The flag is consumed in onUserProfileLoaded: once the reloaded deal has a positive time stamp
        // and a user is present, GiftCodeActivity opens once and the flag is cleared.
        waitingForGiftCode = true;
        // Takes the first code of the result, so the list must hold at least one element. Writing
        // it into the deal means the deal passed on to GiftCodeActivity carries it.
        giftCode = code.getCode().get(0);
        currentDeal.setSpecialText(giftCode);
        // Uses the same reload arguments as the click path that reopens an existing code.
        presenter.loadDealDetail(dealId,"10,0");
    }

    /**
     * Builds the button state on every profile load. The order is expiry check, then time stamp,
     * then the remaining-codes text, then the user-null override, and later steps may overwrite
     * the label set by earlier ones.
     */
    @Override
    public void onUserProfileLoaded(UserProfile user) {
        getGiftCodeFrame.setVisibility(View.VISIBLE);
        long endTime = currentDeal.getEndTime();
        long curentTime = System.currentTimeMillis();

        AppLogger.debugGalaxyGift("  endTime = " + endTime + " ,current time = " + curentTime
                + " ,start time = " + currentDeal.getStartTime());

        int codeActivatedCount = currentDeal.getCodeUsedCount();

        setDeal(currentDeal);
        onProfileMissing(user);

        // onGlobalLayout may have shrunk the text to 12 on an earlier render; resetting it first
        // lets each label be measured again from the normal size.
        getGiftCodeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14); // reset text size

        // event DA ket thuc
        if (curentTime >= endTime) {
            getGiftCodeLayout.setBackgroundResource(R.color.red);
            remainCodeTodayText.setVisibility(View.GONE);
            getGiftCodeText.setText(getResources().getString(R.string.deal_expired_message));
            getGiftCodeFrame.setEnabled(false);
        }
        // event DANG dien ra
        else {
            // A time stamp of zero or less leaves the label, enabled state and timeRemaining
            // untouched; only the gravity is set.
            if (currentDeal.getTimeStamp() <= 0) {
                // not get code yet
                getGiftCodeText.setGravity(Gravity.CENTER);
            } else {
                getGiftCodeFrame.setEnabled(true);
                getGiftCodeText.setGravity(Gravity.CENTER);
                timeRemaining = currentDeal.getTimeStamp();
                AppLogger.debugGalaxyGift("  mUser = " + user + " timeRemaining = " + timeRemaining);
                // waitingForGiftCode is cleared before GiftCodeActivity starts, so a later profile
                // load does not open the screen a second time.
                if (user != null && timeRemaining > 0) { // used get codes
                    if(waitingForGiftCode){
                        waitingForGiftCode = false;
                        handleBottomSheetGiftCode();
                    }
                    getGiftCodeText.setText(getString(R.string.read_got_offer_code));
                    // The listener runs after the new label has been laid out, when its line count
                    // is known, and onGlobalLayout then removes it.
                    getGiftCodeText.getViewTreeObserver().addOnGlobalLayoutListener(this);
                } else if (timeRemaining <= 0 && 3 == codeActivatedCount) { // reach next time expired
                    getGiftCodeText.setText(getString(R.string.get_gift_code));
                }
            }

            // The remaining-codes line is shown only for count 3, the same count for which the
            // click handler fetches codes.
            if (3 == codeActivatedCount) {
                showRemainingCodeToday();
            } else {
                remainCodeTodayText.setVisibility(View.GONE);
            }

        }
        // Runs after the branches above, so when there is no user, an active count-3 deal always
        // ends with the get-code label.
        if (user == null) {
            AppLogger.debugGalaxyGift("renderUserInfo null");
            if (curentTime < endTime && 3 == codeActivatedCount) {
                getGiftCodeText.setText(getString(R.string.get_gift_code));
            }
        }
    }

    /**
     * Order matters: a time outside the deal window wins over everything, then type 3, then the
     * inherited isApplyNow flag, and only then types 0, 1, 2 and 4. Example: type 0 with count 5
     * inside the window, with isApplyNow true, gives the "remaining today" plural for 5.
     */
    private void renderRemainingCodeTodayText(int awardResultType, int reviewCount) {
        AppLogger.debugGalaxyGift("DealDetailActivity : renderRemainingCodeTodayText : " +
                "remainingTodayCode = "+reviewCount+" ,remainingGiftCodeType = " + awardResultType);

        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime < currentDeal.getStartTime() || currentTime > currentDeal.getEndTime()) {
            if (isDealTypeTen()) {
                remainCodeTodayText.setText(R.string.invalid_register_time);
            } else {
                remainCodeTodayText.setText(R.string.invalid_get_gift_code_time);
            }
        } else if (awardResultType == 3) {
            remainCodeTodayText.setText(R.string.no_codes_remaining_in_this_deal);
        } else if (!isApplyNow) {
            remainCodeTodayText.setText(R.string.invalid_get_gift_code_time);
        } else if (awardResultType == 0) {
            remainCodeTodayText.setText(getResources().getQuantityString(R.plurals.body_codes_remaining_today, reviewCount, reviewCount));
        } else if (awardResultType == 1) {
            remainCodeTodayText.setText(getResources().getQuantityString(R.plurals.body_codes_remaining_in_this_deal, reviewCount, reviewCount));
        } else if (awardResultType == 2) {
            remainCodeTodayText.setText(R.string.no_codes_remaining_today);
        } else if (awardResultType == 4) {
            // Type 4 hides the line again after showRemainingCodeToday made it visible; a type not
            // listed here leaves the text as it was, still visible.
            remainCodeTodayText.setVisibility(View.GONE);
        }
    }

    /**
     * The deal is stored under "extra_deal", the key onViewCreated reads back; putSerializable
     * needs Deal to be Serializable.
     */
    public static AppDealDetailFragment newInstance(Deal deal) {
        AppDealDetailFragment fragment = new AppDealDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_deal", deal);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens GiftCodeActivity with the current deal, which by this point holds the code written by
     * onCodesLoaded, and marks it as an app deal.
     */
    private void handleBottomSheetGiftCode() {
        String dealType = currentDeal.getDealType();
        if (!TextUtils.isEmpty(dealType)) {
            dealType = dealType.trim();
        }
        Intent intent = new Intent(context, GiftCodeActivity.class);
        intent.putExtra("is_app_deal", true);
        intent.putExtra("extra_deal",currentDeal);
        AppLogger.debugGalaxyGift("handleBottomSheetGiftCode");
        startActivity(intent);
    }

    /**
     * Passes the deal's review count as the type and the number of codes left as the count, in
     * that order.
     */
    private void showRemainingCodeToday() {
        remainCodeTodayText.setVisibility(View.VISIBLE);
        int giftCodeType = currentDeal.getReviewCount();
        int n = currentDeal.getNumberOfCodeLeft();
        renderRemainingCodeTodayText(giftCodeType,n);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates the view; all lookups and listeners are set in onViewCreated.
        return inflater.inflate(R.layout.activity_app_deal, container, false);
    }

    @Override // shrink the button text when it wraps
    public void onGlobalLayout() {
        // The listener is removed before measuring, so each registration shrinks the text at most
        // once; a label on a single line keeps the size set in onUserProfileLoaded.
        if (getGiftCodeText != null) {
            getGiftCodeText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if (getGiftCodeText.getLineCount() >= 2) {
                getGiftCodeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isImeiShared = PrefsStore.getBooleanPref(context,
                "share_pre_imei", "share_pre_imei_status");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sets up state in a fixed order: context, arguments, presenter, IMEI flags, views, click
     * handler, download row, and then the first render. onDetailLoaded uses downloadAppLayout and
     * the presenter, so it has to run last.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLogger.debugGalaxyGift("AppDealDetailFragment ==> onViewCreated");
        // The host must be a BaseActivity; context is cast to it for dialogs and package lookups
        // throughout.
        context = getContext();
        // The notification flag is read from the host activity's intent, not from the fragment
        // arguments.
        Intent intent = getActivity().getIntent();
        currentDeal = (Deal) getArguments().getSerializable("extra_deal");
        dealId = currentDeal.getDealId();
        isNotificationDeal = intent.getBooleanExtra("extra_is_notification_deal", false);

        presenter = new DealDetailPresenter(context,this);

        // Whether the IMEI step applies is fixed when the view is created. isImeiShared is read
        // again in onResume, so coming back from ImeiActivity picks up the current value.
        if (currentDeal.getCodeActivatedCountValue() == 3 || currentDeal.isLimitedTime()) {
            isShareRequired = true;
        } else {
            isShareRequired = false;
        }
        isImeiShared = PrefsStore.getBooleanPref(context,
                "share_pre_imei", "share_pre_imei_status");
        // These lookups must come before onDetailLoaded at the end, which uses the views they
        // find.
        getGiftCodeFrame = view.findViewById(R.id.frGetGiftCode);
        getGiftCodeText = (TextView) view.findViewById(R.id.tvGetGiftCode);
        getGiftCodeLayout = (RelativeLayout) view.findViewById(R.id.rlGetGiftCode);
        remainCodeTodayText = (TextView) view.findViewById(R.id.tvRemainCodeToday);

        // The click checks run in order: login, expiry, the IMEI step, then the count-3 code path,
        // and any other count falls through to the download path.
        getGiftCodeFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a profile, only the login dialog is shown and no other check runs.
                if (!hasUserProfile()) {
                    ((BaseActivity)context).showLoginRequiredDialog();
                }else {
                    long currentTime = System.currentTimeMillis();
                    // event da ket thuc
                    if (currentTime > currentDeal.getEndTime()) {
                        // Once the deal is past its end time, a click shows the notice and turns
                        // the button into the same disabled expired state that onUserProfileLoaded
                        // sets.
                        UiUtils.showMessageDialog(context, R.string.timed_out_fetching_code_for_this_event_please_come_back_later, R.string.notice);

                        getGiftCodeLayout.setBackgroundResource(R.color.red);
                        remainCodeTodayText.setVisibility(View.GONE);
                        getGiftCodeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        getGiftCodeText.setText(getResources().getString(R.string.deal_expired_message));
                        getGiftCodeFrame.setEnabled(false);
                    } else if (isShareRequired && !isImeiShared
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // The IMEI screen is shown only from API level Q upward, and only while
                        // the preference says the IMEI is not shared; onResume re-reads that
                        // preference when the user comes back.
                        Intent mIntent = new Intent(context, ImeiActivity.class);
                        startActivity(mIntent);
                    } else if (3 == currentDeal.getCodeUsedCount()) {
                        // timeRemaining is set only in onUserProfileLoaded, from a positive deal time
                        // stamp, so a positive value means a code was already taken. The reload
                        // then reopens GiftCodeActivity through waitingForGiftCode instead of
                        // fetching a new code.
                        if (timeRemaining > 0) {
                            ((BaseActivity) context).showLoadingDialog();
                            waitingForGiftCode = true;
                            presenter.loadDealDetail(dealId,"10,0");
                        } else {
                            // neu chua toi gio lay code thi hien thi
                            long timeRequest = System.currentTimeMillis();
                            CustomDialogBuilder dialogBuilder;
                            Dialog dialog;
                            // Any time outside the deal window, or a false isApplyNow, shows the
                            // not-yet-time notice in place of a fetch.
                            if(currentDeal==null||timeRequest<currentDeal.getStartTime()||timeRequest> currentDeal.getEndTime()
                                    ||!isApplyNow) {
                                dialogBuilder = new CustomDialogBuilder(context);
                                dialogBuilder.setTitle(R.string.notice);
                                dialogBuilder.setMessage(getString(R.string.it_is_not_yet_time_to_join_the_program_please_read_the_program_information_for_more_detail));
                                dialogBuilder.setRightButton(R.string.close,null);
                                dialog = dialogBuilder.create();
                            } else {
                                // The review count selects the dialog: 3 means no codes for the
                                // offer, 2 means none left today, and any other value leads to the
                                // confirm dialog that can fetch a code.
                                int giftCodeType = currentDeal.getReviewCount();

                                if(giftCodeType == 3) {
                                    dialogBuilder = new CustomDialogBuilder(context);
                                    dialogBuilder.setTitle(R.string.notice);
                                    dialogBuilder.setMessage(R.string.no_code_for_this_offer_see_you_again);
                                    dialogBuilder.setRightButton(R.string.close,null);
                                    dialog = dialogBuilder.create();
                                } else {
                                    if( giftCodeType == 2) {
                                        dialogBuilder =new CustomDialogBuilder(context);
                                        dialogBuilder.setTitle(R.string.notice);
                                        dialogBuilder.setMessage(getString(R.string.no_code_left_for_today_please_read_the_program_information_for_more_detail));
                                        dialogBuilder.setRightButton(R.string.close,null);
                                        dialog = dialogBuilder.create();
                                    } else {
                                        String title="";

                                        // The code lifetime is handled as minutes and split into
                                        // days, hours and minutes for the confirm text.
                                        int magicTime = currentDeal.getLifeTimeOfCode();

                                        // Example: 1500 gives day2 = 1 and hours2 = (1500 - 1440)
                                        // / 60 = 1, which uses the single-day text; 3000 gives 2
                                        // days and 2 hours. Minutes left over are dropped.
                                        if( magicTime >= (24*60)) {
                                            int day2 = magicTime / (24*60);
                                            int hours2 =( magicTime - day2*24*60)/60;
                                            if( 1 == day2) {
                                                title = getResources().getQuantityString(R.plurals.message_confirm_get_code_body_in_day_single, hours2,hours2);
                                                AppLogger.debugGalaxyGift("DealDetail => title 1 "+title);
                                            } else if( day2 > 1) {
                                                title = getResources().getQuantityString(R.plurals.message_confirm_get_code_body_in_day_plurals, hours2, day2, hours2);
                                                AppLogger.debugGalaxyGift("DealDetail => title "+title);
                                            }
                                        } else if(magicTime < 60) {
                                            // Any value below 60, zero or negative included, uses
                                            // the plain minutes text with that value.
                                            title = getResources().getQuantityString(R.plurals.message_confirm_get_code_body, magicTime , magicTime);
                                        } else  {
                                            // Example: 90 gives 1 hour and 30 minutes, which uses
                                            // the single-hour text; 150 gives 2 hours and 30
                                            // minutes, which uses the plural text.
                                            int hours = magicTime /60;
                                            int minutes = magicTime - hours*60;

                                            AppLogger.debugGalaxyGift("DealDetail => hour "+hours +" minute "+minutes);

                                            if( 1 == hours) {
                                                title = getResources().getQuantityString(R.plurals.message_confirm_get_code_body_in_hour_single, minutes,minutes);
                                                AppLogger.debugGalaxyGift("DealDetail => title 1 "+title);
                                            } else  if( hours > 1) {
                                                title = getResources().getQuantityString(R.plurals.message_confirm_get_code_body_in_hours_plurals,minutes, hours, minutes);
                                                AppLogger.debugGalaxyGift("DealDetail => title "+title);
                                            }
                                        }
                                        // Cancel has no listener, so only OK starts the fetch; a
                                        // title left empty by the branches above is shown as an
                                        // empty message.
                                        dialogBuilder = new CustomDialogBuilder(context);
                                        dialogBuilder.setTitle(R.string.notice);
                                        dialogBuilder.setMessage(title);
                                        dialogBuilder.setLeftButton(R.string.btn_cancel,(View.OnClickListener) null);
                                        dialogBuilder.setRightButton(R.string.btn_ok, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ((BaseActivity) getActivity()).showLoadingDialog();
                                                // The server check is asynchronous, and its result
                                                // is cast to Boolean before the code request is
                                                // sent.
                                                Utility.checkServerConnectionAsync(new ResultSink() {
                                                    @Override
                                                    public <M> void accept(M result) {
                                                        // On the online path the loading dialog stays up
                                                        // until the presenter reports back through
                                                        // onCodesLoaded or onDetailError. It is dismissed here
                                                        // only when the server check fails.
                                                        boolean isServerOnline = (Boolean) result;
                                                        if(isServerOnline) {
                                                            // The code request sends an empty second argument,
                                                            // unlike the "10,0" used for the deal reloads.
                                                            presenter.loadGiftCode(dealId,"");
                                                        } else {
                                                            ((BaseActivity) getActivity()).dismissLoadingDialog();
                                                            UiUtils.showMessageDialog(context,R.string.connection_error_for_getting_deal, R.string.notice);
                                                        }

                                                    }
                                                });
                                            }
                                        });
                                        dialog = dialogBuilder.create();
                                    }
                                }
                            }
                            // Each branch above assigns dialog, and the one built is shown here.
                            dialog.show();
                        }
                    } else {
                        // Any code-used count other than 3 treats the button as a download link,
                        // resolved the same way as the download row.
                        String url = currentDeal.getAppDownloadLink();
                        AppLogger.debugGalaxyGift("AppDealDetailFragment ==> onCreate: onClick : url = " + url);
                        if (TextUtils.isEmpty(url)) {
                            UiUtils.showInfoDialog(context, R.string.invalid_download_app_link, null);

                        } else if (URLUtil.isValidUrl(url)) {
                            Uri uri = Uri.parse(url);
                            // A SecurityException from the lookup or launch is only logged, so the
                            // click then does nothing visible.
                            try {
                                String params = (url.startsWith("http://apps.samsung.com")) ? "appId" : "id";
                                String packageName = uri.getQueryParameter(params);
                                Intent rcvApp = ((BaseActivity) context).getPackageManager().getLaunchIntentForPackage(packageName);
                                if (rcvApp != null) {
                                    startActivity(rcvApp);
                                } else {
                                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                }
                            }catch (SecurityException e){
                                AppLogger.error("BaseDealDetailFragment","AppDealDetailFragment => SecurityException: "+e.getMessage());
                            }
                        } else {
                            UiUtils.showInfoDialog(context, R.string.invalid_url_download_link, null);
                        }
                    }
                }
            }
        });

        // Assigned before the first render below, which may make this row visible and attach its
        // listener.
        downloadAppLayout = view.findViewById(R.id.lnDownloadApp);

        // The first render uses the argument deal directly, without a network request, and also
        // triggers the user-profile load.
        onDetailLoaded(currentDeal);
    }
}
