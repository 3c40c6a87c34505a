package com.lanlatix.quatanggalaxylib.manhinhchinh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.danhsachelite.ChucNangDanhSachSuKienGalaxyElite;
import com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh.GiaoDienChinh;
import com.lanlatix.quatanggalaxylib.chucnang.timkiem.ChucNangGiaoDienKetQuaTimKiem;
import com.lanlatix.quatanggalaxylib.chucnang.timkiem.suggestionsadapter.SuggestionsSuKienAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.concurrent.TimeUnit;

/** Search: from the main screen, the typed words' offers from the server and the words as the search box's suggestions, a picked one searched; Elite's offers suggested while typing. */
public class TimKiemTest extends KiemThuManHinhChinh {

	@Test
	public void timKiemHienKetQuaCuaMayChu() throws Exception {
		GiaoDienChinh man = moManHinhChinh();
		choDanhSachCo(man.getWindow().getDecorView(), "Free dessert at Hoa Sen restaurant");
		man.findViewById(R.id.textViewTimKiem).performClick();
		ChucNangGiaoDienKetQuaTimKiem timKiem = moManHinhDaGoi(man);
		View goc = timKiem.getWindow().getDecorView();
		cho(() -> ((Toolbar) timKiem.findViewById(R.id.toolbarId)).getMenu().findItem(R.id.menuItemTimKiem) != null);
		SearchView oTimKiem = (SearchView) MenuItemCompat.getActionView(
				((Toolbar) timKiem.findViewById(R.id.toolbarId)).getMenu().findItem(R.id.menuItemTimKiem));

		// blank words ask the server nothing
		oTimKiem.setQuery("   ", true);
		assertNull(mMayChu.lastRequest(5000001));

		oTimKiem.setQuery("phim", true);
		choDanhSachCo(goc, "30% off weekend cinema tickets");
		assertEquals("phim", mMayChu.lastRequest(5000001).get("tk"));

		oTimKiem.setQuery("tráng miệng", true);
		choDanhSachCo(goc, "Free dessert at Hoa Sen restaurant");

		// the screen's search settings as Android's search service hands them to the box, its window focused, the box opened
		// and "ph" typed: the word searched before is listed under it, and a tap on it searches it again
		ActivityInfo info = timKiem.getPackageManager().getActivityInfo(timKiem.getComponentName(), PackageManager.GET_META_DATA);
		oTimKiem.setSearchableInfo((SearchableInfo) SearchableInfo.class
				.getMethod("getActivityMetaData", android.content.Context.class, ActivityInfo.class, int.class).invoke(null, timKiem, info, 0));
		((ShadowViewRootImpl) Shadow.extract(timKiem.getWindow().getDecorView().getViewRootImpl())).callWindowFocusChanged(true);
		oTimKiem.findViewById(android.support.v7.appcompat.R.id.search_button).performClick();
		oTimKiem.setQuery("ph", false);
		cho(() -> {
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS); // a display frame, which lays the list out
			PopupWindow danhSach = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			View dong = danhSach != null && danhSach.isShowing() ? ((ListView) danhSach.getContentView()).getChildAt(0) : null;
			return dong != null && "phim".equals(((TextView) dong.findViewById(android.R.id.text1)).getText().toString());
		});
		ListView goiY = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		goiY.performItemClick(goiY.getChildAt(0), 0, goiY.getItemIdAtPosition(0));
		Intent timTu = shadowOf(timKiem).getNextStartedActivity();
		while (timTu.getComponent() == null) {
			timTu = shadowOf(timKiem).getNextStartedActivity(); // the runtime-permission requests
		}
		// Android hands it to this screen, at the top and single-top, as its new intent
		ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(timKiem, timTu);
		choDanhSachCo(goc, "30% off weekend cinema tickets");
	}

	@Test
	public void eliteGoiYTheoChuDangGoRoiTimKiem() throws Exception {
		ChucNangDanhSachSuKienGalaxyElite elite = Robolectric.buildActivity(ChucNangDanhSachSuKienGalaxyElite.class,
				new Intent(RuntimeEnvironment.getApplication(), ChucNangDanhSachSuKienGalaxyElite.class)).setup().get();
		Toolbar thanh = elite.findViewById(R.id.toolbarId);
		cho(() -> thanh.getMenu().findItem(R.id.menuItemTimKiem) != null);
		SearchView oTimKiem = (SearchView) MenuItemCompat.getActionView(thanh.getMenu().findItem(R.id.menuItemTimKiem));

		oTimKiem.setQuery("phim", false);
		// suggestions are asked for once typing pauses for a second
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
		cho(() -> oTimKiem.getSuggestionsAdapter() instanceof SuggestionsSuKienAdapter
				&& ((SuggestionsSuKienAdapter) oTimKiem.getSuggestionsAdapter()).getSize() == 1);
		assertEquals("phim", mMayChu.lastRequest(5000025).get("tk"));
		assertEquals("1001", ((SuggestionsSuKienAdapter) oTimKiem.getSuggestionsAdapter()).getId(0));

		oTimKiem.setQuery("phim", true);
		Intent timKiem = shadowOf(elite).getNextStartedActivity();
		assertEquals(ChucNangGiaoDienKetQuaTimKiem.class.getName(), timKiem.getComponent().getClassName());
		assertEquals("phim", timKiem.getStringExtra("keyStringIntentTuKhoaTimKiem"));
	}
}
