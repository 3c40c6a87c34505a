/*
 * Shows the premium-customer event list and decides whether a recommendation slider row sits above
 * it. Rebuilding the adapter first checks the customer type, then reads the recommendation list
 * from CachedResponseStore or asks the server for it. Any result goes through
 * onXuLyKetQuaGiaoDichMangKhac, which turns the slider on and caches the payload. Event pages are
 * loaded the same way, cache first, keyed by page number. Tapping an event stores its id until the
 * screen switch to id 100 copies it into the Intent.
 */
package com.lanlatix.quatanggalaxylib.chucnang.dichvupremium.danhsachpremium;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemDanhSachUuDai;
import com.daimajia.slider.library.SliderLayout;
import com.daldano.android.congcu.bonho.BoNhoVatLy;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.UngDungDALDANO;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;
import com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh.GiaoDienChinhHelper;
import com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.cauhinhphanmem.PhoneNumberFormatter;
import com.lanlatix.quatanggalaxylib.chucnang.ui.recommend.ViewHolderRecommendView;
import com.lanlatix.quatanggalaxylib.fragments.FragmentDanhSachSuKienBase;

import java.util.ArrayList;

import unnamed.CachedResponseStore;
import unnamed.LoaiKhachHang;
import unnamed.EventCategory;
import unnamed.NhomKieuSuKien;
import unnamed.Region;
import unnamed.RequestDanhSachSuKien;
import unnamed.RequestRecommend;

/**
 *******************************
 * FragmentDanhSachSuKienPremium
 * *****************************
 *
 * <p>
 * 1. Home
 * <p>
 * 2. Màn hình chính
 * <p>
 * 3. Tầng GUI.
 * <p>
 * 4. Hiển thị danh sách sự kiện cho người dùng premium.
 * <p>
 */

public class FragmentDanhSachSuKienPremium extends FragmentDanhSachSuKienBase
{
	/**
	 * Base of the per-page cache and request key; sinhDinhDanhKetNoi appends the page number.
	 */
	private static final String DINH_DANH_DICH_VU_LAY_DANH_SACH_SU_KIEN_PREMIUM = "dinhDanhDichVuLayDanhSachSuKienPremium";

	/**
	 * Id of the tapped event, held between onXemChiTietSuKien and onTienXuLyChuyenGiaoDien; an
	 * empty string means already handed over.
	 */
	private String mIdSuKienDuocChon = null;

	/**
	 * Read by the adapter builder and set to true only after a non-empty recommendation list is
	 * parsed.
	 */
	protected boolean mHienThiRecommend = false;

	/**
	 * Order matters: the adapter is rebuilt, and the recommendation check runs, before the data is
	 * cleared and page loading starts.
	 */
	public void capNhatDanhSachSuKien()
	{
		khoiTaoApdaterDanhSachSuKien ();
		refreshData ();
		yeuCauKetNoiLayDanhSachSuKien();
	}

	//AdapterDanhSachSuKien
	@Override
	protected void khoiTaoApdaterDanhSachSuKien()
	{
		// Runs first so that non-premium customers have the flag set to false before the builder
		// reads it. For premium customers the result comes later, so the builder sees the previous
		// value and a later result turns the row on through enableRecommendView.
		yeuCauKiemTraDanhSachSuKienRecommend();

		mAdapterDanhSachSuKien = new AdapterDanhSachSuKienPremium.Builder()
				                         .setShowRecommendView(this.mHienThiRecommend)
										 .build();

		mAdapterDanhSachSuKien.setListenerXemChiTietSuKien(this);
		if ((null != mRecyclerViewDanhSach))
		{
			mRecyclerViewDanhSach.setAdapter (mAdapterDanhSachSuKien);
		}

	}

