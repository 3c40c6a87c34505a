/*
 * Runs the deal list requests of the list screens through DataRequestHandler and checks them
 * against the seed layout described below: per-category lists, paging, distance ordering,
 * recommended, nearby, bixby, hot banners and related deals. The ids helper turns a page into
 * numeric deal ids, and sorted gives an ascending copy so sets of ids can be compared whatever
 * order the server answers in. CATEGORY maps a deal's place in the seed's eight-step cycle to the
 * app's category number, which lets the category test check every listed deal.
 */
package com.lanlatix.quatanggalaxy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanlatix.quatanggalaxy.core.task.DataRequestHandler;
import com.lanlatix.quatanggalaxy.core.task.Request;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.data.model.EventDetail;
import com.lanlatix.quatanggalaxy.data.model.ItemPage;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Deal lists through DataRequestHandler as the list screens run them. In the seed, deal i is in
 * category CATEGORY[(i - 1) % 8] and province (i - 1) % 5 of Ho Chi Minh, Ha Noi, Da Nang, Can Tho, Hai
 * Phong (every sixth deal is nationwide); deals 1, 5, 9, ... are recommended, 3, 9, 14 bixby.
 */
public class DealListJobsTest extends ServerJobTest {

    /** The app's numbers of App, Beauty, Shopping, Entertainment, F&B, Other, Fashion, Travel. */
    static final int[] CATEGORY = {5, 4, 7, 6, 2, 3, 1, 8};

    private DataRequestHandler handler;

    @Before
    public void setUp() {
        handler = new DataRequestHandler(context, null, null);
    }

    /**
     * Parses each deal id as an Integer; a non-numeric id would throw NumberFormatException.
     */
    private static List<Integer> ids(ItemPage page) {
        List<Integer> ids = new ArrayList<>();
        for (Deal deal : page.getItems()) {
            ids.add(Integer.valueOf(deal.getDealId()));
        }
        return ids;
    }

    @Test
    public void eachCategoryListsItsOwnDeals() {
        // (pageNum, refresh, sortBy, provinceNameEn); the request class fixes the category
        Request[] lists = {
                new DataRequestHandler.DealSummaryRequest(0, true, 0, null),
                new DataRequestHandler.VoucherRequest(0, true, 0, null),
                new DataRequestHandler.BannerRequest(0, true, 0, null),
                new DataRequestHandler.GiftRequest(0, true, 0, null),
                new DataRequestHandler.PromotionRequest(0, true, 0, null),
                new DataRequestHandler.CouponRequest(0, true, 0, null),
                new DataRequestHandler.OfferRequest(0, true, 0, null)};
        // Index + 1 of the array is the category number, so the seven requests cover categories 1
        // to 7. With 24 seed deals cycling over 8 categories each has 3 deals, and a deal maps
        // back by CATEGORY[(id - 1) % 8]; for example deal 7 gives CATEGORY[6] = 1, Fashion.
        for (int category = 1; category <= lists.length; category++) {
            ItemPage page = run(handler, lists[category - 1]);
            assertEquals(3, page.getTotalCount());
            for (int id : ids(page)) {
                assertEquals("deal " + id, category, CATEGORY[(id - 1) % 8]);
            }
        }
        // Of category 1's deals 7, 15 and 23 only deal 7 has province (7 - 1) % 5 = 1, Ha Noi.
        ItemPage inHaNoi = run(handler, new DataRequestHandler.DealSummaryRequest(0, true, 0, "Ha Noi"));
        assertEquals(Arrays.asList(7), ids(inHaNoi));
    }

    @Test
    public void allDealsComePageByPage() {
        // Pages are numbered from 0; the last argument is false here and true in the distance
        // test.
        ItemPage first = run(handler, new DataRequestHandler.FullDealRequest(0, true, 0, null, null, null, false));
        ItemPage second = run(handler, new DataRequestHandler.FullDealRequest(1, true, 0, null, null, null, false));
        // A page holds 15 deals, so the 24 deals split into 15 and 9, and the union of both pages'
        // ids shows no deal repeats.
        assertEquals(24, first.getTotalCount());
        assertEquals(15, first.getItems().size());
        assertEquals(9, second.getItems().size());
        Set<Integer> all = new HashSet<>(ids(first));
        all.addAll(ids(second));
        assertEquals(24, all.size());
    }

