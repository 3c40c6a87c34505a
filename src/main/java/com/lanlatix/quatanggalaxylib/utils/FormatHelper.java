package com.lanlatix.quatanggalaxylib.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * How the lists show numbers, dates and codes, and the paging of a list: a listener told when the
 * list has been scrolled down to its last row.
 */
public final class FormatHelper {

    /** The server's UTC times, e.g. "20160804153000". */
    private static final String MAU_UTC = "yyyyMMddHHmmss";
    private static final String MAU_NGAY = "dd/MM/yyyy";
    private static final String MAU_NGAY_GIO = "HH:mm dd/MM/yyyy";

    /** Told when the last row of a list has scrolled into view, to load the next page. */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible(RecyclerView recyclerView);
    }

    private FormatHelper() {
    }

    public static void setOnLastItemVisibleListener(RecyclerView recyclerView, final OnLastItemVisibleListener listener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
                if (dy > 0 && layoutManager instanceof LinearLayoutManager && rv.getAdapter() != null
                        && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= rv.getAdapter().getItemCount() - 1) {
                    listener.onLastItemVisible(rv);
                }
            }
        });
    }

    /** A count with the locale's thousands separators, e.g. 12345 gives "12,345" or "12.345". */
    public static String format(int soLuong) {
        return NumberFormat.getIntegerInstance().format(soLuong);
    }

    /** A count the server sends as text; "0" for none or for text that is not a number. */
    public static String formatCount(String soLuong) {
        try {
            return format(Integer.parseInt(soLuong.trim()));
        } catch (RuntimeException e) {
            return format(0);
        }
    }

    /** A server UTC time as a local time and date ("HH:mm dd/MM/yyyy"); "" when there is none. */
    public static String formatDate(String utc) {
        Date thoiDiem = docUtc(utc);
        return thoiDiem == null ? "" : new SimpleDateFormat(MAU_NGAY_GIO, Locale.getDefault()).format(thoiDiem);
    }

    /** A date in the given pattern after its label, e.g. "Hết hạn bảo hành 04/08/2017"; "" when it does not parse. */
    public static String formatDate(String ngay, String mau, String nhan) {
        try {
            Date thoiDiem = new SimpleDateFormat(mau, Locale.US).parse(ngay);
            return nhan + " " + new SimpleDateFormat(MAU_NGAY, Locale.getDefault()).format(thoiDiem);
        } catch (ParseException | RuntimeException e) {
            return "";
        }
    }

    /** An event's end, a server UTC time, as a local date ("dd/MM/yyyy"); "" when there is none. */
    public static String formatEndDate(String utc) {
        Date thoiDiem = docUtc(utc);
        return thoiDiem == null ? "" : new SimpleDateFormat(MAU_NGAY, Locale.getDefault()).format(thoiDiem);
    }

    /** A generated code in groups of four, easier to read out: "ABCD1234EF" gives "ABCD 1234 EF". */
    public static String formatMaCode(String maCode) {
        if (maCode == null) {
            return "";
        }
        StringBuilder ketQua = new StringBuilder();
        for (int i = 0; i < maCode.length(); i += 4) {
            if (i > 0) {
                ketQua.append(' ');
            }
            ketQua.append(maCode, i, Math.min(maCode.length(), i + 4));
        }
        return ketQua.toString();
    }

    private static Date docUtc(String utc) {
        if (utc == null || utc.trim().isEmpty()) {
            return null;
        }
        SimpleDateFormat dinhDang = new SimpleDateFormat(MAU_UTC, Locale.US);
        dinhDang.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return dinhDang.parse(utc.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
