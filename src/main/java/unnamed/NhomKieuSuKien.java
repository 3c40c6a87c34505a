package unnamed;

/** Which offers a list shows and in what order (server parameter nhom): 1 newest, 2 most taken, 3 premium offers. */
public enum NhomKieuSuKien {
    UU_DAI_MOI_NHAT(1), UU_DAI_MUA_NHIEU_NHAT(2), UU_DAI_PREMIUM(3);

    private final int mMa;

    NhomKieuSuKien(int ma) {
        mMa = ma;
    }

    public int getMa() {
        return mMa;
    }

    /** The group of a code; UU_DAI_MOI_NHAT for a code none has. */
    public static NhomKieuSuKien fromValue(int ma) {
        for (NhomKieuSuKien nhom : values()) {
            if (nhom.mMa == ma) {
                return nhom;
            }
        }
        return UU_DAI_MOI_NHAT;
    }
}
