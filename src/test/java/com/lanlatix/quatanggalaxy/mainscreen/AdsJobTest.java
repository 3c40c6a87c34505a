/*
 * Checks the house ad in the offers tab's big-sale list and in the search screen's web view by
 * waiting on the adapter's row types, the web view's loaded data and the server's per-event
 * counters. Counters are read before acting and compared after, so events left by earlier tests on
 * the shared server do not matter. A second test sets an excluded model and checks that both slots
 * stay empty.
 */
package com.lanlatix.quatanggalaxy.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.presentation.main.MainActivity;
import com.lanlatix.quatanggalaxy.presentation.search.SearchActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Ads and tracking: the ads server's house ad in the offers tab's big-sale slot and in the search
 * screen's slot, its impressions and a click reaching the server, the services tab's use tracked; a
 * model the server's config lists gets no ad.
 */
public class AdsJobTest extends MainScreenJobTest {

    /**
     * Scans every adapter position for view type 5, the type these tests take as the ad row.
     */
    static boolean hasAdRow(RecyclerView list) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == 5) {
                return true;
            }
        }
        return false;
    }

    static SearchActivity openSearch() {
        return open(SearchActivity.class, new Intent().setClassName("com.lanlatix.quatanggalaxy",
                SearchActivity.class.getName()));
    }

    /**
     * Sends a down and an up 50 ms apart at (10, 10), a pair the web view handles as a tap.
     */
    static void tap(WebView view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void theHouseAdShowsInTheOffersAndSearchSlotsAndImpressionsClicksAndServiceUseReachTheServer() {
        // Baselines taken first, because the shared server keeps counts from earlier tests.
        int impressions = server.count("ads:imp"), clicks = server.count("ads:click");
        int serviceUse = server.count("behavior:GALAXY_SERVICES");
        MainActivity main = OffersJobTest.openMain();
        RecyclerView bigSale = main.findViewById(R.id.bigSaleRecyclerView);
        waitFor(() -> OffersJobTest.shows(bigSale) && hasAdRow(bigSale));
        waitFor(() -> server.count("ads:imp") > impressions);

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the tabs' 300 ms tap guard
        ((BottomNavigationView) main.findViewById(R.id.mainBottomNav)).setSelectedItemId(R.id.nav_service);
        // Exactly one more use: switching to the services tab is recorded once.
        waitFor(() -> server.count("behavior:GALAXY_SERVICES") == serviceUse + 1);

        SearchActivity search = openSearch();
        WebView ad = search.findViewById(R.id.wvAds);
        waitFor(() -> search.findViewById(R.id.rlAdsView).isShown() && shadowOf(ad).getLastLoadData() != null);
        // The HTML loaded into the slot must name the ad's image file.
        assertTrue(shadowOf(ad).getLastLoadData().data.contains("ad-39.png"));
        tap(ad);
        waitFor(() -> server.count("ads:click") == clicks + 1);
    }

    @Test
    public void aModelTheConfigListsGetsNoAd() {
        ShadowBuild.setModel("SM-A105F");
        MainActivity main = OffersJobTest.openMain(); // stores the config's list of models without ads
        RecyclerView bigSale = main.findViewById(R.id.bigSaleRecyclerView);
        waitFor(() -> OffersJobTest.shows(bigSale));
        assertFalse(hasAdRow(bigSale));
        SearchActivity search = openSearch();
        // With a condition that already holds, waitFor only idles the main looper once, so the
        // screen's pending work runs before the checks.
        waitFor(() -> true);
        assertFalse(search.findViewById(R.id.rlAdsView).isShown());
        // Null means the web view was never given data to load.
        assertEquals(null, shadowOf((WebView) search.findViewById(R.id.wvAds)).getLastLoadData());
    }
}
