package com.lanlatix.quatanggalaxylib.chucnang.quanlytaikhoan;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiThongBao;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;
import com.lanlatix.quatanggalaxylib.chucnang.quanlytaikhoan.danhsachthietbibaohanh.FragmentDanhSachThietBiBaoHanh;
import com.lanlatix.quatanggalaxylib.chucnang.quanlytaikhoan.lichsugiaodich.FragmentLichSuGiaoDichSuKien;
import com.lanlatix.quatanggalaxylib.chucnang.quanlytaikhoan.thongtintaikhoan.FragmentThongTinTaiKhoan;
import com.lanlatix.quatanggalaxylib.chucnang.quanlytaikhoan.yeuthich.FragmentDanhSachSuKienYeuThich;

/**
 * The customer's account (screen 850), in four tabs: the profile form, the favourite events, the
 * codes received and the devices under warranty. Leaving the profile tab or the screen with
 * unsaved changes asks first whether to save them.
 */
public class ChucNangThongTinTaiKhoan extends ChucNangTemplate {

    /** What the profile form is asked to do with its changes. */
    public enum SaveMode {
        /** Save them now, without asking (the customer stays on the form). */
        KIEU_LUU_THONG_TIN_CA_NHAN,
        /** Ask whether to save them, then let the customer go on. */
        KIEU_XAC_NHAN_CHUYEN_FORM
    }

    private static final int[] TEN_TAB = {R.string.tabThongTinTaiKhoan, R.string.tabSuKienYeuThich,
            R.string.tabLichSuGiaoDich, R.string.tabThietBiBaoHanh};

    /** Set when the customer leaves the screen, so the end of the form's checks ends it. */
    private boolean mDangThoat = false;

    private final Fragment[] mTab = {new FragmentThongTinTaiKhoan(), new FragmentDanhSachSuKienYeuThich(),
            new FragmentLichSuGiaoDichSuKien(), new FragmentDanhSachThietBiBaoHanh()};

    @Override
    protected void onKhoiTaoGiaoDien() {
        super.onKhoiTaoGiaoDien();
        setContentView(R.layout.activity_thong_tin_tai_khoan);
        khoiTaoActionBar(AppResources.ViewIds.toolbarId);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.tabThongTinTaiKhoan);

        final ViewPager trang = (ViewPager) findViewById(R.id.viewPagerTaiKhoan);
        // After a recreation the pager restores its fragments from the fragment manager.
        for (int i = 0; i < mTab.length; i++) {
            Fragment daCo = getSupportFragmentManager().findFragmentByTag(
                    "android:switcher:" + R.id.viewPagerTaiKhoan + ":" + i);
            if (daCo != null) {
                mTab[i] = daCo;
            }
        }
        trang.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mTab[position];
            }

            @Override
            public int getCount() {
                return mTab.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TEN_TAB[position]);
            }
        });
        trang.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != 0) {
                    thongTinTaiKhoan().yeuCauXacNhanChuyenForm(SaveMode.KIEU_XAC_NHAN_CHUYEN_FORM);
                }
            }
        });
        ((TabLayout) findViewById(R.id.tabLayoutTaiKhoan)).setupWithViewPager(trang);

        thongTinTaiKhoan().setListenerKetThucChinhSuaThongTin(new FragmentThongTinTaiKhoan.EditFinishedListener() {
            @Override
            public void onKetThucChinhSuaThongTinTaiKhoan() {
                if (mDangThoat) {
                    finish();
                }
            }
        });
    }

    private FragmentThongTinTaiKhoan thongTinTaiKhoan() {
        return (FragmentThongTinTaiKhoan) mTab[0];
    }

    @Override
    protected void suKienDongThongBaoKhac(MauHopThoaiThongBao hopThoai, int idAction) {
        // The profile form shows its questions through this screen (log out, save, password):
        // their buttons are the form's to act on.
        if (!thongTinTaiKhoan().onXuLySuKienHopThoaiThongBao(hopThoai, idAction)) {
            super.suKienDongThongBaoKhac(hopThoai, idAction);
        }
    }

    @Override
    protected void onTienXuLyChuyenGiaoDien(int idGiaoDienTruoc, int idGiaoDienKeTiep, Intent intent) {
        // The profile form prepares the screens it opens (the TV registration of the login screen).
        if (!thongTinTaiKhoan().onTienXuLyChuyenGiaoDien(idGiaoDienTruoc, idGiaoDienKeTiep, intent)) {
            super.onTienXuLyChuyenGiaoDien(idGiaoDienTruoc, idGiaoDienKeTiep, intent);
        }
    }

    @Override
    protected boolean suKienAnNutBack() {
        // Unsaved profile changes are asked about first; the screen ends when the form is done.
        mDangThoat = true;
        thongTinTaiKhoan().yeuCauXacNhanChuyenForm();
        return true;
    }
}
