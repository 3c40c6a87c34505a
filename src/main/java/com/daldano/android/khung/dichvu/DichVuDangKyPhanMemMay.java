/*
 * Registers the device's software with the server as a request of type 1000016. There are two ways
 * to do it. The builder subclass overrides hooks that set the identifier and type, then appends
 * the device language, the platform, the model and the IMEIs to the inherited request content. The
 * static method builds a KetNoi and a GiaoDichMang itself and queues them on the application's
 * shared transaction handler.
 */
package com.daldano.android.khung.dichvu;

import android.content.Context;

import com.daldano.android.congcu.giaodien.DieuKhienThongBaoGiaoDichMang;
import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiTacVuLoading;
import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiThongBao;
import com.daldano.android.congcu.mang.giaodichmang.GiaoDichMang;
import com.daldano.android.congcu.mang.giaodichmang.KetNoi;
import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;

/**
 * Dịch vụ đăng ký mã máy
 */
public class DichVuDangKyPhanMemMay extends TemplateDichVuBuilder {

    /**
     * ĐỊNH DANH DỊCH VỤ ĐĂNG KÝ PHẦN MÊM MÁY
     */
    public static final String DINH_DANH_DICH_VU_DANG_KY_PHAN_MEM_MAY = "dinhDanhDichVuDangKyPhanMemMay";

    /**
     * CONSTRUCTOR
     *
     * @param context
     */
    public DichVuDangKyPhanMemMay(Context context) {
        super(context);
    }

    /**
     * CONSTRUCTOR
     *
     * @param context
     * @param nhanKetQuaXuLyGiaoDichMang
     */
    public DichVuDangKyPhanMemMay(Context context, NhanKetQuaXuLyGiaoDichMang nhanKetQuaXuLyGiaoDichMang) {
        // Hands the result receiver to the base builder; the one-argument constructor leaves it
        // out.
        super(context, nhanKetQuaXuLyGiaoDichMang);
    }

    /**
     * Khởi tạo định danh dịch vụ
     */
    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        // The static method below uses the same identifier and type value.
        mDinhDanh = DINH_DANH_DICH_VU_DANG_KY_PHAN_MEM_MAY;
        mKieuLienLac = 1000016;
    }

    /**
     * Khởi tạo dữ liệu
     */
    @Override
    protected void khoiTaoDuLieu() {
        // The base initialisation runs first, so the fields below follow whatever the base builder
        // put into mNoiDungLienLac.
        super.khoiTaoDuLieu();

        // These three fields are joined as raw text without encoding, while the IMEIs below go
        // through addParam.
        mNoiDungLienLac += "&nnm=" + UngDungDALDANO.mUngDungDALDANO.mThietBi.layNgonNguThietBi();
        mNoiDungLienLac += "&ntpm=ANDROID";
        mNoiDungLienLac += "&mmpm=" + CauHinhPhanMem.MODEL_MAY_THEO_PHAN_MEM;

        addParam("imei1", UngDungDALDANO.mUngDungDALDANO.mThietBi.layIMEI1());

        // imei2 is sent only when it is non-blank after trimming; a value of "  " trims to length
        // 0 and the key is left out. layIMEI2() must not return null, since trim() is called on
        // it.
        if (UngDungDALDANO.mUngDungDALDANO.mThietBi.layIMEI2().trim().length() > 0) {
            addParam("imei2", UngDungDALDANO.mUngDungDALDANO.mThietBi.layIMEI2());
        }
    }

    /**
     * Sends only the nnm, ntpm and mmpm fields, with no IMEIs. With coHienThiLoading false, the
     * controller is built with no dialog.
     */
    @Deprecated
    public static void ketNoiDangKyPhanMemMay(Context context, NhanKetQuaXuLyGiaoDichMang nhanKetQuaXuLyGiaoDichMang, MauHopThoaiThongBao.IXuLySuKienHopThoaiThongBaoListener xuLyHopThoaiThongBaoListener, boolean coHienThiLoading) {
        String noiDungLienLac = "";

        noiDungLienLac += "&nnm=" + UngDungDALDANO.mUngDungDALDANO.mThietBi.layNgonNguThietBi();
        noiDungLienLac += "&ntpm=ANDROID";
        noiDungLienLac += "&mmpm=" + CauHinhPhanMem.MODEL_MAY_THEO_PHAN_MEM;

        KetNoi ketNoi = new KetNoi(noiDungLienLac, 1000016);
        DieuKhienThongBaoGiaoDichMang dieuKhienMang = new DieuKhienThongBaoGiaoDichMang();
        if (coHienThiLoading) {
            MauHopThoaiTacVuLoading baseLoadingDialog = MauHopThoaiTacVuLoading.taoHopThoaiGiaoDichMang(context, -1, null, null);
            // The loading dialog is marked non-cancelable before it is handed to the controller.
            baseLoadingDialog.setCancelable(false);
            dieuKhienMang = new DieuKhienThongBaoGiaoDichMang(baseLoadingDialog);
        }
        GiaoDichMang giaoDichMang = new GiaoDichMang(DINH_DANH_DICH_VU_DANG_KY_PHAN_MEM_MAY, ketNoi, nhanKetQuaXuLyGiaoDichMang, dieuKhienMang);
        // The receiver passed in travels inside the queued transaction.
        UngDungDALDANO.mUngDungDALDANO.mXuLyGiaoDichMang.themGiaoDichMang(giaoDichMang);
    }
}
