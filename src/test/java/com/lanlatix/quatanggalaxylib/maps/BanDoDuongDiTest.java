/*
 * Follows a nearby offer to its store's map. The test fixes the device at 21.03, 105.81 and opens
 * the nearby list from the main screen. It lays that list out tall, climbs from the Hoa Sen
 * offer's title to the row that holds its detail link and clicks that link. On the map screen it
 * then checks the toolbar's position, the first marker and the first route line.
 */
package com.lanlatix.quatanggalaxylib.maps;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.chucnangdanhsachsukiengannhat.ChucNangDanhSachSuKienGanNhat;
import com.lanlatix.quatanggalaxylib.chucnang.chucnanggooglemap.ChucNangBanDoGoogleMap;
import com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh.GiaoDienChinh;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import stubs.api.ApiServer;

/**
 * The way to a store (screen 102, from a nearby offer's distance link): the store's marker with the
 * offer's name and the store's address, and the route from the device's position that the
 * Directions stand-in answers (its start, the line's points, its end).
 */
public class BanDoDuongDiTest extends KiemThuBanDo {

	@Test
	public void cuaHangVaDuongDiTuViTriThietBi() throws Exception {
		ApiServer.shared(); // Directions, through directions.base.url
		// These coordinates return as the route's first two points in the final assertion.
		viTriThietBi(21.03, 105.81);
		GiaoDienChinh chinh = moManHinhChinh();
		chinh.findViewById(R.id.buttonDatLaiKinhDo).performClick();
		ChucNangDanhSachSuKienGanNhat ganNhat = moManHinhDaGoi(chinh);
		RecyclerView danhSach = ganNhat.findViewById(R.id.recyclerViewDanhSach);
		// The list fills after the location-based request, so the test waits for more than three
		// rows before laying it out.
		cho(() -> danhSach.getAdapter().getItemCount() > 3);
		// An exact 1080 by 20000 px layout binds enough rows for findViewsWithText to reach the
		// Hoa Sen title.
		danhSach.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		danhSach.layout(0, 0, 1080, 20000);
		ArrayList<View> hang = new ArrayList<>();
		danhSach.findViewsWithText(hang, "Free dessert at Hoa Sen restaurant", View.FIND_VIEWS_WITH_TEXT);
		View hoaSen = (View) hang.get(0).getParent();
		// The title sits deeper than the detail link, so the loop climbs parents until it reaches
		// the view that contains the link of that same row.
		while (hoaSen.findViewById(R.id.text_view_xem_chi_tiet_danh_muc) == null) {
			hoaSen = (View) hoaSen.getParent();
		}
		hoaSen.findViewById(R.id.text_view_xem_chi_tiet_danh_muc).performClick();

		ChucNangBanDoGoogleMap man = moManHinhDaGoi(ganNhat);
		assertEquals(0, man.findViewById(R.id.toolbarId).getTop());   // the toolbar on top
		GoogleMap banDo = ((SupportMapFragment) man.getSupportFragmentManager().findFragmentById(R.id.mapFragmentId)).getMap();
		// The store's marker is expected to be the map's first.
		Marker cuaHang = banDo.getMarkers().get(0);
		assertEquals(new LatLng(21.0122, 105.849), cuaHang.getPosition());
		assertEquals("Free dessert at Hoa Sen restaurant", cuaHang.getTitle());
		assertEquals("191 Bà Triệu, Hai Bà Trưng, Hà Nội", cuaHang.getSnippet());

		cho(() -> !banDo.getPolylines().isEmpty());
		// Four points: the device fix twice, then the store twice, so the route's start and its
		// first line point coincide, as do its last line point and its end.
		assertEquals(Arrays.asList(new LatLng(21.03, 105.81), new LatLng(21.03, 105.81),
				new LatLng(21.0122, 105.849), new LatLng(21.0122, 105.849)), banDo.getPolylines().get(0).getPoints());
	}
}
