package com.daldano.android.congcu.mang.trangthaimang;

import android.Manifest.permission;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.daldano.android.congcu.ThietBi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Lớp quản lý kết nối Wifi
 */
public class MangWifi {

	/**
	 * Nhãn phục vụ debug
	 */
	protected static final String LOG_TAG = "MangWifi";

	/**
	 * Mẫu kiểm tra Mac phải đúng định dạng xx:xx:xx:xx:xx:xx x thuộc [0-9a-zA-Z]
	 */
	public static final String MAC_PATTERN = "(([0-9a-zA-Z]{2}):){5}([0-9a-zA-Z]{2})";

	/**
	 * Danh sách các máy có MAC khong hợp lệ
	 */
	public static final String[] DIA_CHI_MAC_KHONG_HOP_LE = { "00:00:00:00:00:00",
			"ff:ff:ff:ff:ff:ff" };

	/**
	 * Biến lưu trữ lớp chuẩn ở Android lấy dữ liệu về wifi đang có
	 */
	private WifiManager mMangWifi = null;

	/**
	 * Hàm khởi tạo lớp
	 *
	 * @param giaoDien
	 *            ngữ cảnh ứng dụng
	 */
	public MangWifi(Context giaoDien) {
		// Kiểm tra có Permission cho sử dụng Wifi hay không
		if (ThietBi.kiemTraPermissionHoTro(
				permission.ACCESS_WIFI_STATE,
				permission.CHANGE_WIFI_STATE)) {
			// Both ACCESS_WIFI_STATE and CHANGE_WIFI_STATE are needed. Otherwise mMangWifi stays
			// null and every method reports off or the default MAC.
			mMangWifi = (WifiManager) giaoDien.getSystemService(Context.WIFI_SERVICE);
		}
	}

	/**
	 * Kiểm tra trạng thái Wifi đang có
	 *
	 * @param khoiDong có khởi động wifi ở trong lớp hay không
	 * @return mạng wifi đã bật / tắt
	 */
	public boolean kiemTraMangWifi(boolean khoiDong) {
		boolean daBat = false;
		if (mMangWifi != null) {
			// Only WIFI_STATE_ENABLED counts, so the enabling, disabling and unknown states all
			// report false.
			if (mMangWifi.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
				daBat = true;
			} else {
				// The result still reflects the state before batWifi, so it stays false even when
				// enabling is requested.
				if (khoiDong) {
					// Nếu chưa khởi động Wifi và muốn khởi động Wifi trước khi
					// lấy dữ liệu
					batWifi();
				}
			}
		}
		return daBat;
	}

	/**
	 * Hàm bắt đầu bật wifi
	 */
	public void batWifi() {
		// Passes false so this check cannot call batWifi again.
		if (!kiemTraMangWifi(false)) {
			if (mMangWifi != null) {
				mMangWifi.setWifiEnabled(true);
			}
		}
	}

	/**
	 * Hàm tắt wifi hệ thống nếu đang bật
	 */
	public void tatWifi() {
		if (kiemTraMangWifi(false)) {
			if (mMangWifi != null) {
				mMangWifi.setWifiEnabled(false);
			}
		}
	}

	/**
	 * Hàm lấy địa chỉ MAC của Wifi máy hiện tại
	 *
	 * @return địa chỉ MAC của máy hiện tại
	 */
	public String layDiaChiMAC() {
		// Nếu tắt Wifi để mặc định trả về thông tin mac 00:00:00:00:00:00
		String MAC = DIA_CHI_MAC_KHONG_HOP_LE[0];
		WifiInfo wifiInfo = null;
		if (mMangWifi != null) {
			wifiInfo = mMangWifi.getConnectionInfo();
			if (wifiInfo == null) {
				return MAC;
			}
			// A null connection info or MAC falls back to 00:00:00:00:00:00, which
			// kiemTraDiaChiMACHopLe rejects.
			String dataMac = wifiInfo.getMacAddress();
			if (dataMac != null) {
				MAC = dataMac;
			} else {
				MAC = DIA_CHI_MAC_KHONG_HOP_LE[0];
			}
		}
		return MAC;
	}

	/**
	 * Hàm kiệm tra địa chỉ Mac có hợp lệ hay không
	 *
	 * @param MAC
	 *            Địa chỉ MAC cần kiểm tra
	 * @return địa chỉ Mac có hợp lệ hay không
	 */
	public static boolean kiemTraDiaChiMACHopLe(String MAC) {
		boolean diaChiHopLe = false;
		try {
			if (MAC != null) {
				// Any letter matches, not only hex digits. For example, "zz:00:00:00:00:00" passes
				// the pattern.
				Pattern pattern = Pattern.compile(MAC_PATTERN);
				// Kiểm tra điều kiện phải đúng mẫu xx:xx:xx:xx:xx:xx, với x
				// thuộc [0-9a-zA-Z]
				diaChiHopLe = pattern.matcher(MAC).matches();

				// Kiểm tra các địa chỉ không hợp lệ
				if (diaChiHopLe) {
					ArrayList<String> danhSachKhoiTao = new ArrayList<String>();
					danhSachKhoiTao.addAll(Arrays
							.asList(DIA_CHI_MAC_KHONG_HOP_LE));

					// The lookup ignores case, so "FF:FF:FF:FF:FF:FF" is also treated as not
					// valid.
					if (danhSachKhoiTao.indexOf(MAC.toLowerCase(Locale.US)) != -1) {
						diaChiHopLe = false;
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return diaChiHopLe;
	}
}
