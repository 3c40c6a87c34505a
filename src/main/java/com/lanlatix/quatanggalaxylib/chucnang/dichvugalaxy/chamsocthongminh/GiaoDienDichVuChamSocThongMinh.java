/*
 * Hosts the smart care service fragment as an activity. It sets the layout and toolbar, finds the
 * fragment by id, and routes screen-change requests, dialog closes and activity results to the
 * fragment before, or instead of, its superclass. Successful results for request codes 104 and 100
 * make the fragment reload its data. Analytics sessions are opened in onResume and closed in
 * onPause only for this exact class, and the account menu item is refreshed on every resume.
 */
package com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.chamsocthongminh;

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
import com.lanlatix.quatanggalaxylib.chucnang.ui.actionbar.PLayoutActionBar;

import unnamed.LocalyticsEvents;

public class GiaoDienDichVuChamSocThongMinh extends ChucNangTemplate {

    private static final String TAG = "GiaoDienDichVuChamSocThongMinh";

    private FragmentDichVuChamSocThongMinh mFragmentDichVuChamSocThongMinh;

    private MenuItem menuItemNguoiDung = null;
    private View mViewDefaultItemNguoiDung = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place during the base class's
        // creation steps.
        mMaChucNangKhaoSatHanhVi = "CSThongMinh";
        super.onCreate(savedInstanceState);

        // The fragment field is assigned only in onKhoiTaoGiaoDien, so this block runs only if
        // that method has run within super.onCreate.
        if (mFragmentDichVuChamSocThongMinh != null) {
            Bundle args = new Bundle();
            // Adding an empty bundle leaves the fragment's arguments unchanged; putAll needs the
            // non-null Bundle that the fragment's constructor stores.
            mFragmentDichVuChamSocThongMinh.getArguments().putAll(args);
            mFragmentDichVuChamSocThongMinh.yeuCauLayDuLieu();
        }
    }

    private void initActionBar() {
        khoiTaoActionBar(AppResources.ViewIds.toolbarId);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setLogo(AppResources.DrawableResources.appLogo);
        getSupportActionBar().setTitle(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.tenDichVuChamSocThongMinh));
    }

    @Override
    protected void onKhoiTaoGiaoDien() {
        super.onKhoiTaoGiaoDien();

        setContentView(AppResources.LayoutIds.giaoDienDichVuChamSocThongMinh);
        initActionBar();

        // Looked up after setContentView so the layout's fragment can be found by id; if it is not
        // found, the field stays null and every forwarding step below is skipped.
        mFragmentDichVuChamSocThongMinh = (FragmentDichVuChamSocThongMinh) getSupportFragmentManager().findFragmentById(AppResources.ViewIds.fragmentDichVuChamSocThongMinhId);
    }

    @Override
    protected void setupActionBarLayout() {
        if (mLayoutActionBar != null) {
            mLayoutActionBar.setLayout(PLayoutActionBar.ActionBarLayoutMode.ACTIONBAR_LAYOUT_STATIC, PLayoutActionBar.ActionBarLayoutType.ACTIONBAR_LAYOUT_TYPE_NO_CUSTOM);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The home button closes the screen through dongChucNang, which also finishes the
        // activity; the item is still passed to the superclass afterwards.
        if (item.getItemId() == android.R.id.home) {
            dongChucNang();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void dongChucNang() {
        super.dongChucNang();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        capNhatMenuItemNguoiDung();

        // Comparing the runtime class name limits analytics to this exact class and excludes
        // subclasses; onPause uses the same check, so each session opened here is closed there.
        if (getClass().getName().equalsIgnoreCase(GiaoDienDichVuChamSocThongMinh.class.getName())) {
            Localytics.openSession();
            Localytics.tagScreen(LocalyticsEvents.ScreenName.FORM_DICH_VU_CHAM_SOC.getName());
            Localytics.upload();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getClass().getName().equalsIgnoreCase(GiaoDienDichVuChamSocThongMinh.class.getName())) {
            Localytics.closeSession();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onXuLyKetQuaGiaoDichMangKhac(String sDinhDanh, String sKetQua) {
        super.onXuLyKetQuaGiaoDichMangKhac(sDinhDanh, sKetQua);
    }

    /**
     * The superclass handles a screen change only when the fragment does not claim it; the same
     * rule holds for dialog closes below.
     */
    @Override
    protected void onTienXuLyChuyenGiaoDien(final int nMaLopDich, final int nMaGiaoDienDen, final Intent data) {
        if (!(mFragmentDichVuChamSocThongMinh != null && mFragmentDichVuChamSocThongMinh.onTienXuLyChuyenGiaoDien(nMaLopDich, nMaGiaoDienDen, data))) {
            super.onTienXuLyChuyenGiaoDien(nMaLopDich, nMaGiaoDienDen, data);
        }
    }

    @Override
    protected void suKienDongThongBaoKhac(final int nMaThongBao) {
        if (!(mFragmentDichVuChamSocThongMinh != null && mFragmentDichVuChamSocThongMinh.suKienDongThongBaoKhac(nMaThongBao))) {
            super.suKienDongThongBaoKhac(nMaThongBao);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        khoiTaoMenuItemNguoiDung(menu);

        // The account item is shown with argument 0 and its state is refreshed each time the menu
        // is built; returning true keeps the menu displayed.
        mMenuItemTaiKhoan.show(0);
        mMenuItemTaiKhoan.capNhatTrangThai();

        return true;
    }

    private void capNhatMenuItemNguoiDung() {
        // 1: logged in
        if (UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeKiemTraTrangThaiDangNhap() == 1) {
            if (menuItemNguoiDung != null) {
            }
        } else {
            // not logged in
            if (menuItemNguoiDung != null && mViewDefaultItemNguoiDung != null) {
                MenuItemCompat.setActionView(menuItemNguoiDung, mViewDefaultItemNguoiDung);
            }
        }
    }

    private void thayDoiTrangThaiItemMenu(final MenuItem itemNguoiDung) {
    }

    /**
     * The fragment sees every result before the superclass does, and a successful result for
     * request code 104 or 100 then makes it reload its product detail and comments.
     */
    @Override
    protected void onActivityResult(int nRequestCode, int nResultCode, Intent data) {
        if (mFragmentDichVuChamSocThongMinh != null) {
            mFragmentDichVuChamSocThongMinh.onActivityResult(nRequestCode, nResultCode, data);
        }

        super.onActivityResult(nRequestCode, nResultCode, data);

        if (nRequestCode == 104 && nResultCode == RESULT_OK) {
            if (mFragmentDichVuChamSocThongMinh != null) {
                mFragmentDichVuChamSocThongMinh.yeuCauLayDuLieu();
            }
        } else if (nRequestCode == 100 && nResultCode == RESULT_OK) {
            if (mFragmentDichVuChamSocThongMinh != null) {
                mFragmentDichVuChamSocThongMinh.yeuCauLayDuLieu();
            }
        }

    }
}
