/*
 * Shows the user's favourite events as a paged list, using filter fields and paging state held in
 * FragmentDanhSachSuKienBase. Creating the view applies default filters and starts loading. Each
 * page is read first from CachedResponseStore under a per-page key, and a network request is sent
 * only on a cache miss. Results return through the base class's handlers, which this class
 * overrides to switch between the list and a lazily built empty-message view. Picking an event
 * stores its id, asks the host activity to switch screens with code 100, and the id is put into
 * the outgoing Intent when that code comes back.
 */
package com.lanlatix.quatanggalaxylib.chucnang.quanlytaikhoan.yeuthich;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemDanhSachUuDai;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.UngDungDALDANO;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;
import com.lanlatix.quatanggalaxylib.fragments.FragmentDanhSachSuKienBase;

import unnamed.CachedResponseStore;
import unnamed.EventCategory;
import unnamed.NhomKieuSuKien;
import unnamed.OwnershipStatus;
import unnamed.RequestDanhSachSuKien;
import unnamed.Region;

public class FragmentDanhSachSuKienYeuThich extends FragmentDanhSachSuKienBase {
    private static final String TAG = "FragmentDanhSachSuKienYeuThich";

    /**
     * Prefix of the per-page cache and transaction key; the page number is appended to it.
     */
    private static final String DINH_DANH_DICH_VU_LAY_DANH_SACH_SU_KIEN_YEU_THICH = "dinhDanhDichVuLayDanhSachSuKienYeuThich";

    /**
     * Set when an event is picked and cleared to "" once it has been put into the Intent, so a
     * stale id is not sent again.
     */
    private String mIdSuKienDuocChon;
    private TextView mTextViewEmpty;

    /**
     * A null argument keeps the filter already stored, so callers can change one filter alone; any
     * filter still null then gets its default before loading restarts.
     */
    public void setFilterLayDuLieu(EventCategory nhomDanhMucSuKien, NhomKieuSuKien nhomKieuSuKien, Region khuvuc) {
        scrollToTop();

        if (nhomDanhMucSuKien != null) {
            mNhomDanhMucSuKien = nhomDanhMucSuKien;
        }

        if (nhomKieuSuKien != null) {
            mNhomKieuSuKien = nhomKieuSuKien;
        }

        if (khuvuc != null) {
            mKhuVuc = khuvuc;
        }

        if (mNhomDanhMucSuKien == null) {
            mNhomDanhMucSuKien = EventCategory.TAT_CA;
        }

        if (mNhomKieuSuKien == null) {
            mNhomKieuSuKien = NhomKieuSuKien.UU_DAI_MOI_NHAT;
        }

        if (mKhuVuc == null) {
            mKhuVuc = Region.TOAN_QUOC;
        }

        yeuCauKetNoiLayDanhSachSuKien();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // All nulls means a first creation gets the defaults, while a recreated view keeps the
        // filters chosen earlier.
        setFilterLayDuLieu(null, null, null);
        return rootView;
    }

    @Override
    public void onXemChiTietSuKien(ItemDanhSachUuDai itemSuKien) {
        if (itemSuKien != null && getActivity() != null) {
            mIdSuKienDuocChon = itemSuKien.mSuKienID;
            ((ChucNangTemplate) getActivity()).chuyenGiaoDien(100, false);
        }
    }

    @Override
    protected void yeuCauLayDanhSachSuKien() {
        // The callback runs only on a cache miss; a hit is returned instead and replayed below
        // under the same key.
        String ketQuaHienCo = CachedResponseStore.getInstance().getCachedResponse(sinhDinhDanhKetNoi(mSoTrang),
                new CachedResponseStore.NetworkCallback() {
            @Override
            public void onCacheMiss() {
                RequestDanhSachSuKien nguoiYeuCauLayDanhSachSuKien = new RequestDanhSachSuKien(
                        getActivity(), FragmentDanhSachSuKienYeuThich.this);
                nguoiYeuCauLayDanhSachSuKien.setChuoiTimKiem(mChuoiTimKiem);
                nguoiYeuCauLayDanhSachSuKien.setNhomKieuSuKien(mNhomKieuSuKien);
                nguoiYeuCauLayDanhSachSuKien.setNhomDanhMucSuKien(mNhomDanhMucSuKien);
                nguoiYeuCauLayDanhSachSuKien.setSoTrang(mSoTrang);
                nguoiYeuCauLayDanhSachSuKien.setKhuVuc(mKhuVuc);
                // Limits the request to events the user has added to favourites.
                nguoiYeuCauLayDanhSachSuKien.setTrangThaiSoHuu(OwnershipStatus.DA_ADD_FAVOURITE);
                // For GAN_NHAT the request ignores the chosen category and type and sends the
                // defaults, though the fields themselves keep their values.
                if (mKhuVuc != null &&
                        mKhuVuc == Region.GAN_NHAT) {
                    nguoiYeuCauLayDanhSachSuKien.setNhomDanhMucSuKien(EventCategory.TAT_CA);
                    nguoiYeuCauLayDanhSachSuKien.setNhomKieuSuKien(NhomKieuSuKien.UU_DAI_MOI_NHAT);
                }

                nguoiYeuCauLayDanhSachSuKien.datHopThoaiLoading(false);
                // The transaction id equals the cache key, so a network reply and a cached replay
                // reach the handler with the same identifier.
                nguoiYeuCauLayDanhSachSuKien.setDinhDanhGiaoDichMang(sinhDinhDanhKetNoi(mSoTrang));
                nguoiYeuCauLayDanhSachSuKien.ketNoiServer();
            }
        }
        );
        if (ketQuaHienCo != null) {
            // Wraps the cached body in the same fixed "C=001::E=" prefix before replaying it
            // through the normal result handler.
            String ketQua = "C=001::E=" + ketQuaHienCo;
            onXuLyKetQuaGiaoDichMangKhac(sinhDinhDanhKetNoi(mSoTrang),
                    ketQua);
        }
    }

