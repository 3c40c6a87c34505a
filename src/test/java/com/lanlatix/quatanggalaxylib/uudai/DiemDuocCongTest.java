package com.lanlatix.quatanggalaxylib.uudai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ChucNangChiTietSanPham;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The points popup after a like shared to Facebook: the points the server added. */
public class DiemDuocCongTest extends KiemThuUuDai {

	@Test
	public void thichChiaSeHienSoDiemMayChuCong() throws Exception {
		dangNhap("an.nguyen@example.com", "matkhau123");      // 120 points; the server adds 10 a share
		ChucNangChiTietSanPham chiTiet = moChiTietId("1001");
		chiTiet.findViewById(R.id.idLike).performClick();
		shadowOf(chiTiet).receiveResult(choManHinhChoKetQua(chiTiet).intent, Activity.RESULT_OK, null);     // Facebook posted it
		cho(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog diem = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(chiTiet.getString(R.string.textDuocCongDiem, "10 " + chiTiet.getString(R.string.tenDonVi)),
				shadowOf(diem).getMessage().toString());
	}
}
