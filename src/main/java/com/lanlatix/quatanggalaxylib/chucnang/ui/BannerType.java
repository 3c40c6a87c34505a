package com.lanlatix.quatanggalaxylib.chucnang.ui;

/**
 * What a banner strip shows, with the identifier its results come back under: the hot banners
 * (static feed), the event ads of the home page (position 1) and those among the offers (position 2).
 */
public enum BannerType {
    HOT_BANNER("dinhDanhLayDanhSachHotBanner"),
    BANNER_QUANG_CAO_SU_KIEN_TAI_TRANG_CHU("dinhDanhLayDanhSachBannerQuangCaoSuKien"),
    BANNER_QUANG_CAO_SU_KIEN_TRONG_PHAN_OFFERS("dinhDanhLayDanhSachBannerQuangCaoSuKienTrongPhanOffers");

    private final String mIdentifier;

    BannerType(String identifier) {
        mIdentifier = identifier;
    }

    public String getIdentifier() {
        return mIdentifier;
    }
}
