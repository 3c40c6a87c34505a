/*
 * Loads deal details through DealDetailPresenter with a listener that records the outcome. The
 * load helper polls the main looper until either a deal or an error arrives, or until 30 s pass.
 * The test loads a known deal and checks its name. It then loads an unknown id and checks the
 * error code and the error message.
 */
package com.lanlatix.quatanggalaxy.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.event.model.AwardResult;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailListener;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailPresenter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.api.ApiServer;

/**
 * A deal's detail as the detail screens load it through DealDetailPresenter: a known deal reaches
 * the screen, an unknown one (server code 404) comes back as "event not found", error type 2.
 */
@RunWith(RobolectricTestRunner.class)
public class DealDetailJobTest {

    /**
     * Starts the shared stub API server once for the class, before any presenter request.
     */
    @BeforeClass
    public static void startServer() {
        ApiServer.shared();
    }

    /**
     * Listener that keeps the last loaded deal or error; the profile and code callbacks are left
     * empty because this test only loads details.
     */
    static class DetailScreen implements DealDetailListener {
        Deal deal;
        int errorCode;
        Throwable error;

        @Override
        public void onDetailError(int errorCode, Throwable e) {
            this.errorCode = errorCode;
            this.error = e;
        }

        @Override
        public void onDetailLoaded(Deal result) {
            deal = result;
        }

        @Override
        public void onUserProfileLoaded(UserProfile result) {
        }

        @Override
        public void onCodesLoaded(AwardResult result) {
        }
    }

    /**
     * Builds a fresh listener and presenter for each id and polls in 5 ms sleeps until a deal or
     * error is set. It returns the listener even after the 30 s timeout, so an unanswered load
     * shows up in the test's assertions.
     */
    private static DetailScreen load(String dealId) {
        DetailScreen screen = new DetailScreen();
        // The second argument "CODE" is passed unchanged to loadDealDetail.
        new DealDetailPresenter(RuntimeEnvironment.getApplication(), screen).loadDealDetail(dealId, "CODE");
        long end = System.currentTimeMillis() + 30000;
        while (screen.deal == null && screen.error == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return screen;
    }

    @Test
    public void aDealReachesTheScreenAndAnUnknownOneIsNotFound() {
        // Deal "2" is a seed deal, so it must arrive with no error and the seed's name.
        DetailScreen known = load("2");
        assertNull(known.error);
        assertEquals("Chăm sóc da 2 - Beauty Lab", known.deal.getDealName());

        Context context = RuntimeEnvironment.getApplication();
        // Id "999" is not in the seed, so the server answers 404 and the presenter reports error
        // code 2 with the event_not_found string as its message.
        DetailScreen unknown = load("999");
        assertNull(unknown.deal);
        assertEquals(2, unknown.errorCode);
        assertEquals(context.getString(R.string.event_not_found), unknown.error.getMessage());
    }
}
