/*
 * Shows the stores that carry one deal, both as a list and as markers on a map, measured from the
 * user's current position when one can be found. onCreate reads the deal, then either asks
 * LocationHelper for one position or, when AppUtils.isAvailable is false, asks for location
 * settings and resumes in onActivityResult. The position, or 0,0 after a location error, goes to
 * LocationStoresLoader, whose result arrives in onStoresLoaded and fills both the adapter and the
 * map. The map and the stores can become ready in either order, so lastLocation and stores keep
 * whatever came first and onMapReady replays it.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail.location;

import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.data.model.GeoPoint;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.UiUtils;
import com.lanlatix.quatanggalaxy.presentation.common.location.LocationCallback;
import com.lanlatix.quatanggalaxy.presentation.common.location.LocationHelper;

import java.util.ArrayList;
import java.util.List;

public class DealLocationActivity extends BaseActivity implements OnMapReadyCallback, StoresCallback, View.OnClickListener, StoreClickListener {
  /**
   * Read from the "extra_deal" intent extra; its id is the key for every store load, so the screen
   * closes when it is missing.
   */
  private Deal deal = null;
  private GoogleMap map;
  private StoreAdapter adapter;
  /**
   * Set only when a position arrives before the map is ready; onMapReady reads it to centre the
   * camera.
   */
  private Location lastLocation;
  /**
   * Last non-null store list, null until the first successful load; onItemClick indexes it with
   * adapter positions, which match because the adapter holds a copy of the same list.
   */
  private List<Deal.DealPriceInfo> stores;
  private LocationStoresLoader presenter;
  private ImageView backButton;
  private TextView titleView;
  private RecyclerView recyclerView;

  /**
   * Markers currently on the map, kept so that each redraw can remove them before adding new ones.
   */
  private List<Marker> markers = new ArrayList<>();

  @Override
  public void onClick(View v) {
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_deal_detail_location);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      // The default home and title are hidden because the layout supplies its own back image and
      // title view.
      getSupportActionBar().setDisplayHomeAsUpEnabled(false);
      getSupportActionBar().setDisplayShowHomeEnabled(false);
      getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    backButton = (ImageView) findViewById(R.id.imgBack);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    titleView = (TextView) findViewById(R.id.tvTitle);
    titleView.setText(R.string.location);

    ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

    recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));

    // The adapter starts with its own empty list; setStores later copies into that list rather
    // than replacing it.
    adapter = new StoreAdapter(this, new ArrayList<Deal.DealPriceInfo>(), this);
    recyclerView.setAdapter(adapter);

    presenter = new LocationStoresLoader(this, this);

    if (getIntent() != null) {
      deal = (Deal) getIntent().getSerializableExtra("extra_deal");
    }
    // Without a deal there is no id to load stores for, and the return keeps the location request
    // from starting.
    if (deal == null) {
      finish();
      return;
    }

    // When the check fails, onActivityResult with request code 100 retries this same branch or
    // closes the screen.
    if (AppUtils.isAvailable(this)) {
      stopLocationUpdates();
    } else {
      AppUtils.requestLocationSettings(this);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  /**
   * Shows the loading dialog and asks for one current position, passing 10000L to the helper; the
   * dialog is closed by onStoresLoaded or by onLocationError.
   */
  private void stopLocationUpdates() {
    showLoadingDialog();
    LocationHelper helper = new LocationHelper(this);
    helper.requestCurrentLocation(new LocationCallback() {
      @Override
      public void onLocationResult(Location location) {
        AppLogger.debugGalaxyGift("Location: " + location);
        if (location != null) {
          // Before onMapReady the map is null, so the position is stored and applied there
          // instead.
          if (map != null) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()),
              12));
          } else {
            lastLocation = location;
          }

          // Distance is shown only when the load uses a real position.
          adapter.setShowDistance(true);
          presenter.loadStores(
            deal.getDealId(),
            location.getLatitude(), location.getLongitude());
        } else {
          finish();
        }
      }

      @Override
      public void onLocationError(String errorMessage) {
        dismissLoadingDialog();
        AppLogger.debugGalaxyGift("message " + errorMessage);
        adapter.setShowDistance(false);
        // With no position the load still runs with 0,0 coordinates, and the distance row is
        // hidden since those coordinates are not the user's.
        presenter.loadStores(deal.getDealId(), 0, 0);
      }
    }, 10000L);
  }

  /**
   * Does nothing until the map exists; onMapReady calls it again with any stores loaded earlier.
   * Every store must have a non-null location.
   */
  private void drawMarkers(List<Deal.DealPriceInfo> stores) {
    if (map == null) return;
    // Remove old markers
    for (Marker marker : markers) marker.remove();
    // Clearing after removal stops repeated loads from stacking duplicate markers.
    markers.clear();

    for (Deal.DealPriceInfo store : stores) {
      MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(store.getLocation().getLatitude(), store.getLocation().getLongitude()));

      Marker marker = map.addMarker(markerOptions);
      markers.add(marker);
    }
  }

  @Override
  public void onItemClick(View v, int position) {
    if (map == null) {
      Toast.makeText(getApplicationContext(), R.string.invalid_map, Toast.LENGTH_SHORT).show();
    } else {
      AppLogger.debug("DealLocationActivity", "recyclerViewListClicked : position = " + position);

      GeoPoint point = stores.get(position).getLocation();
      // Zoom 16 is closer than the 12 used for the user's position, so a tapped store fills the
      // view at once.
      map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(point.getLatitude(),
        point.getLongitude()), 16));
    }
  }

  @Override
  public void onMapReady(GoogleMap googleMap) {
    AppLogger.debugGalaxyGift("onMapReady");
    if (googleMap == null) return;
    map = googleMap;

    // Keeps the camera target inside the box from latitude 8.5 to 23.5 and longitude 102.0 to
    // 113.0, and zoom 5.8 is the widest allowed.
    LatLngBounds vietnamInBound = new LatLngBounds(new LatLng(8.5, 102.0), new LatLng(23.5, 113.0));
    map.setLatLngBoundsForCameraTarget(vietnamInBound);
    map.setMinZoomPreference(5.8f);

    if (lastLocation != null) {
      map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()),
          12));
    }

    // Draws stores that were loaded before the map was ready.
    if (stores != null) {
      drawMarkers(stores);
    }
  }

  @Override
  public void onStoresLoaded(List<Deal.DealPriceInfo> stores) {
    AppLogger.debugGalaxyGift("DealLocationActivity: renderStores");
    dismissLoadingDialog();

    // A null list means the load failed; the dialog's close button also ends the screen.
    if (stores != null) {
      this.stores = stores;
      adapter.setStores(stores);
      drawMarkers(stores);
    } else {
      UiUtils.showConfirmDialog(this, R.string.notice, R.string.connection_error_for_getting_deal, R.string.close, new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          finish();
        }
      });
      AppLogger.debugGalaxyGift("store null");
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Code 100 is the return from the location settings request; if the check still fails there is
    // no way to continue.
    if (requestCode == 100) {
      if (AppUtils.isAvailable(this)) {
        stopLocationUpdates();
      } else {
        finish();
      }
    }
  }
}