	/**
	 * Only the two premium TV-owning customer types go on; every other type turns the row off and
	 * stops here.
	 */
	protected void yeuCauKiemTraDanhSachSuKienRecommend()
	{
		LoaiKhachHang loaiKhachHang = PhoneNumberFormatter.layLoaiKhachHang();

		if ((loaiKhachHang == LoaiKhachHang.PREMIUM_SO_HUU_TIVI) || (loaiKhachHang == LoaiKhachHang.PREMIUM_SO_HUU_DIEN_THOAI_TIVI))
		{
		}
		else
		{
			mHienThiRecommend = false;
			return;
		}

		// The customer-specific suffix keeps cached recommendations apart per customer;
		// ViewHolderRecommendPremium builds the same key.
		final String strDinhDanh = "dinhDanhGiaoDichMangLayDanhSachSuKienGoiYPREMIUM"
				                           + UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeLayThongTinDacTrungKhachHang();

		// Lay ket qua tu bo nho cache, neu chua co thi ket noi server
		final String strChuoiKetQua = CachedResponseStore.getInstance().getCachedResponse(strDinhDanh, new CachedResponseStore.NetworkCallback() {
			@Override
			public void onCacheMiss()
			{
				ketNoiServerKiemTraDanhSachSuKienRecommend();

			}
		});
		// On a hit, the cached payload is rebuilt into the "C=001::E=<payload>" form a server
		// reply has, so one handler serves both paths.
		if (null != strChuoiKetQua && !strChuoiKetQua.isEmpty())
		{
			new AsyncTask() {
				@Override
				protected Object doInBackground(Object[] params)
				{
					// Example: payload "abc" gives "C=001::E=abc"; a null or missing entry gives
					// null.
					String[] strInformation = (String[]) params;
					String strMessage = null;
					if (strInformation != null && strInformation.length > 0 && strInformation[0] != null)
					{
						strMessage = "C=" + "001" + "::" + "E=" + strInformation[0];
					}

					return strMessage;
				}

				@Override
				protected void onPostExecute(Object key)
				{
					String strKeyVal = (String) key;
					if (strKeyVal != null)
					{
						// The plain identifier without the customer suffix is passed, because the
						// handler compares against that exact string.
						onXuLyKetQuaGiaoDichMangKhac("dinhDanhGiaoDichMangLayDanhSachSuKienGoiYPREMIUM", strKeyVal);
					}
					else
					{
						ketNoiServerLayDanhSachSuKien();
					}

				}
			}.execute(new String[]{strChuoiKetQua});



		}
	}

	/**
	 * Asks for page 1 of premium offers under the recommendation identifier; the reply comes back
	 * through this fragment as the listener.
	 */
	protected void ketNoiServerKiemTraDanhSachSuKienRecommend()
	{
		final RequestRecommend ketNoiServerKiemTraDanhSachSuKienRecommend = new RequestRecommend (getContext (),
				this);
		ketNoiServerKiemTraDanhSachSuKienRecommend.setSoTrang(1);
		ketNoiServerKiemTraDanhSachSuKienRecommend.setCauHinhGiaoDien(GiaoDienChinhHelper.layCauHinhGiaoDien());

		ketNoiServerKiemTraDanhSachSuKienRecommend.setNhomKieuSuKien(NhomKieuSuKien.UU_DAI_PREMIUM);
		ketNoiServerKiemTraDanhSachSuKienRecommend.setLoaiKhachHang(PhoneNumberFormatter.layLoaiKhachHang());
		ketNoiServerKiemTraDanhSachSuKienRecommend.setDinhDanhGiaoDichMang("dinhDanhGiaoDichMangLayDanhSachSuKienGoiYPREMIUM");
		ketNoiServerKiemTraDanhSachSuKienRecommend.ketNoiServer ();


	}

	/**
	 * Null arguments keep the current filter. Any filter still unset falls back to all categories,
	 * premium offers and nationwide, and the list then reloads from the top.
	 */
	public void setFilterLayDuLieu(EventCategory suKienCategory, NhomKieuSuKien nhomKieuSuKien, Region khuVuc)
	{
		scrollToTop ();

		if ((suKienCategory != null) && (suKienCategory != mNhomDanhMucSuKien))
		{
			mNhomDanhMucSuKien = suKienCategory;
		}
		if ((nhomKieuSuKien != null) && (nhomKieuSuKien != mNhomKieuSuKien))
		{
			mNhomKieuSuKien = nhomKieuSuKien;
		}
		if ((khuVuc != null) && (khuVuc != mKhuVuc))
		{
			mKhuVuc = khuVuc;
		}

		if (mNhomDanhMucSuKien == null)
		{
			mNhomDanhMucSuKien = EventCategory.TAT_CA;
		}
		if (mNhomKieuSuKien == null)
		{
			mNhomKieuSuKien = NhomKieuSuKien.UU_DAI_PREMIUM;
		}
		if (mKhuVuc == null)
		{
			mKhuVuc = Region.TOAN_QUOC;
		}

		refreshData ();
		yeuCauKetNoiLayDanhSachSuKien();
	}

