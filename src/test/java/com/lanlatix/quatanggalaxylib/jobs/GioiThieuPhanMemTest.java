/*
 * Opens the about screens the way the program does and checks what they draw. The licence test
 * switches the main-screen hook to the licence screen and follows the started intent through
 * moManHinhDaGoi. It then compares the list with the licence files under assets. The points-rules
 * test fires the help builder with a custom intent, pages the ViewPager and leaves through the
 * home button. Both depend on Robolectric's main looper, because rows and pages are filled in only
 * after it is idled.
 */
package com.lanlatix.quatanggalaxylib.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daldano.android.khung.giaodien.DanhSachGiaoDien;
import com.daldano.android.khung.giaodien.GiaoDienGoc;
import com.daldano.android.khung.giaodien.trogiup.ChucNangXemTroGiup;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.cochesudungdiem.ChucNangCoCheSuDungDiem;
import com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.giayphep.GiaoDienHienThiGiayPhepExtends;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

/** Jobs of the about-the-app screens: the licences (screen 6) and the points rules (drawer item "usage"). */
public class GioiThieuPhanMemTest extends KiemThuManHinh {

	@Test
	public void giayPhepHienTenVaNoiDungTungThuVien() throws Exception {
		GiaoDienGoc goc = moManHinhGoc();
		goc.chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_HIEN_THI_GIAY_PHEP, false);
		// The switch only starts an intent. moManHinhDaGoi builds the activity it names, resolving
		// a manifest alias to its target.
		Activity man = moManHinhDaGoi(goc);

		assertTrue(man instanceof GiaoDienHienThiGiayPhepExtends);
		assertFalse(man.isFinishing());
		assertEquals(man.getString(R.string.licenseScreenTitle), ((GiaoDienHienThiGiayPhepExtends) man).getSupportActionBar().getTitle());
		ListView danhSach = man.findViewById(R.id.licenseList);
		// One row per file in the assets folder. The expected count is read from assets, so adding
		// a licence file keeps the test valid.
		assertEquals(man.getAssets().list("giayphep").length, danhSach.getAdapter().getCount());
		// A child count above zero shows that rows were laid out, not only counted by the adapter.
		assertTrue("no licence row drawn", danhSach.getChildCount() > 0);
		// a row shows the file's first line as its title and the rest as its text, once its read has run
		View dong = danhSach.getAdapter().getView(1, null, new FrameLayout(man));
		// Row 1 comes straight from the adapter. Its title and text are filled by a read posted to
		// the main looper, so the looper is run 100 ms ahead before the text views are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		String tieuDe = ((TextView) dong.findViewById(com.daldano.android.khung.R.id.textview_item_giay_phep_tieu_de)).getText().toString();
		// The second file in the listing must be the Gson licence. trim drops whitespace around
		// its first line.
		assertEquals("Gson", tieuDe.trim());
		assertTrue(((TextView) dong.findViewById(com.daldano.android.khung.R.id.textview_item_giay_phep_noi_dung)).getText().toString()
				.startsWith("Copyright 2008 Google Inc."));
	}

	@Test
	public void coCheSuDungDiemLatTrangVaDongLai() throws Exception {
		GiaoDienGoc goc = moManHinhGoc();
		// what the drawer's "usage" item does
		new ChucNangXemTroGiup.Builder(goc).datTrangThaiKhongCanAnhTroGiup(true)
				.datCustomIntent(new Intent(goc, ChucNangCoCheSuDungDiem.class)).xemTroGiup();
		// The builder only starts the intent, and the started screen is then built from it.
		ChucNangCoCheSuDungDiem man = moManHinhDaGoi(goc);

		assertFalse(man.isFinishing());
		assertEquals(man.getString(R.string.titleCoCheSuDungDiem), man.getSupportActionBar().getTitle());
		ViewPager trang = man.findViewById(R.id.viewPagerDanhSachAnh);
		String[] diem = man.getResources().getStringArray(R.array.tangDiem);
		// The page count comes from the description array, and the points array uses the same
		// positions.
		assertEquals(man.getResources().getStringArray(R.array.description).length, trang.getAdapter().getCount());
		assertEquals(diem[0], textOf(trang, 0));
		// Page 0 is drawn after setup. Page 2 must be selected and the looper idled before the
		// pager lays it out.
		trang.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(diem[2], textOf(trang, 2));

		// Pressing home must finish the screen with RESULT_OK.
		man.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(man.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(man).getResultCode());
	}

	/** The points text drawn on the pager's page at position. */
	private static String textOf(ViewPager trang, int position) {
		// The pager keeps neighbouring pages as children in no fixed order, so each child is
		// matched to position by its description text. A height above zero skips pages that are
		// not laid out. If no child matches, the empty string returned makes the caller's
		// assertEquals fail.
		for (int i = 0; i < trang.getChildCount(); i++) {
			View trangCon = trang.getChildAt(i);
			TextView moTa = trangCon.findViewById(R.id.textDescription);
			String[] moTaTheoTrang = trang.getResources().getStringArray(R.array.description);
			if (moTa != null && moTa.getHeight() > 0 && moTaTheoTrang[position].contentEquals(moTa.getText())) {
				return ((TextView) trangCon.findViewById(R.id.textTangDiem)).getText().toString();
			}
		}
		return "";
	}
}
