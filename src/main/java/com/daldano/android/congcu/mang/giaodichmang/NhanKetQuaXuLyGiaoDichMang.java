package com.daldano.android.congcu.mang.giaodichmang;

/*
 * Giao diện dành cho việc nhận kết quả xử lý giao dịch mạng.
 */

public interface NhanKetQuaXuLyGiaoDichMang {	
	
	/**
	 * Receives the result text and an extra string array from a network transaction.
	 */
	public void xuLyKetQuaGiaoDichMang(String kq, String[] tham0); // Phương thức xử lý kết quả.

}