	@Override
	public void onXemChiTietSuKien(ItemDanhSachUuDai mCurrentItemDanhSachUuDai)
	{
		// The chosen id is kept until onTienXuLyChuyenGiaoDien is called for screen id 100.
		if (mCurrentItemDanhSachUuDai != null && getActivity() != null) {
			mIdSuKienDuocChon = mCurrentItemDanhSachUuDai.mSuKienID;
			((ChucNangTemplate) mContext).chuyenGiaoDien(100, false);
		}
	}

	//yeuCauLayDanhSachSuKien
	@Override
	protected void yeuCauLayDanhSachSuKien()
	{
		// Key for the current page, for example page 2 gives
		// "dinhDanhDichVuLayDanhSachSuKienPremium2".
		final String strDinhDanh = sinhDinhDanhKetNoi (mSoTrang);

		final String strChuoiKetQua = CachedResponseStore.getInstance().getCachedResponse(strDinhDanh, new CachedResponseStore.NetworkCallback() {
			@Override
			public void onCacheMiss()
			{

				final RequestDanhSachSuKien ketNoiServerDanhSachSuKien = new RequestDanhSachSuKien (getActivity (), FragmentDanhSachSuKienPremium.this);
				ketNoiServerDanhSachSuKien.setChuoiTimKiem(mChuoiTimKiem);
				ketNoiServerDanhSachSuKien.setNhomKieuSuKien(mNhomKieuSuKien);
				ketNoiServerDanhSachSuKien.setNhomDanhMucSuKien(mNhomDanhMucSuKien);
				ketNoiServerDanhSachSuKien.setSoTrang(mSoTrang);
				ketNoiServerDanhSachSuKien.setKhuVuc(mKhuVuc);

				LoaiKhachHang loaiKhachHang = PhoneNumberFormatter.layLoaiKhachHang();
				// Ordinary customers send no customer type.
				if (loaiKhachHang != LoaiKhachHang.BINH_THUONG)
				{
					ketNoiServerDanhSachSuKien.setLoaiKhachHang(loaiKhachHang);
				}

				// The nearest-region filter ignores the chosen category and type and always asks
				// for all categories of the newest offers.
				if ((mKhuVuc != null) && (mKhuVuc == Region.GAN_NHAT)) {
					ketNoiServerDanhSachSuKien.setNhomDanhMucSuKien(EventCategory.TAT_CA);
					ketNoiServerDanhSachSuKien.setNhomKieuSuKien(NhomKieuSuKien.UU_DAI_MOI_NHAT);
				}

				ketNoiServerDanhSachSuKien.setTrangThaiSoHuu(mTrangThaiSoHuu);
				ketNoiServerDanhSachSuKien.datHopThoaiLoading(false);
				ketNoiServerDanhSachSuKien.setDinhDanhGiaoDichMang(sinhDinhDanhKetNoi (mSoTrang));
				ketNoiServerDanhSachSuKien.ketNoiServer ();
			}
		});



		// A cached page is wrapped as a success reply and handled at once, with no network call.
		if (null != strChuoiKetQua)
		{
			String strKeyVal = "C=" + "001" + "::" + "E=" + strChuoiKetQua;
			onXuLyKetQuaGiaoDichMangKhac(sinhDinhDanhKetNoi (mSoTrang), strKeyVal);
		}
	}

	@Override
	protected String sinhDinhDanhKetNoi (int soTrang)
	{
		// Also overwrites the inherited service identifier, so the base class sees the premium
		// one.
		mDinhDanhDichVuLayDanhSachSuKien = DINH_DANH_DICH_VU_LAY_DANH_SACH_SU_KIEN_PREMIUM;
		return mDinhDanhDichVuLayDanhSachSuKien + soTrang;
	}

