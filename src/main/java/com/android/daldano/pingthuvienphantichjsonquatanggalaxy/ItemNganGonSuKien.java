/*
 * Holds one summary record of an event as public fields, filled either through the full
 * constructor or left at the empty defaults of the no-argument one. The two address lists always
 * start empty and grow only through themDiaChi and themDiaChiNhaHang. The static native method
 * builds a list of these records from a JSON string. Equality and hashing depend only on
 * sSuKienID, ignoring letter case, so two records with the same ID in different case count as one
 * in sets and maps.
 */
package com.android.daldano.pingthuvienphantichjsonquatanggalaxy;

import java.util.ArrayList;

public class ItemNganGonSuKien {

    public String sSuKienID;
    public String mTenSuKien;
    public String mGiaTienGiam;
    public String mUTCThoiDiemHetHan;
    public String mSoLuongTongDanhGia;
    public String mTrungBinhDanhGia;
    public String mSoLuongLike;
    public String sUrlImage;
    public String sTenNhaHang;
    public ArrayList<String> sDiaChiNganGon;
    public ArrayList<ItemDiaChiNhaHang> mDanhSachDiaChiNhaHang;
    public String sThoiDiemHetHan;
    public int sSoPhanTramGiamGia;
    public int mChiTietKieuSuKien;

    /**
     * Copies every argument into its field as given, with no checks, and gives both lists fresh
     * empty instances, so they are never shared with a caller.
     */
    public ItemNganGonSuKien(String idSuKien,
                             String hinhAnhUrl,
                             String tenNhaHang,
                             String thoiDiemHetHan,
                             int soPhanTramGiamGia,
                             String tenSuKien,
                             String giaTienGiam,
                             String UTCThoiDiemHetHan,
                             String totalReview,
                             String avgReview,
                             String totalFavorite,
                             int chiTietKieuSuKien) {
        sSuKienID = idSuKien;
        sUrlImage = hinhAnhUrl;
        sTenNhaHang = tenNhaHang;
        sThoiDiemHetHan = thoiDiemHetHan;
        sSoPhanTramGiamGia = soPhanTramGiamGia;
        sDiaChiNganGon = new ArrayList<>();
        mTenSuKien = tenSuKien;
        mGiaTienGiam = giaTienGiam;
        mUTCThoiDiemHetHan = UTCThoiDiemHetHan;
        mSoLuongTongDanhGia = totalReview;
        mTrungBinhDanhGia = avgReview;
        mSoLuongLike = totalFavorite;
        mChiTietKieuSuKien = chiTietKieuSuKien;
        mDanhSachDiaChiNhaHang = new ArrayList<>();
    }


    /**
     * Sets every String field to "" and mChiTietKieuSuKien to -1, so a default record has no null
     * fields and can be told apart from one built with a real type value.
     */
    public ItemNganGonSuKien() {
        sSuKienID = "";
        mTenSuKien = "";
        sUrlImage = "";
        sTenNhaHang = "";
        sDiaChiNganGon = new ArrayList<>();
        sThoiDiemHetHan = "";
        sSoPhanTramGiamGia = 0;
        mTenSuKien = "";
        mGiaTienGiam = "";
        mUTCThoiDiemHetHan = "";
        mSoLuongTongDanhGia = "";
        mTrungBinhDanhGia = "";
        mSoLuongLike = "";
        mChiTietKieuSuKien = -1;
        mDanhSachDiaChiNhaHang = new ArrayList<>();
    }

    public void themDiaChi(String diaChi) {
        sDiaChiNganGon.add(diaChi);
    }

    /**
     * Wraps the three parts in a new ItemDiaChiNhaHang whose first and last constructor arguments
     * are "", then appends it; repeated calls add duplicates.
     */
    public void themDiaChiNhaHang(String duongPho, String qhuyen, String ttinh) {
        ItemDiaChiNhaHang itemDiaChiNhaHang = new ItemDiaChiNhaHang("", duongPho, qhuyen, ttinh, "");
        mDanhSachDiaChiNhaHang.add(itemDiaChiNhaHang);
    }

    /**
     * The list and its contents are produced by native code; nothing on the Java side checks or
     * changes them.
     */
    public static native ArrayList<ItemNganGonSuKien> itemSuKienNganGonPhanTichDuLieuJsonServer
            (String chuoiJson, int maDienThoai, String timMini, String user_id, int MoKhoa);

    @Override
    public boolean equals (Object object) {
        boolean isSame = false;
        // instanceof is false for null and for other types, so those cases return false.
        if (object instanceof ItemNganGonSuKien) {
            if (object == this) {
                isSame = true;
            }
            else {
                ItemNganGonSuKien itemCompare = (ItemNganGonSuKien) object;
                if (this.sSuKienID.equalsIgnoreCase(itemCompare.sSuKienID)) {
                    isSame = true;
                }
            }
        }
        return isSame;
    }

    /**
     * Matches equals: IDs that differ only in letter case give the same hash.
     */
    @Override
    public int hashCode() {
        if (sSuKienID == null) {
            return 0;
        }
        int hash = 0;
        for (int i = 0; i < sSuKienID.length(); i++) {
            // Folding each char through upper and then lower case follows equalsIgnoreCase; for
            // "aB" the loop gives 31*97+98 = 3105, the same as for "Ab".
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(sSuKienID.charAt(i)));
        }
        return hash;
    }
}
