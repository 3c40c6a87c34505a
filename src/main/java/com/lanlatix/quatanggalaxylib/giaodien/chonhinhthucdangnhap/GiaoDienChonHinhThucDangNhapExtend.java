package com.lanlatix.quatanggalaxylib.giaodien.chonhinhthucdangnhap;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.dichvu.DichVuDangNhap;
import com.daldano.android.khung.dichvu.DichVuTaoTaiKhoanThongQuaMangXaHoi;
import com.daldano.android.khung.giaodien.DanhSachGiaoDien;
import com.daldano.android.khung.giaodien.GiaoDienChonHinhThucDangNhap;
import com.daldano.android.khung.quanlytaikhoanthietbi.GiaoDienDangNhap;
import com.daldano.android.khung.thongtintaikhoan.ThongTinTaiKhoan;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.giaodien.chonhinhthucdangnhap.fragment.FragmentChonHinhThucDangNhap;
import com.lanlatix.quatanggalaxylib.giaodien.chonhinhthucdangnhap.fragment.FragmentChonHinhThucDangNhapTemplate;
import com.lanlatix.quatanggalaxylib.giaodien.chonhinhthucdangnhap.fragment.FragmentDangKySerialTivi;
import com.lanlatix.quatanggalaxylib.giaodien.chonhinhthucdangnhap.fragment.FragmentDangNhapTaiKhoanBangSoDienThoai;
import com.lanlatix.quatanggalaxylib.giaodien.chonhinhthucdangnhap.fragment.FragmentNhapMaXacThuc;
import com.lanlatix.quatanggalaxylib.giaodien.chonhinhthucdangnhap.fragment.FragmentThongBaoDiemSoKhachHang;
import com.lanlatix.quatanggalaxylib.utils.DialogUtils;

import stubs.account.AccountSignIn;

/**
 * The program's login screen (id 11; the manifest gives it the framework screen's name). It hosts
 * one step at a time: 0 the choice of a login method, 1 the points notice after a login, 2 the TV
 * registration, 3 the texted code of a TV registration, 4 the phone number login. The intent's
 * "keyIntentStringKieuDangNhap" 2 opens the TV registration, anything else the choice. The
 * framework's handler stores the account a login returns; a login that brings a notice for the
 * customer (new or returning, with the points) shows it before the screen closes.
 */
public class GiaoDienChonHinhThucDangNhapExtend extends GiaoDienChonHinhThucDangNhap {

    public static final int FRAGMENT_CHON_HINH_THUC = 0;
    public static final int FRAGMENT_THONG_BAO_DIEM = 1;
    public static final int FRAGMENT_DANG_KY_TIVI = 2;
    public static final int FRAGMENT_NHAP_MA_XAC_THUC = 3;
    public static final int FRAGMENT_DANG_NHAP_SO_DIEN_THOAI = 4;

    private static final int REQUEST_CODE_DANG_NHAP_FACEBOOK = 4000;
    private static final int REQUEST_CODE_DANG_NHAP_GOOGLE_PLUS = 4001;
    private static final int REQUEST_CODE_HUY_THIET_BI = 1001;

    private FragmentChonHinhThucDangNhapTemplate mFragmentHienTai = null;

    @Override
    protected void onKhoiTaoGiaoDien() {
        setContentView(R.layout.giao_dien_chon_hinh_thuc_dang_nhap_extend);
        Toolbar toolbar = (Toolbar) findViewById(AppResources.ViewIds.toolbarId);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(AppResources.StringIds.textDangNhap);
        attachFragment(getIntent().getIntExtra("keyIntentStringKieuDangNhap", 1) == 2
                ? FRAGMENT_DANG_KY_TIVI : FRAGMENT_CHON_HINH_THUC);
    }

