/*
 * Follows a new-offer push along its delivery chain. GCMReceiver takes the push and starts the
 * registration-and-notification service. The service schedules an alarm aimed at XuLyNotification,
 * and that receiver posts the notification, raises the badge and broadcasts the new-offer action.
 * Each hop is driven by hand, because Robolectric records started services, alarms and intents
 * instead of running them. Finally the badge's stored ids go to the server through
 * KetNoiLayDanhSachTinMoi, whose decoded reply must hold offer 1001.
 */
package com.lanlatix.quatanggalaxylib.jobs.thongtri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.thongtri.DichVuDangKyVaNhanThongTri;
import com.daldano.android.congcu.thongtri.GCMReceiver;
import com.daldano.android.khung.KiemThuKhung;
import com.lanlatix.quatanggalaxylib.QuaTangGalaxy;
import com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ChucNangChiTietSanPham;
import com.lanlatix.quatanggalaxylib.thongtri.XuLyNotification;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import unnamed.KetNoiLayDanhSachTinMoi;

/**
 * A pushed new offer (push code 1): a notification that opens the offer, one more on the badge, the new-offer
 * broadcast, and the offer in the new-offers list that the server fills from the badge's ids.
 */
public class PushSuKienMoiTest extends KiemThuKhung {

    @Test
    public void pushSuKienMoiHienThongBaoVaTangBadge() throws Exception {
        QuaTangGalaxy app = (QuaTangGalaxy) mUngDung;
        // The RECEIVE action and the package make this look like a delivered cloud message, and
        // noidungan carries the offer id.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("mapush", "1").putExtra("noidunghienthi", "Ưu đãi mới").putExtra("noidungan", "1001");
        new GCMReceiver().onReceive(app, push);
        Intent dichVu = shadowOf(app).getNextStartedService();
        // Each call pops one recorded service start, so the loop drops earlier starts until the
        // service's own. It relies on that service having been started.
        while (!DichVuDangKyVaNhanThongTri.class.getName().equals(dichVu.getComponent().getClassName())) {
            dichVu = shadowOf(app).getNextStartedService();   // the Application started the location service first
        }
        // startCommand passes flags 0 and start id 1 to onStartCommand.
        Robolectric.buildService(DichVuDangKyVaNhanThongTri.class, dichVu).create().startCommand(0, 1);

        // peekNextScheduledAlarm reads the alarm without removing it. Its operation is the
        // PendingIntent meant for the receiver.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        Intent thongTri = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(XuLyNotification.class.getName(), thongTri.getComponent().getClassName());
        // The alarm never fires here, so its saved intent is delivered to the receiver directly.
        new XuLyNotification().onReceive(app, thongTri);

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        Intent moSuKien = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ChucNangChiTietSanPham.class.getName(), moSuKien.getComponent().getClassName());
        assertEquals("1001", moSuKien.getStringExtra("keyTruyenIdSanPham"));
        // The count is 1 because this is the first push the fresh app has received.
        assertEquals(1, QuaTangGalaxy.badgeHelper.getBadgeCount());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.lanlatix.quatanggalaxylib.action.nhantinmoi".equals(i.getAction())));

        final String[] ketQua = new String[1];
        // The ids come from the badge helper, so a reply holding 1001 shows that the push's id was
        // stored there.
        new KetNoiLayDanhSachTinMoi(app, (dinhDanh, duLieu) -> ketQua[0] = duLieu[0])
                .datDanhSachId(QuaTangGalaxy.badgeHelper.layChuoiIdTinMoi(1)).datHopThoaiLoading(false).ketNoiServer();
        cho(() -> ketQua[0] != null);
        JSONArray tinMoi = new JSONArray(new String(app.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(
                TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", ketQua[0])), "UTF-8"));
        assertEquals("1001", tinMoi.getJSONObject(0).getString("id"));
    }
}
