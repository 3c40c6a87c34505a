/*
 * Exercises an offer's detail screen: its other ways to a code, plus its like, favourite, rating,
 * video, store map and remaining-code count, with each test opening an offer by id against the
 * replacement server mMayChu. Most code flows follow one order. The test logs in and clicks the
 * get-code layout, then confirms the dialog with bamNutThuNhat. It waits with choYeuCau until the
 * server records the request, then checks lastRequest's parameters, the server-side account, or a
 * view once cho sees it shown. Activities that the detail starts for a result are built by the
 * test, and their results are handed back with receiveResult. Server state persists across logins
 * within a test.
 */
package com.lanlatix.quatanggalaxylib.uudai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.location.Location;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.daldano.android.congcu.ThietBi;
import com.daldano.android.congcu.thongtindialy.ThongTinDiaLyService;
import com.daldano.android.khung.giaodien.DanhSachGiaoDien;
import com.daldano.android.khung.giaodien.GiaoDienGoc;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.cameraquetcode.xacthuctaikhoan.ChucNangCapNhatTaiKhoanDacBiet;
import com.lanlatix.quatanggalaxylib.chucnang.chucnanggooglemap.ChucNangBanDoGoogleMap;
import com.lanlatix.quatanggalaxylib.chucnang.youtube.ChucNangPlayYoutube;
import com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ChucNangChiTietSanPham;
import com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ui.ketquadotthamgia.KetQuaDotThamGia;
import com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ui.ketquadotthamgia.ScratchCardView;
import com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ui.vongquaymayman.VongQuayMayMan;

import org.junit.Test;
import org.robolectric.Robolectric;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Map;

import stubs.api.ApiServer;

/** The detail's other ways to a code (phone card, premium booking, a special draw and its lucky wheel) and its like, favourite and rating. */
public class ChiTietNhanhTest extends KiemThuUuDai {

	@Test
	public void maBangDiemTruDiemCuaKhachHang() throws Exception {
		coUngDungTaiKhoan();
		dangNhap("an.nguyen@example.com", "matkhau123");
		ChucNangChiTietSanPham chiTiet = moChiTietId("1003");
		chiTiet.findViewById(R.id.layout_lay_ma_khuyen_mai).performClick();
		// The confirm dialog's message must contain "10", and once the code shows, the server's
		// account holds 110 points.
		assertTrue(choHopThoai().contains("10"));      // the points the code costs
		bamNutThuNhat();
		choYeuCau(5000004);
		cho(() -> chiTiet.findViewById(R.id.view_hien_thi_ma_code).isShown());
		assertEquals(110, mMayChu.account("an.nguyen@example.com").get("points").getAsInt());
	}

	@Test
	public void theCaoLayTheoNhaMangDuocChon() throws Exception {
		coUngDungTaiKhoan();
		dangNhap("an.nguyen@example.com", "matkhau123");
		ChucNangChiTietSanPham chiTiet = moChiTietId("1005");
		chiTiet.findViewById(R.id.layout_lay_ma_khuyen_mai).performClick();
		AlertDialog nhaMang = ShadowAlertDialog.getLatestAlertDialog();
		// The network picker lists three entries, and clicking index 1 must send manm "VMS" with
		// the code request.
		assertEquals(3, nhaMang.getListView().getCount());
		shadowOf(nhaMang).clickOnItem(1);
		choYeuCau(5000004);
		Map<String, String> gui = mMayChu.lastRequest(5000004);
		assertEquals("VMS", gui.get("manm"));
		cho(() -> chiTiet.findViewById(R.id.view_hien_thi_ma_code).isShown());
	}

