/*
 * Opens seed deals through the deal screens and checks what each page shows from the server. One
 * test maps each deal to the page class its type selects and checks the name and the terms block;
 * the others follow the gallery into its full-screen preview, and a code deal's schedule, share
 * chooser, share count and store map. Every page is read through page(openDeal(id)), and new
 * screens are built from the intent the previous tap started, taken with next().
 */
package com.lanlatix.quatanggalaxy.dealscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.accountscreens.ShownControlsTest;
import com.lanlatix.quatanggalaxy.presentation.bank_installment.BankInstallmentDealFragment;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.app.AppDealDetailFragment;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.code.CodeDealDetailFragment;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.fragment.library.LibraryActivity;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.fragment.library.LibraryPreviewActivity;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.location.DealLocationActivity;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.normal.NormalDealDetailFragment;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.promotion.PromotionDealDetailFragment;
import com.lanlatix.quatanggalaxy.presentation.main.offer.deal.DealListener;
import com.lanlatix.quatanggalaxy.presentation.main.offer.deal.DealPresenter;
import com.lanlatix.quatanggalaxy.presentation.main.offer.deal.DealView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A tapped deal opens in the page of its type, with the server's texts, gallery, schedule, stores and share. */
public class DealPagesTest extends DealScreens {

    /**
     * Each row holds a deal id, the page class it must open in, and the name the server gives it.
     */
    @Test
    public void eachTypeOpensInItsOwnPage() {
        // seed deals 1..6 have the types 1 (normal), 2 (code), 3 (IMEI code), 9 (app), 11 (promotion), 20 (installment)
        Object[][] pages = {
                {"1", NormalDealDetailFragment.class, "Ưu đãi ứng dụng 1 - Coffee House"},
                {"2", CodeDealDetailFragment.class, "Chăm sóc da 2 - Beauty Lab"},
                {"3", CodeDealDetailFragment.class, "Giảm giá siêu thị 3 - Mega Mart"},
                {"4", AppDealDetailFragment.class, "Vé xem phim 4 - Star Cinema"},
                {"5", PromotionDealDetailFragment.class, "Cà phê miễn phí 5 - Pho Corner"},
                {"6", BankInstallmentDealFragment.class, "Quà tặng bất ngờ 6 - Gift Box"},
        };
        // The deals are opened one after another in the same test, each checked before the next.
        for (Object[] expected : pages) {
            Fragment page = page(openDeal((String) expected[0]));
            assertEquals(expected[1], page.getClass());
            // the app, promotion and installment pages show the deal once the user's profile answered
            waitFor(() -> text(page.getView(), R.id.tvDealName).length() > 0);
            assertEquals(expected[2], text(page.getView(), R.id.tvDealName));
            // the terms, which the code fills for app deals alone
            assertEquals(page instanceof AppDealDetailFragment, page.getView().findViewById(R.id.lnTnC).getVisibility() == View.VISIBLE);
        }
    }

    /**
     * Deal 3's gallery has two images; the page's list must have an adapter before the view-all
     * tap.
     */
    @Test
    public void galleryOpensFullScreen() {
        View deal = page(openDeal("3")).getView();
        waitFor(() -> ((RecyclerView) deal.findViewById(R.id.libImageRecyclerView)).getAdapter() != null);
        deal.findViewById(R.id.view_all_image).performClick();
        Intent library = next();
        assertEquals(LibraryActivity.class.getName(), library.getComponent().getClassName());

        LibraryActivity grid = Robolectric.buildActivity(LibraryActivity.class, library).setup().get();
        RecyclerView images = grid.findViewById(R.id.recyclerView);
        waitFor(() -> images.getAdapter().getItemCount() == 2);
        // the grid shows its pictures as squares, three to a row
        View picture = images.getChildAt(0).findViewById(R.id.squareImg);
        // Each picture is wider than a quarter of the grid and as tall as it is wide, which fits
        // square cells three to a row; the message gives the size found.
        assertTrue(picture.getWidth() + "x" + picture.getHeight(), picture.getWidth() > images.getWidth() / 4 && picture.getHeight() == picture.getWidth());
        RecyclerView.ViewHolder second = holder(images.getAdapter(), 1);
        second.itemView.performClick();
        Intent preview = next();
        assertEquals(LibraryPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Opening the second of two images makes the preview show 2/2.
        LibraryPreviewActivity full = Robolectric.buildActivity(LibraryPreviewActivity.class, preview).setup().get();
        assertEquals("2/2", text(full.getWindow().getDecorView(), R.id.tvImage));
        // the back arrows of the preview and the grid show and close them
        ShownControlsTest.backCloses(full, R.id.img_back);
        ShownControlsTest.backCloses(grid, R.id.img_back);
    }

    @Test
    public void scheduleStoresAndShare() {
        // a share target on the device, for the chooser
        ComponentName messages = new ComponentName("com.example.messages", "com.example.messages.Send");
        // A pretend messages app that accepts text/plain sends, so the share intent has a target
        // to choose.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(messages);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        // addDataType declares a checked exception for a malformed type; it is turned into an
        // AssertionError so the test fails plainly.
        try {
            send.addDataType("text/plain");
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(messages, send);
        } catch (Exception e) {
            throw new AssertionError(e);
        }

        Fragment page = page(openDeal("3"));
        View deal = page.getView();
        // a daily deal without an hour window
        assertEquals(app.getString(R.string.the_program_applies_to_today), text(deal, R.id.textApply));

        deal.findViewById(R.id.lnShare).performClick();
        Intent chooser = next();
        // The chooser wraps the shared intent in EXTRA_INTENT; its text starts with the deal name
        // and a line break and ends with deal 3's share path.
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Giảm giá siêu thị 3 - Mega Mart\n"));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("/share/deal/3"));

        // a share to a social network is counted by the server (the Facebook share's callback sends it)
        int shares = server.count("share:3");
        // The page is cast to both DealView and DealListener, so the fragment must be both for the
        // presenter to be built here.
        new DealPresenter(app, (DealView) page, (DealListener) page).putShareInfo("3", "Facebook");
        waitFor(() -> server.count("share:3") == shares + 1);

        // The store area opens the map screen, whose list holds deal 3's two stores.
        deal.findViewById(R.id.lnAreaLocation).performClick();
        Intent stores = next();
        assertEquals(DealLocationActivity.class.getName(), stores.getComponent().getClassName());
        DealLocationActivity map = Robolectric.buildActivity(DealLocationActivity.class, stores).setup().get();
        RecyclerView list = map.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("30 Le Loi, Da Nang", text(holder(list.getAdapter(), 0).itemView, R.id.tvAddress));
        // a tapped store is centred on the map
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The map comes through an asynchronous callback, held in a one-element array for the
        // wait.
        GoogleMap[] shown = {null};
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(ready -> shown[0] = ready);
        waitFor(() -> shown[0] != null);
        // The camera is centred on the tapped store, latitude 16.0574 within 1e-6, at zoom 16
        // exactly.
        assertEquals(16.0574, shown[0].getCameraPosition().target.latitude, 1e-6);
        assertEquals(16f, shown[0].getCameraPosition().zoom, 0f);
        // the back arrow shows and closes the map
        ShownControlsTest.backCloses(map, R.id.imgBack);
    }

}
