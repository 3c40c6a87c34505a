/*
 * Drives an account transfer from the transfer screen: seed user 1 signs in, the phone form in the
 * latest dialog is filled in and confirmed, and the transfer screen must then start the login
 * screen with the transfer flag set. Opening the login screen with that same intent must clear the
 * stored server token and the cached profile.
 */
package com.lanlatix.quatanggalaxy.accountscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.presentation.transfer_account.TransferAccountActivity;
import com.lanlatix.quatanggalaxy.presentation.user.login.UserLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * An account transfer by a phone account: once the server linked it, the login screen signs
 * the old account out (its provider by the cached profile's type) and drops its session.
 */
public class AccountTransferSignOutTest extends AccountScreensTest {

    @Test
    public void anAccountTransferSignsTheOldAccountOut() {
        signInSeedUser();
        TransferAccountActivity transfer = open(TransferAccountActivity.class, null);
        transfer.findViewById(R.id.btLoginByPhone).performClick();
        // The phone-login form opens as a dialog, so it is found as the latest shown dialog rather
        // than among the activity's views.
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.etPhoneNum)).setText("0901000002");
        assertEquals(app.getString(R.string.password), ((EditText) form.findViewById(R.id.etPass)).getHint().toString());
        ((EditText) form.findViewById(R.id.etPass)).setText("secret2");
        form.findViewById(R.id.tvOkAction).performClick();
        waitFor(() -> shadowOf(transfer).peekNextStartedActivity() != null);
        Intent login = started(transfer, UserLoginActivity.class);
        assertTrue(login.getBooleanExtra("trans_account_type_case", false));
        open(UserLoginActivity.class, login);
        // The token is cleared asynchronously, so the test polls for it; the cached profile is
        // then read only once.
        waitFor(() -> PrefsStore.getStringPref(app, "galaxy_gift_prefs", "server_token").isEmpty());
        assertEquals(null, PrefsStore.loadUserData(app, "cache_user_profile"));
    }
}