	@Test
	public void phongChoPremiumCanHoTenVaSoDienThoai() throws Exception {
		coUngDungTaiKhoan();
		// Adds a tier-2 account to the server before logging in with it.
		mMayChu.addAccount("{\"email\":\"vip@example.com\",\"password\":\"vip2016\",\"familyName\":\"Lê\",\"givenName\":\"Vy\","
				+ "\"points\":80,\"tier\":2,\"welcomed\":true}");
		dangNhap("vip@example.com", "vip2016");
		ChucNangChiTietSanPham chiTiet = moChiTietId("1007");
		chiTiet.findViewById(R.id.layout_lay_ma_khuyen_mai).performClick();
		choHopThoai();
		bamNutThuNhat();
		// After the confirmation, the booking form is the latest dialog.
		AlertDialog datCho = (AlertDialog) ShadowDialog.getLatestDialog();
		datCho.getButton(AlertDialog.BUTTON_POSITIVE).performClick();      // nothing filled in: refused here
		// With empty fields the form stays open and the server records no code request, so
		// lastRequest gives null.
		assertTrue(datCho.isShowing());
		assertNull(mMayChu.lastRequest(5000004));

		// The form's text fields in view order: the first takes the name, and the second takes the
		// phone number, which the request carries as sdt.
		java.util.List<EditText> oNhap = cacKieu(datCho.getWindow().getDecorView(), EditText.class);
		oNhap.get(0).setText("Lê Vy");
		oNhap.get(1).setText("0909123456");
		datCho.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		choYeuCau(5000004);
		Map<String, String> gui = mMayChu.lastRequest(5000004);
		assertEquals("NB", gui.get("mapc"));
		assertEquals("0909123456", gui.get("sdt"));
		cho(() -> chiTiet.findViewById(R.id.view_hien_thi_ma_code).isShown());
	}

	@Test
	public void thichUaThichVaDanhGia() throws Exception {
		dangNhap("an.nguyen@example.com", "matkhau123");
		ChucNangChiTietSanPham chiTiet = moChiTietId("1001");
		TextView thich = chiTiet.findViewById(R.id.idLike);
		// The like count starts at 0; the click sends the 5000008 request, and cho waits until the
		// label reads 1.
		assertEquals("0", thich.getText().toString());
		thich.performClick();
		choYeuCau(5000008);
		cho(() -> "1".equals(thich.getText().toString()));

		chiTiet.findViewById(R.id.image_button_danh_dau_su_kien).performClick();
		choYeuCau(5000006);
		// The favourite's dialog is awaited, and the server's account must list 1001 among its
		// favourites before the dialog is closed.
		choHopThoai();
		assertTrue(mMayChu.account("an.nguyen@example.com").get("favourites").toString().contains("1001"));
		bamNutThuNhat();

		chiTiet.findViewById(R.id.idRating).performClick();
		View danhGia = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// Sets the rating dialog's first RatingBar to 4 and clicks the view whose text is the
		// agree label. The request must carry dg "4", and the dialog then closes.
		RatingBar sao = cacKieu(danhGia, RatingBar.class).get(0);
		sao.setRating(4);
		bam(timChu(danhGia, chiTiet.getString(R.string.nut_dong_y)));
		choYeuCau(5000009);
		assertEquals("4", mMayChu.lastRequest(5000009).get("dg"));
		cho(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void videoMoTrinhPhat() throws Exception {
		ChucNangChiTietSanPham chiTiet = moChiTietId("1002");
		View video = chiTiet.findViewById(R.id.youtube_thumbnail_view);
		assertTrue(chiTiet.findViewById(R.id.layout_youtube).isShown());
		video.performClick();
		// getNextStartedActivity returns the intent without starting it, so only the player class
		// and its YouTube id extra are checked.
		Intent phat = shadowOf(chiTiet).getNextStartedActivity();
		assertEquals(ChucNangPlayYoutube.class.getName(), phat.getComponent().getClassName());
		assertEquals("hoasen1002", phat.getStringExtra("keyIntentStringYoutubeId"));
	}

	@Test
	public void ketQuaRutThamCaoTheVaNhanThe() throws Exception {
		dangNhap("an.nguyen@example.com", "matkhau123");
		ChucNangChiTietSanPham chiTiet = moChiTietId("1010");      // a special draw whose results are out
		View xemKetQua = chiTiet.findViewById(R.id.btnViewResults);
		assertTrue(xemKetQua.isShown());
		xemKetQua.performClick();
		Intent moKetQua = shadowOf(chiTiet).getNextStartedActivity();
		// Builds the results activity from the intent the detail started; setup takes it through
		// create, start, resume and visible.
		KetQuaDotThamGia ketQua = Robolectric.buildActivity(KetQuaDotThamGia.class, moKetQua).setup().get();
		ViewPager trang = ketQua.findViewById(R.id.view_pager_ket_qua);
		assertEquals(2, trang.getAdapter().getCount());
		// Of the cards on the two pages, picks the one that shows the won text.
		ScratchCardView the = cacKieu(trang, ScratchCardView.class).stream()
				.filter(v -> timChu(v, ketQua.getString(R.string.textTrungThuong)) != null).findFirst().get();     // the won card
		// Child 1 is the scratch overlay; a single ACTION_DOWN at (5, 5) clears it before the
		// get-card button is clicked.
		View lopPhu = the.getChildAt(1);
		lopPhu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));     // scratched off
		bam(timChu(the, ketQua.getString(R.string.textNutLayTheCao)));
		assertEquals(Activity.RESULT_OK, shadowOf(ketQua).getResultCode());

		// Activities built by the test are not linked to the detail, so the results screen's code
		// and data are handed back by hand. The dialog's first TextView must then show both
		// strings.
		shadowOf(chiTiet).receiveResult(moKetQua, Activity.RESULT_OK, shadowOf(ketQua).getResultIntent());
		String noiDung = cacKieu(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class).get(0).getText().toString();
		assertTrue(noiDung, noiDung.contains("912345678901") && noiDung.contains("SR0001"));
	}

