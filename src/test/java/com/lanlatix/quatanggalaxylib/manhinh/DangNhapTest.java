package com.lanlatix.quatanggalaxylib.manhinh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldano.android.khung.giaodien.DanhSachGiaoDien;
import com.daldano.android.khung.giaodien.GiaoDienGoc;
import com.daldano.android.khung.quanlytaikhoanthietbi.GiaoDienDangNhap;
import com.daldano.android.khung.quanlytaikhoanthietbi.GiaoDienHuyThietBi;
import com.daldano.android.khung.quanlytaikhoanthietbi.GiaoDienLayLaiMatKhau;
import com.daldano.android.khung.quanlytaikhoanthietbi.GiaoDienTaoTaiKhoan;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.manhinhchinh.KiemThuManHinhChinh;
import com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh.GiaoDienChinh;
import com.lanlatix.quatanggalaxylib.giaodien.chonhinhthucdangnhap.GiaoDienChonHinhThucDangNhapExtend;
import com.lanlatix.quatanggalaxylib.start.StartProgramTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubs.account.AccountSignIn;

/** Login (screen 11, the program's login screen in the framework's place): the method choice, phone login and its notice. */
public class DangNhapTest extends KiemThuManHinhChinh {

	/** The screens show a message only half a second after the one before. */
	static final long HOP_THOAI_CACH_NHAU = 510;

	/** A device whose maker's account app has the given version. */
	private void coUngDungTaiKhoan(String phienBan) {
		PackageInfo ungDung = new PackageInfo();
		ungDung.packageName = AccountSignIn.ACCOUNT_APP_PACKAGE;
		ungDung.versionName = phienBan;
		shadowOf(mUngDung.getPackageManager()).removePackage(AccountSignIn.ACCOUNT_APP_PACKAGE);
		shadowOf(mUngDung.getPackageManager()).installPackage(ungDung);
	}

