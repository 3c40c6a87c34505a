/*
 * Fragment variant of the app event list that uses the generic event adapter. setFilterLayDuLieu
 * merges non-null arguments into the current filters, fills missing ones with defaults, saves
 * category and region through GiaoDienChinhHelper, then reloads. Opening an event forwards its id
 * to the hosting ChucNangDanhSachUngDung.
 */
package com.lanlatix.quatanggalaxylib.chucnang.chucnangdanhsachungdung;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemDanhSachUuDai;
import com.lanlatix.quatanggalaxylib.adapters.AdapterDanhSachSuKien;
import com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh.GiaoDienChinhHelper;
import com.lanlatix.quatanggalaxylib.fragments.FragmentDanhSachSuKienBase;

import unnamed.EventCategory;
import unnamed.NhomKieuSuKien;
import unnamed.Region;

public class FragmenChucNangDanhSachUngDung extends FragmentDanhSachSuKienBase {


    @Override
    protected void khoiTaoApdaterDanhSachSuKien() {
        mAdapterDanhSachSuKien = new AdapterDanhSachSuKien.Builder().build();
        mRecyclerViewDanhSach.setAdapter(mAdapterDanhSachSuKien);
    }

    /**
     * Cập nhật các filter để lấy dữ liệu.
     */
    public void setFilterLayDuLieu(final EventCategory nhomDanhMucSuKien,
                                   final NhomKieuSuKien nhomKieuSuKien, final Region khuVuc) {

        // Scrolls to the top before reloading so the new results are shown from the start.
        scrollToTop();

        if (nhomDanhMucSuKien != null) {
            mNhomDanhMucSuKien = nhomDanhMucSuKien;

        }

        if (nhomKieuSuKien != null) {
            mNhomKieuSuKien = nhomKieuSuKien;

        }

        if (khuVuc != null) {

            mKhuVuc = khuVuc;
        }

        // Defaults apply only to fields still unset, so a fresh fragment given (null, X, null)
        // ends with the app category, X and nationwide.
        if (mNhomDanhMucSuKien == null) {

            mNhomDanhMucSuKien = EventCategory.UNG_DUNG;

        }

        if (mNhomKieuSuKien == null) {

            mNhomKieuSuKien = NhomKieuSuKien.UU_DAI_MOI_NHAT;

        }

        if (mKhuVuc == null) {

            mKhuVuc = Region.TOAN_QUOC;

        }

        // Saves the settled category and region so other screens read the same choice.
        GiaoDienChinhHelper.luuNhomDanhMucSuKien(mNhomDanhMucSuKien);
        GiaoDienChinhHelper.luuKhuVuc(mKhuVuc);

        refreshData();

        // Requested only after all three filters are final, so the fetch uses them.
        yeuCauKetNoiLayDanhSachSuKien();
    }


    @Override
    public void onXemChiTietSuKien(ItemDanhSachUuDai itemDanhSach) {

        if (itemDanhSach == null || getActivity() == null) {
            return;
        }

        // The cast assumes the fragment is hosted by ChucNangDanhSachUngDung; any other activity
        // throws ClassCastException.
        final ChucNangDanhSachUngDung fragmentChucNangGiaoDienChinh = (ChucNangDanhSachUngDung) getActivity();

        if (fragmentChucNangGiaoDienChinh != null) {

            fragmentChucNangGiaoDienChinh.chonXemChiTietSuKien(itemDanhSach.mSuKienID);
        }
    }

}