    @Test
    public void dealsAroundTheUserComeNearestFirstWithTheirDistance() {
        // sortBy 2 = nearest first, from the centre of Ho Chi Minh city
        ItemPage page = run(handler, new DataRequestHandler.FullDealRequest(0, true, 2, null, 10.7769, 106.7009, true));
        List<Deal> deals = page.getItems();
        // getRating carries the distance here: the nearest deal is under 1 from the city centre,
        // and the loop stops at the first deal with no distance.
        assertTrue(deals.get(0).getRating() < 1);
        for (int i = 1; i < deals.size() && deals.get(i).getRating() != null; i++) {
            assertTrue(deals.get(i - 1).getRating() <= deals.get(i).getRating());
        }
    }

    @Test
    public void recommendedDeals() {
        // Recommended deals 1, 5, 9, ... within the 24 seeded are 1, 5, 9, 13, 17, 21; sorted
        // because the order is not checked.
        ItemPage page = run(handler, new DataRequestHandler.SettingsRequest(true, 0, null, null, false));
        assertEquals(Arrays.asList(1, 5, 9, 13, 17, 21), sorted(ids(page)));
    }

    @Test
    public void nearbyDealsAreTheOnesWithAStoreCloseBy() {
        // Ha Noi: deals 2, 7, 12, 22 have stores there (17 is an app deal, without stores)
        ItemPage page = run(handler, new DataRequestHandler.RangeRequest(21.0278, 105.8342, 0, true));
        // (latitude, longitude, page, refresh) at the centre of Ha Noi: deals with (i - 1) % 5 = 1
        // are 2, 7, 12, 17, 22, and 17 drops out as CATEGORY[0] = 5, an app deal.
        assertEquals(Arrays.asList(2, 7, 12, 22), sorted(ids(page)));
        // The first two deals are ordered by getRating, the distance, nearest first.
        assertTrue(page.getItems().get(0).getRating() <= page.getItems().get(1).getRating());
    }

    @Test
    public void bixbyDeals() {
        // Answers a plain list of deals rather than a page.
        List<Deal> deals = run(handler, new DataRequestHandler.SyncRequest());
        List<Integer> ids = new ArrayList<>();
        for (Deal deal : deals) {
            ids.add(Integer.valueOf(deal.getDealId()));
        }
        assertEquals(Arrays.asList(3, 9, 14), sorted(ids));
    }

    @Test
    public void hotBannersPointAtTheirDeals() {
        List<EventDetail> banners = run(handler, new DataRequestHandler.FlagRequest(true));
        // Five hot banners whose getCode is the id of the deal they point at: deal 1 first, deal
        // 17 last.
        assertEquals(5, banners.size());
        assertEquals("1", banners.get(0).getCode());
        assertEquals("17", banners.get(4).getCode());
    }

    @Test
    public void recommendationsBesideADealShareItsCategory() {
        // deal 2 is in category 4, with 10 and 18
        ItemPage page = run(handler, new DataRequestHandler.ProfileRequest("2"));
        // Deal 2 is CATEGORY[1] = 4; the other deals with (i - 1) % 8 = 1 are 10 and 18, since 26
        // lies past the 24 seeded, and deal 2 itself is left out.
        assertEquals(Arrays.asList(10, 18), sorted(ids(page)));
    }

    /**
     * Sorts a copy in natural order (a null comparator), so the list passed in is left unchanged.
     */
    private static List<Integer> sorted(List<Integer> ids) {
        List<Integer> copy = new ArrayList<>(ids);
        copy.sort(null);
        return copy;
    }
}
