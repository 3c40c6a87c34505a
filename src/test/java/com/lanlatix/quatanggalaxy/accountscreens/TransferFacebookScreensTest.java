package com.lanlatix.quatanggalaxy.accountscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.presentation.transfer_account.TransferAccountActivity;
import com.lanlatix.quatanggalaxy.presentation.user.login.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.api.ApiServer;
import stubs.facebook.SignInActivity;

/**
 * Linking an account from the account tab's transfer screen through Facebook: Facebook's
 * sign-in of the account the phone holds, whose service account the server links to the user's.
 */
public class TransferFacebookScreensTest extends AccountScreensTest {

    @Test
    public void theFacebookAccountOfThePhoneIsLinked() throws IOException {
        // a Facebook user of the service, whose Facebook account the phone holds
        registerFacebookUser("facebook-token-a3-transfer");
        shadowOf(AccountManager.get(app)).addAccount(new Account("a3-transfer", SignInActivity.ACCOUNT_TYPE));
        signInNewAccount("samsung-token-a3-transfer-facebook");
        TransferAccountActivity transfer = open(TransferAccountActivity.class, null);
        assertTrue(texts(transfer.findViewById(R.id.btLoginFacebook)).contains("Log in with Facebook"));

        transfer.findViewById(R.id.btLoginFacebook).performClick();
        IntentForResult facebook = shadowOf(transfer).getNextStartedActivityForResult();
        assertEquals(SignInActivity.class.getName(), facebook.intent.getComponent().getClassName());
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, facebook.intent).setup().get();
        signIn.findViewById(android.R.id.button1).performClick();
        shadowOf(transfer).clearNextStartedActivities();
        shadowOf(transfer).receiveResult(facebook.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());

        // linked: the screen starts again at the login screen
        waitFor(() -> shadowOf(transfer).peekNextStartedActivity() != null);
        Intent login = started(transfer, UserLoginActivity.class);
        assertTrue(login.getBooleanExtra("trans_account_type_case", false));
    }

    /** Registers a service account through Facebook, as the login screen does for a new Facebook user. */
    private static void registerFacebookUser(String token) throws IOException {
        HttpURLConnection post = (HttpURLConnection) new URL(ApiServer.shared().url() + "/gg-device/v1/authorization/facebook/token/1")
                .openConnection();
        post.setRequestMethod("POST");
        post.setRequestProperty("Content-Type", "application/json");
        post.setDoOutput(true);
        post.getOutputStream().write(("{\"token\":\"" + token + "\"}").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
    }
}
