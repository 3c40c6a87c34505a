/*
 * Plain record of six public strings, plus a static native method that returns a list of such
 * records from a string and two ints.
 */
package com.daldano.android.khung.goitienaongaydung;

import java.util.ArrayList;

public class ItemGoiTienAoNgayDung {
    public String mIdTrenCho;
    public String mMaNoiDungSo;
    public String mDuongDanAnhDaiDien;
    public String mTenGoiTienAo;
    public String mMoTa;
    public String mGiaTienTrenCho;

    /**
     * Starts every field as an empty string, so fields read as non-null until a caller reassigns
     * them.
     */
    public ItemGoiTienAoNgayDung() {
        mIdTrenCho = "";
        mMaNoiDungSo = "";
        mDuongDanAnhDaiDien = "";
        mTenGoiTienAo = "";
        mMoTa = "";
        mGiaTienTrenCho = "";
    }

    public ItemGoiTienAoNgayDung(String idTrenCho, String maNoiDungSo, String duongDanAnhDaiDien, String tenGoiTienAo, String moTa, String giaTienTrenCho) {
        mIdTrenCho = idTrenCho;
        mMaNoiDungSo = maNoiDungSo;
        mDuongDanAnhDaiDien = duongDanAnhDaiDien;
        mTenGoiTienAo = tenGoiTienAo;
        mMoTa = moTa;
        mGiaTienTrenCho = giaTienTrenCho;
    }

    /**
     * The body lives in native code, so calling this before its library is loaded throws
     * UnsatisfiedLinkError.
     */
    public static native ArrayList<ItemGoiTienAoNgayDung> itemGoiTienAoNgayDungPhanTichDuLieuJsonServer(String noiDungDuLieu, int viTri, int soLuong);
}