    @Override
    protected String sinhDinhDanhKetNoi(int soTrang) {
        // Also resets the shared base-class field on every call. For page 2 the key is
        // "dinhDanhDichVuLayDanhSachSuKienYeuThich2".
        mDinhDanhDichVuLayDanhSachSuKien = DINH_DANH_DICH_VU_LAY_DANH_SACH_SU_KIEN_YEU_THICH;
        return mDinhDanhDichVuLayDanhSachSuKien + soTrang;
    }

    @Override
    protected void xuLyKhongCoDuLieuDanhSachSuKien(String ketQua) {
        // The "D=" part holds the server's message, which is Base64-decoded natively and read as
        // UTF-8 for display.
        final String duLieuMaHoaDaldaNo = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", ketQua);
        if (duLieuMaHoaDaldaNo != null && duLieuMaHoaDaldaNo.length() > 0) {
            try {
                final byte[] duLieuThuanMaHoaBase64 = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(duLieuMaHoaDaldaNo);
                String giaTriD = new String(duLieuThuanMaHoaBase64, CongCuNgonNgu.UTF8ENCODING);
                final String thongBaoGiaiMa = "onXuLyKetQuaGiaoDichMangKhac():D: " + giaTriD;
                // Only an empty first page hides the list; an empty later page leaves the rows
                // already loaded on screen.
                if (mSoTrang == 1) {
                    if (getActivity() != null) {
                        // Không có dữ liệu gì hết.
                        mRecyclerViewDanhSach.setVisibility(View.GONE);

                        // Built once and reused, filling mMainLayout over the hidden list.
                        if (mTextViewEmpty == null) {
                            mTextViewEmpty = new TextView(getActivity());
                            mTextViewEmpty.setGravity(Gravity.CENTER);
                            mTextViewEmpty.setTextSize(TypedValue.COMPLEX_UNIT_PX, UngDungDALDANO.mUngDungDALDANO.getResources().getDimension(AppResources.DimenIds.emptyMessageTextSize));
                            mTextViewEmpty.setTextColor(Color.WHITE);
                            if (mMainLayout != null) {
                                final android.widget.FrameLayout.LayoutParams tuyChinhThamSo = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
                                mMainLayout.addView(mTextViewEmpty, tuyChinhThamSo);
                            }
                        }
                        mTextViewEmpty.setVisibility(View.VISIBLE);
                        mTextViewEmpty.setText(giaTriD);
                    }
                }
            } catch (Exception e) {
                // Decode or view errors are only logged, so the screen keeps its previous state.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void xuLySuKienCoDuLieuDanhSachSuKien(String ketQua) {
        if (mTextViewEmpty != null) {
            // có dữ liệu, xoá cái này đi.
            mTextViewEmpty.setText("");
            mTextViewEmpty.setVisibility(View.GONE);
        }

        if (mRecyclerViewDanhSach != null) {
            // có dữ liệu, mở cái này lên.
            mRecyclerViewDanhSach.setVisibility(View.VISIBLE);
        }
        // The list is made visible before the base class fills it.
        super.xuLySuKienCoDuLieuDanhSachSuKien(ketQua);
    }

    public boolean onTienXuLyChuyenGiaoDien(int requestCode, int resultCode, Intent data) {
        boolean daXuLyMa = false;

        // True is returned for code 100 even when no id is stored, so the caller treats the switch
        // as handled either way.
        if (resultCode == 100) {
            // xem chi tiết sự kiện.
            if (mIdSuKienDuocChon != null && mIdSuKienDuocChon.length() > 0) {
                data.putExtra("keyTruyenIdSanPham", mIdSuKienDuocChon);
                mIdSuKienDuocChon = "";
            }

            daXuLyMa = true;
        }

        return daXuLyMa;
    }

}
