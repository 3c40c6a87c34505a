package com.lanlatix.quatanggalaxylib.b2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.cameraquetcode.ChucNangCameraQuetCode;
import com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ChucNangChiTietSanPham;
import com.lanlatix.quatanggalaxylib.chucnang.xacthucmauudai.ChucNangXacThucMaUuDai;

import org.junit.Test;


import java.util.Map;

/** Verifying a promo code at the store (B5): the customer's code checked with the store's password, typed or scanned. */
public class XacThucMaUuDaiTest extends KiemThuUuDai {

	/** Signs in, takes a code of offer 1001 and opens the code check from the detail's menu. */
	private ChucNangXacThucMaUuDai moXacThuc() throws Exception {
		coUngDungTaiKhoan();
		dangNhap("an.nguyen@example.com", "matkhau123");
		ChucNangChiTietSanPham chiTiet = moChiTietId("1001");
		chiTiet.findViewById(R.id.layout_lay_ma_khuyen_mai).performClick();
		choHopThoai();
		bamNutThuNhat();
		choYeuCau(5000004);
		cho(() -> chiTiet.findViewById(R.id.view_hien_thi_ma_code).isShown());
		shadowOf(chiTiet).clickMenuItem(R.id.menuXacThucMaUuDai);
		return moManHinhDaGoi(chiTiet);
	}

	@Test
	public void matKhauCuaHangGoSaiThiBiTuChoiRoiDungThiXacThuc() throws Exception {
		ChucNangXacThucMaUuDai xacThuc = moXacThuc();
		EditText o = xacThuc.findViewById(R.id.edtNhapMaCode);
		o.setText("sai2016");
		shadowOf(xacThuc).clickMenuItem(R.id.menuItemXacNhan);
		assertEquals("Mật khẩu cửa hàng không đúng.", choHopThoai());
		bamNutThuNhat();

		Thread.sleep(600);                            // the screen shows one message each half second
		o.setText("sm 2016");                       // spaces are dropped as they are typed
		assertEquals("sm2016", o.getText().toString());
		shadowOf(xacThuc).clickMenuItem(R.id.menuItemXacNhan);
		choHopThoai();
		Map<String, String> gui = mMayChu.lastRequest(5000027);
		assertEquals("SM0001", gui.get("mc"));
		assertEquals("1001", gui.get("sk"));
		assertEquals("3", gui.get("kxt"));
		bamNutThuNhat();
		assertEquals(Activity.RESULT_OK, shadowOf(xacThuc).getResultCode());
	}

	@Test
	public void maQuetDuocGuiNgay() throws Exception {
		ChucNangXacThucMaUuDai xacThuc = moXacThuc();
		xacThuc.findViewById(R.id.imageQRCode).performClick();
		Intent camera = shadowOf(xacThuc).getNextStartedActivity();
		assertEquals(ChucNangCameraQuetCode.class.getName(), camera.getComponent().getClassName());
		// the scanner (camera and barcode reader: a device) answers what it read
		shadowOf(xacThuc).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra(ChucNangCameraQuetCode.KEY_INTENT_STRING_MA_CODE_QUET_DUOC, "sm2016"));
		choYeuCau(5000027);
		assertEquals("sm2016", mMayChu.lastRequest(5000027).get("mxt"));
	}
}