	@Override
	protected void onXuLyKetQuaGiaoDichMangKhac (String strDinhDanh, String strXauKetQua)
	{
		// Only recommendation replies are handled here; any other identifier goes to the base
		// class.
		if (strDinhDanh.equalsIgnoreCase ("dinhDanhGiaoDichMangLayDanhSachSuKienGoiYPREMIUM"))
		{
			final String strKetQua = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", strXauKetQua);
			final String strLog = "onXuLyKetQuaGiaoDichMangKhac():C: " + strKetQua;
			// The test passes when the extracted code is contained in "C=001", for example "C=001"
			// itself.
			if ("C=001".indexOf (strKetQua) != -1)
			{
				final String strNoiDung = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", strXauKetQua);
				if ((null != strNoiDung) && (strNoiDung.length () > 0)) {
					try
					{
						// The E= value is Base64 text; once decoded it is JSON parsed into offer
						// items.
						final String strXauJson = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(strNoiDung), CongCuNgonNgu.UTF8ENCODING);

						final ArrayList<ItemDanhSachUuDai> danhSachRecommend =
								ItemDanhSachUuDai.nativeItemDanhSachUuDaiPhanTichJsonChung (strXauJson, BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage());

						if ((danhSachRecommend != null) && (danhSachRecommend.size() > 0))
						{
							String strInformationData = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeLayThongTinDacTrungKhachHang();

							final String strDinhDanh2 = "dinhDanhGiaoDichMangLayDanhSachSuKienGoiYPREMIUM" + strInformationData;

							// The still-encoded payload is cached, which is what the cache-hit
							// path later rewraps with C=001.
							CachedResponseStore.getInstance().putCachedResponse(strDinhDanh2, strNoiDung);
							// The row is switched on and the payload cached only when at least one
							// item was parsed; an empty list or a parsing exception leaves both
							// unchanged.
							mHienThiRecommend = true;
							if (mAdapterDanhSachSuKien != null)
							{
								mAdapterDanhSachSuKien.enableRecommendView(true, true);
							}

						}
					}
					catch (Exception ex)
					{

					}
				}
			}
			else
			{
				mHienThiRecommend = false;

			}
		}
		else
		{
			super.onXuLyKetQuaGiaoDichMangKhac (strDinhDanh, strXauKetQua);
		}

	}

	/**
	 * Returns true only when moving to screen 100 with a stored id. The id is then put into data,
	 * which must not be null in that case, and cleared so that a second switch does not resend it.
	 */
	public boolean onTienXuLyChuyenGiaoDien(int idGiaoDienTruoc, int idGiaoDienKeTiep, Intent data)
	{
		boolean bResponeRequest = false;
		if ((idGiaoDienKeTiep == 100)
				    && (mIdSuKienDuocChon != null) && (mIdSuKienDuocChon.length() > 0))

		{
			data.putExtra("keyTruyenIdSanPham", mIdSuKienDuocChon);
			mIdSuKienDuocChon = "";
			bResponeRequest = true;
		}
		return bResponeRequest;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Slider auto-cycling is stopped on resume whenever the recommendation slider is visible.
		SliderLayout mSliderLayoutDanhSachRecommend = findSliderLayoutRecommend();
		if(mSliderLayoutDanhSachRecommend != null && mSliderLayoutDanhSachRecommend.getVisibility() == View.VISIBLE)
			mSliderLayoutDanhSachRecommend.stopAutoCycle();

	}

	/**
	 * Returns null when there is no list, no recommendation position, or no bound holder at that
	 * position. The cast assumes that position holds a ViewHolderRecommendView.
	 */
	private SliderLayout findSliderLayoutRecommend()
	{
		SliderLayout mSliderLayoutDanhSachRecommend = null;

		if ((null != mRecyclerViewDanhSach))
		{

			int groupPosition = -1;

			if (mAdapterDanhSachSuKien != null)
				groupPosition = mAdapterDanhSachSuKien.getPositionOfRecommendView();

			ViewHolderRecommendView holder = null;
			if(groupPosition != -1)
			{
				holder = (ViewHolderRecommendView) mRecyclerViewDanhSach.findViewHolderForAdapterPosition(groupPosition);


			}

			if(holder !=  null)
			{
				mSliderLayoutDanhSachRecommend = holder.mSliderLayoutDanhSachRecommend;
			}
		}

		return mSliderLayoutDanhSachRecommend;
	}
}
