package com.daldano.android.khung.dichvu;

import android.content.Context;
import android.net.Uri;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.UngDungDALDANO;

/**
 * DỊCH VỤ ĐỔI MẬT KHẨU
 */
public class DichVuDoiMatKhau extends TemplateDichVuBuilder{
    /**
     * ĐỊNH DANH DỊCH VỤ ĐỔI MẬT KHẨU
     */
    public static final String DINH_DANH_DICH_VU_DOI_MAT_KHAU = "dinhDanhDichVuDoiMatKhau";

    /**
     * CONSTRUCTOR CÓ NHẬN KẾT QUẢ XỬ LÝ GIAO DỊCH MẠNG
     * @param context
     * @param nhanKetQuaXuLyGiaoDichMang
     */
    public DichVuDoiMatKhau(Context context, NhanKetQuaXuLyGiaoDichMang nhanKetQuaXuLyGiaoDichMang) {
        super(context, nhanKetQuaXuLyGiaoDichMang);
    }

    /**
     * CONSTRUCTOR KHÔNG CÓ NHẬN KẾT QUẢ XỬ LÝ GIAO DỊCH MẠNG
     * @param context Context
     */
    public DichVuDoiMatKhau(Context context) {
        super(context);
    }

    @Override
    protected void khoiTaoDuLieu() {
        super.khoiTaoDuLieu();

        // The language goes under "6", the new password under "7" and the old one under "8", so
        // the two setters must not be swapped.
        addParam("6", UngDungDALDANO.mUngDungDALDANO.mThietBi.layNgonNguThietBi());
    }

    /**
     * SET MẬT KHẨU MỚI
     * @param matKhauMoi Mật khẩu mới
     * @return DichVuDoiMatKhau
     */
    public DichVuDoiMatKhau setMatKhauMoi(String matKhauMoi) {
        // It returns this for chaining. Nothing here checks that both passwords were set before
        // sending.
        addParam("7", Uri.encode(matKhauMoi));
        return this;
    }

    /**
     * SET MẬT KHẨU CŨ
     * @param matKhauCu Mật khẩu cũ
     * @return DichVuDoiMatKhau
     */
    public DichVuDoiMatKhau setMatKhauCu(String matKhauCu) {
        addParam("8", Uri.encode(matKhauCu));
        return this;
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        mDinhDanh = DINH_DANH_DICH_VU_DOI_MAT_KHAU;
        // 1000005 is the connection type for this request.
        mKieuLienLac = 1000005;
    }
}
