/*
 * Drives one seed voucher through the account tab's screens: the list from the server, its detail
 * with code and dates, a copy to the clipboard, marking it used, reopening to see the mark kept,
 * unmarking, and deleting it. list() and detail() are called again after each change so every
 * check reads a freshly loaded screen rather than the one just tapped. Because the server is
 * shared by other tests, the test ends by setting the deleted voucher back through a direct
 * request and waiting for it to complete.
 */
package com.lanlatix.quatanggalaxy.accountscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.core.task.DataRequestHandler;
import com.lanlatix.quatanggalaxy.core.task.RequestObserver;
import com.lanlatix.quatanggalaxy.presentation.voucher.VoucherDetailActivity;
import com.lanlatix.quatanggalaxy.presentation.voucher.VouchersActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The account tab's vouchers: seed user 1's list from the server, a voucher's detail, its
 * code copied, marked used and unused again, then deleted (and put back for the other tests).
 */
public class VoucherScreensTest extends AccountScreensTest {

    /**
     * Opens the list, waits until the server's rows reach the adapter, then measures and lays the
     * RecyclerView out at 1080 by 4000 pixels; without a layout it would have no child views for
     * detail() to search, and the tall height leaves room for every seed row.
     */
    private VouchersActivity list() {
        VouchersActivity list = open(VouchersActivity.class, null);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * Searches only the rows that are laid out as child views, not the adapter, so a voucher
     * beyond the laid-out height is not found; a match is opened by tapping its voucher_layout,
     * and a miss fails with every text in the list.
     */
    private VoucherDetailActivity detail(VouchersActivity list, String name) {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(name)) {
                rows.getChildAt(i).findViewById(R.id.voucher_layout).performClick();
                return openNext(list, VoucherDetailActivity.class);
            }
        }
        throw new AssertionError(name + " is not in the list: " + texts(rows));
    }

    @Test
    public void listCopyMarkUsedAndDelete() {
        VouchersActivity list = list();
        // The seed's three vouchers must all be present before one of them is opened.
        assertTrue(texts(list.findViewById(R.id.recyclerView)).containsAll(java.util.Arrays.asList(
                "Ưu đãi ứng dụng 1 - Coffee House", "Chăm sóc da 2 - Beauty Lab", "Giảm giá siêu thị 3 - Mega Mart")));

        VoucherDetailActivity detail = detail(list, "Ưu đãi ứng dụng 1 - Coffee House");
        // the toolbar stands at the top
        assertEquals(0, ShownControlsTest.topInWindow(detail.findViewById(R.id.toolbar_navigation)));
        // The code and expiry date are those the seed gives this voucher.
        assertEquals("VC0500", ((TextView) detail.findViewById(R.id.code)).getText().toString());
        assertEquals("01.03.2027", ((TextView) detail.findViewById(R.id.exprire_date_value)).getText().toString());
        assertEquals(app.getString(R.string.voucher_create_date), ((TextView) detail.findViewById(R.id.create_date)).getText().toString());
        // the copy control shows its word with a size, and a tap copies the code
        ShownControlsTest.showWords(detail, R.id.btn_copy);
        // The copy control's tap puts the code on the system clipboard, read back as the primary
        // clip's first item.
        detail.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("VC0500", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Marking the voucher used goes to the server; idling lets the answer arrive before the
        // button's text is read.
        detail.findViewById(R.id.btn_check).performClick();
        idle();
        // After the mark, the same button offers to remove it, so its text changes from
        // mark_as_used to remove_voucher_checked.
        TextView check = detail.findViewById(R.id.btn_check);
        assertEquals(app.getString(R.string.remove_voucher_checked), check.getText().toString());
        // A fresh list and detail show the mark, which proves the server kept it and not only the
        // open screen.
        VoucherDetailActivity reopened = detail(list(), "Ưu đãi ứng dụng 1 - Coffee House");
        assertEquals(app.getString(R.string.remove_voucher_checked),
                ((TextView) reopened.findViewById(R.id.btn_check)).getText().toString());
        // Tapping the button again clears the mark, checked next on yet another fresh detail.
        reopened.findViewById(R.id.btn_check).performClick();
        idle();

        VoucherDetailActivity unused = detail(list(), "Ưu đãi ứng dụng 1 - Coffee House");
        assertEquals(app.getString(R.string.mark_as_used), ((TextView) unused.findViewById(R.id.btn_check)).getText().toString());
        // The delete item is sent straight to the menu handler; confirming the dialog with its
        // left-hand control closes the detail screen.
        unused.onOptionsItemSelected(new RoboMenuItem(R.id.delete));
        Shadows.shadowOf(org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOn(R.id.tvLeft);
        waitFor(unused::isFinishing);
        // A newly loaded list no longer holds the deleted voucher.
        assertFalse(texts(list().findViewById(R.id.recyclerView)).contains("Ưu đãi ứng dụng 1 - Coffee House"));
        // the voucher back as the seed has it, for the other tests on the shared server
        boolean[] restored = {false};
        // The request carries the values 500 and UNUSED; completion, not an item, is what marks
        // the restore done.
        new DataRequestHandler(app, null, null).execute(new DataRequestHandler.NamePairRequest("500", "UNUSED"),
                new RequestObserver<Void>() {
                    @Override
                    public void onCompleted() {
                        restored[0] = true;
                    }
                });
        // The test does not end until the restore has completed, so the next test on the shared
        // server finds the voucher again.
        waitFor(() -> restored[0]);
    }
}
