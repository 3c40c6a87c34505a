/*
 * Edits account info while signed in and confirms it through the leave-form dialog, whose second
 * button sends the changes. The phone test changes the number and picks Singapore, then checks the
 * server fields, the locally stored encoded number and field "19", which carries the first secret
 * question. The question test calls the update service directly with an answer containing "&" and
 * non-ASCII letters. The password test types a new password and a repeat that differs in case, and
 * expects a mismatch notice with the server password unchanged.
 */
package com.daldano.android.khung.quanlytaikhoanthietbi.thongtintaikhoan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.daldano.android.congcu.CongCuMaHoaGiaiMa;
import com.daldano.android.khung.KiemThuKhung;
import com.daldano.android.khung.R;
import com.daldano.android.khung.dichvu.DichVuCapNhatCauHoiBiMat;
import com.daldano.android.khung.giaodien.DanhSachGiaoDien;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.Arrays;

/** Job: update account info (here the phone number and its country code), confirmed when leaving the form. */
public class GiaoDienCapNhatThongTinTaiKhoanTest extends KiemThuKhung {

	@Test
	public void doiSoDienThoaiGuiLenMayChu() {
		dangNhap("an.nguyen@example.com", "matkhau123");
		GiaoDienCapNhatThongTinTaiKhoan man = moGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_CAP_NHAT_THONG_TIN_TAI_KHOAN);
		EditText soDienThoai = man.findViewById(R.id.edittext_so_dien_thoai);
		// The form opens filled from the server account's current phone, so the new number below
		// is a real change.
		assertEquals(mMayChu.account("an.nguyen@example.com").get("phone").getAsString(), soDienThoai.getText().toString());

		soDienThoai.setText("0976543210");
		man.findViewById(R.id.textview_so_dien_thoai).performClick();
		// the list the label opened; the pick as the spinner takes it (Robolectric's own pick reports no row view)
		int singapore = Arrays.asList(man.getResources().getStringArray(R.array.countries_name)).indexOf("Singapore +65");
		// Confirms that the popup list is backed by the same countries_name order, so the index
		// set on the spinner below is the Singapore row.
		assertEquals("Singapore +65", ShadowListPopupWindow.getLatestListPopupWindow().getListView().getAdapter().getItem(singapore));
		((android.widget.Spinner) man.findViewById(R.id.spiner_ma_quoc_gia)).setSelection(singapore, false);
		// The label shows the picked country's dial prefix, so waiting for "+65" ensures the
		// selection reached the screen before it is left.
		cho(() -> "+65".equals(((android.widget.TextView) man.findViewById(R.id.textview_so_dien_thoai)).getText().toString()));
		man.onBackPressed();
		assertEquals(man.getString(R.string.ban_co_chac_chan_huy_cac_thay_doi), choHopThoai());
		// "No" to discarding the changes sends them
		ShadowDialog.getLatestDialog().findViewById(R.id.mau_hopthoai_thongbao_action2).performClick();
		choYeuCau(1000004);
		// Waits until the number stored locally, encoded under rmsA5E, reads back as the new one.
		cho(() -> "0976543210".equals(CongCuMaHoaGiaiMa.giaiMaCeasarDuLieu(mUngDung.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA5E", ""))));

		assertEquals("0976543210", mMayChu.account("an.nguyen@example.com").get("phone").getAsString());
		assertEquals("+65", mMayChu.account("an.nguyen@example.com").get("dialCode").getAsString());
		// Field "19" carries the first entry of the secret-question array.
		assertEquals(man.getResources().getStringArray(R.array.danh_sach_cau_hoi_bi_mat)[0], mMayChu.lastRequest(1000004).get("19"));
	}

	@Test
	public void cauHoiBiMatDenMayChuNguyenVan() {
		dangNhap("an.nguyen@example.com", "matkhau123");
		GiaoDienCapNhatThongTinTaiKhoan man = moGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_CAP_NHAT_THONG_TIN_TAI_KHOAN);
		String cauHoi = man.getResources().getStringArray(R.array.danh_sach_cau_hoi_bi_mat)[1];
		// as the secret-question popup after sign-up sends it
		DichVuCapNhatCauHoiBiMat.ketNoiCapNhapCauHoiBiMat(man, cauHoi, "Mèo & chó", man, man);
		choYeuCau(1000004);

		// The server must hold the question and the answer exactly as sent, including the
		// ampersand and accented letters.
		assertEquals(cauHoi, mMayChu.account("an.nguyen@example.com").get("question").getAsString());
		assertEquals("Mèo & chó", mMayChu.account("an.nguyen@example.com").get("answer").getAsString());
	}

	@Test
	public void nhapLaiMatKhauKhacChuHoaBiTuChoi() throws InterruptedException {
		dangNhap("an.nguyen@example.com", "matkhau123");
		GiaoDienCapNhatThongTinTaiKhoan man = moGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_CAP_NHAT_THONG_TIN_TAI_KHOAN);
		((EditText) man.findViewById(R.id.edittext_mat_khau_moi)).setText("MatKhau789");
		((EditText) man.findViewById(R.id.edittext_nhap_lai_mat_khau)).setText("matkhau789");
		man.onBackPressed();
		assertEquals(man.getString(R.string.ban_co_chac_chan_huy_cac_thay_doi), choHopThoai());
		Thread.sleep(600); // a user answers later than the screen's 500 ms between two dialogs
		ShadowDialog.getLatestDialog().findViewById(R.id.mau_hopthoai_thongbao_action2).performClick();

		// The repeat differs from the new password only in letter case, which counts as a
		// mismatch, and the server password stays as before.
		assertEquals(man.getString(R.string.mat_khau_khong_khop), choHopThoai());
		assertEquals("matkhau123", mMayChu.account("an.nguyen@example.com").get("password").getAsString());
	}
}
