/*
 * Drives the main screen's language picker through its popup list and confirmation dialog. It
 * first cancels and checks that no request 5000021 reached the server, then opens the picker again
 * and confirms. It then waits through the program's close-all restart until that request carries
 * the picked language code, which must also have become the device's.
 */
package com.lanlatix.quatanggalaxylib.manhinhchinh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh.GiaoDienChinh;
import com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.cauhinhphanmem.LanguageItem;
import com.lanlatix.quatanggalaxylib.chucnang.ui.actionbar.PLayoutActionBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's language picker: the other language, confirmed, is the device's and the server's, and the program restarts in it. */
public class NgonNguTest extends KiemThuManHinhChinh {

	@Test
	public void doiNgonNguSauKhiXacNhan() {
		GiaoDienChinh man = moManHinhChinh();
		man.onClickItemActionBar(man.findViewById(R.id.toolbar), PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_CHUC_NANG_DOI_NGON_NGU);
		ListView chon = danhSachNgonNgu();
		// the device's language is not offered
		assertEquals(1, chon.getAdapter().getCount());

		// cancelled, nothing changes
		chon.performItemClick(chon.getAdapter().getView(0, null, chon), 0, 0);
		// The dialog's second action dismisses it, so the next assertion expects that no request
		// 5000021 was recorded.
		ShadowDialog.getLatestDialog().findViewById(R.id.mau_hopthoai_thongbao_action2).performClick();
		assertNull(mMayChu.lastRequest(5000021));

		// The picker is opened again and its list read afresh from the latest popup window, so the
		// row clicked belongs to the list now showing.
		man.onClickItemActionBar(man.findViewById(R.id.toolbar), PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_CHUC_NANG_DOI_NGON_NGU);
		chon = danhSachNgonNgu();
		View hang = chon.getAdapter().getView(0, null, chon);
		// The row's tag carries its LanguageItem, and that code is the value both the request's
		// "nn" field and the device language must end up equal to.
		String ngonNguKhac = ((LanguageItem) hang.getTag()).languageCode;
		chon.performItemClick(hang, 0, 0);
		bamNutThuNhat();
		// Confirming restarts the program, so this uses the helper that passes over the close-all
		// receivers' ClassCastException, where plain cho would fail.
		choQuaDongTatCa(() -> mMayChu.lastRequest(5000021) != null);
		assertEquals(ngonNguKhac, mMayChu.lastRequest(5000021).get("nn"));
		assertEquals(ngonNguKhac, CongCuNgonNgu.layNgonNguThietBi());
	}

	/**
	 * Descends through each first child of the latest popup's content view until a ListView turns
	 * up.
	 */
	private static ListView danhSachNgonNgu() {
		ViewGroup noiDung = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		while (!(noiDung instanceof ListView)) {
			noiDung = (ViewGroup) noiDung.getChildAt(0);
		}
		return (ListView) noiDung;
	}
}
