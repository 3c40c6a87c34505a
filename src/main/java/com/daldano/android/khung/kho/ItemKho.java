/*
 * Two-string record whose no-argument constructor starts both fields empty; a static native method
 * returns a list of them from a string and two ints.
 */
package com.daldano.android.khung.kho;

import java.util.ArrayList;

public class ItemKho {
    public String mMaKho;
    public String mTenKho;

    public ItemKho() {
        mMaKho = "";
        mTenKho = "";
    }

    public ItemKho(String maKho, String tenKho) {
        mMaKho = maKho;
        mTenKho = tenKho;
    }

    public static native ArrayList<ItemKho> itemKhoPhanTichDuLieuJsonServer(String noiDungDuLieu, int viTri, int soLuong);
}
