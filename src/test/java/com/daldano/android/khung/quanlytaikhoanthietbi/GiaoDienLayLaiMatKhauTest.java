package com.daldano.android.khung.quanlytaikhoanthietbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.daldano.android.khung.KiemThuKhung;
import com.daldano.android.khung.R;
import com.daldano.android.khung.giaodien.DanhSachGiaoDien;

import org.junit.Test;

/** Job: forgot password, then on to the change-password screen from the success notice. */
public class GiaoDienLayLaiMatKhauTest extends KiemThuKhung {

	@Test
	public void layLaiMatKhauHienThongBaoRoiMoDoiMatKhau() {
		GiaoDienLayLaiMatKhau man = moGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_LAY_LAI_MAT_KHAU);
		((EditText) man.findViewById(R.id.edittext_thu_dien_tu)).setText("an.nguyen@example.com");
		man.findViewById(R.id.button_laylaimatkhau).performClick();
		choYeuCau(1000006);

		assertEquals("an.nguyen@example.com", mMayChu.lastRequest(1000006).get("4"));
		assertTrue(choHopThoai().length() > 0);
		bamNutThuNhat();
		assertTrue(moGiaoDienDaGoi(man) instanceof GiaoDienDoiMatKhau);
	}
}
