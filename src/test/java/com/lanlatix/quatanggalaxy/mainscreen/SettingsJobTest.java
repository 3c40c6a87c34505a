/*
 * Tests walk from the main screen's account tab into the pages ApplicationSettingActivity shows
 * and on to the screens those pages start, each time taking the intent the previous activity
 * started and opening it with the base class's open helper. openFromAccountTab and next carry
 * control between screens, and each page is identified by its action bar title. The two rotation
 * tests build an activity with an ActivityController, read its pager texts through pageTexts, call
 * recreate and compare the texts again. Preferences, the cache directory and started intents are
 * checked right after each click.
 */
package com.lanlatix.quatanggalaxy.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Switch;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.accountscreens.ShownControlsTest;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.GuideMeActivity;
import com.lanlatix.quatanggalaxy.presentation.main.MainActivity;
import com.lanlatix.quatanggalaxy.presentation.setting.ApplicationSettingActivity;
import com.lanlatix.quatanggalaxy.presentation.setting.IntroductionActivity;
import com.lanlatix.quatanggalaxy.presentation.setting.TermsOfUseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Settings: from the account tab, the settings page (new-deal notices, clearing the cache, the terms
 * list and one terms document from the server) and the help page (usage guide, points guide,
 * introduction), whose points guide and introduction keep their pages when rotated.
 */
public class SettingsJobTest extends MainScreenJobTest {

    /** The account tab's row opens its page in ApplicationSettingActivity. */
    static ApplicationSettingActivity openFromAccountTab(int row) {
        // Opened through OffersJobTest's helper, so the main screen is in the same state those
        // tests use.
        MainActivity main = OffersJobTest.openMain();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the tabs' 300 ms tap guard
        ((BottomNavigationView) main.findViewById(R.id.mainBottomNav)).setSelectedItemId(R.id.nav_account);
        // The account tab's rows may appear after the tab switch, so the row is waited for before
        // it is clicked.
        waitFor(() -> main.findViewById(row) != null);
        main.findViewById(row).performClick();
        // The intent the row started is opened as is, so the page receives exactly the extras the
        // row put in it.
        return open(ApplicationSettingActivity.class, shadowOf(main).getNextStartedActivity());
    }

    static Intent next(Activity screen) {
        // getNextStartedActivity takes the intent off the shadow's queue, so successive calls
        // return successive intents and null once the queue is empty.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void theSettingsPageSwitchesNoticesClearsTheCacheAndShowsATermsDocument() throws IOException {
        ApplicationSettingActivity settings = openFromAccountTab(R.id.rlAccountSetting);
        assertEquals(app.getString(R.string.settings), settings.getSupportActionBar().getTitle());

        Switch newDeals = settings.findViewById(R.id.switch_update_new_deal);
        // The switch starts checked; one click turns it off, and the stored setting reads false
        // right after.
        assertTrue(newDeals.isChecked());
        newDeals.performClick();
        assertFalse(AppUtils.isUpdateNewDealEnabled(app));

        // A one-byte file in the cache directory gives the clearing something to remove.
        File cached = new File(app.getCacheDir(), "picture.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(1);
        }
        settings.findViewById(R.id.linear_layout_clear_cache).performClick();
        // Clearing first asks in a dialog; its tvMiddle confirms, after which the file must be
        // gone.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tvMiddle).performClick();
        assertFalse(cached.exists());

        settings.findViewById(R.id.termOfUse_layout).performClick();
        ApplicationSettingActivity terms = open(ApplicationSettingActivity.class, next(settings));
        assertEquals(app.getString(R.string.terms_of_use), terms.getSupportActionBar().getTitle());
        // The privacy policy row opens TermsOfUseActivity, which fills its WebView with
        // loadDataWithBaseURL once the document arrives, hence the wait for a last load before
        // checking its content.
        terms.findViewById(R.id.ln_privacy_policy).performClick();
        TermsOfUseActivity document = open(TermsOfUseActivity.class, next(terms));
        WebView page = document.findViewById(R.id.web_view_terms_of_use);
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Privacy policy"));
    }

    @Test
    public void theHelpPageOpensTheUsageGuideThePointsGuideAndTheIntroduction() {
        ApplicationSettingActivity help = openFromAccountTab(R.id.rlAccountGuide);
        assertEquals(app.getString(R.string.help), help.getSupportActionBar().getTitle());

        help.findViewById(R.id.ln_help).performClick();
        Intent guideScreen = next(help);
        assertEquals(GuideMeActivity.class.getName(), guideScreen.getComponent().getClassName());
        GuideMeActivity guide = open(GuideMeActivity.class, guideScreen);
        // the guide's back arrow shows and closes it
        ShownControlsTest.backCloses(guide, R.id.imgBack);

        help.findViewById(R.id.ln_point).performClick();
        ApplicationSettingActivity points = open(ApplicationSettingActivity.class, next(help));
        assertEquals(app.getString(R.string.how_to_earn_and_redeem_points), points.getSupportActionBar().getTitle());
        // The pager is waited for before use, and the points guide must have more than one page.
        waitFor(() -> points.findViewById(R.id.pager) != null);
        assertTrue(((ViewPager) points.findViewById(R.id.pager)).getAdapter().getCount() > 1);

        help.findViewById(R.id.ln_introduce).performClick();
        IntroductionActivity intro = open(IntroductionActivity.class, next(help));
        ViewPager pages = intro.findViewById(R.id.pager);
        assertEquals(3, pages.getAdapter().getCount());
        // opened from help, not from the splash: Skip only closes it
        pages.getChildAt(0).findViewById(R.id.tvSkip).performClick();
        // Skip must finish the introduction; the loop below drains every intent it started and
        // fails on any that opens MainActivity.
        assertTrue(intro.isFinishing());
        for (Intent started = next(intro); started != null; started = next(intro)) {
            assertFalse(MainActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    /** The texts of all the pager's pages, sorted. */
    private static List<String> pageTexts(Activity screen) {
        // Sorting makes the comparison ignore the order in which the pages' views happen to be
        // laid out before and after recreate.
        List<String> texts = texts(screen.findViewById(R.id.pager));
        Collections.sort(texts);
        return texts;
    }

    @Test
    public void thePointsGuideKeepsItsPagesWhenRotated() {
        // Built straight from an intent with navigation_type 4 rather than through the account
        // tab; setup() carries the activity through create, start and resume.
        ActivityController<ApplicationSettingActivity> points = Robolectric.buildActivity(ApplicationSettingActivity.class,
                new Intent(app, ApplicationSettingActivity.class).putExtra("navigation_type", 4)).setup();
        waitFor(() -> points.get().findViewById(R.id.pager) != null);
        List<String> pointsPages = pageTexts(points.get());
        // recreate() destroys and rebuilds the activity as a configuration change does, with its
        // saved state, so the same page texts must show again once the pager is back.
        points.recreate();
        waitFor(() -> points.get().findViewById(R.id.pager) != null);
        assertEquals(pointsPages, pageTexts(points.get()));
    }

    @Test
    public void theIntroductionKeepsItsPagesWhenRotated() {
        // Built without extras; its pages are read right after setup and again after recreate
        // without any wait.
        ActivityController<IntroductionActivity> intro = Robolectric.buildActivity(IntroductionActivity.class).setup();
        List<String> introPages = pageTexts(intro.get());
        intro.recreate();
        assertEquals(introPages, pageTexts(intro.get()));
    }
}
