package com.lanlatix.quatanggalaxylib.manhinh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldano.android.khung.thongtintaikhoan.ThongTinTaiKhoan;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.cameraquetcode.xacthuctaikhoan.ChucNangCapNhatTaiKhoanDacBiet;
import com.lanlatix.quatanggalaxylib.chucnang.quanlytaikhoan.ChucNangThongTinTaiKhoan;
import com.lanlatix.quatanggalaxylib.jobs.KiemThuManHinh;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import unnamed.DichVuCapNhatTrangThaiUaThich;
import unnamed.DichVuLayMaKhuyenMai;

/** The account (screen 850, the action bar's account item once signed in): the profile from the server, logging out. */
public class ThongTinTaiKhoanTest extends KiemThuManHinh {

	private ChucNangThongTinTaiKhoan moTaiKhoan() {
		Intent intent = new Intent(mUngDung, ChucNangThongTinTaiKhoan.class)
				.putExtra("keyIntegerIntentIdGiaoDienTruoc", 7).putExtra("keyIntegerIntentIdGiaoDienHienTai", 850);
		return Robolectric.buildActivity(ChucNangThongTinTaiKhoan.class, intent).setup().get();
	}

	private static String chu(android.app.Activity man, int id) {
		return ((TextView) man.findViewById(id)).getText().toString();
	}

	/** Each value shows once, on its label: none of the edit fields shows. */
	private static void khongOSuaNaoHien(android.app.Activity man, int... oSua) {
		for (int o : oSua) {
			assertFalse(man.findViewById(o).isShown());
		}
	}

