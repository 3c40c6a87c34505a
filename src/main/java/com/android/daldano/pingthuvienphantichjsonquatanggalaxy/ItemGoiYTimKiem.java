package com.android.daldano.pingthuvienphantichjsonquatanggalaxy;

import java.util.ArrayList;

/**
 * Dung phan tich dem nghi ngay khi nguoi dung nhap du lieu vao khung tim kiem
 */
public class ItemGoiYTimKiem {

	// ======attribute

	public final String mSuKienId;
	/**
	 * All fields are final, so an item never changes; build a new one instead.
	 */
	public final String mTen;
	public final String mTenNhaCungCap;
	public final String mLinkAnhDaiDien;
	public final String mLinkAnhNhaCungCap;

	// ================Constructor
	public ItemGoiYTimKiem() {
		// Every field is the empty string, never null.
		mSuKienId = "";
		mTen = "";
		mTenNhaCungCap = "";
		mLinkAnhDaiDien = "";
		mLinkAnhNhaCungCap = "";
	}

	/**
	 * Arguments are kept as given, null included.
	 */
	public ItemGoiYTimKiem(String pSuKienId, String pTen,
			String pTenNhaCungCap, String pLinkAnhDaiDien,
			String pLinkAnhNhaCungCap) {
		mSuKienId = pSuKienId;
		mTen = pTen;
		mTenNhaCungCap = pTenNhaCungCap;
		mLinkAnhDaiDien = pLinkAnhDaiDien;
		mLinkAnhNhaCungCap = pLinkAnhNhaCungCap;
	}

	// ====nativeMethod!!!============

	/**
	 * 
	 * @param duLieuJson
	 * @param pTuKhoa
	 * @return Lay chuoi Json, phan tich chuoi, tao va tra ve
	 *         ArrayList<ItemGoiYTimKiem>
	 */
	public native static ArrayList<ItemGoiYTimKiem> phanTichDuLieuDanhSachGoiYTimKiem(
			String duLieuJson, String pTuKhoa);
}
