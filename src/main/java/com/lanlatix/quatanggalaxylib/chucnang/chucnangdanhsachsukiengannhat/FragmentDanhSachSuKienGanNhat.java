package com.lanlatix.quatanggalaxylib.chucnang.chucnangdanhsachsukiengannhat;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemDanhSachUuDai;
import com.daldano.android.congcu.ThietBi;
import com.daldano.android.khung.UngDungDALDANO;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.chucnang.ui.mapcardview.MapCardView;
import com.lanlatix.quatanggalaxylib.fragments.FragmentDanhSachSuKienBase;
import com.lanlatix.quatanggalaxylib.utils.DialogUtils;

import unnamed.EventCategory;
import unnamed.NhomKieuSuKien;
import unnamed.Region;

/**
 * The first row is a map. Dragging the map freezes the list and swipe refresh so the two gestures
 * do not fight.
 */
public class FragmentDanhSachSuKienGanNhat extends FragmentDanhSachSuKienBase implements MapCardView.OnMovedOnMapListener {
	
	/**
	 * Request code for the system location settings screen. It is handled in onActivityResult.
	 */
	private final int REQUEST_CODE_CAI_DAT_CAU_HINH_GPS = 1038;
	
	private boolean mTrangThaiHienThiHopThoai;
	
	public FragmentDanhSachSuKienGanNhat() {
	}

	@Override
	protected void khoiTaoApdaterDanhSachSuKien() {
		// Khoi tao Adapter Danh Sach Su Kien.
		mAdapterDanhSachSuKien = new AdapterDanhSachSuKienGanNhat.Builder()
				.setShowHeader(true).setMapListener(this).build();
		mRecyclerViewDanhSach.setAdapter(mAdapterDanhSachSuKien);
		
		// recycler view khong hoat dong, su dung scroll trong map.
		mRecyclerViewDanhSach.setEnabled(false);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reset each time the view is created, so the GPS prompt can appear again.
		mTrangThaiHienThiHopThoai = false;
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	public void setFilterLayDuLieu(EventCategory nhomDanhMucSuKien, NhomKieuSuKien nhomKieuSuKien, Region maKhuVuc) {
		scrollToTop();
		
		/* gan bo loc, gia tri null thi dung gia tri mac dinh */
		if (nhomDanhMucSuKien != null)
			mNhomDanhMucSuKien = nhomDanhMucSuKien;
		if (nhomKieuSuKien != null)
			mNhomKieuSuKien = nhomKieuSuKien;
		if (maKhuVuc != null)
			mKhuVuc = maKhuVuc;
		
		if (mNhomDanhMucSuKien == null)
			mNhomDanhMucSuKien = EventCategory.TAT_CA;
		
		if (mNhomKieuSuKien == null)
			mNhomKieuSuKien = NhomKieuSuKien.UU_DAI_MOI_NHAT;
		
		if (mKhuVuc == null)
			mKhuVuc = Region.GAN_NHAT;
			
		// Data is refreshed before the location check, whether or not a request follows.
		refreshData();

        // kiem tra xem machine da co location chua va chua hien thi hop thoai dia diem, neu vay hien thong bao.
        if (ThietBi.mThongTinDiaLy.getLocation() == null && !mTrangThaiHienThiHopThoai) {
        	// hien thi dialog de nguoi dung bat dia diem len.
        	((ChucNangDanhSachSuKienGanNhat) getActivity()).hienThiThongBaoHaiNutBam(
        			UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.tieu_de_cai_dat_gps), UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.noi_dung_cai_dat_gps), 
        			DialogUtils.DialogAction.ACTION_HUY_CAI_DAT_GPS.getValue(), UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.huy), 
        			DialogUtils.DialogAction.ACTION_CAI_DAT_CAU_HINH_GPS.getValue(), UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.cai_dat))
        			.setCanceledOnTouchOutside(false); // khong tat dialog khi cham ngoai.
        	
        	mTrangThaiHienThiHopThoai = true; // turn on trang thai hop thoai.
        } else {
        	// yeu cau lay du lieu
        	yeuCauKetNoiLayDanhSachSuKien();
        }
	}
	
	public void suKienDongThongBaoKhac(int idAction) {
        if (idAction == DialogUtils.DialogAction.ACTION_CAI_DAT_CAU_HINH_GPS.getValue()) {
            // nguoi dung chon cai dat vi tri, goi Intent de vao thiet lap vi tri.
            Intent mChayCaiDatViTri = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(mChayCaiDatViTri, REQUEST_CODE_CAI_DAT_CAU_HINH_GPS);
        } else if (idAction == DialogUtils.DialogAction.ACTION_HUY_CAI_DAT_GPS.getValue()) {
        	// Cancelling the GPS prompt closes the whole screen.
        	mTrangThaiHienThiHopThoai = false;
        	((ChucNangDanhSachSuKienGanNhat) getActivity()).dongChucNang();
        }
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_CAI_DAT_CAU_HINH_GPS:
                // nguoi dung da dung settings, kiem tra
                ThietBi.mThongTinDiaLy.getLocation();
                // Null filters keep the current ones. Because the prompt flag is still true, this
                // call always requests data, even if the location is still null.
                setFilterLayDuLieu(null, null, null);
                break;

        }
    }

	@Override
	public void onXemChiTietSuKien(ItemDanhSachUuDai itemSuKien) {
		if (itemSuKien != null) {
			if (getActivity() != null)
				((ChucNangDanhSachSuKienGanNhat) getActivity()).chonXemChiTietSuKien(itemSuKien.mSuKienID);
		}
	}
	
	@Override
	public void onXemChiTietSuKien(String idSuKien) {
		if (getActivity() != null)
			((ChucNangDanhSachSuKienGanNhat) getActivity()).chonXemChiTietSuKien(idSuKien);
	}

	@Override
	public void onStartMovedOnMap() {
		// Undone in onEndMovedOnMap, so every start must be paired with an end.
		mRecyclerViewDanhSach.setLayoutFrozen(true);
		mSwipeRefreshLayout.setEnabled(false);
	}

	@Override
	public void onEndMovedOnMap() {
		mRecyclerViewDanhSach.setLayoutFrozen(false);
		mSwipeRefreshLayout.setEnabled(true);
	}
}
