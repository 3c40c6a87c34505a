package com.daldano.android.congcu.mang.trangthaimang;

/**
 * Lớp hỗ trợ trạng thái mạng đang kết nối
 */
public class TrangThaiMang {

	/**
	 * Biến khai báo trạng thái mạng không có
	 */
	public static final int KHONG_CO_MANG = 0;
	/**
	 * Biến khai báo trạng thái mạng 3G
	 */
	public static final int SU_DUNG_3G = 1;
	/**
	 * Biến khai báo trạng thái mạng Wifi
	 */
	public static final int SU_DUNG_WIFI = 2;

}
