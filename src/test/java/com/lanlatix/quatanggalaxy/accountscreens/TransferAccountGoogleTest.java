package com.lanlatix.quatanggalaxy.accountscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.presentation.transfer_account.TransferAccountActivity;
import com.lanlatix.quatanggalaxy.presentation.user.login.UserLoginActivity;
import com.lanlatix.quatanggalaxy.presentation.user.login.signin.SocialLoginFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import stubs.api.ApiServer;

/**
 * The transfer screen's Google button: the account the user picks among the device's Google
 * accounts signs in, and A's server links that Google account to the signed-in one; the app then
 * starts again at its login screen.
 */
public class TransferAccountGoogleTest extends AccountScreensTest {

    /** The server's answer to a call with the seed user's token. */
    private static String call(String path, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(ApiServer.shared().url() + "/gg-device/v1/" + path).openConnection();
        http.setRequestProperty("Authorization", USER_TOKEN);
        if (body != null) {
            http.setRequestMethod("POST");
            http.setRequestProperty("Content-Type", "application/json");
            http.setDoOutput(true);
            http.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream(); Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return all.next();
        }
    }

    @Test
    public void theGoogleAccountPickedOnTheDeviceIsLinkedThroughTheServer() throws Exception {
        signInSeedUser();
        // a Google account that signed up before, which the device holds
        call("authorization/google/token/1", "{\"token\":\"google-token-lan.google@example.com\"}");
        Account google = new Account("lan.google@example.com", "com.google");
        AccountManager.get(app).addAccountExplicitly(google, null, null);

        TransferAccountActivity transfer = open(TransferAccountActivity.class, null);
        transfer.findViewById(R.id.btLoginGoogle).performClick();
        assertEquals(1, shadowOf(transfer).getNextStartedActivityForResult().requestCode);
        Intent chooser = shadowOf(transfer).getNextStartedActivity();
        // the user picks the account in the system's chooser
        shadowOf(transfer).receiveResult(chooser, Activity.RESULT_OK, new Intent()
                .putExtra(AccountManager.KEY_ACCOUNT_NAME, google.name).putExtra(AccountManager.KEY_ACCOUNT_TYPE, google.type));

        waitFor(() -> shadowOf(transfer).peekNextStartedActivity() != null);
        Intent login = started(transfer, UserLoginActivity.class);
        assertTrue(login.getBooleanExtra("trans_account_type_case", false));
        assertTrue(call("authorization/me", null), call("authorization/me", null).contains("\"linkedAccount\":true"));
    }

    @Test
    public void theGoogleAccountIsLinkedAlsoWhenThePhoneStatePermissionIsRefused() throws Exception {
        signInSeedUser();
        call("authorization/google/token/1", "{\"token\":\"google-token-minh.google@example.com\"}");
        Account google = new Account("minh.google@example.com", "com.google");
        AccountManager.get(app).addAccountExplicitly(google, null, null);
        // the user refused the phone's state: the screen asks again, and the picked account still goes on
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);

        TransferAccountActivity transfer = open(TransferAccountActivity.class, null);
        transfer.findViewById(R.id.btLoginGoogle).performClick();
        Intent chooser = shadowOf(transfer).getNextStartedActivity();
        shadowOf(transfer).receiveResult(chooser, Activity.RESULT_OK, new Intent()
                .putExtra(AccountManager.KEY_ACCOUNT_NAME, google.name).putExtra(AccountManager.KEY_ACCOUNT_TYPE, google.type));

        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(transfer).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(transfer).getNextStartedActivity();
        waitFor(() -> shadowOf(transfer).peekNextStartedActivity() != null);
        started(transfer, UserLoginActivity.class);
    }

    @After
    public void forgetTheGoogleClient() {
        // the Google client kept for the next sign-in belongs to this test's application
        ReflectionHelpers.setStaticField(SocialLoginFactory.class, "googleProvider", null);
    }
}
