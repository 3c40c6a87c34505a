package com.daldano.android.khung.giaodien;

// Trang thai hien tai cua giao dien
public enum TrangThaiGiaoDien
{
    /**
     * Cac trang thai cua Giao dien lien quan toi qua trinh khoi tao cac doi tuong cua Giao dien (bao gom cac doi tuong
     * modun, doi tuong bang quy, doi tuong chinh inh ...)
     */
    CHUA_KHOI_TAO_GIAO_DIEN,
    /**
     * Reached once the interface objects are created; loading their data is tracked by the next
     * pair of values.
     */
    DA_KHOI_TAO_GIAO_DIEN,

    /**
     * Cac trang thai cua Giao dien lien quan toi qua trinh khoi tao du lieu cac doi tuong cua Giao dien
     */
    CHUA_KHOI_TAO_DU_LIEU,
    DA_KHOI_TAO_DU_LIEU,
}
