/*
 * Five-string record; the no-argument constructor starts every field empty, and a static native
 * method returns a list of records from a string and two ints.
 */
package com.daldano.android.khung.noidungso;

import java.util.ArrayList;

public class ItemNoiDungSoThuYeu {
    public String mIdNoiDungSo;
    public String mTenNoiDungSo;
    public String mLoaiNoiDungSo;
    public String mTenFile;
    public String mTenThuMucLuuTru;

    public ItemNoiDungSoThuYeu() {
        mIdNoiDungSo = "";
        mTenNoiDungSo = "";
        mLoaiNoiDungSo = "";
        mTenFile = "";
        mTenThuMucLuuTru = "";
    }

    /**
     * Copies arguments as given, so passing null here undoes the empty-string default.
     */
    public ItemNoiDungSoThuYeu(String idNoiDungSo, String tenNoiDungSo, String loaiNoiDungSo, String tenFile, String tenThuMucLuuTru) {
        mIdNoiDungSo = idNoiDungSo;
        mTenNoiDungSo = tenNoiDungSo;
        mLoaiNoiDungSo = loaiNoiDungSo;
        mTenFile = tenFile;
        mTenThuMucLuuTru = tenThuMucLuuTru;
    }

	public static native ArrayList<ItemNoiDungSoThuYeu> itemNoiDungSoThuYeuPhanTichDuLieuJsonServer(String noiDungDuLieu, int viTri, int soLuong);
}
