package com.lanlatix.quatanggalaxylib.manhinh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.cauhinhphanmem.GiaoDienCauHinhPhanMemExtend;
import com.lanlatix.quatanggalaxylib.jobs.KiemThuManHinh;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.CachedResponseStore;

/** The program's settings (screen 303, the drawer's first item): push on/off, language, clearing the cache. */
public class CauHinhPhanMemTest extends KiemThuManHinh {

	private GiaoDienCauHinhPhanMemExtend moCaiDat() {
		Intent intent = new Intent(mUngDung, GiaoDienCauHinhPhanMemExtend.class)
				.putExtra("keyIntegerIntentIdGiaoDienTruoc", 7).putExtra("keyIntegerIntentIdGiaoDienHienTai", 303);
		return Robolectric.buildActivity(GiaoDienCauHinhPhanMemExtend.class, intent).setup().get();
	}

	@Test
	public void tatThongBaoVaDoiNgonNguGuiLenMayChu() throws Exception {
		dangNhap("an.nguyen@example.com", "matkhau123");
		GiaoDienCauHinhPhanMemExtend man = moCaiDat();
		ExpandableListView danhSach = man.findViewById(R.id.expandableList);
		// the event notifications row's check box
		ViewGroup dong = (ViewGroup) danhSach.getExpandableListAdapter().getChildView(0, 0, false, null, danhSach);
		((CheckBox) dong.getChildAt(1)).setChecked(false);
		// the language row opens the list of languages; the other one is picked, to restart now
		danhSach.expandGroup(1);
		danhSach.performItemClick(null, 2, 0);
		String[] ma = man.getResources().getStringArray(R.array.languageCodes);
		int khac = ma[0].equalsIgnoreCase(CongCuNgonNgu.layNgonNguThietBi()) ? 1 : 0;
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(khac);
		assertEquals(man.getString(R.string.msgKhoiDongLai), choHopThoai());
		bamNutThuNhat();

		// leaving the screen sends the push setting, then the language
		man.onBackPressed();
		choYeuCau(5000021);
		assertEquals("2", mMayChu.lastRequest(5000022).get("tt"));
		assertEquals(ma[khac], mMayChu.lastRequest(5000021).get("nn"));
		cho(man::isFinishing);
		assertEquals(ma[khac], CongCuNgonNgu.layNgonNguThietBi());
		assertEquals(0, mMayChu.account("an.nguyen@example.com").get("pushOn").getAsInt());
	}

	@Test
	public void xoaDuLieuTamNgay() throws Exception {
		GiaoDienCauHinhPhanMemExtend man = moCaiDat();
		assertEquals(0, man.findViewById(R.id.toolbarId).getTop());   // the toolbar on top
		CachedResponseStore.getInstance().putCachedResponse("danhSach", "C=001");
		ExpandableListView danhSach = man.findViewById(R.id.expandableList);
		danhSach.expandGroup(2);
		// the clear-on-exit row (its own setting) leaves the cache; the clear-now row clears it
		danhSach.performItemClick(null, 4, 0);
		assertEquals("C=001", CachedResponseStore.getInstance().getCachedResponse("danhSach", null));
		danhSach.performItemClick(null, 3, 0);

		assertNull(CachedResponseStore.getInstance().getCachedResponse("danhSach", null));
		// signed out, leaving sends no push setting and closes at once
		man.onBackPressed();
		assertTrue(man.isFinishing());
		assertNull(mMayChu.lastRequest(5000022));
	}
}
