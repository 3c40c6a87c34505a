package com.lanlatix.quatanggalaxy.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.core.task.BaseInteractor;
import com.lanlatix.quatanggalaxy.core.task.Request;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import rx.Subscriber;

import stubs.api.ApiServer;

/**
 * Base of A's job tests: the replacement server runs for the whole sandbox (the program reads its
 * base URLs once, when its classes load), and a job runs through its interactor as a screen runs
 * it, answered on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerJobTest {

    /** Seed user 1 ("An Nguyen", phone 0901000001) and the server token the app keeps for it. */
    static final String USER_ID = "1";
    static final String USER_PHONE = "0901000001";
    static final String USER_TOKEN = "Bearer seed-token-an";
    static final String DEVICE_IMEI = "356000000000009";

    static ApiServer server;

    Context context;

    @BeforeClass
    public static void startServer() {
        server = ApiServer.shared();
    }

    /** The device: its Android id, and the IMEI the user registered (kept in the app's prefs). */
    @Before
    public void setUpDevice() {
        context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        PrefsStore.putStringPref(context, "share_pre_imei", "share_pre_imei_value", DEVICE_IMEI);
    }

    /** Signs in as seed user 1 the way the app keeps a session: its server token in the prefs. */
    void signIn() {
        PrefsStore.putStringPref(context, "galaxy_gift_prefs", "server_token", USER_TOKEN);
    }

    /** What a job emitted, or the error it ended with. */
    static final class Outcome {
        final List<Object> values = new ArrayList<>();
        Throwable error;
        boolean done;
    }

    /** Runs the request through the interactor and waits until the job ends or gives a value. */
    static Outcome execute(BaseInteractor interactor, Request request) {
        Outcome outcome = start(interactor, request);
        waitUntil(() -> outcome.done || !outcome.values.isEmpty());
        return outcome;
    }

    /** Starts the job without waiting: for the answers that reach no callback by design. */
    static Outcome start(BaseInteractor interactor, Request request) {
        Outcome outcome = new Outcome();
        interactor.execute(request, new Subscriber<Object>() {
            @Override
            public void onNext(Object value) {
                outcome.values.add(value);
            }

            @Override
            public void onError(Throwable e) {
                outcome.error = e;
                outcome.done = true;
            }

            @Override
            public void onCompleted() {
                outcome.done = true;
            }
        });
        return outcome;
    }

    /** Lets the main looper run the answers that arrive until the condition holds. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer came");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first value the job emits; its error fails the test. */
    @SuppressWarnings("unchecked")
    static <T> T run(BaseInteractor interactor, Request request) {
        Outcome outcome = execute(interactor, request);
        if (outcome.error != null) {
            throw new AssertionError("the job failed", outcome.error);
        }
        return outcome.values.isEmpty() ? null : (T) outcome.values.get(0);
    }

    /** The error the job ends with; a value instead fails the test. */
    static Throwable fail(BaseInteractor interactor, Request request) {
        Outcome outcome = execute(interactor, request);
        if (outcome.error == null) {
            throw new AssertionError("the job should have failed but gave " + outcome.values);
        }
        return outcome.error;
    }
}
