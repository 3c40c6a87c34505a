/*
 * Follows two push paths through the GCM client inside Robolectric. The registration test first
 * lets the device-registration background task store its key, then registers with GCM. It feeds
 * the resulting REGISTRATION broadcast through guiQuaGcm and the program's display-message
 * receiver. It then expects the registration id both in CongCuThongTri and in field "7" of the
 * server request with service code 1000014. The message test delivers a push intent, finds the
 * alarm the client scheduled for push code "6", and hands that alarm's intent to the named
 * XuLyThongTri, which must post a notification with the sent text.
 */
package com.daldano.android.congcu.thongtri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.daldano.android.congcu.thongtri.tacvunen.GCMBroadcastHandleMessageReceiver;
import com.daldano.android.congcu.thongtri.tacvunen.TacVuNenDangKyPhanMemMay;
import com.daldano.android.khung.KiemThuKhung;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import com.google.android.gcm.GCMRegistrar;

/** Job: push registration sent to the server, and a push message reaching XuLyThongTri through the GCM client. */
public class ThongTriTest extends KiemThuKhung {

	/** Delivers a GCM broadcast the way the client does: GCMReceiver starts the service, which handles it. */
	private void guiQuaGcm(Intent intent) {
		// Each call pops one started service, so the empty loop drains earlier ones and the read
		// after onReceive returns the service GCMReceiver started.
		while (shadowOf(mUngDung).getNextStartedService() != null) {
			// services the program started before (e.g. its location service)
		}
		new GCMReceiver().onReceive(mUngDung, intent);
		Intent dichVu = shadowOf(mUngDung).getNextStartedService();
		// Building the service and calling startCommand passes it the started intent, as Android's
		// start of the service would.
		Robolectric.buildService(DichVuDangKyVaNhanThongTri.class, dichVu).create().startCommand(0, 1);
	}

	private Intent broadcastMoiNhat(String action) {
		List<Intent> cacIntent = shadowOf(mUngDung).getBroadcastIntents();
		// Scans from the end, so the newest matching broadcast wins when several were sent;
		// finding none fails the test.
		for (int i = cacIntent.size() - 1; i >= 0; i--) {
			if (action.equals(cacIntent.get(i).getAction())) {
				return cacIntent.get(i);
			}
		}
		throw new AssertionError("no broadcast " + action);
	}

	@Test
	public void dangKyPushIdLenMayChu() {
		mUngDung.themTacVuNen(new TacVuNenDangKyPhanMemMay());
		// Waits until the background task has stored a non-empty value under
		// rmsKeyStringPhanMemMay before GCM registration starts.
		cho(() -> mUngDung.mBoNhoRiengPhanMem.layDuLieuBoNhoRieng("rmsKeyStringPhanMemMay", "").length() > 0);

		GCMRegistrar.register(mUngDung, new String[] { CongCuThongTri.NOTIFICATION_PROJECT_ID });
		guiQuaGcm(broadcastMoiNhat("com.google.android.c2dm.intent.REGISTRATION"));
		new GCMBroadcastHandleMessageReceiver().onReceive(mUngDung, broadcastMoiNhat(CongCuThongTri.DISPLAY_MESSAGE_ACTION));
		choYeuCau(1000014);

		assertEquals(GCMRegistrar.getRegistrationId(mUngDung), CongCuThongTri.layRegistrationID());
		assertEquals(GCMRegistrar.getRegistrationId(mUngDung), mMayChu.lastRequest(1000014).get("7"));
	}

	@Test
	public void tinPushDenXuLyThongTri() throws Exception {
		guiQuaGcm(new Intent(CongCuThongTri.PACKAGE_GCM).setPackage(mUngDung.getPackageName())
				.putExtra("mapush", "6").putExtra("noidunghienthi", "Sự kiện mới đã bắt đầu").putExtra("noidungan", ""));
		AlarmManager baoThuc = (AlarmManager) mUngDung.getSystemService(Context.ALARM_SERVICE);
		Intent denXuLy = null;
		// The last matching alarm is kept; alarms without a component or carrying another push
		// code are passed over.
		for (ShadowAlarmManager.ScheduledAlarm hen : shadowOf(baoThuc).getScheduledAlarms()) {
			Intent intent = shadowOf(hen.operation).getSavedIntent();
			if (intent.getComponent() != null && "6".equals(intent.getStringExtra("mapush"))) {
				denXuLy = intent;
			}
		}
		// the program names its handler (a XuLyThongTri) in CongCuThongTri.XU_LY_THONG_TRI_DEFAULT_CLASS_NAME
		assertEquals(CongCuThongTri.XU_LY_THONG_TRI_DEFAULT_CLASS_NAME, denXuLy.getComponent().getClassName());

		XuLyThongTri xuLy = (XuLyThongTri) Class.forName(CongCuThongTri.XU_LY_THONG_TRI_DEFAULT_CLASS_NAME).getDeclaredConstructor().newInstance();
		xuLy.onReceive(mUngDung, denXuLy);
		List<Notification> thongTri = shadowOf((NotificationManager) mUngDung.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		boolean daHien = false;
		for (Notification mot : thongTri) {
			// The |= keeps daHien true once any notification shows the text, and String.valueOf
			// turns a null content text into "null" instead of throwing.
			daHien |= "Sự kiện mới đã bắt đầu".equals(String.valueOf(shadowOf(mot).getContentText()));
		}
		assertTrue(daHien);
	}
}
