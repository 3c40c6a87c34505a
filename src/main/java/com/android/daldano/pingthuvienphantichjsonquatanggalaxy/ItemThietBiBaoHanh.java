/*
 * Holds one device record: seven public strings plus a type from the nested enum, mapped from an
 * int when the record is built. isCheckInfo tells whether the three fields it tests are all
 * present. The static native method builds a list of records from a JSON string and a url. As in
 * ItemNganGonSuKien, equality and hashing use only mThietBiId and ignore letter case.
 */
package com.android.daldano.pingthuvienphantichjsonquatanggalaxy;

import java.util.ArrayList;

public class ItemThietBiBaoHanh {
    /**
     * Each constant carries the int used when records are built: 1 or 2.
     */
    public enum LoaiThietBiBaoHanh {
        THIET_BI_DIEN_THOAI(1), THIET_BI_TI_VI(2);
        private int mValue;

        private LoaiThietBiBaoHanh(int value) {
            this.mValue = value;
        }

        public final int value() {
            return mValue;
        }

        /**
         * Any value other than 1 or 2 falls back to THIET_BI_DIEN_THOAI, so initFromInt(0) and
         * initFromInt(5) both return it and this never yields null.
         */
        public static LoaiThietBiBaoHanh initFromInt(int value) {
            if (value == THIET_BI_DIEN_THOAI.mValue) return THIET_BI_DIEN_THOAI;
            else if (value == THIET_BI_TI_VI.mValue) return THIET_BI_TI_VI;
            return THIET_BI_DIEN_THOAI;
        }
    }

    public String mThietBiId;
    public String mDuongDanAnhThietBi;
    public String mDuongDanHinhAnhTenThietBi;
    public String mThoiDiemBan;
    public String mThoiDiemHetBaoHanh;
    public String mGioHeThong;
    public String mTenModelThietBi;
    public LoaiThietBiBaoHanh mLoaiThietBi;

    public ItemThietBiBaoHanh(String thietBiId,
                              String duongDanAnhThietBi,
                              String duongDanHinhAnhTenThietBi,
                              String thoiDiemBan,
                              String thoiDiemHetBaoHanh,
                              String gioHeThong,
                              String tenModelThietBi,
                              int LoaiThietBi) {
        mThietBiId = thietBiId;
        mDuongDanAnhThietBi = duongDanAnhThietBi;
        mDuongDanHinhAnhTenThietBi = duongDanHinhAnhTenThietBi;
        mThoiDiemBan = thoiDiemBan;
        mThoiDiemHetBaoHanh = thoiDiemHetBaoHanh;
        mGioHeThong = gioHeThong;
        mTenModelThietBi = tenModelThietBi;
        // Goes through initFromInt, so an unknown int still gives a non-null type.
        mLoaiThietBi = LoaiThietBiBaoHanh.initFromInt(LoaiThietBi);
    }

    /**
     * True only when mThietBiId, mThoiDiemHetBaoHanh and mGioHeThong are each non-null and
     * non-empty; the other fields are not looked at.
     */
    public boolean isCheckInfo() {
        return mThietBiId != null
                && mThietBiId.length() != 0
                && mThoiDiemHetBaoHanh != null
                && mThoiDiemHetBaoHanh.length() != 0
                && mGioHeThong != null
                && mGioHeThong.length() != 0;
    }

    public native static ArrayList<ItemThietBiBaoHanh> nativePhanTichJsonDanhSachThietBiBaoHanh(
            String chuoiJson, String url);

    @Override
    public boolean equals (Object object) {
        boolean isSame = false;
        // A null or foreign-typed argument fails instanceof and gives false.
        if (object instanceof ItemThietBiBaoHanh) {
            if (object == this) {
                isSame = true;
            }
            else {
                ItemThietBiBaoHanh itemCompare = (ItemThietBiBaoHanh) object;
                if (this.mThietBiId.equalsIgnoreCase(itemCompare.mThietBiId)) {
                    isSame = true;
                }
            }
        }
        return isSame;
    }

    @Override
    public int hashCode() {
        if (mThietBiId == null) return 0;
        int hash = 0;
        for (int i = 0; i < mThietBiId.length(); i++) {
            // Each char is folded as equalsIgnoreCase compares, so "aB" and "Ab" both hash to
            // 31*97+98 = 3105.
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(mThietBiId.charAt(i)));
        }
        return hash;
    }
}
