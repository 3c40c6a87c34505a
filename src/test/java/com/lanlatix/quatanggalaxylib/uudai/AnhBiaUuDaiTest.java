package com.lanlatix.quatanggalaxylib.uudai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ChucNangChiTietSanPham;

import org.junit.Test;

import java.util.Set;
import java.util.TreeSet;

/** An offer with several cover pictures: its detail slides through the server's pictures, beside the provider's logo. */
public class AnhBiaUuDaiTest extends KiemThuUuDai {

	@Test
	public void chiTietTruotQuaCacAnhBiaCuaMayChu() throws Exception {
		ChucNangChiTietSanPham chiTiet = moChiTietId("1004");
		SliderLayout truot = chiTiet.findViewById(R.id.slider_cover);
		assertEquals(View.VISIBLE, truot.getVisibility());
		Set<String> anh = new TreeSet<>();
		for (int i = 0; i < 3; i++) {
			BaseSliderView trang = truot.getCurrentSlider();
			assertTrue(trang.getBundle().containsKey("keyBundleIntThoiDiemHienThiCuaAnh"));
			anh.add(trang.getUrl().substring(trang.getUrl().indexOf("/anh/")));
			truot.moveNextPosition(false);
		}
		assertEquals("[/anh/1004-bia-1.png, /anh/1004-bia-2.png, /anh/1004-bia-3.png]", anh.toString());

		// the pictures come from the server: the slides show the seed's colours, and the logo shows
		ImageView logo = chiTiet.findViewById(R.id.image_view_logo_nha_cung_cap);
		cho(() -> logo.getDrawable() != null && cacKieu(truot, ImageView.class).stream().anyMatch(v -> v.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(0, 0) == 0xFF27AE60));
	}
}
