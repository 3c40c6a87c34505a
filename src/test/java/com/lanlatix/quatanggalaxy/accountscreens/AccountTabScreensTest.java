package com.lanlatix.quatanggalaxy.accountscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.presentation.main.MainActivity;
import com.lanlatix.quatanggalaxy.presentation.transfer_account.TransferAccountActivity;
import com.lanlatix.quatanggalaxy.presentation.voucher.VouchersActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


/**
 * The account tab: the signed-in user shown, the vouchers and the account transfer opened from
 * it, then a log-out that ends the session on the server and shows the signed-out tab.
 */
public class AccountTabScreensTest extends AccountScreensTest {

    @Test
    public void theSignedInUserOpensTheVouchersThenLogsOut() {
        signInNewAccount("samsung-token-a3-account-tab");
        MainActivity main = tab(open(MainActivity.class, new Intent().putExtra("extra_is_open_app", true)), R.id.nav_account);
        shadowOf(main).clearNextStartedActivities();
        View logout = main.findViewById(R.id.lnAccountExit);
        waitFor(() -> logout.getVisibility() == View.VISIBLE);

        main.findViewById(R.id.rlAccountVoucher).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        started(main, VouchersActivity.class);
        // the account transfer, open for an account that is not linked yet
        assertTrue(main.findViewById(R.id.tvButtonTransfer).isShown());
        main.findViewById(R.id.tvButtonTransfer).performClick();
        started(main, TransferAccountActivity.class);

        logout.performClick();
        assertEquals(app.getString(R.string.do_you_really_want_to_sign_out), dialogMessage());
        shadowOf(ShadowDialog.getLatestDialog()).clickOn(R.id.tvRight);
        waitFor(() -> PrefsStore.getStringPref(app, "galaxy_gift_prefs", "server_token").isEmpty());
        waitFor(() -> main.findViewById(R.id.lnNoLogin).getVisibility() == View.VISIBLE);
    }
}
