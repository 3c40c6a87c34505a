package com.lanlatix.quatanggalaxylib.b2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ChucNangChiTietSanPham;

import org.junit.Test;

import java.util.Map;

/** The offer detail (B3): the server's offer, a code taken for points, and what the detail checks first. */
public class ChiTietUuDaiTest extends KiemThuUuDai {

	@Test
	public void chiTietHienUuDaiVaLayMaBangDiem() throws Exception {
		coUngDungTaiKhoan();
		dangNhap("an.nguyen@example.com", "matkhau123");
		ChucNangChiTietSanPham chiTiet = moChiTietId("1003");
		assertEquals("Spa Ngọc Lan", ((TextView) chiTiet.findViewById(R.id.text_view_ten_nha_cung_cap)).getText().toString());

		chiTiet.findViewById(R.id.layout_lay_ma_khuyen_mai).performClick();
		String xacNhan = choHopThoai(); assertTrue(xacNhan + mMayChu.requests(), xacNhan.contains("10"));
		bamNutThuNhat();
		choYeuCau(5000004);
		View maCode = chiTiet.findViewById(R.id.view_hien_thi_ma_code);
		cho(() -> maCode.getVisibility() == View.VISIBLE);

		Map<String, String> gui = mMayChu.lastRequest(5000004);
		assertEquals("1003", gui.get("sk"));
		LinearLayout danhSachMa = maCode.findViewById(R.id.layoutCodes);
		String ma = ((TextView) ((LinearLayout) danhSachMa.getChildAt(0)).getChildAt(0)).getText().toString();
		assertTrue(ma, ma.startsWith("NGOC LAN"));
		assertEquals(110, mMayChu.account("an.nguyen@example.com").get("points").getAsInt());
	}

	@Test
	public void chuaDangNhapThiYeuCauDangNhapKhiLayMa() throws Exception {
		coUngDungTaiKhoan();
		ChucNangChiTietSanPham chiTiet = moChiTietId("1003");
		chiTiet.findViewById(R.id.layout_lay_ma_khuyen_mai).performClick();
		assertEquals(chiTiet.getString(R.string.yeu_cau_dang_nhap), choHopThoai());
		assertEquals(null, mMayChu.lastRequest(5000004));
	}
}
