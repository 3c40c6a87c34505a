/*
 * Seven-string record with no default constructor, so each instance takes all seven values from
 * its caller or from native code.
 */
package com.daldano.android.khung.mathanhphanungdung;

import java.util.ArrayList;

public class ItemMaThanhPhanUngDung {
    public String mDuoiFile;
    public String mMaModule;
    public String mTenPhanMem;
    public String mLinkTai;
    public String mThongBao;
    public String mLoaiNoiDungSo;
    public String mThuMucLuuTru;

    public ItemMaThanhPhanUngDung(String duoiFile, String maModule, String tenPhanMem, String linkTai, String thongBao, String loaiNoiDungSo, String thuMucLuuTru) {
        mDuoiFile = duoiFile;
        mMaModule = maModule;
        mTenPhanMem = tenPhanMem;
        mLinkTai = linkTai;
        mThongBao = thongBao;
        mLoaiNoiDungSo = loaiNoiDungSo;
        mThuMucLuuTru = thuMucLuuTru;
    }

    /**
     * Unlike the other native methods here, this one takes a string as its third argument instead
     * of an int, and it throws UnsatisfiedLinkError if its library is not loaded.
     */
    public static native ArrayList<ItemMaThanhPhanUngDung> itemMaThanhPhanUngDungPhanTichDuLieuJsonServer(String noiDungDuLieu, int viTri, String duoiFile);
}
