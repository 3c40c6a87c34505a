/*
 * Walks the whole view tree of several screens. It fails with the names of any clickable control
 * that is shown but has no size or nothing to show. nutTrong does the walk and collects the names,
 * and coNoiDung decides whether a view or any descendant carries text, a hint or a picture.
 * khongCoNutTrong asserts the collected list is empty and names the screen in the failure message.
 */
package com.lanlatix.quatanggalaxylib.manhinh;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldano.android.khung.giaodien.DanhSachGiaoDien;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.uudai.KiemThuUuDai;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.GiaoDienDanhSachDichVuGalaxy;
import com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.ChucNangDanhSachGioiThieuPhanMem;
import com.lanlatix.quatanggalaxylib.chucnang.quanlytaikhoan.ChucNangThongTinTaiKhoan;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Every control a B screen listens to shows itself: it has a size and a word, or its picture (the about list, the new account form, the services, a service's bar, the account, an offer). */
public class NutCoChuTest extends KiemThuUuDai {

	private <T extends Activity> T mo(Class<T> lop, int idGiaoDien) {
		Intent intent = new Intent(mUngDung, lop).putExtra("keyIntegerIntentIdGiaoDienTruoc", 7)
				.putExtra("keyIntegerIntentIdGiaoDienHienTai", idGiaoDien);
		return Robolectric.buildActivity(lop, intent).setup().get();
	}

	/** The shown controls with a click listener under goc that are empty: no size, or neither a word nor a picture. */
	private static List<String> nutTrong(View goc, List<String> trong) {
		// A parent is judged on its own, and its children are still walked. A bad container and a
		// bad child inside it are therefore both reported.
		if (goc.isShown() && goc.hasOnClickListeners() && (goc.getWidth() == 0 || goc.getHeight() == 0 || !coNoiDung(goc))) {
			// A view without an id is named by its class, so a failure still shows what kind of
			// control it was.
			trong.add(goc.getId() == View.NO_ID ? goc.getClass().getSimpleName() : goc.getResources().getResourceEntryName(goc.getId()));
		}
		if (goc instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) goc).getChildCount(); i++) {
				nutTrong(((ViewGroup) goc).getChildAt(i), trong);
			}
		}
		return trong;
	}

	private static boolean coNoiDung(View view) {
		if (view instanceof TextView) {
			// A hint counts whenever it is non-null. TextView subclasses such as Button or
			// EditText take this branch too.
			return view.isShown() && (((TextView) view).getText().length() > 0 || ((TextView) view).getHint() != null);
		}
		if (view instanceof ImageView) {
			return view.isShown() && ((ImageView) view).getDrawable() != null;
		}
		// A view that is neither text, image nor group falls through to false. A group counts if
		// any descendant has content.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (coNoiDung(((ViewGroup) view).getChildAt(i))) {
				return true;
			}
		}
		return false;
	}

	private void khongCoNutTrong(Activity man) {
		cho(() -> true);
		// Expecting the string "[]" makes a failure print the list of empty controls, with the
		// screen's class name as the message.
		assertEquals(man.getClass().getSimpleName(), "[]", nutTrong(man.getWindow().getDecorView(), new ArrayList<>()).toString());
	}

	@Test
	public void gioiThieuDichVuVaThanhBinhLuan() throws Exception {
		khongCoNutTrong(mo(ChucNangDanhSachGioiThieuPhanMem.class, 7));
		khongCoNutTrong(moGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_TAO_TAI_KHOAN));
		GiaoDienDanhSachDichVuGalaxy dichVu = mo(GiaoDienDanhSachDichVuGalaxy.class, 200);
		khongCoNutTrong(dichVu);
		dichVu.findViewById(R.id.layout_dich_vu_tong_dai_ho_tro).performClick();
		Activity tongDai = moManHinhDaGoi(dichVu);
		// The call centre is checked only after choYeuCau for its detail request, so controls
		// filled from that reply are present.
		choYeuCau(5000011);
		khongCoNutTrong(tongDai);
	}

	@Test
	public void taiKhoanVaUuDai() throws Exception {
		dangNhap("an.nguyen@example.com", "matkhau123");
		Activity taiKhoan = mo(ChucNangThongTinTaiKhoan.class, 850);
		// As with the call centre, the account's controls are checked after choYeuCau for its
		// profile request.
		choYeuCau(1000003);
		khongCoNutTrong(taiKhoan);
		khongCoNutTrong(moChiTietId("1006"));
	}
}
