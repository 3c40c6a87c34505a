/*
 * Signs a user in, opens the account-info screen and checks that its expandable list has an
 * adapter. It then raises the logout notice and presses its one button. After request 1000002 has
 * gone out and the stored entry has been cleared, it checks the server's signed-in account, the
 * native login state and field "6" of that request.
 */
package com.daldano.android.khung.quanlytaikhoanthietbi.thongtintaikhoan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ExpandableListView;

import com.daldano.android.khung.KiemThuKhung;
import com.daldano.android.khung.R;
import com.daldano.android.khung.giaodien.DanhSachGiaoDien;

import org.junit.Test;

/** Job: view account info and log out. */
public class GiaoDienThongTinTaiKhoanTest extends KiemThuKhung {

	@Test
	public void xemThongTinRoiDangXuat() {
		dangNhap("an.nguyen@example.com", "matkhau123");
		GiaoDienThongTinTaiKhoan man = moGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_THONG_TIN_TAI_KHOAN);
		assertNotNull(((ExpandableListView) man.findViewById(R.id.expandablelistview_danh_sach_thong_tin)).getExpandableListAdapter());

		// The logout notice, as the screen's items raise it; closing it sends the logout.
		man.hienThiThongBaoMotNutBam(man.getString(R.string.thong_bao), man.getString(R.string.thoat), man.ACTION_DANG_XUAT,
				man.getString(R.string.dong));
		bamNutThuNhat();
		choYeuCau(1000002);
		// Polls until the value stored under this key reads empty, so the checks below see a
		// finished logout.
		cho(() -> mUngDung.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsAE", "").isEmpty());

		assertEquals(null, mMayChu.signedInAccount());
		assertEquals(0, mUngDung.mThuVienNenHeThong.daldanoNativeKiemTraTrangThaiDangNhap());
		assertEquals("en", mMayChu.lastRequest(1000002).get("6"));
	}
}
