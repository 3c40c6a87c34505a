package com.lanlatix.quatanggalaxy.accountscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailActivity;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DeliveryDeal.GiftHistoryActivity;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.fragment.comment.CommentActivity;
import com.lanlatix.quatanggalaxy.presentation.main.MainActivity;
import com.lanlatix.quatanggalaxy.presentation.setting.ApplicationSettingActivity;
import com.lanlatix.quatanggalaxy.presentation.support_service.ServiceNetworkActivity;
import com.lanlatix.quatanggalaxy.presentation.transfer_account.TransferAccountActivity;
import com.lanlatix.quatanggalaxy.presentation.user.UserProfileActivity;
import com.lanlatix.quatanggalaxy.presentation.user.login.UserLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The controls a user taps on the tabs, the screens they open, a deal page and the comments are on
 * screen, with a size and a word (the image buttons: their art under a word); a deal without comments
 * shows no empty comment controls; the deal's days keep their words inside their circles; the gift
 * history without a history opens.
 */
public class ShownControlsTest extends AccountScreensTest {

    /** Each control listens for taps and shows, with a size and a word of its own or inside it. */
    static void showWords(Activity screen, int... controls) {
        for (int id : controls) {
            View control = screen.findViewById(id);
            String name = screen.getResources().getResourceEntryName(id);
            assertTrue(name + " is not shown with a size", control.hasOnClickListeners() && control.isShown()
                    && control.getWidth() > 0 && control.getHeight() > 0);
            assertFalse(name + " shows no word", texts(control).isEmpty());
        }
    }

    /** The screen's back arrow, shown with its art and a size. */
    public static ImageView backShown(Activity screen, int back) {
        ImageView arrow = screen.findViewById(back);
        assertTrue("the back arrow is not shown", arrow.isShown() && arrow.getHeight() > 0 && arrow.getDrawable() != null);
        return arrow;
    }

    /** The screen's back arrow shows, and a tap on it closes the screen. */
    public static void backCloses(Activity screen, int back) {
        backShown(screen, back).performClick();
        assertTrue(screen.isFinishing());
    }

    /** How far below the window's top the view is drawn. */
    public static int topInWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /** Each image button listens for taps and shows its art with a size, in a frame with its word over it. */
    public static void showArt(Activity screen, int... controls) {
        for (int id : controls) {
            ImageView control = screen.findViewById(id);
            String name = screen.getResources().getResourceEntryName(id);
            assertTrue(name + " is not shown with its art", control.hasOnClickListeners() && control.isShown()
                    && control.getWidth() > 0 && control.getHeight() > 0 && control.getDrawable() != null);
            ViewGroup frame = (ViewGroup) control.getParent();
            assertTrue(name + " has no word over it", frame instanceof FrameLayout && texts(frame).size() == 1);
        }
    }

    /** Whether the view or one shown inside it draws art: a background or an image. */
    private static boolean art(View view) {
        boolean art = view.isShown() && (view.getBackground() != null
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null);
        for (int i = 0; !art && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            art = art(((ViewGroup) view).getChildAt(i));
        }
        return art;
    }

