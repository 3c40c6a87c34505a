/*
 * Plain data holder for a country's code, name, phone code and city index string.
 */
package com.daldano.android.khung.quanlytaikhoanthietbi.thongtintaikhoan;

public class ItemQuocGia {

    public String sMaQuocGia;
    public String sTenQuocGia;
    public String sMaDienThoaiQuocGia;
    public String sChiSoThanhPho;

    public ItemQuocGia() {

    }
}
