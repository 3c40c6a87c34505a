/*
 * Holds four account strings and declares static native methods that parse a JSON string, read
 * back single values and clear parsed data.
 */
package com.android.daldano.pingthuvienphantichjsonquatanggalaxy;

public class ItemThongTinTaiKhoanVendor {
    /**
     * These four constants are plain string keys, one for each field below.
     */
    public static final String RMS_TEN_TRUY_CAP = "rmsTenTruyCap";
    public static final String RMS_THU_DIEN_TU = "rmsThuDienTu";
    public static final String RMS_HO_TEN = "rmsHoTen";
    public static final String RMS_SO_DIEN_THOAI = "rmsSoDienThoai";

    public String mTenTruyCap;
    public String mThuDienTu;
    public String mHoTen;
    public String mSoDienThoai;

    public ItemThongTinTaiKhoanVendor() {
        mTenTruyCap = "";
        mThuDienTu = "";
        mHoTen = "";
        mSoDienThoai = "";
    }

    public ItemThongTinTaiKhoanVendor(String mTenTruyCap, String mThuDienTu, String mHoTen, String mSoDienThoai) {
        this.mTenTruyCap = mTenTruyCap;
        this.mThuDienTu = mThuDienTu;
        this.mHoTen = mHoTen;
        this.mSoDienThoai = mSoDienThoai;
    }

    /**
     * These getters are static and take no arguments, so they read nothing from any instance of
     * this class.
     */
    public static native String nativeLayTenTruyCap();

    public static native String nativeLayThuDienTu();

    public static native String nativeLayHoTen();

    public static native String nativeLaySoDienThoai();

    public static native int nativePhanTichJsonThongTinTaiKhoanVendor(
            String chuoiJson, int maDienThoai, String idKhachHang);

    /**
     * Declared void, so its only effect lies in native code.
     */
    public static native void nativeXoaDuLieuPhanTich();
}
