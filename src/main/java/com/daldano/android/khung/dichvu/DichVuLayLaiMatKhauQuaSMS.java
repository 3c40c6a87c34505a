/*
 * Builds an SMS password-recovery request on top of TemplateDichVuBuilder. The overridden hooks
 * add the device language as "nn" and fix the identifier and request kind 1000021. setSoDienThoai
 * adds the phone number as "sdt" and returns this, so calls can be chained.
 */
package com.daldano.android.khung.dichvu;

import android.content.Context;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.UngDungDALDANO;

/**
 * Khoi tao ket noi de lay lai mat khau qua SMS
 *
 */
public class DichVuLayLaiMatKhauQuaSMS extends TemplateDichVuBuilder {
    public static String DINH_DANH_DICH_VU_LAY_LAI_MAT_KHAU_QUA_SMS = "dinhDanhDichVuLayLaiMatKhauQuaSMS";
    public DichVuLayLaiMatKhauQuaSMS(Context context) {
        super(context);
    }

    public DichVuLayLaiMatKhauQuaSMS(Context context, NhanKetQuaXuLyGiaoDichMang object) {
        super(context, object);
    }

    @Override
    protected void khoiTaoDuLieu() {
        super.khoiTaoDuLieu();

        //them tham so ve ngon ngu
        addParam("nn", UngDungDALDANO.mUngDungDALDANO.mThietBi.layNgonNguThietBi());
    }

    public DichVuLayLaiMatKhauQuaSMS setSoDienThoai(String soDienThoai) {
        addParam("sdt", soDienThoai);
        return this;
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        // Unlike DichVuLayThongTinTaiKhoan, this overwrites any identifier that was already set.
        mDinhDanh = DINH_DANH_DICH_VU_LAY_LAI_MAT_KHAU_QUA_SMS;
        mKieuLienLac = 1000021;
    }

}
