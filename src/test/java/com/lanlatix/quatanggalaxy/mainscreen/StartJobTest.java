/*
 * Tests start SplashActivity with the launcher intent and follow the activities it starts:
 * permission results are fed in by hand through onRequestPermissionsResult, and the main looper's
 * clock is advanced so the splash's delayed steps run. Build properties set through ShadowBuild
 * make the splash refuse the phone with the root-device message. The first test runs the whole
 * first start and then a second one in the same app state. requestedPermissions, open, texts,
 * dialogMessage and waitFor come from MainScreenJobTest.
 */
package com.lanlatix.quatanggalaxy.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.presentation.main.MainActivity;
import com.lanlatix.quatanggalaxy.presentation.setting.IntroductionActivity;
import com.lanlatix.quatanggalaxy.presentation.welcome.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.Arrays;

/**
 * Start: the launcher's splash, the introduction on the first run, the main screen with its four
 * tabs and the server's offers; a second start goes straight to the main screen.
 */
public class StartJobTest extends MainScreenJobTest {

    /**
     * The intent a home screen sends to launch the app: ACTION_MAIN with CATEGORY_LAUNCHER.
     */
    static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void firstRunShowsTheIntroductionThenTheMainScreenAndASecondStartGoesStraightThere() {
        // Denying the permissions up front makes the splash request them, so the request can be
        // read and answered below.
        shadowOf(app).denyPermissions(requestedPermissions());
        SplashActivity splash = open(SplashActivity.class, launcher());
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertNotNull("the splash asks for its permissions", asked);
        // The permissions are granted in the app's shadow before the result is delivered, so a
        // later permission check agrees with the result array.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // One PERMISSION_GRANTED per requested permission, in the same order as the request.
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(IntroductionActivity.class.getName(), next.getComponent().getClassName());
        IntroductionActivity intro = open(IntroductionActivity.class, next);
        ViewPager pages = intro.findViewById(R.id.pager);
        assertEquals(3, pages.getAdapter().getCount());
        pages.setCurrentItem(2);
        // Running the main looper lets the pager settle on the last page before its Done button is
        // looked up.
        ShadowLooper.idleMainLooper();
        View last = pages.getChildAt(2);
        assertTrue(texts(pages).contains(app.getString(R.string.simple_convenient)));
        last.findViewById(R.id.tvDone).performClick();

        next = shadowOf(intro).getNextStartedActivity();
        MainActivity main = open(MainActivity.class, next);
        BottomNavigationView tabs = main.findViewById(R.id.mainBottomNav);
        assertEquals(4, tabs.getMenu().size());
        RecyclerView bigSale = main.findViewById(R.id.bigSaleRecyclerView);
        // The offers list is waited for until it shows more than one item from the server.
        waitFor(() -> bigSale.isShown() && bigSale.getAdapter() != null && bigSale.getAdapter().getItemCount() > 1);

        SplashActivity again = open(SplashActivity.class, launcher());
        assertNull("nothing left to ask", shadowOf(again).getLastRequestedPermission());
        // Two seconds of clock let the splash's delay pass before the started activity is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotherMakersPhoneIsRefused() {
        // Brand and manufacturer both set to another maker; three seconds later the splash still
        // has started nothing.
        ShadowBuild.setBrand("other");
        ShadowBuild.setManufacturer("other");
        SplashActivity splash = open(SplashActivity.class, launcher());
        assertEquals(app.getString(R.string.root_device_message), dialogMessage());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aTestKeysBuildIsRefusedAsRooted() {
        // A build tagged test-keys gets the same root-device message as another maker's phone.
        ShadowBuild.setTags("test-keys");
        open(SplashActivity.class, launcher());
        assertEquals(app.getString(R.string.root_device_message), dialogMessage());
    }

    @Test
    public void refusedPermissionsStopTheStart() {
        shadowOf(app).denyPermissions(requestedPermissions());
        SplashActivity splash = open(SplashActivity.class, launcher());
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // One PERMISSION_DENIED per requested permission.
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        assertEquals(app.getString(R.string.galaxy_gift_cannot_run_without_your_permission), dialogMessage());
        // The only started intent is the system's permission request action; the queue is empty
        // after it, so no screen of the app follows.
        assertEquals("the system's permission screen, and no screen of the app",
                "android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