	@Test
	public void vongQuayMayManXongMoKetQua() throws Exception {
		coUngDungTaiKhoan();
		// A tier-1 account with phone, address, birthday and identity card, created on the server
		// before the login.
		mMayChu.addAccount("{\"email\":\"quy.pham@example.com\",\"dialCode\":\"84\",\"phone\":\"0933444555\",\"password\":\"quay2016\","
				+ "\"familyName\":\"Phạm\",\"givenName\":\"Quý\",\"address\":\"5 Hàng Bài\",\"birthday\":\"1988-02-03\","
				+ "\"idCard\":\"012345678901\",\"tier\":1,\"welcomed\":true}");      // the profile a special draw asks for
		GiaoDienGoc goc = moManHinhGoc();
		goc.chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_CHON_HINH_THUC_DANG_NHAP, 100);
		Activity dangNhap = moManHinhDaGoi(goc);      // the phone login keeps the whole profile
		dangNhap.findViewById(R.id.textViewDangNhapSoDienThoai).performClick();
		((EditText) dangNhap.findViewById(R.id.editTextSoDienThoai)).setText("0933444555");
		((EditText) dangNhap.findViewById(R.id.editTextMatKhau)).setText("quay2016");
		// Logs in through the phone form and waits until the login screen finishes.
		dangNhap.findViewById(R.id.buttonDangNhap).performClick();
		cho(dangNhap::isFinishing);
		ChucNangChiTietSanPham chiTiet = moChiTietId("1012");      // a special draw drawn at once
		chiTiet.findViewById(R.id.layout_lay_ma_khuyen_mai).performClick();
		choHopThoai();
		bamNutThuNhat();
		// choManHinhChoKetQua returns the detail's next activity started for a result, which must
		// be the wheel.
		ShadowActivity.IntentForResult quay = choManHinhChoKetQua(chiTiet);
		assertEquals(VongQuayMayMan.class.getName(), quay.intent.getComponent().getClassName());
		VongQuayMayMan vongQuay = Robolectric.buildActivity(VongQuayMayMan.class, quay.intent).setup().get();
		// Advances the main looper by 20 simulated seconds, running each delayed tick due in that
		// span; by then the wheel has finished with RESULT_OK.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));      // the wheel's 30 ms ticks until it stops
		assertTrue(vongQuay.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(vongQuay).getResultCode());

