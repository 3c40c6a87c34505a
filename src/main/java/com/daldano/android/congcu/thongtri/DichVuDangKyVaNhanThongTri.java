package com.daldano.android.congcu.thongtri;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

/**
 * Service to handle Google push notification events
 */
public class DichVuDangKyVaNhanThongTri extends GCMBaseIntentService {

	private static final String TAG = DichVuDangKyVaNhanThongTri.class
		.getSimpleName();

	/**
	 * Default constructor.
	 */
	public DichVuDangKyVaNhanThongTri() {
		super();
	}

	@Override
	protected String[] getSenderIds(Context context) {
		// A single sender id, taken from CongCuThongTri.NOTIFICATION_PROJECT_ID.
		return new String[] { CongCuThongTri.NOTIFICATION_PROJECT_ID };
	}

	/**
	 * Method called on device registered.
	 * <p>
	 * Saves the registration id and broadcasts the registration result.
	 */
	@Override
	protected void onRegistered(Context context, String registrationId) {
		String sThongBao = "onRegistered():registrationId: " +
			registrationId;

		// The id is saved before registering with the server, so it is kept even when every
		// registration attempt fails.
		CongCuThongTri.luuRegistrationID(registrationId);

		CongCuThongTri
			.dangKyThietBiVoiGoogleCloudMessaging(context, registrationId);

		// Sent after the registration attempts, with an empty message and the id as an extra.
		CongCuThongTri.guiKetQuaDangKyThietBiVoiGoogleVeBroadcast("",
			registrationId);
	}

	/**
	 * Method called on device unregistered.
	 */
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		String sThongBao = "onUnregistered():registrationId: " +
			registrationId;

		if (GCMRegistrar.isRegisteredOnServer(context)) {

			CongCuThongTri.huyDangKyThietBiVoiGoogleCloudMessaging(context,
				registrationId);
		}
	}

	/**
	 * Method called on message received.
	 * <p>
	 * This method will trigger the screen that displays the message when
	 * receive a new notification.
	 */
	@Override
	protected void onMessage(Context context, Intent intent) {
		// Xu ly intent chuyen xuong tu gcm broadcast
		if (intent != null) {

			String sAction = intent.getAction();
			if (sAction != null) {
				String sThongBaoDebug = "onMessage():Action: " + sAction;

				// Only intents whose action equals PACKAGE_GCM, ignoring case, become
				// notifications. Others are dropped.
				if (sAction
					.equalsIgnoreCase(CongCuThongTri.PACKAGE_GCM)) {
					CongCuThongTri.yeuCauHienThiThongTri(context, intent);
				}
			}
		}
	}

	/**
	 * Method called on receiving a deleted message.
	 */
	@Override
	protected void onDeletedMessages(Context context, int iSoTinBiXoa) {

		String sThongBao = "onDeletedMessages():SoLuongTinBiXoa: " +
			iSoTinBiXoa;
	}

	/**
	 * Method called on Error.
	 */
	@Override
	protected void onError(Context context, String errorId) {
		String sThongBao = "onError(context, errorId):ErrorId: " + errorId;

		// Broadcast as "ERROR: <errorId>" with no id extra.
		CongCuThongTri.guiKetQuaDangKyThietBiVoiGoogleVeBroadcast(
			CongCuThongTri.TIEN_TO_NHAN_BIET_LOI_DANG_KY_GCM + ": " +
				errorId, null);
	}

	/**
	 * Method called on Recoverable Error.
	 */
	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		String sThongBao = "onRecoverableError(context, errorId):ErrorId: " +
			errorId;

		// Phat message loi hien len man hinh
		CongCuThongTri.guiKetQuaDangKyThietBiVoiGoogleVeBroadcast(
			CongCuThongTri.TIEN_TO_NHAN_BIET_LOI_DANG_KY_GCM + ": " +
				errorId, null);

		return false;
	}
}
