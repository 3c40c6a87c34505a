package unnamed;

import android.content.Intent;

import com.daldano.android.khung.UngDungDALDANO;

/** The new-offers count on the screens' action bars: lamMoi() has every listening screen show it again. */
public final class BadgeTinMoi {

    public static final String ACTION_NHAN_TIN_MOI = "com.lanlatix.quatanggalaxylib.action.nhantinmoi";

    private BadgeTinMoi() {
    }

    public static void lamMoi() {
        UngDungDALDANO.mUngDungDALDANO.sendBroadcast(new Intent(ACTION_NHAN_TIN_MOI));
    }
}
