/*
 * Opens the terms list and the introduction directly with a built intent, then checks the web
 * content each screen loads. The terms list passes its clicked row's index to the detail screen,
 * which loads a privacy policy from the assets. The introduction loads its content over an opaque,
 * dark parent view.
 */
package com.lanlatix.quatanggalaxylib.manhinh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.dieukhoansudung.GiaoDienDieuKhoanSuDung;
import com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.dieukhoansudung.chitiet.GiaoDienChiTietDieuKhoanSuDung;
import com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.gioithieugalaxy.ChucNangXemGioiThieuQuaTangGalaxy;
import com.lanlatix.quatanggalaxylib.jobs.KiemThuManHinh;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The drawer's terms (screen 301, then one document, 304) and the programme's introduction (300). */
public class DieuKhoanVaGioiThieuTest extends KiemThuManHinh {

	/**
	 * Every screen here is started as if from screen 7, with the given id as the current screen.
	 * setup takes it through create, start and resume.
	 */
	private <T extends android.app.Activity> T mo(Class<T> lop, int id) {
		Intent intent = new Intent(mUngDung, lop).putExtra("keyIntegerIntentIdGiaoDienTruoc", 7)
				.putExtra("keyIntegerIntentIdGiaoDienHienTai", id);
		return Robolectric.buildActivity(lop, intent).setup().get();
	}

	@Test
	public void danhSachDieuKhoanRoiMotVanBan() throws Exception {
		GiaoDienDieuKhoanSuDung danhSach = mo(GiaoDienDieuKhoanSuDung.class, 301);
		ListView dong = danhSach.findViewById(R.id.listDanhSachDieuKhoan);
		// Five rows are listed, and clicking position 2 must open the detail with kind 2.
		assertEquals(5, dong.getAdapter().getCount());
		shadowOf(dong).performItemClick(2);
		GiaoDienChiTietDieuKhoanSuDung vanBan = moManHinhDaGoi(danhSach);

		assertEquals(2, vanBan.getIntent().getIntExtra(GiaoDienChiTietDieuKhoanSuDung.INTENT_KIEU_DIEU_KHOAN, -1));
		WebView web = vanBan.findViewById(R.id.webViewDieuKhoan);
		// Loading is read from the shadow's last loadDataWithBaseURL, which stays null until the
		// screen has loaded its page.
		cho(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String noiDung = shadowOf(web).getLastLoadDataWithBaseURL().data;
		// the privacy policy, in the app's language
		assertTrue(noiDung, noiDung.startsWith(docTaiSan("chinhSachBaoMat-en").substring(0, 20))
				|| noiDung.startsWith(docTaiSan("chinhSachBaoMat-vi").substring(0, 20)));
	}

	@Test
	public void gioiThieuChuongTrinh() throws Exception {
		ChucNangXemGioiThieuQuaTangGalaxy man = mo(ChucNangXemGioiThieuQuaTangGalaxy.class, 300);
		WebView web = man.findViewById(R.id.galaxyIntroWebView);
		cho(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);

		assertEquals(man.getString(R.string.galaxyIntroTitle), man.getSupportActionBar().getTitle());
		assertEquals(0, man.findViewById(R.id.toolbarId).getTop());   // the toolbar on top
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(man.getString(R.string.galaxyIntroContent)));
		// the page's white text on a transparent web view: the screen behind it is dark
		int nen = ((android.graphics.drawable.ColorDrawable) ((android.view.View) web.getParent()).getBackground()).getColor();
		// The unsigned shift keeps the alpha byte positive: 0xFF000000 >>> 24 is 255, where >>
		// would give -1. An opaque black has luminance 0, which is under the 0.2 limit.
		assertTrue(Integer.toHexString(nen), nen >>> 24 == 0xFF && android.graphics.Color.luminance(nen) < 0.2f);
	}

	/**
	 * Reads an asset under about/ as UTF-8. The try block closes the stream, and a missing asset
	 * throws.
	 */
	private String docTaiSan(String ten) throws Exception {
		try (java.io.InputStream vao = mUngDung.getAssets().open("about/" + ten)) {
			return new String(vao.readAllBytes(), "UTF-8");
		}
	}
}
