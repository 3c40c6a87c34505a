package com.lanlatix.quatanggalaxylib.b2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.daldano.android.khung.UngDungDALDANO;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.chiasefacebook.ChucNangChiaSeFacebook;
import com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ChucNangChiTietSanPham;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Map;

/** Sharing an offer to Facebook for points (B10). */
public class ChiaSeFacebookTest extends KiemThuUuDai {

	@Test
	public void chiaSeXongDuocCongDiemTuMayChu() throws Exception {
		dangNhap("an.nguyen@example.com", "matkhau123");
		ChucNangChiTietSanPham chiTiet = moChiTietId("1001");
		chiTiet.findViewById(R.id.image_button_share_facebook).performClick();
		ChucNangChiaSeFacebook chiaSe = moManHinhDaGoi(chiTiet);
		assertEquals("1001", chiaSe.getIntent().getStringExtra("keyTruyenIdSanPham"));

		// Facebook's post screen answers that the story was posted
		ReflectionHelpers.callInstanceMethod(Activity.class, chiaSe, "onActivityResult", ClassParameter.from(int.class, 65534),
				ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, null));
		choYeuCau(5000010);
		Map<String, String> gui = mMayChu.lastRequest(5000010);
		assertEquals("1001", gui.get("id"));
		cho(() -> "130".equals(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsA14", "")));
		assertEquals(130, mMayChu.account("an.nguyen@example.com").get("points").getAsInt());
	}
}
