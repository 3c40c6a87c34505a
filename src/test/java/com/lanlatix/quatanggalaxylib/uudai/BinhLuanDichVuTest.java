package com.lanlatix.quatanggalaxylib.uudai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.GiaoDienDanhSachDichVuGalaxy;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.tongdaihotro.GiaoDienDichVuTongDaiHoTro;
import com.lanlatix.quatanggalaxylib.chucnang.vietbinhluan.ChucNangVietBinhLuan;
import com.lanlatix.quatanggalaxylib.giaodien.chonhinhthucdangnhap.GiaoDienChonHinhThucDangNhapExtend;

import java.util.TimeZone;

import org.junit.Test;

/** Comments under a Galaxy service (the call centre): the server's comments, one answered through its like image; a guest's like asks to log in. */
public class BinhLuanDichVuTest extends KiemThuUuDai {

	/** The call centre, from the services menu (screen 200, as ChucNangTemplate opens it), once it shows the server's comment. */
	private GiaoDienDichVuTongDaiHoTro moTongDai() throws Exception {
		GiaoDienDanhSachDichVuGalaxy menu = moDichVu();
		menu.findViewById(R.id.layout_dich_vu_tong_dai_ho_tro).performClick();
		GiaoDienDichVuTongDaiHoTro man = moManHinhDaGoi(menu);
		cho(() -> coChu(man, "Tổng đài trả lời nhanh."));
		return man;
	}

	@Test
	public void binhLuanDichVuTraLoiQuaNutLike() throws Exception {
		dangNhap("an.nguyen@example.com", "matkhau123");
		TimeZone vung = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));     // a phone in UTC; the comment was posted at 03:00 UTC
		GiaoDienDichVuTongDaiHoTro man;
		try {
			man = moTongDai();
			assertTrue(coChu(man, "*****n Bình"));          // the name masked
			assertTrue(coChu(man, "04-08-2016 03:00"));
		} finally {
			TimeZone.setDefault(vung);
		}
		man.findViewById(R.id.viewDanhSachCommentId).findViewById(R.id.imageLike).performClick();
		ChucNangVietBinhLuan viet = moManHinhDaGoi(man);
		((EditText) viet.findViewById(R.id.editTextVietBinhLuan)).setText("Tôi cũng được gọi lại ngay.");
		shadowOf(viet).clickMenuItem(R.id.menuGuiBinhLuan);
		choYeuCau(5000014);
		assertEquals("900003", mMayChu.lastRequest(5000014).get("sk"));
		assertEquals("CM3", mMayChu.lastRequest(5000014).get("cmtk"));    // the comment answered
		// the form closed: the list again, the answer on top, quoting the comment
		cho(viet::isFinishing);
		shadowOf(man).receiveResult(viet.getIntent(), shadowOf(viet).getResultCode(), shadowOf(viet).getResultIntent());
		cho(() -> coChu(man, "Tôi cũng được gọi lại ngay."));
		assertTrue(coChu(man, "\"*****n Bình " + man.getString(R.string.questionAuthorLabel) + ":\nTổng đài trả lời nhanh.\""));
	}

	@Test
	public void khachChuaDangNhapBamLikeDuocMoiDangNhap() throws Exception {
		GiaoDienDichVuTongDaiHoTro man = moTongDai();
		cho(() -> coChu(man, man.getString(R.string.linkXemThem) + " (1)"));     // the service's comment count, to the full list
		man.findViewById(R.id.viewDanhSachCommentId).findViewById(R.id.imageLike).performClick();
		assertEquals(man.getString(R.string.loginPromptMessage), choHopThoai());
		bamNutThuNhat();
		assertTrue(moManHinhDaGoi(man) instanceof GiaoDienChonHinhThucDangNhapExtend);
	}
}
