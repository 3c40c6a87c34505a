/*
 * Hosts the list of new items. It inflates its layout, finds the list fragment and starts its
 * server request. A tapped event id becomes a transition with id 100 that carries the id and a
 * region code as intent extras. On close it records the exit time, refreshes the new-item badge
 * and returns RESULT_OK to the previous screen.
 */
package com.lanlatix.quatanggalaxylib.chucnang.danhsachthongtinmoi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.daldano.android.khung.UngDungDALDANO;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.QuaTangGalaxy;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;

import unnamed.BadgeTinMoi;
import unnamed.Region;

public class ChucNangDanhSachThongTinMoi extends ChucNangTemplate {

    /**
     * Preference key under which dongChucNang stores the exit time as a decimal string of
     * milliseconds.
     */
    public static final String RMS_THOI_DIEM_THOAT_FORM_XEM_DANH_SACH_TIN_MOI = "rmsThoiDiemXemDanhSachTinMoi";

    private FragmentDanhSachThongTinMoi mFragmentDanhSach;

    /**
     * Event id held between chonXemChiTietSuKien and onTienXuLyChuyenGiaoDien, and reset to empty
     * once it has been sent.
     */
    private String mIdSuKienDuocChon;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void onKhoiTaoGiaoDien() {
        super.onKhoiTaoGiaoDien();

        setContentView(AppResources.layout.activity_danh_sach_thong_tin_moi);
        khoiTaoActionBar(AppResources.id.toolbarId);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The fragment is looked up only after setContentView, because it lives in that layout.
        mFragmentDanhSach = (FragmentDanhSachThongTinMoi) getSupportFragmentManager().findFragmentById(AppResources.id.fragment_danh_sach_thong_tin_moi);
        mFragmentDanhSach.prepareKetNoiServer();
    }

    public void chonXemChiTietSuKien(String suKienID) {
        // Null or empty ids are ignored, so no transition starts.
        if(suKienID != null && !suKienID.isEmpty()) {
            mIdSuKienDuocChon = suKienID;
            chuyenGiaoDien(100, false);
        }
    }

    @Override
    protected void onTienXuLyChuyenGiaoDien(int idGiaoDienMuonDen, int idGiaoDienDen, Intent intentGiaoDien) {
        // 100 is the same value chonXemChiTietSuKien passes to chuyenGiaoDien; every other target
        // falls through to the base handler.
        if(idGiaoDienDen == 100) {
            //Data truyen di chi tiet danh sach
            intentGiaoDien.putExtra("keyTruyenIdSanPham", mIdSuKienDuocChon);
            intentGiaoDien.putExtra("keyIntentTruyenMaKhuVuc", Region.TOAN_QUOC.getMa());

            // Cleared after use so a later transition cannot carry a stale id.
            mIdSuKienDuocChon = "";
        } else
            super.onTienXuLyChuyenGiaoDien(idGiaoDienMuonDen, idGiaoDienDen, intentGiaoDien);
    }

    protected void dongChucNang() {
        // The timestamp is saved before the badge refresh and reload that follow.
        UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.luuDuLieuBoNhoRieng(RMS_THOI_DIEM_THOAT_FORM_XEM_DANH_SACH_TIN_MOI, String.valueOf(System.currentTimeMillis()));
        BadgeTinMoi.lamMoi();
        QuaTangGalaxy.badgeHelper.load();
        chuyenGiaoDienResult(mIdGiaoDienTruoc, Activity.RESULT_OK);
    }
}
