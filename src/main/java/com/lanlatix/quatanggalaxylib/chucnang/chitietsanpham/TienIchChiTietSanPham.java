package com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Helpers of the offer detail screen: the id of its intro video, a local date for the texts, the
 * rounded picture of an ended event.
 */
public final class TienIchChiTietSanPham {

    private TienIchChiTietSanPham() {
    }

    /**
     * The YouTube id of a video link ("https://www.youtube.com/watch?v=ID", "https://youtu.be/ID",
     * ".../embed/ID") or a bare id; "" when there is no link.
     */
    public static String layYoutubeId(String link) {
        if (link == null || link.trim().isEmpty()) {
            return "";
        }
        Uri uri = Uri.parse(link.trim());
        if (uri.getHost() == null) {
            return link.trim();
        }
        String v = uri.getQueryParameter("v");
        if (v != null) {
            return v;
        }
        String last = uri.getLastPathSegment();
        return last == null ? "" : last;
    }

    /** A local time "yyyyMMddHHmmss" (ThietBi's converted UTC) as "dd/MM/yyyy"; the input when it does not parse. */
    public static String dinhDangNgay(String ngayGio) {
        try {
            return new SimpleDateFormat("dd/MM/yyyy", Locale.US)
                    .format(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(ngayGio));
        } catch (ParseException | RuntimeException e) {
            return ngayGio;
        }
    }

    /** A copy of the picture with its corners rounded to the radius (pixels); null for none. */
    public static Bitmap boTronGoc(Bitmap anh, float banKinh) {
        if (anh == null) {
            return null;
        }
        Bitmap ketQua = Bitmap.createBitmap(anh.getWidth(), anh.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(anh, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(ketQua).drawRoundRect(new RectF(0, 0, anh.getWidth(), anh.getHeight()), banKinh, banKinh, paint);
        return ketQua;
    }
}
