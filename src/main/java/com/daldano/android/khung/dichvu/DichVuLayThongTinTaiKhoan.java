/*
 * Builds an account-information request with request kind 1000003. Chained setters append the
 * device language as "&6=" and a customer code as "&1=" straight onto mNoiDungLienLac. A caller
 * may replace the transaction identifier through datDinhDanhGiaoDichMang.
 */
package com.daldano.android.khung.dichvu;

import android.content.Context;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.UngDungDALDANO;

public class DichVuLayThongTinTaiKhoan extends TemplateDichVuBuilder {

    protected static final String LOG_TAG = "DichVuLayThongTinTaiKhoan";

    public static final String DINH_DANH_DICH_VU_LAY_THONG_TIN_TAI_KHOAN = "dinhDanhDichVuLayThongTinTaiKhoan";

    public DichVuLayThongTinTaiKhoan(Context context, NhanKetQuaXuLyGiaoDichMang object) {
        super(context, object);
    }

    public DichVuLayThongTinTaiKhoan(Context context) {
        super(context);
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        // Falls back to the default only when the identifier is null or blank, so one set through
        // datDinhDanhGiaoDichMang survives; "  " counts as unset.
        if (mDinhDanh == null || mDinhDanh.trim().length() == 0) {
            mDinhDanh = DINH_DANH_DICH_VU_LAY_THONG_TIN_TAI_KHOAN;
        }
        mKieuLienLac = 1000003;
    }

    public void datDinhDanhGiaoDichMang(String dinhDanh) {
        mDinhDanh = dinhDanh;
    }

    public DichVuLayThongTinTaiKhoan datNgonNguThietBi() {
        //them tham so ve ngon ngu thiet bi
        mNoiDungLienLac += "&6=" + UngDungDALDANO.mUngDungDALDANO.mThietBi.layNgonNguThietBi();

        return this;
    }

    public DichVuLayThongTinTaiKhoan datKhachHangCanLayThongTin(String maKhachHang) {
        // A null or blank code adds nothing; " KH1 " is trimmed and sent as "&1=KH1".
        if (maKhachHang != null && maKhachHang.trim().length() > 0) {
            //them tham so ve khach hang can lay thong tin
            mNoiDungLienLac += "&1=" + maKhachHang.trim();
        }

        return this;
    }
}
