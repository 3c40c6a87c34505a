/*
 * Three main-screen checks. Clicking the category tabs in turn, food twice, shows each tab's list.
 * The action bar's new-items button, found by its label, opens the new-info list screen. A word
 * searched once comes back as a suggestion in the search screen's box once that box has the
 * screen's searchable configuration.
 */
package com.lanlatix.quatanggalaxylib.manhinhchinh;

import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.danhsachthongtinmoi.ChucNangDanhSachThongTinMoi;
import com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh.GiaoDienChinh;
import com.lanlatix.quatanggalaxylib.chucnang.timkiem.ChucNangGiaoDienKetQuaTimKiem;

import org.junit.Test;

/** The main screen's categories opened again, its action bar's buttons and the search box's suggestions. */
public class ThanhTacVuVaDanhMucTest extends KiemThuManHinhChinh {

	/**
	 * A food offer's title, which the food list must show on both of its visits.
	 */
	private static final String AM_THUC = "Free dessert at Hoa Sen restaurant";

	@Test
	public void danhMucMoLaiVanCoDanhSach() {
		View goc = moManHinhChinh().getWindow().getDecorView();
		// food, cinema, then food again: its list comes from what this session kept
		for (int danhMuc : new int[] {R.id.textViewDanhMucAmThuc, R.id.textViewDanhMucGiaiTri, R.id.textViewDanhMucAmThuc}) {
			goc.findViewById(danhMuc).performClick();
			// The cinema tab is recognised by its offer's title and both food visits by AM_THUC;
			// choDanhSachCo keeps waiting until the laid-out list holds that text.
			choDanhSachCo(goc, danhMuc == R.id.textViewDanhMucGiaiTri ? "30% off weekend cinema tickets" : AM_THUC);
		}
	}

	@Test
	public void nutTinMoiTrenThanhTacVuMoTinMoi() throws Exception {
		GiaoDienChinh man = moManHinhChinh();
		java.util.ArrayList<View> nut = new java.util.ArrayList<>();
		// The label can match more than one view, so only the first one actually shown is clicked;
		// get() throws if none is shown.
		man.getWindow().getDecorView().findViewsWithText(nut, man.getString(R.string.actionBarTinMoi), View.FIND_VIEWS_WITH_TEXT);
		nut.stream().filter(View::isShown).findFirst().get().performClick();
		assertEquals(ChucNangDanhSachThongTinMoi.class, moManHinhDaGoi(man).getClass());
	}

	@Test
	public void oTimKiemGoiYTuDaTim() throws Exception {
		GiaoDienChinh man = moManHinhChinh();
		man.findViewById(R.id.textViewTimKiem).performClick();
		ChucNangGiaoDienKetQuaTimKiem timKiem = moManHinhDaGoi(man);
		Toolbar thanh = timKiem.findViewById(R.id.toolbarId);
		// The search item only appears once the toolbar's menu has been built, so the test waits
		// for it before reading its action view.
		cho(() -> thanh.getMenu().findItem(R.id.menuItemTimKiem) != null);
		SearchView oTimKiem = (SearchView) MenuItemCompat.getActionView(thanh.getMenu().findItem(R.id.menuItemTimKiem));
		// the search settings of the screen's manifest entry, as Android's search service hands them to the box
		ActivityInfo info = timKiem.getPackageManager().getActivityInfo(timKiem.getComponentName(), PackageManager.GET_META_DATA);
		// getActivityMetaData builds the SearchableInfo from the activity's manifest meta-data; it
		// is reached by reflection because the public SDK does not expose it.
		oTimKiem.setSearchableInfo((SearchableInfo) SearchableInfo.class
				.getMethod("getActivityMetaData", android.content.Context.class, ActivityInfo.class, int.class).invoke(null, timKiem, info, 0));

		oTimKiem.setQuery("phim", true);
		// Waiting for request 5000001 shows the submitted word was handled before suggestions are
		// queried.
		cho(() -> mMayChu.lastRequest(5000001) != null);
		// The suggestions query runs directly on the test thread, and the prefix "ph" must yield
		// the earlier word "phim" as the first row's main text; try-with-resources closes the
		// cursor.
		try (Cursor goiY = oTimKiem.getSuggestionsAdapter().runQueryOnBackgroundThread("ph")) {
			goiY.moveToFirst();
			assertEquals("phim", goiY.getString(goiY.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
		}
	}
}
