/*
 * Walks from the main screen's account menu item to the account screen, then taps its TV
 * registration row. Each next screen is taken from the one before it, and the last one must show
 * the serial field.
 */
package com.lanlatix.quatanggalaxylib.manhinh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.manhinhchinh.KiemThuManHinhChinh;
import com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh.GiaoDienChinh;
import com.lanlatix.quatanggalaxylib.chucnang.quanlytaikhoan.ChucNangThongTinTaiKhoan;

import org.junit.Test;

/** The account screen's TV registration row, from the main screen's account item. */
public class DangKyTiviTuTaiKhoanTest extends KiemThuManHinhChinh {

	@Test
	public void dongDangKyTvMoDangKyTivi() throws Exception {
		dangNhap("an.nguyen@example.com", "matkhau123");
		GiaoDienChinh chinh = moManHinhChinh();
		shadowOf(chinh).clickMenuItem(R.id.menuItemTaiKhoan);
		ChucNangThongTinTaiKhoan taiKhoan = moManHinhDaGoi(chinh);
		taiKhoan.findViewById(R.id.layoutDangKyTivi).performClick();
		Activity dangKy = moManHinhDaGoi(taiKhoan);
		assertTrue(dangKy.findViewById(R.id.editTextNhapSerialTV).isShown());
	}
}
