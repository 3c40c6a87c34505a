/*
 * Shows a bank-installment deal and drives its single register button, using the deal's price info
 * to choose both the button label and the screen a click opens. onViewCreated reads the deal from
 * the fragment arguments, builds a DealDetailPresenter with this fragment as listener, wires the
 * button and then calls onDetailLoaded itself, which asks the presenter for the user profile. The
 * presenter answers through the DealDetailListener callbacks: onUserProfileLoaded reveals the
 * button and renders currentDeal again, and onDetailError turns failures into a dialog, a toast or
 * a redirect. isStarted, toggled by onStart and onStop, keeps error notices from appearing while
 * the fragment is stopped.
 */
package com.lanlatix.quatanggalaxy.presentation.bank_installment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.event.model.AwardResult;
import com.lanlatix.quatanggalaxy.event.model.Transaction;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;
import com.lanlatix.quatanggalaxy.presentation.common.UiUtils;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.BaseDealDetailFragment;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailActivity;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailActivity2;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailListener;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailPresenter;
import com.lanlatix.quatanggalaxy.presentation.notification.MyFirebaseMessagingService;
import com.lanlatix.quatanggalaxy.presentation.user.imei.ImeiActivity;

/**
 * setDeal, hasUserProfile, onProfileMissing, isApplyToday and isApplyNow are not declared in this
 * class and come from its supertypes.
 */
public class BankInstallmentDealFragment extends BaseDealDetailFragment implements DealDetailListener {


    /**
     * Read from the host activity's intent; when true, onDetailLoaded lowers the stored
     * notification badge count by one.
     */
    private boolean isNotificationDeal;
    private boolean isStarted;

    /**
     * Captured from getContext() in onViewCreated; the callbacks and the click handler use it, so
     * they must not run before the view exists.
     */
    private Context context;
    /**
     * Price info of the argument deal, read once in onViewCreated; later deals passed to
     * onDetailLoaded do not refresh it. Null makes a click show an error notice.
     */
    private Transaction registrationStatus;
    /**
     * Starts as the argument deal and is replaced by each non-null deal given to onDetailLoaded;
     * onUserProfileLoaded renders whatever it holds.
     */
    private Deal currentDeal;
    private TextView registerText;
    /**
     * Read from preferences once per view creation, so an IMEI flag saved afterwards is seen only
     * after the view is rebuilt.
     */
    private boolean hasImei;
    /**
     * Register button container; it is made visible only in onUserProfileLoaded.
     */
    private LinearLayout registerLayout;

    private DealDetailPresenter presenter;


