/*
 * Checks behaviour shared by the app's jobs: an unknown token clears the stored token and starts
 * the login screen, a transfer answer reaches a screen's showAppTransferDialog, error answers come
 * back as StatusCodeException or DetailedMessageException, and an excluded model makes the
 * profile-save job fail. The session and transfer tests use start and waitUntil on a side effect
 * rather than run.
 */
package com.lanlatix.quatanggalaxy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.core.task.AccountTask;
import com.lanlatix.quatanggalaxy.core.task.DataRequestHandler;
import com.lanlatix.quatanggalaxy.core.task.LocalDataInteractor;
import com.lanlatix.quatanggalaxy.core.task.UserInteractor;
import com.lanlatix.quatanggalaxy.model.session.AuthInfo;
import com.lanlatix.quatanggalaxy.network.error.DetailedMessageException;
import com.lanlatix.quatanggalaxy.network.error.StatusCodeException;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

/**
 * The rules every job rests on: an unknown session token, the app transfer answer (HTTP 999),
 * result codes, the login paths' HTTP statuses, and devices that get no ads.
 */
public class SessionRulesTest extends ServerJobTest {

    /**
     * Compared with the class name in the component of the intent that ending the session starts.
     */
    private static final String LOGIN_SCREEN = "com.lanlatix.quatanggalaxy.presentation.user.login.UserLoginActivity";

    /** A screen that can show the app transfer dialog, as the app's base screen can. */
    public static class TransferScreen extends ContextWrapper {
        /**
         * Both stay null until the dialog call arrives, so the test can wait on appLink turning
         * non-null.
         */
        String url;
        String appLink;

        TransferScreen(android.content.Context base) {
            super(base);
        }

        /**
         * Records the arguments instead of showing a dialog, so the test can read them.
         */
        public void showAppTransferDialog(String url, String appLink) {
            this.url = url;
            this.appLink = appLink;
        }
    }

    /**
     * The session tests wait until this reads as empty.
     */
    private String token() {
        return PrefsStore.getStringPref(context, "galaxy_gift_prefs", "server_token");
    }

    @Test
    public void anUnknownTokenEndsTheSessionAndOpensTheLoginScreen() {
        PrefsStore.putStringPref(context, "galaxy_gift_prefs", "server_token", "Bearer expired");
        start(new DataRequestHandler(context, null, null), new DataRequestHandler.ReloadRequest());
        waitUntil(() -> token().isEmpty());
        Intent login = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LOGIN_SCREEN, login.getComponent().getClassName());
        // the service centres' requests take the same way out
        PrefsStore.putStringPref(context, "galaxy_gift_prefs", "server_token", "Bearer expired");
        start(new LocalDataInteractor(context, null, null), new LocalDataInteractor.ProfileRequest("356000000000001"));
        waitUntil(() -> token().isEmpty());
        assertEquals(LOGIN_SCREEN, shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appTransferShowsTheNewAppOnAScreenThatCan() {
        ShadowBuild.setModel("SM-J110H");
        TransferScreen screen = new TransferScreen(context);
        Outcome bixby = start(new DataRequestHandler(screen, null, null), new DataRequestHandler.SyncRequest());
        waitUntil(() -> screen.appLink != null);
        assertEquals("market://details?id=com.example.newapp", screen.appLink);
        // The transfer url must sit under the replacement server's own address, followed by
        // /transfer/.
        assertTrue(screen.url.startsWith(server.url() + "/transfer/"));
        // The job neither emitted nor failed: the transfer answer reached only the screen.
        assertTrue(bixby.values.isEmpty() && bixby.error == null);
    }

    @Test
    public void resultCodesReachTheJob() {
        DataRequestHandler handler = new DataRequestHandler(context, null, null);
        // deal 1 hands out no codes
        Throwable noCode = fail(handler, new DataRequestHandler.KeyValueRequest("1", "NORMAL"));
        assertEquals(105, ((StatusCodeException) noCode).getCode());
        signIn();
        // The last argument, 9, lies outside the 1 to 5 range named in the expected message.
        Throwable badRate = fail(handler, new DataRequestHandler.SubscriptionRequest("12", USER_ID, 9));
        assertEquals("Rate must be 1 to 5", badRate.getMessage());
    }

    @Test
    public void phoneLoginStatusesBecomeTheLoginScreensErrors() {
        assertEquals("WRONG_INFO", phoneLoginError("0901000002", "wrong"));
        assertEquals("NOT_VERIFY", phoneLoginError("0901000003", "secret3"));
        assertEquals("NOT_EXISTS", phoneLoginError("0900000000", "secret"));
    }

    /**
     * Returns the message of the DetailedMessageException the login job fails with; any other
     * error type throws ClassCastException, which fails the test.
     */
    private String phoneLoginError(String phone, String password) {
        UserInteractor.LoginTypeRequest login = new UserInteractor.LoginTypeRequest();
        login.setLoginType("ME");
        login.setUsername(phone);
        login.setPassword(password);
        login.setSession(new AuthInfo());
        return ((DetailedMessageException) fail(new UserInteractor(context, null, null), login)).getMessage();
    }

    @Test
    public void aModelWithoutAdsGetsNone() {
        ShadowBuild.setModel("SM-A105F");
        // Checks only that the job ends in an error for this model, not which error.
        assertTrue(fail(new AccountTask(context, null, null), new AccountTask.SaveProfileParams("ua", "1", null)) != null);
    }
}
