package com.lanlatix.quatanggalaxylib.uudai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.daldano.android.congcu.mang.mangxahoi.facebook.ChucNangChiaSeQuaFacebook;
import com.daldano.android.khung.UngDungDALDANO;
import com.facebook.AccessToken;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.chiasefacebook.ChucNangChiaSeFacebook;
import com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ChucNangChiTietSanPham;
import com.lanlatix.quatanggalaxylib.start.StartProgramTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;
import java.util.Arrays;
import java.util.Map;

import stubs.facebook.Graph;
import stubs.facebook.SignInActivity;

/** Sharing an offer to Facebook for points. */
public class ChiaSeFacebookTest extends KiemThuUuDai {

	/** The Facebook sign-in the shares set outlives the test: the next tests start without one. */
	@After
	public void boDangNhapFacebook() {
		AccessToken.setCurrentAccessToken(null);
	}

	@Test
	public void chiaSeXongDuocCongDiemTuMayChu() throws Exception {
		StartProgramTest.supportedDevice(mUngDung);
		dangNhap("an.nguyen@example.com", "matkhau123");
		ChucNangChiaSeFacebook chiaSe = moChiaSe("1001");
		assertEquals("1001", chiaSe.getIntent().getStringExtra("keyTruyenIdSanPham"));
		assertEquals(0, chiaSe.findViewById(R.id.toolbarId).getTop());   // the toolbar on top

		// the text written and shared from the screen's menu: Facebook's sign-in, granted, then the post screen posts it
		((EditText) chiaSe.findViewById(R.id.edtNoiDungChiaSe)).setText("Ưu đãi hay");
		shadowOf(chiaSe).clickMenuItem(R.id.menuChiaSe);
		SignInActivity dangNhapFacebook = moManHinhChoKetQua(chiaSe);
		dangNhapFacebook.findViewById(android.R.id.button1).performClick();
		traKetQua(chiaSe, dangNhapFacebook);
		ChucNangChiaSeQuaFacebook dangBai = moManHinhChoKetQua(chiaSe);
		traKetQua(chiaSe, dangBai);
		assertEquals(Activity.RESULT_OK, shadowOf(dangBai).getResultCode());
		assertTrue(Graph.POSTS.get(Graph.POSTS.size() - 1).get("message").startsWith("Ưu đãi hay"));

		choYeuCau(5000010);
		Map<String, String> gui = mMayChu.lastRequest(5000010);
		assertEquals("1001", gui.get("id"));
		cho(() -> "130".equals(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA14", "")));
		assertEquals(130, mMayChu.account("an.nguyen@example.com").get("points").getAsInt());

		// the points popup stays until it is closed, and closing it closes the share screen
		AlertDialog diem = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(chiaSe.isFinishing());
		diem.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		cho(chiaSe::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(chiaSe).getResultCode());
	}

	@Test
	public void chiaSeBiHuyKhongXinDiemMayChuTuChoiThiDong() throws Exception {
		dangNhap("an.nguyen@example.com", "matkhau123");
		ChucNangChiaSeFacebook chiaSe = moChiaSe("1001");

		// Facebook reports the post cancelled or failed: the screen says so and stays, with no points asked for
		facebookTraLoi(chiaSe, Activity.RESULT_CANCELED);
		assertEquals(chiaSe.getString(R.string.textThongBaoTangDiem, chiaSe.getString(R.string.tenDonVi)), choHopThoai());
		bamNutThuNhat();
		assertNull(mMayChu.lastRequest(5000010));
		assertFalse(chiaSe.isFinishing());

		// posted, but the server no longer holds the sign-in and refuses the points: the screen closes at once
		new URL(mMayChu.url() + "/dichvu?L=1000002").openStream().close();
		facebookTraLoi(chiaSe, Activity.RESULT_OK);
		choYeuCau(5000010);
		cho(chiaSe::isFinishing);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(chiaSe).getResultCode());
		assertEquals(120, mMayChu.account("an.nguyen@example.com").get("points").getAsInt());
	}

	@Test
	public void thichDuocChiaSeLenFacebookVaCongDiem() throws Exception {
		StartProgramTest.supportedDevice(mUngDung);
		dangNhap("an.nguyen@example.com", "matkhau123");
		ChucNangChiTietSanPham chiTiet = moChiTietId("1001");
		TextView thich = chiTiet.findViewById(R.id.idLike);
		thich.performClick();
		cho(() -> "1".equals(thich.getText().toString()));

		// the like goes to Facebook as a story of the offer, posted once Facebook's sign-in is granted; then the server gives its points
		ChucNangChiaSeQuaFacebook dangBai = moManHinhChoKetQua(chiTiet);
		SignInActivity dangNhapFacebook = moManHinhChoKetQua(dangBai);
		dangNhapFacebook.findViewById(android.R.id.button1).performClick();
		traKetQua(dangBai, dangNhapFacebook);
		traKetQua(chiTiet, dangBai);
		assertEquals(Activity.RESULT_OK, shadowOf(dangBai).getResultCode());
		choYeuCau(5000007);
		Map<String, String> gui = mMayChu.lastRequest(5000007);
		assertEquals("1001", gui.get("sk"));
		assertEquals("1", gui.get("gt"));
		cho(() -> "130".equals(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA14", "")));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// taking the like back posts nothing
		thich.performClick();
		cho(() -> "0".equals(thich.getText().toString()));
		for (IntentForResult mo; (mo = shadowOf(chiTiet).getNextStartedActivityForResult()) != null; ) {
			assertFalse(mo.requestCode == 65534);
		}
	}

	/** The share screen opened from the offer's detail by its Facebook button. */
	private ChucNangChiaSeFacebook moChiaSe(String id) throws Exception {
		ChucNangChiTietSanPham chiTiet = moChiTietId(id);
		chiTiet.findViewById(R.id.image_button_share_facebook).performClick();
		return moManHinhDaGoi(chiTiet);
	}

	/** Text written and shared from the screen's menu, as a Facebook user who let it post; Facebook's post screen ends with this result. */
	private void facebookTraLoi(ChucNangChiaSeFacebook man, int ketQua) {
		AccessToken.setCurrentAccessToken(new AccessToken("token", "0", "fb1", Arrays.asList("publish_actions"), null, null, null, null, null, null));
		((EditText) man.findViewById(R.id.edtNoiDungChiaSe)).setText("Ưu đãi hay");
		shadowOf(man).clickMenuItem(R.id.menuChiaSe);
		IntentForResult dangBai = choManHinhChoKetQua(man);
		assertEquals(65534, dangBai.requestCode);
		assertTrue(dangBai.intent.getStringExtra(ChucNangChiaSeQuaFacebook.KEY_BUNDLE_STRING_SHARE_MESSAGE).startsWith("Ưu đãi hay"));
		shadowOf(man).receiveResult(dangBai.intent, ketQua, null);
	}
}