    /**
     * Stores the deal under "extra_deal", the key onViewCreated reads back; onViewCreated needs a
     * non-null deal there.
     */
    public static BankInstallmentDealFragment newInstance(Deal deal) {
        BankInstallmentDealFragment fragment = new BankInstallmentDealFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("extra_deal", deal);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Status 5 shows a cannot-verify dialog carrying the error message, whose close button does
     * nothing beyond closing it, then dismisses the loading dialog and returns early.
     */
    @Override
    public void onDetailError(int status, Throwable e) {
        if (status == 5) {
            CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(context);
            dialogBuilder.setTitle(R.string.cant_verify);
            dialogBuilder.setMessage(e.getMessage());
            dialogBuilder.setMiddleButton(R.string.close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            dialogBuilder.create().show();
            ((BaseActivity) getActivity()).dismissLoadingDialog();
            return;
        }


        // Status 401 goes to openMainAfterDuplicateLogin. A message of exactly "timeout" dismisses
        // the loading dialog and shows a toast.
        if (status == 401) {
            ((BaseActivity) getActivity()).openMainAfterDuplicateLogin();

        } else if (e != null && !TextUtils.isEmpty(e.getMessage()) && "timeout".equals(e.getMessage())) {
            ((BaseActivity) getActivity()).dismissLoadingDialog();
            Toast.makeText(context, R.string.connection_timeout, Toast.LENGTH_SHORT).show();
        } else {
            ((BaseActivity) getActivity()).dismissLoadingDialog();
            // A notice appears only while the fragment is started and only for a non-empty
            // message; otherwise the error ends once the loading dialog is closed.
            if (e != null && !TextUtils.isEmpty(e.getMessage()) && isStarted) {
                CustomDialogBuilder builder = new CustomDialogBuilder(context);
                builder.setTitle(R.string.notice);
                builder.setMessage(e.getMessage());
                builder.setRightButton(R.string.close, null);
                Dialog deleteDialog = builder.create();
                // For status 2 the host activity finishes when the notice is dismissed, so the
                // user leaves the deal screen.
                if (status == 2) {
                    deleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            ((BaseActivity) getActivity()).finish();
                        }
                    });
                }
                deleteDialog.show();
            }
        }
    }

    /**
     * Called by the presenter and also once directly from onViewCreated with the argument deal.
     */
    @Override
    public void onDetailLoaded(Deal deal) {
        // The profile is requested even when the deal is null, so onUserProfileLoaded can still run
        // with whatever currentDeal holds.
        presenter.loadUserInfo();
        if (deal == null) {
            AppLogger.debugGalaxyGift("renderDealDetail deal = null");

        } else {
            currentDeal = deal;
            AppLogger.debugGalaxyGift("renderDealDetail ==> deal provider name = " + deal.getProviderName());
            if (isNotificationDeal) {
                int badgetCount = MyFirebaseMessagingService.getBadgeCount();
                // Example: a stored count of 3 becomes 2, while a count of 0 stays 0, so the value
                // never goes negative.
                if (badgetCount > 0) {
                    badgetCount = badgetCount - 1;
                }
                // The decremented value replaces the stored badge count.
                PrefsStore.putIntPref(context, "PREFERENCE_NOTIFICATION_NAME", "PREFERENCE_NOTIFICATION_KEY", badgetCount);
                AppLogger.debug("GalaxyGift", "updateBadgetCount " + badgetCount);
            }
            setDeal(deal);

        }
    }

    /**
     * Award codes are not used on this screen.
     */
    @Override
    public void onCodesLoaded(AwardResult result) {

    }

    /**
     * The button stays hidden until this callback, then the current deal is rendered again and the
     * profile is handed to onProfileMissing.
     */
    @Override
    public void onUserProfileLoaded(UserProfile userProfile) {
        registerLayout.setVisibility(View.VISIBLE);
        setDeal(currentDeal);
        onProfileMissing(userProfile);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.activity_bank_installment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // isStarted gates the error dialogs in onDetailError.
        isStarted = true;
    }


    @Override
    public void onStop() {
        super.onStop();
        // Cleared so that errors arriving while stopped close the loading dialog but show no
        // notice.
        isStarted = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLogger.debugGalaxyGift("BankInstallmentDealFragment ==> onViewCreated");
        // The order matters: currentDeal, context and presenter must be set before the onDetailLoaded
        // call at the end, because that call uses presenter.
        context = getContext();
        // The notification flag comes from the host activity's intent, not from the fragment
        // arguments.
        Intent intent = getActivity().getIntent();
        currentDeal = (Deal) getArguments().getSerializable("extra_deal");
        isNotificationDeal = intent.getBooleanExtra("extra_is_notification_deal", false);
        isNotificationDeal = intent.getBooleanExtra("extra_is_notification_deal", false);

        // The presenter reports back to this fragment through the DealDetailListener methods.
        presenter = new DealDetailPresenter(context, this);

        setHasOptionsMenu(true);
        // currentDeal must be non-null here. A null price info is allowed and is handled on click.
        registrationStatus = currentDeal.getPriceInfo();

        registerText = (TextView) view.findViewById(R.id.tvRegister);
        registerLayout = (LinearLayout) view.findViewById(R.id.llRegister);

        hasImei = PrefsStore.getBooleanPref(context, "share_pre_imei", "share_pre_imei_status");
        registerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a profile the user is asked to log in and nothing else happens.
                if (!hasUserProfile()) {
                    ((BaseActivity) getActivity()).showLoginRequiredDialog();
                } else {

                    Intent intent = null;
                    // On Android 10 (Q) and later, a user without the stored IMEI flag is sent to
                    // ImeiActivity before the price info is even looked at; older versions skip
                    // this step.
                    if (!hasImei && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        intent = new Intent(context, ImeiActivity.class);
                    } else {
                        // Missing price info shows an error notice whose listener stops location
                        // updates on the hosting deal detail activity.
                        if (registrationStatus == null) {
                            UiUtils.showConfirmDialog(
                                    getContext(),
                                    R.string.notice,
                                    R.string.register_error_message,
                                    R.string.close,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Any host that is not DealDetailActivity is cast to
                                            // DealDetailActivity2, so the fragment must live in
                                            // one of those two.
                                            if (getActivity() instanceof DealDetailActivity) {
                                                ((DealDetailActivity) getActivity()).stopLocationUpdates();
                                            } else {
                                                ((DealDetailActivity2) getActivity()).stopLocationUpdates();
                                            }
                                        }
                                    }
                            );
                            return;
                        } else {
                            // Deal status 0 opens StatusOfTransactionActivity; 2 with status 3
                            // does the same; 2 with any other status registers if the program
                            // window is open; any other deal status, such as 1, does nothing.
                            int dealStatus = registrationStatus.getDealStatus();

                            if (dealStatus == 0) {
                                intent = new Intent(context, StatusOfTransactionActivity.class);
                                intent.putExtra("extra_deal", currentDeal);

                                intent.putExtra("extra_is_deal_apply_today", isApplyToday);
                            } else if (dealStatus == 2) {
                                if (registrationStatus.getStatus() == 3) {
                                    intent = new Intent(context, StatusOfTransactionActivity.class);
                                    intent.putExtra("extra_deal", currentDeal);

                                    intent.putExtra("extra_is_deal_apply_today", isApplyToday);
                                } else {
                                    long now = System.currentTimeMillis();
                                    // Both ends of the window are inclusive. Example: start 1000
                                    // ms, end 2000 ms and now 2500 shows the not-yet-time notice,
                                    // as does any click while isApplyNow is false.
                                    if (now < currentDeal.getStartTime() || now > currentDeal.getEndTime() || !isApplyNow) {
                                        UiUtils.showNamedDialog(context, getString(R.string.it_is_not_the_time_for_the_program_please_read_the_information_for_more_detail), getString(R.string.notice), null);
                                        return;

                                    } else {
                                        intent = new Intent(context, RegisterInformationActivity.class);
                                        intent.putExtra("extra_deal", currentDeal);

                                        intent.putExtra("extra_is_deal_apply_today", isApplyToday);
                                    }
                                }
                            } else {
                                return;
                            }
                        }
                    }
                    // Reached only after an intent was built; every other path has already
                    // returned.
                    startActivity(intent);
                }
            }
        });

        // The label follows the click branches: deal status 0, or 2 with status 3, reads as
        // view-status and 1 as registered; any other value keeps the layout's default text.
        if (this.registrationStatus != null) {
            int dealStatus = registrationStatus.getDealStatus();
            AppLogger.debugGalaxyGift("BankInstallmentDealFragment dealStatus = " + dealStatus + " ,status = " + registrationStatus.getStatus());

            if (dealStatus == 0) {
                registerText.setText(R.string.view_status_of_transaction);
            } else if (dealStatus == 2) {
                if (registrationStatus.getStatus() == 3) {
                    registerText.setText(R.string.view_status_of_transaction);
                }
            } else if (dealStatus == 1) {
                registerText.setText(R.string.registered);
                // Dimming and setClickable(false) come after setOnClickListener, which would
                // otherwise mark the view clickable again.
                registerLayout.setAlpha(0.2f);
                registerLayout.setClickable(false);
            }
        }

        // Renders the argument deal right away and, through onDetailLoaded, triggers the profile
        // request that reveals the button.
        onDetailLoaded(currentDeal);
    }

}
