/*
 * Fragment that shows the app event list through AdapterDanhSachUngDung. setFilterLayDuLieu keeps
 * the current value of each null argument, defaults still-unset filters to app category, newest
 * offers and nationwide, then reloads. Event taps are forwarded as ids to the hosting
 * ChucNangDanhSachUngDung.
 */
package com.lanlatix.quatanggalaxylib.chucnang.chucnangdanhsachungdung;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemDanhSachUuDai;
import com.lanlatix.quatanggalaxylib.fragments.FragmentDanhSachSuKienBase;

import unnamed.EventCategory;
import unnamed.NhomKieuSuKien;
import unnamed.Region;

public class FragmentChucNangDanhSachUngDung extends FragmentDanhSachSuKienBase {

    @Override
    protected void khoiTaoApdaterDanhSachSuKien() {
        // Uses the app adapter so rows get ViewHolderItemUngDung, with header and recommend views
        // off.
        mAdapterDanhSachSuKien = new AdapterDanhSachUngDung.Builder().build();
        mRecyclerViewDanhSach.setAdapter(mAdapterDanhSachSuKien);
    }

    /**
     * Cập nhật các filter để lấy dữ liệu.
     */
    public void setFilterLayDuLieu(final EventCategory nhomDanhMucSuKien,
                                   final NhomKieuSuKien nhomKieuSuKien, final Region khuVuc) {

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

        // Example: the activity's all-null call on a fresh fragment yields UNG_DUNG,
        // UU_DAI_MOI_NHAT and TOAN_QUOC.
        if (mNhomDanhMucSuKien == null) {

            mNhomDanhMucSuKien = EventCategory.UNG_DUNG;

        }

        if (mNhomKieuSuKien == null) {

            mNhomKieuSuKien = NhomKieuSuKien.UU_DAI_MOI_NHAT;

        }

        if (mKhuVuc == null) {

            mKhuVuc = Region.TOAN_QUOC;

        }

        // Runs after every filter is settled, so the request sees the final values.
        refreshData();

        yeuCauKetNoiLayDanhSachSuKien();
    }

    @Override
    public void onXemChiTietSuKien(ItemDanhSachUuDai itemDanhSach) {

        if (itemDanhSach == null || getActivity() == null) {
            return;
        }

        // Hosting by ChucNangDanhSachUngDung is required; any other activity makes this cast
        // throw.
        final ChucNangDanhSachUngDung fragmentChucNangGiaoDienChinh = (ChucNangDanhSachUngDung) getActivity();

        if (fragmentChucNangGiaoDienChinh != null) {

            fragmentChucNangGiaoDienChinh.chonXemChiTietSuKien(itemDanhSach.mSuKienID);
        }
    }

}
