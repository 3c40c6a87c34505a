package com.daldano.android.congcu.mang.trangthaimang;

import android.Manifest.permission;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daldano.android.congcu.ThietBi;

/**
 * Lớp hỗ trợ đọc trạng thái 3G mobile
 *
 */
public class MangMobile {

	/**
	 * Biến lưu trữ lớp chuẩn ở Android lấy dữ liệu về hệ thống kết nối
	 * đang có
	 */
	private ConnectivityManager mMangMobile = null;

	/**
	 * Hàm khởi tạo lớp
	 *
	 * @param giaoDien ngữ cảnh ứng dụng
	 */
	public MangMobile(Context giaoDien) {
		// Without ACCESS_NETWORK_STATE the manager stays null and kiemTraMangMobile always returns
		// false.
		if (ThietBi.kiemTraPermissionHoTro(permission.ACCESS_NETWORK_STATE)) {
			mMangMobile = (ConnectivityManager) giaoDien
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
	}

	/**
	 * Kiểm tra có đang kết nối 3G hay không
	 *
	 * @return có đang kết nối 3G hay không
	 */
	public boolean kiemTraMangMobile() {
		boolean coDungMang = false;
		if (mMangMobile != null) {
			try {
				// getNetworkInfo can return null when there is no mobile network type, and the
				// catch turns that into false.
				if (mMangMobile.getNetworkInfo(
						ConnectivityManager.TYPE_MOBILE)
						.getState() == NetworkInfo.State.CONNECTED) {
					coDungMang = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return coDungMang;
	}

}
