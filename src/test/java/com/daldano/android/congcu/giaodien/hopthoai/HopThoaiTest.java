/*
 * Drives message dialogs and the progress dialog of a request on screens opened through
 * KiemThuKhung. The first test shows the same three-button message twice and checks that the
 * repeat is never shown and that a button closes the first one. The second test submits the
 * password form and checks that a progress dialog was shown and is already closed once the dialog
 * that follows has appeared.
 */
package com.daldano.android.congcu.giaodien.hopthoai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;

import com.daldano.android.khung.KiemThuKhung;
import com.daldano.android.khung.R;
import com.daldano.android.khung.giaodien.DanhSachGiaoDien;
import com.daldano.android.khung.giaodien.GiaoDienGoc;
import com.daldano.android.khung.quanlytaikhoanthietbi.GiaoDienLayLaiMatKhau;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job: message dialogs (one to three buttons, shown once per message) and the progress dialog of a request. */
public class HopThoaiTest extends KiemThuKhung {

	@Test
	public void hopThoaiBaNutVaKhongLapLai() {
		GiaoDienGoc man = moGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_CAU_HINH_PHAN_MEM);
		MauHopThoaiThongBao hopThoai = man.hienThiThongBaoBaNutBam("Tiêu đề", "Nội dung", GiaoDienGoc.ACTION_ID_DONG_THONG_BAO, "Một",
				GiaoDienGoc.ACTION_ID_DONG_THONG_BAO, "Hai", GiaoDienGoc.ACTION_ID_DONG_THONG_BAO, "Ba");
		assertEquals("Nội dung", noiDungHopThoaiMoiNhat());
		assertEquals("Ba", ((Button) hopThoai.findViewById(R.id.mau_hopthoai_thongbao_action3)).getText().toString());

		MauHopThoaiThongBao lanHai = man.hienThiThongBaoBaNutBam("Tiêu đề", "Nội dung", GiaoDienGoc.ACTION_ID_DONG_THONG_BAO, "Một",
				GiaoDienGoc.ACTION_ID_DONG_THONG_BAO, "Hai", GiaoDienGoc.ACTION_ID_DONG_THONG_BAO, "Ba");
		// The second call with identical text returns a dialog that is never shown, so the latest
		// shown dialog is still the first one.
		assertSame(hopThoai, ShadowDialog.getLatestDialog());
		assertFalse(lanHai.isShowing());

		// All three buttons use the close action, so the middle one dismisses the dialog.
		hopThoai.findViewById(R.id.mau_hopthoai_thongbao_action2).performClick();
		assertFalse(hopThoai.isShowing());
	}

	@Test
	public void hopThoaiTaiHienKhiGuiVaDongKhiCoKetQua() {
		GiaoDienLayLaiMatKhau man = moGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_LAY_LAI_MAT_KHAU);
		((EditText) man.findViewById(R.id.edittext_thu_dien_tu)).setText("an.nguyen@example.com");
		man.findViewById(R.id.button_laylaimatkhau).performClick();
		choYeuCau(1000006);
		choHopThoai();

		Dialog dangTai = null;
		// Keeps the last progress dialog among all those shown so far; it must exist and already
		// be closed.
		for (Dialog hopThoai : ShadowDialog.getShownDialogs()) {
			if (hopThoai instanceof MauHopThoaiTacVuLoading) {
				dangTai = hopThoai;
			}
		}
		assertTrue(dangTai != null);
		assertFalse(dangTai.isShowing());
	}
}
