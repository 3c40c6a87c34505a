/*
 * Activity that lists app-category events inside FragmentChucNangDanhSachUngDung and routes the
 * user to other screens. Picking an event stores its id and moves to screen 100.
 * onTienXuLyChuyenGiaoDien then puts the id, the nationwide region and the app category on the
 * intent. Action-bar items open search, services, Luxury Care or Galaxy Elite. When a screen
 * opened for a result returns RESULT_PREVIEW_ACTIVITY, the result is passed up and this activity
 * also closes, so the whole chain unwinds.
 */
package com.lanlatix.quatanggalaxylib.chucnang.chucnangdanhsachungdung;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;
import com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.cauhinhphanmem.PhoneNumberFormatter;
import com.lanlatix.quatanggalaxylib.chucnang.ui.actionbar.PLayoutActionBar;

import unnamed.EventCategory;
import unnamed.LoaiKhachHang;
import unnamed.Region;

public class ChucNangDanhSachUngDung extends ChucNangTemplate {

    protected static final String TAG = ChucNangDanhSachUngDung.class.getSimpleName();

    private FragmentChucNangDanhSachUngDung mFragmentChucNang;

    private String mIdSuKienDuocChon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onKhoiTaoGiaoDien() {

        super.onKhoiTaoGiaoDien();

        
        setContentView(AppResources.LayoutIds.layoutChucNangDanhSachUngDung);

        khoiTaoActionBar(AppResources.ViewIds.toolbarId);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mFragmentChucNang = (FragmentChucNangDanhSachUngDung) getSupportFragmentManager().findFragmentById(AppResources.ViewIds.fragmentChucNangDanhSachUngDung);
        // Passing all nulls keeps the fragment's current filters and fills unset ones with
        // defaults (app category, newest offers, nationwide) before the first load.
        mFragmentChucNang.setFilterLayDuLieu(null, null, null);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        khoiTaoMenuItemNguoiDung(menu);

        mMenuItemTaiKhoan.show(0);
        mMenuItemTaiKhoan.capNhatTrangThai();
        return true;
    }

    @Override
    protected void setupActionBarLayout() {
        if (mLayoutActionBar != null) {
            mLayoutActionBar.setLayout(
                    PLayoutActionBar.ActionBarLayoutMode.ACTIONBAR_LAYOUT_STATIC,
                    PLayoutActionBar.ActionBarLayoutType.ACTIONBAR_LAYOUT_TYPE_2,
                    650
            );
        }

        
    }

    /**
     * Null or empty ids are ignored, so no transition starts without a valid event.
     */
    public void chonXemChiTietSuKien(final String idSuKienDuocChon) {

        if (idSuKienDuocChon == null || idSuKienDuocChon.isEmpty()) {

            return;
        }

        // Kept in a field because the intent for screen 100 is filled later, in
        // onTienXuLyChuyenGiaoDien.
        mIdSuKienDuocChon = idSuKienDuocChon;

        chuyenGiaoDien(100, false);

    }

    @Override
    protected void onTienXuLyChuyenGiaoDien(int idGiaoDienTruoc, int idGiaoDienChuyenToi, final Intent intent) {
        if (idGiaoDienChuyenToi == 100) {

            intent.putExtra("keyTruyenIdSanPham", mIdSuKienDuocChon);

            intent.putExtra("keyIntentTruyenMaKhuVuc", Region.TOAN_QUOC.getMa());
            intent.putExtra("keyIntentTruyenMaDanhMucSuKien", EventCategory.UNG_DUNG.getMa());

            // Cleared after use so a later transition cannot carry a stale event id.
            mIdSuKienDuocChon = "";
        } else {

            super.onTienXuLyChuyenGiaoDien(idGiaoDienTruoc, idGiaoDienChuyenToi, intent);
        }

    }

    @Override
    public void onClickItemActionBar(final PLayoutActionBar.ActionBarItem actionBarItem) {

        if (actionBarItem == PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_CHUC_NANG_TIM_KIEM) {
            chonChucNangTimKiem();
        } else if (actionBarItem == PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_CHUC_NANG_DICH_VU) {
            chonXemDanhSachDichVu();
        } else if (actionBarItem == PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_CHUC_NANG_UU_DAI) {

            // The caller receives RESULT_PREVIEW_ACTIVITY and its own onActivityResult unwinds
            // further.
            setResult(RESULT_PREVIEW_ACTIVITY);
            dongChucNang();
        } else if (actionBarItem == PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_CHUC_NANG_LUXURY_CARE) {

            // Elite owners go to screen 702; every other customer type goes to Luxury Care, screen
            // 700.
            final LoaiKhachHang loaiKhachHang = PhoneNumberFormatter.layLoaiKhachHang();

            if (loaiKhachHang == LoaiKhachHang.PREMIUM_SO_HUU_ELITE) {

                chonXemDanhSachGalaxyElite();
            } else {

                chonXemDanhSachLuxuryCare();
            }

        } else {

            super.onClickItemActionBar(actionBarItem);

        }

    }

    public void chonChucNangTimKiem() {

        chuyenGiaoDien(800, false);
    }

    public void chonXemDanhSachDichVu() {

        // If this activity was opened from screen 200, closing it returns there instead of
        // stacking another copy; the same pattern applies for 700 and 702 below.
        if (mIdGiaoDienTruoc == 200) {

            dongChucNang();
        } else {

            chuyenGiaoDien(200, REQUEST_CODE_CHUYEN_GIAO_DIEN_DICH_VU_DAC_QUYEN);
        }

    }

    public void chonXemDanhSachLuxuryCare() {

        if (mIdGiaoDienTruoc == 700) {

            dongChucNang();
        } else {

            chuyenGiaoDien(700, REQUEST_CODE_CHUYEN_GIAO_DIEN_PREMIUM);
        }
    }

    public void chonXemDanhSachGalaxyElite() {

        if (mIdGiaoDienTruoc == 702) {

            dongChucNang();
        } else {

            chuyenGiaoDien(702, REQUEST_CODE_CHUYEN_GIAO_DIEN_ELITE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_CODE_CHUYEN_GIAO_DIEN_DICH_VU_DAC_QUYEN
                || requestCode == REQUEST_CODE_CHUYEN_GIAO_DIEN_ELITE
                || requestCode == REQUEST_CODE_CHUYEN_GIAO_DIEN_PREMIUM) {

            // Any other result for these three request codes is dropped and not passed to the base
            // class.
            if (resultCode == RESULT_PREVIEW_ACTIVITY) {

                setResult(resultCode, data);
                dongChucNang();
            }

        } else {

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void dongChucNang() {
        super.dongChucNang();
        // finish is called after the base cleanup so the activity really leaves the stack.
        finish();
    }
}
