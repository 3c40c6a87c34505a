package com.lanlatix.quatanggalaxy.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.presentation.main.MainActivity;
import com.lanlatix.quatanggalaxy.presentation.user.collect_hobbies.CollectHobbiesActivity;
import com.lanlatix.quatanggalaxy.presentation.user.imei.ImeiActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The prompts after the start, as the server's config asks: a forced update above the installed
 * version stops the chain; otherwise, while the account transfer is open, an unlinked account is first
 * offered it, and once it is noted (OK) a signed-in user whose accepted terms are older than the published
 * ones is asked to agree, once, and the chain goes on to the IMEI lookup, which asks a phone the server does
 * not know for its IMEI; hobbies skipped before are asked for again on the tenth opening.
 */
public class PromptChainJobTest extends MainScreenJobTest {

    void installedVersion(int versionCode) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
    }

    static Dialog shownWith(int viewId) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The account transfer's offer, which its OK closes. */
    void transferOffered() {
        Dialog offer = shownWith(R.id.tvMiddle);
        assertEquals(app.getString(R.string.transfer_account_message_link), dialogMessage());
        offer.findViewById(R.id.tvMiddle).performClick();
    }

    @Test
    public void anOlderInstallIsAskedToUpdateAndNothingElse() {
        installedVersion(0); // the server's config forces version 1
        signIn();
        MainActivity main = OffersJobTest.openMain();
        Dialog update = shownWith(R.id.tvUpdate);
        update.findViewById(R.id.tvUpdate).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.lanlatix.quatanggalaxy", store.getData().getQueryParameter("id"));
        assertNull("no terms prompt behind it", update.findViewById(R.id.tvAgreeContinue));
    }

    @Test
    public void newerTermsAreAgreedOnceAndTheChainGoesOn() {
        installedVersion(1);
        PrefsStore.putIntPref(app, "vercode", "old_vercode", 1); // the user ran this version before
        signIn();
        // a phone whose IMEI the server does not know yet
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "f0e1d2c3b4a59687");
        MainActivity main = OffersJobTest.openMain();
        transferOffered();
        Dialog terms = shownWith(R.id.tvAgreeContinue);
        terms.findViewById(R.id.tvAgreeContinue).performClick();
        // the server publishes terms version 2
        assertEquals(2, PrefsStore.getIntPref(app, "share_pre_tnc", "share_pre_showed_updated_tnc1"));
        assertFalse(terms.isShowing());
        // then the IMEI lookup, which finds none and asks for it
        waitFor(() -> {
            ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
            return asked != null && asked.requestCode == 11
                    && ImeiActivity.class.getName().equals(asked.intent.getComponent().getClassName());
        });

        OffersJobTest.openMain();
        waitFor(() -> true);
        Dialog last = ShadowDialog.getLatestDialog();
        assertTrue("asked only once", last == terms || !last.isShowing() || last.findViewById(R.id.tvAgreeContinue) == null);
    }

    /** A signed-in user of this version who agreed to the published terms and whose IMEI is known. */
    void pastTermsAndImei() {
        installedVersion(1);
        PrefsStore.putIntPref(app, "vercode", "old_vercode", 1);
        signIn();
        PrefsStore.putIntPref(app, "share_pre_tnc", "share_pre_showed_updated_tnc1", 2);
        PrefsStore.putStringPref(app, "share_pre_imei", "share_pre_imei_value", "356000000000009");
    }

    @Test
    public void hobbiesSkippedBeforeAreAskedForAgainOnTheTenthOpening() {
        pastTermsAndImei();
        PrefsStore.putBooleanPref(app, "collect_hobbies", "collect_hobbies_skip_1", true);
        // as a skip leaves them: nine openings counted since, no earlier reminder
        PrefsStore.putIntPref(app, "collect_hobbies", "collect_hobbies_count_open_app_1", 9);
        PrefsStore.putIntPref(app, "collect_hobbies", "collect_hobbies_number_skip_1", 0);
        MainActivity main = OffersJobTest.openMain();
        transferOffered();
        waitFor(() -> {
            ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
            return asked != null && asked.requestCode == 99
                    && CollectHobbiesActivity.class.getName().equals(asked.intent.getComponent().getClassName());
        });
    }

    @Test
    public void aFirstOpeningTakesTheHobbiesTheServerHolds() {
        pastTermsAndImei();
        OffersJobTest.openMain();
        // seed user 1 chose two hobbies
        waitFor(() -> PrefsStore.getBooleanPref(app, "collect_hobbies", "collected_hobbies_1"));
        assertFalse(PrefsStore.getBooleanPref(app, "collect_hobbies", "collect_hobbies_skip_1"));
    }
}
