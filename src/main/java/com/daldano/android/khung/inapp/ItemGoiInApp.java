/*
 * Three-string record with no default constructor; its static native method returns a single
 * record rather than a list, taking a string, two ints and two strings.
 */
package com.daldano.android.khung.inapp;

public class ItemGoiInApp {
    public String mIdCho;
    public String mGiaTienQuan;
    public String mGiaTienCho;

    public ItemGoiInApp (String idCho, String giaTienQuan, String giaTienCho) {
        mIdCho = idCho;
        mGiaTienQuan = giaTienQuan;
        mGiaTienCho = giaTienCho;
    }

    public static native ItemGoiInApp itemGoiInAppPhanTichDuLieuJsonServer(String noiDungDuLieu, int viTri, String idCho, String giaTienQuan, int soLuong);
}
