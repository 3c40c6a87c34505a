package unnamed;

/** What earned the customer points (DichVuTichDiem); the server gives them once per event and kind. */
public enum KieuTichDiem {
    SHARE_FACEBOOK(1);

    private final int mMa;

    KieuTichDiem(int ma) {
        mMa = ma;
    }

    public int getMa() {
        return mMa;
    }
}
