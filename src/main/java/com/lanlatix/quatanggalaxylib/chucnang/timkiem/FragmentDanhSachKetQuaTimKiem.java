/*
 * Runs a paged search for events matching a search string and shows the results in the list
 * inherited from FragmentDanhSachSuKienBase, or a "not found" message when nothing matches. A
 * caller first sets the search string and account state, then calls setFilterLayDuLieu, which
 * fills in default filters, resets the list and starts a request. yeuCauLayDanhSachSuKien serves
 * each page from CachedResponseStore, keyed by sinhDinhDanhKetNoi. When the store has nothing, it
 * sends a server request. Tapping a result stores its id and asks the activity to switch to screen
 * 100. onTienXuLyChuyenGiaoDien then puts that id into the Intent and clears it.
 */
package com.lanlatix.quatanggalaxylib.chucnang.timkiem;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemDanhSachUuDai;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhdichvu.ItemCauHinhDichVu;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;
import com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.cauhinhphanmem.PhoneNumberFormatter;
import com.lanlatix.quatanggalaxylib.fragments.FragmentDanhSachSuKienBase;

import unnamed.CachedResponseStore;
import unnamed.EventCategory;
import unnamed.LoaiKhachHang;
import unnamed.NhomKieuSuKien;
import unnamed.RequestDanhSachSuKien;
import unnamed.Region;

public class FragmentDanhSachKetQuaTimKiem extends FragmentDanhSachSuKienBase {

	/**
	 * Fixed prefix of every connection key built by sinhDinhDanhKetNoi, so search pages get their
	 * own cache and response keys.
	 */
	private final static String DINH_DANH_LAY_DANH_SACH_KET_QUA_TIM_KIEM = "dinhDanhLayDanhSachKetQuaTimKiem";

	/**
	 * Gives the fragment an empty arguments Bundle.
	 */
	public FragmentDanhSachKetQuaTimKiem() {
		setArguments(new Bundle());
	}

	private String mChuoiTimKiem = "";

	/**
	 * Stays -1 until setTrangThaiTaiKhoan is called. Any value other than
	 * TRANG_THAI_TAI_KHOAN_THUONG() is treated as a non-regular account, which changes both the
	 * request and the connection key.
	 */
	private int mKieuCauHinhTaiKhoan = -1;

	/**
	 * Null or "" means no event is waiting to be opened. A non-empty value is consumed and reset
	 * by onTienXuLyChuyenGiaoDien.
	 */
	private String mIdSuKienDuocChon = null;

    private TextView mTextViewEmpty;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void setChuoiTimKiem(String chuoiTimKiem) {
		mChuoiTimKiem = chuoiTimKiem;
	}

	public void setTrangThaiTaiKhoan(int trangThaiTaiKhoan) {
		mKieuCauHinhTaiKhoan = trangThaiTaiKhoan;
	}

	public int getKieuPremium() {
		return mKieuCauHinhTaiKhoan;
	}

