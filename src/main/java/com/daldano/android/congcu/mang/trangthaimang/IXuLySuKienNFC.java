package com.daldano.android.congcu.mang.trangthaimang;

/**
 * Giao diện nhận sự kiện khi gửi gói tin NFC đi thành công
 */
public interface IXuLySuKienNFC {
	/**
	 * Hàm thông báo gửi NFC thành công
	 */
	public void guiNFCThanhCong();
}
