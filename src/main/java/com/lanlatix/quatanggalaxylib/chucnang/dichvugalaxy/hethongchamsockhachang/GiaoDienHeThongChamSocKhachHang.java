/*
 * Hosts a MapView above the centre-list fragment and offers public calls to move the camera, add a
 * centre's marker and clear the map. The map arrives asynchronously, so every map call does
 * nothing until onMapReady stores it, and the camera then starts on the northern region. The
 * activity forwards its lifecycle to the MapView. Screen changes and closed messages go to the
 * fragment first and fall back to the base class when it declines. Activity results reach the base
 * class and then the fragment.
 */
package com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.hethongchamsockhachang;

import android.content.Intent;
import android.os.Bundle;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemTrungTamBaoHanh;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.RegionType;

/**
 * The service-centre network (screen 202): a map of the centres over the list of centres by region,
 * city or search (FragmentHeThongChamSocKhachHang), which moves the map and sets its markers.
 */
public class GiaoDienHeThongChamSocKhachHang extends ChucNangTemplate implements OnMapReadyCallback {

    /** What the centre list shows: a region's centres, a city's, or a search's. */
    public enum ViewMode {
        XEM_VUNG_MIEN,
        XEM_THEO_MA_THANH_PHO,
        XEM_THEO_TIM_KIEM
    }

    /**
     * One zoom level shared by all three region views.
     */
    private static final float ZOOM_VUNG_MIEN = 7.0F;

    private MapView mMapView;
    private GoogleMap mGoogleMap;
    private FragmentHeThongChamSocKhachHang mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mMapView and mFragment are assigned only in onKhoiTaoGiaoDien, so that must have run by
        // the time super.onCreate returns, or the next line throws.
        super.onCreate(savedInstanceState);
        // MapView needs its onCreate, with the saved state, before the map is requested.
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(this);
        // findFragmentById may give null, so the first data request is skipped rather than
        // failing.
        if (mFragment != null) {
            mFragment.yeuCauLayDuLieu();
        }
    }

    @Override
    protected void onKhoiTaoGiaoDien() {
        super.onKhoiTaoGiaoDien();
        setContentView(R.layout.giao_dien_he_thong_cham_soc_khach_hang);
        khoiTaoActionBar(AppResources.ViewIds.toolbarId);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(AppResources.StringIds.tenDichVuHeThongChamSocKhachHang);
        mMapView = (MapView) findViewById(R.id.mapViewTrungTam);
        mFragment = (FragmentHeThongChamSocKhachHang) getSupportFragmentManager().findFragmentById(R.id.fragmentHeThongChamSocKhachHangId);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored before moving the camera, since thayDoiCamera does nothing while mGoogleMap is
        // null.
        mGoogleMap = googleMap;
        thayDoiGoogleMapTheoVungMien(RegionType.MIEN_BAC);
    }

    /** Centres the map on a region: the North on Hanoi, the Centre on Da Nang, the South on Ho Chi Minh City. */
    public void thayDoiGoogleMapTheoVungMien(RegionType vungMien) {
        // MIEN_NAM is served by the default branch; a null region throws NullPointerException at
        // the switch.
        switch (vungMien) {
            case MIEN_BAC:
                thayDoiCamera(new LatLng(21.0285, 105.8542), ZOOM_VUNG_MIEN);
                break;
            case MIEN_TRUNG:
                thayDoiCamera(new LatLng(16.0544, 108.2022), ZOOM_VUNG_MIEN);
                break;
            default:
                thayDoiCamera(new LatLng(10.7769, 106.7009), ZOOM_VUNG_MIEN);
                break;
        }
    }

    public void thayDoiCamera(LatLng viTri, float zoom) {
        if (mGoogleMap != null) {
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(viTri, zoom));
        }
    }

    public void clearGoogleMap() {
        if (mGoogleMap != null) {
            mGoogleMap.clear();
        }
    }

    /** A marker for a centre with coordinates; a centre without them is left off the map. */
    public void addMarker(ItemTrungTamBaoHanh trungTam) {
        // A marker asked for before the map is ready is dropped, not queued, so it has to be added
        // again after onMapReady.
        if (mGoogleMap == null) {
            return;
        }
        // The coordinates are strings: "21.03" parses, while an empty or null value throws, is
        // logged here and that centre alone is skipped.
        try {
            mGoogleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(trungTam.mViDo), Double.parseDouble(trungTam.mKinhDo)))
                    .title(trungTam.mTen).snippet(trungTam.mDiaChiText));
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView relies on the activity forwarding each lifecycle call: resume after super, pause
        // and destroy before super.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onTienXuLyChuyenGiaoDien(int idGiaoDienTruoc, int idGiaoDienKeTiep, Intent intent) {
        // The base handling runs only when there is no fragment or it returns false.
        if (mFragment == null || !mFragment.onTienXuLyChuyenGiaoDien(idGiaoDienTruoc, idGiaoDienKeTiep, intent)) {
            super.onTienXuLyChuyenGiaoDien(idGiaoDienTruoc, idGiaoDienKeTiep, intent);
        }
    }

    @Override
    protected void suKienDongThongBaoKhac(int idThongBao) {
        // The same fallback rule as screen changes applies to closed messages.
        if (mFragment == null || !mFragment.suKienDongThongBaoKhac(idThongBao)) {
            super.suKienDongThongBaoKhac(idThongBao);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed to the fragment by hand, after the base class has processed
        // them.
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
