/*
 * Builds the offers home screen: three horizontal deal rows (big sale, nearby, recommended), a
 * hot-banner carousel, category shortcuts and a collapsing header driven by two linked
 * MotionLayouts. onViewCreated wires the views, presenters and click handlers once per inflated
 * root view. onResume then calls reloadFragment while isReloadFragment is set, which checks the
 * network and server before handing off to loadDealsByLocation. That method asks for the device
 * location with a 10-second limit and passes the coordinates, or nulls through
 * locationTimeOutHandler on failure, to the three presenters. Their results come back through the
 * view callbacks, each of which swaps a loading bar for its list and installs a fresh DealAdapter2
 * holding at most ten deals, while connection failures end in showErrorDialog and
 * showLoadingState(false).
 */
package com.lanlatix.quatanggalaxy.presentation.main.offers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.ads.AdResponse;
import com.lanlatix.quatanggalaxy.ads.config.AdSlotConfig;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.data.model.ItemPage;
import com.lanlatix.quatanggalaxy.data.model.EventDetail;
import com.lanlatix.quatanggalaxy.event.model.AppConfig;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.ads2.AdsPresenter;
import com.lanlatix.quatanggalaxy.ads2.AdsView;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.GiftLogger;
import com.lanlatix.quatanggalaxy.common.LockedHorizontalScrollView;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.common.ResultSink;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;
import com.lanlatix.quatanggalaxy.presentation.common.UiUtils;
import com.lanlatix.quatanggalaxy.presentation.common.location.LocationCallback;
import com.lanlatix.quatanggalaxy.presentation.common.location.LocationHelper;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailActivity;
import com.lanlatix.quatanggalaxy.presentation.main.ItemClickListener;
import com.lanlatix.quatanggalaxy.presentation.main.CompletionListener;
import com.lanlatix.quatanggalaxy.presentation.main.MainPresenter;
import com.lanlatix.quatanggalaxy.presentation.main.MainView;
import com.lanlatix.quatanggalaxy.presentation.main.hotbanner.HotBanner;
import com.lanlatix.quatanggalaxy.presentation.main.nearby.NearbyPresenter;
import com.lanlatix.quatanggalaxy.presentation.main.nearby.NearbyView;
import com.lanlatix.quatanggalaxy.presentation.main.offer.deal.CategoryDealListActivity;
import com.lanlatix.quatanggalaxy.presentation.main.offer.deal.DealAdapter2;
import com.lanlatix.quatanggalaxy.presentation.main.offer.deal.DealPresenter;
import com.lanlatix.quatanggalaxy.presentation.main.offer.deal.DealView;
import com.lanlatix.quatanggalaxy.presentation.search.SearchActivity;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OffersFragment extends Fragment implements ItemClickListener,
        NearbyView, DealView, MainView<EventDetail>, CompletionListener, AdsView{
    /**
     * Elapsed-realtime stamp of the last accepted deal click; onItemClick ignores any click less
     * than 1000 ms after it.
     */
    private long lastClickTime = 0;
    private Context context;
    private NestedScrollView scrollView;
    private RecyclerView bigsaleRecycler;
    private RecyclerView nearbyRecycler;
    private RecyclerView recommendRecycler;
    private DealAdapter2 adapter;
    private TextView introduceText;
    /**
     * Kept across view recreations: onCreateView inflates only while this is null, and only that
     * first inflation sets isReloadFragment.
     */
    private View rootView;
    /**
     * Read in onViewCreated and sent with the device info that loadDealsByLocation posts once a
     * location arrives.
     */
    private String fcmToken;
    private LockedHorizontalScrollView horizontalScrollView;
    private RelativeLayout noGpsLayout;
    private LinearLayout noNetworkLayout;
    private TextView seeOfferButton;
    private MotionLayout motionLayout;
    private MotionLayout motionLayoutCategories;
    /**
     * Set when a location-settings request is launched and cleared in onActivityResult, so
     * repeated taps while the request is open launch nothing more.
     */
    private boolean isClickPending = false;
    private SwipeRefreshLayout refreshLayout;
    private TextView tvBigSale;
    private TextView tvNearBy;
    private TextView tvRecommend;
    private LinearLayout viewAllNearby;
    private LinearLayout viewAllBigSale;
    private LinearLayout viewAllForYou;
    /**
     * True when the stored status_location flag was false before the current locate attempt;
     * passed to the presenters as their last argument.
     */
    boolean isChangedLocation;
    /**
     * Holds the status_location flag read just before each locate attempt, before it is
     * overwritten with true.
     */
    boolean wasLocated;
    private ImageFilterView imgIconOther;
    private ImageFilterView imgIconEnter;
    private ImageFilterView imgIconBeauty;
    private ImageFilterView imgIconFashion;
    private ImageFilterView imgIconFoodBeverage;
    private ImageView imgIconSearch;
    /**
     * Strong reference to the listener; the listener itself holds this fragment only weakly.
     */
    private OffersTransitionListener transitionListener;
    private DealPresenter dealsLoader;
    /**
     * Connection-error dialog, built in onViewCreated and replaced by showErrorDialog; onError2,
     * the refresh listener and onActivityResult reuse whichever instance is current.
     */
    private Dialog mDialog;
    private ProgressBar bigSaleLoading;
    private ProgressBar nearbyLoading;
    private ProgressBar recommendLoading;
    private NearbyPresenter nearbyDealsLoader;
    private MainPresenter dealsPresenter;
    /**
     * Trimmed big-sale list saved by onDealsLoaded; onAdsLoaded inserts the ad deal into this same
     * list and rebuilds the adapter from it.
     */
    private ArrayList<Deal> big_dealsSale;
    /**
     * True after the first inflation and left true after a failed reload; reloadFragment clears it
     * only after the server check succeeds, so onResume keeps retrying until then.
     */
    private boolean isReloadFragment = false;
    private HotBanner bannerPresenter;
    /**
     * Status bar height in pixels, used as the top offset for the header, the category scroller
     * and the intro text.
     */
    private int heightOfStatusBar;
    /**
     * Holds the pending server-check subscriptions; created anew in every onCreateView and cleared
     * and nulled in onDestroyView.
     */
    private rx.subscriptions.CompositeSubscription mCompositeDisposable;
    private AdsPresenter adsPresenter;
    /**
     * Index in big_dealsSale where the ad is inserted; taken from the ad slot's order in
     * onDealsLoaded and 0 until a slot sets it.
     */
    private int bigSaleAdsPosition;

    // Falls back to loading deals without a location when locating fails
    @SuppressLint("HandlerLeak")
    private Handler locationTimeOutHandler = new Handler() {
        // Message 100 is sent by both onLocationError callbacks; it loads all three rows without
        // coordinates and with the changed-location flag false.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                noGpsLayout.setVisibility(View.GONE);
                nearbyDealsLoader.loadNearbyDeals(null,null,0,false);
                loadDeals(null,null,false);
                dealsLoader.loadRecommend(true, 1, null, null,false);
            }
            // Drops any further messages with the same code already queued, so errors that arrive
            // together trigger a single fallback load.
            locationTimeOutHandler.removeMessages(msg.what);
        }
    };

    /**
     * Requests the big-sale row from DealPresenter with the fixed arguments 0, -2, true and 2 and
     * no uid; -2 is the deal type that the big-sale view-all button and onItemClick also use, and
     * both coordinates are null when no location is known.
     */
    private void loadDeals(Double latitude, Double longitude, boolean deviceLocationChanged) {
        dealsLoader.loadDealList(0, -2, true, 2, null /* uid */,
                latitude  ,  longitude, deviceLocationChanged);
    }

    /**
     * Keeps the category MotionLayout in step with the offer MotionLayout and locks horizontal and
     * nested scrolling while a transition runs. It is static and holds the fragment through a
     * WeakReference so the MotionLayout does not keep the fragment alive, and every callback
     * checks that reference before touching views; startState and endState are the offer layout's
     * own start and end ids.
     */
    static class OffersTransitionListener implements MotionLayout.TransitionListener {
        private WeakReference<OffersFragment> weakRef;
        private int startState;
        private int endState;

        public OffersTransitionListener(OffersFragment fragment, int startState, int endState) {
            this.weakRef = new WeakReference<>(fragment);
            this.startState = startState;
            this.endState = endState;
        }

        @Override
        public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
            AppLogger.debug("OffersFragment", "onTransitionStarted");
        }

        @Override
        public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {
            AppLogger.debug("OffersFragment", "onTransitionChange to progress = " +  progress
                    + " at startId = " + startId + " and endId = " + endId);

            // The exact end points are left to onTransitionCompleted, which applies the final
            // progress and re-enables or locks scrolling.
            if(progress == 0 || progress == 1) {
                return;
            }
            OffersFragment fragment = weakRef.get();
            if (fragment != null) {
                fragment.motionLayoutCategories.setProgress(progress);
                fragment.horizontalScrollView.setScrollingEnabled(false);

                fragment.nearbyRecycler.setNestedScrollingEnabled(false);
                fragment.bigsaleRecycler.setNestedScrollingEnabled(false);
                fragment.recommendRecycler.setNestedScrollingEnabled(false);

                // Each frame scales the current scroll position toward zero. Example: scrollX 200
                // at progress 0.25 gives scrollTo(150); a later frame at 0.5 reads 150 and gives
                // 75, so the row is back at the left edge by the time the collapse completes.
                int currentScrollX = fragment.horizontalScrollView.getScrollX();
                fragment.horizontalScrollView.scrollTo((int)(currentScrollX * (1.0f - progress)), 0);
            }
        }

        @Override
        public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
            boolean scrollable;

            AppLogger.debug("jdoe", "onTransitionCompleted with currentId = " + currentId);
            OffersFragment fragment = weakRef.get();
            // Only the two known end states are handled: at the start state the categories return
            // to progress 0 and scrolling is re-enabled, at the end state they go to progress 1,
            // the row snaps to x 0 and scrolling stays locked; any other id returns without
            // changing the recyclers.
            if (currentId == startState) {
                if (fragment == null) {
                    return;
                }
                fragment.motionLayoutCategories.setProgress(0);
                scrollable = true;
                fragment.horizontalScrollView.setScrollingEnabled(scrollable);
            } else if (currentId == endState) {
                if (fragment == null) {
                    return;
                }
                fragment.motionLayoutCategories.setProgress(1);
                scrollable = false;
                fragment.horizontalScrollView.scrollTo(0, 0);
                fragment.horizontalScrollView.setScrollingEnabled(scrollable);
            } else {
                return;
            }
            // The three rows follow the same flag, so vertical scrolling passes to them only while
            // the header is back in its start state.
            fragment.nearbyRecycler.setNestedScrollingEnabled(scrollable);
            fragment.bigsaleRecycler.setNestedScrollingEnabled(scrollable);
            fragment.recommendRecycler.setNestedScrollingEnabled(scrollable);
        }

        @Override
        public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {

        }
    };

    /**
     * Must run after motionLayout, motionLayoutCategories and heightOfStatusBar are set, as
     * onViewCreated does. It spreads the six category icons evenly across the screen in the
     * category end state, pushes the offer end state below the status bar and installs the
     * transition listener.
     */
    private void setupMotionLayout(View view) {
        // Config motion layout category
        DisplayMetrics metrics = new DisplayMetrics();
        // Without an activity the metrics stay at their defaults, so screenWidth is 0.
        if (getActivity() != null) {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        int screenWidth = metrics.widthPixels;

        int[] imageViewId = new int[]{R.id.imgFnb, R.id.imgFashion, R.id.imgBeauty,
                R.id.imgEntertainment, R.id.imgOther, R.id.imgSearch};

        ConstraintSet end_set = motionLayoutCategories.getConstraintSet(R.id.end);
        // Calculate marginEnd from total icon size
        int marginEnd = (screenWidth - ((imageViewId.length * dpToPx(30))) - dpToPx(56)) / (imageViewId.length - 1);

        // Every icon gets marginEnd as its end margin and the last icon also gets it as its start
        // margin. Example: a 1080 px screen at density 3 gives 6 icons × 90 px = 540 and 168 px
        // for the 56 dp term, leaving 372 px split over 5 gaps, so marginEnd is 74 after integer
        // division.
        for (int i = 0; i < imageViewId.length; i++) {
            ConstraintSet.Layout onTransitionCompleted = end_set.getConstraint(imageViewId[i]).layout;
            onTransitionCompleted.endMargin = marginEnd;

            if (i == imageViewId.length - 1) {
                onTransitionCompleted.startMargin = marginEnd;
            }
        }

        // Config motion layout view offer
        ConstraintSet constraintSetOffer = motionLayout.getConstraintSet(R.id.end);
        // In the collapsed state the category scroller sits right under the status bar and the
        // refresh container 48 dp below it.
        ConstraintSet.Layout paramHorizontalScrollView = constraintSetOffer.getConstraint(R.id.horizontalScrollView).layout;
        paramHorizontalScrollView.topMargin = heightOfStatusBar;

        ConstraintSet.Layout refreshNestedScrollView = constraintSetOffer.getConstraint(R.id.refreshNestedScrollView).layout;
        refreshNestedScrollView.topMargin = heightOfStatusBar + dpToPx(48);

        // The listener compares completed ids against these two states to decide between unlocking
        // and locking scrolling.
        int start = motionLayout.getStartState();
        int end = motionLayout.getEndState();

        transitionListener = new OffersTransitionListener(this, start, end);
        motionLayout.setTransitionListener(transitionListener);
    }

    /**
     * Does nothing unless the flag is true. It shows the loading bars at once, then either shows
     * the error dialog when there is no network or runs an asynchronous server check through
     * Utility, added to mCompositeDisposable so onDestroyView can cancel it. On success it resets
     * the rows to loading, replaces the hot banner with a new HotBanner, requests banners, loads
     * all rows by location and clears isReloadFragment; on failure the flag stays set so the next
     * onResume tries again.
     */
    private void reloadFragment(boolean isReloadFragment) {
        AppLogger.debug("OffersFragment", "reloadFragment: " + isReloadFragment);
        if (!isReloadFragment) {
            return;
        }
        BaseActivity activity = (BaseActivity) getActivity();
        showLoadingState(true);
        if (!AppUtils.isNetworkConnected(context)) {
            if (activity != null) {
                showErrorDialog(activity);
            }
        } else {
            mCompositeDisposable.add(Utility.checkServerConnectionAsync(new ResultSink() {
                @Override
                public <M> void accept(M result) {
                    boolean isOkay = (boolean) result;
                    if (isOkay) {

                        // The previous banner's auto-scroll is stopped before a new HotBanner
                        // replaces it.
                        if (bannerPresenter != null) {
                            bannerPresenter.stopAutoScroll();
                        }

                        noGpsLayout.setVisibility(View.GONE);
                        bigsaleRecycler.setVisibility(View.GONE);
                        nearbyRecycler.setVisibility(View.GONE);
                        recommendRecycler.setVisibility(View.GONE);
                        bigSaleLoading.setVisibility(View.VISIBLE);
                        nearbyLoading.setVisibility(View.VISIBLE);
                        recommendLoading.setVisibility(View.VISIBLE);

                        if (activity != null) {
                            bannerPresenter = new HotBanner(activity);
                            bannerPresenter.initView();
                            dealsPresenter.loadHotBanners(true);
                        }

                        loadDealsByLocation();
                        // Cleared only on this success path, which is what stops onResume from
                        // reloading again.
                        OffersFragment.this.isReloadFragment = false;
                    } else {
                        if (activity != null) {
                            showErrorDialog(activity);
                        }
                    }
                }
            }));
        }
    }

    /**
     * Change the UI state when reload data again from server
     *
     * @param isReloadFragment true if in active state
     */
    private void showLoadingState(boolean isReloadFragment) {
        // With true the no-network layout is hidden and all three loading bars show; with false
        // the no-network layout shows and the bars become INVISIBLE, keeping their space. The
        // no-GPS prompt and all three lists are hidden either way.
        noGpsLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(isReloadFragment ? View.GONE : View.VISIBLE);
        bigSaleLoading.setVisibility(isReloadFragment ? View.VISIBLE : View.INVISIBLE);
        bigsaleRecycler.setVisibility(View.GONE);
        nearbyRecycler.setVisibility(View.GONE);
        recommendRecycler.setVisibility(View.GONE);
        nearbyLoading.setVisibility(isReloadFragment ? View.VISIBLE : View.INVISIBLE);
        recommendLoading.setVisibility(isReloadFragment ? View.VISIBLE : View.INVISIBLE);
    }

    private void dismissErrorDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * Reports false when there is no active network at all, as well as when the active network is
     * not connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Dismisses the activity's loading dialog and switches to the no-network state first, then
     * shows a new dialog only when none is already showing and the fragment is still added, so
     * context can back the dialog. The new dialog replaces mDialog, and its close button puts the
     * screen back into the no-network state.
     */
    public void showErrorDialog(BaseActivity baseActivity) {
        baseActivity.dismissLoadingDialog();

        showLoadingState(false);
        if (mDialog != null && mDialog.isShowing()) {
            GiftLogger.logDebugWithValue("OffersFragment", "mDialog is showing");

            return;
        }
        if (isAdded()) {
            CustomDialogBuilder alertDialogBuilder = new CustomDialogBuilder(context);
            alertDialogBuilder.setTitle(R.string.notice);
            alertDialogBuilder.setMessage(R.string.connection_error_for_getting_deal);
            alertDialogBuilder.setRightButton(R.string.close, v -> showLoadingState(false));
            mDialog = alertDialogBuilder.create();
            mDialog.show();
        }
    }

    @Override
    public void onLoadFinished() {

    }

    /**
     * The root view is inflated once and returned again on later calls, so the setup in
     * onViewCreated runs only for the first inflation. A fresh CompositeSubscription is created
     * every time because onDestroyView nulls the old one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_offers, container, false);
            isReloadFragment = true;
        }
        mCompositeDisposable = new rx.subscriptions.CompositeSubscription();
        return rootView;
    }

    /**
     * Stops the banner's auto-scroll when the fragment itself is destroyed, not just its view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(bannerPresenter != null){
            bannerPresenter.stopAutoScroll();
        }
    }

    /**
     * Clearing the composite unsubscribes any pending server checks, so their callbacks no longer
     * run against a destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissErrorDialog();

        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    @Override
    public void onPause(){
        super.onPause();

    }

    /**
     * Applies the status-bar offset plus 12 dp to the intro text in both the expanded and the
     * collapsed constraint sets and to the category scroller's current layout params, then retries
     * any pending reload.
     */
    @Override
    public void onResume(){
        super.onResume();

        ConstraintSet endSet = motionLayout.getConstraintSet(R.id.expanded);
        ConstraintSet.Layout paramExpandedIntroText = endSet.getConstraint(R.id.introduceText).layout;
        paramExpandedIntroText.topMargin = heightOfStatusBar + UiUtils.dpToPx(context, 12);

        ConstraintSet startSet = motionLayout.getConstraintSet(R.id.collapsed);
        ConstraintSet.Layout paramCollapsedIntroText = startSet.getConstraint(R.id.introduceText).layout;
        paramCollapsedIntroText.topMargin = heightOfStatusBar + UiUtils.dpToPx(context, 12);

        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) horizontalScrollView.getLayoutParams();
        params.topMargin = heightOfStatusBar + UiUtils.dpToPx(context, 12);
        horizontalScrollView.setLayoutParams(params);

        reloadFragment(isReloadFragment);
        // When AppUtils.isAvailable now reports true while the no-GPS prompt is still showing, the
        // see-offer click is replayed, which hides the prompt and loads the nearby row.
        if (AppUtils.isAvailable(getContext())
                && noGpsLayout.getVisibility() == View.VISIBLE) {
            seeOfferButton.performClick();
        }

        // Re-run on every resume because the time of day may have changed since the view was
        // created.
        updateGreeting();
    }

    /**
     * Builds today's 05:00, 12:00 and 18:00 in local time on one Calendar and compares the current
     * time against them. Example: 11:59 gives the morning text, 12:00 the afternoon text, and both
     * 18:00 and 04:30 fall through to the evening text.
     */
    private void updateGreeting() {
        Calendar calendar = Calendar.getInstance();
        long D = calendar.getTimeInMillis();

        calendar.set(Calendar.HOUR_OF_DAY, 5);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long D1 = calendar.getTimeInMillis();

        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long D2 = calendar.getTimeInMillis();

        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long D3 = calendar.getTimeInMillis();

        if (D >= D1 && D < D2) {
            introduceText.setText(R.string.good_morning);
        } else if (D >= D2 && D < D3) {
            introduceText.setText(R.string.good_afternoon);
        } else {
            introduceText.setText(R.string.good_evening);
        }
    }

    /**
     * The cast truncates toward zero; for example 30 dp at density 2.75 is 82.5 px and becomes 82.
     */
    public int dpToPx(float dp) {
        Resources r = this.getResources();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return px;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * isClickPending is cleared on every result so the location prompts can be launched again; the
     * rest runs only on RESULT_OK. Request 100 reloads the nearby and recommended rows, request
     * 101 opens the nearby list with type 9, and request 11 dismisses a showing error dialog and
     * forces a reload once the network is enabled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        isClickPending = false;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                noGpsLayout.setVisibility(View.GONE);
                nearbyLoading.setVisibility(View.VISIBLE);
                recommendRecycler.setVisibility(View.GONE);
                recommendLoading.setVisibility(View.VISIBLE);
                loadNearbyDeals();
            }

            if (requestCode == 101) {
                Intent intent = new Intent(getContext(), CategoryDealListActivity.class);
                intent.putExtra("category_deal_type", 9);
                startActivity(intent);
            }
            if (requestCode == 11) {
                if (mDialog != null && mDialog.isShowing() && AppUtils.isNetworkEnabled2(context)) {
                    mDialog.dismiss();

                    reloadFragment(true);
                }
            }
        }
    }

    /**
     * Called for big-sale loading errors: the row is shown with an empty adapter. An auth failure
     * forces a full reload, and a connection-type error or a disabled network shows the existing
     * error dialog and the no-network state, but only while the fragment is added and visible;
     * both branches can run for the same error.
     */
    @Override
    public void onError2(Throwable throwable) {
        bigSaleLoading.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        bigsaleRecycler.setVisibility(View.VISIBLE);
        adapter = new DealAdapter2(context, new ArrayList<>(), this);
        bigsaleRecycler.setAdapter(adapter);

        if(throwable instanceof com.android.volley.AuthFailureError) {
            GiftLogger.logInfo("load deal again");
            reloadFragment(true);
        }

        if ((throwable instanceof TimeoutError || throwable instanceof ConnectException
                || throwable instanceof NoConnectionError || throwable instanceof UnknownHostException
                || !AppUtils.isNetworkEnabled2(getContext()))
                && isAdded()
                && isVisible()) {
            if(mDialog != null){
                mDialog.show();
            }

            showLoadingState(false);
        }
    }

    @Override
    public void onComplete() {
    }

    /**
     * Fills the recommended row; a null page produces an empty adapter and mode 10 is applied only
     * when there are deals.
     */
    @Override
    public void onSuggestionsLoaded(ItemPage itemPage) {
        List<Deal> deals = new ArrayList<>();
        if (itemPage != null) {
            deals.addAll(itemPage.getItems());
        }
        AppLogger.debug("OffersFragment", "renderRecommendView: deals = " + deals);

        recommendLoading.setVisibility(View.GONE);
        recommendRecycler.setVisibility(View.VISIBLE);

        // At most ten deals are shown: a page of 14 keeps items 0 to 9, while a page of ten or
        // fewer is used as it is.
        if (deals.size() > 0) {
            ArrayList<Deal> deal = new ArrayList<>();
            if (deals.size() <= 10) {
                deal = (ArrayList<Deal>) deals;
            } else {
                for (int i = 0; i < 10; i++) {
                    deal.add(deals.get(i));
                }
            }
            AppLogger.debug("OffersFragment", "renderRecommendView: deals.size = "
                    + deals.size());
            adapter = new DealAdapter2(context, deal, this);
            adapter.setMode(10);
        } else {
            adapter = new DealAdapter2(context, new ArrayList<>(), this);
        }
        recommendRecycler.setAdapter(adapter);
    }

    @Override
    public void onVersionLoaded(AppConfig config) {
    }

    /**
     * Turns the ad into a Deal carrying the ad content as its original id and the click URL as its
     * brand, then places it into the saved big-sale list at bigSaleAdsPosition. Nothing happens
     * for a null ad or empty content.
     */
    @Override
    public void onAdsLoaded(AdResponse ads) {
        AppLogger.debugGalaxyGift("Ads on Big sale : renderAds ads : " + ads);
        if (ads != null) {
            String content = ads.getContent();
            if (!TextUtils.isEmpty(content)) {
                AppLogger.debugGalaxyGift("Ads on Big sale : content is " + content);
                Deal bigSaleAds = new Deal();
                bigSaleAds.setOriginalId(content);
                bigSaleAds.setBrand(ads.getClickUrl());
                // Insert the ad unless the same one is already at its slot
                if (big_dealsSale == null || bigSaleAdsPosition > big_dealsSale.size()) {
                    // Without a big-sale list, or with a slot past the end, the ad is dropped.
                    // Example: with ten deals, position 10 appends and position 11 returns here.
                    return;
                }
                // The ad is inserted when the slot is the end of the list or when Deal.equals
                // reports a different deal there. Example: ten deals and position 3 put the ad at
                // index 3, shift the old third-index deal to 4 and give a list of 11.
                if (bigSaleAdsPosition == big_dealsSale.size()
                        || !big_dealsSale.get(bigSaleAdsPosition).equals(bigSaleAds)) {
                    big_dealsSale.add(bigSaleAdsPosition, bigSaleAds);
                }

                // Rebuilt with the same source type 5 and mode -2 that onDealsLoaded uses, so the
                // row keeps its big-sale layout.
                adapter = new DealAdapter2(context, big_dealsSale, this);
                adapter.setSourceType(5);
                adapter.setMode(-2);
                bigsaleRecycler.setAdapter(adapter);
            }

        }
    }

    /**
     * Debounced to one click per second, then opens the deal detail screen with the title chosen
     * by UiUtils.getScreenType, the deal id, its type, provider data and, when the deal has tags,
     * the first tag as cover image.
     */
    @Override
    public void onItemClick(Deal deal, int dealType, int position) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        AppLogger.debugGalaxyGift("JohnDoe: onDealSelected: dealType = " + dealType);
        Context context = getContext();
        Intent intent = new Intent(context, DealDetailActivity.class);
        // Set title of detail screen
        String titleScreen = UiUtils.getScreenType(context, deal);
        intent.putExtra("extra_title", titleScreen);
        intent.putExtra("extra_deal_id", deal.getDealId());
        intent.putExtra("category_deal_type", dealType);
        if (deal.getTags() != null && (deal.getTags().size()) > 0) {
            intent.putExtra("deal_cover_img", deal.getTags().get(0));
        }
        intent.putExtra("deal_avatar_img", deal.getProviderImageLink());
        intent.putExtra("provider_name", deal.getProviderName());
        // Encodes the row and position as "code,position": type -2 gives "3,", type 9 "4," and
        // type 10 "51," followed by the position, so a big-sale item at position 2 sends "3,2";
        // any other type sends null.
        String info = null;
        if (dealType == -2) {
            info = "3," + position;
        } else if (dealType == 9) {
            info = "4," + position;
        } else if(dealType == 10) {
            info = "51," + position;
        }
        intent.putExtra("info", info);
        context.startActivity(intent);
    }

    /**
     * Banners are passed only to the HotBanner created by reloadFragment; results arriving before
     * it exists are dropped.
     */
    @Override
    public void onBannersLoaded(ArrayList<EventDetail> list) {
        if (bannerPresenter != null) {
            bannerPresenter.setPromotions(list);
        }
    }

    /**
     * Fills the nearby row and hides the no-GPS prompt; like the other rows it keeps at most the
     * first ten deals and applies mode 9 only when there are deals.
     */
    @Override
    public void showDeals(ItemPage itemPage, int usageLimit) {
        noGpsLayout.setVisibility(View.GONE);
        List<Deal> nearbyDeals = new ArrayList<>();
        if (itemPage != null) {
            nearbyDeals.addAll(itemPage.getItems());
        }
        AppLogger.debug("OffersFragment", "renderNearby: deals = " + nearbyDeals);

        nearbyLoading.setVisibility(View.GONE);
        nearbyRecycler.setVisibility(View.VISIBLE);

        if (nearbyDeals.size() > 0) {
            ArrayList<Deal> deal = new ArrayList<>();
            if (nearbyDeals.size() <= 10) {
                deal = (ArrayList<Deal>) nearbyDeals;
            } else {
                for (int i = 0; i < 10; i++) {
                    deal.add(nearbyDeals.get(i));
                }
            }
            AppLogger.debug("OffersFragment", "renderNearby: deals.size = "
                    + nearbyDeals.size());
            adapter = new DealAdapter2(context, deal, this);
            adapter.setMode(9);
        } else {
            adapter = new DealAdapter2(context, new ArrayList<>(), this);
        }
        nearbyRecycler.setAdapter(adapter);
    }

    /**
     * Fills the big-sale row with at most ten deals and saves that list for onAdsLoaded. It then
     * reads a JSON array of device models from preferences and, unless the current model is in it,
     * creates an AdsPresenter and requests an ad.
     */
    @Override
    public void onDealsLoaded(ItemPage dealItemPage, int pageNumber, int dealType) {
        bigSaleLoading.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        bigsaleRecycler.setVisibility(View.VISIBLE);
        List<Deal> deals = new ArrayList<>();
        if (dealItemPage != null) {
            deals.addAll(dealItemPage.getItems());
        }

        if (deals.size() > 0) {
            ArrayList<Deal> deal = new ArrayList<>();
            if (deals.size() <= 10) {
                deal = (ArrayList<Deal>) deals;
            } else {
                for (int i = 0; i < 10; i++) {
                    deal.add(deals.get(i));
                }
            }
            // Only a non-empty page replaces big_dealsSale; an empty page leaves the previous list
            // in place for ad insertion.
            big_dealsSale = deal;
            adapter = new DealAdapter2(context, deal, this);
            adapter.setSourceType(5);
            adapter.setMode(-2);
        } else {
            adapter = new DealAdapter2(context, new ArrayList<>(), this);
        }
        bigsaleRecycler.setAdapter(adapter);

        /*Get list of forbidden device*/
        Gson gson = new Gson();
        // Stored as a JSON string array; an empty preference leaves the list null, which counts as
        // no blacklist.
        String blacklistDevice = PrefsStore.getStringPref(context, "galaxy_gift_prefs",
                "model_list_pref_key");

        String[] blackListModels = null;
        if (!TextUtils.isEmpty(blacklistDevice)) {
            blackListModels = gson.fromJson(blacklistDevice, String[].class);
        }

        String currentModel = Utility.getDeviceModel();

        // Ads load when the list is missing or empty or when the model is not found by a
        // case-insensitive match.
        if (blackListModels == null || blackListModels.length == 0 ||
                !Utility.containsIgnoreCase(blackListModels, currentModel)) {
            adsPresenter = new AdsPresenter(getContext(), this);
            String adSlotsSetting = PrefsStore.getStringPref(context,
                    "galaxy_gift_prefs",
                    "KEY_AD_SETTING_MODE");
            // In case, Ads settings not found in preference, ads slot is shown at
            // position 0(first position) by default
            if (TextUtils.isEmpty(adSlotsSetting)) {
                // The user agent comes from a temporary WebView that is destroyed right away; it
                // is sent with critical "1" and the cached user profile, and the early return
                // skips slot parsing, so bigSaleAdsPosition keeps its current value.
                WebView webView = new WebView(getContext());
                String ua = webView.getSettings().getUserAgentString();
                webView.destroy();
                AppLogger.debug("OffersFragment", "Ads on Big sale without server request: " +
                        "Ads : load ads, ua = " + ua + ", sid = 32");
                String critical = "1";
                UserProfile userProfile = PrefsStore.loadUserData(getContext(), "cache_user_profile");
                adsPresenter.loadAds(ua, critical, userProfile);
                return;
            }
            // Only slots whose position is 1 are considered, and only enabled ones start a load.
            AdSlotConfig[] loadedAdSlots = gson.fromJson(adSlotsSetting, AdSlotConfig[].class);
            for (AdSlotConfig adSlot : loadedAdSlots) {
                if (adSlot.getPosition() == 1) {
                    if (adSlot.isEnabled()) {
                        // Save position of ads, then when render ads
                        // This saved position helps add or remove exiting ads properly
                        bigSaleAdsPosition = adSlot.getOrder();
                        // Each matching slot reads the user agent the same way and starts its own
                        // ad request after storing its order.
                        WebView webView = new WebView(getContext());
                        String ua = webView.getSettings().getUserAgentString();
                        webView.destroy();
                        AppLogger.debug("OffersFragment", "Ads on Big sale: " +
                                "Ads : load ads, ua = " + ua + ", sid = 32");
                        String critical = "1";
                        UserProfile userProfile = PrefsStore.loadUserData(getContext(), "cache_user_profile");
                        adsPresenter.loadAds(ua, critical, userProfile);
                    }
                }
            }
        }
    }

    /**
     * Reloads only the nearby and recommended rows, and only after both the network check and the
     * asynchronous server check pass; otherwise the error dialog is shown. Location counts as on
     * when either the GPS or the network provider is enabled.
     */
    public void loadNearbyDeals() {
        AppLogger.debug("OffersFragment", "Load nearby deals...");
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Captured as a final copy so the server-check callback can read it.
        final boolean enabled = gpsEnabled;
        final Activity currentActivity = getActivity();
        if (AppUtils.isNetworkConnected(context)) {
            mCompositeDisposable.add(Utility.checkServerConnectionAsync(new ResultSink() {
                @Override
                public <M> void accept(M result) {
                    boolean isOkay = (boolean) result;
                    if (isOkay) {
                        if (enabled && isNetworkConnected()) {
                            LocationHelper locationHelper;
                            // Any stored value other than true marks this attempt as a changed
                            // location; the flag is then set to true before locating.
                            wasLocated = PrefsStore.getBooleanPref(context, "status_location", "status_location_value");

                            if (!wasLocated) {
                                isChangedLocation = true;
                            } else {
                                isChangedLocation = false;
                            }
                            PrefsStore.putBooleanPref(context, "status_location", "status_location_value", true);
                            locationHelper = new LocationHelper(context);
                            // Waits up to 10000 ms for a location; a result loads both rows with
                            // coordinates, while an error posts message 100, whose fallback also
                            // reloads the big-sale row.
                            locationHelper.requestCurrentLocation(new LocationCallback() {
                                @Override
                                public void onLocationResult(Location location) {
                                    AppLogger.debug("OffersFragment", "location "
                                            + location.getLatitude() + " " + location.getLongitude());
                                    nearbyDealsLoader.loadNearbyDeals(location.getLatitude(), location.getLongitude(), 0, isChangedLocation);
                                    dealsLoader.loadRecommend(true, 1, location.getLatitude(), location.getLongitude(), isChangedLocation);
                                }

                                @Override
                                public void onLocationError(String error) {
                                    AppLogger.debug("OffersFragment", "location error " + error);
                                    Message msg = new Message();
                                    msg.what = 100;
                                    locationTimeOutHandler.sendMessage(msg);
                                }
                            }, 10000);
                        } else {
                            // Without location the recommended row loads with no coordinates, and
                            // the nearby row either loads the same way or, when
                            // AppUtils.isAvailable is false, is replaced by the no-GPS prompt and
                            // the stored flag is reset to false.
                            dealsLoader.loadRecommend(true, 1, null, null, false);
                            if (!AppUtils.isAvailable(getContext())) {
                                PrefsStore.putBooleanPref(context, "status_location", "status_location_value", false);
                                nearbyRecycler.setVisibility(View.GONE);
                                noGpsLayout.setVisibility(View.VISIBLE);
                            } else {
                                nearbyDealsLoader.loadNearbyDeals(null, null, 0, false);
                            }
                        }
                    } else {
                        if (currentActivity instanceof BaseActivity) {
                            showErrorDialog((BaseActivity) currentActivity);
                        }
                    }
                }
            }));

        } else {
            if (currentActivity instanceof BaseActivity) {
                showErrorDialog((BaseActivity) currentActivity);
            }
        }
    }

    /**
     * Loads all three rows and relies on its caller for the network and server checks. With
     * location on and a connected network it locates within 10000 ms, posts device info and loads
     * every row with coordinates; otherwise the stored flag is reset, the nearby bar is hidden and
     * the big-sale and recommended rows load without coordinates.
     */
    public void loadDealsByLocation() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        final boolean enabled = gpsEnabled;

        if (enabled && isNetworkConnected()) {
            LocationHelper locationHelper;
            wasLocated = PrefsStore.getBooleanPref(context, "status_location", "status_location_value");

            if (!wasLocated) {
                isChangedLocation = true;
            } else {
                isChangedLocation = false;
            }
            PrefsStore.putBooleanPref(context, "status_location", "status_location_value", true);
            locationHelper = new LocationHelper(context);
            locationHelper.requestCurrentLocation(new LocationCallback() {
                @Override
                public void onLocationResult(Location location) {
                    AppLogger.debug("OffersFragment", "location "
                            + location.getLatitude() + " " + location.getLongitude());
                    // Device info is sent with the value from Utility.getDeviceImei, the app
                    // version code, the FCM token and then longitude before latitude, which is the
                    // order postDeviceInfo receives them.
                    dealsPresenter.postDeviceInfo(Utility.getDeviceImei(context),
                            String.valueOf(AppUtils.getVersionCode(context)), fcmToken,
                            location.getLongitude(), location.getLatitude(), true);
                    nearbyDealsLoader.loadNearbyDeals(location.getLatitude(), location.getLongitude(), 0, isChangedLocation);
                    loadDeals(location.getLatitude(), location.getLongitude(), isChangedLocation);
                    dealsLoader.loadRecommend(true, 1, location.getLatitude(), location.getLongitude(), isChangedLocation);
                }

                @Override
                public void onLocationError(String error) {
                    AppLogger.debug("OffersFragment", "location error " + error);
                    Message msg = new Message();
                    msg.what = 100;
                    locationTimeOutHandler.sendMessage(msg);
                }
            }, 10000);
        } else {
            PrefsStore.putBooleanPref(context, "status_location", "status_location_value", false);
            nearbyLoading.setVisibility(View.GONE);
            // The nearby row shows the no-GPS prompt when AppUtils.isAvailable is false and
            // otherwise loads without coordinates.
            if (!AppUtils.isAvailable(getContext())) {
                nearbyRecycler.setVisibility(View.GONE);
                noGpsLayout.setVisibility(View.VISIBLE);
            } else {
                nearbyDealsLoader.loadNearbyDeals(null, null, 0, false);
            }
            loadDeals(null, null, false);
            dealsLoader.loadRecommend(true, 1, null, null, false);
        }
    }

    /**
     * Returns early for a reused root view so listeners and presenters are not built twice.
     * context is assigned here, and every later method that reads it depends on this first run.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isReloadFragment) {
            return;
        }
        AppLogger.debug("GalaxyGift", "OffersFragment : onViewCreated()");
        context = getContext();
        BaseActivity baseActivity = (BaseActivity) getActivity();

        // Height of status bar is used to update top constraint
        heightOfStatusBar = AppUtils.getStatusBarHeight(context);

        // A connection-error dialog is prepared up front so onError2 and the refresh listener have
        // one to show; showErrorDialog replaces it later.
        CustomDialogBuilder alertDialogBuilder = new CustomDialogBuilder(context);
        alertDialogBuilder.setTitle(R.string.notice);
        alertDialogBuilder.setMessage(R.string.connection_error_for_getting_deal);
        alertDialogBuilder.setLeftButton(R.string.close, v -> showLoadingState(false));

        mDialog = alertDialogBuilder.create();

        dealsPresenter = new MainPresenter(context, this, this);
        new LocationHelper(context);

        adapter = new DealAdapter2(context, new ArrayList<Deal>(), OffersFragment.this);
        adapter.setSourceType(2);

        scrollView = view.findViewById(R.id.scrollViewForOffers);
        scrollView.scrollTo(0,100);

        bigsaleRecycler = view.findViewById(R.id.bigSaleRecyclerView);
        AppBarLayout appBarLayout = view.findViewById(R.id.main_app_layout);
        RelativeLayout hotBannerLayout = view.findViewById(R.id.hotBanner);

        horizontalScrollView = view.findViewById(R.id.horizontalScrollView);

        motionLayout = view.findViewById(R.id.motion_layout_offer);
        motionLayoutCategories = view.findViewById(R.id.motion_layout_category);
        // Called only after both MotionLayouts are found and heightOfStatusBar is set, because
        // setupMotionLayout reads all three.
        setupMotionLayout(view);

        tvBigSale = view.findViewById(R.id.tvBigSale);
        tvNearBy = view.findViewById(R.id.tvNearBy);
        tvRecommend = view.findViewById(R.id.tvRecommend);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tvBigSale.setLetterSpacing(0.2f);
            tvNearBy.setLetterSpacing(0.2f);
            tvRecommend.setLetterSpacing(0.2f);
        }

        // FirebaseInstanceId.getToken returns null until a token has been generated, so fcmToken
        // can be null when device info is posted.
        FirebaseInstanceId instanceID = FirebaseInstanceId.getInstance();
        fcmToken = instanceID.getToken();

        noGpsLayout = view.findViewById(R.id.rlTurnOnGPS);
        seeOfferButton = view.findViewById(R.id.tvSeeOffer);
        refreshLayout = view.findViewById(R.id.refreshNestedScrollView);

        // The swipe spinner is stopped at once because the loading bars show progress instead; a
        // disabled network shows the dialog and the no-network state, otherwise a full reload is
        // forced.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);
                if (!AppUtils.isNetworkEnabled2(context)) {
                    if(mDialog != null){
                        mDialog.show();
                    }

                    showLoadingState(false);
                } else {
                    reloadFragment(true);
                }
            }
        });

        // The first tap while location is unavailable launches the settings request and sets
        // isClickPending; later taps do nothing until onActivityResult clears it, and once
        // location is available a tap hides the prompt and reloads the nearby and recommended
        // rows.
        seeOfferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isClickPending && !AppUtils.isAvailable(getContext())) {
                    isClickPending = true;
                    AppUtils.requestLocationSettings(getContext());

                } else {
                    if (AppUtils.isAvailable(getContext())) {
                        noGpsLayout.setVisibility(View.GONE);
                        nearbyLoading.setVisibility(View.VISIBLE);
                        recommendRecycler.setVisibility(View.GONE);
                        recommendLoading.setVisibility(View.VISIBLE);
                        loadNearbyDeals();
                    }
                }
            }
        });

        LinearLayout searchView = (LinearLayout) view.findViewById(R.id.search_view);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SearchActivity.class));
            }
        });

        introduceText = view.findViewById(R.id.introduceText);
        updateGreeting();

        LinearLayoutManager bigSaleRecyclerLayout = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        bigsaleRecycler.setLayoutManager(bigSaleRecyclerLayout);

        nearbyRecycler = view.findViewById(R.id.nearbyRecyclerView);
        LinearLayoutManager nearbyRecyclerLayout = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        nearbyRecycler.setLayoutManager(nearbyRecyclerLayout);

        recommendRecycler = view.findViewById(R.id.recommendForYouRecyclerView);
        LinearLayoutManager recommendRecyclerLayout = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recommendRecycler.setLayoutManager(recommendRecyclerLayout);

        nearbyLoading = view.findViewById(R.id.loadingBarNearby);
        nearbyLoading.setVisibility(View.VISIBLE);
        nearbyDealsLoader = new NearbyPresenter(context, this);

        // Each category icon opens the category list with its own type: other 6, entertainment 4,
        // beauty 2, fashion 7 and food 5.
        imgIconOther = view.findViewById(R.id.imgOther);
        imgIconOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CategoryDealListActivity.class);
                intent.putExtra("category_deal_type", 6);
                startActivity(intent);
            }
        });
        imgIconEnter = view.findViewById(R.id.imgEntertainment);
        imgIconEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CategoryDealListActivity.class);
                intent.putExtra("category_deal_type", 4);
                startActivity(intent);
            }
        });
        imgIconBeauty = view.findViewById(R.id.imgBeauty);
        imgIconBeauty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CategoryDealListActivity.class);
                intent.putExtra("category_deal_type", 2);
                startActivity(intent);
            }
        });
        imgIconFashion = view.findViewById(R.id.imgFashion);
        imgIconFashion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CategoryDealListActivity.class);
                intent.putExtra("category_deal_type", 7);
                startActivity(intent);
            }
        });
        imgIconFoodBeverage = view.findViewById(R.id.imgFnb);
        imgIconFoodBeverage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CategoryDealListActivity.class);
                intent.putExtra("category_deal_type", 5);
                startActivity(intent);
            }
        });
        imgIconSearch = view.findViewById(R.id.imgSearch);
        imgIconSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, SearchActivity.class));
            }
        });

        // Opening the nearby list needs location; when it is unavailable a settings request with
        // code 101 is launched instead, and its RESULT_OK opens the same list from
        // onActivityResult.
        viewAllNearby = view.findViewById(R.id.viewAll);
        viewAllNearby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.isAvailable(getContext())) {
                    if (!isClickPending) {
                        isClickPending = true;
                        AppUtils.requestLocationSettingsForResult(getContext(), 101);
                    }
                } else {
                    Intent intent = new Intent(getContext(), CategoryDealListActivity.class);
                    intent.putExtra("category_deal_type", 9);
                    startActivity(intent);
                }
            }
        });
        // Types -2 and 10 match the big-sale and recommended codes that onItemClick maps.
        viewAllBigSale = view.findViewById(R.id.viewAllBigSale);
        viewAllBigSale.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                Intent intent = new Intent(getContext(), CategoryDealListActivity.class);
                intent.putExtra("category_deal_type", -2);
                startActivity(intent);
            }
        });
        viewAllForYou = view.findViewById(R.id.viewAllForYou);
        viewAllForYou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CategoryDealListActivity.class);
                intent.putExtra("category_deal_type", 10);
                startActivity(intent);
            }
        });

        // All loading bars start visible and the recommended list stays hidden until
        // onSuggestionsLoaded shows it.
        bigSaleLoading = view.findViewById(R.id.loadingBarBigSale);
        bigSaleLoading.setVisibility(View.VISIBLE);
        dealsLoader = new DealPresenter(context, this);
        recommendLoading = view.findViewById(R.id.loadingBarRecommend);
        recommendLoading.setVisibility(View.VISIBLE);
        recommendRecycler.setVisibility(View.GONE);

        // Scrolling starts enabled to match the header's start state, which the transition
        // listener locks and unlocks afterwards.
        horizontalScrollView.setScrollingEnabled(true);
        noNetworkLayout = view.findViewById(R.id.lnNoNetwork);
        // Tapping the no-network layout forces a reload regardless of the stored flag.
        noNetworkLayout.setOnClickListener((view1)->{
            reloadFragment(true);
        });
    }
}
