/*
 * An immutable, serializable record of four strings, with a constructor that takes values and one
 * that copies another record.
 */
package com.android.daldano.pingthuvienphantichjsonquatanggalaxy;

import java.io.Serializable;

public class ThongTinCommentCauHoi implements Serializable {

    protected static final String LOG_TAG = "ThongTinCommentCauHoi";
    /**
     * A fixed value keeps serialized forms readable while the class stays compatible; changing it
     * makes earlier serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 4928947024064801276L;

    public final String mNoiDungCauHoi;
    public final String mKhachHangId;
    public final String mThuDienTuKhachHangCauHoi;
    public final String mTen;

    public ThongTinCommentCauHoi(String noiDungCauHoi, String khachHangId,
                                 String thuDienTu, String ten) {
        String moTaNoiDung = "ThongTinCommentCauHoi():NoiDungCauHoi: " + noiDungCauHoi;
        String moTaThuDienTu = "ThongTinCommentCauHoi():ThuDienTu: " + thuDienTu;
        String moTaKhachHangId = "ThongTinCommentCauHoi():KhachHangId: " + khachHangId;
        this.mNoiDungCauHoi = noiDungCauHoi;
        this.mKhachHangId = khachHangId;
        this.mThuDienTuKhachHangCauHoi = thuDienTu;
        this.mTen = ten;
    }

    /**
     * Reads the other record's fields directly, so a null argument throws NullPointerException;
     * String is immutable, so sharing the references is enough.
     */
    public ThongTinCommentCauHoi(ThongTinCommentCauHoi thongTin) {
        String moTaNoiDung = "ThongTinCommentCauHoi():thongTin.NoiDungCauHoi: " + thongTin.mNoiDungCauHoi;
        String moTaThuDienTu = "ThongTinCommentCauHoi():thongTin.ThuDienTu: " + thongTin.mThuDienTuKhachHangCauHoi;
        String moTaKhachHangId = "ThongTinCommentCauHoi():thongTin.KhachHangId: " + thongTin.mKhachHangId;
        mNoiDungCauHoi = thongTin.mNoiDungCauHoi;
        mKhachHangId = thongTin.mKhachHangId;
        mThuDienTuKhachHangCauHoi = thongTin.mThuDienTuKhachHangCauHoi;
        mTen = thongTin.mTen;
    }

    /**
     * Joins three fields with "/": ("q", "e", "7") for question, email and id gives "q/e/7"; mTen
     * is left out, and null fields appear as "null".
     */
    @Override
    public String toString() {
        return mNoiDungCauHoi + "/" +
                mThuDienTuKhachHangCauHoi + "/" +
                mKhachHangId;
    }
}
