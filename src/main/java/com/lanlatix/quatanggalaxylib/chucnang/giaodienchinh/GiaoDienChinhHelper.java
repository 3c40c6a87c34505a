package com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh;

import android.view.View;
import android.widget.ImageView;

import com.daldano.android.khung.UngDungDALDANO;

import unnamed.EventCategory;
import unnamed.Region;

/**
 * State of the main screen that outlives it: the offer category shown (for the life of the
 * process) and the region picked, kept in the app's private store under keyRMSGiaoDienChinh, which
 * the exit screen removes; the keys of the stored banner replies; the header's avatar motion.
 */
public class GiaoDienChinhHelper {

    public static final String keyRMSGiaoDienChinh = "keyRMSGiaoDienChinh";
    /** Prefix of the keys holding when a banner position was last fetched. */
    public static final String LUU_THOI_DIEM_LAY_DU_LIEU = "keyRMSThoiDiemLayDuLieuBanner";
    /** Prefix of the keys holding a banner position's last reply. */
    public static final String LUU_DU_LIEU_BANNER = "keyRMSDuLieuBanner";

    private static EventCategory sNhomDanhMucSuKien = null;

    public static EventCategory getSelectedCategoryOr(EventCategory macDinh) {
        return sNhomDanhMucSuKien == null ? macDinh : sNhomDanhMucSuKien;
    }

    public static void luuNhomDanhMucSuKien(EventCategory nhomDanhMuc) {
        sNhomDanhMucSuKien = nhomDanhMuc;
    }

    public static Region getSelectedRegionOr(Region macDinh) {
        String ten = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.layDuLieuBoNhoRieng(keyRMSGiaoDienChinh, "");
        for (Region khuVuc : Region.values()) {
            if (khuVuc.name().equals(ten)) {
                return khuVuc;
            }
        }
        return macDinh;
    }

    public static void luuKhuVuc(Region khuVuc) {
        UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.luuDuLieuBoNhoRieng(keyRMSGiaoDienChinh, khuVuc.name());
    }

    /** The screen's width in pixels, which the recommendation requests send. */
    public static String layCauHinhGiaoDien() {
        return String.valueOf((int) UngDungDALDANO.mUngDungDALDANO.mThietBi.mDoRongManHinhTheoPixel);
    }

    public static float clamp(float giaTri, float nhoNhat, float lonNhat) {
        return Math.max(nhoNhat, Math.min(lonNhat, giaTri));
    }

    /**
     * Moves the header's avatar sideways toward the account view and scales it to that view's
     * size, by tiLe from 0 (in place) to 1 (over the account view).
     */
    public static void moveAvatar(ImageView anhDaiDien, View viewDich, float tiLe) {
        if (anhDaiDien == null || viewDich == null || anhDaiDien.getWidth() == 0) {
            return;
        }
        int[] viTriAnh = new int[2];
        int[] viTriDich = new int[2];
        anhDaiDien.getLocationOnScreen(viTriAnh);
        viewDich.getLocationOnScreen(viTriDich);
        float khoangCach = viTriDich[0] + viewDich.getWidth() / 2f
                - (viTriAnh[0] - anhDaiDien.getTranslationX() + anhDaiDien.getWidth() / 2f);
        anhDaiDien.setTranslationX(khoangCach * tiLe);
        float tyLe = 1 + tiLe * ((float) viewDich.getWidth() / anhDaiDien.getWidth() - 1);
        anhDaiDien.setScaleX(tyLe);
        anhDaiDien.setScaleY(tyLe);
    }
}
