/*
 * Plain record for a code, when it was taken (local and UTC text), and a win status.
 */
package com.android.daldano.pingthuvienphantichjsonquatanggalaxy;

public class ItemMaCode {
	
	public String mMaCode;
	public String mThoiDiemLay;
	public String mThoiDiemLayUTC;
	public int mTrangThaiTrungThuong;

	/**
	 * Status 1 means a win and 2 no win; the constructor does not check the value.
	 */
	public static final int TRANG_THAI_KHONG_TRUNG_THUONG = 2;
	public static final int TRANG_THAI_TRUNG_THUONG = 1;
	
	public ItemMaCode(String pMaCode, String pThoiDiemLay, String pThoiDiemLayUTC, int pTrangThaiTrungThuong) {
		mMaCode = pMaCode;
		mThoiDiemLay = pThoiDiemLay;
		mThoiDiemLayUTC = pThoiDiemLayUTC;
		mTrangThaiTrungThuong = pTrangThaiTrungThuong;
	}
}
