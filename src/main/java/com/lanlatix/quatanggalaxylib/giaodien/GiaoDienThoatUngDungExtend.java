/*
 * Overrides the exit step to tidy shared state before handing over to the base exit logic. It
 * clears the badge, closes the shared database, and deletes several stored keys from the two
 * storage objects. It then reads a stored setting and, depending on it, clears cached data on a
 * background thread. It always ends by calling super.thoatUngDung().
 */
package com.lanlatix.quatanggalaxylib.giaodien;

import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhphanmem.ItemCauHinhPhanMem;
import com.daldano.android.khung.giaodien.GiaoDienThoatUngDung;
import com.lanlatix.quatanggalaxylib.QuaTangGalaxy;
import com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh.GiaoDienChinhHelper;

import unnamed.CacheHelper;

public class GiaoDienThoatUngDungExtend extends GiaoDienThoatUngDung {
    @Override
    protected void thoatUngDung() {
        // Each cleanup step is wrapped on its own, so an exception from the badge helper does not
        // stop the database close or the rest of the exit.
        try {
            QuaTangGalaxy.badgeHelper.clearBadge();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            QuaTangGalaxy.database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.xoaDuLieuBoNhoRieng(GiaoDienChinhHelper.keyRMSGiaoDienChinh);

        // Xoa gia tri trang thai bat / tat GPS
        UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.xoaDuLieuBoNhoRieng("rmsKeyIntTrangThaiBatCauHInhGPS");

        // Doc cau hinh xoa du lieu khi thoat ung dung
        String ketQuaCauHinh = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsKeyStringCauHinhXoaDuLieuKhiThoatUngDung", String.valueOf(ItemCauHinhPhanMem.TrangThaiCauHinh.TRANG_THAI_TAT));

        // When the lookup returns null, the else branch below clears the cache with no further
        // check; otherwise clearing depends on the parsed state.
        if (ketQuaCauHinh != null) {
            ItemCauHinhPhanMem.TrangThaiCauHinh trangThaiCauHinh = null;

            // The stored text is compared, ignoring case, with each constant's String.valueOf
            // form. Text that matches none of the three leaves trangThaiCauHinh null, so nothing
            // is cleared.
            if (ketQuaCauHinh.equalsIgnoreCase(String.valueOf(ItemCauHinhPhanMem.TrangThaiCauHinh.KHONG_CO_TRANG_THAI))) {
                trangThaiCauHinh = ItemCauHinhPhanMem.TrangThaiCauHinh.KHONG_CO_TRANG_THAI;
            } else if (ketQuaCauHinh.equalsIgnoreCase(String.valueOf(ItemCauHinhPhanMem.TrangThaiCauHinh.TRANG_THAI_BAT))) {
                trangThaiCauHinh = ItemCauHinhPhanMem.TrangThaiCauHinh.TRANG_THAI_BAT;
            } else if (ketQuaCauHinh.equalsIgnoreCase(String.valueOf(ItemCauHinhPhanMem.TrangThaiCauHinh.TRANG_THAI_TAT))) {
                trangThaiCauHinh = ItemCauHinhPhanMem.TrangThaiCauHinh.TRANG_THAI_TAT;
            }

            String tag = "thoatUngDung():" + "TrangThaiCauHinh: " + trangThaiCauHinh;
            final ItemCauHinhPhanMem.TrangThaiCauHinh finalTrangThaiCauHinh = trangThaiCauHinh;

            if (finalTrangThaiCauHinh != null) {
                // Only TRANG_THAI_BAT starts the clear; KHONG_CO_TRANG_THAI and TRANG_THAI_TAT
                // leave cached data in place.
                if (finalTrangThaiCauHinh == ItemCauHinhPhanMem.TrangThaiCauHinh.TRANG_THAI_BAT) {
                    // The clear runs on a new thread so this method does not wait for it, and
                    // super.thoatUngDung() below may run before the clear finishes.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Xoa du lieu tren luong nen
                            CacheHelper.getInstance(UngDungDALDANO.mUngDungDALDANO.getApplicationContext()).xoaDuLieu();
                        }
                    }).start();
                }
            }
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Xoa du lieu tren luong nen
                    CacheHelper.getInstance(UngDungDALDANO.mUngDungDALDANO.getApplicationContext()).xoaDuLieu();
                }
            }).start();
        }

        if (QuaTangGalaxy.badgeHelper != null) {
            QuaTangGalaxy.badgeHelper.clearBadge();
        }

        // Xoa cau hinh dong banner quang cao su kien
        UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.xoaDuLieuBoNhoRieng("keyRMSCauHinhDongBannerQuangCaoSuKien");

        // This call comes last, so every cleanup above has already been started before the base
        // exit logic runs.
        super.thoatUngDung();
    }
}
