/*
 * Creates accounts through the sign-up screen against the server. taoTaiKhoan fills the email and
 * the same password twice, optionally picks a country in the country-code list, taps create, and
 * waits for the request with service code 1000000 and for the screen to finish. The tests check
 * the stored password and the dial code: +84 when no country is picked, +65 for Singapore. They
 * also check that the new account is signed in and that a hyphenated domain is accepted.
 */
package com.daldano.android.khung.quanlytaikhoanthietbi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.daldano.android.khung.KiemThuKhung;
import com.daldano.android.khung.R;
import com.daldano.android.khung.giaodien.DanhSachGiaoDien;

import org.junit.Test;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.Arrays;

/** Job: create an account from the sign-up screen. */
public class GiaoDienTaoTaiKhoanTest extends KiemThuKhung {

	/** Fills the form and creates the account, with the country tapped in the country-code list when quocGia is given. */
	private GiaoDienTaoTaiKhoan taoTaiKhoan(String email, String quocGia) {
		GiaoDienTaoTaiKhoan man = moGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_TAO_TAI_KHOAN);
		if (quocGia != null) {
			man.findViewById(R.id.textview_ma_quoc_gia).performClick();
			// The row index is the country's position in the countries_name array, so quocGia must
			// match an entry exactly; indexOf gives -1 for a name that is not there.
			shadowOf(ShadowListPopupWindow.getLatestListPopupWindow().getListView())
					.performItemClick(Arrays.asList(man.getResources().getStringArray(R.array.countries_name)).indexOf(quocGia));
			cho(() -> true); // the spinner tells the screen its selection at its next layout
		}
		((EditText) man.findViewById(R.id.edittext_email)).setText(email);
		((EditText) man.findViewById(R.id.edittext_mat_khau)).setText("matkhau456");
		((EditText) man.findViewById(R.id.edittext_nhap_lai_mat_khau)).setText("matkhau456");
		man.findViewById(R.id.button_tao_tai_khoan).performClick();
		choYeuCau(1000000);
		cho(man::isFinishing);
		return man;
	}

	@Test
	public void taoTaiKhoanMoiVaDangNhapLuon() {
		GiaoDienTaoTaiKhoan man = taoTaiKhoan("moi@example.com", null);

		assertEquals(Activity.RESULT_OK, shadowOf(man).getResultCode());
		assertEquals("matkhau456", mMayChu.account("moi@example.com").get("password").getAsString());
		assertEquals("+84", mMayChu.account("moi@example.com").get("dialCode").getAsString());
		assertEquals(mMayChu.account("moi@example.com").get("id").getAsString(), mMayChu.signedInAccount());

		// A second account is made in the same test, with Singapore picked, to check that the dial
		// code follows the chosen country.
		taoTaiKhoan("khac@example.com", "Singapore +65");
		assertEquals("+65", mMayChu.account("khac@example.com").get("dialCode").getAsString());
	}

	@Test
	public void taoTaiKhoanVoiTenMienCoGachNoi() {
		GiaoDienTaoTaiKhoan man = taoTaiKhoan("moi@thu-dien-tu.example.com", null);

		assertEquals(Activity.RESULT_OK, shadowOf(man).getResultCode());
		assertEquals("matkhau456", mMayChu.account("moi@thu-dien-tu.example.com").get("password").getAsString());
	}
}
