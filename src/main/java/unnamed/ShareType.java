package unnamed;

/** The kinds of share that earn points, with the code the server knows them by. */
public enum ShareType {
    SHARE_FACEBOOK("3");

    private final String mMa;

    ShareType(String ma) {
        mMa = ma;
    }

    public String layMa() {
        return mMa;
    }
}
