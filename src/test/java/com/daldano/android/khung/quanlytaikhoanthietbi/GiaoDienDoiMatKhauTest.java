/*
 * Signs in, opens the change-password screen, fills the email, the current password and the new
 * one twice, sends it, and waits for the server request with service code 1000005. With the right
 * current password, the server's stored password changes and the notice's first button opens the
 * login screen. With a wrong one, the password stays as it was and the screen stays open.
 */
package com.daldano.android.khung.quanlytaikhoanthietbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.daldano.android.khung.KiemThuKhung;
import com.daldano.android.khung.R;
import com.daldano.android.khung.giaodien.DanhSachGiaoDien;

import org.junit.Test;

/** Job: change password. */
public class GiaoDienDoiMatKhauTest extends KiemThuKhung {

	private GiaoDienDoiMatKhau doiMatKhau(String cu, String moi) {
		dangNhap("an.nguyen@example.com", "matkhau123");
		GiaoDienDoiMatKhau man = moGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_DOI_MAT_KHAU);
		((EditText) man.findViewById(R.id.edittext_email)).setText("an.nguyen@example.com");
		((EditText) man.findViewById(R.id.edittext_mat_khau)).setText(cu);
		((EditText) man.findViewById(R.id.edittext_mat_khau_moi)).setText(moi);
		((EditText) man.findViewById(R.id.edittext_nhap_lai_mat_khau_moi)).setText(moi);
		man.findViewById(R.id.button_doi_mat_khau).performClick();
		choYeuCau(1000005);
		return man;
	}

	@Test
	public void doiMatKhauThanhCongRoiVeDangNhap() {
		GiaoDienDoiMatKhau man = doiMatKhau("matkhau123", "matkhau789");
		// Either outcome shows a notice, and its first button is pressed before the checks.
		choHopThoai();
		bamNutThuNhat();

		assertEquals("matkhau789", mMayChu.account("an.nguyen@example.com").get("password").getAsString());
		assertTrue(moGiaoDienDaGoi(man) instanceof GiaoDienDangNhap);
	}

	@Test
	public void matKhauCuSaiGiuNguyenManHinh() {
		GiaoDienDoiMatKhau man = doiMatKhau("khongphai", "matkhau789");
		choHopThoai();
		bamNutThuNhat();

		assertEquals("matkhau123", mMayChu.account("an.nguyen@example.com").get("password").getAsString());
		assertTrue(!man.isFinishing());
	}
}
