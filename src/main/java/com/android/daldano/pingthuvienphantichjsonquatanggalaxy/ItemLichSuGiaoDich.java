package com.android.daldano.pingthuvienphantichjsonquatanggalaxy;

import java.util.ArrayList;

/**
 * Fields are public and mutable; callers may assign any of them directly.
 */
public class ItemLichSuGiaoDich {
	public String mTenNhaCungCap;
	public String mSuKienID;
	public String mTenNganGon;
	public String mThoiGianHetHan;
	public String mUTCThoiGianHetHan;
	public int mTrangThai;
	public String mUrlAnhDaiDien;
	public String mThoiGianThanhToan;
	public String mUTCThoiGianThanhToan;
	public int mChiTietKieuSuKien;
	public String mMaCode;
	public int mKieuLayCode;
	public String mDuongDanAnhDaiDienNhaCungCap;
	public ArrayList<String> mDanhSachAnhCover;
	public String mThoiDiemXacThuc;
	public String mUTCThoiDiemXacThuc;

	public ItemLichSuGiaoDich() {
		mSuKienID = "";
		mTenNganGon = "";
		mThoiGianHetHan = "";
		mTrangThai = 0;
		mUrlAnhDaiDien = "";
		mDuongDanAnhDaiDienNhaCungCap = "";
		// One chained assignment gives these four fields the same empty string. mTenNhaCungCap and
		// mThoiGianThanhToan stay null.
		mThoiDiemXacThuc = mUTCThoiGianHetHan = mUTCThoiDiemXacThuc = mUTCThoiGianThanhToan = "";
		// Int fields not yet known start at -1 here, unlike mTrangThai, which starts at 0.
		mChiTietKieuSuKien = -1;
		mMaCode = "";
		mKieuLayCode = -1;
		mDanhSachAnhCover = new ArrayList<String>();
	}

	/**
	 * @param pSKID
	 *            id su kien
	 * @param pTenNganGon
	 *            ten su kien
	 * @param pThoiGianHetHan
	 *            thoi gian het han
	 * @param pTrangThai
	 *            trang thai
	 * @param pUrlAnhDaiDien
	 *            anh dai dien
	 * @param pUTCThoiDiemThanhToan
	 *            tg thanh toan (UTC)
	 * @param pMaCode
	 *            ma code
	 * @param pChiTietKieuSuKien
	 *            chi tiet kieu su kien
	 * @param pDuongAnhNhaCungCap
	 *            anh cua nha cung cap
	 */
	public ItemLichSuGiaoDich(String pSKID, String pTenNganGon,
			String pThoiGianHetHan, int pTrangThai, String pUrlAnhDaiDien,
			String pThoiGianThanhToan, String pThoiDiemXacThuc,
			String pUTCThoiGianHetHan, String pUTCThoiDiemThanhToan,
			String pUTCThoiDiemXacThuc, int pChiTietKieuSuKien, String pMaCode,
			int pKieuLayCode, String pDuongAnhNhaCungCap) {
		// This constructor never sets mTenNhaCungCap, so it stays null until assigned directly.
		// Local times come before their UTC counterparts in the argument list.
		mSuKienID = pSKID;
		mTenNganGon = pTenNganGon;
		mThoiGianHetHan = pThoiGianHetHan;
		mTrangThai = pTrangThai;
		mUrlAnhDaiDien = pUrlAnhDaiDien;
		mDuongDanAnhDaiDienNhaCungCap = pDuongAnhNhaCungCap;
		mThoiGianThanhToan = pThoiGianThanhToan;
		mThoiDiemXacThuc = pThoiDiemXacThuc;
		mUTCThoiDiemXacThuc = pUTCThoiDiemXacThuc;
		mUTCThoiGianHetHan = pUTCThoiGianHetHan;
		mUTCThoiGianThanhToan = pUTCThoiDiemThanhToan;
		mChiTietKieuSuKien = pChiTietKieuSuKien;
		mMaCode = pMaCode;
		mKieuLayCode = pKieuLayCode;
		mDanhSachAnhCover = new ArrayList<String>();
	}

	/**
	 * Them 1 link anh cover cho 1 su kien
	 * 
	 * @param pLinkAnhCover
	 */
	public void themLinkAnhCover(String pLinkAnhCover) {
		// Null and empty links are dropped silently; duplicates are still kept.
		if (null == pLinkAnhCover || true == pLinkAnhCover.isEmpty()) {
			return;
		}
		mDanhSachAnhCover.add(pLinkAnhCover);
	}

	// ---------------NativeMethod!!!------------------------------------
	public native static ArrayList<ItemLichSuGiaoDich> itemLichSuGiaoDichPhanTichDuLieuJsonServer(
			String duLieuJson, int pMaTrang, String pMaUser);
}
