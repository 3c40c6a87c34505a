/*
 * Checks how the deal handler uses its cache of pages: a page fetched online is returned again
 * offline, a refresh offline fails, and a page never fetched fails offline too. Each request goes
 * through InteractorRunner.run with a handler whose thread and scheduler are the caller's, so run
 * blocks until the observer hears an item or an error and returns it. Going offline is done by
 * clearing the active network on the shadowed ConnectivityManager between requests of the same
 * handler.
 */
package com.lanlatix.quatanggalaxy.deal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.lanlatix.quatanggalaxy.core.task.InteractorRunner.run;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.android.volley.NoConnectionError;
import com.lanlatix.quatanggalaxy.core.task.DataRequestHandler;
import com.lanlatix.quatanggalaxy.core.task.InteractorRunner;
import com.lanlatix.quatanggalaxy.jobs.ServerJobTest;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.data.model.ItemPage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The deal lists' cache rules: a page from the server is kept, a later request without refresh
 * is served from it even offline, a refresh offline fails with NoConnectionError.
 */
public class DealRepositoryImplTest extends ServerJobTest {

    /**
     * Fails with the result's text, such as an error, if the answer is not an ItemPage, and
     * returns the deal ids in their order, so equal lists also mean the same order.
     */
    private static List<String> ids(Object page) {
        assertTrue(String.valueOf(page), page instanceof ItemPage);
        List<String> ids = new ArrayList<>();
        for (Deal deal : ((ItemPage) page).getItems()) {
            ids.add(deal.getDealId());
        }
        return ids;
    }

    /**
     * With no active network, the handler's next requests see the device as offline.
     */
    private static void goOffline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    @Test
    public void pageFromServerIsServedFromCacheOfflineAndRefreshOfflineFails() {
        Context context = RuntimeEnvironment.getApplication();
        // Both threads are the test thread, so every run below finishes its request before
        // returning.
        DataRequestHandler handler = new DataRequestHandler(context, InteractorRunner.callerThread(), InteractorRunner.callerScheduler());

        // Page 0 without refresh is fetched while online and fills the cache; a non-empty answer
        // makes the later comparison meaningful.
        List<String> online = ids(run(handler, new DataRequestHandler.DealSummaryRequest(0, false, 15, null)));
        assertTrue(online.size() > 0);

        goOffline(context);
        // The same request offline returns the same ids in the same order, which can only come
        // from the cache.
        assertEquals(online, ids(run(handler, new DataRequestHandler.DealSummaryRequest(0, false, 15, null))));
        // The same page with the refresh flag set skips the cache, so offline it ends in a
        // NoConnectionError, which run returns as the result.
        assertTrue(run(handler, new DataRequestHandler.DealSummaryRequest(0, true, 15, null)) instanceof NoConnectionError);
        // A page that was never fetched has no cache to fall back on.
        assertTrue(run(handler, new DataRequestHandler.DealSummaryRequest(1, false, 15, null)) instanceof NoConnectionError);
    }

    @Test
    public void nearbyPageIsServedFromCacheOffline() {
        Context context = RuntimeEnvironment.getApplication();
        DataRequestHandler handler = new DataRequestHandler(context, InteractorRunner.callerThread(), InteractorRunner.callerScheduler());

        // The nearby request is made with fixed coordinates online, then repeated with identical
        // arguments offline; equal id lists show that this kind of page is cached too.
        List<String> online = ids(run(handler, new DataRequestHandler.FullDealRequest(0, false, 15, null, 10.77, 106.70, false)));
        goOffline(context);
        assertEquals(online, ids(run(handler, new DataRequestHandler.FullDealRequest(0, false, 15, null, 10.77, 106.70, false))));
    }
}
