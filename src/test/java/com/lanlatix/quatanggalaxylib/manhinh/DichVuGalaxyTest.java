/*
 * Drives the Galaxy services menu and three of its four screens under Robolectric. Each test opens
 * the menu with moDichVu, clicks a row and takes the started screen with moManHinhDaGoi before
 * acting on it. Server traffic is checked through mMayChu's last request for a code, after
 * choYeuCau for that code. One test swaps the static ThietBi.mThongTinDiaLy for a freshly built
 * location service. The old one is therefore kept in a field and put back after each test.
 */
package com.lanlatix.quatanggalaxylib.manhinh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.view.View;
import android.widget.EditText;

import com.daldano.android.congcu.ThietBi;
import com.daldano.android.congcu.thongtindialy.ThongTinDiaLyService;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.GiaoDienDanhSachDichVuGalaxy;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.chamsocthongminh.GiaoDienDichVuChamSocThongMinh;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.hethongchamsockhachang.GiaoDienHeThongChamSocKhachHang;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.hotrotuxa.GiaoDienDichVuHoTroTuXa;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.tongdaihotro.GiaoDienDichVuTongDaiHoTro;
import com.lanlatix.quatanggalaxylib.jobs.KiemThuManHinh;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Galaxy services (screen 200, from the main screen's action bar): the menu, and the call centre's warranty check. */
public class DichVuGalaxyTest extends KiemThuManHinh {

	/**
	 * The location service that was in ThietBi.mThongTinDiaLy before heThongTrungTamGanViTri
	 * replaced it. JUnit makes a fresh instance for each test, so this stays null in every other
	 * test.
	 */
	private ThongTinDiaLyService mViTriCu;

	/**
	 * Restores the static field only when a test saved it. Left unrestored, later tests in the
	 * same run would see the location fix set here.
	 */
	@After
	public void traLaiViTri() {
		if (mViTriCu != null) {
			ThietBi.mThongTinDiaLy = mViTriCu;
		}
	}

	@Test
	public void menuMoTungDichVu() throws Exception {
		GiaoDienDanhSachDichVuGalaxy menu = moDichVu();
		assertEquals(menu.getString(R.string.appName), menu.getTitle().toString()); // the program's name, from its manifest
		int[] muc = {R.id.layout_dich_vu_cham_soc_thong_minh, R.id.layout_dich_vu_he_thong_cham_soc,
				R.id.layout_dich_vu_ho_tro_tu_xa, R.id.layout_dich_vu_tong_dai_ho_tro};
		Class<?>[] manHinh = {GiaoDienDichVuChamSocThongMinh.class, GiaoDienHeThongChamSocKhachHang.class,
				GiaoDienDichVuHoTroTuXa.class, GiaoDienDichVuTongDaiHoTro.class};
		// The two arrays pair by index with each other and with the id extra. At i = 0 the smart
		// care row is clicked and 201 is expected; at i = 3 the call centre row is clicked and 204
		// is expected.
		for (int i = 0; i < muc.length; i++) {
			menu.findViewById(muc[i]).performClick();
			// getNextStartedActivity takes the intent off the shadow's queue, so each pass reads
			// the screen started by its own click.
			Intent moi = shadowOf(menu).getNextStartedActivity();
			assertEquals(manHinh[i].getName(), moi.getComponent().getClassName());
			assertEquals(201 + i, moi.getIntExtra("keyIntegerIntentIdGiaoDienHienTai", -1));
		}
	}

	@Test
	public void tongDaiKiemTraBaoHanhTheoImei() throws Exception {
		GiaoDienDanhSachDichVuGalaxy menu = moDichVu();
		menu.findViewById(R.id.layout_dich_vu_tong_dai_ho_tro).performClick();
		GiaoDienDichVuTongDaiHoTro man = moManHinhDaGoi(menu);
		// the service's own detail from the server
		choYeuCau(5000011);
		assertEquals("900003", mMayChu.lastRequest(5000011).get("sk"));

		// a mistake the screen checks: too short for an IMEI or serial
		((EditText) man.findViewById(R.id.editTextImeiSerialId)).setText("35693803");
		// An 8-digit entry is refused on the phone. The result message shows, and no request of
		// code 5000017 reaches the server.
		man.findViewById(R.id.imageViewSendId).performClick();
		assertEquals(man.getString(R.string.messageKetQuaBaoHanh), choHopThoai());
		assertNull(mMayChu.lastRequest(5000017));
		bamNutThuNhat();

		((EditText) man.findViewById(R.id.editTextImeiSerialId)).setText(" 356938035643809 ");
		// The same pause the other tests take between one dialog and the next, here before the
		// second send.
		Thread.sleep(DangNhapTest.HOP_THOAI_CACH_NHAU);
		man.findViewById(R.id.imageViewSendId).performClick();
		choYeuCau(5000017);
		assertEquals("356938035643809", mMayChu.lastRequest(5000017).get("imei"));
		// The result dialog's text is polled until it holds the date, and the model number is then
		// checked on that same text.
		cho(() -> noiDungHopThoaiMoiNhat() != null && noiDungHopThoaiMoiNhat().contains("31/12/2030"));
		assertTrue(noiDungHopThoaiMoiNhat().contains("SM-G930F"));
	}

	@Test
	public void heThongTrungTamGanViTri() throws Exception {
		// the phone is in Hanoi: the northern region's centres come first
		Location viTri = new Location("gps");
		viTri.setLatitude(21.03);
		viTri.setLongitude(105.78);
		// the running location service, as its start makes it the device's (put back after the test)
		mViTriCu = ThietBi.mThongTinDiaLy;
		ThietBi.mThongTinDiaLy = Robolectric.buildService(ThongTinDiaLyService.class).create().get();
		// The fix is fed before the menu opens, so the centres screen already has it when it sends
		// its first request.
		ThietBi.mThongTinDiaLy.onLocationChanged(viTri);
		GiaoDienDanhSachDichVuGalaxy menu = moDichVu();
		menu.findViewById(R.id.layout_dich_vu_he_thong_cham_soc).performClick();
		GiaoDienHeThongChamSocKhachHang man = moManHinhDaGoi(menu);

		choYeuCau(5000015);
		// For the Hanoi position set above, the first centres request carries vung "1".
		assertEquals("1", mMayChu.lastRequest(5000015).get("vung"));
		View noiDung = man.findViewById(android.R.id.content);
		cho(() -> ThongTinTaiKhoanTest.coChu(noiDung, "120 Xuân Thuỷ, Cầu Giấy, Hà Nội"));
		View danhSach = man.findViewById(R.id.recycler_view_danh_sach_dai_ly);
		// A RecyclerView only builds rows for the space it is laid out in. The exact 20000-pixel
		// height makes the later Hanoi centre's row exist, so coChu can find its text.
		danhSach.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		danhSach.layout(0, 0, 1080, 20000);     // every centre's row laid out, below the service's function bar
		assertTrue(ThongTinTaiKhoanTest.coChu(danhSach, "30 Hàng Bài, Hoàn Kiếm, Hà Nội"));
		// another region's tab lists its centres
		man.findViewById(R.id.text_view_mien_nam).performClick();
		// The condition is handed to cho rather than read once, because the tab's request may come
		// after the click returns; vung becomes "3".
		cho(() -> "3".equals(mMayChu.lastRequest(5000015).get("vung")));
		cho(() -> ThongTinTaiKhoanTest.coChu(noiDung, "200 Võ Văn Tần, Quận 3, TP Hồ Chí Minh"));
	}

	@Test
	public void hoTroTuXaVaChamSocThongMinh() throws Exception {
		GiaoDienDanhSachDichVuGalaxy menu = moDichVu();
		menu.findViewById(R.id.layout_dich_vu_ho_tro_tu_xa).performClick();
		GiaoDienDichVuHoTroTuXa tuXa = moManHinhDaGoi(menu);
		// the remote-support app is not on the phone: its download page opens
		tuXa.findViewById(R.id.textViewTaiUngDungId).performClick();
		// Only the action and an http scheme are checked, not which page opens.
		Intent moi = shadowOf(tuXa).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, moi.getAction());
		assertTrue(moi.getDataString().startsWith("http"));

		// The shadow package manager reports telephony before the care screen opens. The call
		// button's tap then starts a dial intent with a tel number.
		shadowOf(mUngDung.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		menu.findViewById(R.id.layout_dich_vu_cham_soc_thong_minh).performClick();
		GiaoDienDichVuChamSocThongMinh chamSoc = moManHinhDaGoi(menu);
		chamSoc.findViewById(R.id.imageViewCallId).performClick();
		moi = shadowOf(chamSoc).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, moi.getAction());
		assertEquals("tel", moi.getData().getScheme());
	}
}
