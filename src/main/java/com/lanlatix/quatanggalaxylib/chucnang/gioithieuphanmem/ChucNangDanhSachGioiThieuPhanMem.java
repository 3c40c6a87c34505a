package com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.giaodien.DanhSachGiaoDien;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;

/**
 * Screen listing the app-information entries. Every entry uses this class as its click listener,
 * and onClick dispatches on the view id.
 */
public class ChucNangDanhSachGioiThieuPhanMem extends ChucNangTemplate
		implements View.OnClickListener {
	// Tag ghi log
	protected static final String LOG_TAG = "ChucNangDanhSachGioiThieuPhanMem";
	// Layout giới thiệu quà tặng
	private LinearLayout mLayoutGioiThieuQuaTangGalaxy = null;
	// Layout hướng dẫn sử dụng
	private LinearLayout mLayoutHuongDanSuDung = null;
	// Layout cơ chế sử dụng điểm
	private LinearLayout mLayoutCoCheSuDungDiem = null;
	// Layout cấu hình phần mềm
	private LinearLayout mLayoutCauHinhPhanMem = null;
	// Layout hỗ trợ kỹ thuật
	private LinearLayout mLayoutHoTroKyThuat = null;
	// Layout điều khoản sử dụng
	private LinearLayout mLayoutDieuKhoanSuDung = null;
	// Layout giấy phép sử dụng
	private LinearLayout mLayoutGiayPhepSuDung = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onKhoiTaoGiaoDien() {
		super.onKhoiTaoGiaoDien();
		// The layout must be set before the findViewById calls. Each id below must exist in it, or
		// setOnClickListener fails on null.
		setContentView(AppResources.LayoutIds.danh_sach_gioi_thieu_phan_mem);

		mLayoutGioiThieuQuaTangGalaxy = (LinearLayout) this
				.findViewById(AppResources.ViewIds.layout_gioi_thieu_qua_tang_galaxy);
		mLayoutGioiThieuQuaTangGalaxy.setOnClickListener(this);

		mLayoutHuongDanSuDung = (LinearLayout) this
				.findViewById(AppResources.ViewIds.layout_huong_dan_su_dung);
		mLayoutHuongDanSuDung.setOnClickListener(this);

		mLayoutCoCheSuDungDiem = (LinearLayout) this
				.findViewById(AppResources.ViewIds.layout_co_che_su_dung_diem);
		mLayoutCoCheSuDungDiem.setOnClickListener(this);

		mLayoutCauHinhPhanMem = (LinearLayout) this
				.findViewById(AppResources.ViewIds.layout_cau_hinh_phan_mem);
		mLayoutCauHinhPhanMem.setOnClickListener(this);

		mLayoutHoTroKyThuat = (LinearLayout) this
				.findViewById(AppResources.ViewIds.layout_ho_tro_ky_thuat);
		mLayoutHoTroKyThuat.setOnClickListener(this);

		mLayoutDieuKhoanSuDung = (LinearLayout) this
				.findViewById(AppResources.ViewIds.layout_dieu_khoan_su_dung);
		mLayoutDieuKhoanSuDung.setOnClickListener(this);

		mLayoutGiayPhepSuDung = (LinearLayout) this
				.findViewById(AppResources.ViewIds.layout_giay_phep_su_dung);
		mLayoutGiayPhepSuDung.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Ids are compared one by one. Entries with no matching branch, or an empty one, do
		// nothing on click.
		int idView = v.getId();

		// Xử lý chuyển qua màn hình giới thiệu quà tặng Galaxy
		if (idView == AppResources.ViewIds.layout_gioi_thieu_qua_tang_galaxy) {
			chuyenGiaoDien(300, false);
		}
		// Xử lý chuyển qua màn hình hướng dẫn sử dụng
		else if (idView == AppResources.ViewIds.layout_huong_dan_su_dung) {
			String videoID = UngDungDALDANO.mUngDungDALDANO
					.getString(AppResources.StringIds.video_huong_dan_su_dung);
			// Tries the YouTube app scheme first. If no activity handles it, opens the same video
			// id as a web URL.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("vnd.youtube:" + videoID)));
			} catch (ActivityNotFoundException ex) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://www.youtube.com/watch?v=" + videoID)));
			}
		}
		// Màn hình cơ chế sử dụng điểm: không xử lý
		else if (idView == AppResources.ViewIds.layout_co_che_su_dung_diem) {
		}
		// Màn hình cấu hình phần mềm: không xử lý
		else if (idView == AppResources.ViewIds.layout_cau_hinh_phan_mem) {
		}
		// Xử lý chuyển qua màn hình hỗ trợ kỹ thuật
		else if (idView == AppResources.ViewIds.layout_ho_tro_ky_thuat) {
			hienThiThongTinHoTro();
		}
		// Xử lý chuyển qua màn hình điều khoản sử dụng
		else if (idView == AppResources.ViewIds.layout_dieu_khoan_su_dung) {
			chuyenGiaoDien(301, false);
		}
		// Xử lý chuyển qua màn hình giấy phép sử dụng
		else if (idView == AppResources.ViewIds.layout_giay_phep_su_dung) {
			chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_HIEN_THI_GIAY_PHEP, false);
		}
	}

	@Override
	protected void onTienXuLyChuyenGiaoDien(int IdGiaoDienTruoc,
			int IdGiaoDienKeTiep, Intent data) {
		String logTruoc = "onTienXuLyChuyenGiaoDien():IdGiaoDienTruoc: "
				+ IdGiaoDienTruoc;
		String logKeTiep = "onTienXuLyChuyenGiaoDien():IdGiaoDienKeTiep: "
				+ IdGiaoDienKeTiep;

		// Gọi đến phương thức đúng của lớp cha, trừ giao diện 12
		switch (IdGiaoDienKeTiep) {
		// Next screen 12 skips the parent's pre-processing. Every other id is passed to super
		// unchanged.
		case DanhSachGiaoDien.ID_GIAO_DIEN_GIOI_THIEU_PHAN_MEM:
			break;
		default:
			super.onTienXuLyChuyenGiaoDien(IdGiaoDienTruoc, IdGiaoDienKeTiep,
					data);
			break;
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home button closes the screen, and super is still called afterwards for its
			// return value.
			dongChucNang();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void dongChucNang() {
		super.dongChucNang();
		// finish() runs only after the parent's close logic, so the activity ends last.
		finish();
	}

	private void hienThiThongTinHoTro() {
	}
}
