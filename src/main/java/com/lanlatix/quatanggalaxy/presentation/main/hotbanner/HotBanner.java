/*
 * Drives an auto-advancing promotion carousel inside an activity. initView must run first. It
 * sizes the pager from the screen width, styles the circle indicator, and attaches an initially
 * empty adapter and the worm dots indicator to the pager. setPromotions then trims the list, hands
 * it to the adapter, resizes the indicator and, when there are at least two items, posts the
 * mTimer runnable. mTimer and the touch listener share the handler, delayMillis and currentPage,
 * and stopAutoScroll removes any pending tick.
 */
package com.lanlatix.quatanggalaxy.presentation.main.hotbanner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import cn.lightsky.infiniteindicator.indicator.CircleIndicator;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.data.model.EventDetail;
import com.lanlatix.quatanggalaxy.presentation.common.ImageLoaderWrapper;
import com.lanlatix.quatanggalaxy.presentation.common.UiUtils;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.ArrayList;

public class HotBanner {

    ViewPager pager;
    int currentPage = 0;
    /**
     * Starts at 5000 ms. mTimer overwrites it with each shown banner's delay, and the touch
     * listener reuses the latest value when it restarts the countdown.
     */
    int delayMillis = 1000 * 5;
    ProgressBar progressBar;
    private Activity activity;
    private WormDotsIndicator dotsIndicator;
    private HotBannerAdapter adapter;
    private CircleIndicator indicator;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, so
     * mTimer runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Read from dimension resources in initView; calculateIndicatorWidth needs them set first.
     */
    private float circleRadius, pageDistance;
    ArrayList<EventDetail> promotions;

    public HotBanner(Activity activity) {
        this.activity = activity;
    }

    /**
     * Adds n circle diameters, n-1 gaps, the indicator's horizontal padding and 1 px. For example,
     * 3 items with radius 4, gap 10 and no padding give 3*8 + 2*10 + 1 = 45.
     */
    private int calculateIndicatorWidth(int numOfIndicator) {
        int ret = (int) (numOfIndicator * 2 * circleRadius + (numOfIndicator - 1) * pageDistance
                + indicator.getPaddingLeft() + indicator.getPaddingRight() + 1);
        AppLogger.debug("HotBanner", "getWidthIndicator(): result:" + ret);
        return ret;
    }

    public void initView() {
        circleRadius = activity.getResources().getDimension(R.dimen.hot_banner_circle_radius);
        pageDistance = activity.getResources().getDimension(R.dimen.hot_banner_distant_pages);
        pager = activity.findViewById(R.id.viewpager_hot_banner);
        ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // On a 1080 px wide screen at density 3, 48 dp is 144 px, so width is 936. The pager
        // becomes 936 + 48 = 984 px wide and 936*9/16 = 526 (truncated) + 99 = 625 px tall.
        int width = displaymetrics.widthPixels - UiUtils.dpToPx(activity, 48);
        layoutParams.width = width + UiUtils.dpToPx(activity, 16);
        layoutParams.height = (width * 9 / 16) + UiUtils.dpToPx(activity, 33);
        pager.setLayoutParams(layoutParams);

        indicator = activity.findViewById(R.id.indicator_banner);
        progressBar = activity.findViewById(R.id.progressBanner);
        progressBar.setVisibility(View.VISIBLE);
        indicator.setPageColor(activity.getResources().getColor(R.color.colorInactive));
        indicator.setFillColor(activity.getResources().getColor(R.color.colorIndicatorCircle));
        indicator.setRadius(circleRadius);
        indicator.setRadiusFill(circleRadius);
        indicator.setDistant(pageDistance);
        ImageLoaderWrapper imageLoader = new ImageLoaderWrapper();
        imageLoader.setCornerRadius(activity.getResources().getDimensionPixelOffset(R.dimen.hot_banner_radius));

        // The adapter starts with no items; setPromotions fills it later.
        adapter = new HotBannerAdapter(activity, new ArrayList<EventDetail>());
        adapter.setImageLoader(imageLoader);

        dotsIndicator = activity.findViewById(R.id.worm_dots_indicator);
        pager.setAdapter(adapter);
        dotsIndicator.setViewPager(pager);

        // Every branch returns false, so the pager still receives all touches and swipes normally.
        pager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // A drag cancels the pending advance and restarts the countdown with the
                    // current delay. The move still reaches the pager.
                    case MotionEvent.ACTION_MOVE:
                        stopAutoScroll();
                        handler.postDelayed(mTimer, delayMillis);
                        return false;
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    default:
                        break;
                }
                return false;
            }
        });

    }

    // Moves to the next banner and reschedules itself with that banner's duration (seconds)
    private Runnable mTimer = new Runnable() {
        @SuppressLint("ResourceAsColor")
        @Override
        public void run() {
            // Starting from the pager's current item keeps manual swipes in effect. With 3 items
            // on page 2, the next page is 3 % 3 = 0.
            currentPage = pager.getCurrentItem();
            currentPage++;
            pager.setCurrentItem(currentPage % (adapter.getCount()));
            // The delay comes from the same index in promotions, which matches the adapter because
            // both come from the same trimmed list.
            delayMillis = promotions.get(currentPage % (adapter.getCount())).getCount() * 1000;
            AppLogger.debugGalaxyGift("timeMillis = " + delayMillis);
            if (delayMillis == 0) {
                delayMillis = 1000 * 5;
            }
            // Each tick posts the next one, so the chain runs until stopAutoScroll removes it.
            handler.postDelayed(mTimer, delayMillis);
        }

    };

    /**
     * A null list only hides the spinner; the pager and adapter stay unchanged.
     */
    public void setPromotions(ArrayList<EventDetail> promotions) {
        if (promotions == null) {
            progressBar.setVisibility(View.GONE);
            return;
        }
        AppLogger.debug("HotBanner", "size: " + promotions.size());
        // Trims the caller's own list in place to its first ten entries.
        while (promotions != null && promotions.size() > 10) {
            promotions.remove(10);
        }
        for (EventDetail promotionModel : promotions) {
            AppLogger.debug("HotBanner", "promotion : id : " + promotionModel.getCode() + " - name : " + promotionModel.getTitle() + " -imgLink : "
                    + promotionModel.getDescription() + " - duration:" + promotionModel.getQuantity());
        }
        this.promotions = promotions;

        if (promotions != null && promotions.size() > 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
            params.width = calculateIndicatorWidth(this.promotions.size());
            // With a single item, the indicator gets a dedicated background drawable.
            if (promotions.size() == 1) {
                indicator.setBackground(activity.getResources().getDrawable(R.drawable.radius_hotbanner_one));
            }
            indicator.setLayoutParams(params);
            dotsIndicator.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);
        pager.setVisibility(View.VISIBLE);
        dotsIndicator.setVisibility(View.VISIBLE);
        adapter.setPromotions(promotions);

        AppLogger.debugGalaxyGift("mAdapter : size = " + adapter.getCount());
        // Auto-scroll starts only with two or more items. The first delay is item 0's getCount()
        // in seconds, and a value of 0 falls back to 5 s.
        if (adapter.getCount() > 1) {
            // Clearing any pending tick first keeps repeated calls from stacking several timers.
            stopAutoScroll();
            int firstDelay = promotions.get(0).getCount() * 1000;
            handler.postDelayed(mTimer, firstDelay == 0 ? 1000 * 5 : firstDelay);
        }
    }

    public void stopAutoScroll() {
        // The touch listener and setPromotions can post mTimer again afterwards.
        handler.removeCallbacks(mTimer);
    }
}
