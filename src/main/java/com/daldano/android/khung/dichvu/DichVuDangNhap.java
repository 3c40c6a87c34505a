package com.daldano.android.khung.dichvu;

import android.content.Context;
import android.net.Uri;

import com.daldano.android.congcu.ThietBi;
import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.congcu.phienban.PhienBanPhanMem;
import com.daldano.android.khung.UngDungDALDANO;

/**
 * DỊCH VỤ ĐĂNG NHẬP
 */
public class DichVuDangNhap extends TemplateDichVuBuilder {
    /**
     * ĐỊNH DANH DỊCH VỤ ĐĂNG NHẬP
     */
    public static final String DINH_DANH_DICH_VU_DANG_NHAP = "dinhDanhDichVuDangNhap";

    /**
     * Kiểu định danh tài khoản là email
     */
    public static final int KIEU_DINH_DANH_TAI_KHOAN_EMAIL = 1;

    /**
     * Kiểu định danh tài khoản là số điện thoại
     */
    public static final int KIEU_DINH_DANH_TAI_KHOAN_SO_DIEN_THOAI = 2;

    /**
     * CONSTRUCTOR
     */
    public DichVuDangNhap(Context context, NhanKetQuaXuLyGiaoDichMang nhanKetQuaXuLyGiaoDichMang) {
        super(context, nhanKetQuaXuLyGiaoDichMang);
    }

    public DichVuDangNhap(Context context) {
        super(context);
    }

    @Override
    protected void khoiTaoDuLieu() {
        super.khoiTaoDuLieu();

        // The device language goes out twice, under "8" and "24", with the same value.
        addParam("8", UngDungDALDANO.mUngDungDALDANO.mThietBi.layNgonNguThietBi());
        addParam("10", PhienBanPhanMem.PHIEN_BAN_HIEN_TAI);
        addParam("24", UngDungDALDANO.mUngDungDALDANO.mThietBi.layNgonNguThietBi());
        addParam("25", ThietBi.layDanhSachPhanMemGuiVeServer(false));
        // These platform values are fixed for every login.
        addParam("27", "ANDROID");
        addParam("28", "GENERIC");

        addParam("17", UngDungDALDANO.mUngDungDALDANO.mThietBi.layIMEI1());
        // "18" is added only when the second IMEI is non-blank after trimming.
        if (UngDungDALDANO.mUngDungDALDANO.mThietBi.layIMEI2().trim().length() > 0) {
            addParam("18", UngDungDALDANO.mUngDungDALDANO.mThietBi.layIMEI2());
        }
    }

    /**
     * SET TÀI KHOẢN TRUY CẬP
     *
     * @param taiKhoanTruyCap
     */
    public DichVuDangNhap setTaiKhoanTruyCap(String taiKhoanTruyCap) {
        // The setters return this so calls can be chained before the request is sent.
        addParam("2", Uri.encode(taiKhoanTruyCap));
        return this;
    }

    /**
     * SET MẬT KHẨU
     *
     * @param matKhau
     */
    public DichVuDangNhap setMatKhau(String matKhau) {
        addParam("3", Uri.encode(matKhau));
        return this;
    }

    /**
     * SET KIỂU ĐỊNH DANH TÀI KHOẢN
     *
     * @param kieuDinhDanhTaiKhoan
     */
    public DichVuDangNhap setKieuDinhDanhTaiKhoan(int kieuDinhDanhTaiKhoan) {
        // The expected values are KIEU_DINH_DANH_TAI_KHOAN_EMAIL (1) or
        // KIEU_DINH_DANH_TAI_KHOAN_SO_DIEN_THOAI (2); nothing here checks the value.
        addParam("kieuddtk", kieuDinhDanhTaiKhoan);
        return this;
    }

    /**
     * SET MÃ QUỐC GIA
     *
     * @param maQuocGia
     */
    public DichVuDangNhap setMaQuocGia(String maQuocGia) {
        addParam("7", maQuocGia);
        return this;
    }

    /**
     * SET MÃ XÁC THỰC
     *
     * @param maXacThuc
     */
    public DichVuDangNhap setMaXacThuc(String maXacThuc) {
        addParam("26", maXacThuc);
        return this;
    }

    /**
     * Khởi tạo định danh dịch vụ
     */
    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        // This identifier names the login transaction among others in the queue.
        mDinhDanh = DINH_DANH_DICH_VU_DANG_NHAP;
        mKieuLienLac = 1000001;
    }

}
