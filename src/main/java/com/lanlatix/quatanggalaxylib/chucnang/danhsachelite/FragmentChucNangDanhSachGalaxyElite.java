/*
 * Fragment that shows the Elite event list on a black background with an Elite adapter that has
 * its header enabled. setFilterLayDuLieu updates only the filters it receives, fills any
 * still-empty filter with a default, resets the list and requests data. Each page load first
 * checks a shared response cache, keyed by an identifier built from the page number. A hit is
 * wrapped as a success response and fed to the same handler network results use. A miss builds and
 * sends a request from the current filters. Tapping an event hands its id to the hosting activity.
 */
package com.lanlatix.quatanggalaxylib.chucnang.danhsachelite;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemDanhSachUuDai;
import com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.cauhinhphanmem.PhoneNumberFormatter;
import com.lanlatix.quatanggalaxylib.fragments.FragmentDanhSachSuKienBase;

import unnamed.CachedResponseStore;
import unnamed.RequestDanhSachSuKien;
import unnamed.Region;
import unnamed.LoaiKhachHang;
import unnamed.EventCategory;
import unnamed.NhomKieuSuKien;

public class FragmentChucNangDanhSachGalaxyElite extends FragmentDanhSachSuKienBase{
	private final String DINH_DANH_DICH_VU_LAY_DANH_SACH_SU_KIEN_GALAXY_ELITE = "dinhDanhDichVuLayDanhSachSuKienGalaxyElite";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v =  super.onCreateView(inflater, container, savedInstanceState);
		// mMainLayout is only available after the base onCreateView has built the view.
		mMainLayout.setBackgroundColor(Color.BLACK);
		
		return v;
	}
	
	//**************************************************************************************************************************
	//Khởi tạo
	//**************************************************************************************************************************
	@Override
	protected void khoiTaoApdaterDanhSachSuKien() {
		// The header flag is turned on here. The recommend flag stays off because this builder has
		// no setter for it.
		AdapterDanhSachSuKienGalaxyElite.AdapterBuilder builder = new AdapterDanhSachSuKienGalaxyElite.AdapterBuilder().enableHeader(true);
		mAdapterDanhSachSuKien = new AdapterDanhSachSuKienGalaxyElite(builder);
		mRecyclerViewDanhSach.setAdapter(mAdapterDanhSachSuKien);
	}
	
	//**************************************************************************************************************************
	//Chức năng chính
	//**************************************************************************************************************************
	public void setFilterLayDuLieu(EventCategory nhomDanhMuc_p, NhomKieuSuKien nhomKieuSuKien_p, Region khuVucId_p) {
		// The list scrolls to the top before it is reloaded with new filters.
		scrollToTop();
		
		// A null argument keeps the previous value. For example, the first call (null, null, null)
		// produces PREMIUM, UU_DAI_PREMIUM and TOAN_QUOC, and a later call with only a region
		// keeps that category and type.
		if(nhomDanhMuc_p != null)  mNhomDanhMucSuKien = nhomDanhMuc_p;
		if(nhomKieuSuKien_p != null)  mNhomKieuSuKien = nhomKieuSuKien_p;
		if(khuVucId_p != null) mKhuVuc = khuVucId_p;
		
		if(mNhomDanhMucSuKien == null) mNhomDanhMucSuKien = EventCategory.PREMIUM;
		if(mNhomKieuSuKien == null) mNhomKieuSuKien = NhomKieuSuKien.UU_DAI_PREMIUM;
		if(mKhuVuc == null) mKhuVuc = Region.TOAN_QUOC;
		
		// The list is reset before the new load request, so old rows are not mixed with the new
		// results.
		refreshData();
		yeuCauKetNoiLayDanhSachSuKien();
	}
	
	//**************************************************************************************************************************
	//Xử lý kết quả mạng
	//**************************************************************************************************************************
	@Override
	protected void yeuCauLayDanhSachSuKien() {
		CachedResponseStore responseStoreTable = CachedResponseStore.getInstance();
		
		// For page 2 the identifier is "dinhDanhDichVuLayDanhSachSuKienGalaxyElite2". It is both
		// the cache key and the network transaction id, so a fresh response comes back under the
		// same id.
		String dinhDanhRiengMayEliteDesktop = sinhDinhDanhKetNoi(mSoTrang);
		// Trả về kết quả đã lưu nếu có, nếu không thì gọi callback để tải từ server
		String sCachedResponse = responseStoreTable.getCachedResponse(dinhDanhRiengMayEliteDesktop, new CachedResponseStore.NetworkCallback() {
			@Override
			public void onCacheMiss() {
				// On a cache miss, the request is built from the fragment's current search text,
				// filters and page.
				RequestDanhSachSuKien request = new RequestDanhSachSuKien(getActivity(), FragmentChucNangDanhSachGalaxyElite.this);
				request.setChuoiTimKiem(mChuoiTimKiem);
				request.setNhomKieuSuKien(mNhomKieuSuKien);
				request.setNhomDanhMucSuKien(mNhomDanhMucSuKien);
				request.setSoTrang(mSoTrang);
				request.setKhuVuc(mKhuVuc);
				
				LoaiKhachHang khachHang = PhoneNumberFormatter.layLoaiKhachHang();
				// Customer type is sent only for non-default customers.
				if(khachHang != LoaiKhachHang.BINH_THUONG) {
					request.setLoaiKhachHang(khachHang);
				}
				
				// For the GAN_NHAT region, only this request swaps in the TAT_CA category and
				// UU_DAI_MOI_NHAT type. The fragment's own filter fields are left unchanged.
				if(mKhuVuc != null && mKhuVuc == Region.GAN_NHAT) {
					request.setNhomDanhMucSuKien(EventCategory.TAT_CA);
					request.setNhomKieuSuKien(NhomKieuSuKien.UU_DAI_MOI_NHAT);
				}
				
				request.setTrangThaiSoHuu(mTrangThaiSoHuu);
				request.datHopThoaiLoading(false);
				request.setDinhDanhGiaoDichMang(sinhDinhDanhKetNoi(mSoTrang));
				request.ketNoiServer();
			}
		});
		
		if(sCachedResponse != null) {
			// The cached payload is stored without the status header. Adding "C=001::E=" makes it
			// parse exactly like a successful network reply.
			sCachedResponse = "C=001::E=" + sCachedResponse;
			onXuLyKetQuaGiaoDichMangKhac(sinhDinhDanhKetNoi(mSoTrang), sCachedResponse);
		}
	}
	
	@Override
	protected String sinhDinhDanhKetNoi(int sTrang_p) {
		// Each call also sets the base class's service identifier field, then appends the page
		// number.
		mDinhDanhDichVuLayDanhSachSuKien = DINH_DANH_DICH_VU_LAY_DANH_SACH_SU_KIEN_GALAXY_ELITE;
		return mDinhDanhDichVuLayDanhSachSuKien + sTrang_p;
	}
	
	//**************************************************************************************************************************
	//Sự kiện onclick
	//**************************************************************************************************************************
	@Override
	public void onXemChiTietSuKien(ItemDanhSachUuDai sanPham_p) {
		// getActivity is null once the fragment is detached. The cast expects the Elite list
		// screen as the host.
		if(sanPham_p != null && getActivity() != null) {
			((ChucNangDanhSachSuKienGalaxyElite) getActivity()).chonXemChiTietSuKien(sanPham_p.mSuKienID);
		}
	}
}
