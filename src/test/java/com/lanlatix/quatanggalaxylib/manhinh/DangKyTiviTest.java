/*
 * Exercises TV serial registration on the login screen opened with kind 2 after signing in. The
 * first test types a serial and a phone number, gets a texted code, fails with a wrong code and
 * then registers with the right one. The second scans the serial and registers at once, with no
 * code step. The third sends nothing for a serial that is too short. mMayChu is the server double;
 * the tests check its recorded requests and account fields.
 */
package com.lanlatix.quatanggalaxylib.manhinh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.daldano.android.khung.giaodien.DanhSachGiaoDien;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.cameraquetcode.ChucNangCameraQuetCode;
import com.lanlatix.quatanggalaxylib.giaodien.chonhinhthucdangnhap.GiaoDienChonHinhThucDangNhapExtend;
import com.lanlatix.quatanggalaxylib.jobs.KiemThuManHinh;

import org.junit.Test;
import org.robolectric.Robolectric;

/** TV serial registration (login screen, kind 2, as the main screen's TV offer opens it) and its texted code. */
public class DangKyTiviTest extends KiemThuManHinh {

	private GiaoDienChonHinhThucDangNhapExtend moDangKyTivi() {
		dangNhap("an.nguyen@example.com", "matkhau123");
		// Previous screen 100 and kind 2 are passed as extras, as the main screen's TV offer
		// passes them, so the screen opens on its TV form.
		Intent intent = new Intent(mUngDung, GiaoDienChonHinhThucDangNhapExtend.class)
				.putExtra("keyIntegerIntentIdGiaoDienTruoc", 100)
				.putExtra("keyIntegerIntentIdGiaoDienHienTai", DanhSachGiaoDien.ID_GIAO_DIEN_CHON_HINH_THUC_DANG_NHAP)
				.putExtra("keyIntentStringKieuDangNhap", 2);
		return Robolectric.buildActivity(GiaoDienChonHinhThucDangNhapExtend.class, intent).setup().get();
	}

	private static void go(Activity man, int id, String noiDung) {
		((EditText) man.findViewById(id)).setText(noiDung);
	}

	@Test
	public void soDienThoaiKhacNhanMaXacThucRoiDangKy() throws Exception {
		GiaoDienChonHinhThucDangNhapExtend man = moDangKyTivi();
		// The field strips dashes and spaces as they are typed: "tv55-ks9000 a01k" becomes
		// "tv55ks9000a01k", and that is the serial request 5000019 sends.
		go(man, R.id.editTextNhapSerialTV, "tv55-ks9000 a01k");
		assertEquals("tv55ks9000a01k", ((EditText) man.findViewById(R.id.editTextNhapSerialTV)).getText().toString());
		go(man, R.id.editTextNhapSoDienThoai, "0909998887");
		man.findViewById(R.id.buttonGuiSerialTV).performClick();

		// A dialog naming the typed number shows that the code was sent to that number.
		assertTrue(choHopThoai().contains("0909998887"));
		assertEquals("tv55ks9000a01k", mMayChu.lastRequest(5000019).get("serial"));
		bamNutThuNhat();
		// the texted-code step: a wrong code is refused, the texted one registers the TV
		String ma = mMayChu.tvVerificationCode("an.nguyen@example.com");
		// Picks a code that cannot match: 111111 if the texted code is 000000, otherwise 000000.
		go(man, R.id.viewEditTextMaXacThuc, ma.equals("000000") ? "111111" : "000000");
		// Waits out the gap between messages; without it the next dialog would not be shown.
		Thread.sleep(DangNhapTest.HOP_THOAI_CACH_NHAU);
		man.findViewById(R.id.viewButtonGuiMaXacThuc).performClick();
		String sai = choHopThoai();
		// The wrong code must leave tvOwner at 0.
		assertEquals(0, mMayChu.account("an.nguyen@example.com").get("tvOwner").getAsInt());
		bamNutThuNhat();
		go(man, R.id.viewEditTextMaXacThuc, ma);
		Thread.sleep(DangNhapTest.HOP_THOAI_CACH_NHAU);
		man.findViewById(R.id.viewButtonGuiMaXacThuc).performClick();
		// The answer arrives later, so the test waits for a message that differs from the
		// wrong-code one.
		cho(() -> noiDungHopThoaiMoiNhat() != null && !sai.equals(noiDungHopThoaiMoiNhat()));

		assertEquals(1, mMayChu.account("an.nguyen@example.com").get("tvOwner").getAsInt());
		// The program also keeps the registration in user storage, under rmsA21.
		assertEquals(1, mUngDung.mBoNhoRiengNguoiDung.layDuLieuInt("rmsA21", -1));
		bamNutThuNhat();
		assertTrue(man.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(man).getResultCode());
	}

	@Test
	public void serialQuetDuocVaSoCuaTaiKhoanDangKyNgay() throws Exception {
		GiaoDienChonHinhThucDangNhapExtend man = moDangKyTivi();
		man.findViewById(R.id.buttonQuetCode).performClick();
		Intent quet = shadowOf(man).getNextStartedActivity();
		assertEquals(ChucNangCameraQuetCode.class.getName(), quet.getComponent().getClassName());
		// Hands back the scanner's result as if the camera had read the code, which fills the
		// serial field.
		shadowOf(man).receiveResult(quet, Activity.RESULT_OK, new Intent().putExtra("keyIntentStringMaCodeQuetDuoc", "TV49KU6400B02K"));
		go(man, R.id.editTextNhapSoDienThoai, "0912345678");
		man.findViewById(R.id.buttonGuiSerialTV).performClick();

		choHopThoai();
		// The scanned serial is stored as read, in upper case.
		assertEquals("TV49KU6400B02K", mMayChu.account("an.nguyen@example.com").get("tvSerial").getAsString());
		bamNutThuNhat();
		assertTrue(man.isFinishing());
	}

	@Test
	public void serialSaiDoDaiKhongGuiDi() throws Exception {
		GiaoDienChonHinhThucDangNhapExtend man = moDangKyTivi();
		// Six characters is too short: a dialog rejects it and request 5000019 is never sent.
		go(man, R.id.editTextNhapSerialTV, "TV55KS");
		go(man, R.id.editTextNhapSoDienThoai, "0912345678");
		man.findViewById(R.id.buttonGuiSerialTV).performClick();

		assertEquals(man.getString(R.string.textSerialKhongHopLe), choHopThoai());
		assertNull(mMayChu.lastRequest(5000019));
	}
}
