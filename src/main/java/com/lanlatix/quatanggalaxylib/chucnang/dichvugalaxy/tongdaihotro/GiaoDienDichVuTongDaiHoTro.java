/*
 * Shows the support-center screen as an activity built on ChucNangTemplate, hosting
 * FragmentDichVuTongDaiHoTro. onKhoiTaoGiaoDien sets the layout and toolbar, then keeps a
 * reference to the fragment. Pre-navigation hooks, dialog-close events and activity results are
 * offered to that fragment before the base class. After a successful return from login or account
 * info, the fragment is asked to reload. onResume opens and tags a Localytics session and onPause
 * closes it, but only for an instance of exactly this class.
 */
package com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.tongdaihotro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.localytics.android.Localytics;
import com.daldano.android.khung.UngDungDALDANO;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;

import unnamed.LocalyticsEvents;

public class GiaoDienDichVuTongDaiHoTro extends ChucNangTemplate
{
	
	private MenuItem menuItemNguoiDung = null;
	private View mViewDefaultItemNguoiDung = null;
    private FragmentDichVuTongDaiHoTro mFragmentDichVuTongDaiHoTro;
    private static final String TAG = "GiaoDienDichVuTongDaiHoTro";

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	// Assigned ahead of super.onCreate so this screen's code is already set while the base
    	// class's onCreate runs.
    	mMaChucNangKhaoSatHanhVi = "TDHTBaoHanh";
        super.onCreate(savedInstanceState);

        // Skipped when the fragment has not been found yet. Otherwise an empty bundle is merged
        // into its arguments and it is asked to load product detail and comments.
        if (mFragmentDichVuTongDaiHoTro != null)
        {
            Bundle bundleMoi = new Bundle();
            
            mFragmentDichVuTongDaiHoTro.getArguments().putAll(bundleMoi);

            mFragmentDichVuTongDaiHoTro.yeuCauLayDuLieu();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        capNhatMenuItemNguoiDung();
        
        // The exact-name comparison keeps subclasses from opening a session or tagging this
        // screen.
        if (getClass().getName().equalsIgnoreCase(GiaoDienDichVuTongDaiHoTro.class.getName()))
        {
        	Localytics.openSession(); // open the Localytics session
        	Localytics.tagScreen(LocalyticsEvents.FormType.FORM_TONG_DAI_HO_TRO_24_7.layTen());
        	Localytics.upload(); // upload any collected analytics events
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        
        // Mirrors the check in onResume so the session is closed only where it was opened.
        if (getClass().getName().equalsIgnoreCase(GiaoDienDichVuTongDaiHoTro.class.getName()))
        	Localytics.closeSession();
    }
    
    private void initActionBar() 
    {
		khoiTaoActionBar(AppResources.ViewIds.toolbarId);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setLogo(AppResources.DrawableResources.appLogo);
		getSupportActionBar().setTitle(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleDichVuTongDai));
	}

    @Override
    protected void onKhoiTaoGiaoDien()
    {
        super.onKhoiTaoGiaoDien();

        setContentView(AppResources.LayoutIds.activityDichVuTongDaiLayout);

        initActionBar();

        // If the layout has no fragment with this id, the field stays null and all forwarding
        // below goes straight to the base class.
        mFragmentDichVuTongDaiHoTro = (FragmentDichVuTongDaiHoTro) getSupportFragmentManager()
        .findFragmentById(AppResources.ViewIds.fragmentDichVuTongDaiId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void dongChucNang() {
        super.dongChucNang();

        finish();
    }
    
    @Override
    protected void onTienXuLyChuyenGiaoDien(
            final int iMaYeuCau,
            final int iMaKetQua,
            final Intent intentDuLieu)
    {
        // The fragment decides first. A false return, or no fragment at all, lets the base handler
        // run.
        if (mFragmentDichVuTongDaiHoTro == null)
        {
            super.onTienXuLyChuyenGiaoDien(iMaYeuCau, iMaKetQua, intentDuLieu);
        }
        else
        {
            boolean ketQua = false;

            ketQua = mFragmentDichVuTongDaiHoTro.onTienXuLyChuyenGiaoDien(iMaYeuCau, iMaKetQua, intentDuLieu);

            if (!ketQua)
            {
                super.onTienXuLyChuyenGiaoDien(iMaYeuCau, iMaKetQua, intentDuLieu);
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    
    @Override
    protected void suKienDongThongBaoKhac(int iIDThongBao)
    {
        // Falls back to the base class's suKienDongThongBao, without the ID, when no fragment
        // exists or neither of its child views claims the ID.
        if (mFragmentDichVuTongDaiHoTro == null)
        {
            super.suKienDongThongBao();
        }
        else
        {
            boolean xuLy = false;

            xuLy = mFragmentDichVuTongDaiHoTro.suKienDongThongBaoKhac(iIDThongBao);

            if (!xuLy)
            {
                super.suKienDongThongBao();
            }
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
		
        // Tạo menu item người dùng
        khoiTaoMenuItemNguoiDung(menu);
        mMenuItemTaiKhoan.show(0);
        mMenuItemTaiKhoan.capNhatTrangThai();
        
        // Android shows the options menu only when this returns true.
        return true;
    }

    /**
     * A login state other than 1 is treated as logged out. The default view is restored only when
     * the menu item and its saved view are both present.
     */
    public void capNhatMenuItemNguoiDung()
    {
        // Chỉ đặt lại view mặc định khi chưa đăng nhập
        if(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeKiemTraTrangThaiDangNhap() != 1)
        {
            if (menuItemNguoiDung != null && mViewDefaultItemNguoiDung != null)
            {
                MenuItemCompat.setActionView(menuItemNguoiDung, mViewDefaultItemNguoiDung);
            }
        }
    }
    
	private void thayDoiTrangThaiItemMenu(MenuItem item)
    {
    }

    @Override
    protected void onActivityResult(
            final int iMaYeuCau,
            final int iMaKetQua,
            final Intent intentDuLieu)
    {
        // Order: the fragment handles the result first, then the base class, then the reload
        // below.
        if (mFragmentDichVuTongDaiHoTro != null)
        {
        	mFragmentDichVuTongDaiHoTro.onActivityResult(iMaYeuCau, iMaKetQua,
                    intentDuLieu);
        }

        super.onActivityResult(iMaYeuCau, iMaKetQua, intentDuLieu);

        // A reload happens only for RESULT_OK from the account-info or login screen. Any other
        // request code or result ends here.
        switch (iMaYeuCau)
        {
            case REQUEST_CODE_CHUYEN_SANG_THONG_TIN_TAI_KHOAN:
                if (iMaKetQua == RESULT_OK)
                {
                    if (mFragmentDichVuTongDaiHoTro != null)
                    {
                    	mFragmentDichVuTongDaiHoTro.yeuCauLayDuLieu();
                    }
                }
                break;
            case REQUEST_CODE_CHUYEN_SANG_DANG_NHAP:
                if (iMaKetQua == RESULT_OK)
                {
                    if (mFragmentDichVuTongDaiHoTro != null)
                    {
                    	mFragmentDichVuTongDaiHoTro.yeuCauLayDuLieu();
                    }
                }
                break;
        }
    }
}
