package com.lanlatix.quatanggalaxy.a3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.quatanggalaxy.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanlatix.quatanggalaxy.presentation.main.MainActivity;
import com.lanlatix.quatanggalaxy.presentation.user.UserProfileActivity;
import com.lanlatix.quatanggalaxy.presentation.user.collect_hobbies.CollectHobbiesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A7, the account: a new account fills in the profile the account tab opens (name, e-mail, city
 * and district, kept by the server and shown again), a gallery picture becomes its avatar, an
 * invalid e-mail is not saved, and a new account picks hobbies on the screen it sees first, which
 * goes on to the main screen.
 */
public class ProfileScreensTest extends AccountScreensTest {


    /** The profile form as the account tab opens it, once it shows the signed-in user. */
    private UserProfileActivity profile(String name) {
        ActivityController<UserProfileActivity> form = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(app, UserProfileActivity.class)).setup();
        waitFor(() -> ((EditText) form.get().findViewById(R.id.edtName)).getText().toString().equals(name)
                && ((Spinner) form.get().findViewById(R.id.spinnerCity)).getCount() > 1);
        return form.get();
    }

    private static void pick(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (name.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                idle();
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
        // what the gallery (request 200) hands back
        form.onActivityResult(200, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
        form.findViewById(R.id.btnSave).performClick();
        waitFor(form::isFinishing);

        UserProfileActivity again = profile("Lan Pham");
        ImageView avatar = again.findViewById(R.id.profile_image);
        waitFor(() -> ImageLoader.getInstance().getLoadingUriForView(avatar) != null);
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(avatar), ImageLoader.getInstance().getLoadingUriForView(avatar).startsWith("http://127.0.0.1"));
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
    public void aNewAccountPicksItsHobbiesThenSeesTheMainScreen() {
        signInNewAccount("samsung-token-a3-hobbies");
        CollectHobbiesActivity hobbies = open(CollectHobbiesActivity.class,
                new Intent(app, CollectHobbiesActivity.class).putExtra("is_show_hobby_view_first", true));
        RecyclerView rows = hobbies.findViewById(R.id.rvHobbies);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        rows.getChildAt(0).findViewById(R.id.bg_interested_item).performClick();
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains("Làm đẹp") || texts(rows.getChildAt(i)).contains("Beauty")) {
                rows.getChildAt(i).findViewById(R.id.bg_interested_item).performClick();
            }
        }
        hobbies.findViewById(R.id.btnConfirm).performClick();
        started(hobbies, MainActivity.class);
        Intent picked = org.robolectric.Shadows.shadowOf(hobbies).getResultIntent();
        assertEquals(new ArrayList<>(Arrays.asList("Làm đẹp")), picked.getStringArrayListExtra("collect_hobbies_list"));
    }
}
