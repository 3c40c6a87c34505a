/*
 * Runs the promo-code verification screen: it sets up a toolbar with up navigation and a confirm
 * menu, then looks up the embedded verification fragment. Dialog-close actions go to that fragment
 * first and fall through to the base class only when it does not handle them. The fragment ends
 * the flow through ketThucXacThuc, which passes a result code back toward the previous screen.
 */
package com.lanlatix.quatanggalaxylib.chucnang.xacthucmauudai;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.daldano.android.khung.UngDungDALDANO;
import com.lanlatix.quatanggalaxylib.AppResources.DrawableResources;
import com.lanlatix.quatanggalaxylib.AppResources.LayoutIds;
import com.lanlatix.quatanggalaxylib.AppResources.MenuIds;
import com.lanlatix.quatanggalaxylib.AppResources.StringIds;
import com.lanlatix.quatanggalaxylib.AppResources.ViewIds;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;
import com.lanlatix.quatanggalaxylib.chucnang.xacthucmauudai.fragmentxacthucmauudai.FragmentXacThucMaUuDai;

import java.util.HashMap;
import java.util.Map;

/**
 * Chức năng xác thực mã ưu đãi
 */
public class ChucNangXacThucMaUuDai extends ChucNangTemplate {

	/**
	 * Sent through ketThucXacThuc when the user declines to resend the failed codes or the resend
	 * limit has been reached.
	 */
	public static final int RESULT_XOA_CODE = 1;    //Mã trả về khi xóa code

	private FragmentXacThucMaUuDai mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onKhoiTaoGiaoDien() {
		super.onKhoiTaoGiaoDien();
		setContentView(LayoutIds.layoutChucNangXacThucMaUuDai);
		initActionBar();

		// The fragment is declared in the layout, so this lookup only works after setContentView
		// has inflated it.
		mFragment = (FragmentXacThucMaUuDai) getSupportFragmentManager().findFragmentById(ViewIds.fragmentXacThucMaUuDai);
	}

	/**
	 * Khởi tạo một mActionBar
	 */
	private void initActionBar() {
		khoiTaoActionBar(ViewIds.toolbarId);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		setTitle(UngDungDALDANO.mUngDungDALDANO.getString(StringIds.titleXacThucMaUuDai));
		mActionBar.setBackgroundResource(DrawableResources.drawableActionBarBackground);
	}

	@Override
	protected void onKhoiTaoDuLieu() {
		super.onKhoiTaoDuLieu();
	}

	/**
	 * Menu
	 * Đưa menu vào ActionBar nếu nó tồn tại
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		khoiTaoItemXacNhan(menu);
		return true;
	}

	private void khoiTaoItemXacNhan(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(MenuIds.menuXacNhan, menu);
	}

	@Override
	protected void suKienDongThongBaoKhac(int idAction) {
		// The fragment handles only its own action ids and returns false for any other, so the
		// base class still closes generic dialogs.
		if(mFragment == null || !mFragment.suKienDongThongBaoKhac(idAction)) {
			super.suKienDongThongBaoKhac(idAction);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void ketThucXacThuc(int resultCode) {
		// mIdGiaoDienTruoc comes from the base class and tells which screen receives the result.
		chuyenGiaoDienResult(mIdGiaoDienTruoc, resultCode);
	}

	@Override
	protected void dongChucNang() {
		super.dongChucNang();
		chuyenGiaoDienResult(100, 0);
	}

	/**
	 * Lấy các giá trị gửi kèm sự kiện Localytics
	 */
	public Map<String, String> getValueLocalytics() {
		Map<String, String> values = new HashMap<>();
		// getStringExtra returns null when an extra is missing, so the map may hold null values.
		values.put("MaKhuVuc", getIntent().getStringExtra("keyIntentTruyenMaKhuVuc"));
		values.put("MaDanhMuc", getIntent().getStringExtra("keyIntentTruyenMaDanhMucSuKien"));
		return values;
	}
}
