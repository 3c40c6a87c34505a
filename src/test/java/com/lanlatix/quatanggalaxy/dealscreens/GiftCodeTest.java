package com.lanlatix.quatanggalaxy.dealscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.accountscreens.ShownControlsTest;
import com.lanlatix.quatanggalaxy.core.task.DataRequestHandler;
import com.lanlatix.quatanggalaxy.core.task.RequestObserver;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.ShowImageActivity;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.VerificationAndHistoryActivity;
import com.lanlatix.quatanggalaxy.presentation.scan_gift_code.ScanActivity;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.GiftCodeActivity;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.RatingAndCommentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A gift code from a code deal's page, a store verifies it, the user rates the deal and finds the code in its history. */
public class GiftCodeTest extends DealScreens {

    @Test
    public void getACodeThenAStoreVerifiesIt() {
        signIn();
        View deal = page(openDeal("2")).getView();
        deal.findViewById(R.id.frGetGiftCode).performClick();
        tap(dialog(), R.id.tvRight); // "OK" on the code's lifetime notice
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent codeScreen = next();
        assertEquals(GiftCodeActivity.class.getName(), codeScreen.getComponent().getClassName());

        GiftCodeActivity code = Robolectric.buildActivity(GiftCodeActivity.class, codeScreen).setup().get();
        // its back arrow shows
        ShownControlsTest.backShown(code, R.id.img_back);
        String given = text(code.getWindow().getDecorView(), R.id.tvGiftCode);
        assertTrue(given, given.startsWith("GG02"));
        // the code's hour counts down
        String left = text(code.getWindow().getDecorView(), R.id.tvTimeRemain);
        assertTrue(left, left.length() > 0);

        // the copy control shows its art under its word, and a tap copies the code
        ShownControlsTest.showArt(code, R.id.imgCopyGiftCodeAction);
        code.findViewById(R.id.imgCopyGiftCodeAction).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(given, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // no store code typed
        code.findViewById(R.id.tvEnterCode).performClick();
        assertEquals(app.getString(R.string.please_input_store_code), ShadowToast.getTextOfLatestToast());

        // a store the deal does not run in
        assertEquals(app.getString(R.string.store_code), ((EditText) code.findViewById(R.id.edtEnterStoreCode)).getHint().toString());
        ((EditText) code.findViewById(R.id.edtEnterStoreCode)).setText("S990");
        code.findViewById(R.id.tvEnterCode).performClick();
        waitFor(() -> shows(app.getString(R.string.event_not_apply_for_this_store)));

        // the code's history reads it Unpaid, no points, before a store takes it
        View unpaid = ((RecyclerView) history().findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals(app.getString(R.string.unpaid) + " " + app.getString(R.string.d_points, 0), text(unpaid, R.id.tvStatus) + " " + text(unpaid, R.id.tvPoint));

        // the scan screen hands back the deal's store code
        code.findViewById(R.id.rlQrCodeScan).performClick();
        Intent scan = next();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(code).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("extra_code", "S020"));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent rate = next();
        assertEquals(RatingAndCommentActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals("2", rate.getStringExtra("extra_deal_id"));

        // rate and comment after redemption
        Deal before = reload("2");
        RatingAndCommentActivity rating = Robolectric.buildActivity(RatingAndCommentActivity.class, rate).setup().get();
        // a tap on the third star drawn, a star as wide as its picture
        RatingBar stars = rating.findViewById(R.id.ratingBar);
        waitFor(() -> stars.getWidth() > 0);
        float third = app.getDrawable(R.drawable.abc_ic_star_black_48dp).getIntrinsicWidth() * 2.5f;
        long now = SystemClock.uptimeMillis();
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, third, stars.getHeight() / 2f, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, third, stars.getHeight() / 2f, 0));
        ((EditText) rating.findViewById(R.id.edtComment)).setText("Quick and friendly");
        rating.findViewById(R.id.llComplete).performClick();
        waitFor(rating::isFinishing);
        Deal after = reload("2");
        assertEquals(before.getNumberOfRating() + 1, after.getNumberOfRating());
        assertEquals(before.getNumberOfComments() + 1, after.getNumberOfComments());
        // the deal's first rate: 3 stars
        assertEquals(3.0, after.getAverageOfRating(), 0);

        // the code's history from the deal page's menu, with the code's QR image
        VerificationAndHistoryActivity history = history();
        // the toolbar stands at the top, above the get-code bar
        assertEquals(0, ShownControlsTest.topInWindow(history.findViewById(R.id.toolbar)));
        View row = ((RecyclerView) history.findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals(given, text(row, R.id.tvGiftCode));
        // the store took it: Paid, with the 3 points the points guide promises
        assertEquals(app.getString(R.string.paid) + " " + app.getString(R.string.d_points, 3), text(row, R.id.tvStatus) + " " + text(row, R.id.tvPoint));
        // the code's time and date, "HH:mm dd/MM/yyyy", on the one line its row draws
        TextView time = row.findViewById(R.id.tvTime);
        assertTrue(time.getText() + "", time.getText().toString().matches("\\d\\d:\\d\\d \\d\\d/\\d\\d/\\d{4}") && time.getLineCount() == 1);
        View qr = row.findViewById(R.id.imgQrCode);
        // the row shows its bar code and QR images, which a tap opens full-size
        assertTrue(qr.isShown() && qr.getHeight() > 0 && row.findViewById(R.id.imgBarCode).getHeight() > 0);
        waitFor(qr::hasOnClickListeners);
        qr.performClick();
        Intent image = next();
        assertEquals(ShowImageActivity.class.getName(), image.getComponent().getClassName());
        ShowImageActivity shown = Robolectric.buildActivity(ShowImageActivity.class, image).setup().get();
        assertNotNull(((ImageView) shown.findViewById(R.id.touchImage)).getDrawable());
    }

    @Test
    public void aDealWithNoCodesLeftSaysSo() {
        signIn();
        // deal 13 is a normal deal whose codes are all gone
        View deal = page(openDeal("13")).getView();
        deal.findViewById(R.id.frGetGiftCode).performClick();
        tap(dialog(), R.id.tvRight);
        waitFor(() -> shows(app.getString(R.string.no_gift_code_for_this_deal_see_you_again)));
    }

    /** The code history from deal 2's page menu, its rows drawn. */
    VerificationAndHistoryActivity history() {
        return history(page(openDeal("2")).getView(), VerificationAndHistoryActivity.class);
    }

    /** The deal as the server has it now, through the program's deal request. */
    Deal reload(String dealId) {
        Deal[] deal = {null};
        new DataRequestHandler(app, null, null).execute(new DataRequestHandler.AccountRequest(dealId, "10,0"), new RequestObserver<Deal>() {
            @Override
            public void onNext(Deal loaded) {
                deal[0] = loaded;
            }
        });
        waitFor(() -> deal[0] != null);
        return deal[0];
    }
}
