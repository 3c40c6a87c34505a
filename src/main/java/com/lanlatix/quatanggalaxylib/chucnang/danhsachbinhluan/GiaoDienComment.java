/*
 * Hosts the comment-list fragment and passes it the event id and name from the launching intent,
 * then asks it for the first page. It titles the action bar with the event name, lets the fragment
 * handle screen changes first, and reloads the list when a new comment is written. On close it
 * reports to the caller whether a comment was added, and it opens or closes a Localytics session
 * on resume and pause.
 */
package com.lanlatix.quatanggalaxylib.chucnang.danhsachbinhluan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.localytics.android.Localytics;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.daldano.android.khung.giaodien.DanhSachGiaoDien;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;

import unnamed.LocalyticsEvents;

public class GiaoDienComment extends ChucNangTemplate {

	private static final String TAG = "GiaoDienComment";

	/**
	 * Dialog id; closing that dialog asks the fragment to reload its current page with a loading
	 * dialog.
	 */
	public static final int ACTION_ID_DONG_HOP_THOAI_KHI_LIKE_COMMENT = 200;
	/**
	 * Dialog id; closing that dialog opens the login-method screen.
	 */
	public static final int ACTION_VAO_DANG_NHAP = 300;

	public static final String KEY_INTENT_INT_GIA_TRI_KIEU_DICH_VU = "keyIntentIntGiaTriKieuDichVu";

	private FragmentDanhSachComment mFragmentDanhSachComment;

	protected String mIDSuKien = "";
	protected String mTenSuKien = "";

	private boolean mTrangThaiCoThemMoiComment = false;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		Bundle lBundle = getIntent().getExtras();
		mTrangThaiCoThemMoiComment = false;
		mIDSuKien = getIntent().getStringExtra("keyTruyenIdSanPham");
		mTenSuKien = getIntent().getStringExtra("keyIntentStringTenSuKien");

		String lTag = "onCreate: mIDSuKien = " + mIDSuKien;
		lTag = "onCreate: mTenSuKien = " + mTenSuKien;

		initActionBar();

