package com.lanlatix.quatanggalaxy.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.accountscreens.ShownControlsTest;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.presentation.main.MainActivity;
import com.lanlatix.quatanggalaxy.presentation.user.login.UserLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Sign-in: from the signed-out account tab, the login screen signs in with the account the phone's
 * account app holds, and the main screen's account tab shows the signed-in user.
 */
public class AccountSignInJobTest extends MainScreenJobTest {

    @Test
    public void theAccountTabSignsInWithThePhonesAccount() {
        // a phone whose IMEI the start registered
        PrefsStore.putStringPref(app, "share_pre_imei", "share_pre_imei_value", "356000000000009");
        MainActivity main = OffersJobTest.openMain();
        View login = accountTab(main).findViewById(R.id.tvLogin);
        waitFor(() -> main.findViewById(R.id.lnNoLogin).isShown());
        shadowOf(main).clearNextStartedActivities();
        login.performClick();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), toLogin.getComponent().getClassName());
        UserLoginActivity loginScreen = open(UserLoginActivity.class, toLogin);
        // the toolbar stands at the top, below the status bar the screen draws under
        assertEquals(AppUtils.getStatusBarHeight(loginScreen), ShownControlsTest.topInWindow(loginScreen.findViewById(R.id.toolbar)));

        loginScreen.findViewById(R.id.btLoginSamsung).performClick();
        waitFor(() -> shadowOf(loginScreen).peekNextStartedActivity() != null);
        Intent signedIn = shadowOf(loginScreen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), signedIn.getComponent().getClassName());
        MainActivity after = accountTab(open(MainActivity.class, signedIn));
        TextView name = after.findViewById(R.id.tvAccountName);
        waitFor(() -> after.findViewById(R.id.lnAccountExit).isShown() && name.getText().length() > 0);
        assertEquals("An Nguyen", name.getText().toString());
    }

    private static MainActivity accountTab(MainActivity main) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the tabs' 300 ms tap guard
        ((BottomNavigationView) main.findViewById(R.id.mainBottomNav)).setSelectedItemId(R.id.nav_account);
        waitFor(() -> main.findViewById(R.id.tvLogin) != null);
        return main;
    }
}
