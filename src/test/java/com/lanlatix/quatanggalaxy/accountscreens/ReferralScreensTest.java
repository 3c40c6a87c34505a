package com.lanlatix.quatanggalaxy.accountscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailActivity;
import com.lanlatix.quatanggalaxy.presentation.inspiration.SamsungInspirationActivity;
import com.lanlatix.quatanggalaxy.presentation.inspiration.history.InspirationHistoryActivity;
import com.lanlatix.quatanggalaxy.presentation.inspiration.register.BuyerInfoActivity;
import com.lanlatix.quatanggalaxy.presentation.inspiration.register.RefererInfoActivity;
import com.lanlatix.quatanggalaxy.presentation.inspiration.register.TermOfServiceActivity;
import com.lanlatix.quatanggalaxy.presentation.inspiration.verify.ConfirmAddressActivity;
import com.lanlatix.quatanggalaxy.presentation.inspiration.verify.VerifySIPCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The referral programme: its terms accepted (and still accepted after a rotation); a referrer (seed user 1) introduces a buyer for
 * a referral deal (deal 10), as the deal screen's referral dialog opens the referrer's form; the
 * buyer's address confirmed and the SIP code (the buyer's phone) verified for the gift on an account
 * with no name, which the referrer's history (with the buyer as typed) and both histories of the
 * programme's menu then list; the server's refusals of a code taken and of an unknown SIP code are
 * shown.
 */
public class ReferralScreensTest extends AccountScreensTest {


    @Test
    public void termsIntroductionAddressAndCode() {
        signInSeedUser();
        TermOfServiceActivity terms = open(TermOfServiceActivity.class, null);
        // OK waits for the terms to be accepted
        assertFalse(terms.findViewById(R.id.tvOk).isEnabled());
        terms.findViewById(R.id.cbAccept).performClick();
        terms.findViewById(R.id.tvOk).performClick();
        started(terms, SamsungInspirationActivity.class);

        RefererInfoActivity referer = open(RefererInfoActivity.class, new Intent(app, RefererInfoActivity.class)
                .putExtra("deal_type_id", "10").putExtra("deal_name_type", "REFERRAL"));
        TextView name = referer.findViewById(R.id.tvName);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("An Nguyen", name.getText().toString());
        referer.findViewById(R.id.tvNext).performClick();
        BuyerInfoActivity buyer = openNext(referer, BuyerInfoActivity.class);
        ((EditText) buyer.findViewById(R.id.etName)).setText("Binh Buyer");
        ((EditText) buyer.findViewById(R.id.etPhone)).setText("0901000001");
        buyer.findViewById(R.id.tvRegister).performClick();
        assertEquals(app.getString(R.string.sip_notify_phone_number_duplicate), dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) buyer.findViewById(R.id.etPhone)).setText("0909123456");
        buyer.findViewById(R.id.tvRegister).performClick();
        waitFor(() -> app.getString(R.string.sip_register_success_message).equals(dialogMessage()));
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals("10", started(buyer, DealDetailActivity.class).getStringExtra("extra_deal_id"));
        referer.findViewById(R.id.tvNext).performClick();
        BuyerInfoActivity again = openNext(referer, BuyerInfoActivity.class);
        ((EditText) again.findViewById(R.id.etName)).setText("Binh Buyer");
        ((EditText) again.findViewById(R.id.etPhone)).setText("0909123456");
        again.findViewById(R.id.tvRegister).performClick();
        waitFor(() -> "Referral code is taken".equals(dialogMessage()));
        ShadowDialog.getLatestDialog().dismiss();

        // the buyer verifies on a new account, which has no name
        signInNewAccount("samsung-token-a3-referral-buyer");
        SamsungInspirationActivity programme = open(SamsungInspirationActivity.class, null);
        programme.findViewById(R.id.tvVerifySIPCode).performClick();
        Shadows.shadowOf(ShadowDialog.getLatestDialog()).clickOn(R.id.tvRight);
        ConfirmAddressActivity address = openNext(programme, ConfirmAddressActivity.class);
        // the toolbar stands at the top of the address and the SIP code screens
        assertEquals(0, ShownControlsTest.topInWindow(address.findViewById(R.id.toolbar)));
        Spinner city = address.findViewById(R.id.spinnerCity);
        waitFor(() -> city.getCount() > 1);
        city.setSelection(1);
        idle();
        assertEquals(app.getString(R.string.address), ((EditText) address.findViewById(R.id.edtAddress)).getHint().toString());
        ((EditText) address.findViewById(R.id.edtAddress)).setText("12 Tran Hung Dao");
        address.findViewById(R.id.confirm).performClick();
        VerifySIPCodeActivity verify = openNext(address, VerifySIPCodeActivity.class);
        assertEquals(0, ShownControlsTest.topInWindow(verify.findViewById(R.id.toolbar)));
        assertEquals(app.getString(R.string.referral_code), ((EditText) verify.findViewById(R.id.edt)).getHint().toString());
        ((EditText) verify.findViewById(R.id.edt)).setText("0909000000");
        verify.findViewById(R.id.verify).performClick();
        waitFor(() -> "Referral code not found".equals(dialogMessage()));
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) verify.findViewById(R.id.edt)).setText("0909123456");
        verify.findViewById(R.id.verify).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(app.getString(R.string.verified_successfully)));
        assertTrue(dialogMessage().length() > 0);

        // the referrer's history, as the referral deal's menu opens it
        signInSeedUser();
        InspirationHistoryActivity history = open(InspirationHistoryActivity.class, new Intent(app, InspirationHistoryActivity.class)
                .putExtra("history_type", "referer").putExtra("deal_type_id", "10"));
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        // the buyer as the referrer typed them
        assertTrue(texts(rows).toString(), texts(rows).contains("(0909123456) Binh Buyer"));
        // the buyer verified the code: the row reads its status
        assertTrue(texts(rows).toString(), texts(rows).contains(app.getString(R.string.verified_status)));
        // its back arrow shows and closes it
        ShownControlsTest.backCloses(history, R.id.imgBack);
        for (int menu : new int[]{R.id.nav_introduce_person_history, R.id.nav_introduced_person_history}) {
            Shadows.shadowOf(programme).clickMenuItem(menu);
            RecyclerView listed = openNext(programme, InspirationHistoryActivity.class).findViewById(R.id.recyclerView);
            waitFor(() -> listed.getAdapter() != null && listed.getAdapter().getItemCount() > 0);
        }
    }

    @Test
    public void acceptedTermsStayAcceptedWhenTheScreenIsRecreated() {
        ActivityController<TermOfServiceActivity> controller = Robolectric.buildActivity(TermOfServiceActivity.class).setup();
        controller.get().findViewById(R.id.cbAccept).performClick();
        // a rotation: the ticked box comes back, and OK with it
        TermOfServiceActivity terms = controller.recreate().get();
        assertTrue(((CheckBox) terms.findViewById(R.id.cbAccept)).isChecked());
        assertTrue(terms.findViewById(R.id.tvOk).isEnabled());
    }
}
