/*
 * Takes a delivery deal's registration form from empty to a confirmed submission, then checks what
 * the server stored and how the gift history screen shows it. The form's city and district lists
 * load after the screen starts, so each step waits until its list has more than one entry before
 * choosing position 1. A district list is only awaited after a city has been chosen and the main
 * looper idled. The spinner property set at the start of the test is cleared after it, so other
 * tests in the same JVM keep Robolectric's default spinner behaviour.
 */
package com.lanlatix.quatanggalaxy.dealscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DeliveryDeal.GiftHistoryActivity;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DeliveryDeal.GiftRegisterInformationActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * A delivery deal's registration form and its gift history, as Android starts them by their
 * manifest entries (nothing in the program opens them).
 */
public class DeliveryTest extends DealScreens {

    /**
     * Runs after the test whether it passed or failed, so the property can never be left set.
     */
    @After
    public void spinnersAsBefore() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void registerForDeliveryThenSeeTheGiftHistory() {
        // spinners tell their listener of a new selection only, as on a device (the form's
        // listeners select again what was selected)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Sign-in comes before the form is built, so the kept token and cached profile exist
        // before the screen makes its first requests.
        signIn();
        // The same "5" comes back as the result's deal id and is the key the server's stored
        // details are read by.
        Intent form = new Intent(app, GiftRegisterInformationActivity.class).putExtra("deal_type_id", "5");
        GiftRegisterInformationActivity register = Robolectric.buildActivity(GiftRegisterInformationActivity.class, form).setup().get();
        Spinner city = register.findViewById(R.id.spinnerCity);
        // The city list fills in later; more than one entry means position 1, chosen below,
        // exists.
        waitFor(() -> city.getAdapter().getCount() > 1);
        ((EditText) register.findViewById(R.id.edtName)).setText("An Nguyen");
        ((EditText) register.findViewById(R.id.edtEmail)).setText("an@mail.example");
        assertEquals(app.getString(R.string.id_number), ((EditText) register.findViewById(R.id.edtUserId)).getHint().toString());
        ((EditText) register.findViewById(R.id.edtUserId)).setText("079000000001");
        ((EditText) register.findViewById(R.id.edtAddress)).setText("1 Le Loi");
        Spinner gender = register.findViewById(R.id.spinnerGender);
        // Gender is chosen by the position of the localized male label in its adapter, so the test
        // does not depend on the order of the list.
        gender.setSelection(((ArrayAdapter<String>) gender.getAdapter()).getPosition(app.getString(R.string.male)));
        city.setSelection(1);
        // Idling lets the city selection listener run; only after that does the district list
        // start to fill.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Spinner district = register.findViewById(R.id.spinnerDist);
        waitFor(() -> district.getAdapter().getCount() > 1);
        district.setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // a phone number that is not one: the form does not go on
        ((EditText) register.findViewById(R.id.edtPhone)).setText("12345");
        // With a five-digit phone number, the confirmation dialog must not open.
        register.findViewById(R.id.frConfirm).performClick();
        assertFalse(shows(app.getString(R.string.please_check_carefully_your_information_before_confirming)));

        ((EditText) register.findViewById(R.id.edtPhone)).setText("0901000001");
        register.findViewById(R.id.frConfirm).performClick();
        assertTrue(shows(app.getString(R.string.please_check_carefully_your_information_before_confirming)));
        // tvRight in the confirmation dialog submits the form; the screen finishes once the server
        // has answered, so the test waits for isFinishing.
        tap(dialog(), R.id.tvRight);
        waitFor(register::isFinishing);
        assertEquals(7, shadowOf(register).getResultCode());
        assertEquals("5", shadowOf(register).getResultIntent().getStringExtra("extra_deal_id"));
        // stored as male (1), which the history reads back
        int stored = server.deliveryDetails("5", "1").get("gender").getAsInt();
        // The server keeps gender as the number 1 for male; the history below is given that
        // number, not the label.
        assertEquals(1, stored);

        // The history screen is started directly with extras that mirror the registration,
        // including the stored gender number.
        Intent gift = new Intent(app, GiftHistoryActivity.class)
                .putExtra("extra_code_date", 1765003600000L).putExtra("extra_name", "An Nguyen").putExtra("extra_gender", stored)
                .putExtra("extra_address", "1 Le Loi").putExtra("extra_dist_vi", "Quận 1").putExtra("extra_provice_vi", "Hồ Chí Minh")
                .putExtra("extra_dist_eng", "District 1").putExtra("extra_provice_eng", "Ho Chi Minh");
        GiftHistoryActivity history = Robolectric.buildActivity(GiftHistoryActivity.class, gift).setup().get();
        assertEquals("An Nguyen", text(history.getWindow().getDecorView(), R.id.tvName));
        // The number 1 handed in is drawn as the localized male label.
        assertEquals(app.getString(R.string.male), text(history.getWindow().getDecorView(), R.id.tvGender));
        assertTrue(text(history.getWindow().getDecorView(), R.id.tvAddress).startsWith("1 Le Loi, "));
        // the toolbar stands at the top, above the rows
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Idling lets layout run, so the getTop values compared here are real positions and not
        // zeros.
        assertTrue(history.findViewById(R.id.toolbar).getTop() < history.findViewById(R.id.tvDate).getTop());
    }
}
