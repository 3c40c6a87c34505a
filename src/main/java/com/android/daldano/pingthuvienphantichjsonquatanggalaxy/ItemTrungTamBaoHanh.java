/*
 * Holds one service centre as nine public strings, with a static native method that builds a list
 * of them from a JSON string, an int and a string.
 */
package com.android.daldano.pingthuvienphantichjsonquatanggalaxy;

import java.util.ArrayList;

public class ItemTrungTamBaoHanh {
    public String mVungMien;
    public String mTen;
    public String mLinkAnhDaiDien;
    public String mDiaChiText;
    public String mSoDienThoai;
    public String mHotline;
    public String mLinkWeb;
    /**
     * These two values are kept as strings, so any caller that needs numbers must parse them
     * itself and handle "" from the default constructor.
     */
    public String mKinhDo;
    public String mViDo;

    /**
     * Sets all nine fields to "", so a default object has no null strings.
     */
    public ItemTrungTamBaoHanh() {
        mVungMien = "";
        mTen = "";
        mLinkAnhDaiDien = "";
        mDiaChiText = "";
        mSoDienThoai = "";
        mHotline = "";
        mLinkWeb = "";
        mKinhDo = "";
        mViDo = "";
    }

    /**
     * Assigns each argument to the field of the same name without checks, so null arguments stay
     * null.
     */
    public ItemTrungTamBaoHanh(String mVungMien,
                               String mTen,
                               String mLinkAnhDaiDien,
                               String mDiaChiText,
                               String mSoDienThoai,
                               String mHotline,
                               String mLinkWeb,
                               String mKinhDo,
                               String mViDo) {
        this.mVungMien = mVungMien;
        this.mTen = mTen;
        this.mLinkAnhDaiDien = mLinkAnhDaiDien;
        this.mDiaChiText = mDiaChiText;
        this.mSoDienThoai = mSoDienThoai;
        this.mHotline = mHotline;
        this.mLinkWeb = mLinkWeb;
        this.mKinhDo = mKinhDo;
        this.mViDo = mViDo;
    }

    public static native ArrayList<ItemTrungTamBaoHanh> phanTichDuLieuJsonItemTrungTamBaoHanh
            (String chuoiJson, int maDienThoai, String timMini);
}
