package com.lanlatix.quatanggalaxy.mainscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.start.StartProgramTest;
import com.lanlatix.quatanggalaxy.user.repository.UserDataRepositoryImpl;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.api.ApiServer;

/**
 * Base of the start and main-screen job tests: the shared replacement server, the supported phone the
 * start command sets up, and waits that run the main looper while the server's answers arrive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MainScreenJobTest {

    static ApiServer server;

    final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        server = ApiServer.shared();
    }

    @Before
    public void supportedPhone() {
        StartProgramTest.supportedDevice(app);
        shadowOf(app).grantPermissions(requestedPermissions());
    }

    /** The permissions the manifest asks for, which the user granted unless a test says otherwise. */

    String[] requestedPermissions() {
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Seed user 1 signed in as the app keeps a session: the server token and the cached profile. */
    void signIn() {
        PrefsStore.putStringPref(app, "galaxy_gift_prefs", "server_token", "Bearer seed-token-an");
        new UserDataRepositoryImpl(app).saveUserToCache(new Gson().fromJson(
                "{\"id\":1,\"account\":\"0901000001\",\"type\":\"SAMSUNG\",\"fullname\":\"An Nguyen\",\"phoneNumber\":\"0901000001\"}",
                UserProfile.class));
    }

    /** Runs the main looper, for up to 30 s of real time, until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen got no answer");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen the intent names, as the one before it started it. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The texts shown under the view, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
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

    /** The message of the app's dialog shown last, or null. */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(R.id.tvMessage);
        return message == null ? null : message.getText().toString();
    }
}
