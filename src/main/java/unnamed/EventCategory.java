package unnamed;

import com.daldano.android.khung.UngDungDALDANO;
import com.lanlatix.quatanggalaxylib.R;

/**
 * The category of an offer, with the code the server takes (parameter dm) and gives in an offer's
 * category list: 0 all, 1 entertainment, 2 food, 3 beauty, 4 shopping, 5 other gifts, 6 apps, 7 premium.
 */
public enum EventCategory {
    TAT_CA("0"), GIAI_TRI("1"), AM_THUC("2"), LAM_DEP("3"), MUA_SAM("4"), QUA_TANG_KHAC("5"), UNG_DUNG("6"), PREMIUM("7"), KHONG_BIET("");

    private final String mMa;

    EventCategory(String ma) {
        mMa = ma;
    }

    public String getMa() {
        return mMa;
    }

    /** The category of a code; KHONG_BIET for a code none has. */
    public static EventCategory fromCode(String ma) {
        for (EventCategory danhMuc : values()) {
            if (danhMuc != KHONG_BIET && danhMuc.mMa.equals(ma)) {
                return danhMuc;
            }
        }
        return KHONG_BIET;
    }

    /** The name the lists show (array tenDanhMucSuKien, in the order of the values). */
    public String getDisplayName() {
        return UngDungDALDANO.mUngDungDALDANO.getResources().getStringArray(R.array.tenDanhMucSuKien)[ordinal()];
    }
}
