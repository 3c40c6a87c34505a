/*
 * Final-field record for one offer event, produced by three native parsers that each take JSON and
 * a category code. After construction only the three lists can change, through the add methods.
 * equals and hashCode both key on mSuKienID ignoring case, so hash-based collections and
 * contains() treat items with the same ID as one.
 */
package com.android.daldano.pingthuvienphantichjsonquatanggalaxy;

import java.util.ArrayList;

public class ItemDanhSachUuDai {
	// final
	protected final static String LOG_TAG = "ItemDanhSachUuDai";
	public final String mSuKienID;
	public final String mTenSuKien;
	public final int mSoLuongTongDanhGia;
	public final double mTrungBinhDanhGia;
	public final int mSoLuongLike;
	public final String mDuongDanAnhDaiDien;
	public final String mGiaTienGiam;
	public final String mPhanTramGiam;
	public final String mNgayKetThuc;
	public final String mUTCNgayKetThuc;
	public final String mTenNhaCungCap;
	public final int mSoLuongComment;
	public final int mSoLuongView;
	public final int mChiTietKieuSuKien;
	public final String mDuongDanAnhNhaCungCap;
	public final ArrayList<ItemDiaChiNhaHang> mDanhSachDiaChiNhaHang;
	public final ArrayList<String> mDanhSachAnhCover;
	public final ArrayList<String> mDanhSachMaDanhMuc;

	public ItemDanhSachUuDai(String pSuKienId, String pTenSuKien,
			int pSoLuongTongDanhGia, double pTrungBinhDanhGia,
			int pSoLuongLike, String pDuongDanAnhDaiDien, String pGiaTienGiam,
			String pPhanTramGiam, String pNgayKetThuc, String pUTCNgayKetThuc,
			String pTenNhaCungCap, int pSLComment, int pSLView,
			int pKieuSuKien, String pUrlThumbnail) {
		mSuKienID = pSuKienId;
		mTenSuKien = pTenSuKien;
		mSoLuongTongDanhGia = pSoLuongTongDanhGia;
		mTrungBinhDanhGia = pTrungBinhDanhGia;
		mSoLuongLike = pSoLuongLike;
		mDuongDanAnhDaiDien = pDuongDanAnhDaiDien;
		mGiaTienGiam = pGiaTienGiam;
		mPhanTramGiam = pPhanTramGiam;
		mNgayKetThuc = pNgayKetThuc;
		mUTCNgayKetThuc = pUTCNgayKetThuc;
		mTenNhaCungCap = pTenNhaCungCap;
		// The argument named pUrlThumbnail is stored as the provider image path.
		mDuongDanAnhNhaCungCap = pUrlThumbnail;
		mSoLuongComment = pSLComment;
		mSoLuongView = pSLView;
		mChiTietKieuSuKien = pKieuSuKien;
		// The three lists are always created here, so the add methods never meet a null list.
		mDanhSachDiaChiNhaHang = new ArrayList<ItemDiaChiNhaHang>();
		mDanhSachAnhCover = new ArrayList<String>();
		mDanhSachMaDanhMuc = new ArrayList<String>();
	}

	public void themItemDiaChiNhaHang(ItemDiaChiNhaHang itemDiaChiNhaHang) {
		mDanhSachDiaChiNhaHang.add(itemDiaChiNhaHang);
	}

	/**
	 * Them 1 link anh cover cho 1 su kien
	 * 
	 * @param pLinkAnhCover
	 */
	public void themLinkAnhCover(String pLinkAnhCover) {
		// Null or empty links are dropped without error, so adding "" leaves the list size
		// unchanged; duplicate links are still added.
		if (null == pLinkAnhCover || true == pLinkAnhCover.isEmpty()) {
			return;
		}
		mDanhSachAnhCover.add(pLinkAnhCover);
	}

	/**
	 * Them ma danh muc cho 1 su kien
	 * 
	 * @param pMaDanhMuc
	 */
	public void themMaDanhMuc(String pMaDanhMuc) {
		// Uses the same rule as the cover links: null or empty codes are ignored and repeats are
		// kept.
		if (null == pMaDanhMuc || true == pMaDanhMuc.isEmpty()) {
			return;
		}
		mDanhSachMaDanhMuc.add(pMaDanhMuc);
	}

	// equals
	@Override
	public boolean equals(Object pItemDanhSachUuDaiKhac) {
		boolean vKetQua = false;
		// A null or a different type fails instanceof and returns false.
		if (pItemDanhSachUuDaiKhac instanceof ItemDanhSachUuDai) {
			if (pItemDanhSachUuDaiKhac == this) {
				vKetQua = true;
			} else {
				ItemDanhSachUuDai vItemKhac = (ItemDanhSachUuDai) pItemDanhSachUuDaiKhac;
				// Compares IDs case-insensitively, so "AB12" equals "ab12"; this object's
				// mSuKienID must be non-null here.
				if (mSuKienID.equalsIgnoreCase(vItemKhac.mSuKienID)) {
					vKetQua = true;
				}
			}
		}
		return vKetQua;
	}

	// hashCode, consistent with the case-insensitive equals above
	@Override
	public int hashCode() {
		int vHash = 0;
		// A null ID hashes to 0.
		if (null != mSuKienID) {
			for (int i = 0; i < mSuKienID.length(); i++) {
				// Folding each char upper then lower matches how equalsIgnoreCase compares chars,
				// so equal IDs get equal hashes; for example, "Ab" and "ab" both give 31*97+98 =
				// 3105.
				vHash = 31 * vHash + Character.toLowerCase(Character.toUpperCase(mSuKienID.charAt(i)));
			}
		}
		return vHash;
	}

	// ==============native method!!!============================================
	public native static ArrayList<ItemDanhSachUuDai> nativeItemDanhSachUuDaiPhanTichJsonMoiNhat(
			String duLieuJson, String pMaDanhMuc);

	public native static ArrayList<ItemDanhSachUuDai> nativeItemDanhSachUuDaiPhanTichJsonMuaNhieu(
			String duLieuJson, String pMaDanhMuc);

	/**
	 * Takes the same JSON string and category code as the two parsers above.
	 */
	public native static ArrayList<ItemDanhSachUuDai> nativeItemDanhSachUuDaiPhanTichJsonChung(
			String duLieuJson, String pMaDanhMuc);
}
