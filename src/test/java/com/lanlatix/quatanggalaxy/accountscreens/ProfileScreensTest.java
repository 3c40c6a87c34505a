package com.lanlatix.quatanggalaxy.accountscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.network.request.ServerConnector;
import com.lanlatix.quatanggalaxy.presentation.main.MainActivity;
import com.lanlatix.quatanggalaxy.presentation.user.UserProfileActivity;
import com.lanlatix.quatanggalaxy.presentation.user.collect_hobbies.CollectHobbiesActivity;
import com.lanlatix.quatanggalaxy.presentation.user.login.UserLoginSuccessActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import stubs.account.AccountSignIn;

/**
 * The account: a new account fills in the profile the account tab opens (name, e-mail, city
 * and district, kept by the server and shown again), a gallery picture becomes its avatar, an
 * invalid e-mail is not saved, and an account signed up from the account tab picks hobbies on the
 * screen it sees first, then is welcomed with the points it holds and goes on to the main screen.
 * Each step waits until the form's requests have come back and are shown: the form shows the kept
 * profile, then again the server's, whose late answer would undo an edit made before it (or, under
 * the avatar's upload, find no kept profile while it is renewed).
 */
public class ProfileScreensTest extends AccountScreensTest {

    /** The program's requests not answered yet, as its one request queue tells of them. */
    private final Set<Request<?>> open = ConcurrentHashMap.newKeySet();
    private final RequestQueue.RequestEventListener requests = (request, event) -> {
        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
            open.add(request);
        } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
            open.remove(request);
        }
    };

    private static RequestQueue queue() {
        return ReflectionHelpers.getField(ServerConnector.getInstance(), "requestQueue");
    }

    @Before
    public void countRequests() {
        queue().addRequestEventListener(requests);
    }

    @After
    public void stopCounting() {
        queue().removeRequestEventListener(requests);
    }

    /** Runs the main looper until no request is open and none starts for a while: the answers are shown. */
    private void settle() {
        int[] quiet = {0};
        waitFor(() -> (quiet[0] = open.isEmpty() && shadowOf(Looper.getMainLooper()).isIdle() ? quiet[0] + 1 : 0) >= 10);
    }

    /** The profile form as the account tab opens it, once it shows the signed-in user. */
    private UserProfileActivity profile(String name) {
        settle();
        ActivityController<UserProfileActivity> form = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(app, UserProfileActivity.class)).setup();
        waitFor(() -> ((EditText) form.get().findViewById(R.id.edtName)).getText().toString().equals(name)
                && ((Spinner) form.get().findViewById(R.id.spinnerCity)).getCount() > 1);
        settle();
        return form.get();
    }

    private void pick(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (name.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                settle();
                return;
            }
        }
        throw new AssertionError(name + " is not offered");
    }

    private static String shown(Spinner spinner) {
        return ((TextView) spinner.getSelectedView().findViewById(R.id.txt)).getText().toString();
    }

    @Test
    public void editTheNameCityAndDistrict() {
        signInNewAccount("samsung-token-a3-profile");
        UserProfileActivity form = profile("");
        assertEquals(app.getString(R.string.name), ((EditText) form.findViewById(R.id.edtName)).getHint().toString());
        ((EditText) form.findViewById(R.id.edtName)).setText("Hoa Tran");
        ((EditText) form.findViewById(R.id.edtEmail)).setText("hoa@mail.example");
        pick(form.findViewById(R.id.spinnerCity), "Ha Noi");
        Spinner district = form.findViewById(R.id.spinnerDist);
        waitFor(() -> district.getCount() > 1);
        String firstDistrict = String.valueOf(district.getItemAtPosition(1));
        pick(district, firstDistrict);
        form.findViewById(R.id.btnSave).performClick();
        waitFor(form::isFinishing);

        UserProfileActivity again = profile("Hoa Tran");
        waitFor(() -> "Ha Noi".equals(shown(again.findViewById(R.id.spinnerCity)))
                && firstDistrict.equals(shown(again.findViewById(R.id.spinnerDist))));
        assertEquals("hoa@mail.example", ((EditText) again.findViewById(R.id.edtEmail)).getText().toString());
    }

    @Test
    public void aPictureFromTheGalleryBecomesTheAvatar() throws Exception {
        signInNewAccount("samsung-token-a3-avatar");
        UserProfileActivity form = profile("");
        ((EditText) form.findViewById(R.id.edtName)).setText("Lan Pham");
        File picture = new File(app.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // what the gallery (request 200) hands back; the form shows it once it is uploaded
        form.onActivityResult(200, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ImageView picked = form.findViewById(R.id.profile_image);
        waitFor(() -> shadowOf(picked.getDrawable()).getCreatedFromResId() != R.drawable.gg_account_no_avatar);
        settle();
        form.findViewById(R.id.btnSave).performClick();
        waitFor(form::isFinishing);

        UserProfileActivity again = profile("Lan Pham");
        // the picture the server keeps, loaded in place of the no-avatar placeholder (also shown if the load fails)
        ImageView avatar = again.findViewById(R.id.profile_image);
        waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.gg_account_no_avatar);
    }

    @Test
    public void anInvalidEmailIsNotSaved() {
        signInSeedUser();
        UserProfileActivity form = profile("An Nguyen");
        ((EditText) form.findViewById(R.id.edtEmail)).setText("an@");
        form.findViewById(R.id.btnSave).performClick();
        idle();
        assertTrue(!form.isFinishing());
        assertEquals(form.getString(R.string.invalid_email), ((TextView) form.findViewById(R.id.tvErrorEmail)).getText().toString());
    }

    @Test
    public void anEmailTypedWithATrailingSpaceIsSavedWithout() {
        signInNewAccount("samsung-token-a3-email-space");
        UserProfileActivity form = profile("");
        ((EditText) form.findViewById(R.id.edtName)).setText("Minh Le");
        ((EditText) form.findViewById(R.id.edtEmail)).setText("minh@mail.example ");
        form.findViewById(R.id.btnSave).performClick();
        waitFor(form::isFinishing);

        UserProfileActivity again = profile("Minh Le");
        assertEquals("minh@mail.example", ((EditText) again.findViewById(R.id.edtEmail)).getText().toString());
    }

    @Test
    public void aNewAccountSignedUpFromTheAccountTabPicksHobbiesAndIsWelcomedWith100Points() {
        // the account app holds an account the server does not know yet
        shadowOf(AccountManager.get(app)).removeAllAccounts();
        shadowOf(AccountManager.get(app)).addAccount(new Account("a3-hobbies", AccountSignIn.ACCOUNT_APP_PACKAGE));
        MainActivity main = tab(open(MainActivity.class, new Intent(app, MainActivity.class)), R.id.nav_account);
        main.findViewById(R.id.btLoginSamsung).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvAgreeContinue) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAgreeContinue).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        CollectHobbiesActivity hobbies = openNext(main, CollectHobbiesActivity.class);
        RecyclerView rows = hobbies.findViewById(R.id.rvHobbies);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        // the first group's row shows its name (the server's parentName)
        assertEquals(Arrays.asList("Mua sắm & quà tặng"), texts(rows.getChildAt(0)));
        rows.getChildAt(0).findViewById(R.id.bg_interested_item).performClick();
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains("Làm đẹp") || texts(rows.getChildAt(i)).contains("Beauty")) {
                rows.getChildAt(i).findViewById(R.id.bg_interested_item).performClick();
            }
        }
        hobbies.findViewById(R.id.btnConfirm).performClick();
        Intent picked = shadowOf(hobbies).getResultIntent();
        assertEquals(new ArrayList<>(Arrays.asList("Làm đẹp")), picked.getStringArrayListExtra("collect_hobbies_list"));

        UserLoginSuccessActivity welcome = openNext(hobbies, UserLoginSuccessActivity.class);
        assertTrue(texts(welcome.findViewById(android.R.id.content)).contains(app.getString(R.string.congratulation_you_are_awarded_100_points)));
        welcome.findViewById(R.id.btContinue).performClick();
        MainActivity after = tab(openNext(welcome, MainActivity.class), R.id.nav_account);
        // the terms just agreed to are not asked for again, and the account holds the points announced
        waitFor(() -> ((TextView) after.findViewById(R.id.tvPoint)).getText().toString().equals("100"));
        settle();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.tvAgreeContinue) != null));
    }
}
