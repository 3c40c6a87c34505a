/*
 * Plain data holder for a district code and name.
 */
package com.daldano.android.khung.quanlytaikhoanthietbi.thongtintaikhoan;

public class ItemQuanHuyen {

    public String sMaQuanHuyen;
    public String sTenQuanHuyen;

    public ItemQuanHuyen() {

    }
}
