package com.lanlatix.quatanggalaxylib.maps;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.GiaoDienDanhSachDichVuGalaxy;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.hethongchamsockhachang.GiaoDienHeThongChamSocKhachHang;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.HashSet;

/**
 * The service-centre network (screen 202, from the Galaxy services menu): the server's centres of
 * the region shown stand on the map (seed: three in the north, one in the south), each with its
 * name and address.
 */
public class HeThongTrungTamBanDoTest extends KiemThuBanDo {

	@Test
	public void trungTamTheoVungMienTrenBanDo() throws Exception {
		viTriThietBi(21.03, 105.78);
		// the services menu as ChucNangTemplate opens screen 200 from the main screen
		Intent intent = new Intent(mUngDung, GiaoDienDanhSachDichVuGalaxy.class)
				.putExtra("keyIntegerIntentIdGiaoDienTruoc", 7).putExtra("keyIntegerIntentIdGiaoDienHienTai", 200);
		GiaoDienDanhSachDichVuGalaxy menu = Robolectric.buildActivity(GiaoDienDanhSachDichVuGalaxy.class, intent).setup().get();
		menu.findViewById(R.id.layout_dich_vu_he_thong_cham_soc).performClick();
		GiaoDienHeThongChamSocKhachHang man = moManHinhDaGoi(menu);
		GoogleMap banDo = banDo((MapView) man.findViewById(R.id.mapViewTrungTam));

		cho(() -> banDo.getMarkers().size() == 3);
		assertEquals(new HashSet<>(Arrays.asList(new LatLng(21.0368, 105.7870), new LatLng(21.0229, 105.8525),
				new LatLng(20.8540, 106.6950))), viTriCacDiem(banDo));

		man.findViewById(R.id.text_view_mien_nam).performClick();
		cho(() -> banDo.getMarkers().size() == 1 && banDo.getMarkers().get(0).getPosition().latitude < 11);
		assertEquals(new LatLng(10.7740, 106.6890), banDo.getMarkers().get(0).getPosition());
		assertEquals("Trung tâm bảo hành Quận 3", banDo.getMarkers().get(0).getTitle());
	}
}