	/** Whether a text shown under v contains s. */
	static boolean coChu(View v, String s) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (coChu(((ViewGroup) v).getChildAt(i), s)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void uaThichMaDaNhanVaThietBiBaoHanh() throws Exception {
		dangNhap("an.nguyen@example.com", "matkhau123");
		// what the offer screen sends: 1001 made a favourite, a code of 1004 taken
		new DichVuCapNhatTrangThaiUaThich(mUngDung, null).datSuKienId("1001").datTrangThai("1").ketNoiServer();
		new DichVuLayMaKhuyenMai(mUngDung, null).datSuKienId("1004").datSoLuong("1").ketNoiServer();
		choYeuCau(5000004);
		choYeuCau(5000006);
		ChucNangThongTinTaiKhoan man = moTaiKhoan();
		ViewPager trang = man.findViewById(R.id.viewPagerTaiKhoan);

		trang.setCurrentItem(1, false);
		cho(() -> coChu(trang, "Giảm 30% vé xem phim cuối tuần") || coChu(trang, "30% off weekend cinema tickets"));
		trang.setCurrentItem(2, false);
		cho(() -> coChu(trang, "Trung tâm Tràng Tiền") || coChu(trang, "Trang Tien mall"));
		trang.setCurrentItem(3, false);
		cho(() -> coChu(trang, "Galaxy S7 (SM-G930F)"));
	}

	@Test
	public void maDaNhanKhongTaiDuocThiThoiQuay() throws Exception {
		dangNhap("an.nguyen@example.com", "matkhau123");
		ChucNangThongTinTaiKhoan man = moTaiKhoan();
		choYeuCau(1000003);
		// the phone loses its network before the codes' tab is opened
		((WifiManager) mUngDung.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		shadowOf((ConnectivityManager) mUngDung.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		ViewPager trang = man.findViewById(R.id.viewPagerTaiKhoan);
		trang.setCurrentItem(2, false);
		SwipeRefreshLayout dangTai = man.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewPagerTaiKhoan + ":2").getView().findViewById(R.id.swipe_refresh_layout);
		assertEquals(man.getString(R.string.client_loi_chua_bat_thiet_bi_mang), choHopThoai());
		// the failed load stops the spinner, so a pull can ask again
		cho(() -> !dangTai.isRefreshing());
	}

	@Test
	public void hoSoTuMayChuRoiDangXuat() throws Exception {
		dangNhap("an.nguyen@example.com", "matkhau123");
		ChucNangThongTinTaiKhoan man = moTaiKhoan();
		choYeuCau(1000003);
		cho(() -> chu(man, R.id.textViewTenKhachHang).contains("NGUYỄN"));
		assertTrue(chu(man, R.id.textViewDiem).contains("120"));
		assertTrue(chu(man, R.id.textViewThuHang).contains(man.getString(R.string.hangBac)));
		assertTrue(chu(man, R.id.textViewThoiDiemTaoTaiKhoan).contains("10/01/2016"));

		Thread.sleep(DangNhapTest.HOP_THOAI_CACH_NHAU);
		man.findViewById(R.id.layoutDangXuat).performClick();
		assertEquals(man.getString(R.string.xacNhanDangXuat), choHopThoai());
		bamNutThuNhat();
		try {
			cho(man::isFinishing);
		} catch (ClassCastException e) {
			// the close-all broadcast that going to the main screen sends: Robolectric hands GiaoDienGoc's
			// receivers the base context where Android hands them the registering screen
			assertTrue(e.getMessage().contains("android.app.ContextImpl"));
		}
		assertTrue(man.isFinishing());
		assertNull(mMayChu.signedInAccount());
		assertEquals("", mUngDung.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA14", ""));
		// back to the main screen
		assertEquals(7, shadowOf(man).getNextStartedActivity().getIntExtra("keyIntegerIntentIdGiaoDienHienTai", -1));
	}

	@Test
	public void sauKhiTaoLaiVanHoiLuuKhiRoiManHinh() throws Exception {
		dangNhap("an.nguyen@example.com", "matkhau123");
		Intent intent = new Intent(mUngDung, ChucNangThongTinTaiKhoan.class)
				.putExtra("keyIntegerIntentIdGiaoDienTruoc", 7).putExtra("keyIntegerIntentIdGiaoDienHienTai", 850);
		ActivityController<ChucNangThongTinTaiKhoan> dieuKhien = Robolectric.buildActivity(ChucNangThongTinTaiKhoan.class, intent).setup();
		choYeuCau(1000003);
		cho(() -> chu(dieuKhien.get(), R.id.textViewTenKhachHang).contains("NGUYỄN"));
		// the screen is made again (the phone turned): the pager brings back the form it had
		dieuKhien.recreate();
		ChucNangThongTinTaiKhoan man = dieuKhien.get();
		cho(() -> chu(man, R.id.textViewTenKhachHang).contains("NGUYỄN"));
		man.findViewById(R.id.textViewMarskTen).performClick();
		((android.widget.EditText) man.findViewById(R.id.editTextTen)).setText("Nguyễn Văn Anh");

		// leaving with the unsaved change asks first
		Thread.sleep(DangNhapTest.HOP_THOAI_CACH_NHAU);
		man.onBackPressed();
		assertEquals(man.getString(R.string.xacNhanLuuThongTin), choHopThoai());
		assertFalse(man.isFinishing());
	}

	@Test
	public void capNhatTaiKhoanDacBietCanChungMinhThuVaGuiNgaySinh() throws Exception {
		dangNhap("an.nguyen@example.com", "matkhau123");
		// what an offer for special accounts opens (screen 104) when the account lacks a required field
		Intent intent = new Intent(mUngDung, ChucNangCapNhatTaiKhoanDacBiet.class)
				.putExtra("keyIntegerIntentIdGiaoDienTruoc", 100).putExtra("keyIntegerIntentIdGiaoDienHienTai", 104)
				.putExtra("keyTruyenIdSanPham", "1001");
		ChucNangCapNhatTaiKhoanDacBiet man = Robolectric.buildActivity(ChucNangCapNhatTaiKhoanDacBiet.class, intent).setup().get();
		choYeuCau(1000003);
		cho(() -> chu(man, R.id.text_marsk_so_dien_thoai).equals("0912345678"));
		assertEquals("12/05/1990", chu(man, R.id.text_marsk_ngay_sinh));
		assertEquals(0, man.findViewById(R.id.toolbarId).getTop());   // the toolbar on top
		khongOSuaNaoHien(man, R.id.edit_ten, R.id.edit_thu_dien_tu, R.id.edit_so_dien_thoai, R.id.edit_chung_minh_thu, R.id.edit_nhap_lai_chung_minh_thu, R.id.edit_dia_chi);
		// a tap on the phone's label opens its field with the number to edit
		man.findViewById(R.id.text_marsk_so_dien_thoai).performClick();
		assertTrue(man.findViewById(R.id.edit_so_dien_thoai).isShown() && chu(man, R.id.edit_so_dien_thoai).equals("0912345678"));

		Fragment bieuMau = man.getSupportFragmentManager().findFragmentById(R.id.fragmentCapNhatTaiKhoan);
		bieuMau.onOptionsItemSelected(new RoboMenuItem(R.id.menu_luu_thong_tin));
		assertEquals(man.getString(R.string.loi_chua_nhap, man.getString(R.string.chung_minh_thu)), choHopThoai());
		assertNull(mMayChu.lastRequest(1000004));

		// with the ID given twice, the confirmed update sends the birthday
		bamNutThuNhat();
		((android.widget.EditText) man.findViewById(R.id.edit_chung_minh_thu)).setText("012345678");
		((android.widget.EditText) man.findViewById(R.id.edit_nhap_lai_chung_minh_thu)).setText("012345678");
		Thread.sleep(DangNhapTest.HOP_THOAI_CACH_NHAU);
		bieuMau.onOptionsItemSelected(new RoboMenuItem(R.id.menu_luu_thong_tin));
		choHopThoai();
		bamNutThuNhat();
		choYeuCau(1000004);
		assertTrue(mMayChu.lastRequest(1000004).get("ns").startsWith("19900512"));
	}

	@Test
	public void suaHoTenLuuKhiRoiManHinh() throws Exception {
		dangNhap("an.nguyen@example.com", "matkhau123");
		ChucNangThongTinTaiKhoan man = moTaiKhoan();
		choYeuCau(1000003);
		cho(() -> chu(man, R.id.textViewTenKhachHang).contains("NGUYỄN"));
		khongOSuaNaoHien(man, R.id.editTextHo, R.id.editTextTen, R.id.editTextThuDienTu, R.id.editTextSoDienThoai, R.id.editTextChungMinhThu, R.id.editTextDiaChi);
		assertFalse(man.findViewById(R.id.textViewMarskChungMinhThu).isShown());   // no ID card: its row is hidden
		// a tap on the name's label opens its field with the name to edit
		man.findViewById(R.id.textViewMarskTen).performClick();
		assertFalse(man.findViewById(R.id.textViewMarskTen).isShown());
		android.widget.EditText ten = man.findViewById(R.id.editTextTen);
		assertTrue(ten.isShown() && chu(man, R.id.editTextTen).equals("Nguyễn"));
		ten.setText("Nguyễn Văn Anh");

		// leaving with an unsaved change asks first; agreeing sends it
		Thread.sleep(DangNhapTest.HOP_THOAI_CACH_NHAU);
		man.onBackPressed();
		assertEquals(man.getString(R.string.xacNhanLuuThongTin), choHopThoai());
		bamNutThuNhat();
		choYeuCau(1000004);
		cho(() -> "Nguyễn Văn Anh".equals(mMayChu.account("an.nguyen@example.com").get("familyName").getAsString()));
	}

	@Test
	public void tinhVaHuyenKhongDuocDoiThiKhoa() throws Exception {
		dangNhap("an.nguyen@example.com", "matkhau123");
		// the account's province (01) and district (001) are set, and the server allows no change to them
		mUngDung.mBoNhoRiengNguoiDung.luuDuLieuInt("rmsAB7", ThongTinTaiKhoan.KHONG_DUOC_PHEP_CAP_NHAT());
		mUngDung.mBoNhoRiengNguoiDung.luuDuLieuInt("rmsAB8", ThongTinTaiKhoan.KHONG_DUOC_PHEP_CAP_NHAT());
		ChucNangThongTinTaiKhoan man = moTaiKhoan();
		android.widget.Spinner tinh = man.findViewById(R.id.spinnerTinhThanhPho);
		android.widget.Spinner huyen = man.findViewById(R.id.spinnerQuanHuyen);
		assertTrue(tinh.getSelectedItemPosition() > 0);   // the account's own province is chosen
		assertFalse(tinh.isEnabled());
		assertFalse(huyen.isEnabled());
	}
}
