/*
 * Loads the offers list and one category list through DealPresenter, using a view stub that
 * records what arrives. The load helper polls until a page or an error arrives and then idles the
 * looper once more before returning. The test checks the full list's totals, page size, page
 * number, source type and finish flag. It then checks that every deal in category 7 belongs to
 * that category by its id.
 */
package com.lanlatix.quatanggalaxy.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.data.model.ItemPage;
import com.lanlatix.quatanggalaxy.presentation.main.offer.deal.DealPresenter;
import com.lanlatix.quatanggalaxy.presentation.main.offer.deal.DealView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.api.ApiServer;

/**
 * The offers tab's deal list and a category list, as the screens ask DealPresenter for them:
 * mode -2 is the full list, 7 the first category, Fashion (seed: 24 deals, 3 in each category).
 */
@RunWith(RobolectricTestRunner.class)
public class OfferListJobTest {

    /**
     * Starts the shared stub API server once for the class, before any list request.
     */
    @BeforeClass
    public static void startServer() {
        ApiServer.shared();
    }

    /**
     * View stub that keeps the last page along with its page number and source type, any error,
     * and whether onLoadFinished ran.
     */
    static class ListView implements DealView {
        ItemPage page;
        /**
         * A starting value of -1 tells apart a view that never received a page from one that was
         * given page 0.
         */
        int pageNumber = -1;
        int sourceType;
        boolean finished;
        Throwable error;

        @Override
        public void onDealsLoaded(ItemPage deal, int pageNumber, int sourceType) {
            this.page = deal;
            this.pageNumber = pageNumber;
            this.sourceType = sourceType;
        }

        @Override
        public void onSuggestionsLoaded(ItemPage suggestions) {
        }

        @Override
        public void onError2(Throwable e) {
            error = e;
        }

        @Override
        public void onLoadFinished() {
            finished = true;
        }
    }

    /**
     * Requests one page in the given mode and polls in 5 ms sleeps for up to 30 s, until either a
     * page or an error arrives.
     */
    private static ListView load(int pageNum, int mode) {
        ListView view = new ListView();
        new DealPresenter(RuntimeEnvironment.getApplication(), view)
                .loadDealList(pageNum, mode, true, 0, null, null, null, false);
        long end = System.currentTimeMillis() + 30000;
        while (view.page == null && view.error == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after the page arrives, so an onLoadFinished that is posted after
        // onDealsLoaded has run before the assertions read finished.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void offersTabAndCategoryListsReachTheView() {
        // Mode -2 on page 1 must report all 24 seed deals and return 9 of them on this first page.
        ListView offers = load(1, -2);
        assertNull(offers.error);
        assertEquals(24, offers.page.getTotalCount());
        assertEquals(9, offers.page.getItems().size());
        assertEquals(1, offers.pageNumber);
        assertEquals(-2, offers.sourceType);
        assertTrue(offers.finished);

        // Page 0 in mode 7 asks for the seventh category, which holds 3 of the 24 seed deals.
        ListView category = load(0, 7);
        assertEquals(3, category.page.getTotalCount());
        for (Deal deal : category.page.getItems()) {
            // Deal ids cycle through 8 categories, so ids 7, 15 and 23 all map to 7; for example
            // (15 - 1) % 8 + 1 = 7.
            assertEquals(7, (Integer.parseInt(deal.getDealId()) - 1) % 8 + 1);
        }
    }
}
