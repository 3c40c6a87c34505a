/*
 * An immutable pair of two strings, set once in a constructor; the no-argument form makes both "".
 */
package com.android.daldano.pingthuvienphantichjsonquatanggalaxy;

public class ItemPhongChoPremium {

    public final String mMa;
    public final String mTen;

    public ItemPhongChoPremium() {
        mMa = "";
        mTen = "";
    }

    public ItemPhongChoPremium(String ma, String ten) {
        mMa = ma;
        mTen = ten;
    }
}
