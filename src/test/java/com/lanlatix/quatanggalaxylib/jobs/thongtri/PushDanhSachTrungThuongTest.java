/*
 * Feeds push intents straight into XuLyNotification's onReceive and inspects what the shadow
 * NotificationManager then holds. The hidden payload is JSON in the noidungan extra, and its kieu
 * value picks the destination: 1 leads to the web screen and 3 to the offer detail. The first test
 * follows the notification's content intent into ManHinhWeb and checks the URL its WebView loaded.
 * The second posts two pushes for different offers and taps each one, to check that every
 * notification keeps its own offer id.
 */
package com.lanlatix.quatanggalaxylib.jobs.thongtri;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.daldano.android.khung.KiemThuKhung;
import com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ChucNangChiTietSanPham;
import com.lanlatix.quatanggalaxylib.thongtri.XuLyNotification;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import unnamed.ManHinhWeb;

/** The winners list (push code 202, kind 1): a notification that opens the list's web page in the program's web screen. */
public class PushDanhSachTrungThuongTest extends KiemThuKhung {

    @Test
    public void pushTrungThuongMoTrangWeb() {
        new XuLyNotification().onReceive(mUngDung, new Intent().putExtra("mapush", "202")
                .putExtra("noidunghienthi", "Danh sách trúng thưởng tháng 8")
                .putExtra("noidungan", "{\"kieu\":1,\"url\":\"https://example.com/trungthuong\",\"khachhangid\":\"\",\"sukienid\":\"\"}"));

        NotificationManager quanLy = (NotificationManager) mUngDung.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSavedIntent reads the intent wrapped in the PendingIntent without sending it.
        Intent moTrang = shadowOf(shadowOf(quanLy).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(ManHinhWeb.class.getName(), moTrang.getComponent().getClassName());

        ManHinhWeb manHinh = Robolectric.buildActivity(ManHinhWeb.class, moTrang).setup().get();
        // The test relies on ManHinhWeb putting its WebView as the content view's first child.
        WebView trang = (WebView) ((ViewGroup) manHinh.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/trungthuong", shadowOf(trang).getLastLoadedUrl());
    }

    @Test
    public void thongBaoCuVanMoSuKienCuaNo() throws Exception {
        for (String suKien : new String[] {"1001", "1002"}) {
            new XuLyNotification().onReceive(mUngDung, new Intent().putExtra("mapush", "202").putExtra("noidunghienthi", "Trúng thưởng " + suKien)
                    .putExtra("noidungan", "{\"kieu\":3,\"url\":\"\",\"khachhangid\":\"\",\"sukienid\":\"" + suKien + "\"}"));
            Thread.sleep(2);   // two pushes, as they come: not in the same millisecond
        }
        List<Notification> thongTri = shadowOf((NotificationManager) mUngDung.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Two entries show that the second push did not replace the first.
        assertEquals(2, thongTri.size());
        for (Notification mot : thongTri) {
            // Sending the PendingIntent starts the activity through the application, whose shadow
            // records it.
            mot.contentIntent.send();   // the user taps it
            Intent moSuKien = shadowOf(mUngDung).getNextStartedActivity();
            assertEquals(ChucNangChiTietSanPham.class.getName(), moSuKien.getComponent().getClassName());
            // Matching each content text to the offer id that was started shows that every
            // PendingIntent kept its own extras, not the last push's.
            assertEquals("Trúng thưởng " + moSuKien.getStringExtra("keyTruyenIdSanPham"), String.valueOf(shadowOf(mot).getContentText()));
        }
    }
}
