/*
 * Shows one deal's detail screen. The deal comes in as a serialized fragment argument and is
 * rendered at once by onDetailLoaded. The presenter then calls back through the DealDetailListener
 * methods with the detail, the award code, the user profile or an error. Tapping the get-code bar
 * checks the network, login and stored IMEI sharing before it opens ImeiActivity or the selection
 * dialog. Scrolling fades a search toolbar in and slides the bottom bar away. The bar comes back
 * at the top, unless layout found that the content fits on one screen.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail.d0;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.event.model.AwardResult;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.BaseDealDetailFragment;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailListener;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailPresenter;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.SipSelectionDialog;
import com.lanlatix.quatanggalaxy.presentation.notification.MyFirebaseMessagingService;
import com.lanlatix.quatanggalaxy.presentation.user.imei.ImeiActivity;

/**
 * Holds the current deal and gift code as mutable state shared by the presenter callbacks and the
 * click and scroll listeners, all of which run on the main thread.
 */
public class DealDetailFragment extends
    BaseDealDetailFragment implements DealDetailListener {

    private TextView giftCodeText;
    private LinearLayout getGiftCodeLayout;
    private RelativeLayout searchView;
    private RelativeLayout searchLayout;
    private TextView descriptionView;
    /**
     * Bottom bar holding the get-code button; it is slid in and out on scroll and turned red once
     * the deal has expired.
     */
    private FrameLayout fraBottom;

    private DealDetailPresenter presenter;

    /**
     * Set from the arguments in onViewCreated, replaced by each non-null detail response, and
     * updated with the code by onCodesLoaded.
     */
    private Deal deal = null;
    private NestedScrollView baseDealScoll;
    // screen height in pixels
    private int heightBottom;

    private String giftCode = null;
    /**
     * Tracks whether the bottom bar is shown, so that each slide runs only once for each change of
     * scroll direction.
     */
    private boolean bottomVisible = true;
    /**
     * True when the scroll content is shorter than the screen; the bottom bar then stays visible
     * and is never slid away.
     */
    private boolean isContentShorter = false;

    private Context context;
    private boolean isFromNotification;
    /**
     * Makes the toolbar fade-in run only on the first scroll event away from the top; it is reset
     * when the view returns to scrollY 0.
     */
    private boolean toolbarShown = false;
    private boolean needsImei;
    private boolean imeiShared;

    /**
     * onViewCreated reads "extra_deal" back and dereferences it, so the deal passed here must not
     * be null.
     */
    public static DealDetailFragment newInstance(Deal deal) {
        DealDetailFragment f = new DealDetailFragment();
        Bundle b = new Bundle();
        b.putSerializable("extra_deal", deal);
        f.setArguments(b);
        return f;
    }

    /**
     * Chooses one branch by method code. Code 5 shows a can't-verify dialog. Code 401 goes to the
     * duplicate-login flow. A "timeout" message only shows a toast and leaves the loading dialog
     * open. Anything else closes the loading dialog and shows a notice, but only while the
     * fragment is started.
     */
    @Override
    public void onError(int methodCode, Throwable t) {
        if(methodCode == 5) {
            CustomDialogBuilder builder = new CustomDialogBuilder(context);
            builder.setTitle(R.string.cant_verify);
            // This branch reads t's message without a null check, so callers passing code 5 must
            // supply a throwable.
            builder.setMessage(t.getMessage());
            builder.setPositiveButton(R.string.close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            Dialog dlg = builder.create();
            dlg.show();
            ((BaseActivity) getActivity()).dismissLoadingDialog();
        } else if (methodCode == 401) {
            ((BaseActivity) getActivity()).openMainAfterDuplicateLogin();
        } else if (t != null && !TextUtils.isEmpty(t.getMessage()) && "timeout"
            .equals(t.getMessage())) {
            Toast.makeText(context, R.string.connection_timeout, Toast.LENGTH_SHORT).show();
        } else {
            ((BaseActivity) getActivity()).dismissLoadingDialog();

            // Skipping the dialog when the fragment is stopped avoids showing a window over an
            // activity that is no longer in front.
            if (t != null && !TextUtils.isEmpty(t.getMessage()) && isStarted) {
                CustomDialogBuilder builder = new CustomDialogBuilder(context);
                builder.setTitle(R.string.notice);
                builder.setMessage(t.getMessage());
                builder.setNegativeButton(R.string.close, null);
                Dialog dlg = builder.create();

                // For method code 2, closing the notice also finishes the hosting activity.
                if(methodCode == 2) {
                    dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            ((BaseActivity) getActivity()).finish();
                        }
                    });
                }

                dlg.show();
            }
        }
    }

    /**
     * Slides a view vertically by its own height over 500 ms. For example, a 120 px bar being
     * shown moves from 120 px below its place up to 0 and becomes VISIBLE after the delay. When
     * hiding, it is set GONE first and the slide-down plays on top of that.
     */
    public void slideView(final View view, final boolean toShowView) {
        TranslateAnimation slide = null;

        if (toShowView) { //slide up
            slide = new TranslateAnimation(0, 0, view.getHeight(), 0);
        } else {
            view.setVisibility(View.GONE);
            slide = new TranslateAnimation(0, 0, 0, view.getHeight());//slide down
        }
        slide.setDuration(500);
        slide.setFillAfter(true);
        view.startAnimation(slide);

        // The delay matches the 500 ms animation, so a view being shown turns VISIBLE only once
        // its slide-up has finished.
        final Handler handler = new Handler();
        Runnable goneGame = new Runnable() {

            @Override
            public void run() {
                if (toShowView) {
                    view.setVisibility(View.VISIBLE);
                }
                handler.removeCallbacks(this);
            }
        };
        handler.postDelayed(goneGame, 500);

        slide.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the animation drops the fill-after transform, so the view's layout
                // position alone decides where it sits afterwards.
                view.clearAnimation();
            }
        });

    }

    /**
     * Stops the loading indicator before anything else, even for a null response. A non-null deal
     * replaces the stored one, and its special text becomes the current gift code.
     */
    @Override
    public void onDetailLoaded(Deal response) {
        presenter.stopLoading();

        if(response == null) {
            AppLogger.debugGalaxyGift("renderDealDetail deal = null");
            return;
        }

        deal = response;
        AppLogger.debugGalaxyGift("renderDealDetail ==> deal provider name = " + deal.getProviderName());

        long endTime = deal.getEndTime();
        long currentTime = System.currentTimeMillis();
        AppLogger.debugGalaxyGift("  endTime = " + endTime + " ,current time = "
            + currentTime + " ,start time = " + deal.getStartTime());

        // An end time at or before the current time marks the deal as expired. The bar turns red,
        // shows the expired message and stops accepting taps.
        if (currentTime >= endTime) {
            fraBottom.setBackgroundResource(R.color.red);
            giftCodeText.setText(getResources().getString(R.string.deal_expired_message));
            getGiftCodeLayout.setEnabled(false);
        }

        // Opening from a notification lowers the stored badge count by one and never below zero.
        // For example, 3 is stored as 2, and 0 stays 0.
        if (isFromNotification) {
            int messages = MyFirebaseMessagingService.getBadgeCount();
            if(messages > 0) {
                messages = messages - 1;
            }

            PrefsStore.putIntPref(context, "PREFERENCE_NOTIFICATION_NAME", "PREFERENCE_NOTIFICATION_KEY", messages);
            AppLogger.debug("GalaxyGift", "updateBadgetCount " + messages);
        }

        giftCode = deal.getSpecialText();
    }

    @Override
    public void onCodesLoaded(AwardResult response) {
        AppLogger.debugGalaxyGift("renderGiftCode: giftCode :  " + response);
        // Takes the first entry of the award code list, so the list must have at least one
        // element. The code is also written into the deal, keeping the two in step.
        giftCode = (String) response.getCode().get(0);
        deal.setSpecialText(giftCode);
    }

    @Override
    public void onUserProfileLoaded(UserProfile response) {
        // loadCMS reads the stored deal, so the detail must be loaded before the profile arrives.
        getGiftCodeLayout.setVisibility(View.VISIBLE);
        loadCMS(deal);
        showUserProfile(response);
    }

    @Override
    public void onCommentsReady() {
        // Waits for the next layout pass so that the content height is final before comparing it
        // with the screen height.
        baseDealScoll.getViewTreeObserver().
            addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed at once so the check runs only once for each call to
                    // onCommentsReady.
                    baseDealScoll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // A negative value means the content fits on screen. For example, content 1500
                    // px tall on a 1920 px screen gives -420, and the bottom bar is shown and
                    // kept.
                    int scrollViewHeight =
                        baseDealScoll.getChildAt(0).getHeight() - heightBottom;

                    if (scrollViewHeight < 0) {
                        isContentShorter = true;
                        fraBottom.setVisibility(View.VISIBLE);
                    } else {
                        isContentShorter = false;
                    }
                }
            });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mView = inflater.inflate(R.layout.activity_fgfdeal_detail, container, false);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // isStarted gates the notice dialogs in onError.
        isStarted = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isStarted = false;
    }

    // error dialogs are only shown while the fragment is started
    private boolean isStarted;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLogger.debugGalaxyGift("FGFDealDetailFragment ==> onViewCreated");

        context = getContext();

        Intent intent = getActivity().getIntent();
        deal = (Deal) getArguments().getSerializable("extra_deal");
        isFromNotification = intent.getBooleanExtra("extra_is_notification_deal",false);
        isFromNotification = intent.getBooleanExtra("extra_is_notification_deal",false);

        presenter = new DealDetailPresenter(context, this);

        // A deal needs the IMEI step when its activated-count value equals 3 or it is
        // time-limited.
        needsImei = deal.getCodeActivatedCountValue() == 3
            || deal.isLimitedTime();
        // The shared-IMEI flag is read once for each view creation and is not refreshed after
        // ImeiActivity returns.
        imeiShared = PrefsStore.getBooleanPref(context,
            "share_pre_imei", "share_pre_imei_status");

        descriptionView = (TextView)view.findViewById(R.id.tvTnCDepcriptions);
        fraBottom = (FrameLayout)view.findViewById(R.id.frBottom);
        giftCodeText = (TextView)view.findViewById(R.id.tvGetGiftCode);
        searchLayout = (RelativeLayout)view.findViewById(R.id.rlSearchView);
        getGiftCodeLayout = (LinearLayout)view.findViewById(R.id.frGetGiftCode);

        getGiftCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: network first, then login, and only then the IMEI step
                // or code selection.
                if (!Utility.isNetworkConnected(context)) {
                    ((BaseActivity) getActivity()).showConnectionErrorDialog();
                    return;
                }

                if (!hasUserProfile()) {
                    ((BaseActivity) getActivity()).showLoginRequiredDialog();
                    return;
                }

                // The IMEI screen is shown only on API level 29 and above, when the deal needs it
                // and the preference says it has not been shared yet.
                if (needsImei && !imeiShared && Build.VERSION.SDK_INT >= 29) {
                    Intent intent = new Intent(context, ImeiActivity.class);
                    startActivity(intent);
                } else {
                    SipSelectionDialog.getInstance(context, deal).showSelectionDialog();
                }
            }
        });

        baseDealScoll = view.findViewById(R.id.baseDealScroll);
        Display display =  getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Screen height in pixels, compared against the scroll content height in onCommentsReady.
        heightBottom = outMetrics.heightPixels;
        Rect scrollBounds = new Rect();
        searchView = (RelativeLayout)view.findViewById(R.id.search_view);
        RelativeLayout  rlToolBar = (RelativeLayout)view.findViewById(R.id.rlToolBar);
        baseDealScoll.getHitRect(scrollBounds);

        if (baseDealScoll != null) {
            baseDealScoll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
                    int oldScrollX, int oldScrollY) {
                    // Any downward offset shows the search view. The toolbar fades in only once.
                    // The bottom bar slides away once the description has become visible on
                    // screen.
                    if (scrollY > 0) {
                        searchView.setAlpha(1);
                        searchView.setVisibility(View.VISIBLE);
                        searchLayout.setBackground(getResources()
                            .getDrawable(R.drawable.radius_action_bar));
                        if (!toolbarShown) {
                            toolbarShown = true;
                            searchLayout.setAlpha(0);
                            searchLayout.setVisibility(View.VISIBLE);
                            searchLayout.animate().alpha(1).setDuration(500)
                                .setListener(null);
                            searchView.setClickable(true);
                        }
                        if (bottomVisible && descriptionView .getLocalVisibleRect
                            (scrollBounds) && !isContentShorter) {
                            slideView(fraBottom, !bottomVisible);
                            bottomVisible = false;
                        }
                        AppLogger.debugGalaxyGift("Scroll DOWN FGF");
                    }

                    // Back at the top, the search view turns transparent and stops taking clicks.
                    // The bottom bar slides back in if it had been hidden.
                    if (scrollY == 0) {
                        toolbarShown = false;
                        searchView.setAlpha(0);
                        searchView.setClickable(false);
                        searchLayout
                            .setBackgroundResource(0);
                        if (!bottomVisible && !isContentShorter) {
                            slideView(fraBottom, !bottomVisible);
                            bottomVisible = true;
                        }
                        AppLogger.debugGalaxyGift("TOP SCROLL FGF");
                    }
                }
            });
        }

        // Renders the deal taken from the arguments at once, so the expiry state and the badge
        // update apply before any presenter callback arrives.
        onDetailLoaded(deal);
    }
}
