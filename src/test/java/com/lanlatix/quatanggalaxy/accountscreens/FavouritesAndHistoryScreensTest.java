/*
 * Seeds a bookmark and a taken code through the program's own request handler, then opens the
 * favourites and history screens. For each, it checks that the list shows the deal, runs from
 * below the toolbar to the window's bottom, and that tapping a row starts the deal screen or the
 * redeemed-codes screen with the deal's id. A second test recreates each screen and counts the
 * fragments in the content container.
 */
package com.lanlatix.quatanggalaxy.accountscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.core.task.DataRequestHandler;
import com.lanlatix.quatanggalaxy.core.task.Request;
import com.lanlatix.quatanggalaxy.core.task.RequestObserver;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailActivity;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.VerificationAndHistoryActivity;
import com.lanlatix.quatanggalaxy.presentation.user.favorite.FavoriteActivity;
import com.lanlatix.quatanggalaxy.presentation.user.history.HistoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * The account tab's favourites and deal history: a deal the user bookmarked and a deal whose
 * code the user took (as the deal screen sends them) show in the lists, and a row opens the deal
 * or its redeemed codes.
 */
public class FavouritesAndHistoryScreensTest extends AccountScreensTest {

    /**
     * Runs one request through a new handler and drives the main looper until the observer reports
     * completion; an error fails the test at once.
     */
    private void send(Request request) {
        // A one-element array, because the lambdas and the anonymous observer can only capture
        // effectively final locals.
        boolean[] done = {false};
        new DataRequestHandler(app, null, null).execute(request, new RequestObserver<Object>() {
            @Override
            public void onCompleted() {
                done[0] = true;
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }
        });
        waitFor(() -> done[0]);
    }

    /**
     * Returns the list only once its adapter has a row and idle() has let further answers arrive,
     * so the heights checked afterwards come from a finished layout.
     */
    private static RecyclerView rows(Activity screen) {
        RecyclerView rows = screen.findViewById(R.id.rv_history_favorite);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        idle();
        // the list fills the screen below the toolbar
        assertEquals(screen.getWindow().getDecorView().getHeight(), ShownControlsTest.topInWindow(rows) + rows.getHeight());
        return rows;
    }

    @Test
    public void bookmarkedAndTakenDealsOpenFromTheLists() {
        signInSeedUser();
        // Bookmarks deal 7 for the user, as the deal screen would; the test's last step sends the
        // same request with false to undo it.
        send(new DataRequestHandler.PreferenceRequest("7", "1", true));
        // Marks deal 21's code as taken, which puts the deal into the history list.
        send(new DataRequestHandler.KeyValueRequest("21", "CODE"));

        FavoriteActivity favourites = open(FavoriteActivity.class, null);
        RecyclerView favouriteRows = rows(favourites);
        assertTrue(texts(favouriteRows).toString(), texts(favouriteRows).contains("Giảm giá thời trang 7 - Urban Style"));
        // a row, its pictures in the boxes sized for them, fits on the screen and its cover shows
        assertTrue(favouriteRows.getChildAt(0).getHeight() <= favourites.getWindow().getDecorView().getHeight());
        assertTrue(favouriteRows.getChildAt(0).findViewById(R.id.img_deal).getHeight() > 0);
        assertEquals(app.getString(R.string.get_code), ((TextView) favouriteRows.getChildAt(0).findViewById(R.id.tvGetCode)).getText().toString());
        favouriteRows.getChildAt(0).performClick();
        // The intent is read right after the tap, with no waiting.
        Intent deal = shadowOf(favourites).getNextStartedActivity();
        assertEquals(DealDetailActivity.class.getName(), deal.getComponent().getClassName());
        assertEquals("7", deal.getStringExtra("extra_deal_id"));

        HistoryActivity history = open(HistoryActivity.class, null);
        RecyclerView historyRows = rows(history);
        assertTrue(texts(historyRows.getChildAt(0)).toString(), texts(historyRows.getChildAt(0)).contains("Cà phê miễn phí 21 - Pho Corner"));
        historyRows.getChildAt(0).performClick();
        Intent codes = shadowOf(history).getNextStartedActivity();
        assertEquals(VerificationAndHistoryActivity.class.getName(), codes.getComponent().getClassName());
        assertEquals("21", codes.getStringExtra("extra_deal_id"));
        // Removes the bookmark again, so later tests using the shared server do not see it.
        send(new DataRequestHandler.PreferenceRequest("7", "1", false));
    }

    @Test
    public void aTurnedScreenStillShowsOneList() {
        signInSeedUser();
        for (Class<? extends FragmentActivity> screen : Arrays.asList(FavoriteActivity.class, HistoryActivity.class)) {
            // Each screen is set up and idled, then recreated as on a configuration change; the
            // filter counts only fragments placed in the content container, so exactly one must
            // sit there.
            ActivityController<? extends FragmentActivity> shown = Robolectric.buildActivity(screen, new Intent(app, screen)).setup();
            idle();
            // turned: the list restored is the one the screen shows, none is laid over it
            shown.recreate();
            idle();
            assertEquals(screen.getSimpleName(), 1, shown.get().getSupportFragmentManager().getFragments().stream()
                    .filter(list -> list.getId() == R.id.fragment_content).count());
        }
    }
}
