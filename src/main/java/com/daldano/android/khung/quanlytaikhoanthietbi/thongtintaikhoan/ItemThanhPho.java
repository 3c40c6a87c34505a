/*
 * Plain data holder for a city code, name and district index string.
 */
package com.daldano.android.khung.quanlytaikhoanthietbi.thongtintaikhoan;

public class ItemThanhPho {

    public String sMaThanhPho;
    public String sTenThanhPho;
    public String sChiSoQuanHuyen;

    public ItemThanhPho() {

    }
}
