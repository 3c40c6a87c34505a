package com.daldano.android.khung.dichvu;

import android.content.Context;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;

/**
 * Sử dụng cho đăng ký tài khoản thông qua mạng xã hội
 */

public class DichVuTaoTaiKhoanThongQuaMangXaHoi extends DichVuTaoTaiKhoan {

    public static final String DICH_VU_TAO_TAI_KHOAN_THONG_QUA_MANG_XA_HOI = "dichVuTaoTaiKhoanThongQuaMangXaHoi";

    //<editor-fold desc="Constructors">

    public DichVuTaoTaiKhoanThongQuaMangXaHoi(Context context, NhanKetQuaXuLyGiaoDichMang nhanKetQuaXuLyGiaoDichMang) {
        super(context, nhanKetQuaXuLyGiaoDichMang);
    }

    //</editor-fold>

    //<editor-fold desc="Overrides">

    @Override
    public DichVuTaoTaiKhoanThongQuaMangXaHoi setKieuTaoTaiKhoan(int typehoisochua) {
        // The return type is narrowed so chaining keeps access to setChuoiXacThuc.
        mNoiDungLienLac += "&2=" + typehoisochua;//Kieu tao tai khoan

        return this;
    }

    public DichVuTaoTaiKhoanThongQuaMangXaHoi setChuoiXacThuc(String token) {
        mNoiDungLienLac += "&3=" + token;//IOS/Android token

        return this;
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        // The identifier is always replaced, unlike the parent, which fills it only when empty.
        // The type is 8000001.
        mDinhDanh = DICH_VU_TAO_TAI_KHOAN_THONG_QUA_MANG_XA_HOI;
        mKieuLienLac = 8000001;
    }

    //</editor-fold>
}