    /** No control shown under the view is empty: each one that listens has a size and a word or art. */
    static void noEmptyControl(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view.hasOnClickListeners()) {
            assertTrue(view + " shows nothing", view.getWidth() > 0 && view.getHeight() > 0 && (art(view) || !texts(view).isEmpty()));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            noEmptyControl(((ViewGroup) view).getChildAt(i));
        }
    }

    private ApplicationSettingActivity tapped(Activity screen, int row) {
        screen.findViewById(row).performClick();
        return openNext(screen, ApplicationSettingActivity.class);
    }

    @Test
    public void theTabsAndTheScreensTheyOpenShowTheirControls() {
        MainActivity main = open(MainActivity.class, new Intent().putExtra("extra_is_open_app", true));
        showWords(main, R.id.search_view, R.id.viewAllBigSale, R.id.viewAll, R.id.viewAllForYou);
        showWords(tab(main, R.id.nav_service), R.id.contact_center, R.id.warranty_information, R.id.service_network,
                R.id.comment, R.id.check_price);
        showWords(tab(main, R.id.nav_account), R.id.btLoginSamsung, R.id.rlAccountSetting, R.id.rlAccountGuide);
        showWords(tapped(main, R.id.rlAccountGuide), R.id.ln_help, R.id.ln_introduce, R.id.ln_point);
        ApplicationSettingActivity settings = tapped(main, R.id.rlAccountSetting);
        showWords(settings, R.id.linear_layout_clear_cache, R.id.license_layout, R.id.termOfUse_layout);
        showWords(tapped(settings, R.id.termOfUse_layout), R.id.ln_tou_application, R.id.ln_tou_samsung_account,
                R.id.ln_privacy_policy);
        showWords(open(UserLoginActivity.class, null), R.id.btLoginSamsung);

        signInSeedUser();
        MainActivity signedIn = tab(open(MainActivity.class, new Intent().putExtra("extra_is_open_app", true)), R.id.nav_account);
        showWords(signedIn, R.id.rlAccountVoucher, R.id.rlAccountHistory, R.id.rlAccountBookmark, R.id.lnAccountExit);
        UserProfileActivity profile = open(UserProfileActivity.class, null);
        showWords(profile, R.id.btnSave, R.id.btnCancel, R.id.remove_image);
        showArt(profile, R.id.imgEditInterested);
        showWords(open(TransferAccountActivity.class, null), R.id.btLoginGoogle, R.id.btLoginFacebook);
        // the service centres as the services tab's row opens them
        ServiceNetworkActivity centres = open(ServiceNetworkActivity.class, null);
        waitFor(() -> centres.findViewById(R.id.imgCall) != null);
        showArt(centres, R.id.imgLocationMarker, R.id.imgCall);
    }

    @Test
    public void aDealPageShowsItsControlsAndItsDaysInTheirCircles() {
        signInSeedUser();
        DealDetailActivity deal = open(DealDetailActivity.class, new Intent(app, DealDetailActivity.class)
                .putExtra("extra_deal_id", "1").putExtra("info", "3,0"));
        waitFor(() -> deal.findViewById(R.id.textSun) != null && deal.findViewById(R.id.imgLikeComment) != null
                && deal.findViewById(R.id.imgLikeComment).isShown());
        idle();
        showWords(deal, R.id.lnBack, R.id.lnShare, R.id.lnMenu, R.id.lnLike, R.id.lnComment, R.id.lnRate,
                R.id.view_all_image, R.id.view_all_comment, R.id.viewAllForYou, R.id.frGetGiftCode);
        showArt(deal, R.id.imgShareFacebook, R.id.imgLikeComment);
        for (int id : new int[]{R.id.textMon, R.id.textTue, R.id.textWed, R.id.textThu, R.id.textFri, R.id.textSat, R.id.textSun}) {
            TextView day = deal.findViewById(id);
            // the circle art is not stretched under the word, which sits in its middle
            assertTrue(day.getWidth() > 0 && day.getWidth() == day.getHeight());
            assertEquals(Gravity.CENTER, day.getGravity());
        }
    }

    @Test
    public void aDealWithoutCommentsAndTheCommentsScreenShowNoEmptyControl() throws Exception {
        signInSeedUser();
        DealDetailActivity deal = open(DealDetailActivity.class, new Intent(app, DealDetailActivity.class)
                .putExtra("extra_deal_id", "3").putExtra("info", "3,0"));
        waitFor(() -> deal.findViewById(R.id.loadingComment) != null && !deal.findViewById(R.id.loadingComment).isShown());
        idle();
        noEmptyControl(deal.getWindow().getDecorView());

        // the comments of deal 2 as its page's "all comments" opens them, and a picture picked for a new one
        CommentActivity comments = open(CommentActivity.class, new Intent(app, CommentActivity.class)
                .putExtra("extra_deal_id", "2").putExtra("extra_comment_reply", false));
        RecyclerView list = comments.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() > 1);
        File picture = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        comments.findViewById(R.id.imgCamera).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lnGallery).performClick();
        shadowOf(comments).receiveResult(shadowOf(comments).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        idle();
        noEmptyControl(comments.getWindow().getDecorView());
        showArt(comments, R.id.imgRemove);
    }

    @Test
    public void theGiftHistoryWithoutAHistoryOpens() {
        GiftHistoryActivity history = open(GiftHistoryActivity.class, new Intent(app, GiftHistoryActivity.class));
        assertEquals(app.getString(R.string.history), ((Toolbar) history.findViewById(R.id.toolbar)).getTitle());
    }
}
