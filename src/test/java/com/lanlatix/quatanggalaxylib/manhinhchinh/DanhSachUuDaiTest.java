/*
 * Checks the main screen's offer list against the protocol server stub. It covers categories, the
 * region picker, the most used and newest lists, the hot banner and recommendation sliders, and
 * the screens the main screen opens. Most tests open the main screen with moManHinhChinh and wait
 * for the food offer's title, which shows the first list has arrived. They then click and compare
 * mMayChu's last request of code 5000001 and the titles shown. Titles are matched in English
 * because the device language is asserted to be English.
 */
package com.lanlatix.quatanggalaxylib.manhinhchinh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.daimajia.slider.library.SliderLayout;
import com.daldano.android.congcu.ThietBi;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.congcu.thongtindialy.ThongTinDiaLyService;
import com.daldano.android.khung.giaodien.DanhSachGiaoDien;
import com.lanlatix.quatanggalaxylib.QuaTangGalaxy;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.adapters.AdapterDanhSachSuKien;
import com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ChucNangChiTietSanPham;
import com.lanlatix.quatanggalaxylib.chucnang.chucnangdanhsachsukiengannhat.ChucNangDanhSachSuKienGanNhat;
import com.lanlatix.quatanggalaxylib.chucnang.chucnangdanhsachungdung.ChucNangDanhSachUngDung;
import com.lanlatix.quatanggalaxylib.chucnang.danhsachthongtinmoi.ChucNangDanhSachThongTinMoi;
import com.lanlatix.quatanggalaxylib.chucnang.dichvupremium.GiaoDienChonChucNangPremium;
import com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh.GiaoDienChinh;
import com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh.GiaoDienChinhHelper;
import com.lanlatix.quatanggalaxylib.chucnang.ui.actionbar.PLayoutActionBar;
import com.lanlatix.quatanggalaxylib.chucnang.ui.recommend.ViewHolderRecommendView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.protocol.ProtocolServer;
import unnamed.Region;

/** Browsing the offers from the main screen: its list by category and region, most used, hot banners, nearby, apps, premium, new offers. */
public class DanhSachUuDaiTest extends KiemThuManHinhChinh {

	/**
	 * Titles of two offers the stub serves, in their English form. The cinema offer is the one
	 * that comes and goes as the category and region change.
	 */
	private static final String AM_THUC = "Free dessert at Hoa Sen restaurant";
	private static final String PHIM = "30% off weekend cinema tickets";

	@Test
	public void manHinhChinhTheoDanhMucVaKhuVuc() {
		GiaoDienChinh man = moManHinhChinh();
		View goc = man.getWindow().getDecorView();
		// the device is in English: the first list, before any detail is opened, names its offers in English
		assertEquals("en", CongCuNgonNgu.layNgonNguThietBi());
		choDanhSachCo(goc, AM_THUC);

		goc.findViewById(R.id.textViewDanhMucGiaiTri).performClick();
		choDanhSachCo(goc, PHIM);
		// The entertainment category replaces the list: the cinema offer shows and the food offer
		// is gone.
		assertFalse(chuTrongDanhSach(goc).contains(AM_THUC));

		// the region picker: the centre has no cinema offer, the south has
		chonKhuVuc(goc, "Miền Trung");
		SwipeRefreshLayout dangTai = goc.findViewById(R.id.swipeRefreshLayout);
		// The region change reloads the list. Waiting for the spinner to stop keeps the absence
		// check below from passing early.
		cho(() -> !dangTai.isRefreshing());
		assertEquals(Region.MIEN_TRUNG, GiaoDienChinhHelper.getSelectedRegionOr(Region.KHONG_BIET));
		assertFalse(chuTrongDanhSach(goc).contains(PHIM));
		chonKhuVuc(goc, "Miền Nam");
		choDanhSachCo(goc, PHIM);
		// picking the region shown again reloads nothing
		chonKhuVuc(goc, "Miền Nam");
		// Read right after the click, without waiting, so a reload started by the repeated choice
		// would still show as refreshing.
		assertFalse(dangTai.isRefreshing());
	}

