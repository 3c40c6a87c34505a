/*
 * Gathers static helpers for push notifications: storing the GCM registration id in the app's
 * private storage, marking the device as registered with GCMRegistrar, broadcasting registration
 * results inside the app, and scheduling local notifications through AlarmManager. Each scheduling
 * method builds a broadcast intent aimed at the class named by XU_LY_THONG_TRI_DEFAULT_CLASS_NAME,
 * wraps it in a PendingIntent and hands it to the alarm service. Immediate requests use the
 * current time as request code, while timed ones and huyHenGioThongTri use iMaPush, so a timed
 * alarm can later be replaced or cancelled by the same push code. The methods reach the app
 * through UngDungDALDANO.mUngDungDALDANO, which must already be set.
 */
package com.daldano.android.congcu.thongtri;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.daldano.android.khung.R;
import com.daldano.android.khung.UngDungDALDANO;

import java.util.Date;
import java.util.Set;

import com.google.android.gcm.GCMRegistrar;

public class CongCuThongTri {

	protected static final String TAG = CongCuThongTri.class.getName();

	/**
	 * Action giúp hiển thị message.
	 */
	public static final String DISPLAY_MESSAGE_ACTION = "com.daldano.android.gcm.DISPLAY_MESSAGE";

	/**
	 * Intent used to display a message in the screen.
	 */
	public static final String KEY_INTENT_STRING_EXTRA_MESSAGE = "keyIntentStringMessage";
	public static final String KEY_INTENT_STRING_PUSHNOTIFICATION_ID = "keyIntentStringPushNotificationId";
	public static final int KIEU_PUSH_CLIENT_NHAC_NHO_NGUOI_DUNG_SU_DUNG_PHAN_MEM = 1000;
	public static final int KIEU_PUSH_PHAN_MEM_MOI = 4;
	public static final int KIEU_PUSH_HUYTHIETBI = 5;
	public static final int KIEU_PUSH_THONG_BAO = 6;
	public static final int KIEU_PUSH_DIEU_HUONG = 7;

	/**
	 * Keys of the extras handed to the notification receiver; every value is stored as a String,
	 * numbers included.
	 */
	public static final String KEY_INTENT_STRING_MA_PUSH = "mapush";
	public static final String KEY_INTENT_STRING_NOI_DUNG_HIEN_THI = "noidunghienthi";
	public static final String KEY_INTENT_STRING_NOI_DUNG_AN = "noidungan";
	public static final String KEY_INTENT_STRING_TAN_SUAT_THONG_BAO = "tstb";
	public static final String KEY_INTENT_STRING_SO_LAN_THONG_BAO = "sltb";
	public static final String KEY_INTENT_STRING_LINK_ANH = "linkanh";

	// Project ID
	public static String NOTIFICATION_PROJECT_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Up to 5 attempts with a 2000 ms pause between them, so a registration that fails every time
	 * blocks its thread for 4 × 2000 = 8000 ms plus the time of the attempts themselves.
	 */
	public static int SO_LAN_THU_DANG_KY_VOI_SERVER_GOOGLE = 5;
	public static int THOI_GIAN_CHO_THU_KET_NOI_LAI_VOI_SERVER_GOOGLE = 2000;

	public static boolean CONFIG_CO_TIENG_KHI_NHAN_THONG_BAO = true;
	public static boolean CONFIG_RUNG_KHI_NHAN_THONG_BAO = true;
	public static int CONFIG_DEN_LED_KHI_NHAN_THONG_BAO = 0;

	/**
	 * Resolved with Class.forName on every scheduling call. It is not final, so it can point to
	 * another receiver class; if the name cannot be loaded, the exception is caught and nothing is
	 * scheduled.
	 */
	public static String XU_LY_THONG_TRI_DEFAULT_CLASS_NAME = XuLyThongTri.class
		.getName();
	
