package unnamed;

/** Whether a list holds every offer or only the signed-in user's favourites (server parameter ttsh 1). */
public enum OwnershipStatus {
    TAT_CA(0), DA_ADD_FAVOURITE(1);

    private final int mMa;

    OwnershipStatus(int ma) {
        mMa = ma;
    }

    public int getMa() {
        return mMa;
    }
}
