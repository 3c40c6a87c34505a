package com.lanlatix.quatanggalaxylib.taikhoan;

import com.daldano.android.khung.UngDungDALDANO;

import stubs.account.AccountSignIn;

/**
 * The device maker's account app, which logging in and getting a code ask for: whether the device
 * has it and in a version the app supports. Its sign-in goes through the stand-in (AccountSignIn).
 */
public final class SamSungAccountHelper {

    /** The oldest account app version the login supports. */
    public static final String PHIEN_BAN_TOI_THIEU = "1.3.070";

    private SamSungAccountHelper() {
    }

    /** The installed account app's version, "" when the device has none. */
    public static String layPhienBanSamSungAccount() {
        String phienBan = AccountSignIn.getInstalledVersion(UngDungDALDANO.mUngDungDALDANO);
        return phienBan == null ? "" : phienBan;
    }

    /** -1: the device has no account app; 0: its version is older than PHIEN_BAN_TOI_THIEU; 1: it is usable. */
    public static int kiemTraPhienBanSamSungAccount() {
        String phienBan = layPhienBanSamSungAccount();
        if (phienBan.length() == 0) {
            return -1;
        }
        return soSanhPhienBan(phienBan, PHIEN_BAN_TOI_THIEU) < 0 ? 0 : 1;
    }

    /** Compares dotted versions part by part as numbers ("1.3.070" < "1.10"); a part without digits counts as 0. */
    private static int soSanhPhienBan(String a, String b) {
        String[] phanA = a.split("\\.");
        String[] phanB = b.split("\\.");
        for (int i = 0; i < Math.max(phanA.length, phanB.length); i++) {
            long soA = i < phanA.length ? laySo(phanA[i]) : 0;
            long soB = i < phanB.length ? laySo(phanB[i]) : 0;
            if (soA != soB) {
                return soA < soB ? -1 : 1;
            }
        }
        return 0;
    }

    private static long laySo(String phan) {
        String chuSo = phan.replaceAll("\\D", "");
        return chuSo.isEmpty() ? 0 : Long.parseLong(chuSo.length() > 18 ? chuSo.substring(0, 18) : chuSo);
    }
}