	/**
	 * Action that onMessage must see before it forwards a message to yeuCauHienThiThongTri.
	 */
	public static final String PACKAGE_GCM = "com.google.android.c2dm.intent.RECEIVE";
	/**
	 * Prefix of the error texts broadcast on registration errors, sent as the prefix, a colon and
	 * a space, then the error id.
	 */
	public static final String TIEN_TO_NHAN_BIET_LOI_DANG_KY_GCM = "ERROR";


	/**
	 * Registration receiver for Google push notification.
	 */
	public static final String KEY_REG_ID = "regId";

	/**
	 * Private storage key under which the registration id is kept.
	 */
	public static final String RMS_KEY_STRING_REGISTRATION_ID = "keyPutNotification";

	/**
	 * Failures while saving are printed and ignored, so callers cannot tell whether the id was
	 * stored.
	 */
	public static void luuRegistrationID(String sRegId) {
		try {
			UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem
				.luuDuLieuBoNhoRieng(RMS_KEY_STRING_REGISTRATION_ID, sRegId);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the empty string when no id is stored or when reading fails.
	 */
	public static String layRegistrationID() {
		String sKetQua = "";

		try {
			sKetQua = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem
				.layDuLieuBoNhoRieng(RMS_KEY_STRING_REGISTRATION_ID, "");
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		return sKetQua;
	}

	public static boolean dangKyThietBiVoiGoogleCloudMessaging(
		Context context,
		final String regId) {

		boolean bRet = true;

		String sThongBao = "dangKyThietBiVoiGoogleCloudMessaging():RegId: " +
			regId;

		// Stops at the first attempt that does not throw; that success is broadcast with the
		// server_registered text and true is returned.
		for (int i = 1; i <= SO_LAN_THU_DANG_KY_VOI_SERVER_GOOGLE; i++) {
			try {
				GCMRegistrar.setRegisteredOnServer(context,
					true);
				bRet = true;
				guiKetQuaDangKyThietBiVoiGoogleVeBroadcast(
					UngDungDALDANO.mUngDungDALDANO
						.getString(R.string.server_registered),
					null);
				return bRet;
			}
			catch (Exception ex) {
				// There is no pause after the last attempt, so 5 attempts need only 4 pauses.
				if (i == SO_LAN_THU_DANG_KY_VOI_SERVER_GOOGLE) {
					break;
				}

				// Cho truoc khi thu dang ky lai
				try {
					Thread.sleep(THOI_GIAN_CHO_THU_KET_NOI_LAI_VOI_SERVER_GOOGLE);
				}
				catch (InterruptedException ex1) {
					// We were cancelled; stop sleeping!
					Thread.currentThread().interrupt();
					// An interrupted wait keeps the interrupt flag and returns false without
					// broadcasting any result.
					bRet = false;

					return bRet;
				}
			}
		}
		bRet = false;
		// After all attempts fail, the error text is formatted with the attempt count, for example
		// 5.
		guiKetQuaDangKyThietBiVoiGoogleVeBroadcast(
			context.getString(
				R.string.server_register_error,
				SO_LAN_THU_DANG_KY_VOI_SERVER_GOOGLE),
			null);
		return bRet;
	}

	/**
	 * Clears the registered-on-server flag and returns false in every case, whether or not
	 * clearing succeeded.
	 */
	public static boolean huyDangKyThietBiVoiGoogleCloudMessaging(
			Context context,
			String regId) {

		String sThongBao = "huyDangKyThietBiVoiGoogleCloudMessaging():RegId: " +
			regId;

		try {
			GCMRegistrar.setRegisteredOnServer(context,
				false);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		return false;
	}

	/**
	 * Notifies UI to display a message.
	 * <p>
	 * This method is defined in the common helper because it's used both by the
	 * UI and the background service.
	 * 
	 * @param sNoiDung
	 *            message to be displayed.
	 * @param sPushNotificationId
	 *            registration id, added only when not empty.
	 */
	public static void guiKetQuaDangKyThietBiVoiGoogleVeBroadcast(
		String sNoiDung,
		String sPushNotificationId) {
		// Tao mot intent
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(KEY_INTENT_STRING_EXTRA_MESSAGE, sNoiDung);
		// The id extra is added only for a non-null, non-empty id: onRegistered sends an empty
		// message together with the id, while error callbacks send their message with null.
		if (sPushNotificationId != null) {
			if (sPushNotificationId.length() > 0) {
				intent.putExtra(KEY_INTENT_STRING_PUSHNOTIFICATION_ID, sPushNotificationId);
			}
		}
		// The category and package limit delivery to receivers in this app whose filter also lists
		// the package name as a category, since a receiver's filter must contain every category of
		// the intent.
		intent.addCategory(UngDungDALDANO.mUngDungDALDANO.getApplicationContext()
			.getPackageName());
		intent.setPackage(UngDungDALDANO.mUngDungDALDANO.getApplicationContext()
			.getPackageName());

		// Gui intent cho he thong cac intent trong app
		UngDungDALDANO.mUngDungDALDANO.sendBroadcast(intent);
	}

	/**
	 * Shows a notification right away: an RTC_WAKEUP alarm set to the current time delivers the
	 * broadcast to the receiver class with the push code and the shown and hidden texts.
	 */
	public static void yeuCauHienThongTri(
		Context context,
		final int iMaPush,
		final String sNoiDungHienThi,
		final String sNoiDungAn) {
		try {
			AlarmManager mAlarmManager = ((AlarmManager) (UngDungDALDANO.mUngDungDALDANO
				.getApplicationContext().getSystemService(Context.ALARM_SERVICE)));

			// The low 32 bits of the current time give each call its own PendingIntent, so
			// FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier request unless two
			// calls fall in the same millisecond.
			int iRequestCode = (int) System.currentTimeMillis();

			Intent notificationIntent = new Intent(
				context,
				Class.forName(XU_LY_THONG_TRI_DEFAULT_CLASS_NAME));
			notificationIntent.putExtra(KEY_INTENT_STRING_MA_PUSH,
				String.valueOf(iMaPush));
			notificationIntent.putExtra(
				KEY_INTENT_STRING_NOI_DUNG_HIEN_THI,
				sNoiDungHienThi);
			notificationIntent.putExtra(KEY_INTENT_STRING_NOI_DUNG_AN,
				sNoiDungAn);

			PendingIntent contentIntent = PendingIntent.getBroadcast(
				UngDungDALDANO.mUngDungDALDANO.getApplicationContext(),
				iRequestCode,
				notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

			long iThoiGianKichHoat = System.currentTimeMillis();
			mAlarmManager.set(AlarmManager.RTC_WAKEUP, iThoiGianKichHoat,
				contentIntent);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Works like the four-argument form, and also passes the frequency and count as strings, plus
	 * the image link.
	 */
	public static void yeuCauHienThongTri(
		Context context,
		final int iMaPush,
		final String sNoiDungHienThi,
		final String sNoiDungAn,
		final int iTanSuatThongBao,
		final int iSoLanThongBao,
		final String sLinkAnh) {
		try {
			AlarmManager mAlarmManager = ((AlarmManager) (UngDungDALDANO.mUngDungDALDANO
				.getApplicationContext().getSystemService(Context.ALARM_SERVICE)));

			int iRequestCode = (int) System.currentTimeMillis();

			Intent notificationIntent = new Intent(
				context,
				Class.forName(XU_LY_THONG_TRI_DEFAULT_CLASS_NAME));
			notificationIntent.putExtra(KEY_INTENT_STRING_MA_PUSH,
				String.valueOf(iMaPush));
			notificationIntent.putExtra(
				KEY_INTENT_STRING_NOI_DUNG_HIEN_THI,
				sNoiDungHienThi);
			notificationIntent.putExtra(KEY_INTENT_STRING_NOI_DUNG_AN,
				sNoiDungAn);
			notificationIntent.putExtra(KEY_INTENT_STRING_TAN_SUAT_THONG_BAO,
				String.valueOf(iTanSuatThongBao));
			notificationIntent.putExtra(KEY_INTENT_STRING_SO_LAN_THONG_BAO,
				String.valueOf(iSoLanThongBao));
			notificationIntent.putExtra(KEY_INTENT_STRING_LINK_ANH,
				sLinkAnh);

			PendingIntent contentIntent = PendingIntent.getBroadcast(
				UngDungDALDANO.mUngDungDALDANO.getApplicationContext(),
				iRequestCode,
				notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

			long iThoiGianKichHoat = System.currentTimeMillis();
			mAlarmManager.set(AlarmManager.RTC_WAKEUP, iThoiGianKichHoat,
				contentIntent);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Forwards a received push message by copying each extra key with getStringExtra. Extras that
	 * are not Strings arrive as null, and an intent without extras throws inside the try, so
	 * nothing is scheduled.
	 */
	public static void yeuCauHienThiThongTri(Context context, Intent intent) {
		try {
			AlarmManager mAlarmManager = ((AlarmManager) (UngDungDALDANO.mUngDungDALDANO
				.getApplicationContext().getSystemService(Context.ALARM_SERVICE)));

			int iRequestCode = (int) System.currentTimeMillis();

			Intent notificationIntent = new Intent(
				context,
				Class.forName(XU_LY_THONG_TRI_DEFAULT_CLASS_NAME));
			// Chep tat ca extra dang chuoi sang intent moi
			Set<String> hsKey = intent.getExtras().keySet();
			for (String sKey : hsKey) {
				notificationIntent.putExtra(sKey, intent.getStringExtra(sKey));
			}

			PendingIntent contentIntent = PendingIntent.getBroadcast(
				UngDungDALDANO.mUngDungDALDANO.getApplicationContext(),
				iRequestCode,
				notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

			long iThoiGianKichHoat = System.currentTimeMillis();
			mAlarmManager.set(AlarmManager.RTC_WAKEUP, iThoiGianKichHoat,
				contentIntent);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Schedules the notification iGiay seconds from now; zero or negative values schedule nothing.
	 * For example, iGiay = 90 adds 90000 ms to the current time.
	 */
	public static void henGioHienThiThongTri(
		Context context,
		final int iMaPush,
		final String sNoiDungHienThi,
		final String sNoiDungAn,
		final long iGiay) {
		if (iGiay > 0) {
			try {
				AlarmManager mAlarmManager = ((AlarmManager) (UngDungDALDANO.mUngDungDALDANO
					.getApplicationContext().getSystemService(Context.ALARM_SERVICE)));

				long iThoiGianKichHoat = System.currentTimeMillis();

				Intent notificationIntent = new Intent(
					context,
					Class.forName(XU_LY_THONG_TRI_DEFAULT_CLASS_NAME));
				notificationIntent.putExtra(KEY_INTENT_STRING_MA_PUSH,
					String.valueOf(iMaPush));
				notificationIntent.putExtra(
					KEY_INTENT_STRING_NOI_DUNG_HIEN_THI,
					sNoiDungHienThi);
				notificationIntent.putExtra(KEY_INTENT_STRING_NOI_DUNG_AN,
					sNoiDungAn);

				// Using iMaPush as request code makes every call with the same push code match one
				// PendingIntent, so the cancel below drops the earlier alarm and the new one
				// replaces it with the latest texts.
				PendingIntent contentIntent = PendingIntent.getBroadcast(
					UngDungDALDANO.mUngDungDALDANO.getApplicationContext(),
					iMaPush,
					notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

				// Tinh thoi gian, don vi tinh theo giay
				long iGiayTinhTheoMiliGiay = iGiay * 1000;
				// Cong them vao thoi gian hien tai
				iThoiGianKichHoat = iThoiGianKichHoat + iGiayTinhTheoMiliGiay;

				// Huy bao thuc cu truoc khi dat lai
				mAlarmManager.cancel(contentIntent);

				mAlarmManager.set(
					AlarmManager.RTC_WAKEUP,
					iThoiGianKichHoat,
					contentIntent);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Schedules the notification at an absolute time. A time already past schedules nothing and
	 * leaves any earlier alarm for the same push code in place, and a null date throws inside the
	 * try and is only printed.
	 */
	public static void henGioHienThiThongTri(
		Context context,
		final int iMaPush,
		final String sNoiDungHienThi,
		final String sNoiDungAn,
		final Date dateThoiGianThongBao) {

		try {
			// Chi hen gio neu thoi gian thong bao khong som hon thoi gian
			// hien tai
			if (dateThoiGianThongBao.getTime() >= System.currentTimeMillis()) {
				AlarmManager mAlarmManager = ((AlarmManager) (UngDungDALDANO.mUngDungDALDANO
					.getApplicationContext().getSystemService(Context.ALARM_SERVICE)));

				Intent notificationIntent = new Intent(
					context,
					Class.forName(XU_LY_THONG_TRI_DEFAULT_CLASS_NAME));
				notificationIntent.putExtra(KEY_INTENT_STRING_MA_PUSH,
					String.valueOf(iMaPush));
				notificationIntent.putExtra(
					KEY_INTENT_STRING_NOI_DUNG_HIEN_THI,
					sNoiDungHienThi);
				notificationIntent.putExtra(KEY_INTENT_STRING_NOI_DUNG_AN,
					sNoiDungAn);

				PendingIntent contentIntent = PendingIntent.getBroadcast(
					UngDungDALDANO.mUngDungDALDANO.getApplicationContext(),
					iMaPush,
					notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

				// Huy bao thuc cu truoc khi dat lai
				mAlarmManager.cancel(contentIntent);

				mAlarmManager.set(
					AlarmManager.RTC_WAKEUP,
					dateThoiGianThongBao.getTime(),
					contentIntent);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Rebuilds the PendingIntent with request code iMaPush and the same target class in order to
	 * cancel its alarm; PendingIntent matching ignores extras, so the texts need not match the
	 * ones scheduled.
	 */
	public static void huyHenGioThongTri(
		Context context,
		final int iMaPush,
		final String sNoiDungHienThi,
		final String sNoiDungAn) {
		try {
			AlarmManager mAlarmManager = ((AlarmManager) (UngDungDALDANO.mUngDungDALDANO
				.getApplicationContext().getSystemService(Context.ALARM_SERVICE)));

			Intent notificationIntent = new Intent(
				context,
				Class.forName(XU_LY_THONG_TRI_DEFAULT_CLASS_NAME));
			notificationIntent.putExtra(KEY_INTENT_STRING_MA_PUSH,
				String.valueOf(iMaPush));
			notificationIntent.putExtra(
				KEY_INTENT_STRING_NOI_DUNG_HIEN_THI,
				sNoiDungHienThi);
			notificationIntent.putExtra(KEY_INTENT_STRING_NOI_DUNG_AN,
				sNoiDungAn);

			PendingIntent contentIntent = PendingIntent.getBroadcast(
				UngDungDALDANO.mUngDungDALDANO.getApplicationContext(),
				iMaPush,
				notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

			// Huy bao thuc ung voi pendingIntent nay
			mAlarmManager.cancel(contentIntent);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Removes every notification this app has posted; nothing happens if the notification service
	 * is unavailable.
	 */
	public static void xoaTatCaThongTriDangHienThi(Context context) {
		NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (mNotifyMgr != null)
			mNotifyMgr.cancelAll();
	}
}
