/*
 * Builds the Luxury Care screen from its layout, toolbar and the list fragment that the layout
 * holds. It loads that fragment with an empty filter and shows the account item in the menu.
 * Before the screen opens another one, the fragment is asked to prepare the move, and the
 * template's default runs only if the fragment declines.
 */
package com.lanlatix.quatanggalaxylib.chucnang.dichvupremium.danhsachpremium;

import android.content.Intent;
import android.view.Menu;
import android.view.View;

import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;

/**
 * The premium (Luxury Care) offers (screen 701): FragmentDanhSachSuKienPremium with its
 * recommendations; an offer opens its detail (100).
 */
public class ChucNangDanhSachSuKienPremium extends ChucNangTemplate {

    /**
     * Found in onKhoiTaoGiaoDien; onTienXuLyChuyenGiaoDien uses it and expects that lookup to have
     * run first.
     */
    private FragmentDanhSachSuKienPremium mFragmentDanhSach;

    @Override
    protected void onKhoiTaoGiaoDien() {
        super.onKhoiTaoGiaoDien();
        // The layout must be set before the toolbar and the fragment are looked up, because both
        // ids come from it.
        setContentView(R.layout.chuc_nang_danh_sach_su_kien_premium);
        khoiTaoActionBar(R.id.toolbarId);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.tenChucNangLuxuryCare);
        mFragmentDanhSach = (FragmentDanhSachSuKienPremium) getSupportFragmentManager().findFragmentById(R.id.fragmentDanhSachSuKienPremium);
        // No filter values are passed, so the fragment fetches the list without narrowing it.
        mFragmentDanhSach.setFilterLayDuLieu(null, null, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        khoiTaoMenuItemNguoiDung(menu);
        // The account item is shown on this screen whatever the template's default would be.
        mMenuItemTaiKhoan.show(View.VISIBLE);
        return true;
    }

    @Override
    protected void onTienXuLyChuyenGiaoDien(int idGiaoDienTruoc, int idGiaoDienChuyenToi, Intent intent) {
        // The fragment handles the moves it knows, such as opening an offer's detail, and returns
        // true for them; otherwise the template's handling runs.
        if (!mFragmentDanhSach.onTienXuLyChuyenGiaoDien(idGiaoDienTruoc, idGiaoDienChuyenToi, intent)) {
            super.onTienXuLyChuyenGiaoDien(idGiaoDienTruoc, idGiaoDienChuyenToi, intent);
        }
    }
}
