/*
 * Chains three screens. The forgot-password form sends the email in field "4" of the request with
 * service code 1000006, and the notice's first button opens the change-password screen. Changing
 * from the server-held password to a new one then leads, again through the notice, to the login
 * screen. There the new password signs in, and the server records account KH1.
 */
package com.daldano.android.khung.quanlytaikhoanthietbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.daldano.android.khung.KiemThuKhung;
import com.daldano.android.khung.R;
import com.daldano.android.khung.giaodien.DanhSachGiaoDien;

import org.junit.Test;

/** Job: forgot password, then on to the change-password screen from the success notice, and signing in with the new one. */
public class GiaoDienLayLaiMatKhauTest extends KiemThuKhung {

	@Test
	public void layLaiMatKhauRoiDoiMatKhauVaDangNhapBangMatKhauMoi() {
		GiaoDienLayLaiMatKhau man = moGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_LAY_LAI_MAT_KHAU);
		((EditText) man.findViewById(R.id.edittext_thu_dien_tu)).setText("an.nguyen@example.com");
		man.findViewById(R.id.button_laylaimatkhau).performClick();
		choYeuCau(1000006);

		assertEquals("an.nguyen@example.com", mMayChu.lastRequest(1000006).get("4"));
		// Only a non-empty notice is required, not a fixed text.
		assertTrue(choHopThoai().length() > 0);
		bamNutThuNhat();
		GiaoDienDoiMatKhau doi = (GiaoDienDoiMatKhau) moGiaoDienDaGoi(man);

		// not signed in: the password the server sent is the old one
		((EditText) doi.findViewById(R.id.edittext_email)).setText("an.nguyen@example.com");
		((EditText) doi.findViewById(R.id.edittext_mat_khau)).setText(mMayChu.account("an.nguyen@example.com").get("password").getAsString());
		((EditText) doi.findViewById(R.id.edittext_mat_khau_moi)).setText("matkhau789");
		((EditText) doi.findViewById(R.id.edittext_nhap_lai_mat_khau_moi)).setText("matkhau789");
		doi.findViewById(R.id.button_doi_mat_khau).performClick();
		choYeuCau(1000005);
		choHopThoai();
		bamNutThuNhat();
		GiaoDienDangNhap dangNhap = (GiaoDienDangNhap) moGiaoDienDaGoi(doi);
		((EditText) dangNhap.findViewById(R.id.edittext_email)).setText("an.nguyen@example.com");
		((EditText) dangNhap.findViewById(R.id.edittext_mat_khau)).setText("matkhau789");
		dangNhap.findViewById(R.id.button_dang_nhap).performClick();
		// Waiting for the login screen to finish lets the sign-in reach the server before the
		// signed-in id is read.
		cho(dangNhap::isFinishing);
		assertEquals("KH1", mMayChu.signedInAccount());
	}
}
