/*
 * Screen that hosts FragmentDanhSachDichVuGalaxy under a toolbar and routes action-bar taps.
 * Search opens target 800. The apps and Luxury Care buttons either close this screen, when it was
 * reached from the matching screen, or open that screen for a result; Elite customers are sent to
 * 702 instead. When a child opened with one of the three request codes returns
 * RESULT_PREVIEW_ACTIVITY, that result is passed up and this screen closes too, so the chain
 * unwinds.
 */
package com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.cauhinhphanmem.PhoneNumberFormatter;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;
import com.lanlatix.quatanggalaxylib.chucnang.ui.actionbar.PLayoutActionBar;

import unnamed.LoaiKhachHang;

public class GiaoDienDanhSachDichVuGalaxy extends ChucNangTemplate {
    private static final String TAG = "GiaoDienDanhSachDichVuGalaxy";

    private FragmentDanhSachDichVuGalaxy mFragmentDanhSachDichVuGalaxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is assigned only in onKhoiTaoGiaoDien, so this block runs only if that
        // happened during super.onCreate; the fragment's constructor makes getArguments()
        // non-null.
        if (mFragmentDanhSachDichVuGalaxy != null) {
            Bundle args = new Bundle();
            mFragmentDanhSachDichVuGalaxy.getArguments().putAll(args);
        }
    }

    private void initActionBar() {
        khoiTaoActionBar(AppResources.id.toolbarId);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    protected void setupActionBarLayout() {
        if (mLayoutActionBar != null) {
            // Skipped when no action bar layout exists.
            mLayoutActionBar.setLayout(PLayoutActionBar.ActionBarLayoutMode.ACTIONBAR_LAYOUT_STATIC, PLayoutActionBar.ActionBarLayoutType.ACTIONBAR_LAYOUT_TYPE_5, 200);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        khoiTaoMenuItemNguoiDung(menu);

        // The account item is shown and its state refreshed each time the menu is built; returning
        // true lets Android display the menu.
        mMenuItemTaiKhoan.show(0);
        mMenuItemTaiKhoan.capNhatTrangThai();

        return true;
    }

    @Override
    protected void onKhoiTaoGiaoDien() {
        super.onKhoiTaoGiaoDien();
        setContentView(AppResources.layout.activity_danh_sach_dich_vu_galaxy);

        initActionBar();

        mFragmentDanhSachDichVuGalaxy = (FragmentDanhSachDichVuGalaxy) getSupportFragmentManager().findFragmentById(AppResources.id.fragment_danh_sach_dich_vu_galaxy_container);
    }

    @Override
    public void onClickItemActionBar(PLayoutActionBar.ActionBarItem actionBar) {

        // Kiem tra su kien cho nut chuc nang tim kien
        if (actionBar == PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_CHUC_NANG_TIM_KIEM)
            chonChucNangTimKien();

            // Kiem tra su kien cho nut chuc nang ung dung
        else if(actionBar == PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_CHUC_NANG_UNG_DUNG)
            chonXemDanhSachUngDung();
            // Kiem tra su kien cho nut chuc nang uu dai
        else if(actionBar == PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_CHUC_NANG_UU_DAI) {
            // The result is set before closing so the caller receives RESULT_PREVIEW_ACTIVITY.
            setResult(RESULT_PREVIEW_ACTIVITY);
            dongChucNang();
        }
            //Luxury
        else if(actionBar == PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_CHUC_NANG_LUXURY_CARE){
            // Elite customers go to the Elite list; every other type goes through
            // chonXemDanhSachLuxuryCare.
            if(PhoneNumberFormatter.layLoaiKhachHang()== LoaiKhachHang.PREMIUM_SO_HUU_ELITE) {
                chonXemDanhSachGalaxyElite();
            }
            else {
                chonXemDanhSachLuxuryCare();
            }
        }
        else
            super.onClickItemActionBar(actionBar);
    }

    //region Chon chuc nang
    public void chonChucNangTimKien() {
        chuyenGiaoDien(800, false);
    }

    public void chonXemDanhSachUngDung() {

        // If the previous screen was 650, this screen closes instead of opening 650 again.
        if(mIdGiaoDienTruoc == 650) {
            dongChucNang();
            return;
        }

        chuyenGiaoDien(650, REQUEST_CODE_CHUYEN_GIAO_DIEN_DANH_SACH_UNG_DUNG);
    }

    public void chonXemDanhSachLuxuryCare() {
        // The check is against 701, while the screen opened below is 700.
        if(mIdGiaoDienTruoc == 701) {
            dongChucNang();
            return;
        }

        chuyenGiaoDien(700, REQUEST_CODE_CHUYEN_GIAO_DIEN_PREMIUM);
    }

    public void chonXemDanhSachGalaxyElite() {
        chuyenGiaoDien(702, REQUEST_CODE_CHUYEN_GIAO_DIEN_ELITE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_CODE_CHUYEN_GIAO_DIEN_DANH_SACH_UNG_DUNG
                || requestCode == REQUEST_CODE_CHUYEN_GIAO_DIEN_ELITE
                || requestCode == REQUEST_CODE_CHUYEN_GIAO_DIEN_PREMIUM) {
            // Other result codes for these three requests are dropped, not passed to super.
            if (resultCode == RESULT_PREVIEW_ACTIVITY) {
                setResult(resultCode, data);
                dongChucNang();
            }
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }
    //endregion

    @Override
    protected void dongChucNang() {
        // The base close logic runs first, then finish removes this activity.
        super.dongChucNang();
        finish();
    }
}
