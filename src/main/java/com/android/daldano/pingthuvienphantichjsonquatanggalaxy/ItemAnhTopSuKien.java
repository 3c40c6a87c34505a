/*
 * Pairs an image URL with an event id; a native parser builds lists of these from server JSON,
 * filtered by event kind, language and region codes.
 */
package com.android.daldano.pingthuvienphantichjsonquatanggalaxy;

import java.util.ArrayList;

public class ItemAnhTopSuKien {
    /**
     * Link url ảnh đại diện
     */
    public String mUrlAnhDaiDien = "";

    public String mIDSuKien = "";

    public ItemAnhTopSuKien() {

    }

    public ItemAnhTopSuKien(String sUrlAnhDaiDien, String sIDSuKien) {
        mUrlAnhDaiDien = sUrlAnhDaiDien;
        mIDSuKien = sIDSuKien;
    }

    /**
     * Native method, so it needs the library loaded first.
     */
    public static native ArrayList<ItemAnhTopSuKien> itemAnhTopSuKienPhanTichDuLieuJsonServer(String sDataJson, int iKieuSuKien, String maNgonNgu, String maKhuVuc, int typeationId);
}
