package com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.cauhinhphanmem;

import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhdichvu.ItemCauHinhDichVu;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;

import unnamed.LoaiKhachHang;

/**
 * Customer settings the screens share: the customer's tier, as the server's account-state setting
 * last gave it, the customer's push choice, and phone numbers made dialable.
 */
public final class PhoneNumberFormatter {

    private static final String RMS_KEY_TRANG_THAI_NHAN_PUSH = "rmsKeyTrangThaiNhanPush";

    private PhoneNumberFormatter() {
    }

    /** The customer's tier: Elite, premium or regular (regular until the server has said). */
    public static LoaiKhachHang layLoaiKhachHang() {
        int trangThai = CauHinhPhanMem.layKieuCauHinhTrangThaiTaiKhoan(-1);
        if (trangThai == ItemCauHinhDichVu.TRANG_THAI_TAI_KHOAN_ELITE()) {
            return LoaiKhachHang.PREMIUM_SO_HUU_ELITE;
        } else if (trangThai == ItemCauHinhDichVu.TRANG_THAI_TAI_KHOAN_PREMIUM()) {
            return LoaiKhachHang.PREMIUM_SO_HUU_DIEN_THOAI;
        }
        return LoaiKhachHang.BINH_THUONG;
    }

    /** Keeps the customer's push choice from the account data (1 on). */
    public static void datTrangThaiNhanPush(int trangThai) {
        UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng(RMS_KEY_TRANG_THAI_NHAN_PUSH,
                String.valueOf(trangThai));
    }

    /** The number with only its digits and a leading '+', e.g. "1800 588 889" gives "1800588889". */
    public static String chuanHoaSoDienThoai(String soDienThoai) {
        if (soDienThoai == null) {
            return "";
        }
        String so = soDienThoai.trim();
        return (so.startsWith("+") ? "+" : "") + so.replaceAll("[^0-9]", "");
    }
}
