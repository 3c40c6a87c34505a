package com.lanlatix.quatanggalaxylib.maps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.daldano.android.congcu.ThietBi;
import com.daldano.android.congcu.thongtindialy.ThongTinDiaLyService;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.chucnangdanhsachsukiengannhat.ChucNangDanhSachSuKienGanNhat;
import com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh.GiaoDienChinh;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Nearby offers (screen 660, from the main screen's bottom bar): the stores of the listed offers
 * within 10 km of the device stand on the map, titled "offer id##offer##supplier"; a store's info
 * window shows the offer and the store, and a tap on it opens the offer's detail (screen 100).
 * Without a position yet, the screen asks to turn location on.
 */
public class SuKienGanNhatBanDoTest extends KiemThuBanDo {

	@Test
	public void cuaHangGanDayTrenBanDo() throws Exception {
		viTriThietBi(21.03, 105.81);
		GiaoDienChinh chinh = moManHinhChinh();
		chinh.findViewById(R.id.buttonDatLaiKinhDo).performClick();
		// the list's answer comes in before the screen's first layout: the header's map plots the rows the list has when it is ready
		ActivityController<ChucNangDanhSachSuKienGanNhat> man = Robolectric.buildActivity(ChucNangDanhSachSuKienGanNhat.class,
				shadowOf(chinh).getNextStartedActivity()).create().start().postCreate(null).resume();
		ChucNangDanhSachSuKienGanNhat ganNhat = man.get();
		RecyclerView danhSach = ganNhat.findViewById(R.id.recyclerViewDanhSach);
		cho(() -> danhSach.getAdapter().getItemCount() > 1);
		man.visible();
		MapView view = danhSach.findViewById(R.id.mapView);
		GoogleMap banDo = banDo(view);
		List<String> tieuDe = new ArrayList<>();
		for (Marker cuaHang : banDo.getMarkers()) {
			tieuDe.add(cuaHang.getTitle());
		}
		assertEquals(Arrays.asList("1001##30% off weekend cinema tickets##Rạp Sao Mai",
				"1004##15% off at Trang Tien mall##TTTM Tràng Tiền",
				"1002##Free dessert at Hoa Sen restaurant##Nhà hàng Hoa Sen"), tieuDe);
		Marker hoaSen = banDo.getMarkers().get(2);
		assertEquals(new LatLng(21.0122, 105.849), hoaSen.getPosition());

		hoaSen.showInfoWindow();
		TextView cuaSo = (TextView) view.getChildAt(view.getChildCount() - 1);
		assertEquals("Free dessert at Hoa Sen restaurant\nNhà hàng Hoa Sen\n191 Bà Triệu, Hai Bà Trưng, Hà Nội\n4508 m",
				cuaSo.getText().toString());
		cuaSo.performClick();
		Intent chiTiet = shadowOf(ganNhat).getNextStartedActivity();
		assertEquals("1002", chiTiet.getStringExtra("keyTruyenIdSanPham"));
	}

	@Test
	public void khongCoViTriThiHoiBatDinhVi() throws Exception {
		// a location service without a position yet
		ThietBi.mThongTinDiaLy = Robolectric.buildService(ThongTinDiaLyService.class).create().get();
		GiaoDienChinh chinh = moManHinhChinh();
		chinh.findViewById(R.id.buttonDatLaiKinhDo).performClick();
		ChucNangDanhSachSuKienGanNhat ganNhat = moManHinhDaGoi(chinh);
		assertEquals(ganNhat.getString(R.string.noi_dung_cai_dat_gps), choHopThoai());
	}
}
