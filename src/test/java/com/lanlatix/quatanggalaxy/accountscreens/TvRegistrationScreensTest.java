/*
 * Walks the TV registration from a fresh register screen to the main screen: a serial is typed and
 * sent, the code dialog is confirmed, and the verify screen first gets a wrong code and then the
 * code the stub server recorded for the phone. A second test taps continue with no serial and
 * reads the inline error. Both tests rely on the phone number passed in the register screen's
 * intent being the one whose sent code is later looked up.
 */
package com.lanlatix.quatanggalaxy.accountscreens;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.presentation.luxury.register.RegisterTVActivity;
import com.lanlatix.quatanggalaxy.presentation.luxury.verifycode.VerifyCodeTVActivity;
import com.lanlatix.quatanggalaxy.presentation.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.api.ApiServer;

/**
 * The TV registration: the TV's serial and the user's phone registered, the code the server
 * texted to the phone typed in and verified; a wrong code and an empty serial are refused
 * (seed: TV serials TV000000000001 and TV000000000002).
 */
public class TvRegistrationScreensTest extends AccountScreensTest {

    /**
     * Each test starts from its own register screen carrying 0901000001 as extra_phone_number; the
     * same number is used later with sentCode, so changing one without the other breaks the verify
     * step.
     */
    private RegisterTVActivity register() {
        return open(RegisterTVActivity.class,
                new Intent(app, RegisterTVActivity.class).putExtra("extra_phone_number", "0901000001"));
    }

    @Test
    public void registerATvAndVerifyTheTextedCode() {
        RegisterTVActivity register = register();
        // the barcode scan shows its art under its word
        ShownControlsTest.showArt(register, R.id.img_scan_barcode);
        ((EditText) register.findViewById(R.id.edt_serial_number)).setText("TV000000000001");
        register.findViewById(R.id.btn_continue).performClick();
        // The dialog shows only once the server has answered, so the test waits for a message
        // instead of reading it at once.
        waitFor(() -> dialogMessage() != null);
        assertEquals(app.getString(R.string.a_message_has_code_which_is_sent_to_your_number_phone), dialogMessage());
        // Confirming the dialog with its right-hand control is what moves on to the verify screen
        // that openNext expects.
        org.robolectric.Shadows.shadowOf(ShadowDialog.getLatestDialog()).clickOn(R.id.tvRight);
        VerifyCodeTVActivity verify = openNext(register, VerifyCodeTVActivity.class);

        assertEquals(app.getString(R.string.verification_code), ((EditText) verify.findViewById(R.id.edt_premium_verification_code)).getHint().toString());
        ((EditText) verify.findViewById(R.id.edt_premium_verification_code)).setText("000000");
        verify.findViewById(R.id.btn_premium_submit).performClick();
        waitFor(() -> app.getString(R.string.wrong_verification_code).equals(dialogMessage()));
        // The wrong-code dialog is closed before the second try, as a user would close it, so the
        // correct code is typed on a bare screen.
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) verify.findViewById(R.id.edt_premium_verification_code)).setText(ApiServer.shared().sentCode("0901000001"));
        verify.findViewById(R.id.btn_premium_submit).performClick();
        waitFor(() -> app.getString(R.string.successful).equals(dialogMessage()));
        org.robolectric.Shadows.shadowOf(ShadowDialog.getLatestDialog()).clickOn(R.id.tvRight);
        // Confirming the success dialog leads on to the main screen, which is the end of the
        // registration.
        started(verify, MainActivity.class);
    }

    @Test
    public void anEmptySerialIsNotSent() {
        RegisterTVActivity register = register();
        // With the serial field left empty, the tap shows the error under the field; the result is
        // read at once, with no wait, because the test expects nothing to be sent.
        register.findViewById(R.id.btn_continue).performClick();
        TextView error = register.findViewById(R.id.tvErrorSerial);
        assertEquals(app.getString(R.string.enter_serial_number_of_tv_or_scan_barcode), error.getText().toString());
    }
}
