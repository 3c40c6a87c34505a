package com.daldano.android.khung.dichvu;

import android.content.Context;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;

/**
 * DỊCH VỤ NHẬN DIỆN KHÁCH HÀNG QUA MẠNG MOBILE
 */
public class DichVuDetectKhachHangQuaMangMobile extends TemplateDichVuBuilder{
    /**
     * ĐỊNH DANH DỊCH VỤ NHẬN DIỆN KHÁCH HÀNG QUA MẠNG MOBILE
     */
    public static final String DINH_DANH_DICH_VU_DETECT_KHACH_HANG_QUA_MANG_MOBILE = "dinhDanhDichVuDetectKhachHangQuaMangMobile";

    /**
     * CONSTRUCTOR KHÔNG CÓ NHẬN KẾT QUẢ XỬ LÝ GIAO DỊCH MẠNG
     * @param context
     */
    public DichVuDetectKhachHangQuaMangMobile(Context context) {
        super(context);
    }

    /**
     * CONSTRUCTOR CÓ NHẬN KẾT QUẢ XỬ LÝ GIAO DỊCH MẠNG
     * @param context
     * @param nhanKetQuaXuLyGiaoDichMang
     */
    public DichVuDetectKhachHangQuaMangMobile(Context context, NhanKetQuaXuLyGiaoDichMang nhanKetQuaXuLyGiaoDichMang) {
        super(context, nhanKetQuaXuLyGiaoDichMang);
    }

    /**
     * KHỞI TẠO ĐỊNH DANH VÀ KIỂU KẾT NỐI CHO DỊCH VỤ
     */
    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        // This service adds no parameters of its own because khoiTaoDuLieu is not overridden. Only
        // the identifier and type 8000007 set its request apart.
        mDinhDanh = DINH_DANH_DICH_VU_DETECT_KHACH_HANG_QUA_MANG_MOBILE;
        mKieuLienLac = 8000007;
    }
}
