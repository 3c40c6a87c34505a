/*
 * Checks the visible words on B's screens against fixed Vietnamese strings. These are the login
 * screen's two buttons and password hint, the family-name hint on the account screen, and a
 * download label shown for one offer but hidden for another. The last check is the title of a
 * notification raised from a push. Screens are opened through the base class's helpers or built
 * directly with the previous- and current-screen id extras.
 */
package com.lanlatix.quatanggalaxylib.manhinh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.daldano.android.khung.giaodien.DanhSachGiaoDien;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.uudai.KiemThuUuDai;
import com.lanlatix.quatanggalaxylib.chucnang.quanlytaikhoan.ChucNangThongTinTaiKhoan;
import com.lanlatix.quatanggalaxylib.thongtri.XuLyNotification;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The words B's screens show: the login buttons and fields, the family-name field, the download button of app offers only, notifications under the program's name. */
public class ChuHienThiTest extends KiemThuUuDai {

	/**
	 * Reads the text of the view with this id; the view must be a TextView, or the cast throws.
	 */
	private static String chu(Activity man, int id) {
		return ((TextView) man.findViewById(id)).getText().toString();
	}

	@Test
	public void nutDangNhapVaOHo() {
		Activity dangNhap = moGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_DANG_NHAP);
		assertEquals("Đăng nhập", chu(dangNhap, R.id.button_dang_nhap));
		assertEquals("Tạo tài khoản", chu(dangNhap, R.id.button_tao_tai_khoan));
		assertEquals("Mật khẩu", ((TextView) dangNhap.findViewById(R.id.edittext_mat_khau)).getHint().toString());

		dangNhap("an.nguyen@example.com", "matkhau123");
		// Built directly, with previous screen 7 and current screen 850, the same two id extras
		// the other tests pass when they open a screen themselves.
		Activity taiKhoan = Robolectric.buildActivity(ChucNangThongTinTaiKhoan.class, new Intent(mUngDung, ChucNangThongTinTaiKhoan.class)
				.putExtra("keyIntegerIntentIdGiaoDienTruoc", 7).putExtra("keyIntegerIntentIdGiaoDienHienTai", 850)).setup().get();
		assertEquals("Họ", ((TextView) taiKhoan.findViewById(R.id.textViewMarskHo)).getHint().toString());
	}

	@Test
	public void taiUngDungChiOUuDaiUngDung() throws Exception {
		// Offer 1003 must hide the download label and offer 1006 must show it; isShown also needs
		// every parent to be visible.
		assertFalse(moChiTietId("1003").findViewById(R.id.text_view_download_phan_mem).isShown());
		assertTrue(moChiTietId("1006").findViewById(R.id.text_view_download_phan_mem).isShown());
	}

	@Test
	public void thongTriMangTenChuongTrinh() {
		// The receiver is called directly with a push payload; the JSON in noidungan is passed as
		// a plain string.
		new XuLyNotification().onReceive(mUngDung, new Intent().putExtra("mapush", "200").putExtra("noidunghienthi", "Bạn được tặng 50 điểm")
				.putExtra("noidungan", "{\"diemtang\":\"50\",\"diemhientai\":\"350\",\"khachhangid\":\"\",\"sukienid\":\"1002\"}"));
		// The title of the first posted notification must be the program's name, not the pushed
		// text.
		Notification thongTri = shadowOf((NotificationManager) mUngDung.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("Quà tặng Galaxy", thongTri.extras.getString(Notification.EXTRA_TITLE));
	}
}
