package com.lanlatix.quatanggalaxylib.manhinh;

import static org.junit.Assert.assertEquals;

import com.daldano.android.khung.giaodien.DanhSachGiaoDien;
import com.daldano.android.khung.giaodien.GiaoDienDangNhapFacebook;
import com.daldano.android.khung.giaodien.GiaoDienGoc;
import com.facebook.AccessToken;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.uudai.KiemThuUuDai;
import com.lanlatix.quatanggalaxylib.giaodien.chonhinhthucdangnhap.GiaoDienChonHinhThucDangNhapExtend;
import com.lanlatix.quatanggalaxylib.start.StartProgramTest;

import org.junit.After;
import org.junit.Test;

import stubs.facebook.SignInActivity;

/** Login (screen 11) through Facebook: the phone's Facebook account signs in the server's account of its e-mail. */
public class DangNhapFacebookTest extends KiemThuUuDai {

	/** The Facebook sign-in outlives the test: the next tests start without one. */
	@After
	public void boDangNhapFacebook() {
		AccessToken.setCurrentAccessToken(null);
	}

	@Test
	public void dangNhapFacebookVaoTaiKhoanCuaThuDienTu() throws Exception {
		StartProgramTest.supportedDevice(mUngDung);
		GiaoDienGoc goc = moManHinhGoc();
		goc.chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_CHON_HINH_THUC_DANG_NHAP, 100);
		GiaoDienChonHinhThucDangNhapExtend man = moManHinhDaGoi(goc);
		man.findViewById(R.id.textViewDangNhapFacebook).performClick();

		// the Facebook login screen opens Facebook's sign-in, granted, and hands the token back
		GiaoDienDangNhapFacebook facebook = moManHinhChoKetQua(man);
		SignInActivity dangNhap = moManHinhChoKetQua(facebook);
		dangNhap.findViewById(android.R.id.button1).performClick();
		traKetQua(facebook, dangNhap);
		traKetQua(man, facebook);

		// the server signs in the customer of the Facebook account's e-mail, whose first login brings the points notice
		choYeuCau(8000001);
		cho(() -> man.findViewById(R.id.viewTextThongBao) != null);
		assertEquals("KH4", mMayChu.signedInAccount());
	}
}
