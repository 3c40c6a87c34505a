/*
 * Drives two server-backed screens through the shared helpers of AccountScreensTest: `open` starts
 * a screen, a tap or typed text sends a request, and `waitFor` polls until the answer appears. The
 * first test goes from the main screen's services tab to the comments screen through the started
 * intent. The second test opens the TV registration screen on its own, without signing in.
 */
package com.lanlatix.quatanggalaxy.accountscreens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.fragment.comment.CommentActivity;
import com.lanlatix.quatanggalaxy.presentation.luxury.register.RegisterTVActivity;
import com.lanlatix.quatanggalaxy.presentation.main.MainActivity;

import org.junit.Test;

import java.time.Duration;

/**
 * The services tab and the TV registration as the server answers them: a new question on the services tab's comments is listed
 * on top; a TV serial the server does not know is told it has no active warranty.
 */
public class ServiceAnswersScreensTest extends AccountScreensTest {

    @Test
    public void aNewQuestionOnTheServicesCommentsIsListedOnTop() {
        signInSeedUser();
        MainActivity main = open(MainActivity.class, new Intent().putExtra("extra_is_open_app", true));
        // The main looper is run on for a second before the tab is picked, as the services tests'
        // `servicesTab` does, so the tab selection is not taken as a repeat tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((BottomNavigationView) main.findViewById(R.id.mainBottomNav)).setSelectedItemId(R.id.nav_service);
        idle();
        // Earlier starts are cleared so the peek below can only see what the comment row starts.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.comment).performClick();
        // The start may come after the click returns, so the test polls for it before `openNext`
        // takes it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        CommentActivity comments = openNext(main, CommentActivity.class);
        RecyclerView list = comments.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);

        ((EditText) comments.findViewById(R.id.edtComment)).setText("Where is the nearest service centre?");
        comments.findViewById(R.id.imgSend).performClick();
        // The list is measured and laid out on each poll, because RecyclerView makes no child
        // views without a layout; child 0 is the top row, where the new question must appear.
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            return list.getChildCount() > 0 && texts(list.getChildAt(0)).contains("Where is the nearest service centre?");
        });
    }

    @Test
    public void anUnknownTvSerialHasNoActiveWarranty() {
        RegisterTVActivity register = open(RegisterTVActivity.class,
                new Intent(app, RegisterTVActivity.class).putExtra("extra_phone_number", "0901000001"));
        ((EditText) register.findViewById(R.id.edt_serial_number)).setText("TV000000000009");
        register.findViewById(R.id.btn_continue).performClick();
        // `dialogMessage` stays null until the server's answer shows a dialog, so the test waits
        // for that first.
        waitFor(() -> dialogMessage() != null);
        assertEquals(app.getString(R.string.this_tv_is_not_active_warranty), dialogMessage());
    }
}
