package com.lanlatix.quatanggalaxylib.maps;

import android.content.Intent;
import android.location.Location;

import com.daldano.android.congcu.ThietBi;
import com.daldano.android.congcu.thongtindialy.ThongTinDiaLyService;
import com.daldano.android.khung.giaodien.DanhSachGiaoDien;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh.GiaoDienChinh;
import com.lanlatix.quatanggalaxylib.jobs.KiemThuManHinh;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/** Base of B's map screen tests: the main screen as the start opens it, the device's position, a map view's map. */
public abstract class KiemThuBanDo extends KiemThuManHinh {

	private ThongTinDiaLyService mViTriTruoc;

	@Before
	public void giuViTri() {
		mViTriTruoc = ThietBi.mThongTinDiaLy;
	}

	/** The device's location service goes back to the one the start made, for the tests after. */
	@After
	public void traViTri() {
		ThietBi.mThongTinDiaLy = mViTriTruoc;
	}

	protected GiaoDienChinh moManHinhChinh() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiaoDienChinh.class)
				.putExtra("keyIntegerIntentIdGiaoDienHienTai", DanhSachGiaoDien.ID_GIAO_DIEN_CHINH);
		return Robolectric.buildActivity(GiaoDienChinh.class, intent).setup().get();
	}

	/** The device's position, as the running location service (which the start makes the device's) reports it. */
	protected static void viTriThietBi(double viDo, double kinhDo) {
		Location viTri = new Location("gps");
		viTri.setLatitude(viDo);
		viTri.setLongitude(kinhDo);
		ThietBi.mThongTinDiaLy = Robolectric.buildService(ThongTinDiaLyService.class).create().get();
		ThietBi.mThongTinDiaLy.onLocationChanged(viTri);
	}

	/** The map a map view hands out. */
	protected GoogleMap banDo(MapView view) {
		final GoogleMap[] map = new GoogleMap[1];
		view.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap googleMap) {
				map[0] = googleMap;
			}
		});
		cho(() -> map[0] != null);
		return map[0];
	}

	protected static Set<LatLng> viTriCacDiem(GoogleMap map) {
		Set<LatLng> out = new HashSet<>();
		for (Marker marker : map.getMarkers()) {
			out.add(marker.getPosition());
		}
		return out;
	}
}
