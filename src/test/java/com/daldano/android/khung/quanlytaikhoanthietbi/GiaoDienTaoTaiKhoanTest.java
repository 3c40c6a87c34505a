package com.daldano.android.khung.quanlytaikhoanthietbi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.daldano.android.khung.KiemThuKhung;
import com.daldano.android.khung.R;
import com.daldano.android.khung.giaodien.DanhSachGiaoDien;

import org.junit.Test;

/** Job: create an account from the sign-up screen. */
public class GiaoDienTaoTaiKhoanTest extends KiemThuKhung {

	@Test
	public void taoTaiKhoanMoiVaDangNhapLuon() {
		GiaoDienTaoTaiKhoan man = moGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_TAO_TAI_KHOAN);
		((EditText) man.findViewById(R.id.edittext_email)).setText("moi@example.com");
		((EditText) man.findViewById(R.id.edittext_mat_khau)).setText("matkhau456");
		((EditText) man.findViewById(R.id.edittext_nhap_lai_mat_khau)).setText("matkhau456");
		man.findViewById(R.id.button_tao_tai_khoan).performClick();
		choYeuCau(1000000);
		cho(man::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(man).getResultCode());
		assertEquals("matkhau456", mMayChu.account("moi@example.com").get("password").getAsString());
		assertEquals(mMayChu.account("moi@example.com").get("id").getAsString(), mMayChu.signedInAccount());
	}
}
