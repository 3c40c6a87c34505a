/*
 * Shows the remote-support screen as an activity built on ChucNangTemplate, with its content in an
 * embedded FragmentDichVuHoTroTuXa. onKhoiTaoGiaoDien sets the layout, sets up the toolbar and
 * then looks up the fragment. From then on, pre-navigation hooks, dialog-close events and activity
 * results reach the fragment first. The base class handles them only when the fragment is missing
 * or declines. A Localytics session is opened, tagged and uploaded in onResume and closed in
 * onPause, but only for this exact class.
 */
package com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.hotrotuxa;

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

public class GiaoDienDichVuHoTroTuXa extends ChucNangTemplate
{
	
	private MenuItem menuItemNguoiDung = null;
	private View mViewDefaultItemNguoiDung = null;
	private FragmentDichVuHoTroTuXa mFragmentDichVuHoTroTuXa;
	private static final String LOG_TAG = "GiaoDienDichVuHoTroTuXa";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	// Set before super.onCreate is called, so the field already holds this screen's code while
    	// the base class's onCreate runs.
    	mMaChucNangKhaoSatHanhVi = "CSHTTuXa";
        super.onCreate(savedInstanceState);

        // Runs only if the fragment reference is already set when super.onCreate returns. An empty
        // bundle is merged into the fragment's arguments, then yeuCauLayDuLieu asks it to load its
        // data.
        if (mFragmentDichVuHoTroTuXa != null)
        {
            Bundle bundleMoi = new Bundle();

            mFragmentDichVuHoTroTuXa.getArguments().putAll(bundleMoi);

            mFragmentDichVuHoTroTuXa.yeuCauLayDuLieu();
        }
    }

    private void initActionBar() 
    {
		khoiTaoActionBar(AppResources.ViewIds.toolbarId);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setLogo(AppResources.DrawableResources.appLogo);
		getSupportActionBar().setTitle(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleDichVuHoTroTuXa));
	}

    @Override
    protected void onKhoiTaoGiaoDien()
    {
        super.onKhoiTaoGiaoDien();

        setContentView(AppResources.LayoutIds.activityDichVuHoTroTuXaLayout);

        initActionBar();

        // The cast assumes the fragment with this id is a FragmentDichVuHoTroTuXa. If none is
        // found, the field stays null and every forwarding method below falls back to the base
        // class.
        mFragmentDichVuHoTroTuXa = (FragmentDichVuHoTroTuXa) getSupportFragmentManager()
                .findFragmentById(AppResources.ViewIds.fragmentDichVuHoTroTuXaId);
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
    protected void onXuLyKetQuaGiaoDichMangKhac(String sDinhDanh, String sKetQua) {

        super.onXuLyKetQuaGiaoDichMangKhac(sDinhDanh, sKetQua);
        
    }

    @Override
    protected void onTienXuLyChuyenGiaoDien(
            final int iMaYeuCau,
            final int iMaKetQua,
            final Intent intentDuLieu)
    {
        // The fragment gets the first chance. The base handler runs only when there is no fragment
        // or the fragment returns false.
        if (mFragmentDichVuHoTroTuXa == null)
        {
            super.onTienXuLyChuyenGiaoDien(iMaYeuCau, iMaKetQua, intentDuLieu);
        }
        else
        {
            boolean ketQua = false;

            ketQua = mFragmentDichVuHoTroTuXa.onTienXuLyChuyenGiaoDien(iMaYeuCau, iMaKetQua, intentDuLieu);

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
        // The fallback is the base class's suKienDongThongBao, which takes no ID. It runs when
        // there is no fragment or when the fragment's child views do not claim the ID.
        if (mFragmentDichVuHoTroTuXa == null)
        {
            super.suKienDongThongBao();
        }
        else
        {
            boolean xuLy = false;

            xuLy = mFragmentDichVuHoTroTuXa.suKienDongThongBaoKhac(iIDThongBao);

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
        
        // Returning true is what makes Android display the menu built above.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        capNhatMenuItemNguoiDung();
        
        // Comparing the exact class name means a subclass does not open a session or tag this
        // screen. Only a GiaoDienDichVuHoTroTuXa instance itself does.
        if (getClass().getName().equalsIgnoreCase(GiaoDienDichVuHoTroTuXa.class.getName()))
        {
        	Localytics.openSession(); // open the Localytics session
        	Localytics.tagScreen(LocalyticsEvents.FormType.FORM_HO_TRO_TU_XA.layTen());
        	Localytics.upload(); // upload any collected analytics events
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        
        // Uses the same exact-class check as onResume, so every session closed here is one that
        // onResume opened.
        if (getClass().getName().equalsIgnoreCase(GiaoDienDichVuHoTroTuXa.class.getName()))
        	Localytics.closeSession();
    }

    /**
     * Any login state other than 1 counts as logged out. Even then, the default action view is put
     * back only when both the menu item and its saved view are non-null.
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
        // The fragment sees each result before the base class, and the reload in the switch below
        // runs after both.
        if (mFragmentDichVuHoTroTuXa != null)
        {
            mFragmentDichVuHoTroTuXa.onActivityResult(iMaYeuCau, iMaKetQua,
                    intentDuLieu);
        }

        super.onActivityResult(iMaYeuCau, iMaKetQua, intentDuLieu);

        // Only RESULT_OK from the account-info or login screen triggers a reload. For other
        // request codes or cancelled results, nothing more happens here.
        switch (iMaYeuCau)
        {
            case REQUEST_CODE_CHUYEN_SANG_THONG_TIN_TAI_KHOAN:
                if (iMaKetQua == RESULT_OK)
                {
                    if (mFragmentDichVuHoTroTuXa != null)
                    {
                    	mFragmentDichVuHoTroTuXa.yeuCauLayDuLieu();
                    }
                }
                break;
            case REQUEST_CODE_CHUYEN_SANG_DANG_NHAP:
                if (iMaKetQua == RESULT_OK)
                {
                    if (mFragmentDichVuHoTroTuXa != null)
                    {
                    	mFragmentDichVuHoTroTuXa.yeuCauLayDuLieu();
                    }
                }
                break;
        }
    }


}
