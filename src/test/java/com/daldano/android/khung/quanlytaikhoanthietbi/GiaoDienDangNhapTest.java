/*
 * Runs email sign-in against the replacement server. guiDangNhap opens the login screen, fills
 * both fields, taps the button and waits until the server has the request with service code
 * 1000001. Each test then checks one outcome. A correct password finishes the screen with
 * RESULT_OK and stores the account locally. A wrong password shows the server's message in a
 * dialog and leaves nobody signed in. The third account gets a dialog whose first button opens the
 * device-cancel screen, where cancelling one device completes the sign-in.
 */
package com.daldano.android.khung.quanlytaikhoanthietbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.daldano.android.congcu.CongCuMaHoaGiaiMa;
import com.daldano.android.khung.KiemThuKhung;
import com.daldano.android.khung.R;
import com.daldano.android.khung.giaodien.DanhSachGiaoDien;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job: log in by email, from the login screen through DichVuDangNhap and the server. */
public class GiaoDienDangNhapTest extends KiemThuKhung {

	private GiaoDienDangNhap guiDangNhap(String email, String matKhau) {
		GiaoDienDangNhap man = moGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_DANG_NHAP);
		((EditText) man.findViewById(R.id.edittext_email)).setText(email);
		((EditText) man.findViewById(R.id.edittext_mat_khau)).setText(matKhau);
		man.findViewById(R.id.button_dang_nhap).performClick();
		choYeuCau(1000001);
		return man;
	}

	@Test
	public void dangNhapThanhCongLuuTaiKhoanVaTraVeKetQua() {
		GiaoDienDangNhap man = guiDangNhap("an.nguyen@example.com", "matkhau123");
		cho(man::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(man).getResultCode());
		// Field "2" of the sign-in request carries the email exactly as typed.
		assertEquals("an.nguyen@example.com", mMayChu.lastRequest(1000001).get("2"));
		assertEquals(mMayChu.account("an.nguyen@example.com").get("id").getAsString(), mMayChu.signedInAccount());
		// The email is stored under rmsAE in the encoded form that giaiMaCeasarDuLieu reverses.
		assertFalse(mUngDung.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsKeyMaXacThuc", "").isEmpty());
		assertEquals("an.nguyen@example.com",
				CongCuMaHoaGiaiMa.giaiMaCeasarDuLieu(mUngDung.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsAE", "")));
		assertEquals(1, mUngDung.mThuVienNenHeThong.daldanoNativeKiemTraCoPhaiKhachHangID("an.nguyen@example.com"));
	}

	@Test
	public void saiMatKhauHienThiThongBaoTuMayChu() {
		GiaoDienDangNhap man = guiDangNhap("an.nguyen@example.com", "saimatkhau");

		assertEquals("Wrong password.", choHopThoai());
		assertFalse(man.isFinishing());
		assertEquals(null, mMayChu.signedInAccount());
	}

	@Test
	public void quaSoThietBiThiHuyMotThietBiRoiDangNhap() {
		GiaoDienDangNhap man = guiDangNhap("binh.tran@example.com", "binh2016");
		choHopThoai();
		Dialog hopThoai = ShadowDialog.getLatestDialog();
		hopThoai.findViewById(R.id.mau_hopthoai_thongbao_action1).performClick();

		GiaoDienHuyThietBi huy = (GiaoDienHuyThietBi) moGiaoDienDaGoi(man);
		ListView danhSach = huy.findViewById(R.id.listview_danh_sach_thiet_bi);
		// The device list fills in after a server reply, so the test waits until the adapter
		// exists and holds two rows before tapping row 0.
		cho(() -> danhSach.getAdapter() != null && danhSach.getAdapter().getCount() == 2);
		shadowOf(danhSach).performItemClick(0);
		huy.findViewById(R.id.button_huy).performClick();
		choYeuCau(1000012);
		cho(huy::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(huy).getResultCode());
		assertEquals(mMayChu.account("binh.tran@example.com").get("id").getAsString(), mMayChu.signedInAccount());
		// The account is left with two devices after the cancel.
		assertTrue(mMayChu.account("binh.tran@example.com").getAsJsonArray("devices").size() == 2);
	}
}
