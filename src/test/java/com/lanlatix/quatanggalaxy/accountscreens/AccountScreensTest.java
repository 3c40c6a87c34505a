package com.lanlatix.quatanggalaxy.accountscreens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.presentation.main.MainActivity;
import com.lanlatix.quatanggalaxy.presentation.user.login.LoginPresenter;
import com.lanlatix.quatanggalaxy.presentation.user.login.UserLoginActivity;
import com.lanlatix.quatanggalaxy.start.StartProgramTest;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.api.ApiServer;

/**
 * Base of the account, voucher, service, referral and TV screen tests: the shared replacement
 * server, the supported phone with its registered IMEI, seed user 1 signed in, and the screens
 * started with the intents the account and services tabs build.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountScreensTest {

    /** Seed user 1 ("An Nguyen", phone 0901000001) and the server token the app keeps for it. */
    static final String USER_TOKEN = "Bearer seed-token-an";

    final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        ApiServer.shared();
    }

    /**
     * The supported phone the start command sets up, its user having granted what the manifest
     * asks; the IMEI the user registered and seed user 1's token.
     */
    @Before
    public void setUpDevice() {
        StartProgramTest.supportedDevice(app);
        try {
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        PrefsStore.putStringPref(app, "share_pre_imei", "share_pre_imei_value", "356000000000009");
        PrefsStore.putStringPref(app, "galaxy_gift_prefs", "server_token", USER_TOKEN);
        // the user ran this version before (the main screen signs out a login kept over an update)
        PrefsStore.putIntPref(app, "vercode", "old_vercode", 1);
        // spinners tell of a pick as Android does: once, when the selection changes
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void robolectricSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Signs seed user 1 in as the login screen does once the account app hands it the account's
     * token: the server's token and the user's profile
     * are kept by the program, and the screen goes on to the main screen.
     */
    void signInSeedUser() {
        signIn("samsung-token-an", false);
    }

    /** The same for an account the server does not know yet, which the login screen registers. */
    void signInNewAccount(String accountToken) {
        signIn(accountToken, true);
    }

    private void signIn(String accountToken, boolean register) {
        UserLoginActivity login = open(UserLoginActivity.class, null);
        UserProfile account = new UserProfile();
        account.setType("SAMSUNG");
        account.setAddressDetail(accountToken);
        if (register) {
            new LoginPresenter(login, login).registerUser(account);
        } else {
            new LoginPresenter(login, login).loginUser(account);
        }
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        if (!MainActivity.class.getName().equals(shadowOf(login).getNextStartedActivity().getComponent().getClassName())) {
            throw new AssertionError("signed in, the login screen opens another screen than the main screen");
        }
        if (PrefsStore.loadUserData(app, "cache_user_profile") == null) {
            throw new AssertionError("the signed-in profile is not kept");
        }
    }

    /** Starts the screen with the intent its caller builds and lets it load. */
    <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent != null ? intent : new Intent(app, screen)).setup().get();
        idle();
        return activity;
    }

    /** The intent with which the screen started the given one next. */
    static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError(from.getClass().getSimpleName() + " started " + next + ", not " + screen.getSimpleName());
        }
        return next;
    }

    /** Starts the screen that the given one started next, with the intent it built. */
    <T extends Activity> T openNext(Activity from, Class<T> screen) {
        return open(screen, started(from, screen));
    }

    /** Runs the main looper until the condition holds: the server's answers arrive on it. */
    static void waitFor(BooleanSupplier answered) {
        for (long end = System.currentTimeMillis() + 30000; !answered.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen got no answer");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen with one of its tabs tapped, as a user does once the tabs take taps. */
    static MainActivity tab(MainActivity main, int item) {
        // a tab tap within 300 ms of the last one is taken for a double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((BottomNavigationView) main.findViewById(R.id.mainBottomNav)).setSelectedItemId(item);
        idle();
        return main;
    }

    /** Lets the requests that a step sent come back. */
    static void idle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the views shown under the view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The message of the dialog shown last (the program's CustomDialogBuilder), or null. */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(R.id.tvMessage);
        return message != null ? message.getText().toString() : null;
    }
}
