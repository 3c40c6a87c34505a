/*
 * Builds a settings screen around an ExpandableListView whose rows come from an
 * AdapterItemCauHinhPhanMem. onKhoiTaoGiaoDien inflates the layout, finds the list, creates the
 * adapter and connects the two. onKhoiTaoDuLieu then feeds in rows through
 * themThietLapCauHinhChinh and themThietLapCauHinhPhu, which wrap each entry in an
 * ItemCauHinhPhanMem. onCapNhatDuLieu redraws the list, and closing the screen goes back to the
 * one recorded in mIdGiaoDienTruoc. Rows are kept only once the adapter exists, so the interface
 * hook has to run before any data is added.
 */
package com.daldano.android.khung.cauhinhphanmem;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ExpandableListView;

import com.daldano.android.khung.R;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhphanmem.ItemCauHinhPhanMem.TrangThaiCauHinh;
import com.daldano.android.khung.giaodien.GiaoDienGoc;

public class GiaoDienCauHinhPhanMem extends GiaoDienGoc {

	private static final String LOG_TAG = "GiaoDienCauHinhPhanMem";
	
	private ExpandableListView mListViewDanhSachCauHinh = null;
	
	protected AdapterItemCauHinhPhanMem mAdapterItemCauHinhPhanMem = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getSupportActionBar returns null when the activity has no action bar, so the Up button
		// and the styled title are set only when one exists.
		ActionBar mActionBar = getSupportActionBar();

		if (mActionBar != null) {

			// Hiện ActionBar
			mActionBar.show();

			// Hiện nút Home trên ActionBar
			mActionBar.setHomeButtonEnabled(true);
			mActionBar.setDisplayHomeAsUpEnabled(true);	

			setTitle(UngDungDALDANO.mUngDungDALDANO
					.getString(R.string.cau_hinh_phan_mem),
					CauHinhPhanMem.layFont());
		}
	}

	@Override
	protected void onKhoiTaoGiaoDien() {
		super.onKhoiTaoGiaoDien();
		
		setContentView(R.layout.giao_dien_cau_hinh_phan_mem);

		khoiTaoListViewDanhSachCauHinh(R.id.expandedlistview_danh_sach_cau_hinh);
		khoiTaoAdapterCauHinh();
		
		// findViewById returns null when the layout lacks the id, so the adapter is attached only
		// when both the list and the adapter exist.
		if (mListViewDanhSachCauHinh != null &&
			mAdapterItemCauHinhPhanMem != null) {
			mListViewDanhSachCauHinh.setAdapter(mAdapterItemCauHinhPhanMem);
		}
	}

	/**
	 * Looks up the list view only on the first call; later calls keep the existing reference and
	 * just install a fresh child-click listener.
	 */
	protected void khoiTaoListViewDanhSachCauHinh(int idExpandedListView) {
		if (mListViewDanhSachCauHinh == null) {
			mListViewDanhSachCauHinh = (ExpandableListView) findViewById(idExpandedListView);
		}

		if (mListViewDanhSachCauHinh != null) {
			mListViewDanhSachCauHinh.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				
				@Override
				public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
					// Returning false leaves child clicks unconsumed, so the list's default
					// handling still runs.
					return false;
				}
			});
		}
	}

	private void khoiTaoListViewDanhSachCauHinh() {
		khoiTaoListViewDanhSachCauHinh(R.id.expandedlistview_danh_sach_cau_hinh);
	}
	
	protected void khoiTaoAdapterCauHinh() {
		// Built once; repeated calls keep the same adapter and the rows already added to it.
		if (mAdapterItemCauHinhPhanMem == null) {
			mAdapterItemCauHinhPhanMem = new AdapterItemCauHinhPhanMem(getBaseContext());
		}
	}

	@Override
	protected void onKhoiTaoDuLieu() {

		// Adds a single top-level row with action id 1, the notification title from resources, an
		// empty description and no on/off state.
		themThietLapCauHinhChinh(1, UngDungDALDANO.mUngDungDALDANO.getString(R.string.nhan_thong_bao_tuc_thoi_tieu_de), "", TrangThaiCauHinh.KHONG_CO_TRANG_THAI);
	}

	@Override
	protected void onCapNhatDuLieu() {
		super.onCapNhatDuLieu();
		
		if (mAdapterItemCauHinhPhanMem != null) {
			// Needed after rows change so the list reads its group and child counts again.
			mAdapterItemCauHinhPhanMem.notifyDataSetChanged();
		}
	}
	
	protected void themThietLapCauHinhChinh(int idActionId, String tenHienThi, String moTa, TrangThaiCauHinh mTrangThai) 
	{
		ItemCauHinhPhanMem mItem = new ItemCauHinhPhanMem(idActionId, mTrangThai, tenHienThi, moTa);
		
		// With no adapter yet, the new row is dropped silently.
		if (mAdapterItemCauHinhPhanMem != null)
			mAdapterItemCauHinhPhanMem.addItemCauHinhChinh(mItem);
	}
	
	protected void themThietLapCauHinhPhu(int idItemCauHinhChinh, int idActionId, String tenHienThi, String moTa, TrangThaiCauHinh mTrangThai) 
	{	
		ItemCauHinhPhanMem mItemCauHinhPhu = new ItemCauHinhPhanMem(idActionId, mTrangThai, tenHienThi, moTa);
		
		// The parent row is named by idItemCauHinhChinh; as with main rows, nothing is stored
		// while the adapter is null.
		if (mAdapterItemCauHinhPhanMem != null)
			mAdapterItemCauHinhPhanMem.addItemCauHinhPhu(idItemCauHinhChinh, mItemCauHinhPhu);
	}
	
	protected void suKienChonThayDoiCauHinh(int actionId) 
	{
	}
	
	
	@Override
	protected void dongChucNang() {
		super.dongChucNang();
		// Runs the base close logic first, then switches back to the screen stored in
		// mIdGiaoDienTruoc.
		chuyenGiaoDien(mIdGiaoDienTruoc, true);
	}
	
}
