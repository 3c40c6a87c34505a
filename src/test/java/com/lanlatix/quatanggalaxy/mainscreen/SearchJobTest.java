package com.lanlatix.quatanggalaxy.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailActivity;
import com.lanlatix.quatanggalaxy.presentation.scan_gift_code.ScanActivity;
import com.lanlatix.quatanggalaxy.presentation.search.SearchActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Search: the hot keys and the signed-in user's history, a keyword search listing the matching deals,
 * a key deleted from the history, a scanned code opening its deal; an empty keyword sends no search, a full
 * page of results loads the next at its end.
 */
public class SearchJobTest extends MainScreenJobTest {

    /** The screen as the offers tab's search box opens it. */
    SearchActivity openSearch() {
        return open(SearchActivity.class, new Intent(app, SearchActivity.class));
    }

    @Test
    public void hotKeysAndHistoryShowAKeywordFindsItsDealsAndAHistoryKeyIsDeleted() {
        signIn();
        SearchActivity search = openSearch();
        View hotKeys = search.findViewById(R.id.tagLayout);
        View history = search.findViewById(R.id.tagLayoutHistory);
        waitFor(() -> texts(hotKeys).size() >= 5 && !texts(history).isEmpty());
        // seed: the most searched keys first (other tests' searches come after them), and the user's own searches
        assertEquals("[coffee, cinema, hotel, spa, pizza]", texts(hotKeys).subList(0, 5).toString());
        assertTrue(texts(history).contains("coffee"));

        ((SearchView) search.findViewById(R.id.search_view)).setQuery("Coffee House", true);
        RecyclerView results = search.findViewById(R.id.search_result_view);
        // seed: three deals of the Coffee House
        waitFor(() -> results.isShown() && results.getAdapter().getItemCount() == 3);
        assertFalse(search.findViewById(R.id.no_search_result_txt).isShown());
        // back to the keywords: the box edited again
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("", false);
        assertTrue(texts(history).contains("Coffee House"));

        // the new key's own delete icon (the seed user's history stays as the other tests find it)
        ViewGroup tags = (ViewGroup) history;
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (texts(tags.getChildAt(i)).contains("Coffee House")) {
                tags.getChildAt(i).findViewById(R.id.imgDeleteHistory).performClick();
            }
        }
        waitFor(() -> !texts(history).contains("Coffee House"));
        SearchActivity again = openSearch();
        View kept = again.findViewById(R.id.tagLayoutHistory);
        waitFor(() -> texts(kept).contains("coffee"));
        assertFalse(texts(kept).contains("Coffee House"));
    }

    @Test
    public void aScannedCodeOpensItsDealAndAnUnknownOneIsNotFound() {
        SearchActivity search = openSearch();
        search.findViewById(R.id.img_scan_qrcode).performClick();
        Intent scan = shadowOf(search).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(search).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("extra_code", "5"));
        waitFor(() -> {
            Intent opened = shadowOf(search).peekNextStartedActivity();
            return opened != null && DealDetailActivity.class.getName().equals(opened.getComponent().getClassName());
        });
        assertEquals("5", ((Deal) shadowOf(search).getNextStartedActivity().getSerializableExtra("extra_deal")).getDealId());

        shadowOf(search).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("extra_code", "999"));
        waitFor(() -> app.getString(R.string.event_not_found).equals(dialogMessage()));
    }

    @Test
    public void anEmptyScanIsAnInvalidCode() {
        SearchActivity search = openSearch();
        search.findViewById(R.id.img_scan_qrcode).performClick();
        Intent scan = shadowOf(search).getNextStartedActivity();
        shadowOf(search).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("extra_code", ""));
        assertEquals(app.getString(R.string.invalid_qrcode), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyKeywordSendsNoSearchAndAFullPageLoadsTheNext() {
        SearchActivity search = openSearch();
        RecyclerView results = search.findViewById(R.id.search_result_view);
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("   ", true);
        waitFor(() -> true);
        // the list keeps its one placeholder row and no not-found text shows
        assertEquals(1, results.getAdapter().getItemCount());
        assertFalse(search.findViewById(R.id.no_search_result_txt).isShown());

        // seed: all 24 deals are some % off, 15 to a page; the list's end loads the rest under a loading row
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("off", true);
        waitFor(() -> results.getAdapter().getItemCount() == 15);
        waitFor(() -> {
            results.scrollBy(0, 100000);
            return texts(results).contains("Vé xem phim 20 - Star Cinema");
        });
    }
}
