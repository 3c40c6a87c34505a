/*
 * Holds one highlighted event as four public fields, and declares a static native method that
 * builds a list of them from a JSON string, an int and a string.
 */
package com.android.daldano.pingthuvienphantichjsonquatanggalaxy;

import java.util.ArrayList;

public class ItemSuKienNoiBat {
    public String mIdSuKien = null;
    /**
     * Starts at 1 in every constructor path; only the four-argument constructor can change it.
     */
    public int mKieuHienThi = 1;
    public String mLinkAnhBanner = null;
    public String mTenSuKien = null;

    /**
     * Replaces the null initial values with "", so a default object has no null strings.
     */
    public ItemSuKienNoiBat() {
        mIdSuKien = "";
        mLinkAnhBanner = "";
        mTenSuKien = "";
    }

    public ItemSuKienNoiBat(String id, int kieuHienThi, String linkAnhBanner, String tenSuKien) {
        mIdSuKien = id;
        mKieuHienThi = kieuHienThi;
        mLinkAnhBanner = linkAnhBanner;
        mTenSuKien = tenSuKien;
    }

    public native static ArrayList<ItemSuKienNoiBat> nativePhanTichDanhSachSuKienNoiBatJsonServer(
            String chuoiJson,
            int maDienThoai,
            String timMini);
}
