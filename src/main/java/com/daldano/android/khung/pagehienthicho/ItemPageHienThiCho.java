/*
 * Two-string record whose fields default to empty strings, with a static native method that
 * returns a list of them from a string and two ints.
 */
package com.daldano.android.khung.pagehienthicho;

import java.util.ArrayList;

public class ItemPageHienThiCho {
    public String mId;
    public String mTen;

    public ItemPageHienThiCho() {
        mId = "";
        mTen = "";
    }

    public ItemPageHienThiCho(String id, String ten) {
        mId = id;
        mTen = ten;
    }

    public static native ArrayList<ItemPageHienThiCho> itemPageHienThiChoPhanTichDuLieuJsonServer(String noiDungDuLieu, int viTri, int soLuong);
}
