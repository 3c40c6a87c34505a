/*
 * Shows one or more restaurant addresses on a Google map, with a marker for each and a driving
 * route drawn from the device's position to each one. onKhoiTaoGiaoDien gets the map from its
 * fragment, onKhoiTaoDuLieu fills the address list from the launching intent, and onCapNhatDuLieu
 * reads both to place markers and start one DirectionsTask per address. Each task downloads
 * directions on a background thread, then parses the reply as XML on the main thread and adds it
 * to the shared mGoogleMap as a polyline.
 */
package com.lanlatix.quatanggalaxylib.chucnang.chucnanggooglemap;

import android.graphics.Color;
import android.location.Criteria;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemDiaChiNhaHang;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.daldano.android.congcu.ThietBi;
import com.daldano.android.khung.UngDungDALDANO;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ChucNangBanDoGoogleMap extends ChucNangTemplate {
    private SupportMapFragment mMapFragment;
    /**
     * Stays null if the fragment has no map, so every later map call must check it first.
     */
    private GoogleMap mGoogleMap;

    private String mTenSuKien;
    /**
     * Built once in onKhoiTaoDuLieu and only appended to, holding at most the one address passed
     * in the intent.
     */
    private ArrayList<ItemDiaChiNhaHang> mDanhSachDiaChiNhaHang = null;

    /**
     * Last known device position, filled by khoiTaoMyLocation and used as the start point of every
     * route.
     */
    private LatLng myLocation = null;
    private Criteria mCriteria = null;

    public static final String KEY_INTENT_ITEM_DIA_CHI_NHA_HANG = "keyIntentItemDiaChiNhaHang";
    public static final String KEY_INTENT_STRING_TEN_SU_KIEN = "keyIntentStringTenSuKien";

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }

    @Override
    protected void onKhoiTaoGiaoDien() {
        super.onKhoiTaoGiaoDien();
        setContentView(AppResources.LayoutIds.chucNangBanDoGoogleMap);
        initActionBar();
        // The layout must already be set so the fragment can be found by its id.
        mMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(AppResources.ViewIds.mapFragmentId);
        mGoogleMap = mMapFragment.getMap();

        float actionbarHeight = UngDungDALDANO.mUngDungDALDANO.getResources().getDimensionPixelSize(AppResources.DimenIds.actionBarHeight);
        String log = "onKhoiTaoGiaoDien: actionbarHeight: " + actionbarHeight;
        if (mGoogleMap != null) {
            // Top padding equal to the action bar height keeps the map's own controls and centre
            // below the toolbar.
            mGoogleMap.setPadding(0, (int) actionbarHeight, 0, 0);
        }
    }

    private void initActionBar() {
        khoiTaoActionBar(AppResources.ViewIds.toolbarId);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle("");
        mActionBar.setBackgroundResource(AppResources.DrawableResources.actionBarBackground);
    }

    @Override
    protected void onKhoiTaoDuLieu() {
        super.onKhoiTaoDuLieu();
        // A missing title becomes an empty string so markers never get a null title.
        mTenSuKien = getIntent().getStringExtra(KEY_INTENT_STRING_TEN_SU_KIEN);
        if (mTenSuKien == null) mTenSuKien = "";
        if (mDanhSachDiaChiNhaHang == null) mDanhSachDiaChiNhaHang = new ArrayList<ItemDiaChiNhaHang>();
        ItemDiaChiNhaHang itemDiaChiNhaHang = getIntent().getParcelableExtra(KEY_INTENT_ITEM_DIA_CHI_NHA_HANG);
        if (itemDiaChiNhaHang != null) {
            mDanhSachDiaChiNhaHang.add(itemDiaChiNhaHang);
        }
    }

    @Override
    protected void onCapNhatDuLieu() {
        super.onCapNhatDuLieu();
        if (mGoogleMap != null) {
            // The device position is read before the loop so each route below starts from it.
            khoiTaoMyLocation();
            mGoogleMap.setMyLocationEnabled(true);
            mGoogleMap.setTrafficEnabled(true);
            mGoogleMap.setOnInfoWindowClickListener(new GoogleMapEventListener(this));

            // mCriteria asks for fine accuracy but is not passed on anywhere in this class.
            mCriteria = new Criteria();
            mCriteria.setAccuracy(Criteria.ACCURACY_FINE);
        }

        int danhSachDiaChiNhaHangSize = mDanhSachDiaChiNhaHang.size();
        for (int i = 0; i < danhSachDiaChiNhaHangSize; i++) {
            ItemDiaChiNhaHang itemDiaChiNhaHang = mDanhSachDiaChiNhaHang.get(i);
            // Any failure for one address is printed and the loop goes on to the next, so one bad
            // entry does not stop the others.
            try {

                // Latitude and longitude arrive as text and are trimmed before parsing, so " 10.77
                // " gives 10.77; text that is not a number throws and skips this address.
                LatLng location = new LatLng(Double.parseDouble(itemDiaChiNhaHang.mViDo.trim()),
                        Double.parseDouble(itemDiaChiNhaHang.mKinhDo.trim()));

                mGoogleMap.addMarker(new MarkerOptions().position(location)
                        .title(mTenSuKien)
                        .icon(BitmapDescriptorFactory.fromResource(AppResources.DrawableResources.markerIcon))
                        .snippet(itemDiaChiNhaHang.mDiaChiText));

                // Only the first address moves the camera, centring it at zoom 15.
                if (i == 0) {
                    if (mGoogleMap != null) {
                        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15.0F));
                    }
                }

                // Starts an asynchronous route request; the line appears later, when the task
                // finishes.
                khoiTaoChiDanDuongDi(myLocation, location);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void khoiTaoMyLocation() {
        // With no fix, myLocation keeps its previous value, which is null the first time.
        if (ThietBi.mThongTinDiaLy.getLocation() != null) {
            myLocation = new LatLng(ThietBi.mThongTinDiaLy.layViDo(), ThietBi.mThongTinDiaLy.layKinhDo());
        }
    }

    private void khoiTaoChiDanDuongDi(LatLng viTriDau, LatLng viTriDich) {
        // Coordinates become text via String.valueOf, so a latitude of 10.77 is sent as "10.77".
        String mapApiUrl = DirectionsHelper.buildDirectionsUrl(String.valueOf(viTriDau.latitude), String.valueOf(viTriDau.longitude),
                String.valueOf(viTriDich.latitude), String.valueOf(viTriDich.longitude));
        (new DirectionsTask()).execute(mapApiUrl);
    }

    /* ================== OVERRIDE CÁC HÀM ================= */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void dongChucNang() {
        super.dongChucNang();
        // Closes this screen once the template's own close steps are done.
        finish();
    }

    /* ============== DirectionsTask =============== */
    private final class DirectionsTask extends AsyncTask<String, Void, String> {
        private DirectionsTask() {
        }

        @Override
        protected final String doInBackground(String... params) {
            // Runs off the main thread, so the network call does not block the interface.
            return fetchRoute(params);
        }

        @Override
        protected final void onPostExecute(String ketQua) {
            // Runs on the main thread, the only thread that may change the map.
            super.onPostExecute(ketQua);
            String log = "() >> KetQua: " + ketQua;
            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // Refuse DOCTYPE declarations so the response cannot pull in external entities
                try {
                    dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException unsupported) {
                    // Fallback for parsers that lack the DOCTYPE feature: entity references are at
                    // least not expanded.
                    dbf.setExpandEntityReferences(false);
                }
                DocumentBuilder db = dbf.newDocumentBuilder();
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(ketQua));
                // An empty result from a failed download does not parse, so it ends in the
                // SAXException branch and no line is drawn.
                Document doc = db.parse(is);
                if (doc != null) {
                    // Points come back in route order and are added in that order, so the polyline
                    // follows the path.
                    ArrayList directionPoint = DirectionsHelper.getDirectionPoints(doc);
                    // Each route is a 5 pixel line in one fixed RGB colour.
                    PolylineOptions rectLine = (new PolylineOptions()).width(5.0F).color(Color.rgb(100, 216, 216));

                    for (int i = 0; i < directionPoint.size(); ++i) {
                        rectLine.add((LatLng) directionPoint.get(i));
                    }

                    // Adds one polyline per finished task, so several addresses give several
                    // lines.
                    mGoogleMap.addPolyline(rectLine);
                }
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Only the first URL is used; any download error is swallowed and an empty string is
         * returned instead.
         */
        private String fetchRoute(String... param) {
            String ketQua = "";
            try {
                ketQua = DirectionsHelper.downloadContent(param[0]);
            } catch (Exception e) {
                String log = e.toString();
            }
            return ketQua;
        }
    }
}
