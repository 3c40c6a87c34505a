/*
 * An immutable record of five strings, built once through a constructor and never changed
 * afterwards. The no-argument constructor makes every field "", while the static native method
 * builds a single record from a JSON string and a url.
 */
package com.android.daldano.pingthuvienphantichjsonquatanggalaxy;

public class ItemTheCaoTraoThuong {
    public final String mMaTheCao;
    public final String mSerial;
    public final String mThongBao;
    public final String mNhaCungCap;
    public final String mThoiDiemHetHan;
    public ItemTheCaoTraoThuong() {
        mMaTheCao = "";
        mSerial = "";
        mThongBao = "";
        mNhaCungCap = "";
        mThoiDiemHetHan = "";
    }
    public ItemTheCaoTraoThuong(String maTheCao, String serial, String thongBao, String nhaCungCap, String thoiDiemHetHan) {
        mMaTheCao = maTheCao;
        mSerial = serial;
        mThongBao = thongBao;
        mNhaCungCap = nhaCungCap;
        mThoiDiemHetHan = thoiDiemHetHan;
    }

    public native static ItemTheCaoTraoThuong itemTheCaoTraoThuongPhanTichJson(String chuoiJson, String url);
}
