package com.daldano.android.congcu.market;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.daldano.android.khung.R;
import com.daldano.android.khung.UngDungDALDANO;

/**
 * Công cụ mở chợ của hệ điều hành
 */
public class CongCuCho {

	/**
	 * Cờ phục vụ chỉ ra đang sử dụng chợ Google Play
	 */
	public static final int CHO_GOOGLE_PLAY = 1;

	/**
	 * Cờ phục vụ chỉ ra đang sử dụng chợ phần mềm Samsung
	 */
	public static final int CHO_SAM_SUNG = CHO_GOOGLE_PLAY + 1;

	/**
	 * Cờ đang sử dụng chợ nào
	 */
	public static int MA_CHO = CHO_GOOGLE_PLAY;

	/**
	 * Hàm tạo đối tượng Market
	 *
	 * @param tenPackage
	 *            tên package cần kết nối Market
	 */
	public static void moChoTheoTenPackagePhanMem(String tenPackage) {

		// Chỉ hỗ trợ Google Play
		if (MA_CHO == CHO_GOOGLE_PLAY) {
			// Any other MA_CHO value, including CHO_SAM_SUNG, makes this do nothing.
			moChoGooglePlay(tenPackage);
		}
	}

	/**
	 * Hàm mở chợ theo package của ứng dụng hiện tại
	 */
	public static void moCho() {
		try {
			// Requires UngDungDALDANO.mUngDungDALDANO to be set. Any exception is printed and
			// never reaches the caller.
			moChoTheoTenPackagePhanMem(UngDungDALDANO.mUngDungDALDANO.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hàm mở chợ Google Play
	 *
	 * @param tenPackage
	 *            tên package phần mềm cần mở trên chợ
	 */
	public static void moChoGooglePlay(String tenPackage) {
		String url = "market://details?id=" + tenPackage;

		Uri uri = null;
		try {
			// The http address is used if parsing the market address throws or no app can open it.
			uri = Uri.parse(url);
		} catch (Exception e) {
			url = "http://play.google.com/store/apps/details?id="
					+ tenPackage;
			uri = Uri.parse(url);
		}

		if (uri != null) {
			try {
				// Parses url again, so the intent gets whichever address string was chosen above.
				Intent marketIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				// NEW_TASK is required because the start comes from the application context, not
				// an activity.
				marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				(UngDungDALDANO.mUngDungDALDANO.getApplicationContext())
						.startActivity(marketIntent);
			} catch (Exception e) {
				e.printStackTrace();
				try {
					ketNoiGooglePlayTaiPhanMem("http://play.google.com/store/apps/details?id="
							+ tenPackage);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Hàm thực hiện truy cập chợ theo dường dẫn từ ngõ vào
	 *
	 * @param duongDan
	 *            dường dẫn từ ngõ vào
	 */
	public static void moChoGoolePlayTheoDuongDan(String duongDan) {

		if (duongDan != null && duongDan.length() > 0) {
			if (duongDan.startsWith("http://")) {
				ketNoiGooglePlayTaiPhanMem(duongDan);
			} else if (duongDan.startsWith("market://")) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(duongDan));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					(UngDungDALDANO.mUngDungDALDANO.getApplicationContext())
							.startActivity(intent);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Hàm trỏ đến GooglePlay theo đường dẫn ket nối
	 *
	 * @param duongDan
	 *            Đường dẫn cần truy cập GooglePlay
	 */
	private static void ketNoiGooglePlayTaiPhanMem(String duongDan) {
		Uri uri = null;

		try {
			uri = Uri.parse(duongDan);
		} catch (Exception e) {
			uri = null;
		}

		if (uri != null) {
			// This start is not wrapped in try/catch, so an exception from starting the activity
			// reaches the caller.
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			(UngDungDALDANO.mUngDungDALDANO.getApplicationContext())
					.startActivity(intent);
		} else {
			// The toast appears only when parsing the address threw.
			Toast.makeText(
					UngDungDALDANO.mUngDungDALDANO.getApplicationContext(),
					UngDungDALDANO.mUngDungDALDANO.getString(R.string.khong_khoi_tao_ket_noi_googleplay),
					Toast.LENGTH_SHORT).show();
		}
	}

}