		// Runs only if onKhoiTaoGiaoDien has already found the fragment; the ids are merged into
		// the Bundle that the fragment set in its constructor, then the first request is made.
		if (mFragmentDanhSachComment != null) {
			Bundle lBundle1 = new Bundle();
			lBundle1.putString("keyTruyenIdSanPham", mIDSuKien);
			lBundle1.putString("keyIntentStringTenSuKien", mTenSuKien);
			mFragmentDanhSachComment.getArguments().putAll(lBundle1);
			mFragmentDanhSachComment.yeuCauKetNoi(true);
		}

	}

	private void initActionBar() {
		khoiTaoActionBar(AppResources.ViewIds.toolbarId);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setLogo(AppResources.DrawableResources.appLogo);
		// A null or empty event name falls back to the default list title.
		if (mTenSuKien != null && mTenSuKien.length() > 0) {
			getSupportActionBar().setTitle(mTenSuKien);
		} else {
			getSupportActionBar().setTitle(
					UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleDanhSachComment));
		}
	}

	@Override
	protected void onKhoiTaoGiaoDien() {
		super.onKhoiTaoGiaoDien();
		setContentView(AppResources.LayoutIds.layoutGiaoDienComment);
		// The fragment is declared in the layout and found by its container id, so this lookup
		// must follow setContentView.
		mFragmentDanhSachComment = (FragmentDanhSachComment) getSupportFragmentManager().findFragmentById(AppResources.ViewIds.frameFragmentComment);

		TextView lTextView = new TextView(this);
		lTextView.setTypeface(CauHinhPhanMem.layFont());
		lTextView.setText(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textMacDinh));
	}

	@Override
	protected void onKhoiTaoDuLieu() {
		super.onKhoiTaoDuLieu();
	}

	@Override
	protected void onXuLyKetQuaGiaoDichMangKhac(String pDinhDanh, String pKetQua) {
		super.onXuLyKetQuaGiaoDichMangKhac(pDinhDanh, pKetQua);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu pMenu) {
		return super.onCreateOptionsMenu(pMenu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem pMenuItemClick) {
		return super.onOptionsItemSelected(pMenuItemClick);
	}

	@Override
	protected void onTienXuLyChuyenGiaoDien(int pYeuCau, int pGiaoDienMoi, Intent pDuLieuDanhChoGiaoDienMoi) {
		// The fragment gets the first chance; if it does not handle the change, the login screen
		// gets login type 1 and any other screen is passed to super.
		if (mFragmentDanhSachComment == null
				|| !mFragmentDanhSachComment.onTienXuLyChuyenGiaoDien(pYeuCau, pGiaoDienMoi, pDuLieuDanhChoGiaoDienMoi)) {
			if (pGiaoDienMoi == DanhSachGiaoDien.ID_GIAO_DIEN_CHON_HINH_THUC_DANG_NHAP) {
				pDuLieuDanhChoGiaoDienMoi.putExtra("keyIntentStringKieuDangNhap", 1);
			} else {
				super.onTienXuLyChuyenGiaoDien(pYeuCau, pGiaoDienMoi, pDuLieuDanhChoGiaoDienMoi);
			}
		}
	}

	@Override
	protected void dongChucNang() {
		super.dongChucNang();
		String lTag = "dongChucNang: mTrangThaiCoThemMoiComment: " + mTrangThaiCoThemMoiComment;
		// Reports to the caller with request code 100: RESULT_OK if result 240 came back during
		// this session, otherwise RESULT_CANCELED.
		if (mTrangThaiCoThemMoiComment) {
			chuyenGiaoDienResult(100, RESULT_OK);
		} else {
			chuyenGiaoDienResult(100, RESULT_CANCELED);
		}
	}

	@Override
	protected void suKienDongThongBaoKhac(int pIDThongBao) {
		switch (pIDThongBao) {
		case ACTION_ID_DONG_HOP_THOAI_KHI_LIKE_COMMENT:
			if (mFragmentDanhSachComment != null) {
				mFragmentDanhSachComment.yeuCauKetNoi(true);
			}
			break;
		case ACTION_VAO_DANG_NHAP:
			chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_CHON_HINH_THUC_DANG_NHAP, REQUEST_CODE_CHUYEN_SANG_DANG_NHAP);
			break;
		default:
			break;
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int pYeuCau, int pKetQua, Intent pDuLieu) {
		// Result 100 opens screen 101 to write a comment, 1001 rebuilds this activity on API
		// levels above 10, and 240 reloads the list from page 1 and marks that a comment was
		// added.
		if (pYeuCau == 100 && pKetQua == RESULT_OK) {
			chuyenGiaoDien(101, REQUEST_CODE_CHUYEN_GIAO_DIEN_VIET_BINH_LUAN);
		} else if (pYeuCau == 1001 && pKetQua == RESULT_OK) {
			// tao lai giao dien hien tai
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				recreate();
			}
		} else if (pYeuCau == 240 && pKetQua == RESULT_OK) {

			if (mFragmentDanhSachComment != null) {
				mFragmentDanhSachComment.capNhatDanhSachComment();
			}
			mTrangThaiCoThemMoiComment = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The exact class name is compared, ignoring case, so subclasses do not open or close
		// these Localytics sessions.
		if (this.getClass().getName().equalsIgnoreCase(GiaoDienComment.class.getName())) {
			Localytics.openSession();
			Localytics.tagScreen(LocalyticsEvents.ScreenName.FORM_DANH_SACH_COMMENT.layTenManHinh());
			Localytics.upload();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (this.getClass().getName().equalsIgnoreCase(GiaoDienComment.class.getName())) {
			Localytics.closeSession();
		}
	}
}
