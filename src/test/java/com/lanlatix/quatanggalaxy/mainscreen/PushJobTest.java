/*
 * Tests drive push handling by starting MyFirebaseMessagingService with an intent whose extras
 * carry the message data, then read the results through Robolectric shadows of the notification
 * manager, the main screen's bottom navigation and its notices list. deliver and newDeal are
 * shared by all four tests: newDeal builds the message extras and deliver hands them to the
 * service. The deal id sent also serves as the notification id, so each test looks up the
 * notification by the id it put in dealId (5, 13 or 23). The app, open, waitFor and texts helpers
 * come from MainScreenJobTest.
 */
package com.lanlatix.quatanggalaxy.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailActivity;
import com.lanlatix.quatanggalaxy.presentation.main.MainActivity;
import com.lanlatix.quatanggalaxy.presentation.notification.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Push: a new-deal message delivered to the app's messaging service makes the notification, the
 * badge on the notices tab and the entry in that tab; tapping the entry or the notification opens the deal.
 */
public class PushJobTest extends MainScreenJobTest {

    /** Delivers the message as the messaging stand-in does: the service started with the data as extras. */
    static void deliver(Intent data) {
        // buildService gives the service this intent, create() runs its onCreate, and
        // startCommand(0, 1) passes the intent to onStartCommand with flags 0 and start id 1; the
        // ACTION_MESSAGING_EVENT action is set on the same intent so the messaging service takes
        // it as an incoming message.
        Robolectric.buildService(MyFirebaseMessagingService.class,
                data.setAction(FirebaseMessagingService.ACTION_MESSAGING_EVENT)).create().startCommand(0, 1);
    }

    /**
     * noticeType PUSH_EVENT marks the message as a new deal; dealId comes back later as the
     * notification id and as the extra_deal_id of the opened deal screen, and providerName is what
     * the notices entry shows beside the deal name.
     */
    static Intent newDeal(String id, String name) {
        return new Intent().putExtra("noticeType", "PUSH_EVENT").putExtra("dealId", id).putExtra("dealName", name)
                .putExtra("providerName", "Pho Corner").putExtra("titleVN", "Ưu đãi mới").putExtra("titleUS", "New offer");
    }

    @Test
    public void aNewDealMessageIsNotifiedBadgedListedAndOpensTheDeal() {
        // The main screen is opened before delivery so its badge and notices tab exist when the
        // message arrives.
        MainActivity main = OffersJobTest.openMain();
        deliver(newDeal("5", "Free coffee"));
        // The condition holds at once, so the wait ends at its first check.
        waitFor(() -> true);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 5 is the dealId sent, and number 1 means this one notice is counted.
        Notification shown = shadowOf(notifications).getNotification(5);
        assertEquals("the notification counts one notice", 1, shown.number);
        BottomNavigationView tabs = main.findViewById(R.id.mainBottomNav);
        View noticeTab = tabs.findViewById(R.id.nav_notice);
        assertTrue("the badge counts one notice", texts(noticeTab).contains("1"));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the tabs' 300 ms tap guard
        tabs.setSelectedItemId(R.id.nav_notice);
        // The first entry of the notices tab shows both the deal name and the provider from the
        // message.
        waitFor(() -> texts(main.findViewById(R.id.flFirstItem)).contains("Free coffee"));
        assertTrue(texts(main.findViewById(R.id.flFirstItem)).contains("Pho Corner"));

        RecyclerView entries = main.findViewById(R.id.notification_deal_view);
        // Clicking the first row starts the deal screen and, as the last assertion below shows,
        // also cancels notification 5.
        entries.getChildAt(0).performClick();
        Intent fromTab = shadowOf(main).getNextStartedActivity();
        assertEquals(DealDetailActivity.class.getName(), fromTab.getComponent().getClassName());
        assertEquals("5", fromTab.getStringExtra("extra_deal_id"));
        assertNull("read, the notification is taken away", shadowOf(notifications).getNotification(5));

        // contentIntent is a PendingIntent; its shadow returns the intent saved in it, so the tap
        // target is checked without sending anything.
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(DealDetailActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals("5", tapped.getStringExtra("extra_deal_id"));
    }

    @Test
    public void aMessageWithoutANoticeTypeIsIgnored() {
        // Without noticeType nothing is posted; the badge check accepts zero or less rather than
        // one exact value.
        deliver(new Intent().putExtra("dealId", "5"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(MyFirebaseMessagingService.getBadgeCount() <= 0);
    }

    @Test
    public void newDealNoticesSwitchedOffShowNothing() {
        // The setting is written before delivery, and commit() writes it synchronously, so the
        // service already sees new-deal notices switched off.
        app.getSharedPreferences("PREFERENCE_SETTING_NAME", Context.MODE_PRIVATE).edit()
                .putBoolean("KEY_UPDATE_NEW_DEAL", false).commit();
        deliver(newDeal("13", "Free coffee"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(notifications).getNotification(13));
    }

    @Test
    public void aNewDealIsNotifiedWhereReceiversMustSayWhetherTheyAreExported() {
        // Android 14 refuses, for an app targeting it, a receiver registered without an export flag
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        // The property is cleared in finally so later tests run without the export-flag check,
        // even when delivery throws.
        try {
            deliver(newDeal("23", "Free tea"));
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification under id 23 shows that delivery got through with the check switched on.
        assertTrue(shadowOf(notifications).getNotification(23) != null);
    }
}
