/*
 * Sends two points pushes through XuLyNotification. The first names another customer, so it must
 * post no notification and leave the rmsA14 entry empty. The second names no customer, so it must
 * post one notification whose intent carries the offer id and the awarded points. It must also
 * store the payload's diemhientai under rmsA14.
 */
package com.lanlatix.quatanggalaxylib.jobs.thongtri;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.daldano.android.khung.KiemThuKhung;
import com.lanlatix.quatanggalaxylib.thongtri.XuLyNotification;

import org.junit.Test;

import java.util.List;

/** Points awarded (push code 200): shown only to the customer it names (or to anyone when it names none), with the offer's rating prompt. */
public class PushTangDiemTest extends KiemThuKhung {

    /**
     * Wraps a payload as a code-200 push with a fixed display text.
     */
    private void nhanPush(String noiDungAn) {
        new XuLyNotification().onReceive(mUngDung, new Intent().putExtra("mapush", "200")
                .putExtra("noidunghienthi", "Bạn được tặng 50 điểm").putExtra("noidungan", noiDungAn));
    }

    @Test
    public void pushTangDiemChiChoDungKhachHang() {
        nhanPush("{\"diemtang\":\"50\",\"diemhientai\":\"350\",\"khachhangid\":\"nguoi.khac@example.com\",\"sukienid\":\"1002\"}");
        NotificationManager quanLy = (NotificationManager) mUngDung.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(quanLy).getAllNotifications().size());
        assertEquals("", mUngDung.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA14", ""));

        // An empty khachhangid is treated as addressed to anyone, so this push is shown.
        nhanPush("{\"diemtang\":\"50\",\"diemhientai\":\"350\",\"khachhangid\":\"\",\"sukienid\":\"1002\"}");
        List<Notification> thongTri = shadowOf(quanLy).getAllNotifications();
        assertEquals(1, thongTri.size());
        Intent moSuKien = shadowOf(thongTri.get(0).contentIntent).getSavedIntent();
        assertEquals("1002", moSuKien.getStringExtra("keyTruyenIdSanPham"));
        assertEquals("50", moSuKien.getStringExtra("keyIntentStringSoDiemDuocTang"));
        // 350 is the payload's diemhientai stored as it arrived, not 50 added to an earlier total.
        assertEquals("350", mUngDung.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA14", ""));
    }
}
