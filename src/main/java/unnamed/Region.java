package unnamed;

import com.daldano.android.khung.UngDungDALDANO;
import com.lanlatix.quatanggalaxylib.R;

/**
 * The region an offer list is filtered by, with the code the server takes (parameter kv):
 * 0 the whole country, 1 north, 2 centre, 3 south, 9 elsewhere, gn nearby (with the device's position).
 */
public enum Region {
    TOAN_QUOC("0"), MIEN_BAC("1"), MIEN_TRUNG("2"), MIEN_NAM("3"), KHU_VUC_KHAC("9"), GAN_NHAT("gn"), KHONG_BIET("");

    private final String mMa;

    Region(String ma) {
        mMa = ma;
    }

    public String getMa() {
        return mMa;
    }

    /** The name the lists show (array tenKhuVuc, in the order of the values). */
    public String getDisplayName() {
        return UngDungDALDANO.mUngDungDALDANO.getResources().getStringArray(R.array.tenKhuVuc)[ordinal()];
    }
}
