/*
 * Exercises the transfer screen's phone sign-in dialog against the stub server. `phoneForm` opens
 * the dialog, fills it and submits it, and the test then reads either the server's refusal dialog
 * or the form's own field error. Each refusal dialog is dismissed before the next attempt, so
 * `dialogMessage` reads only the newest answer.
 */
package com.lanlatix.quatanggalaxy.accountscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.presentation.transfer_account.TransferAccountActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Linking an account from the account tab's transfer screen: a phone account's sign-in, in
 * which the server refuses a wrong password and an unknown number, and the form an empty number; the
 * password is hidden as typed until its shown control is tapped.
 */
public class TransferAccountScreensTest extends AccountScreensTest {

    /**
     * Taps the phone button, then fills and submits the latest dialog. It returns that dialog so
     * the caller can inspect its error and password fields afterwards.
     */
    private Dialog phoneForm(TransferAccountActivity transfer, String phone, String password) {
        transfer.findViewById(R.id.btLoginByPhone).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.etPhoneNum)).setText(phone);
        ((EditText) form.findViewById(R.id.etPass)).setText(password);
        form.findViewById(R.id.tvOkAction).performClick();
        return form;
    }

    @Test
    public void aPhoneAccountWithAWrongPasswordOrAnUnknownNumberIsRefused() {
        signInSeedUser();
        TransferAccountActivity transfer = open(TransferAccountActivity.class, null);
        phoneForm(transfer, "0901000002", "not-secret2");
        // The number 0901000002 is known but the password is wrong, so the server gives the
        // wrong-information message rather than the unknown-account one.
        waitFor(() -> app.getString(R.string.wrong_infomation).equals(dialogMessage()));
        ShadowDialog.getLatestDialog().dismiss();

        phoneForm(transfer, "0909999999", "secret");
        waitFor(() -> app.getString(R.string.the_account_does_not_exist).equals(dialogMessage()));
        ShadowDialog.getLatestDialog().dismiss();

        Dialog form = phoneForm(transfer, "", "secret");
        TextView error = form.findViewById(R.id.tvErrorPhoneNumber);
        // No wait is needed here: the empty number is rejected by the form itself right after the
        // tap.
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(app.getString(R.string.empty_phone_number), error.getText().toString());
        EditText password = form.findViewById(R.id.etPass);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // `idle` lets the dialog lay out so its controls have sizes before `noEmptyControl` checks
        // them.
        idle();
        ShownControlsTest.noEmptyControl(form.getWindow().getDecorView());
        form.findViewById(R.id.imgShowPassword).performClick();
        // Tapping the show control removes the transformation, so the password shows as plain
        // text.
        assertEquals(null, password.getTransformationMethod());
    }
}
