package com.lanlatix.quatanggalaxy.accountscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.fragment.comment.CommentActivity;
import com.lanlatix.quatanggalaxy.presentation.main.MainActivity;
import com.lanlatix.quatanggalaxy.presentation.support_service.WarrantyInformationActivity;
import com.lanlatix.quatanggalaxy.presentation.user.imei.ImeiActivity;

import org.junit.Test;

import java.time.Duration;

/**
 * The services tab: the warranty of a phone whose IMEI the server does not know yet (the IMEI
 * typed in, a short one refused, sent, then the server's warranty status), the hotline dialled and
 * the comments opened.
 */
public class ServicesScreensTest extends AccountScreensTest {

    private MainActivity servicesTab() {
        // a phone whose Android id the server has no IMEI for
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a3c0ffee00000003");
        PrefsStore.removePrefKey(app, "share_pre_imei", "share_pre_imei_status");
        MainActivity main = open(MainActivity.class, new Intent().putExtra("extra_is_open_app", true));
        // a tab tap within 300 ms of the last one is taken for a double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((BottomNavigationView) main.findViewById(R.id.mainBottomNav)).setSelectedItemId(R.id.nav_service);
        idle();
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    @Test
    public void warrantyOfAPhoneByTheImeiTypedIn() {
        MainActivity main = servicesTab();
        main.findViewById(R.id.warranty_information).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        ImeiActivity imei = openNext(main, ImeiActivity.class);

        EditText field = imei.findViewById(R.id.edtImei);
        assertEquals(app.getString(R.string.imei), field.getHint().toString());
        field.setText("35600000000000");
        TextView error = imei.findViewById(R.id.tvErrorImei);
        assertEquals(app.getString(R.string.error_imei), error.getText().toString());
        assertFalse(imei.findViewById(R.id.btn_send).isClickable());

        field.setText("356000000000001");
        imei.findViewById(R.id.btn_send).performClick();
        waitFor(imei::isFinishing);
        WarrantyInformationActivity warranty = openNext(imei, WarrantyInformationActivity.class);
        TextView status = warranty.findViewById(R.id.tvWarrantyStatus);
        waitFor(() -> status.getText().length() > 0);
        assertEquals("356000000000001", ((TextView) warranty.findViewById(R.id.imei_serial_number_text)).getText().toString());
        assertEquals("In warranty", status.getText().toString());
        // the toolbar stands at the top; its back arrow shows and closes the screen
        assertEquals(0, ShownControlsTest.topInWindow(warranty.findViewById(R.id.toolbar)));
        ShownControlsTest.backCloses(warranty, R.id.imgBackCustomService);
    }

    @Test
    public void hotlineAndComments() {
        MainActivity main = servicesTab();
        main.findViewById(R.id.contact_center).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:1800000000"), dial.getData());

        main.findViewById(R.id.comment).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        started(main, CommentActivity.class);
    }
}
