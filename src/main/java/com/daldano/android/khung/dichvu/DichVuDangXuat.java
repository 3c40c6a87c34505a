/*
 * Builds the logout request. The builder sets the identifier and type 1000002 and, after the base
 * initialisation, adds the device language under key 6 through addParam.
 */
package com.daldano.android.khung.dichvu;

import android.content.Context;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.UngDungDALDANO;

/**
 * DỊCH VỤ ĐĂNG XUẤT
 */
public class DichVuDangXuat extends TemplateDichVuBuilder {
    /**
     * ĐỊNH DANH DỊCH VỤ ĐĂNG XUẤT
     */
    public static String DINH_DANH_DICH_VU_DANG_XUAT = "dinhDanhDichVuDangXuat";

    /**
     * CONSTRUCTOR
     * @param context
     */
    public DichVuDangXuat(Context context) {
        super(context);
    }

    /**
     * CONSTRUCTOR
     * @param context
     * @param iNhanKetQuaXuLyGiaoDichMang
     */
    public DichVuDangXuat(Context context, NhanKetQuaXuLyGiaoDichMang iNhanKetQuaXuLyGiaoDichMang) {
        super(context, iNhanKetQuaXuLyGiaoDichMang);
    }

    @Override
    protected void khoiTaoDuLieu() {
        super.khoiTaoDuLieu();

        addParam("6", UngDungDALDANO.mUngDungDALDANO.mThietBi.layNgonNguThietBi());
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        // DINH_DANH_DICH_VU_DANG_XUAT is a non-final static field, so the request carries whatever
        // value it holds when this runs.
        mDinhDanh = DINH_DANH_DICH_VU_DANG_XUAT;
        mKieuLienLac = 1000002;
    }
}
