package com.lanlatix.quatanggalaxylib.b1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.danhsachelite.ChucNangDanhSachSuKienGalaxyElite;
import com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh.GiaoDienChinh;
import com.lanlatix.quatanggalaxylib.chucnang.timkiem.ChucNangGiaoDienKetQuaTimKiem;
import com.lanlatix.quatanggalaxylib.chucnang.timkiem.suggestionsadapter.SuggestionsSuKienAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Search: from the main screen, the typed words' offers from the server and the words as the search box's suggestions; Elite's offers suggested while typing. */
public class TimKiemTest extends KiemThuManHinhChinh {

	@Test
	public void timKiemHienKetQuaCuaMayChu() throws Exception {
		GiaoDienChinh man = moManHinhChinh();
		choDanhSachCo(man.getWindow().getDecorView(), "Tặng món tráng miệng tại nhà hàng Hoa Sen");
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
		choDanhSachCo(goc, "Giảm 30% vé xem phim cuối tuần");
		assertEquals("phim", mMayChu.lastRequest(5000001).get("tk"));

		Uri goiY = Uri.parse("content://com.lanlatix.quatanggalaxylib.utils.dictionarysuggestion.DictionaryProvider/"
				+ SearchManager.SUGGEST_URI_PATH_QUERY);
		try (Cursor c = timKiem.getContentResolver().query(goiY, null, null, new String[] {"ph"}, null)) {
			c.moveToFirst();
			assertEquals("phim", c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
		}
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