    /** Shows the given step (see the class comment) in place of the current one. */
    public void attachFragment(int buoc) {
        FragmentChonHinhThucDangNhapTemplate fragment;
        switch (buoc) {
            case FRAGMENT_THONG_BAO_DIEM:
                fragment = FragmentThongBaoDiemSoKhachHang.getInstance();
                break;
            case FRAGMENT_DANG_KY_TIVI:
                fragment = FragmentDangKySerialTivi.getInstance();
                break;
            case FRAGMENT_NHAP_MA_XAC_THUC:
                fragment = FragmentNhapMaXacThuc.getInstance();
                break;
            case FRAGMENT_DANG_NHAP_SO_DIEN_THOAI:
                fragment = FragmentDangNhapTaiKhoanBangSoDienThoai.getInstance();
                break;
            default:
                fragment = FragmentChonHinhThucDangNhap.getInstance();
                break;
        }
        mFragmentHienTai = fragment;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layoutNoiDungDangNhap, (Fragment) fragment).commitNow();
    }

    /** The texted-code step; with coTheQuayLai its back goes to the TV registration, else it closes. */
    public void chuyenSangGuiMaXacThuc(boolean coTheQuayLai) {
        attachFragment(FRAGMENT_NHAP_MA_XAC_THUC);
        ((FragmentNhapMaXacThuc) mFragmentHienTai).setTrangThaiCoTheQuayLaiDangKy(coTheQuayLai);
    }

    /**
     * Login through the device maker's account app: the token it grants for the account the device
     * holds goes to the server as the login's authentication code; without one the screen tells the
     * customer that no usable account was found.
     */
    public void dangNhapSamsungAccount() {
        AccountSignIn.requestAccessToken(this, getPackageName(), new AccountSignIn.Callback() {
            @Override
            public void onAccessToken(String accessToken) {
                new DichVuDangNhap(GiaoDienChonHinhThucDangNhapExtend.this, GiaoDienChonHinhThucDangNhapExtend.this)
                        .setMaXacThuc(accessToken).ketNoiServer();
            }

            @Override
            public void onError(String error) {
                hienThiThongBaoMotNutBam(getString(AppResources.StringIds.titleThongBao),
                        getString(AppResources.StringIds.thongBaoSamSungAccountKhongHopLe),
                        DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),
                        getString(AppResources.StringIds.textNutDong));
            }
        });
    }

    /** The points notice's button: the login is over. */
    public void ketThucThongBaoDiemKhachHang() {
        chuyenGiaoDienResult(mIdGiaoDienTruoc, Activity.RESULT_OK);
    }

    @Override
    public void dongChucNang() {
        chuyenGiaoDienResult(mIdGiaoDienTruoc, Activity.RESULT_CANCELED);
    }

    @Override
    protected boolean suKienAnNutBack() {
        return mFragmentHienTai != null && mFragmentHienTai.suKienAnNutBack();
    }

    @Override
    protected void suKienSauKhiDangNhapThanhCong() {
        // Read before the framework drops the parsed account.
        String thongBao = ThongTinTaiKhoan.nativeLayThongBaoKhachHangCuMoi();
        if (thongBao == null || thongBao.length() == 0) {
            super.suKienSauKhiDangNhapThanhCong();
            return;
        }
        getIntent().putExtra(FragmentThongBaoDiemSoKhachHang.KEY_LUU_KIEU_KHACH_HANG,
                ThongTinTaiKhoan.nativeLayKhachHangCuMoi());
        getIntent().putExtra(FragmentThongBaoDiemSoKhachHang.KEY_LUU_DIEM_SO, ThongTinTaiKhoan.nativeLayDiem());
        getIntent().putExtra(FragmentThongBaoDiemSoKhachHang.KEY_LUU_THONG_BAO, thongBao);
        attachFragment(FRAGMENT_THONG_BAO_DIEM);
    }

    @Override
    protected void suKienDongThongBaoKhac(int idAction) {
        if (idAction == DialogUtils.DialogAction.ACTION_QUEN_MAT_KHAU.getValue()) {
            chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_LAY_LAI_MAT_KHAU, false);
        } else if (idAction == DialogUtils.DialogAction.ACTION_DANG_KY_TAI_KHOAN_SMS.getValue()) {
            chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_TAO_TAI_KHOAN, false);
        } else if (idAction == DialogUtils.DialogAction.ACTION_DANG_KY_SERIAL_TV_CAN_XAC_THUC.getValue()) {
            chuyenSangGuiMaXacThuc(true);
        } else if (idAction == DialogUtils.DialogAction.ACTION_DANG_KY_SERIAL_TV_KHONG_CAN_XAC_THUC.getValue()
                || idAction == DialogUtils.DialogAction.ACTION_XAC_THUC_TIVI_THANH_CONG.getValue()) {
            chuyenGiaoDienResult(mIdGiaoDienTruoc, Activity.RESULT_OK);
        } else {
            super.suKienDongThongBaoKhac(idAction);
        }
    }

    /**
     * A login refused because the account has all the devices it may have: the framework's
     * device screen (13), with the account's devices, lets the customer cancel one for this phone.
     */
    @Override
    protected void suKienDongThongBaoYeuCauHuyThietBi() {
        chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_HUY_THIET_BI, REQUEST_CODE_HUY_THIET_BI);
    }

    @Override
    protected void onTienXuLyChuyenGiaoDien(int idGiaoDienTruoc, int idGiaoDienKeTiep, Intent intent) {
        super.onTienXuLyChuyenGiaoDien(idGiaoDienTruoc, idGiaoDienKeTiep, intent);
        if (idGiaoDienKeTiep == DanhSachGiaoDien.ID_GIAO_DIEN_HUY_THIET_BI) {
            intent.putExtra(GiaoDienDangNhap.INPUT_CHUYEN_HUY_THIET_BI, mJsonDanhSachThietBiCanHuy);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A device cancelled for this phone ends the login as the device screen tells.
        if (requestCode == REQUEST_CODE_HUY_THIET_BI && resultCode == Activity.RESULT_OK) {
            chuyenGiaoDienResult(mIdGiaoDienTruoc, Activity.RESULT_OK);
        }
        // The social login screens hand back the network's code and token: the server makes or
        // finds the account, and its answer goes through the framework's login handler.
        if ((requestCode == REQUEST_CODE_DANG_NHAP_FACEBOOK || requestCode == REQUEST_CODE_DANG_NHAP_GOOGLE_PLUS)
                && resultCode == Activity.RESULT_OK && data != null) {
            new DichVuTaoTaiKhoanThongQuaMangXaHoi(this, this)
                    .setKieuTaoTaiKhoan(Integer.parseInt(data.getStringExtra("keyIntentStringMaMangXaHoi")))
                    .setChuoiXacThuc(data.getStringExtra("keyIntentStringAccesstoken")).ketNoiServer();
        }
    }
}
