/*
 * Lets the user pick one registered device from a list and ask the server to cancel it, in one of
 * two modes chosen in onCreate. When the screen is opened from a login screen, the device list
 * comes in the launching intent, and a successful cancel saves the returned account data and hands
 * RESULT_OK back to the login screen. When opened from anywhere else, the list is requested over
 * the network, and success only shows a confirmation. Network replies all arrive in
 * onXuLyKetQuaGiaoDichMangKhac, keyed by request name. The button handler reads the shared fields
 * nKieuHuyThietBi, nViTriChon and mDanhSachThietBi.
 */
package com.daldano.android.khung.quanlytaikhoanthietbi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.daldano.android.congcu.bonho.BoNhoVatLy;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.R;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.dichvu.DichVuLayDanhSachThietBi;
import com.daldano.android.khung.dichvu.DichVuYeuCauHuyThietBi;
import com.daldano.android.khung.giaodien.DanhSachGiaoDien;
import com.daldano.android.khung.giaodien.GiaoDienGoc;
import com.daldano.android.khung.thietbi.ItemThietBi;
import com.daldano.android.khung.thongtintaikhoan.ThongTinTaiKhoan;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class GiaoDienHuyThietBi extends GiaoDienGoc {

    /**
     * Action id attached to every one-button dialog this screen shows, error and success alike.
     * suKienDongThongBaoKhac maps it to a move to the login screen, so closing any of these
     * dialogs leaves this screen.
     */
    final protected int ACTION_DONG_THONG_BAO = 10000;

    /**
     * Plain cancel mode: after the server confirms, only a success dialog is shown.
     */
    final protected int HINH_THUC_HUY_DON_THUAN = 0;
    /**
     * Cancel-to-register-new mode: the server reply carries account JSON that is parsed and stored
     * before returning to the login screen.
     */
    final protected int HINH_THUC_HUY_DE_DANG_KY_THIET_BI_MOI = 1;

    protected Button mButtonHuy = null;
    protected ListView mListViewDanhSach = null;

    /**
     * Holds one of the two mode constants once onCreate has run; while it stays -1, the button
     * handler matches neither branch and does nothing.
     */
    protected int nKieuHuyThietBi = -1;
    /**
     * Index into mDanhSachThietBi of the row last tapped, or -1 when nothing is selected. Rows are
     * added in list order, so a row position equals the list index.
     */
    private int nViTriChon = -1;

    // DATA
    protected ArrayList<ItemThietBi> mDanhSachThietBi = null;

    // Constructor của lớp
    public GiaoDienHuyThietBi() {
        // Gọi parent constructor
        super();

        // Khởi tạo các giá trị mặc định cho lớp
        this.mButtonHuy = null;
        this.mListViewDanhSach  = null;
        // -1 marks the mode as not yet chosen; onCreate always replaces it with one of the two
        // constants.
        this.nKieuHuyThietBi = -1;
        this.nViTriChon = -1;

        // DATA
        this.mDanhSachThietBi = null;
    }

    // Sự kiện onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The branch below reads mIdGiaoDienTruoc, a GiaoDienGoc field, so it must run after the
        // parent onCreate.
        super.onCreate(savedInstanceState);

        // Khởi tạo giao diện
        if (this.mIdGiaoDienTruoc == DanhSachGiaoDien.ID_GIAO_DIEN_DANG_NHAP || this.mIdGiaoDienTruoc == DanhSachGiaoDien.ID_GIAO_DIEN_CHON_HINH_THUC_DANG_NHAP) {
            // Xác định kiểu hủy
            this.nKieuHuyThietBi = this.HINH_THUC_HUY_DE_DANG_KY_THIET_BI_MOI;

            // Lấy về intent
            Intent intentChuyenThietBi = getIntent();

            // Lấy về dữ liệu
            String utf8DuLieuJson = intentChuyenThietBi.getStringExtra(GiaoDienDangNhap.INPUT_CHUYEN_HUY_THIET_BI);

            // Phân tích dữ liệu
            try {
                // A missing intent extra makes getBytes throw on null; the catch turns that, like
                // any parse failure, into the connection-error dialog. The length passed is the
                // byte count in the CongCuNgonNgu.UTF8ENCODING charset, which can exceed the
                // character count when the text holds non-ASCII characters.
                this.mDanhSachThietBi = ItemThietBi.itemThietBiPhanTichDuLieuJsonServer(utf8DuLieuJson,
                        utf8DuLieuJson.getBytes(CongCuNgonNgu.UTF8ENCODING).length, BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage());
            } catch (Exception ex) {
                ex.printStackTrace();
                this.hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao),
                        UngDungDALDANO.mUngDungDALDANO.getString(R.string.loi_ket_noi_den_server), this.ACTION_DONG_THONG_BAO, UngDungDALDANO.mUngDungDALDANO.getString(R.string.dong)).setCanceledOnTouchOutside(false);
            }

            // A null or empty list leaves the list view without an adapter, and no message is
            // shown for the empty case.
            if (this.mDanhSachThietBi != null && this.mDanhSachThietBi.size() > 0) {
                this.hienThiDanhSach();
            }
        } else {
            // Xác định kiểu hủy thiết bị
            this.nKieuHuyThietBi = this.HINH_THUC_HUY_DON_THUAN;

            // Yêu cầu lấy danh sách thiết bị
            this.yeuCauLayDanhSachThietBi();
        }
    }

    // Khởi tạo giao diện
    @Override
    protected void onKhoiTaoGiaoDien() {
        // The layout must be set here, before onKhoiTaoDuLieu looks up R.id.button_huy and
        // R.id.listview_danh_sach_thiet_bi.
        super.onKhoiTaoGiaoDien();

        this.setContentView(R.layout.giao_dien_huy_thiet_bi);
    }

    // Khởi tạo dữ liệu
    @Override
    protected void onKhoiTaoDuLieu() {
        super.onKhoiTaoDuLieu();

        // The button is bound before the list view, but its handler reads only fields, so either
        // order works.
        this.khoiTaoButtonHuy();
        this.khoiTaoListDanhSachThietBi();
    }

    // Khởi tạo button
    protected void khoiTaoButtonHuy() {
        this.khoiTaoButtonHuy(R.id.button_huy);
    }

    // Khởi tạo button hủy
    protected void khoiTaoButtonHuy(int resButton) {
        // The view lookup happens once; later calls reuse the cached button but still attach a
        // fresh click listener.
        if (this.mButtonHuy == null) {
            try
            {
                this.mButtonHuy = (Button) this.findViewById(resButton);
            }
            catch (Exception ex) {ex.printStackTrace();}
        }
        if (this.mButtonHuy != null) {
            this.mButtonHuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops clicks made before a list exists or before any row is tapped, and any
                    // index outside the current list. For example, with 3 devices, nViTriChon must
                    // be 0, 1 or 2.
                    if (mDanhSachThietBi == null || nViTriChon < 0 || nViTriChon >= mDanhSachThietBi.size()) return;
                    if (nKieuHuyThietBi == HINH_THUC_HUY_DON_THUAN) {
                        huyThietBiDonThuan(nViTriChon);
                    } else if (nKieuHuyThietBi == HINH_THUC_HUY_DE_DANG_KY_THIET_BI_MOI) {
                        huyThietBiDeDangKyThietBiMoi(nViTriChon);
                    }
                }
            });
        }
    }

    // Khởi tạo listview
    protected void khoiTaoListDanhSachThietBi() {this.khoiTaoListDanhSachThietBi(R.id.listview_danh_sach_thiet_bi);}
    /**
     * If findViewById returns null, setChoiceMode throws, the catch swallows it, and the field
     * stays null, so hienThiDanhSach later skips drawing.
     */
    protected void khoiTaoListDanhSachThietBi(int resListView) {
        if (this.mListViewDanhSach == null) {
            try
            {
                this.mListViewDanhSach = (ListView) this.findViewById(resListView);
                this.mListViewDanhSach.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            } catch (Exception ex) {ex.printStackTrace();}
        }
    }

    // Yêu cầu lấy danh sách thiết bị
    protected void yeuCauLayDanhSachThietBi() {
        // The reply is handled in onXuLyKetQuaGiaoDichMangKhac, whose first branch matches the
        // request name dinhDanhLayDanhSachThietBi.
        DichVuLayDanhSachThietBi.ketNoiYeuCauLayDanhSachThietBi(this, this, this);
    }

    // Xử lý kết quả giao dịch mạng khác
    @Override
    protected void onXuLyKetQuaGiaoDichMangKhac(String tenYeuCau, String utf8NoiDungPhanHoi) {
        // Names are compared ignoring case. Names not listed here go to the parent handler. In
        // every branch, a reply with no C= field does nothing: no dialog and no navigation.
        if (tenYeuCau.equalsIgnoreCase("dinhDanhLayDanhSachThietBi")) {
            String maKetQua = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", utf8NoiDungPhanHoi);
            if (maKetQua != null) {
                // This tests whether the extracted code is a substring of the literal "C=001", not
                // whether it equals it. A returned "C=001" passes, and any code not contained in
                // that literal takes the error branch.
                if ("C=001".indexOf(maKetQua) != -1) {
                    // Yêu cầu giao dịch mạng thành công
                    String maHoaData = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", utf8NoiDungPhanHoi);
                    // The E= field is passed through daldanoNativeGiaiMaBase64, and the resulting
                    // bytes become a String in the platform default charset.
                    String utf8DuLieuJson = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(maHoaData));
                    try {
                        // A successful request replaces any earlier list; on failure, the error
                        // dialog's close action sends the user to the login screen.
                        this.mDanhSachThietBi = ItemThietBi.itemThietBiPhanTichDuLieuJsonServer(utf8DuLieuJson,
                                utf8DuLieuJson.getBytes(CongCuNgonNgu.UTF8ENCODING).length, BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        this.hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao),
                                UngDungDALDANO.mUngDungDALDANO.getString(R.string.loi_ket_noi_den_server), this.ACTION_DONG_THONG_BAO, UngDungDALDANO.mUngDungDALDANO.getString(R.string.dong)).setCanceledOnTouchOutside(false);
                    }
                    if (this.mDanhSachThietBi != null && this.mDanhSachThietBi.size() > 0) {
                        this.hienThiDanhSach();
                    }
                } else {
                    // On a non-success code, the D= field, after the same native step, is shown to
                    // the user unchanged as the dialog message.
                    String maHoaData = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", utf8NoiDungPhanHoi);
                    String dinhDangUTF8 = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(maHoaData));
                    this.hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao),
                            dinhDangUTF8, this.ACTION_DONG_THONG_BAO, UngDungDALDANO.mUngDungDALDANO.getString(R.string.dong)).setCanceledOnTouchOutside(false);
                }
            }
        } else if (tenYeuCau.equalsIgnoreCase("dinhDanhHuyThietBi")) {
            String maKetQua = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", utf8NoiDungPhanHoi);
            if (maKetQua != null) {
                if ("C=001".indexOf(maKetQua) != -1) {
                    // Xử lý khi hủy thiết bị thành công
                    this.suKienHuyThietBiDonThuanThanhCong();
                } else {
                    String maHoaData = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", utf8NoiDungPhanHoi);
                    String dinhDangUTF8 = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(maHoaData));
                    this.hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao),
                            dinhDangUTF8, this.ACTION_DONG_THONG_BAO, UngDungDALDANO.mUngDungDALDANO.getString(R.string.dong)).setCanceledOnTouchOutside(false);
                }
            }
        } else if (tenYeuCau.equalsIgnoreCase("dinhDanhHuyThietBiDeDangKyMoi")) {
            String maKetQua = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", utf8NoiDungPhanHoi);
            if (maKetQua != null) {
                if ("C=001".indexOf(maKetQua) != -1) {
                    // Hủy thành công và có dữ liệu trả về
                    try {
                        // Lấy về dữ liệu trả về
                        String maHoaData = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", utf8NoiDungPhanHoi);
                        String utf8DuLieuJson = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(maHoaData));

                        // Lưu dữ liệu
                        this.suKienHuyThietBiDeDangKyMoiThanhCong(utf8DuLieuJson);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        this.hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao),
                                UngDungDALDANO.mUngDungDALDANO.getString(R.string.loi_ket_noi_den_server), this.ACTION_DONG_THONG_BAO, UngDungDALDANO.mUngDungDALDANO.getString(R.string.dong)).setCanceledOnTouchOutside(false);
                    }
                } else {
                    String maHoaData = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", utf8NoiDungPhanHoi);
                    String dinhDangUTF8 = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(maHoaData));
                    this.hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao),
                            dinhDangUTF8, this.ACTION_DONG_THONG_BAO, UngDungDALDANO.mUngDungDALDANO.getString(R.string.dong)).setCanceledOnTouchOutside(false);
                }
            }
        } else {super.onXuLyKetQuaGiaoDichMangKhac(tenYeuCau, utf8NoiDungPhanHoi);}
    }

    // Phát sinh sự kiện dong thông báo
    @Override
    protected void suKienDongThongBaoKhac(int idAction) {
        // Only ACTION_DONG_THONG_BAO is handled here; every other id falls through to GiaoDienGoc.
        switch (idAction) {
            case ACTION_DONG_THONG_BAO: {
                // The connection-error, server-message and plain-cancel-success dialogs all share
                // this action id, so each one ends by moving to the login screen.
                this.suKienDongThongBaoKhiLoiLayDanhSach();
                break;
            }
            default: {
                super.suKienDongThongBaoKhac(idAction);
                break;
            }
        }
    }

    // Sự kiện đóng thong bao khi lỗi lấy danh sách
    protected void suKienDongThongBaoKhiLoiLayDanhSach() {
        // Chuyển giao diện
        this.chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_DANG_NHAP, true);
    }

    // Sự kiện hủy thiết bị đơn thuần thành công
    protected void suKienHuyThietBiDonThuanThanhCong() {
        // Hiển thị thong bao
        this.hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao),
                UngDungDALDANO.mUngDungDALDANO.getString(R.string.huy_thiet_bi_thanh_cong), this.ACTION_DONG_THONG_BAO, UngDungDALDANO.mUngDungDALDANO.getString(R.string.dong)).setCanceledOnTouchOutside(false);
    }

    // Sự kiện hủy thiết bị để đăng ký thiết bị mới thành công
    protected void suKienHuyThietBiDeDangKyMoiThanhCong(String jsonThongTin) {
        // Stays false unless parsing returns 1 and every store call below completes, so an
        // exception partway still leads to the error dialog.
        boolean bLuuThanhCong = false;
        // Phân tích dữ liệu
        try {
            // Phân tích dữ liệu
            int nKetQuaPhanTich = ThongTinTaiKhoan.nativePhanTichJsonThongTinTaiKhoan(jsonThongTin, jsonThongTin.getBytes(CongCuNgonNgu.UTF8ENCODING).length, BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage());
            // Any parse result other than 1 skips saving and shows the connection-error dialog.
            if (nKetQuaPhanTich == 1) {
                // Lưu dữ liệu lại
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA10E", this.maHoaDuLieu(ThongTinTaiKhoan.nativeLayDiaChi()));
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA14", String.valueOf(ThongTinTaiKhoan.nativeLayDiem()));
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA1E", this.maHoaDuLieu(ThongTinTaiKhoan.nativeLayHo()));
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA15", ThongTinTaiKhoan.nativeLayIdAnhDaiDien());
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA12", String.valueOf(ThongTinTaiKhoan.nativeLayKieuTaoTaiKhoan()));
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA4", ThongTinTaiKhoan.nativeLayMaDienThoaiQuocGia());
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA8", ThongTinTaiKhoan.nativeLayMaQuanHuyen());
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA7", ThongTinTaiKhoan.nativeLayMaTinhThanhPho());
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA9", ThongTinTaiKhoan.nativeLayMaXaPhuong());
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA5E", this.maHoaDuLieu(ThongTinTaiKhoan.nativeLaySoDienThoai()));
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsAE", this.maHoaDuLieu(ThongTinTaiKhoan.nativeLayTaiKhoanTruyCap()));
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA3E", this.maHoaDuLieu(ThongTinTaiKhoan.nativeLayTen()));
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA2E", this.maHoaDuLieu(ThongTinTaiKhoan.nativeLayTenDem()));
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA13", ThongTinTaiKhoan.nativeLayThoiDiemTao());
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA6E", this.maHoaDuLieu(ThongTinTaiKhoan.nativeLayThuDienTu()));
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA16", String.valueOf(ThongTinTaiKhoan.nativeLayThuHangKhachHang()));
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA11E", this.maHoaDuLieu(String.valueOf(ThongTinTaiKhoan.nativeLayTrangThaiKichHoat())));

                // Xóa dữ liệu phân tích
                ThongTinTaiKhoan.nativeXoaDuLieuPhanTich();
                // Set only after the whole store sequence and the native cleanup complete without
                // throwing.
                bLuuThanhCong = true;
            }
        } catch (Exception ex) {ex.printStackTrace();}

        // On success, the login screen is reached with RESULT_OK through chuyenGiaoDienResult. On
        // failure, the dialog's close action reaches it through chuyenGiaoDien instead.
        if (bLuuThanhCong) {
            // Chuyển về giao diện trả về
            this.chuyenGiaoDienResult(DanhSachGiaoDien.ID_GIAO_DIEN_DANG_NHAP, Activity.RESULT_OK);
        } else {
            this.hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao),
                    UngDungDALDANO.mUngDungDALDANO.getString(R.string.loi_ket_noi_den_server), this.ACTION_DONG_THONG_BAO, UngDungDALDANO.mUngDungDALDANO.getString(R.string.dong)).setCanceledOnTouchOutside(false);
        }
    }

    // Mã hóa dữ liệu
    private String maHoaDuLieu(String dinhDangUTF8) {
        // Returned unchanged if the charset is unsupported, so the stored value becomes an empty
        // string rather than an exception.
        String dinhDangBase64 = "";
        try
        {
            // UTF-8 bytes go first through daldanoNativeMaHoaCeasar, then through
            // daldanoNativeChuyenMaBase64; the two steps must run in this order for the stored
            // form to match.
            dinhDangBase64 = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeChuyenMaBase64(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeMaHoaCeasar(dinhDangUTF8.getBytes(CongCuNgonNgu.UTF8ENCODING)));
        }
        catch (UnsupportedEncodingException ex) {ex.printStackTrace();}
        return dinhDangBase64;
    }

    // Hiển thị danh sách
    protected void hienThiDanhSach() {
        // Does nothing until khoiTaoListDanhSachThietBi has bound the list view. The caller must
        // also ensure mDanhSachThietBi is non-null, since the loop reads its size without a check.
        if (this.mListViewDanhSach != null) {
            // Uses the platform single-choice row layout, which pairs with CHOICE_MODE_SINGLE set
            // on the list view so only one row appears checked.
            ArrayAdapter<String> mAdapterDanhSach = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice);

            // Hiển thị danh sách
            for (int nViTri = 0; nViTri < this.mDanhSachThietBi.size(); nViTri++) {
                ItemThietBi itemThietBi = this.mDanhSachThietBi.get(nViTri);
                // Each row shows manufacturer and model joined by " _ ". For example, mHangSX "X1"
                // and mModel "Y2" display as "X1 _ Y2".
                mAdapterDanhSach.add(itemThietBi.mHangSX + " _ " + itemThietBi.mModel);
            }

            // Setting a new adapter replaces the previous rows whenever the list is reloaded.
            // nViTriChon keeps its old value, and the click guard bounds it by the new size.
            this.mListViewDanhSach.setAdapter(mAdapterDanhSach);
            mAdapterDanhSach.notifyDataSetChanged();

            // Set sự kiện khi người dùng chọn vào danh sách
            this.mListViewDanhSach.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the index is recorded. The cancel request is sent when the button is
                    // pressed, not when a row is tapped.
                    nViTriChon = position;
                }
            });
        }
    }

    // Hủy thiết bị đơn thuần
    protected void huyThietBiDonThuan(int nViTri) {
        // Expects nViTri to be a valid index, which the click handler guarantees; the server
        // request is keyed by the item's mKhachHangPhanMemId.
        DichVuYeuCauHuyThietBi.ketNoiYeuCauHuyThietBiDonThuan(this, this.mDanhSachThietBi.get(nViTri).mKhachHangPhanMemId, this, this);
    }

    // Hủy thiết bị để đăng ký thiết bị mới
    protected void huyThietBiDeDangKyThietBiMoi(int nViTri) {
        // Same precondition as huyThietBiDonThuan; the reply returns under the name
        // dinhDanhHuyThietBiDeDangKyMoi and carries account JSON in its E= field.
        DichVuYeuCauHuyThietBi.ketNoiYeuCauHuyThietBiDeDangKyThietBiMoi(this, this.mDanhSachThietBi.get(nViTri).mKhachHangPhanMemId, this, this);
    }

    // Đóng chức năng
    @Override
    protected void dongChucNang() {
        // Closing the screen this way reports RESULT_CANCELED to the login screen, which lets it
        // tell an abandoned cancel apart from the RESULT_OK sent after a successful
        // cancel-and-register.
        super.dongChucNang();

        // Gọi chuyển giao diện
        this.chuyenGiaoDienResult(DanhSachGiaoDien.ID_GIAO_DIEN_DANG_NHAP, Activity.RESULT_CANCELED);
    }
}
