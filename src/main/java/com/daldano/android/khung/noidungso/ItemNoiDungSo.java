/*
 * Holds twenty public strings for one entry plus four lists: one of ItemDinhDangFileLuuTru records
 * and three of further ItemNoiDungSo entries, so entries can nest. Both constructors create all
 * four lists, so the add methods find a list unless a caller reassigns those public fields. Two
 * static natives return either a list or one entry from the same arguments.
 */
package com.daldano.android.khung.noidungso;

import java.util.ArrayList;

public class ItemNoiDungSo {
    public String mId;
    public String mTen;
    public String mLinkAnhDaiDien;
    public String mTrangThai;
    public String mDanhGia;
    public String mMoTaNganGon;
    public String mGiaTien;
    public String mSoLuotTai;
    public String mThoiDiemCapNhat;
    public String mLoaiNoiDungSo;
    public String mPhienBanKhach;
    public String mPhienBanMoi;
    public String mDungLuong;
    public String mChatLuong;
    public String mMoTaChiTiet;
    public String mDungThuSoLuotTai;
    public String mDungThuSoLanMoFile;
    public String mDungThuSoPhutMoiLanMoFile;
    public String mDungThuTongSoPhutDuocDung;
    public String mKieuSanPham;

	/**
	 * The null initializers run first, and both constructors then overwrite them with fresh lists.
	 */
	public ArrayList<ItemDinhDangFileLuuTru> mDanhSachDinhDang = null;
	public ArrayList<ItemNoiDungSo> mDanhSachLienQuan = null;
	public ArrayList<ItemNoiDungSo> mDanhSachChiTiet = null;
	public ArrayList<ItemNoiDungSo> mDanhSachTuongThong = null;

    /**
     * This form leaves all twenty string fields null, unlike the empty-string defaults in the
     * other no-argument records; it creates only the lists.
     */
    public ItemNoiDungSo() {
        mDanhSachDinhDang = new ArrayList();
        mDanhSachLienQuan = new ArrayList();
        mDanhSachChiTiet = new ArrayList();
        mDanhSachTuongThong = new ArrayList();
    }

    public ItemNoiDungSo(String id, String ten, String linkAnhDaiDien, String trangThai, String danhGia, String moTaNganGon, String giaTien, String soluotTai, String thoiDiemCapNhat, String loaiNoiDungSo, String phienBanKhach, String pheinBanMoi, String dungLuong, String chatLuong, String moTaChiTiet, String dungThuSoLuotTai, String dungThuSoLanMoFile, String dungThuSoPhutMoiLanMoFile, String dungThuTongSoPhutDuocDung, String kieuSanPham) {
        mId = id;
        mTen = ten;
        mLinkAnhDaiDien = linkAnhDaiDien;
        mTrangThai = trangThai;
        mDanhGia = danhGia;
        mMoTaNganGon = moTaNganGon;
        mGiaTien = giaTien;
        mSoLuotTai = soluotTai;
        mThoiDiemCapNhat = thoiDiemCapNhat;
        mLoaiNoiDungSo = loaiNoiDungSo;
        mPhienBanKhach = phienBanKhach;
        mPhienBanMoi = pheinBanMoi;
        mDungLuong = dungLuong;
        mChatLuong = chatLuong;
        mMoTaChiTiet = moTaChiTiet;
        mDungThuSoLuotTai = dungThuSoLuotTai;
        mDungThuSoLanMoFile = dungThuSoLanMoFile;
        mDungThuSoPhutMoiLanMoFile = dungThuSoPhutMoiLanMoFile;
        mDungThuTongSoPhutDuocDung = dungThuTongSoPhutDuocDung;
        mKieuSanPham = kieuSanPham;

        // Capacity 1 gives each list a one-slot backing array; adding a second element makes
        // ArrayList grow it.
        mDanhSachDinhDang = new ArrayList(1);
        mDanhSachLienQuan = new ArrayList(1);
        mDanhSachChiTiet = new ArrayList(1);
        mDanhSachTuongThong = new ArrayList(1);
    }

	/**
	 * Appends with no null or duplicate check, so the same record can appear twice, and call order
	 * becomes list order.
	 */
	public void themDinhDang(ItemDinhDangFileLuuTru x) {
		mDanhSachDinhDang.add(x);
	}

	public void themNoiDungSoLienQuan(ItemNoiDungSo x) {
		mDanhSachLienQuan.add(x);
	}

	public void themNoiDungSoChiTiet(ItemNoiDungSo x) {
		mDanhSachChiTiet.add(x);
	}

	public void themNoiDungSoTuongThong(ItemNoiDungSo x) {
		mDanhSachTuongThong.add(x);
	}

	/**
	 * Both natives take the same arguments, but the first returns a list and the second a single
	 * entry; each throws UnsatisfiedLinkError before its library loads.
	 */
	public static native ArrayList<ItemNoiDungSo> itemNoiDungSoDanhSachPhanTichDuLieuJsonServer(String noiDungDuLieu, int viTri, int soLuong);
	public static native ItemNoiDungSo itemNoiDungSoChiTietPhanTichDuLieuJsonServer(String noiDungDuLieu, int viTri, int soLuong);
}
