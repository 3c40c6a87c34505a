package com.daldano.android.khung.dichvu;

import android.content.Context;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.UngDungDALDANO;

/**
 * DỊCH VỤ LẤY TRẠNG THÁI TÀI KHOẢN
 */
public class DichVuLayCauHinhVaTrangThaiTaiKhoan extends TemplateDichVuBuilder {
    /**
     * ĐỊNH DANH DỊCH VỤ LẤY TRẠNG THÁI TÀI KHOẢN
     */
    public static final String DINH_DANH_DICH_VU_LAY_CAU_HINH_VA_TRANG_THAI_TAI_KHOAN = "dinhDanhDichVuLayCauHinhVaTrangThaiTaiKhoan";

    /**
     * CONSTRUCTOR KHÔNG CÓ NHẬN KẾT QUẢ XỬ LÝ GIAO DỊCH MẠNG
     * @param pContext
     */
    public DichVuLayCauHinhVaTrangThaiTaiKhoan(Context pContext) {
        super(pContext);
    }

    /**
     * CONSTRUCTOR CÓ NHẬN KẾT QUẢ XỬ LÝ GIAO DỊCH MẠNG
     * @param pContext
     * @param pNhanKetQuaXuLyGiaoDichMang
     */
    public DichVuLayCauHinhVaTrangThaiTaiKhoan(Context pContext, NhanKetQuaXuLyGiaoDichMang pNhanKetQuaXuLyGiaoDichMang) {
        super(pContext, pNhanKetQuaXuLyGiaoDichMang);
    }

    /**
     * Only imei1 is added on top of the base parameters.
     */
    @Override
    protected void khoiTaoDuLieu() {
        super.khoiTaoDuLieu();

        // A null first IMEI becomes an empty string, so "imei1" is always in the request.
        String imei1 = UngDungDALDANO.mUngDungDALDANO.mThietBi.layIMEI1();
        if (imei1 == null) {
            imei1 = "";
        }

        addParam("imei1", imei1);
    }

    /**
     * KHỞI TẠO ĐỊNH DANH VÀ KIỂU KẾT NỐI CHO DỊCH VỤ
     */
    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        mDinhDanh = DINH_DANH_DICH_VU_LAY_CAU_HINH_VA_TRANG_THAI_TAI_KHOAN;
        // 3000005 is the connection type, and the request uses the same "imei1" key as
        // DichVuKiemTraPhienBanMoi.
        mKieuLienLac = 3000005;
    }
}
