package com.lanlatix.quatanggalaxylib.uudai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.cameraquetcode.ChucNangCameraQuetCode;
import com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ChucNangChiTietSanPham;
import com.lanlatix.quatanggalaxylib.chucnang.xacthucmauudai.ChucNangXacThucMaUuDai;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Map;

/** Verifying a promo code at the store: the customer's code checked with the store's password, typed or scanned. */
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
		ChucNangCameraQuetCode quet = moManHinhChoKetQua(xacThuc);
		// the system gives the preview its surface, and Robolectric's camera hands it a frame showing the store's code
		FrameLayout khung = quet.findViewById(R.id.previewFrame);
		shadowOf((SurfaceView) khung.getChildAt(0)).getFakeSurfaceHolder().emitSurfaceChanged(0, 480, 640);
		Camera camera = ReflectionHelpers.getField(quet, "mCamera");
		shadowOf(camera).invokePreviewCallback(khungCoMa("sm2016", camera.getParameters().getPreviewSize()));
		traKetQua(xacThuc, quet);
		assertEquals("sm2016", ((EditText) xacThuc.findViewById(R.id.edtNhapMaCode)).getText().toString());
		assertEquals("Xác thực mã ưu đãi thành công.", choHopThoai());
		assertEquals("sm2016", mMayChu.lastRequest(5000027).get("mxt"));
		bamNutThuNhat();
		assertEquals(Activity.RESULT_OK, shadowOf(xacThuc).getResultCode());
	}

	@Test
	public void quetDuocSauKhiRoiManHinhQuet() throws Exception {
		ChucNangXacThucMaUuDai xacThuc = moXacThuc();
		xacThuc.findViewById(R.id.imageQRCode).performClick();
		ActivityController<ChucNangCameraQuetCode> man = Robolectric.buildActivity(ChucNangCameraQuetCode.class,
				choManHinhChoKetQua(xacThuc).intent).setup();
		man.pause().stop().restart().start().resume();     // the customer leaves the scan screen for a moment and comes back
		ChucNangCameraQuetCode quet = man.get();
		FrameLayout khung = quet.findViewById(R.id.previewFrame);
		shadowOf((SurfaceView) khung.getChildAt(0)).getFakeSurfaceHolder().emitSurfaceChanged(0, 480, 640);
		Camera camera = ReflectionHelpers.getField(quet, "mCamera");
		assertNotNull("no camera after coming back", camera);
		shadowOf(camera).invokePreviewCallback(khungCoMa("sm2016", camera.getParameters().getPreviewSize()));
		traKetQua(xacThuc, quet);
		assertEquals("sm2016", ((EditText) xacThuc.findViewById(R.id.edtNhapMaCode)).getText().toString());
	}

	/** An NV21 preview frame of this size: the QR code of ma, black on white, in its middle. */
	private static byte[] khungCoMa(String ma, Camera.Size co) throws Exception {
		BitMatrix qr = new QRCodeWriter().encode(ma, BarcodeFormat.QR_CODE, 300, 300);
		byte[] khung = new byte[co.width * co.height * 3 / 2];
		Arrays.fill(khung, (byte) 128);
		for (int y = 0; y < co.height; y++) {
			for (int x = 0; x < co.width; x++) {
				int qx = x - (co.width - 300) / 2, qy = y - (co.height - 300) / 2;
				boolean den = qx >= 0 && qy >= 0 && qx < 300 && qy < 300 && qr.get(qx, qy);
				khung[y * co.width + x] = (byte) (den ? 0 : 255);
			}
		}
		return khung;
	}
}
