/*
 * Builds the account-creation request, request kind 1000000, on top of TemplateDichVuBuilder. The
 * setup hook adds language, OS "ANDROID", client kind "GENERIC", IMEI values and source 2. Each
 * chained setter adds one keyed value and returns this. Email and password are URI-encoded; the
 * other text fields are appended as given. A deprecated static method builds a similar string by
 * hand and queues it at once with a loading dialog.
 */
package com.daldano.android.khung.dichvu;

import android.content.Context;
import android.net.Uri;

import com.daldano.android.congcu.giaodien.DieuKhienThongBaoGiaoDichMang;
import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiTacVuLoading;
import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiThongBao;
import com.daldano.android.congcu.mang.giaodichmang.GiaoDichMang;
import com.daldano.android.congcu.mang.giaodichmang.KetNoi;
import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.UngDungDALDANO;

public class DichVuTaoTaiKhoan extends TemplateDichVuBuilder {

    //<editor-fold desc="Constants">

    public static final String DINH_DANH_DICH_VU_TAO_TAI_KHOAN = "dinhDanhDichVuTaoTaiKhoan";

    //</editor-fold>

    public DichVuTaoTaiKhoan(Context context, NhanKetQuaXuLyGiaoDichMang nhanKetQuaXuLyGiaoDichMang) {
        super(context, nhanKetQuaXuLyGiaoDichMang);
    }

    public DichVuTaoTaiKhoan(Context context) {
        super(context);
    }

    @Override
    protected void khoiTaoDuLieu() {
        super.khoiTaoDuLieu();

        //Ngon ngu
        mNoiDungLienLac += "&26=" + UngDungDALDANO.mUngDungDALDANO.mThietBi.layNgonNguThietBi();
        //He dieu hanh
        mNoiDungLienLac += "&38=ANDROID";

        //kieu may khach hang mac dinh
        mNoiDungLienLac += "&39=GENERIC";

        //them imei
        addParam("19", UngDungDALDANO.mUngDungDALDANO.mThietBi.layIMEI1());
        // The second IMEI goes in as "20" only when it is non-blank; the first is passed to
        // addParam unconditionally.
        if(UngDungDALDANO.mUngDungDALDANO.mThietBi.layIMEI2().trim().length() > 0) {
            addParam("20", UngDungDALDANO.mUngDungDALDANO.mThietBi.layIMEI2());
        }

        // Them nguon
        addParam("nguon", 2);
    }

    public DichVuTaoTaiKhoan setKieuTaoTaiKhoan(int typehoisochua) {
        addParam("2", typehoisochua);//Kieu tao tai khoan

        return this;
    }

    public DichVuTaoTaiKhoan setThuDienTuChinh(String toAdd) {
        mNoiDungLienLac += "&4=" + Uri.encode(toAdd);

        return this;
    }

    public DichVuTaoTaiKhoan setMatKhauTruyCap(String toAdd) {
        // The password is escaped the same way as the email.
        mNoiDungLienLac += "&5=" + Uri.encode(toAdd);

        return this;
    }

    public DichVuTaoTaiKhoan setMaDienThoaiQuocGia(String toAdd) {
        // Unlike email and password, this value is appended unchanged, so "84" gives "&31=84".
        mNoiDungLienLac += "&31=" + toAdd;

        return this;
    }

    public DichVuTaoTaiKhoan setSoDienThoai(String toAdd) {
        mNoiDungLienLac += "&32=" + toAdd;

        return this;
    }

    /**
     * Khach hang dien danh sach thu dien tu soan ngan cach nhau boi dau phay
     */
    public DichVuTaoTaiKhoan setDanhSachThuDienTu(String toAdd) {
        mNoiDungLienLac += "&33=" + toAdd;

        return this;
    }

    public DichVuTaoTaiKhoan setMaTinhThanhPho(String toAdd) {
        mNoiDungLienLac += "&34=" + toAdd;

        return this;
    }

    public DichVuTaoTaiKhoan setMaQuanHuyen(String toAdd) {
        mNoiDungLienLac += "&35=" + toAdd;

        return this;
    }

    public DichVuTaoTaiKhoan setMaXaPhuong(String toAdd) {
        mNoiDungLienLac += "&36=" + toAdd;

        return this;
    }

    public DichVuTaoTaiKhoan setDiaChi(String toAdd) {
        mNoiDungLienLac += "&37=" + toAdd;

        return this;
    }

    /**
     * The int is sent as decimal text, so 1 gives "&gt=1".
     */
    public DichVuTaoTaiKhoan setGioiTinh(int toAdd) {
        mNoiDungLienLac += "&gt=" + toAdd;

        return this;
    }

    public DichVuTaoTaiKhoan setNgaySinh(String toAdd) {
        mNoiDungLienLac += "&ns=" + toAdd;

        return this;
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        // The default applies only when the identifier is null or empty; with no trim here, "  "
        // counts as already set, unlike in DichVuLayThongTinTaiKhoan.
        if (mDinhDanh == null || mDinhDanh.length() == 0) {
            mDinhDanh = DINH_DANH_DICH_VU_TAO_TAI_KHOAN;
        }
        mKieuLienLac = 1000000;
    }

    //Don't use this method anymore. Use Builder method
    @Deprecated
    public static void ketNoiTaoTaiKhoan(Context context, String typehoisochua, String mailchuyenocho, String pass, String aftertaosochua, String phoneQuocgia, String phone, NhanKetQuaXuLyGiaoDichMang object, MauHopThoaiThongBao.IXuLySuKienHopThoaiThongBaoListener cauHoiListener) {
        //init ket noi
        String noiDungLienLac = "";
        // Unlike the builder setters, no value here is URI-encoded, and no IMEI or source
        // parameter is added.
        noiDungLienLac += "&2=" + typehoisochua;//Kieu tao tai khoan
        noiDungLienLac += "&3=" + aftertaosochua;
        noiDungLienLac += "&4=" + mailchuyenocho;
        noiDungLienLac += "&5=" + pass;
        noiDungLienLac += "&26=" + UngDungDALDANO.mUngDungDALDANO.mThietBi.layNgonNguThietBi();
        noiDungLienLac += "&31=" + phoneQuocgia;
        noiDungLienLac += "&32=" + phone;
        //them tham so ve kieu thiet bi
        noiDungLienLac += "&38=ANDROID";

        //kieu may khach hang mac dinh
        noiDungLienLac += "&39=GENERIC";

        // The two-argument KetNoi takes the request kind directly: the same 1000000 the builder
        // sets.
        KetNoi ketNoi = new KetNoi(noiDungLienLac, 1000000);

        //init dialog
        final MauHopThoaiTacVuLoading dialog = MauHopThoaiTacVuLoading.taoHopThoaiGiaoDichMang(context, -1, null, null);

        //init dieu khien giao dich mang
        DieuKhienThongBaoGiaoDichMang dieuKhienThongBao = new DieuKhienThongBaoGiaoDichMang(dialog);

        //tao giao dich
        GiaoDichMang giaoDich = new GiaoDichMang(DINH_DANH_DICH_VU_TAO_TAI_KHOAN, ketNoi, object, dieuKhienThongBao);
        // The transaction carries DINH_DANH_DICH_VU_TAO_TAI_KHOAN, and its result is delivered to
        // object.
        UngDungDALDANO.mUngDungDALDANO.mXuLyGiaoDichMang.themGiaoDichMang(giaoDich);
    }
}
