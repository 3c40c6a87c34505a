package com.lanlatix.quatanggalaxylib.manhinh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import com.daldano.android.khung.giaodien.DanhSachGiaoDien;
import com.daldano.android.khung.giaodien.GiaoDienDangNhapGooglePlus;
import com.daldano.android.khung.giaodien.GiaoDienGoc;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.giaodien.chonhinhthucdangnhap.GiaoDienChonHinhThucDangNhapExtend;
import com.lanlatix.quatanggalaxylib.jobs.KiemThuManHinh;
import com.lanlatix.quatanggalaxylib.start.StartProgramTest;

import org.junit.Test;

/**
 * The Google+ login (screen 11's Google+ choice): the device's Google account signs in through Play
 * services, and its Google+ token signs the customer's account of that e-mail in to B's server,
 * which makes the account at its first sign-in.
 */
public class DangNhapGooglePlusTest extends KiemThuManHinh {

	@Test
	public void taiKhoanGoogleCuaThietBiDangNhapVaoMayChu() throws Exception {
		// the supported phone (Play services installed) and its owner's Google account
		StartProgramTest.supportedDevice(mUngDung);
		AccountManager.get(mUngDung).addAccountExplicitly(new Account("minh.google@example.com", "com.google"), null, null);

		GiaoDienGoc goc = moManHinhGoc();
		goc.chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_CHON_HINH_THUC_DANG_NHAP, 100);
		GiaoDienChonHinhThucDangNhapExtend man = moManHinhDaGoi(goc);
		man.findViewById(R.id.textViewDangNhapGooglePlus).performClick();
		GiaoDienDangNhapGooglePlus dangNhapGoogle = moManHinhChoKetQua(man);
		assertEquals(GiaoDienDangNhapGooglePlus.class, dangNhapGoogle.getClass());
		traKetQua(man, dangNhapGoogle);

		// the server made the account and signed it in: a new customer's notice, then the login screen closes signed in
		cho(() -> man.findViewById(R.id.viewTextThongBao) != null);
		assertEquals("google-token-minh.google@example.com", mMayChu.lastRequest(8000001).get("3"));
		assertEquals(mMayChu.account("minh.google@example.com").get("id").getAsString(), mMayChu.signedInAccount());
		man.findViewById(R.id.viewButtonTiepTuc).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(man).getResultCode());
	}
}
