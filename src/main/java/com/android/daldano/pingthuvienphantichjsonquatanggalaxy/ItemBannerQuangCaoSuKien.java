/*
 * Adds a kind code to the shared banner fields; native calls supply the kind values and parse
 * server JSON, with a language code, into banner lists.
 */
package com.android.daldano.pingthuvienphantichjsonquatanggalaxy;

import java.util.ArrayList;

public class ItemBannerQuangCaoSuKien extends ItemBanner {

    /**
     * Starts at -1; the no-argument constructor leaves it there.
     */
    public int mKieu = -1;

    public ItemBannerQuangCaoSuKien() {
    }

    public ItemBannerQuangCaoSuKien(String sSuKienId, String sLinkAnh, int iThoiGianHienThi, String sTenSuKien, int iKieu) {
        mSuKienId = sSuKienId;
        mLinkAnh = sLinkAnh;
        mThoiGianHienThi = iThoiGianHienThi;
        mTenSuKien = sTenSuKien;
        mKieu = iKieu;
    }

    /**
     * Kind codes come from native calls, so compare mKieu against their results.
     */
    public static native int KIEU_BANNER_PREMIUM();
    public static native int KIEU_BANNER_ELITE();

    public static native ArrayList<ItemBannerQuangCaoSuKien> itemBannerQuangCaoSuKienPhanTichDuLieuJsonServer(String sDataJson, String maNgonNgu);
}
