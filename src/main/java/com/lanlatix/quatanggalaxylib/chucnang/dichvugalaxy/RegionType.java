package com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy;

/** The three regions the service-centre list is split into, with the code the server knows them by. */
public enum RegionType {
    MIEN_BAC(1),
    MIEN_TRUNG(2),
    MIEN_NAM(3);

    private final int mMa;

    RegionType(int ma) {
        mMa = ma;
    }

    public int layMa() {
        return mMa;
    }
}