		// Returns the wheel's result without data. The detail then starts the results screen for a
		// result and shows its view-results button.
		shadowOf(chiTiet).receiveResult(quay.intent, Activity.RESULT_OK, null);
		Intent moKetQua = choManHinhChoKetQua(chiTiet).intent;
		assertEquals(KetQuaDotThamGia.class.getName(), moKetQua.getComponent().getClassName());
		assertTrue(chiTiet.findViewById(R.id.btnViewResults).isShown());
	}

	@Test
	public void rutThamDacBietThieuChungMinhThuMoBieuMauCapNhat() throws Exception {
		coUngDungTaiKhoan();
		dangNhap("an.nguyen@example.com", "matkhau123");      // no identity card in the profile
		ChucNangChiTietSanPham chiTiet = moChiTietId("1012");
		chiTiet.findViewById(R.id.layout_lay_ma_khuyen_mai).performClick();
		// The missing-profile message, formatted with an empty argument, must match exactly.
		assertEquals(chiTiet.getString(R.string.yeu_cau_cap_nhat_thong_tin_dac_biet, ""), choHopThoai());
		bamNutThuNhat();
		// Only the update form starts, and no code request reaches the server.
		assertEquals(ChucNangCapNhatTaiKhoanDacBiet.class.getName(), shadowOf(chiTiet).getNextStartedActivity().getComponent().getClassName());
		assertNull(mMayChu.lastRequest(5000004));
	}

	@Test
	public void cuaHangTrenBanDoVaDuongDi() throws Exception {
		ApiServer.shared();                         // Directions, through directions.base.url
		Location viTri = new Location("gps");
		viTri.setLatitude(21.03);
		viTri.setLongitude(105.81);
		// Replaces the static location service with a fresh one and feeds it one fix, so the
		// detail reads this position.
		ThietBi.mThongTinDiaLy = Robolectric.buildService(ThongTinDiaLyService.class).create().get();
		ThietBi.mThongTinDiaLy.onLocationChanged(viTri);
		ChucNangChiTietSanPham chiTiet = moChiTietId("1001");
		chiTiet.findViewById(R.id.button_danh_sach_nha_hang).performClick();
		// The store list appears in a popup window, reached through the application's latest
		// popup.
		View cuaHang = shadowOf(mUngDung).getLatestPopupWindow().getContentView();
		RecyclerView danhSach = cacKieu(cuaHang, RecyclerView.class).get(0);
		timChu(hienHet(danhSach), "54 Liễu Giai, Ba Đình, Hà Nội").performClick();
		ChucNangBanDoGoogleMap banDo = moManHinhDaGoi(chiTiet);
		GoogleMap map = ((SupportMapFragment) banDo.getSupportFragmentManager().findFragmentById(R.id.mapFragmentId)).getMap();
		// The map's first marker carries the chosen store's address as its snippet; cho then waits
		// for at least one polyline, the route.
		assertEquals("54 Liễu Giai, Ba Đình, Hà Nội", map.getMarkers().get(0).getSnippet());
		cho(() -> !map.getPolylines().isEmpty());
	}

	@Test
	public void soMaConLaiTruocVaSauKhiLayMa() throws Exception {
		coUngDungTaiKhoan();
		dangNhap("an.nguyen@example.com", "matkhau123");
		ChucNangChiTietSanPham chiTiet = moChiTietId("1001");      // five codes in its pool
		// Before a code is taken the count reads five; after one is taken, tvRemainingCodes reads
		// four.
		assertEquals("Còn 5 mã", ((TextView) chiTiet.findViewById(R.id.text_view_so_luong_code_con_lai)).getText().toString());
		chiTiet.findViewById(R.id.layout_lay_ma_khuyen_mai).performClick();
		choHopThoai();
		bamNutThuNhat();
		TextView conLai = chiTiet.findViewById(R.id.tvRemainingCodes);
		cho(() -> conLai.isShown());
		assertEquals("Còn 4 mã", conLai.getText().toString());
		conLai.performClick();                                 // asks the server again
		choYeuCau(5000005);
		// The recount request must name the same offer in sk.
		assertEquals("1001", mMayChu.lastRequest(5000005).get("sk"));
	}

	@Test
	public void maTrungThuongNgayHienTrungHayKhongTheoMaMayChuGiao() throws Exception {
		coUngDungTaiKhoan();
		dangNhap("an.nguyen@example.com", "matkhau123");
		ChucNangChiTietSanPham chiTiet = moChiTietId("1011");      // its pool's second code wins
		chiTiet.findViewById(R.id.layout_lay_ma_khuyen_mai).performClick();
		assertEquals(chiTiet.getString(R.string.xac_nhan_lay_ma_trung_thuong_ngay), choHopThoai());
		Thread.sleep(600);          // read first: a screen shows no dialog within 500 ms of its last one
		bamNutThuNhat();
		TextView ketQua = chiTiet.findViewById(R.id.tvWinStatus);
		cho(() -> ketQua.isShown());
		// The first customer takes the pool's first code, which loses, and the dialog then shows
		// that code, TN0001.
		assertEquals(chiTiet.getString(R.string.textKhongTrungThuong), ketQua.getText().toString());
		assertEquals(chiTiet.getString(R.string.textThongBaoMaCode, "TN0001"), choHopThoai());
		bamNutThuNhat();

		// the next customer takes the pool's next code, a winning one
		mMayChu.addAccount("{\"email\":\"vy@example.com\",\"password\":\"vy2016\",\"familyName\":\"Lê\",\"givenName\":\"Vy\",\"welcomed\":true}");
		// Server state carries over within the test, so the second login takes the pool's next
		// code, which wins.
		dangNhap("vy@example.com", "vy2016");
		ChucNangChiTietSanPham chiTiet2 = moChiTietId("1011");
		chiTiet2.findViewById(R.id.layout_lay_ma_khuyen_mai).performClick();
		choHopThoai();
		bamNutThuNhat();
		TextView ketQua2 = chiTiet2.findViewById(R.id.tvWinStatus);
		cho(() -> ketQua2.isShown());
		assertEquals(chiTiet2.getString(R.string.textTrungThuong), ketQua2.getText().toString());
	}

	@Test
	public void maDemNguocThoiHanRoiHetHanThiChoLayMaLai() throws Exception {
		coUngDungTaiKhoan();
		dangNhap("an.nguyen@example.com", "matkhau123");
		ChucNangChiTietSanPham chiTiet = moChiTietId("1002");      // a code lives a day
		chiTiet.findViewById(R.id.layout_lay_ma_khuyen_mai).performClick();
		choHopThoai();
		bamNutThuNhat();
		View maCode = chiTiet.findViewById(R.id.view_hien_thi_ma_code);
		TextView demNguoc = maCode.findViewById(R.id.tvCountdown);
		// A new code counts down from 23:59, and while it shows, the layout_ma_code view stays
		// hidden.
		cho(() -> demNguoc.getText().toString().startsWith("23:59:"));
		assertFalse(chiTiet.findViewById(R.id.layout_ma_code).isShown());

		ShadowSystemClock.advanceBy(Duration.ofDays(1));           // a day later, the timer's next tick
		// idle runs the timer task that is due after the clock jump. The expired code view hides,
		// and layout_ma_code shows again so that a new code can be taken.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(maCode.isShown());
		assertTrue(chiTiet.findViewById(R.id.layout_ma_code).isShown());
	}
}