	/**
	 * Opens the region popup and lays its content out at a fixed 600 by 2000 so its rows exist. It
	 * then clicks the first view whose text matches; with no match, hang.get(0) throws.
	 */
	private void chonKhuVuc(View goc, String tenKhuVuc) {
		goc.findViewById(R.id.textViewChonTinhThanh).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View danhSach = popup.getContentView();
		danhSach.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		danhSach.layout(0, 0, 600, 2000);
		java.util.ArrayList<View> hang = new java.util.ArrayList<>();
		danhSach.findViewsWithText(hang, tenKhuVuc, View.FIND_VIEWS_WITH_TEXT);
		hang.get(0).performClick();
	}

	@Test
	public void dungNhieuNhatHoiMayChuMoiDanhMuc() {
		GiaoDienChinh man = moManHinhChinh();
		View goc = man.getWindow().getDecorView();
		choDanhSachCo(goc, AM_THUC);
		goc.findViewById(R.id.buttonSuKienDungNhieuNhat).performClick();
		// The most used button leads to request 5000001 with nhom "2". The condition is re-checked
		// because the request may come after the click.
		cho(() -> mMayChu.lastRequest(5000001) != null && "2".equals(mMayChu.lastRequest(5000001).get("nhom")));
		choDanhSachCo(goc, PHIM);
	}

	@Test
	public void ungDungPremiumVaTinMoiMoTuManHinhChinh() throws Exception {
		GiaoDienChinh man = moManHinhChinh();
		View goc = man.getWindow().getDecorView();
		choDanhSachCo(goc, AM_THUC);

		goc.findViewById(R.id.textViewChucNangNoiDung).performClick();
		// moManHinhDaGoi takes the screen the click started, and its list must show the stub's app
		// offer.
		ChucNangDanhSachUngDung ungDung = moManHinhDaGoi(man);
		choDanhSachCo(ungDung.getWindow().getDecorView(), "Get the Sach Hay app for a 50,000 VND code");

		man.onClickItemActionBar(PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_CHUC_NANG_LUXURY_CARE);
		Activity premium = moManHinhDaGoi(man);
		assertEquals(GiaoDienChonChucNangPremium.class, premium.getClass());
		// Opening premium leads to request 5000001 with nhom "3".
		cho(() -> mMayChu.lastRequest(5000001) != null && "3".equals(mMayChu.lastRequest(5000001).get("nhom")));

		// The id passed to encodeForStorage before the new-offers screen opens comes back as its
		// request's ids parameter.
		QuaTangGalaxy.badgeHelper.encodeForStorage("1001");
		man.onClickItemActionBar(PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_CHUC_NANG_TIN_MOI);
		ChucNangDanhSachThongTinMoi tinMoi = moManHinhDaGoi(man);
		choDanhSachCo(tinMoi.getWindow().getDecorView(), PHIM);
		assertEquals("1001", mMayChu.lastRequest(5000024).get("ids"));
	}

