package com.lanlatix.quatanggalaxy.a3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailActivity;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DeliveryDeal.GiftHistoryActivity;
import com.lanlatix.quatanggalaxy.presentation.main.MainActivity;
import com.lanlatix.quatanggalaxy.presentation.setting.ApplicationSettingActivity;
import com.lanlatix.quatanggalaxy.presentation.transfer_account.TransferAccountActivity;
import com.lanlatix.quatanggalaxy.presentation.user.UserProfileActivity;
import com.lanlatix.quatanggalaxy.presentation.user.login.UserLoginActivity;

import org.junit.Test;

import java.time.Duration;

/**
 * The controls a user taps on the tabs, the screens they open and a deal page are on screen, with a
 * size and a word; the deal's days keep their words inside their circles; the gift history without a
 * history opens.
 */
public class ShownControlsTest extends AccountScreensTest {

    /** Each control listens for taps and shows, with a size and a word of its own or inside it. */
    static void showWords(Activity screen, int... controls) {
        for (int id : controls) {
            View control = screen.findViewById(id);
            String name = screen.getResources().getResourceEntryName(id);
            assertTrue(name + " is not shown with a size", control.hasOnClickListeners() && control.isShown()
                    && control.getWidth() > 0 && control.getHeight() > 0);
            assertFalse(name + " shows no word", texts(control).isEmpty());
        }
    }

    private MainActivity tab(MainActivity main, int item) {
        // a tab tap within 300 ms of the last one is taken for a double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((BottomNavigationView) main.findViewById(R.id.mainBottomNav)).setSelectedItemId(item);
        idle();
        return main;
    }

    private ApplicationSettingActivity tapped(Activity screen, int row) {
        screen.findViewById(row).performClick();
        return openNext(screen, ApplicationSettingActivity.class);
    }

    @Test
    public void theTabsAndTheScreensTheyOpenShowTheirControls() {
        MainActivity main = open(MainActivity.class, new Intent().putExtra("extra_is_open_app", true));
        showWords(main, R.id.search_view, R.id.viewAllBigSale, R.id.viewAll, R.id.viewAllForYou);
        showWords(tab(main, R.id.nav_service), R.id.contact_center, R.id.warranty_information, R.id.service_network,
                R.id.comment, R.id.check_price);
        showWords(tab(main, R.id.nav_account), R.id.btLoginSamsung, R.id.rlAccountSetting, R.id.rlAccountGuide);
        showWords(tapped(main, R.id.rlAccountGuide), R.id.ln_help, R.id.ln_introduce, R.id.ln_point);
        ApplicationSettingActivity settings = tapped(main, R.id.rlAccountSetting);
        showWords(settings, R.id.linear_layout_clear_cache, R.id.license_layout, R.id.termOfUse_layout);
        showWords(tapped(settings, R.id.termOfUse_layout), R.id.ln_tou_application, R.id.ln_tou_samsung_account,
                R.id.ln_privacy_policy);
        showWords(open(UserLoginActivity.class, null), R.id.btLoginSamsung);

        signInSeedUser();
        MainActivity signedIn = tab(open(MainActivity.class, new Intent().putExtra("extra_is_open_app", true)), R.id.nav_account);
        showWords(signedIn, R.id.rlAccountVoucher, R.id.rlAccountHistory, R.id.rlAccountBookmark, R.id.lnAccountExit);
        showWords(open(UserProfileActivity.class, null), R.id.btnSave, R.id.btnCancel, R.id.remove_image);
        showWords(open(TransferAccountActivity.class, null), R.id.btLoginGoogle, R.id.btLoginFacebook);
    }

    @Test
    public void aDealPageShowsItsControlsAndItsDaysInTheirCircles() {
        signInSeedUser();
        DealDetailActivity deal = open(DealDetailActivity.class, new Intent(app, DealDetailActivity.class)
                .putExtra("extra_deal_id", "1").putExtra("info", "3,0"));
        waitFor(() -> deal.findViewById(R.id.view_all_comment) != null && deal.findViewById(R.id.textSun) != null);
        idle();
        showWords(deal, R.id.lnBack, R.id.lnShare, R.id.lnMenu, R.id.lnLike, R.id.lnComment, R.id.lnRate,
                R.id.view_all_image, R.id.view_all_comment, R.id.viewAllForYou, R.id.frGetGiftCode);
        for (int id : new int[]{R.id.textMon, R.id.textTue, R.id.textWed, R.id.textThu, R.id.textFri, R.id.textSat, R.id.textSun}) {
            TextView day = deal.findViewById(id);
            // the circle art is not stretched under the word, which sits in its middle
            assertTrue(day.getWidth() > 0 && day.getWidth() == day.getHeight());
            assertEquals(Gravity.CENTER, day.getGravity());
        }
    }

    @Test
    public void theGiftHistoryWithoutAHistoryOpens() {
        GiftHistoryActivity history = open(GiftHistoryActivity.class, new Intent(app, GiftHistoryActivity.class));
        assertEquals(app.getString(R.string.history), ((Toolbar) history.findViewById(R.id.toolbar)).getTitle());
    }
}
