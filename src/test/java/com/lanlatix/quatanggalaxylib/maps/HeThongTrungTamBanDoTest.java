package com.lanlatix.quatanggalaxylib.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.daldano.android.congcu.ThietBi;
import com.daldano.android.congcu.thongtindialy.ThongTinDiaLyService;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.GiaoDienDanhSachDichVuGalaxy;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.hethongchamsockhachang.FragmentHeThongChamSocKhachHang;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.hethongchamsockhachang.GiaoDienHeThongChamSocKhachHang;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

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
		GiaoDienHeThongChamSocKhachHang man = moHeThongTrungTam();
		GoogleMap banDo = banDo((MapView) man.findViewById(R.id.mapViewTrungTam));

		cho(() -> banDo.getMarkers().size() == 3);
		assertEquals(new HashSet<>(Arrays.asList(new LatLng(21.0368, 105.7870), new LatLng(21.0229, 105.8525),
				new LatLng(20.8540, 106.6950))), viTriCacDiem(banDo));

		man.findViewById(R.id.text_view_mien_nam).performClick();
		cho(() -> banDo.getMarkers().size() == 1 && banDo.getMarkers().get(0).getPosition().latitude < 11);
		assertEquals(new LatLng(10.7740, 106.6890), banDo.getMarkers().get(0).getPosition());
		assertEquals("Trung tâm bảo hành Quận 3", banDo.getMarkers().get(0).getTitle());
	}

	@Test
	public void cuoiDanhSachLayTrangTiepTheo() throws Exception {
		viTriThietBi(21.03, 105.78);
		GiaoDienHeThongChamSocKhachHang man = moHeThongTrungTam();
		GoogleMap banDo = banDo((MapView) man.findViewById(R.id.mapViewTrungTam));
		cho(() -> banDo.getMarkers().size() == 3);
		assertEquals("1", mMayChu.lastRequest(5000015).get("trang"));

		// the user scrolls the northern list to its end: the next page is asked for (the seed has none)
		RecyclerView danhSach = man.findViewById(R.id.recycler_view_danh_sach_dai_ly);
		danhSach.smoothScrollToPosition(danhSach.getAdapter().getItemCount() - 1);
		cho(() -> "2".equals(mMayChu.lastRequest(5000015).get("trang")));
		assertEquals("1", mMayChu.lastRequest(5000015).get("vung"));
	}

	@Test
	public void timKiemTruocKhiCoViTri() throws Exception {
		// no fix yet: the screen only asks for location and requests no list
		ThietBi.mThongTinDiaLy = Robolectric.buildService(ThongTinDiaLyService.class).create().get();
		GiaoDienHeThongChamSocKhachHang man = moHeThongTrungTam();
		String hoiViTri = man.getString(R.string.noi_dung_thong_bao_bat_gps);
		cho(() -> ShadowDialog.getShownDialogs().stream().anyMatch(hopThoai -> hopThoai.isShowing()
				&& hopThoai.findViewById(R.id.mau_hopthoai_thongbao_noidung) != null
				&& hoiViTri.equals(((TextView) hopThoai.findViewById(R.id.mau_hopthoai_thongbao_noidung)).getText().toString())));
		assertNull(mMayChu.lastRequest(5000015));
		FragmentHeThongChamSocKhachHang danhSach = (FragmentHeThongChamSocKhachHang)
				man.getSupportFragmentManager().findFragmentById(R.id.fragmentHeThongChamSocKhachHangId);

		// a search then looks in the region the screen starts on, the north
		danhSach.onTextQuerySubmit("Cau Giay");
		choYeuCau(5000015);
		assertEquals("1", mMayChu.lastRequest(5000015).get("vung"));
		GoogleMap banDo = banDo((MapView) man.findViewById(R.id.mapViewTrungTam));
		cho(() -> banDo.getMarkers().size() == 1);
		assertEquals(new LatLng(21.0368, 105.7870), banDo.getMarkers().get(0).getPosition());
		// closing the search goes back to that region's list, still empty
		danhSach.onMenuItemActionCollapse();
		cho(() -> banDo.getMarkers().isEmpty());
	}

	/** Screen 202 as the services menu (screen 200, as ChucNangTemplate opens it) starts it. */
	private GiaoDienHeThongChamSocKhachHang moHeThongTrungTam() throws Exception {
		GiaoDienDanhSachDichVuGalaxy menu = moDichVu();
		menu.findViewById(R.id.layout_dich_vu_he_thong_cham_soc).performClick();
		return moManHinhDaGoi(menu);
	}
}