	@Test
	public void hotBannerMoUuDaiCuaNo() {
		GiaoDienChinh man = moManHinhChinh();
		View goc = man.getWindow().getDecorView();
		choDanhSachCo(goc, AM_THUC);
		// the slide shows its banner's picture from the server, loaded at the slide's size as the display draws its frames
		cho(() -> {
			chuTrongDanhSach(goc);
			// Each pass advances the main looper by one 16 ms frame, letting the slider's image
			// load and drawing progress between checks.
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			ImageView anh = goc.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_image);
			return anh != null && anh.getDrawable() != null;
		});
		((View) goc.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_image).getParent()).performClick();
		Intent chiTiet = shadowOf(man).getNextStartedActivity();
		assertEquals(ChucNangChiTietSanPham.class.getName(), chiTiet.getComponent().getClassName());
		assertEquals("1001", chiTiet.getStringExtra("keyTruyenIdSanPham"));
	}

	@Test
	public void goiYVanChuyenTrangKhiQuayLaiManHinhChinh() {
		// a top-tier customer, to whom the server recommends two offers
		mMayChu.addAccount("{\"email\": \"hoa.vu@example.com\", \"password\": \"hoa2016\", \"givenName\": \"Hoa\", \"tier\": 3,"
				+ " \"createdAt\": \"20160302103000\", \"devices\": []}");
		dangNhap("hoa.vu@example.com", "hoa2016");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiaoDienChinh.class)
				.putExtra("keyIntegerIntentIdGiaoDienHienTai", DanhSachGiaoDien.ID_GIAO_DIEN_CHINH);
		ActivityController<GiaoDienChinh> dieuKhien = Robolectric.buildActivity(GiaoDienChinh.class, intent).setup();
		View goc = dieuKhien.get().getWindow().getDecorView();
		RecyclerView danhSach = goc.findViewById(R.id.recyclerViewDanhSach);
		choDanhSachCo(goc, AM_THUC);
		// the user scrolls down to the recommendations, which turn
		SliderLayout[] goiY = new SliderLayout[1];
		// Each run scrolls to the recommendation row and idles one frame. It succeeds once that
		// row is bound as a ViewHolderRecommendView whose slider holds an image.
		BooleanSupplier hienGoiY = () -> {
			int viTri = ((AdapterDanhSachSuKien) danhSach.getAdapter()).getPositionOfRecommendView();
			danhSach.scrollToPosition(viTri);
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			RecyclerView.ViewHolder dong = danhSach.findViewHolderForAdapterPosition(viTri);
			goiY[0] = dong instanceof ViewHolderRecommendView ? ((ViewHolderRecommendView) dong).mSliderLayoutDanhSachRecommend : null;
			return goiY[0] != null && goiY[0].findViewById(com.daimajia.slider.library.R.id.daimajia_slider_image) != null;
		};
		cho(hienGoiY);
		// The position is recorded and the test waits for it to change, which only happens if the
		// slider turns by itself.
		int truoc = goiY[0].getCurrentPosition();
		cho(() -> hienGoiY.getAsBoolean() && goiY[0].getCurrentPosition() != truoc);
		// another screen opened over the main screen, then back: they go on turning
		dieuKhien.pause().stop().restart().start().resume();
		int sau = goiY[0].getCurrentPosition();
		cho(() -> hienGoiY.getAsBoolean() && goiY[0].getCurrentPosition() != sau);
	}

	@Test
	public void hotBannerKhongTaiDuocThiAnDaiBanner() {
		// no network as the main screen opens: the hot-banner feed fails, and no empty strip is left on the screen
		System.setProperty(ProtocolServer.URL_PROPERTY, "http://127.0.0.1:1");
		GiaoDienChinh man;
		try {
			man = moManHinhChinh();
		} finally {
			System.setProperty(ProtocolServer.URL_PROPERTY, mMayChu.url());
		}
		View daiBanner = man.findViewById(R.id.viewHotBanner);
		// The strip must be GONE, taking no space, not merely invisible.
		cho(() -> daiBanner.getVisibility() == View.GONE);
	}

	@Test
	public void ganNhatRoiQuayLaiMoiNhat() throws Exception {
		GiaoDienChinh man = moManHinhChinh();
		View goc = man.getWindow().getDecorView();
		choDanhSachCo(goc, AM_THUC);
		Location viTri = new Location("gps");
		viTri.setLatitude(10.7769);
		viTri.setLongitude(106.7009);
		// a location fix, as the location service the Application starts receives it
		ThietBi.mThongTinDiaLy = Robolectric.buildService(ThongTinDiaLyService.class).create().get();
		// The fix is given before the button is clicked, so the nearby screen's request can carry
		// it.
		ThietBi.mThongTinDiaLy.onLocationChanged(viTri);
		goc.findViewById(R.id.buttonDatLaiKinhDo).performClick();
		// peek leaves the intent queued, so moManHinhDaGoi below still finds the nearby screen.
		// The intent is also kept for delivering that screen's result.
		Intent moGanNhat = shadowOf(man).peekNextStartedActivity();
		ChucNangDanhSachSuKienGanNhat ganNhat = moManHinhDaGoi(man);
		cho(() -> mMayChu.lastRequest(5000001) != null && "gn".equals(mMayChu.lastRequest(5000001).get("kv")));
		// vd carries the latitude set above, 10.7769, and kv is "gn" for the nearby list.
		assertEquals("10.7769", mMayChu.lastRequest(5000001).get("vd"));

		// its "newest" tab closes it, and the main screen shows the newest offers of every category
		ganNhat.findViewById(R.id.button_uu_dai_moi_nhat).performClick();
		// Robolectric does not pass a finished screen's result back by itself. The nearby screen's
		// result intent is therefore delivered to the main screen with RESULT_OK.
		shadowOf(man).receiveResult(moGanNhat, Activity.RESULT_OK, shadowOf(ganNhat).getResultIntent());
		// After the result, the main screen's request carries nhom "1" with dm "0".
		cho(() -> "1".equals(mMayChu.lastRequest(5000001).get("nhom")) && "0".equals(mMayChu.lastRequest(5000001).get("dm")));
		choDanhSachCo(goc, PHIM);
	}
}
