/*
 * Opens the account screen directly, with previous screen 7 and current screen 850, and waits for
 * request 1000003 each time. One test edits the address, confirms saving on leaving, signs in
 * again and expects the edited address back from the server. The other turns to the warranty tab
 * and waits for the device model and its expiry date.
 */
package com.lanlatix.quatanggalaxylib.manhinh;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.quanlytaikhoan.ChucNangThongTinTaiKhoan;
import com.lanlatix.quatanggalaxylib.jobs.KiemThuManHinh;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The account screen (850) against the server: an edited address comes back after signing in again; the warranty tab shows the device's warranty end. */
public class DiaChiVaBaoHanhTest extends KiemThuManHinh {

	private ChucNangThongTinTaiKhoan moTaiKhoan() {
		Intent intent = new Intent(mUngDung, ChucNangThongTinTaiKhoan.class)
				.putExtra("keyIntegerIntentIdGiaoDienTruoc", 7).putExtra("keyIntegerIntentIdGiaoDienHienTai", 850);
		ChucNangThongTinTaiKhoan man = Robolectric.buildActivity(ChucNangThongTinTaiKhoan.class, intent).setup().get();
		// Each open waits for request 1000003 before the tests read the fields.
		choYeuCau(1000003);
		return man;
	}

	@Test
	public void diaChiDaSuaVeLaiKhiDangNhapLai() throws Exception {
		dangNhap("an.nguyen@example.com", "matkhau123");
		ChucNangThongTinTaiKhoan man = moTaiKhoan();
		EditText diaChi = man.findViewById(R.id.editTextDiaChi);
		// Waits for the stored address to load first, so the edit cannot race with the loaded
		// value.
		cho(() -> diaChi.getText().toString().equals("12 Phố Hoè"));
		diaChi.setText("45 Hàng Bài");
		Thread.sleep(DangNhapTest.HOP_THOAI_CACH_NHAU);
		// Leaving with a change asks for confirmation; the first button confirms it, and the
		// success message follows.
		man.onBackPressed();
		choHopThoai();
		Thread.sleep(DangNhapTest.HOP_THOAI_CACH_NHAU);
		bamNutThuNhat();
		assertEquals(man.getString(R.string.thongBaoCapNhatThanhCong), choHopThoai());

		// signing in again keeps the profile the server returns
		dangNhap("an.nguyen@example.com", "matkhau123");
		EditText moi = moTaiKhoan().findViewById(R.id.editTextDiaChi);
		assertEquals("45 Hàng Bài", moi.getText().toString());
	}

	@Test
	public void thietBiBaoHanhHienNgayHetHan() throws Exception {
		dangNhap("an.nguyen@example.com", "matkhau123");
		ViewPager trang = moTaiKhoan().findViewById(R.id.viewPagerTaiKhoan);
		// Page 3 is the warranty tab; false skips the scrolling animation.
		trang.setCurrentItem(3, false);
		cho(() -> ThongTinTaiKhoanTest.coChu(trang, "Galaxy S7 (SM-G930F)"));
		// The expiry shows as the label followed by the date in day/month/year form.
		cho(() -> ThongTinTaiKhoanTest.coChu(trang, trang.getContext().getString(R.string.WARRANTY_EXPIRED_LABEL) + " 31/12/2030"));
	}
}
