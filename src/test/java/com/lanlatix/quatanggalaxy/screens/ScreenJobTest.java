package com.lanlatix.quatanggalaxy.screens;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.jobs.ServerJobTest;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Base of the screen tests of accounts, settings, services and vouchers: the job tests' shared
 * server and device, and a wait that runs the main looper until the screen's presenter answered.
 */
public abstract class ScreenJobTest extends ServerJobTest {

    final Context app = RuntimeEnvironment.getApplication();

    /** Signs in as seed user 1 (phone 0901000001) the way the app keeps a session. */
    void signInSeedUser() {
        PrefsStore.putStringPref(app, "galaxy_gift_prefs", "server_token", "Bearer seed-token-an");
    }

    static void waitFor(BooleanSupplier answered) {
        for (long end = System.currentTimeMillis() + 30000; !answered.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen got no answer");
            }
            Thread.yield();
        }
    }
}
