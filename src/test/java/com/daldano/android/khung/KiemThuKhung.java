package com.daldano.android.khung;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.CongCuPhanTichJsonQuaTangGalaxy;
import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemChiTietSanPham;
import com.daldano.android.congcu.bonho.BoNhoRieng;
import com.daldano.android.congcu.mang.giaodichmang.GiaoDichMang;
import com.daldano.android.congcu.mang.giaodichmang.XuLyGiaoDichMang;
import com.daldano.android.khung.giaodien.DanhSachGiaoDien;
import com.daldano.android.khung.giaodien.GiaoDienChuyenGiaoDienChinh;
import com.daldano.android.khung.giaodien.GiaoDienGoc;
import com.daldano.android.khung.thongtintaikhoan.CongCuPhanTichJsonHeThong;
import com.facebook.FacebookSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.protocol.ProtocolServer;

/**
 * Shared setup of the framework's job tests: B's replacement server on this machine, the framework
 * Application prepared the way the program's Application prepares it, and screens opened through
 * GiaoDienGoc's routing.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class KiemThuKhung {
	protected ProtocolServer mMayChu;
	protected UngDungDALDANO mUngDung;

	@Before
	public void khoiDong() throws Exception {
		mMayChu = ProtocolServer.start(0);
		mUngDung = (UngDungDALDANO) RuntimeEnvironment.getApplication();
		// a device with Google services, where the program's start registers with GCM
		PackageInfo dichVuGoogle = new PackageInfo();
		dichVuGoogle.packageName = "com.google.android.gsf";
		shadowOf(mUngDung.getPackageManager()).installPackage(dichVuGoogle);
		mUngDung.mBoNhoRiengNguoiDung = new BoNhoRieng(mUngDung,
				mUngDung.mThuVienNenHeThong.daldanoNativeLayThongTinDacTrungKhachHang());
		CongCuPhanTichJsonHeThong.loadThuVien();
		// no advertising-id service of Play services here: Facebook's install report binds to it, and Robolectric would
		// connect it without a binder, which the SDK's background thread waits for without end
		shadowOf(mUngDung).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
		FacebookSdk.setApplicationId("0");
		FacebookSdk.sdkInitialize(mUngDung);
	}

	@After
	public void dung() throws Exception {
		// the transaction queue is static: let this test's requests get their results before the next test queues the same ids
		// (entries below priority 1 stay in the queue by design, with their result state)
		Field danhSach = XuLyGiaoDichMang.class.getDeclaredField("mDanhSachGiaoDichMang");
		danhSach.setAccessible(true);
		Map<?, ?> giaoDich = (Map<?, ?>) danhSach.get(null);
		BooleanSupplier xongHet = () -> {
			for (Object mot : giaoDich.values().toArray()) {
				if (((GiaoDichMang) mot).mTrangThaiGiaoDichMang != GiaoDichMang.TRANG_THAI_GIAO_DICH_THANH_CONG) {
					return false;
				}
			}
			return true;
		};
		for (long het = System.currentTimeMillis() + 10000; !xongHet.getAsBoolean() && System.currentTimeMillis() < het; Thread.sleep(20)) {
			try {
				shadowOf(Looper.getMainLooper()).idle();
			} catch (ClassCastException e) {
				// A "close all screens" broadcast a test left queued: Robolectric hands GiaoDienGoc's receivers the base
				// context where Android hands them the registering screen, so their cast fails here, after the test's checks.
				if (!String.valueOf(e.getMessage()).contains("android.app.ContextImpl")) {
					throw e;
				}
			}
		}
		mMayChu.stop();
		// the offer parsers keep the language last given (a detail's, the device's) as native state, which a new process starts at "vi"
		CongCuPhanTichJsonQuaTangGalaxy.loadThuVien();
		ItemChiTietSanPham.itemChiTietSanPhamPhanTichDuLieuJsonServer("{}", 0, "", "vi");
	}

	/** Opens screen idGiaoDien the way the program does: GiaoDienGoc.chuyenGiaoDien from the main screen hook. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T moGiaoDien(int idGiaoDien) {
		// the main screen hook, as chuyenGiaoDien(7) opens it
		Intent chinh = new Intent(RuntimeEnvironment.getApplication(), GiaoDienChuyenGiaoDienChinh.class)
				.putExtra("keyIntegerIntentIdGiaoDienHienTai", DanhSachGiaoDien.ID_GIAO_DIEN_CHINH);
		GiaoDienGoc goc = Robolectric.buildActivity(GiaoDienChuyenGiaoDienChinh.class, chinh).setup().get();
		goc.chuyenGiaoDien(idGiaoDien, false);
		return (T) moGiaoDienDaGoi(goc);
	}

	/** Starts the activity that man last asked for. */
	protected Activity moGiaoDienDaGoi(Activity man) {
		Intent intent = shadowOf(man).getNextStartedActivity();
		while (intent != null && intent.getComponent() == null) {
			intent = shadowOf(man).getNextStartedActivity(); // the runtime-permission request
		}
		assertTrue("no screen started", intent != null);
		try {
			Class<? extends Activity> lop = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(lop, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Signs in through the login screen, as a user does before the account screens. */
	protected void dangNhap(String email, String matKhau) {
		Activity man = moGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_DANG_NHAP);
		((EditText) man.findViewById(R.id.edittext_email)).setText(email);
		((EditText) man.findViewById(R.id.edittext_mat_khau)).setText(matKhau);
		man.findViewById(R.id.button_dang_nhap).performClick();
		cho(man::isFinishing);
	}

	/** Closes the latest message dialog with its first button. */
	protected static void bamNutThuNhat() {
		ShadowDialog.getLatestDialog().findViewById(R.id.mau_hopthoai_thongbao_action1).performClick();
	}

	/** Runs the main looper while the network work runs, until dieuKien holds (at most 30 s, for a loaded machine). */
	protected void cho(BooleanSupplier dieuKien) {
		long het = System.currentTimeMillis() + 30000;
		while (!dieuKien.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < het);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the server to receive a request with service code kieuLienLac. */
	protected void choYeuCau(int kieuLienLac) {
		cho(() -> mMayChu.lastRequest(kieuLienLac) != null);
	}

	/** Text of the message view of the latest dialog (MauHopThoaiThongBao), or null. */
	protected static String noiDungHopThoaiMoiNhat() {
		Dialog hopThoai = ShadowDialog.getLatestDialog();
		if (hopThoai == null || !hopThoai.isShowing()) {
			return null;
		}
		TextView noiDung = hopThoai.findViewById(R.id.mau_hopthoai_thongbao_noidung);
		return noiDung == null ? null : noiDung.getText().toString();
	}

	/** Runs the main looper until a message dialog shows, and returns its text. */
	protected String choHopThoai() {
		cho(() -> noiDungHopThoaiMoiNhat() != null);
		return noiDungHopThoaiMoiNhat();
	}
}
