package com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham;

import com.daldano.android.khung.UngDungDALDANO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The times of the offer detail: the server's UTC times ("yyyyMMddHHmmss"), whether they have come,
 * a code lifetime as text, and the expiry of the customer's codes of an event, stored on the device
 * under the event id with the codes it holds (a new code list has no stored expiry yet).
 */
public final class ThoiGianUtils {

    private static final String MAU_UTC = "yyyyMMddHHmmss";
    private static final String KHOA_HET_HAN = "keyThoiDiemHetHanMaCode_";

    private ThoiGianUtils() {
    }

    /** Now, in milliseconds since 1970 (UTC). */
    public static long getCurrentUtcTime() {
        return System.currentTimeMillis();
    }

    /** A server UTC time in milliseconds; -1 when there is none or it does not parse. */
    private static long docUtc(String utc) {
        if (utc == null || utc.trim().isEmpty()) {
            return -1;
        }
        SimpleDateFormat dinhDang = new SimpleDateFormat(MAU_UTC, Locale.US);
        dinhDang.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return dinhDang.parse(utc.trim()).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /** Whether the server UTC time has passed (an event's end); false when there is none. */
    public static boolean hasPassed(String utc) {
        long thoiDiem = docUtc(utc);
        return thoiDiem >= 0 && thoiDiem < getCurrentUtcTime();
    }

    /** Whether the server UTC time is still to come (an event's start); false when there is none. */
    public static boolean isBefore(String utc) {
        return docUtc(utc) > getCurrentUtcTime();
    }

    /** A lifetime in seconds as "hh:mm:ss", hours counted on past a day ("49:00:00"). */
    public static String formatDuration(long giay) {
        giay = Math.max(0, giay);
        return String.format(Locale.US, "%02d:%02d:%02d", giay / 3600, giay % 3600 / 60, giay % 60);
    }

    /** The stored expiry (milliseconds, UTC) of the event's codes; -1 when none is stored for these codes. */
    public static long getExpireTime(String suKienId, String maCodes) {
        String luu = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.layDuLieuBoNhoRieng(KHOA_HET_HAN + suKienId, "");
        int ngan = luu.indexOf('|');
        if (ngan < 0 || !luu.substring(ngan + 1).equals(maCodes)) {
            return -1;
        }
        return Long.parseLong(luu.substring(0, ngan));
    }

    private static void luu(long hetHan, String suKienId, String maCodes) {
        UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.luuDuLieuBoNhoRieng(KHOA_HET_HAN + suKienId,
                Math.max(0, hetHan) + "|" + maCodes);
    }

    /** The codes expire when the event ends (a draw's codes). */
    public static void saveExpireTimeByEndDate(String utcKetThuc, String suKienId, String maCodes) {
        luu(docUtc(utcKetThuc), suKienId, maCodes);
    }

    /** The codes expire a lifetime (seconds) after they were taken (a server UTC time), or after now when that is not known. */
    public static void saveExpireTimeByLifetime(long thoiGianTonTai, String utcLayMa, String suKienId, String maCodes) {
        long tu = docUtc(utcLayMa);
        luu((tu < 0 ? getCurrentUtcTime() : tu) + thoiGianTonTai * 1000, suKienId, maCodes);
    }

    public static void clearExpireTime(String suKienId) {
        UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.xoaDuLieuBoNhoRieng(KHOA_HET_HAN + suKienId);
    }
}
