package com.lanlatix.quatanggalaxy.accountscreens;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.presentation.main.account.PsRecommendationActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The PS code the account tab asks a new user for: an unknown code is refused with the
 * server's reason, a known one is registered and the screen closes.
 */
public class PsCodeScreensTest extends AccountScreensTest {

    @Test
    public void anUnknownCodeIsRefusedAKnownOneRegistered() {
        signInNewAccount("samsung-token-a3-ps");
        PsRecommendationActivity ps = open(PsRecommendationActivity.class, null);
        // its back arrow shows
        ShownControlsTest.backShown(ps, R.id.imgBackPSRecommendation);
        EditText code = ps.findViewById(R.id.editPSRecommendation);
        assertEquals(app.getString(R.string.ps_code), code.getHint().toString());
        code.setText("PS9999");
        ps.findViewById(R.id.tvSubmitPSRecommendation).performClick();
        waitFor(() -> dialogMessage() != null && !dialogMessage().equals(app.getString(R.string.loading)));
        assertEquals("PS code is not valid", dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();

        code.setText("PS1003");
        ps.findViewById(R.id.tvSubmitPSRecommendation).performClick();
        waitFor(() -> app.getString(R.string.you_have_successfully_registered).equals(dialogMessage()));
        Shadows.shadowOf(ShadowDialog.getLatestDialog()).clickOn(R.id.tvRight);
        waitFor(ps::isFinishing);
    }
}
