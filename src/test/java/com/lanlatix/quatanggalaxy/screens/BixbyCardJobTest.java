/*
 * Drives the deal card the way the card host would. The test calls the provider's "update" with
 * two card ids and polls the card manager until the deal card is filled. It then checks the card's
 * name field against the three seed card deals and confirms that the other id gets no card. Next
 * it resolves the card's tap intent and launches the main screen with that intent. It expects the
 * main screen to start the deal detail screen for the deal id carried in the link. Finally it
 * checks that the app label equals the app_name string.
 */
package com.lanlatix.quatanggalaxy.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.presentation.bixby_card.CardDealProvider;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailActivity;
import com.lanlatix.quatanggalaxy.presentation.main.MainActivity;
import com.lanlatix.quatanggalaxy.start.StartProgramTest;
import com.samsung.android.sdk.spage.card.CardContent;
import com.samsung.android.sdk.spage.card.CardContentManager;
import com.samsung.android.sdk.spage.card.CardContentProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubs.api.ApiServer;

/**
 * The deal card: the card host asks the provider to update its card, the provider loads the
 * card deals (seed: deals 3, 9 and 14) and fills the card with the first one; a tap on its deal
 * starts the deal's link, which the app's main screen takes to the deal page.
 */
@RunWith(RobolectricTestRunner.class)
public class BixbyCardJobTest {
    /**
     * The card id the provider is expected to fill, while DEAL_CARD + 1 is sent alongside as an id
     * that must stay without a card.
     */
    private static final int DEAL_CARD = 258103589;

    /**
     * Starts the shared stub API server once for the class, before the provider loads the card
     * deals.
     */
    @BeforeClass
    public static void startServer() {
        ApiServer.shared();
    }

    @Test
    public void theHostsUpdateFillsTheDealCard() {
        CardDealProvider provider = Robolectric.setupContentProvider(CardDealProvider.class);
        Bundle extras = new Bundle();
        // The other id comes first in the array, so the fill must follow the id and not its
        // position.
        extras.putIntArray(CardContentProvider.EXTRA_CARD_IDS, new int[]{DEAL_CARD + 1, DEAL_CARD});
        // call returns before the card is filled, so the loop below waits for it.
        provider.call("update", null, extras);

        // The loop polls for up to 30 s, idling the main looper so posted work runs and sleeping 5
        // ms between rounds; on timeout getCard stays null and assertNotNull fails.
        long end = System.currentTimeMillis() + 30000;
        while (CardContentManager.getInstance().getCard(DEAL_CARD) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        CardContent card = CardContentManager.getInstance().getCard(DEAL_CARD);
        assertNotNull(card);
        // Field tag_data_2 holds the deal name, and any of the three seed card deals is accepted
        // rather than fixing which one the provider puts first.
        String name = card.getField("tag_data_2").getText();
        assertTrue(name, Arrays.asList("Giảm giá siêu thị 3 - Mega Mart", "Ưu đãi ứng dụng 9 - Coffee House",
                "Quà tặng bất ngờ 14 - Gift Box").contains(name));
        assertNull(CardContentManager.getInstance().getCard(DEAL_CARD + 1));

        // Field tag_data_7 holds the intent started when the card's deal is tapped.
        Intent link = card.getField("tag_data_7").getIntent();
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        assertEquals(MainActivity.class.getName(), packages.resolveActivity(link, 0).activityInfo.name);
        // Prepares the application as StartProgramTest does for a supported device before the main
        // screen is built from the link.
        StartProgramTest.supportedDevice(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        Intent deal = shadowOf(main).getNextStartedActivity();
        // Started intents without a component are skipped; if none is left, deal ends up null and
        // the next line fails.
        while (deal != null && deal.getComponent() == null) {
            deal = shadowOf(main).getNextStartedActivity(); // the runtime-permission request
        }
        assertEquals(DealDetailActivity.class.getName(), deal.getComponent().getClassName());
        // The deal id extra must equal the link's last path segment, so a link ending in /3 gives
        // "3".
        assertEquals(link.getData().getLastPathSegment(), deal.getStringExtra("extra_deal_id"));
        // the launcher and the screens without a title of their own show the app's name
        assertEquals(main.getString(R.string.app_name), packages.getApplicationLabel(main.getApplicationInfo()).toString());
    }
}
