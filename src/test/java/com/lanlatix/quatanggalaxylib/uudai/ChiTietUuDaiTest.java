/*
 * Tests the offer detail screen, using the shared steps of KiemThuUuDai. One test signs in, opens
 * the offer from the main list and checks the provider name. It then takes a code, confirms the
 * dialog and checks the request and the code shown. The other test skips sign-in and expects a
 * sign-in dialog instead.
 */
package com.lanlatix.quatanggalaxylib.uudai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ChucNangChiTietSanPham;

import org.junit.Test;


/** The offer detail, from the main screen: the server's offer and a code taken, and sign-in asked first. */
public class ChiTietUuDaiTest extends KiemThuUuDai {

	@Test
	public void chiTietHienUuDaiVaLayMa() throws Exception {
		// The account app must be installed before a code is taken.
		coUngDungTaiKhoan();
		dangNhap("an.nguyen@example.com", "matkhau123");
		ChucNangChiTietSanPham chiTiet = moChiTiet("Nhà hàng Hoa Sen");
		assertEquals("Nhà hàng Hoa Sen", ((TextView) chiTiet.findViewById(R.id.text_view_ten_nha_cung_cap)).getText().toString());

		chiTiet.findViewById(R.id.layout_lay_ma_khuyen_mai).performClick();
		choHopThoai();
		bamNutThuNhat();
		choYeuCau(5000004);
		View maCode = chiTiet.findViewById(R.id.view_hien_thi_ma_code);
		cho(() -> maCode.getVisibility() == View.VISIBLE);
		// The offer tapped by its name is expected to reach the server as id 1002.
		assertEquals("1002", mMayChu.lastRequest(5000004).get("sk"));
		LinearLayout danhSachMa = maCode.findViewById(R.id.layoutCodes);
		// The code is the text in the first row of the code list.
		String ma = ((TextView) ((LinearLayout) danhSachMa.getChildAt(0)).getChildAt(0)).getText().toString();
		assertTrue(ma, ma.startsWith("HOAS EN"));          // a generated code, in groups of four
	}

	@Test
	public void chuaDangNhapThiYeuCauDangNhapKhiLayMa() throws Exception {
		coUngDungTaiKhoan();
		// Opens the detail straight from its intent, without the main list.
		ChucNangChiTietSanPham chiTiet = moChiTietId("1003");
		chiTiet.findViewById(R.id.layout_lay_ma_khuyen_mai).performClick();
		assertEquals(chiTiet.getString(R.string.yeu_cau_dang_nhap), choHopThoai());
		// A null request shows that refusing the tap sent nothing to the server.
		assertEquals(null, mMayChu.lastRequest(5000004));
	}
}
