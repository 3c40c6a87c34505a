/*
 * Plain serializable record for one comment, whose fields the native static parser fills from
 * server JSON for a page number and an event ID. Both constructors create an empty image list, so
 * photos can be appended through themAnhChoComment straight away. Question details are attached
 * afterwards through themThongTinCauHoi.
 */
package com.android.daldano.pingthuvienphantichjsonquatanggalaxy;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemComment implements Serializable {
	protected static final String LOG_TAG = "ItemComment";
	/**
	 * A fixed serialVersionUID keeps earlier serialized comments readable; changing it makes their
	 * deserialization fail.
	 */
	private static final long serialVersionUID = -5541514056281673204L;
	public static String TRANG_THAI_LIKE = "1";
	public static String TRANG_THAI_UNLIKE = "2";
	public String mIDAnhDaiDien;
	public String mIDComment;
	public String mIDKhachHang;
	public String mTenKhachHang;
	public String mNoiDungComment;
	public String mSoLuongLike;
	public String mThoiGianPost;
	public String mDanhGia;
	public String mThuDienTuChinh;
	public String mUTCThoiGianPost;
	public String mNoiDungCommentThamKhao;
	public ThongTinCommentCauHoi mThongTinCauHoi;
	public ArrayList<ItemAnhComment> mDanhSachAnh;
	/**
	 * Stays -1 until a caller assigns it, since neither constructor touches it.
	 */
	public int mPage = -1;

	/**
	 * Leaves mIDComment, mIDAnhDaiDien, mThuDienTuChinh and mThongTinCauHoi null, while the like
	 * count starts at "0" and the rating at "5".
	 */
	public ItemComment() {
		mIDKhachHang = "";
		mTenKhachHang = "";
		mNoiDungComment = "";
		mSoLuongLike = "0";
		mThoiGianPost = "";
		mUTCThoiGianPost = "";
		mDanhGia = "5";
		mNoiDungCommentThamKhao = "";
		mDanhSachAnh = new ArrayList<ItemAnhComment>();
	}

	public ItemComment(String pIDComment, String pIDAnhDaiDien,
			String pIDKhachHang, String pTenKhachHang, String pNoiDungComment,
			String pSoLuongLike, String pThoiGianPost, String pDanhGia,
			String pThuDienTuChinh, String pUTCThoiGianPost, String pNoiDungThamKhao) {
		mIDAnhDaiDien = pIDAnhDaiDien;
		mIDComment = pIDComment;
		mIDKhachHang = pIDKhachHang;
		mNoiDungComment = pNoiDungComment;
		mSoLuongLike = pSoLuongLike;
		mTenKhachHang = pTenKhachHang;
		mThoiGianPost = pThoiGianPost;
		mDanhGia = pDanhGia;
		mThuDienTuChinh = pThuDienTuChinh;
		mUTCThoiGianPost = pUTCThoiGianPost;
		mNoiDungCommentThamKhao = pNoiDungThamKhao;
		mDanhSachAnh = new ArrayList<ItemAnhComment>();
	}

	/**
	 * Them 1 anh cua 1 comment
	 * 
	 * @param item
	 */
	public void themAnhChoComment(ItemAnhComment item) {
		// Accepts null and duplicate entries, because nothing is checked before adding.
		mDanhSachAnh.add(item);
	}

	/**
	 * Them thong tin ve cau hoi cho 1 item comment
	 * 
	 * @param thongTinCauHoi
	 */
	public void themThongTinCauHoi(ThongTinCommentCauHoi thongTinCauHoi) {
		// Stores a newly built ThongTinCommentCauHoi made from the argument, not the caller's
		// reference itself.
		mThongTinCauHoi = new ThongTinCommentCauHoi(thongTinCauHoi);
		String chuoiLog;
		chuoiLog = "themThongTinCauHoi():ThongTinCauHoi: " + mThongTinCauHoi;
	}

	// ==================native method!!!!=====================================
	public native static ArrayList<ItemComment> itemCommentPhanTichDuLieuJsonServer(
			String pDuLieuJson, int pMaTrang, String pIdSuKien);

}