	/**
	 * A null argument keeps the filter already set. A filter that is still null falls back to
	 * TAT_CA, UU_DAI_MOI_NHAT or TOAN_QUOC. The list is then refreshed and a new request starts.
	 */
	public void setFilterLayDuLieu(final EventCategory nhomDanhMuc,
                                   final NhomKieuSuKien nhomKieuSuKien,
                                   final Region khuVuc) {

        scrollToTop();

		if (nhomDanhMuc != null) {
			mNhomDanhMucSuKien = nhomDanhMuc;
		}

		if (nhomKieuSuKien != null) {
			mNhomKieuSuKien = nhomKieuSuKien;
		}

		if (khuVuc != null) {
			mKhuVuc = khuVuc;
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

		refreshData();

		yeuCauKetNoiLayDanhSachSuKien();
	}

	@Override
	protected void khoiTaoGiaoDien(View view) {
		super.khoiTaoGiaoDien(view);
		// Detaches the base class's scroll listener once the base has built the views, so
		// scrolling this results list doesn't run that listener.
		mRecyclerViewDanhSach
				.removeOnScrollListener(mRecyclerViewScrollListener);
	}

	@Override
	public void onXemChiTietSuKien(final ItemDanhSachUuDai item) {
		if (item == null) {
			return;
		}
		if (getActivity() == null) {
			return;
		}

			// Kept so onTienXuLyChuyenGiaoDien can pass this id along when the switch to screen
			// 100 happens. The activity must be a ChucNangTemplate or the cast fails.
			mIdSuKienDuocChon = item.mSuKienID;

			final ChucNangTemplate chucNang = (ChucNangTemplate) getActivity();
			chucNang.chuyenGiaoDien(
					100,
					false);
	}

	@Override
	protected void yeuCauLayDanhSachSuKien() {

        final CachedResponseStore cachedResponseStore = CachedResponseStore.getInstance();
        // The cache lookup uses the same key that the network request is tagged with later, so
        // cached and live responses for a page match.
        final String responseJson = cachedResponseStore.getCachedResponse(sinhDinhDanhKetNoi(mSoTrang), new CachedResponseStore.NetworkCallback() {
            @Override
            public void onCacheMiss() {
                // Built when the store reports a miss. It carries every current filter plus the
                // page number.
                final RequestDanhSachSuKien request = new RequestDanhSachSuKien(getActivity(), FragmentDanhSachKetQuaTimKiem.this);
                request.setChuoiTimKiem(mChuoiTimKiem);
                request.setNhomKieuSuKien(mNhomKieuSuKien);
                request.setNhomDanhMucSuKien(mNhomDanhMucSuKien);
                request.setSoTrang(mSoTrang);
                request.setKhuVuc(mKhuVuc);

                // For non-regular accounts, the customer type is sent only when it differs from
                // BINH_THUONG.
                if (mKieuCauHinhTaiKhoan != ItemCauHinhDichVu
                        .TRANG_THAI_TAI_KHOAN_THUONG()) {
                    final LoaiKhachHang loaiKhachHang = PhoneNumberFormatter
                            .layLoaiKhachHang();
                    if (loaiKhachHang != LoaiKhachHang.BINH_THUONG) {
                        request.setLoaiKhachHang(loaiKhachHang);
                    }
                }

                // The nearest-region search ignores the chosen category and type and always asks
                // for all categories, newest first.
                if ((mKhuVuc != null) && (mKhuVuc == Region.GAN_NHAT)) {
                    request.setNhomDanhMucSuKien(EventCategory.TAT_CA);
                    request.setNhomKieuSuKien(NhomKieuSuKien.UU_DAI_MOI_NHAT);
                }

                // Runs after the region override, so a non-regular account always requests
                // UU_DAI_PREMIUM, even for GAN_NHAT.
                if (mKieuCauHinhTaiKhoan != ItemCauHinhDichVu
                        .TRANG_THAI_TAI_KHOAN_THUONG()) {
                    request.setNhomKieuSuKien(NhomKieuSuKien.UU_DAI_PREMIUM);
                }

                request.setTrangThaiSoHuu(mTrangThaiSoHuu);

                request.datHopThoaiLoading(false);
                request.setDinhDanhGiaoDichMang(sinhDinhDanhKetNoi(mSoTrang));
                request.ketNoiServer();
            }
        });

        if (responseJson != null) {
            // Wraps the cached JSON in the same prefixed form that network results arrive in, then
            // hands it to the shared handler under the same key.
            final String networkResponse = "C=001::E=" + responseJson;
            onXuLyKetQuaGiaoDichMangKhac(sinhDinhDanhKetNoi(mSoTrang), networkResponse);
        }
	}

    @Override
    protected void xuLySuKienCoDuLieuDanhSachSuKien(final String strDinhDanhMaThongBao) {
        // Hides any earlier "not found" message before the base shows the new data.
        if (mTextViewEmpty != null) {
            mTextViewEmpty.setText("");
            mTextViewEmpty.setVisibility(View.GONE);
        }
        mRecyclerViewDanhSach.setVisibility(View.VISIBLE);
        super.xuLySuKienCoDuLieuDanhSachSuKien(strDinhDanhMaThongBao);
    }

    @Override
    protected void xuLyKhongCoDuLieuDanhSachSuKien(final String dinhDanhKetNoi) {
        // Shows the message only when an adapter exists and holds no items. If earlier pages
        // already loaded, the list stays as it is.
        if (mAdapterDanhSachSuKien == null || mAdapterDanhSachSuKien.getItemCount() != 0) {
            return;
        }
        mRecyclerViewDanhSach.setVisibility(View.GONE);
        // The TextView is created once and reused. It is added to mMainLayout only if that layout
        // exists.
        if (mTextViewEmpty == null) {
            mTextViewEmpty = new TextView(getActivity());
            mTextViewEmpty.setGravity(Gravity.CENTER);
            mTextViewEmpty.setTextSize(TypedValue.COMPLEX_UNIT_PX, UngDungDALDANO.mUngDungDALDANO.getResources().getDimension(AppResources.DimenIds.kichThuocChuThongBao));
            mTextViewEmpty.setTextColor(Color.WHITE);
            if (mMainLayout != null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mMainLayout.addView(mTextViewEmpty, layoutParams);
            }
        }
        // Lấy nội dung thông báo
        final String strContent = UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.thongBaoKhongTimThayKetQua);
        mTextViewEmpty.setVisibility(View.VISIBLE);
        // Chỉnh sửa nội dung thông báo theo từ khóa tìm kiếm
        mTextViewEmpty.setText(String.format(strContent, "\"" + mChuoiTimKiem + "\""));
    }

