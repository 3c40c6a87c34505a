/*
 * Drives the search and voucher requests of DataRequestHandler against the replacement server,
 * each through run, which waits for the first value a job emits and fails the test on an error.
 * The history and status helpers read the server's state again after a change, so each check sees
 * what the request before it stored.
 */
package com.lanlatix.quatanggalaxy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanlatix.quatanggalaxy.core.task.DataRequestHandler;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.data.model.ItemPage;
import com.lanlatix.quatanggalaxy.event.model.SearchKeywords;
import com.lanlatix.quatanggalaxy.event.model.SearchSuggestions;
import com.lanlatix.quatanggalaxy.presentation.voucher.Voucher;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Search (keys most searched, the user's history, deleting from it, searching) and the user's
 * vouchers, through DataRequestHandler. Seed user 1 searched "coffee" and "cinema" and holds
 * vouchers 500 (unused), 501 (used) and 502 (unused).
 */
public class SearchAndVoucherJobsTest extends ServerJobTest {

    private DataRequestHandler handler;

    @Before
    public void setUp() {
        signIn();
        // Built after signIn, so every request this handler sends carries the seed user's token
        // from the prefs.
        handler = new DataRequestHandler(context, null, null);
    }

    private List<String> history() {
        SearchSuggestions suggestions = run(handler, new DataRequestHandler.RefreshRequest());
        return Arrays.asList(suggestions.getListSeach());
    }

    @Test
    public void mostSearchedKeys() {
        SearchKeywords keys = run(handler, new DataRequestHandler.ClearRequest());
        assertEquals("coffee", keys.getListMostKeysSearch()[0]);
    }

    @Test
    public void searchFindsDealsWithoutAccentsAndKeepsTheKeyInTheHistory() {
        // (text, page, customer id)
        ItemPage found = run(handler, new DataRequestHandler.TimestampRequest("ca phe", 0, 1));
        assertEquals(3, found.getTotalCount());
        for (Deal deal : found.getItems()) {
            // Keeps only deal ids that land on position 5 in each block of eight: id 13 gives (13
            // - 1) % 8 + 1 = 5, while id 14 gives 6.
            assertEquals(5, (Integer.parseInt(deal.getDealId()) - 1) % 8 + 1);
        }
        // The text just searched comes back first in the history, ahead of the seeded keys.
        assertEquals("ca phe", history().get(0));
    }

    @Test
    public void deleteKeysFromTheSearchHistory() {
        assertTrue(history().contains("cinema"));
        // The keys to drop go in as a mutable ArrayList copy rather than the fixed-size list
        // Arrays.asList returns.
        run(handler, new DataRequestHandler.IdListRequest(new ArrayList<>(Arrays.asList("cinema"))));
        assertFalse(history().contains("cinema"));
    }

    private String status(String voucherId) {
        List<Voucher> vouchers = run(handler, new DataRequestHandler.ReloadRequest());
        for (Voucher voucher : vouchers) {
            if (voucher.voucherId.equals(voucherId)) {
                return voucher.status;
            }
        }
        // Null when the reloaded list holds no voucher with that id, which is how a deleted
        // voucher shows here.
        return null;
    }

    @Test
    public void vouchersOfTheUser() {
        assertEquals("UNUSED", status("500"));
        assertEquals("USED", status("501"));
    }

    @Test
    public void markAVoucherUsedThenDeleteIt() {
        // (voucher id, status)
        run(handler, new DataRequestHandler.NamePairRequest("502", "USED"));
        assertEquals("USED", status("502"));
        run(handler, new DataRequestHandler.NamePairRequest("502", "DELETED"));
        assertEquals(null, status("502"));
    }
}
