/*
 * Drives a signed-in user's actions on deals through DataRequestHandler and reads each result
 * back: rating, liking, favouriting, sharing and getting a code. setUp signs in before the handler
 * is built. The state helper fetches the user's RatingInfo for a deal, which holds the like and
 * favourite flags that the toggle tests check after each change. Each test works on a different
 * deal id.
 */
package com.lanlatix.quatanggalaxy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanlatix.quatanggalaxy.core.task.DataRequestHandler;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.data.model.DealHolder;
import com.lanlatix.quatanggalaxy.data.model.ItemPage;
import com.lanlatix.quatanggalaxy.data.model.RatingInfo;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * What a signed-in user does with a deal: rate, like, favourite, share, and the lists that show
 * it back (favourites, code history), through DataRequestHandler.
 */
public class CustomerEventJobsTest extends ServerJobTest {

    private DataRequestHandler handler;

    @Before
    public void setUp() {
        signIn();
        handler = new DataRequestHandler(context, null, null);
    }

    /**
     * (customer, deal), the reverse of the toggle requests, which take the deal first.
     */
    private RatingInfo state(String dealId) {
        return run(handler, new DataRequestHandler.LookupRequest(USER_ID, dealId));
    }

    @Test
    public void rateADeal() {
        // (deal, customer, rate): the user's latest rate counts, once
        assertEquals(4.0, (Double) run(handler, new DataRequestHandler.SubscriptionRequest("11", USER_ID, 4)), 0.001);
        // A second rate replaces the first: the answer is 2.0, not the mean 3.0 of 4 and 2, and
        // the deal still counts a single rating.
        assertEquals(2.0, (Double) run(handler, new DataRequestHandler.SubscriptionRequest("11", USER_ID, 2)), 0.001);
        Deal deal = run(handler, new DataRequestHandler.AccountRequest("11", null));
        assertEquals(1, deal.getNumberOfRating());
    }

    @Test
    public void likeADeal() {
        // (deal, customer, like) answers the deal's like count
        assertEquals(1, ((Integer) run(handler, new DataRequestHandler.ConfigRequest("13", USER_ID, true))).intValue());
        assertTrue(state("13").isLike());
        // Unliking brings the count from 1 back to 0 and clears the flag in the user's state.
        assertEquals(0, ((Integer) run(handler, new DataRequestHandler.ConfigRequest("13", USER_ID, false))).intValue());
        assertFalse(state("13").isLike());
    }

    @Test
    public void favouriteADealAndListTheFavourites() {
        run(handler, new DataRequestHandler.PreferenceRequest("15", USER_ID, true));
        assertTrue(state("15").isFavorite());
        // (customer, page) lists the user's favourite deals; only membership of deal 15 is
        // checked, not its position.
        ItemPage favourites = run(handler, new DataRequestHandler.IndexedRequest(USER_ID, 0));
        List<String> ids = new ArrayList<>();
        for (Deal deal : favourites.getItems()) {
            ids.add(deal.getDealId());
        }
        assertTrue(ids.contains("15"));
        run(handler, new DataRequestHandler.PreferenceRequest("15", USER_ID, false));
        assertFalse(state("15").isFavorite());
    }

    @Test
    public void shareADeal() {
        // (deal, social network) answers how often the deal was shared
        int first = run(handler, new DataRequestHandler.CredentialsRequest("16", "FACEBOOK"));
        int second = run(handler, new DataRequestHandler.CredentialsRequest("16", "ZALO"));
        // Each share adds one to the deal's count, whichever network name is passed.
        assertEquals(first + 1, second);
    }

    @Test
    public void historyListsTheDealsTheUserGotACodeOf() {
        // Getting a code of deal 20 makes it the first entry of the user's history, listed by
        // (customer, page).
        run(handler, new DataRequestHandler.KeyValueRequest("20", "CODE"));
        List<DealHolder> history = run(handler, new DataRequestHandler.NamedIndexRequest(USER_ID, 0));
        assertEquals("20", history.get(0).getDeal().getDealId());
    }
}