	@Override
	protected String sinhDinhDanhKetNoi(int soTrang) {
		// Also overwrites the shared service key field with this screen's prefix as a side effect.
		mDinhDanhDichVuLayDanhSachSuKien = DINH_DANH_LAY_DANH_SACH_KET_QUA_TIM_KIEM;
		String dinhDanhKetNoi = "";
		if (mKieuCauHinhTaiKhoan != ItemCauHinhDichVu
				.TRANG_THAI_TAI_KHOAN_THUONG()) {
			final LoaiKhachHang loaiKhachHang = PhoneNumberFormatter
					.layLoaiKhachHang();
			// Example: page 2, search "abc", regular account gives
			// "dinhDanhLayDanhSachKetQuaTimKiem2abc". A non-regular account also appends the
			// customer type's code.
			dinhDanhKetNoi = mDinhDanhDichVuLayDanhSachSuKien + soTrang
					+ mChuoiTimKiem + loaiKhachHang.getMaLoai();
		} else {
			dinhDanhKetNoi = mDinhDanhDichVuLayDanhSachSuKien + soTrang
					+ mChuoiTimKiem;
		}
		return dinhDanhKetNoi;
	}

	/**
	 * Returns true and fills the Intent only when the target screen is 100 and a selected id is
	 * pending. Otherwise it returns false and leaves the Intent untouched.
	 */
	public boolean onTienXuLyChuyenGiaoDien(final int idGiaoDienHienTai,
			final int idGiaoDienCanChuyen, final Intent intent) {
		boolean tienXuLy = false;
		if (idGiaoDienCanChuyen != 100) {
			return tienXuLy;
		}
		if ((mIdSuKienDuocChon == null) || (mIdSuKienDuocChon.length() <= 0)) {
			return tienXuLy;
		}
		tienXuLy = true;
		intent.putExtra("keyTruyenIdSanPham", mIdSuKienDuocChon);
		// The detail screen always gets the nationwide region code here, whatever region was
		// searched.
		intent.putExtra("keyIntentTruyenMaKhuVuc",
				Region.TOAN_QUOC.getMa());

		// Xóa id sự kiện đã chọn để lần quay lại sau không chuyển giao diện
		// chi tiết cho đến khi người dùng chọn item mới
		mIdSuKienDuocChon = "";

		return tienXuLy;
	}

}
