/*
 * Recommendation row for premium customers. It shows only the event slider, with the TV
 * advertisement block hidden and no TV ad items. It then requests premium offers for the slider
 * under the same customer-specific key the premium event list fragment uses for its cache.
 */
package com.lanlatix.quatanggalaxylib.chucnang.dichvupremium.danhsachpremium;

import android.view.View;

import com.daldano.android.khung.UngDungDALDANO;
import com.lanlatix.quatanggalaxylib.adapters.ViewHolderItemSuKien;
import com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh.GiaoDienChinhHelper;
import com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.cauhinhphanmem.PhoneNumberFormatter;
import com.lanlatix.quatanggalaxylib.chucnang.ui.recommend.RecommendAdItem;
import com.lanlatix.quatanggalaxylib.chucnang.ui.recommend.ViewHolderRecommendView;

import java.util.ArrayList;

import unnamed.NhomKieuSuKien;
import unnamed.RequestRecommend;

/*
 ********************************
 *ViewHolderRecommendPremium
 * ******************************
 *
 * 1. home
 *
 * 2. Promotion-khuyến mại
 *
 * 3. Hien thi item view recommend chinh.
 *
 */
public class ViewHolderRecommendPremium extends ViewHolderRecommendView
{
	public ViewHolderRecommendPremium (View itemView, ViewHolderItemSuKien.OnXemChiTietSuKienListener listener)
	{
		super (itemView, listener);

		// Fills the row as soon as the holder is created.
		prepareDuLieuRecommend();

	}

	@Override
	protected void prepareDuLieuRecommend()
	{
		mSliderLayoutDanhSachRecommend.setVisibility(View.VISIBLE);
		// Clears slides left from an earlier binding so they are not shown twice.
		mSliderLayoutDanhSachRecommend.removeAllSliders();

		mLayoutRecommendQuangCaoTiVi.setVisibility(View.GONE);

		yeuCauLayDanhSachSuKienRecommend();

	}

	@Override
	protected ArrayList<RecommendAdItem> khoiTaoDanhSachRecommendQuangCaoTiVi()
	{
		// Null means no TV advertisement items for this row.
		return null;
	}

	//yeuCauLayDanhSachSuKienRecommend
	@Override
	protected void ketNoiServerLayDanhSachSuKienRecommend()
	{
		try
		{
			// The holder itself receives the reply. Page 1 of premium offers is requested for the
			// current customer type.
			final RequestRecommend ketNoiServer = new RequestRecommend (itemView.getContext(), ViewHolderRecommendPremium.this);
			ketNoiServer.setSoTrang(1);
			ketNoiServer.setCauHinhGiaoDien(GiaoDienChinhHelper.layCauHinhGiaoDien());

			ketNoiServer.setNhomKieuSuKien(NhomKieuSuKien.UU_DAI_PREMIUM);
			ketNoiServer.setLoaiKhachHang(PhoneNumberFormatter.layLoaiKhachHang());
			ketNoiServer.setDinhDanhGiaoDichMang(sinhDinhDanhKetNoi());
			ketNoiServer.ketNoiServer ();

		}catch (Exception ex)
		{
			// Request failures are only logged; the slider stays as prepared.
			ex.printStackTrace();
		}



	}

	@Override
	protected String sinhDinhDanhKetNoi()
	{
		// The identifier plus the customer-specific value; this matches the key under which
		// FragmentDanhSachSuKienPremium caches recommendation payloads.
		final String strDinhDanh = "dinhDanhGiaoDichMangLayDanhSachSuKienGoiYPREMIUM" +
				                           UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeLayThongTinDacTrungKhachHang();
		return strDinhDanh;
	}
}