	/** The login screen as the main screen's login popup opens it (chuyenGiaoDien(11, 100)). */
	private GiaoDienChonHinhThucDangNhapExtend moDangNhap() throws Exception {
		GiaoDienGoc goc = moManHinhGoc();
		goc.chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_CHON_HINH_THUC_DANG_NHAP, 100);
		return moManHinhDaGoi(goc);
	}

	private static void go(Activity man, int id, String noiDung) {
		((EditText) man.findViewById(id)).setText(noiDung);
	}

	@Test
	public void dangNhapBangSoDienThoaiRoiThongBaoDiem() throws Exception {
		coUngDungTaiKhoan("1.3.070");
		// from the main screen: a tap on the avatar shows the login popup's four options in the window, one opens the login
		GiaoDienChinh chinh = moManHinhChinh();
		chinh.findViewById(R.id.imageViewAnhDaiDien).performClick();
		cho(() -> chinh.findViewById(R.id.login_option_4).getHeight() > 0);
		// each option shows the word of its method under it, on screen
		int[][] tenCuaLuaChon = {{R.id.login_option_1, R.string.login_option_facebook}, {R.id.login_option_2, R.string.login_option_google_plus},
				{R.id.login_option_3, R.string.login_option_tai_khoan}, {R.id.login_option_4, R.string.login_option_khac}};
		for (int[] luaChon : tenCuaLuaChon) {
			View hinh = chinh.findViewById(luaChon[0]);
			assertTrue(hinh.isShown() && dayTrongCuaSo(hinh) <= chinh.getWindow().getDecorView().getHeight());
			TextView ten = (TextView) ((ViewGroup) hinh.getParent()).getChildAt(1);
			assertEquals(chinh.getString(luaChon[1]), ten.getText().toString());
			assertTrue(ten.isShown() && dayTrongCuaSo(ten) - ten.getHeight() >= dayTrongCuaSo(hinh) && dayTrongCuaSo(ten) <= chinh.getWindow().getDecorView().getHeight());
		}
		chinh.findViewById(R.id.login_option_4).performClick();
		GiaoDienChonHinhThucDangNhapExtend man = moManHinhDaGoi(chinh);
		man.findViewById(R.id.textViewDangNhapSoDienThoai).performClick();
		// the fields' hints are the program's words
		assertEquals(man.getString(R.string.so_dien_thoai), ((EditText) man.findViewById(R.id.editTextSoDienThoai)).getHint().toString());
		assertEquals(man.getString(R.string.goi_y_mat_khau), ((EditText) man.findViewById(R.id.editTextMatKhau)).getHint().toString());
		go(man, R.id.editTextSoDienThoai, "0912345678");
		go(man, R.id.editTextMatKhau, "matkhau123");
		EditText matKhau = man.findViewById(R.id.editTextMatKhau);
		cho(() -> matKhau.getLayout() != null);        // the password shows as dots
		assertEquals("••••••••••", matKhau.getLayout().getText().toString());
		man.findViewById(R.id.buttonDangNhap).performClick();
		cho(() -> man.findViewById(R.id.viewTextThongBao) != null);

		assertEquals("2", mMayChu.lastRequest(1000001).get("kieuddtk"));
		assertEquals("0912345678", mMayChu.lastRequest(1000001).get("2"));
		assertEquals("KH1", mMayChu.signedInAccount());
		// the first login's notice: a new customer, with the points the account holds
		assertTrue(((TextView) man.findViewById(R.id.viewTextThongBao)).getText().toString().contains("120"));
		assertEquals("120", mUngDung.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA14", ""));
		man.findViewById(R.id.viewButtonTiepTuc).performClick();
		assertTrue(man.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(man).getResultCode());

		// a returning customer's login brings no notice: the screen closes at once
		GiaoDienChonHinhThucDangNhapExtend lai = moDangNhap();
		lai.findViewById(R.id.textViewDangNhapSoDienThoai).performClick();
		go(lai, R.id.editTextSoDienThoai, "0912345678");
		go(lai, R.id.editTextMatKhau, "matkhau123");
		lai.findViewById(R.id.buttonDangNhap).performClick();
		cho(lai::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(lai).getResultCode());
		assertNull(lai.findViewById(R.id.viewTextThongBao));
	}

	@Test
	public void matKhauQuaNganKhongGuiDi() throws Exception {
		coUngDungTaiKhoan("1.3.070");
		GiaoDienChonHinhThucDangNhapExtend man = moDangNhap();
		man.findViewById(R.id.textViewDangNhapSoDienThoai).performClick();
		go(man, R.id.editTextSoDienThoai, "0912345678");
		go(man, R.id.editTextMatKhau, "ab c");
		man.findViewById(R.id.buttonDangNhap).performClick();

		assertEquals(man.getString(R.string.textMatKhauKhongHopLe), choHopThoai());
		assertNull(mMayChu.lastRequest(1000001));
	}

	@Test
	public void khongCoUngDungTaiKhoanThiKhongDangNhap() throws Exception {
		GiaoDienChonHinhThucDangNhapExtend man = moDangNhap();
		man.findViewById(R.id.textViewDangNhapSoDienThoai).performClick();
		go(man, R.id.editTextSoDienThoai, "0912345678");
		go(man, R.id.editTextMatKhau, "matkhau123");
		man.findViewById(R.id.buttonDangNhap).performClick();

		assertEquals(man.getString(R.string.textKhongCoSamSungAccount), choHopThoai());
		assertNull(mMayChu.lastRequest(1000001));
	}

	@Test
	public void dangNhapBangTaiKhoanHangSanXuat() throws Exception {
		// the supported phone, its account app older than the login supports: its version and the one needed
		StartProgramTest.supportedDevice(mUngDung);
		coUngDungTaiKhoan("1.2.900");
		GiaoDienChonHinhThucDangNhapExtend man = moDangNhap();
		man.findViewById(R.id.textViewDangNhapSamsung).performClick();
		assertEquals(man.getString(R.string.thongBaoPhienBanSamSungAccountCu, "1.2.900", "1.3.070"), choHopThoai());
		ShadowDialog.getLatestDialog().dismiss();

		// a usable one signs in the account the phone holds: the server's customer, told the points at a first login
		coUngDungTaiKhoan("1.10.0");
		Thread.sleep(HOP_THOAI_CACH_NHAU);
		man.findViewById(R.id.textViewDangNhapSamsung).performClick();
		cho(() -> man.findViewById(R.id.viewTextThongBao) != null);
		assertEquals("KH1", mMayChu.signedInAccount());
		assertTrue(((TextView) man.findViewById(R.id.viewTextThongBao)).getText().toString().contains("120"));
	}

	@Test
	public void quenMatKhauVaTaoTaiKhoanMoManHinhTaiKhoan() throws Exception {
		coUngDungTaiKhoan("1.3.070");
		GiaoDienChonHinhThucDangNhapExtend man = moDangNhap();
		man.findViewById(R.id.textViewDangNhapSoDienThoai).performClick();

		man.findViewById(R.id.textViewQuenMatKhau).performClick();
		ShadowDialog.getLatestDialog().findViewById(com.daldano.android.khung.R.id.mau_hopthoai_thongbao_action2).performClick();
		Intent moi = shadowOf(man).getNextStartedActivity();
		assertEquals(GiaoDienLayLaiMatKhau.class.getName(), moi.getComponent().getClassName());

		Thread.sleep(HOP_THOAI_CACH_NHAU);
		man.findViewById(R.id.textViewTaoTaiKhoan).performClick();
		ShadowDialog.getLatestDialog().findViewById(com.daldano.android.khung.R.id.mau_hopthoai_thongbao_action2).performClick();
		moi = shadowOf(man).getNextStartedActivity();
		assertEquals(GiaoDienTaoTaiKhoan.class.getName(), moi.getComponent().getClassName());

		// back from the phone login returns to the method choice
		man.onBackPressed();
		assertTrue(man.findViewById(R.id.textViewDangNhapSamsung) != null);
		assertFalse(man.isFinishing());
	}

	@Test
	public void taiKhoanDuThietBiThiMoHuyThietBi() throws Exception {
		coUngDungTaiKhoan("1.3.070");
		GiaoDienChonHinhThucDangNhapExtend man = moDangNhap();
		man.findViewById(R.id.textViewDangNhapSoDienThoai).performClick();
		go(man, R.id.editTextSoDienThoai, "0987654321");
		go(man, R.id.editTextMatKhau, "binh2016");
		man.findViewById(R.id.buttonDangNhap).performClick();

		// the account already has its two devices: closing the server's message opens the device list
		choHopThoai();
		assertNull(mMayChu.signedInAccount());
		bamNutThuNhat();
		Intent huy = shadowOf(man).getNextStartedActivity();
		assertEquals(GiaoDienHuyThietBi.class.getName(), huy.getComponent().getClassName());
		assertTrue(huy.getStringExtra(GiaoDienDangNhap.INPUT_CHUYEN_HUY_THIET_BI).contains("PM2"));

		// the device screen lists the devices handed in; one cancelled signs this phone in and ends the login
		GiaoDienHuyThietBi thietBi = Robolectric.buildActivity(GiaoDienHuyThietBi.class, huy).setup().get();
		ListView danhSach = thietBi.findViewById(R.id.listview_danh_sach_thiet_bi);
		assertEquals(2, danhSach.getAdapter().getCount());
		danhSach.performItemClick(danhSach.getAdapter().getView(1, null, danhSach), 1, 1);
		thietBi.findViewById(R.id.button_huy).performClick();
		choYeuCau(1000012);
		cho(thietBi::isFinishing);
		assertTrue(mMayChu.signedInAccount() != null);
		shadowOf(man).receiveResult(huy, shadowOf(thietBi).getResultCode(), shadowOf(thietBi).getResultIntent());
		assertTrue(man.isFinishing());
	}
}
