/*
 * Shows service centers in a four-tab pager (near, north, central, south) next to a Google map,
 * and lets the user search them by address or phone number. At startup setupToolbarAndMap either
 * asks for a location fix, when location is available and there is network, or builds the pager at
 * once. Both routes end in setupViewPager, which posts pager creation to the main looper and
 * attaches a tab listener that switches currentCenters, refreshes that tab's fragment and redraws
 * the map. Region lists arrive through addCenters, which also rebuilds nearCenters. onMapReady is
 * the only drawing path: callers set mapMode, selectedTab, selectedCenter or markersPending before
 * calling getMapAsync, and those fields decide the camera target and which list becomes markers.
 */
package com.lanlatix.quatanggalaxy.presentation.support_service;

import android.Manifest;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.tabs.TabLayout;
import com.lanlatix.quatanggalaxy.GalaxyGiftApplication;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.data.comment2.CommentModel;
import com.lanlatix.quatanggalaxy.data.response.PagedResponse;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;
import com.lanlatix.quatanggalaxy.presentation.common.location.LocationCallback;
import com.lanlatix.quatanggalaxy.presentation.common.location.LocationHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Serves as the view for the presenter inherited from BaseServiceActivity, and as the listener for
 * search text, suggestion picks and map readiness.
 */
public class ServiceNetworkActivity extends BaseServiceActivity
    implements ServiceView,
        SearchView.OnQueryTextListener,
        SearchView.OnSuggestionListener,
        OnMapReadyCallback {

  private final String logTag = "  " + ServiceNetworkActivity.class.getSimpleName();
  /**
   * startTime is reset in onCreate and onStart, and usageTime is measured from it in onPause and
   * onStop for the usage tracking sent in onStop.
   */
  private long startTime;
  private long usageTime;
  TabLayout tabLayout;
  ViewPager viewPager;
  SimpleCursorAdapter suggestionAdapter;
  private Location userLocation;
  public boolean isRefreshing;
  private LocationHelper locationHelper;
  private SupportMapFragment mapFragment;
  private ArrayList<ServiceCenterModel> searchResults = new ArrayList<>();
  private ServiceCenterModel selectedCenter;
  /**
   * When true, the next onMapReady draws searchResults instead of the selected zone's list and
   * then clears the flag, so a search result view lasts for one redraw only.
   */
  private boolean markersPending = false;
  /**
   * Tab to select when location is unavailable, and the tab restored when the user declines the
   * settings prompt; tab selection updates it with the last region tab (1 to 3), never Near.
   */
  private int defaultTab = 1;

  /**
   * 1 centers the camera on the tab's zone or on the user at zoom 6; 3 centers on selectedCenter
   * at zoom 14; any other value leaves the camera at 0,0.
   */
  private int mapMode = 1;
  private final LatLng hanoiLatLng = new LatLng(21.0242459, 105.7899548);
  private final LatLng hueLatLng = new LatLng(17.4614649, 106.6226095);
  private final LatLng hoChiMinhLatLng = new LatLng(10.74075, 106.701558);

  /**
   * The list that onQueryTextSubmit searches; region tabs point it at the region list itself, not
   * a copy, so replacing a region list in addCenters needs this field to be reassigned as well.
   */
  ArrayList<ServiceCenterModel> currentCenters = new ArrayList<>();
  ArrayList<ServiceCenterModel> nearCenters = new ArrayList<>();
  ArrayList<ServiceCenterModel> northCenters = new ArrayList<>();
  ArrayList<ServiceCenterModel> centralCenters = new ArrayList<>();
  ArrayList<ServiceCenterModel> southCenters = new ArrayList<>();

  /**
   * Builds all four fragments in its constructor, each with the same user position and
   * connectivity flag, so a new adapter is needed whenever the location or network state changes.
   */
  public class SectionPagerAdapter extends FragmentPagerAdapter {
    ServiceNetWorkCenterFragment nearFragment;
    ServiceNetWorkCenterFragment northFragment;
    ServiceNetWorkCenterFragment centralFragment;
    ServiceNetWorkCenterFragment southFragment;

    public SectionPagerAdapter(FragmentManager fm, boolean hasNetwork) {
      super(fm);
      // Without a fix both coordinates are NaN, so fragments receive LatLng(NaN, NaN) and not a
      // null location.
      double lat = userLocation != null ? userLocation.getLatitude() : Double.NaN;
      double lng = userLocation != null ? userLocation.getLongitude() : Double.NaN;
      LatLng location = new LatLng(lat, lng);

      // Fragments are told there is internet only when the device reports a network and the caller
      // passed true; refreshPager passes false, so its fragments always get false.
      boolean hasInternet = AppUtils.isNetworkEnabled2(ServiceNetworkActivity.this) && hasNetwork;

      nearFragment = ServiceNetWorkCenterFragment.newInstance(0, location, hasInternet);
      northFragment = ServiceNetWorkCenterFragment.newInstance(1, location, hasInternet);
      centralFragment = ServiceNetWorkCenterFragment.newInstance(2, location, hasInternet);
      southFragment = ServiceNetWorkCenterFragment.newInstance(3, location, hasInternet);
    }

    @Override
    public int getCount() {
      return 4;
    }

    /**
     * Positions outside 0 to 3 fall back to the south fragment rather than returning null.
     */
    @Override
    public ServiceNetWorkCenterFragment getItem(int position) {

      switch (position) {
        case 0:
          return nearFragment;
        case 1:
          return northFragment;
        case 2:
          return centralFragment;
        case 3:
          return southFragment;
      }

      return southFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      ServiceNetWorkCenterFragment fragment =
          (ServiceNetWorkCenterFragment) super.instantiateItem(container, position);
      switch (position) {
        case 0:
          nearFragment = fragment;
          break;
        case 1:
          northFragment = fragment;
          break;
        case 2:
          centralFragment = fragment;
          break;
        case 3:
          southFragment = fragment;
          break;
      }
      return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      switch (position) {
        case 0:
          return getString(R.string.near);
        case 1:
          return getString(R.string.north);
        case 2:
          return getString(R.string.central);
        case 3:
          return getString(R.string.south);
      }

      return getString(R.string.south);
    }
  }

  TabLayout.OnTabSelectedListener tabSelectedListener;

  /**
   * The tab listener is removed before asking for a fix because both callbacks rebuild the pager
   * through setupViewPager, which adds a fresh listener; without this, selecting a tab during the
   * rebuild would run the old handler.
   */
  private void requestUserLocation() {

    if (tabSelectedListener != null) {
      tabLayout.removeOnTabSelectedListener(tabSelectedListener);
    }
    locationHelper.requestCurrentLocation(
        new LocationCallback() {
          @Override
          public void onLocationResult(Location location) {
            AppLogger.debug(
                logTag,
                "loadServiceCentersInUserZone "
                    + location.getLatitude()
                    + " "
                    + location.getLongitude());
            userLocation = location;

            // A fix resets the map to zone mode, so the next draw on the Near tab centers on the
            // new userLocation.
            mapMode = 1; // Mark default map from location
            setupViewPager();
          }

          @Override
          public void onLocationError(String error) {
            AppLogger.debugGalaxyGift("location error " + error);
            // On error userLocation keeps its previous value, possibly null, and the pager is
            // still built so the screen does not stay empty.
            setupViewPager();
          }
        },
        30000L);
  }

  /**
   * Zones 1 to 3 pick the matching region list; zone 0 and any other value use nearCenters. A null
   * list returns early, which leaves the previous suggestions in place.
   */
  private void setSuggestionByZone(int zone, String newText) {
    AppLogger.debugGalaxyGift("setSuggestionByZone: " + zone);
    ArrayList<ServiceCenterModel> zoneCenters;
    switch (zone) {
      case 1:
        if (northCenters == null) {
          return;
        }
        zoneCenters = northCenters;
        break;
      case 3:
        if (southCenters == null) {
          return;
        }
        zoneCenters = southCenters;
        break;
      case 2:
        if (centralCenters == null) {
          return;
        }
        zoneCenters = centralCenters;
        break;
      default:
        if (nearCenters == null) {
          return;
        }
        zoneCenters = nearCenters;
        break;
    }

    addSearchSuggestions(zoneCenters, newText);
  }

  private GoogleApiClient googleApiClient;

  /**
   * Each call disconnects any earlier client and builds a new one, then checks the device settings
   * against a low-power request. setAlwaysShow asks the system to offer the settings dialog, and
   * onActivityResult handles its answer under request code 100.
   */
  private void requestLocationSettings(Context activity) {
    if (googleApiClient != null) {
      googleApiClient.disconnect();
    }
    GoogleApiClient.Builder apiBuilder = new GoogleApiClient.Builder(activity);
    apiBuilder.addApi(LocationServices.API);
    googleApiClient = apiBuilder.build();
    googleApiClient.connect();

    LocationRequest mLocationRequest = LocationRequest.create();

    mLocationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
    mLocationRequest.setInterval(20000L);
    mLocationRequest.setFastestInterval(10000L);
    mLocationRequest.setExpirationDuration(20000L);

    LocationSettingsRequest.Builder settingsBuilder = new LocationSettingsRequest.Builder();
    settingsBuilder.addLocationRequest(mLocationRequest);
    settingsBuilder.setAlwaysShow(true);

    LocationServices.SettingsApi
        .checkLocationSettings(googleApiClient, settingsBuilder.build())
        .setResultCallback(
            new ResultCallback<LocationSettingsResult>() {

              @Override
              public void onResult(LocationSettingsResult locationSettingsResult) {
                Status status = locationSettingsResult.getStatus();

                switch (status.getStatusCode()) {
                  case LocationSettingsStatusCodes.SUCCESS:
                    break;
                  case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    // Location settings are not satisfied. But could be fixed by showing the
                    // user a dialog.
                    try {
                      // Show the dialog by calling startResolutionForResult(),
                      if (!isSettingsPrompted) {
                        isSettingsPrompted = true;
                        status.startResolutionForResult(ServiceNetworkActivity.this, 100);
                      }
                    } catch (IntentSender.SendIntentException e) {
                      e.printStackTrace();
                    }
                    break;
                }

                // Runs after every status code, including SUCCESS and a failed dialog launch, so
                // the loading dialog opened before this call is always closed.
                dismissLoadingDialog();
              }
            });
  }

  /**
   * Only records the center and mode; the camera moves to it at zoom 14 when onMapReady runs.
   */
  public void selectCenter(ServiceCenterModel selectedCenter) {
    this.selectedCenter = selectedCenter;
    mapMode = 3; // Mark display by marker
    mapFragment.getMapAsync(this);
  }

  /**
   * The pager work is posted to the main looper so it runs after the current message. In onCreate
   * this is what lets setupToolbarAndMap run before tabLayout and viewPager are looked up, because
   * the posted code reads them only later.
   */
  void setupViewPager() {
    if (tabSelectedListener != null) {
      tabLayout.removeOnTabSelectedListener(tabSelectedListener);
    }
    Handler h = new Handler(GalaxyGiftApplication.getAppContext().getMainLooper());
    h.post(
        new Runnable() {
          @Override
          public void run() {
            SectionPagerAdapter adapter =
                new SectionPagerAdapter(getSupportFragmentManager(), true);
            // With four pages, a limit of 3 keeps every fragment alive, so the stored fragment
            // fields stay valid whichever tab is shown.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setSaveFromParentEnabled(false);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
            // Start selecting a tab with user location

            if (!AppUtils.isAvailable(stopLocationUpdates())) {
              selectedTab = defaultTab;
            }
            // The custom listener is added only after this select, so the first selection moves
            // the pager but skips the loading and map logic below.
            tabLayout.getTabAt(selectedTab).select();

            tabSelectedListener =
                new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {

                  @Override
                  public void onTabReselected(TabLayout.Tab tab) {
                    super.onTabReselected(tab);
                  }

                  @Override
                  public void onTabUnselected(TabLayout.Tab tab) {
                    super.onTabUnselected(tab);
                  }

                  @Override
                  public void onTabSelected(TabLayout.Tab tab) {
                    super.onTabSelected(tab);
                    selectedTab = tab.getPosition();
                    AppLogger.debug(logTag, "selectedTab: " + selectedTab);

                    mapMode = 1; // Mark default map from location

                    // Example: choosing tab 2 gives zone 2, so defaultTab becomes 2 and central is
                    // used if location is later refused; choosing Near leaves defaultTab
                    // unchanged.
                    int zone = mapTabToZone(selectedTab);

                    if (zone != 0) {
                      defaultTab = zone;
                    }

                    switch (zone) {
                      case 1:
                        currentCenters = northCenters;
                        if (AppUtils.isAvailable(stopLocationUpdates())) {
                          // A negative distance on the first center means distances were computed
                          // without a fix, so a new fix is requested and the pager rebuilt; an
                          // empty list never triggers this.
                          if (currentCenters.size() > 0 && currentCenters.get(0).getDistance() < 0) {
                            showLoadingDialog();
                            requestUserLocation();
                          }
                        }
                        break;
                      case 3:
                        currentCenters = southCenters;
                        if (AppUtils.isAvailable(stopLocationUpdates())) {
                          if (currentCenters.size() > 0 && currentCenters.get(0).getDistance() < 0) {
                            showLoadingDialog();
                            requestUserLocation();
                          }
                        }
                        break;
                      case 2:
                        currentCenters = centralCenters;
                        if (AppUtils.isAvailable(stopLocationUpdates())) {
                          if (currentCenters.size() > 0 && currentCenters.get(0).getDistance() < 0) {
                            showLoadingDialog();
                            requestUserLocation();
                          }
                        }
                        break;
                      // On Near, unavailable location leads to the settings check instead of a
                      // fix. With a fix the tab shows nearCenters. Without one, currentCenters
                      // still holds the previous tab's list, and its first distance decides
                      // whether to request a fix.
                      case 0:
                        if (!AppUtils.isAvailable(stopLocationUpdates())) {
                          showLoadingDialog();
                          requestLocationSettings(stopLocationUpdates());
                        } else {
                          if (userLocation != null) {
                            currentCenters = nearCenters;
                          } else {
                            if (currentCenters.size() > 0 && currentCenters.get(0).getDistance() < 0) {
                              showLoadingDialog();
                              requestUserLocation();
                            }
                          }
                        }

                        break;
                    }

                    // The tab's fragment gets the new list, the map is redrawn for the zone, and
                    // suggestions are cleared, because an empty query adds no rows to the cursor.
                    SectionPagerAdapter adapter = (SectionPagerAdapter) viewPager.getAdapter();
                    adapter.getItem(mapTabToZone(selectedTab)).updateCenters(currentCenters);
                    mapFragment.getMapAsync(ServiceNetworkActivity.this);

                    setSuggestionByZone(mapTabToZone(selectedTab), "");
                  }
                };

            tabLayout.addOnTabSelectedListener(tabSelectedListener);
          }
        });
  }

  /**
   * True while the location settings dialog is showing; reset on any activity result.
   */
  boolean isSettingsPrompted = false;

  /**
   * Sets up the back arrow and title, then picks the start path: a location request when location
   * is available and the network is up, or the pager at once. Both paths end in setupViewPager.
   */
  public void setupToolbarAndMap() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(false);
      getSupportActionBar().setDisplayShowTitleEnabled(true);
      getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_gg_ic_back);
      getSupportActionBar().setTitle(serviceType);
    }

    mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
    locationHelper = new LocationHelper(this);

    if (AppUtils.isAvailable(stopLocationUpdates()) && AppUtils.isNetworkEnabled2(this)) {
      requestUserLocation();
    } else {
      setupViewPager();
    }
  }

  /**
   * Reruns the whole setup, including a new LocationHelper, but only when the network is up;
   * otherwise nothing happens.
   */
  public void onLocationEnabled() {
    if (AppUtils.isNetworkEnabled2(this)) {
      showLoadingDialog();
      setupToolbarAndMap();
    }
  }

  /**
   * Replacing the adapter rebuilds all four fragments with the no-internet flag, and the
   * previously shown page index is then restored.
   */
  public void refreshPager() {
    int currentItem = viewPager.getCurrentItem();
    SectionPagerAdapter adapter = new SectionPagerAdapter(getSupportFragmentManager(), false);
    viewPager.setAdapter(adapter);
    viewPager.setCurrentItem(currentItem);
  }

  /**
   * Rebuilt on every draw so the info window can map a tapped marker back to its center.
   */
  private HashMap<Marker, ServiceCenterModel> markerCenterMap = new HashMap<>();

  /**
   * Each call limits the camera to the vietNamBounds box, enables the my-location layer only if
   * fine or coarse permission is granted, then clears the map and redraws all markers, so repeated
   * calls do not stack markers.
   */
  @Override
  public void onMapReady(GoogleMap googleMap) {
    AppLogger.debug(logTag, "onMapReady " + "onMapReady");

    LatLngBounds vietNamBounds = new LatLngBounds(new LatLng(8.5, 102.0), new LatLng(23.5, 113.0));

    googleMap.setLatLngBoundsForCameraTarget(vietNamBounds);
    googleMap.setMinZoomPreference(5.8f);
    googleMap.getUiSettings().setMapToolbarEnabled(false);
    dismissLoadingDialog();

    if (ContextCompat.checkSelfPermission(ServiceNetworkActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED
        || ContextCompat.checkSelfPermission(ServiceNetworkActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
            == PackageManager.PERMISSION_GRANTED) {
      googleMap.setMyLocationEnabled(true);
    }

    double latitude = 00.0000;
    double longitude = 00.0000;
    float zoomSize = 6;

    switch (mapMode) {
      case 1:
        int zone = mapTabToZone(selectedTab);
        switch (zone) {
          // The Near tab uses the user's fix when there is one and falls back to the hanoiLatLng
          // point otherwise.
          case 0: // use user location instead
            if (userLocation != null) {
              latitude = userLocation.getLatitude();
              longitude = userLocation.getLongitude();
            } else {

              latitude = hanoiLatLng.latitude;
              longitude = hanoiLatLng.longitude;
            }
            break;
          case 1:
            latitude = hanoiLatLng.latitude;
            longitude = hanoiLatLng.longitude;
            break;
          case 2:
            latitude = hueLatLng.latitude;
            longitude = hueLatLng.longitude;
            break;

          case 3:
            latitude = hoChiMinhLatLng.latitude;
            longitude = hoChiMinhLatLng.longitude;
            break;
        }
        break;
      case 3:
        zoomSize = 14;
        latitude = selectedCenter.getLatitude();
        longitude = selectedCenter.getLongitude();
        break;
    }

    AppLogger.debug(logTag, "latitude = " + latitude + "   longitude = " + longitude);

    googleMap.clear();

    LatLng location = new LatLng(latitude, longitude);

    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, zoomSize));

    markerCenterMap.clear();

    // After a search only the matching centers are drawn, with the camera on the last match that
    // selectCenter set; the flag is then cleared so the next tab change draws the zone again.
    if (markersPending) {
      for (ServiceCenterModel center : searchResults) {
        LatLng position = new LatLng(center.getLatitude(), center.getLongitude());
        Marker marker = googleMap.addMarker(new MarkerOptions().position(position));
        markerCenterMap.put(marker, center);
      }
      markersPending = false;
    } else {
      ArrayList<ServiceCenterModel> zoneCenters;
      // Zone 0 draws nearCenters, zones 1 and 3 draw their regions, and any other zone, in
      // practice 2, draws centralCenters.
      if (mapTabToZone(selectedTab) == 0) {
        zoneCenters = nearCenters;
      } else {
        switch (mapTabToZone(selectedTab)) {
          case 3:
            zoneCenters = southCenters;
            break;
          case 1:
            zoneCenters = northCenters;
            break;
          default:
            zoneCenters = centralCenters;
            break;
        }
      }

      for (ServiceCenterModel center : zoneCenters) {
        LatLng position = new LatLng(center.getLatitude(), center.getLongitude());
        Marker marker = googleMap.addMarker(new MarkerOptions().position(position));
        markerCenterMap.put(marker, center);
      }
    }

    googleMap.setInfoWindowAdapter(
        new GoogleMap.InfoWindowAdapter() {

          @Override
          public View getInfoWindow(Marker marker) {

            // Returning null here makes the map keep its default window frame and fill it with
            // getInfoContents.
            return null;
          }

          @Override
          public View getInfoContents(Marker marker) {
            // The marker must be one added in this draw; markers from an earlier draw were cleared
            // from the map together.
            ServiceCenterModel serviceCenterModel = markerCenterMap.get(marker);
            View view = getLayoutInflater().inflate(R.layout.info_service_center, null);
            TextView addressTextView = (TextView) view.findViewById(R.id.tv_address);
            TextView phoneTextView = (TextView) view.findViewById(R.id.tv_phone_number);
            addressTextView.setText(serviceCenterModel.getAddress());
            phoneTextView.setText(serviceCenterModel.getPhoneNumber());
            return view;
          }
        });

    googleMap.setOnMyLocationButtonClickListener(
        new GoogleMap.OnMyLocationButtonClickListener() {

          @Override
          public boolean onMyLocationButtonClick() {
            // Switches to the Near tab; returning false lets the map also run its default move to
            // the user's position.
            viewPager.setCurrentItem(0);
            return false;
          }
        });
  }

  private SearchView searchView;

  @Override
  public void onDealsRefreshed(PagedResponse<CommentModel> pagedResponse) {}

  /**
   * lastRequestZone 1 to 3 replaces that region with a copy of centers, and any other value leaves
   * the regions unchanged. Near is rebuilt from all three regions either way, so a region that has
   * not loaded yet adds nothing.
   */
  public void addCenters(ArrayList<ServiceCenterModel> centers, int lastRequestZone) {
    switch (lastRequestZone) {
      case 3:
        southCenters = new ArrayList<>();
        southCenters.addAll(centers);
        break;
      case 2:
        centralCenters = new ArrayList<>();
        centralCenters.addAll(centers);
        break;
      case 1:
        northCenters = new ArrayList<>();
        northCenters.addAll(centers);
        break;
    }

    nearCenters = new ArrayList<>();

    nearCenters.addAll(northCenters);
    nearCenters.addAll(southCenters);
    nearCenters.addAll(centralCenters);

    // A search looks through the shown region's centers, or on Near through every zone's.
    int shownZone = mapTabToZone(selectedTab);
    currentCenters = shownZone == 1 ? northCenters : shownZone == 2 ? centralCenters
        : shownZone == 3 ? southCenters : new ArrayList<>(nearCenters);

    // Centers without a known distance come first, the rest by ascending distance
    Collections.sort(
        nearCenters,
        new Comparator<ServiceCenterModel>() {
          @Override
          public int compare(ServiceCenterModel tc1, ServiceCenterModel tc2) {
            // Unknown distances (negative) sort first and compare equal to each other. Example:
            // distances 3.0, -1, 1.2 sort to -1, 1.2, 3.0.
            if (tc1.getDistance() < 0) return tc2.getDistance() < 0 ? 0 : -1;

            if (tc2.getDistance() < 0) return 1;

            if (tc1.getDistance() < tc2.getDistance()) return -1;
            else if (tc1.getDistance() > tc2.getDistance()) return 1;
            else return 0;
          }
        });

    // Removing from the end keeps the first ten after sorting, so with 14 centers the four
    // farthest are dropped.
    while (nearCenters.size() > 10) {
      nearCenters.remove(nearCenters.size() - 1);
    }

    ((SectionPagerAdapter) viewPager.getAdapter()).getItem(0).updateCenters(nearCenters);
    // Redraws the map so the new lists show as markers on the selected tab.
    mapFragment.getMapAsync(this);
  }

  @Override
  public boolean onSuggestionSelect(int position) {
    AppLogger.debugGalaxyGift("onSuggestionSelect: " + position);
    Cursor cur = (Cursor) searchView.getSuggestionsAdapter().getItem(position);

    onQueryTextSubmit(cur.getString(1));

    AppLogger.debugGalaxyGift("onSuggestionSelect: " + cur.getString(1));
    return true;
  }

  @Override
  public boolean onQueryTextChange(String newText) {

    AppLogger.debugGalaxyGift("onQueryTextChange: " + newText);
    setSuggestionByZone(mapTabToZone(selectedTab), newText);

    return true;
  }

  @Override
  public boolean onSuggestionClick(int i) {
    AppLogger.debugGalaxyGift("onSuggestionClick: " + i);
    Cursor cur = (Cursor) searchView.getSuggestionsAdapter().getItem(i);
    AppLogger.debugGalaxyGift("onSuggestionClick: " + cur.getString(1));
    onQueryTextSubmit(cur.getString(1));
    return true;
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    AppLogger.debugGalaxyGift("submit query:" + query);
    searchResults.clear();
    if (currentCenters != null && currentCenters.size() > 0) {

      for (int i = 0; i < currentCenters.size(); i++) {
        String address = null;
        String number = null;
        ServiceCenterModel center = currentCenters.get(i);
        if (center != null) {
          address = center.getAddress();
          number = center.getPhoneNumber();
        }
        if ((!TextUtils.isEmpty(address) && address.toLowerCase().contains(query.toLowerCase()))
            || (!TextUtils.isEmpty(number) && number.toLowerCase().contains(query.toLowerCase()))) {
          searchResults.add(currentCenters.get(i));

          // Called for every match, so the last match becomes selectedCenter and mapMode is set to
          // 3 before the redraw below.
          selectCenter(currentCenters.get(i));
        }
      }
    }

    // Results replace the tab's fragment list and become the only markers; with no match, a notice
    // dialog appears and the map and list are left as they were.
    if (searchResults.size() > 0) {
      markersPending = true;
      mapFragment.getMapAsync(this);
      SectionPagerAdapter adapter = (SectionPagerAdapter) viewPager.getAdapter();
      adapter.getItem(mapTabToZone(selectedTab)).updateCenters(searchResults);
    } else {
      CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(this);
      dialogBuilder.setTitle(getString(R.string.notice));
      dialogBuilder.setMessage(R.string.no_result_found);
      dialogBuilder.setNegativeButton(R.string.close, null);
      dialogBuilder.create().show();
    }
    // Focus is cleared to close the keyboard, and the query text is set again without
    // resubmitting, so it stays in the box.
    searchView.clearFocus();
    searchView.setQuery(query, false);

    return true;
  }

  /**
   * Current pager tab, from 0 (Near) to 3 (south), saved across recreation under SELECTED_TAB.
   */
  int selectedTab = 0;

  /**
   * The prompt flag is cleared for every result. For request code 100, an available location
   * reloads through onComplete and a new fix; otherwise the pager returns to defaultTab. Then the
   * settings client is disconnected.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    isSettingsPrompted = false;

    if (requestCode == 100) {
      if (AppUtils.isAvailable(stopLocationUpdates())) {
        onComplete();
        requestUserLocation();
      } else {
        TabLayout.Tab tab = tabLayout.getTabAt(defaultTab);
        tab.select();
      }

      googleApiClient.disconnect();
    }
  }

  /**
   * Tabs 0 to 3 map to the same zone numbers, and any other value maps to 0 (Near).
   */
  private int mapTabToZone(int tab) {
    int zone = 0;

    switch (tab) {
      case 0:
        zone = 0;
        break;
      case 1:
        zone = 1;
        break;
      case 2:
        zone = 2;
        break;
      case 3:
        zone = 3;
        break;
    }

    return zone;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  /**
   * A restored tab also becomes defaultTab, so the pager reopens on it even when location is
   * unavailable.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (savedInstanceState != null) {
      selectedTab = savedInstanceState.getInt("SELECTED_TAB");
      defaultTab = selectedTab;
    } else {
      selectedTab = 0;
    }

    setContentView(R.layout.activity_service_center);
    serviceType = this.getString(R.string.service_center);
    startTime = System.currentTimeMillis();

    showLoadingDialog();
    // Runs before tabLayout and viewPager are looked up. This is safe only because their first use
    // inside setupViewPager is posted for later and tabSelectedListener is still null.
    setupToolbarAndMap();
    tabLayout = (TabLayout) findViewById(R.id.tab_layout);
    viewPager = (ViewPager) findViewById(R.id.view_pager);
  }

  /**
   * Sets up the search view: the text cursor drawable is replaced through reflection (failures are
   * only printed), and a suggestion adapter shows the SEARCHED_QUERY column in text1 with a null
   * cursor until the first keystroke.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu mMenu) {
    getMenuInflater().inflate(R.menu.service_network_searchmenu, mMenu);
    MenuItem searchItem = mMenu.findItem(R.id.action_search);
    SearchManager searchManager2 = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
    if (searchItem != null) {
        this.searchView = (SearchView) searchItem.getActionView();
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        this.searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        AutoCompleteTextView search_text
                =  this.searchView.findViewById(R.id.search_src_text);

        try {

            Field mCursorDrawableRes
                    = TextView.class.getDeclaredField("mCursorDrawableRes");

            mCursorDrawableRes.setAccessible(true);

            mCursorDrawableRes.set(search_text,R.drawable.cursor);


        } catch (Exception e) {
            e.printStackTrace();
        }

        String[] from = new String[]{"SEARCHED_QUERY"};
        int[] to = new int[]{android.R.id.text1};

        suggestionAdapter =
                new SimpleCursorAdapter(
                        this.getApplicationContext(),
                        R.layout.service_netword_search_suggetion_item,
                        null,
                        from,
                        to,
                        SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

      ((AutoCompleteTextView) searchView.findViewById(R.id.search_src_text)).setThreshold(1);

      this.searchView.setSuggestionsAdapter(suggestionAdapter);
        this.searchView.setOnSuggestionListener(this);
    }

    if (this.searchView != null) {

        this.searchView.setSearchableInfo(searchManager2.getSearchableInfo(getComponentName()));
        this.searchView.setOnQueryTextListener(this);

      this.searchView.setOnSearchClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              // Opening the search view hides every other menu item, leaving room for the search
              // field.
              setMenuItemsVisibility(mMenu, searchItem, false);

                    // Hide the search icon drawable of the expanded SearchView
                    try {

                        Field isIconified
                                = SearchView.class.getDeclaredField("I");

                        isIconified.setAccessible(true);

                        Drawable sea = (Drawable) isIconified.get(searchView);

                        sea.setBounds(0,0,0,0);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

            }

          });

    }

    return super.onCreateOptionsMenu(mMenu);
  }

  /**
   * Items are matched to the exception by reference, so only that exact MenuItem keeps its
   * visibility.
   */
  private void setMenuItemsVisibility(Menu menu, MenuItem exception, boolean visible) {
    for (int i = 0; i < menu.size(); i++) {
      MenuItem item = menu.getItem(i);
      if (item != exception) item.setVisible(visible);
    }
  }

  /**
   * Empty text gives an empty cursor, which clears the suggestions. Each matching center adds a
   * row with a running _id and its address, so centers that match only by phone still show their
   * address. changeCursor closes the cursor it replaces.
   */
  private void addSearchSuggestions(ArrayList<ServiceCenterModel> zoneCenters, String newText) {
    AppLogger.debugGalaxyGift("addSearchSuggestion with query: " + newText);

    MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "SEARCHED_QUERY"});
    int index = 0;
    for (ServiceCenterModel center : zoneCenters) {

      String address = null;
      String phoneNumber = null;
      if (center != null) {
        address = center.getAddress();
        phoneNumber = center.getPhoneNumber();
      }

      if (!TextUtils.isEmpty(newText)) {
        if ((!TextUtils.isEmpty(address) && address.toLowerCase().contains(newText.toLowerCase()))
            || (!TextUtils.isEmpty(phoneNumber)
                && phoneNumber.toLowerCase().contains(newText.toLowerCase()))) {
          cursor.addRow(new Object[] {index, center.getAddress()});
          index++;
        }
      }
    }
    AppLogger.debugGalaxyGift("Cursor size:" + cursor.getCount());

    suggestionAdapter.changeCursor(cursor);
    suggestionAdapter.notifyDataSetChanged();
  }

  @Override
  protected void onPause() {
    super.onPause();

    // startTime is set in onCreate and again in onStart, so this is time since the last start.
    usageTime = (System.currentTimeMillis() - startTime);
  }

  @Override
  protected void onStart() {
    super.onStart();
    startTime = System.currentTimeMillis();
  }

  @Override
  protected void onResume() {
    super.onResume();
    AppLogger.debug(logTag, "onResume");
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("SELECTED_TAB", selectedTab);
  }

  @Override
  protected void onStop() {
    super.onStop();

    // Measured again here because onStop follows onPause; the value sent covers the time from the
    // last onStart to this stop.
    usageTime = (System.currentTimeMillis() - startTime);
    AppLogger.debugGalaxyGift("Type = CUSTOMER_SERVICE, using time = " + usageTime);

    // Reports the measured time to the presenter under the numeric type 2.
    presenter.trackServiceUsingTime(2, usageTime);
  }
}
