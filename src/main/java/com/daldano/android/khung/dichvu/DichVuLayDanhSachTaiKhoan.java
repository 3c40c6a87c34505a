/*
 * Builds the account list request as type 1000018, appending the device language and the current
 * time to the inherited request content.
 */
package com.daldano.android.khung.dichvu;

import android.content.Context;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.UngDungDALDANO;

/**
 * DỊCH VỤ LẤY DANH SÁCH TÀI KHOẢN
 */
public class DichVuLayDanhSachTaiKhoan extends TemplateDichVuBuilder {

    public DichVuLayDanhSachTaiKhoan(Context context, NhanKetQuaXuLyGiaoDichMang nhanKetQuaXuLyGiaoDichMang) {
        super(context, nhanKetQuaXuLyGiaoDichMang);
    }

    public DichVuLayDanhSachTaiKhoan(Context context) {
        super(context);
    }

    @Override
    protected void khoiTaoDuLieu() {
        super.khoiTaoDuLieu();

        // tgtb takes System.currentTimeMillis(), so requests built at different milliseconds carry
        // different values.
        mNoiDungLienLac += "&nn=" + UngDungDALDANO.mUngDungDALDANO.mThietBi.layNgonNguThietBi() +
                "&tgtb=" + System.currentTimeMillis();
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        // The identifier is written as a literal here rather than kept as a public constant.
        mDinhDanh = "dinhDanhDichVuLayDanhSachTaiKhoan";
        mKieuLienLac = 1000018;
    }
}
