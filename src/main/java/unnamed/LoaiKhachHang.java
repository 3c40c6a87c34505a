package unnamed;

/**
 * The customer tier that premium offers are open to (server parameter lkh, a level: an offer of level n is
 * open to levels n and up): a regular customer 0, owners of a premium phone, a premium TV or both 2, Elite
 * members 3.
 */
public enum LoaiKhachHang {
    BINH_THUONG(0), PREMIUM_SO_HUU_DIEN_THOAI(2), PREMIUM_SO_HUU_TIVI(2), PREMIUM_SO_HUU_DIEN_THOAI_TIVI(2), PREMIUM_SO_HUU_ELITE(3);

    private final int mMaLoai;

    LoaiKhachHang(int maLoai) {
        mMaLoai = maLoai;
    }

    public int getMaLoai() {
        return mMaLoai;
    }
}
