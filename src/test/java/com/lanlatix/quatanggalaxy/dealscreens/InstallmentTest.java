/*
 * Takes a bank instalment deal from its page through the registration form and the details
 * confirmation. It then reopens the deal page to check that the page now leads to the transaction
 * status and to the deal's instalment history. Each screen is built from the intent the previous
 * one started, which next() takes off the application's queue of started activities. Spinners use
 * real selection for this test only, and the property is cleared afterwards.
 */
package com.lanlatix.quatanggalaxy.dealscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.presentation.bank_installment.BIHistoryActivity;
import com.lanlatix.quatanggalaxy.presentation.bank_installment.InformationDetailsActivity;
import com.lanlatix.quatanggalaxy.presentation.bank_installment.RegisterInformationActivity;
import com.lanlatix.quatanggalaxy.presentation.bank_installment.StatusOfTransactionActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Register for a bank instalment with the form, see its status (pending) and the deal's instalment history. */
public class InstallmentTest extends DealScreens {

    @After
    public void spinnersAsBefore() {
        // Cleared after every test, passed or failed, so spinner behaviour does not leak into
        // later tests.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void registerThenSeeTheStatusAndTheHistory() {
        // With real selection, setSelection notifies listeners only when the position actually
        // changes, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        signIn();
        View deal = page(openDeal("12")).getView();
        // The register control is tapped only after the deal name is drawn, that is, once the page
        // has its deal data.
        waitFor(() -> text(deal, R.id.tvDealName).length() > 0);
        deal.findViewById(R.id.llRegister).performClick();
        Intent formScreen = next();
        assertEquals(RegisterInformationActivity.class.getName(), formScreen.getComponent().getClassName());

        RegisterInformationActivity form = Robolectric.buildActivity(RegisterInformationActivity.class, formScreen).setup().get();
        ((EditText) form.findViewById(R.id.edtName)).setText("Binh Tran");
        ((EditText) form.findViewById(R.id.edtPhone)).setText("0901000001");
        ((EditText) form.findViewById(R.id.edtEmail)).setText("binh@mail.example");
        ((EditText) form.findViewById(R.id.edtIdentityNumber)).setText("079000000003");
        assertEquals(app.getString(R.string.amount), ((EditText) form.findViewById(R.id.edtMoney)).getHint().toString());
        ((EditText) form.findViewById(R.id.edtMoney)).setText("12000000");
        // Each spinner is set to position 1 and the looper is idled, so that spinner's listener
        // runs before the next spinner is touched.
        for (int spinner : new int[]{R.id.spinnerBank, R.id.spinnerProduct, R.id.spinnerPeriod, R.id.spinnerStore}) {
            ((Spinner) form.findViewById(spinner)).setSelection(1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The sixteen digit boxes together make up a card number: the first box gets 4 and the
        // other fifteen get 1.
        int[] digits = {R.id.digit1, R.id.digit2, R.id.digit3, R.id.digit4, R.id.digit5, R.id.digit6, R.id.digit7, R.id.digit8,
                R.id.digit9, R.id.digit10, R.id.digit11, R.id.digit12, R.id.digit13, R.id.digit14, R.id.digit15, R.id.digit16};
        for (int i = 0; i < digits.length; i++) {
            ((EditText) form.findViewById(digits[i])).setText(i == 0 ? "4" : "1");
        }
        form.findViewById(R.id.btn_continue).performClick();
        Intent detailsScreen = next();
        assertEquals(InformationDetailsActivity.class.getName(), detailsScreen.getComponent().getClassName());
        InformationDetailsActivity details = Robolectric.buildActivity(InformationDetailsActivity.class, detailsScreen).setup().get();
        // Confirming sends the registration; the answer arrives on another thread, so the test
        // waits for the dialog.
        details.findViewById(R.id.btnConfirm).performClick();
        // This message is matched as literal text, not as a string resource.
        waitFor(() -> shows("Your instalment request was received."));

        // the deal page now leads to the registration's status
        View again = page(openDeal("12")).getView();
        // After a registration, the deal page relabels its register control as the status view;
        // the test waits for that label before tapping.
        waitFor(() -> app.getString(R.string.view_status_of_transaction).equals(text(again, R.id.tvRegister)));
        again.findViewById(R.id.llRegister).performClick();
        Intent statusScreen = next();
        assertEquals(StatusOfTransactionActivity.class.getName(), statusScreen.getComponent().getClassName());
        StatusOfTransactionActivity status = Robolectric.buildActivity(StatusOfTransactionActivity.class, statusScreen).setup().get();
        // The name typed on the form comes back upper-cased on the status screen.
        assertEquals("BINH TRAN", text(status.getWindow().getDecorView(), R.id.tvName));
        assertTrue(text(status.getWindow().getDecorView(), R.id.tvBank).length() > 0);
        assertEquals(app.getString(R.string.status_pending), text(status.getWindow().getDecorView(), R.id.tvStatus));
        // While the request is pending, the re-register button is not shown.
        assertFalse(status.findViewById(R.id.btn_re_register).isShown());

        // and the deal's instalment history from its menu
        RecyclerView rows = history(again, BIHistoryActivity.class).findViewById(R.id.recyclerView);
        // The history's first row shows the same pending status as the status screen.
        assertEquals(app.getString(R.string.status_pending), text(rows.getChildAt(0), R.id.tvStatus));
    }
}
