/*
 * Shows a list of deals for the category type passed in the launching intent, with sort tabs,
 * category tabs, an area picker, pull-to-refresh, endless scrolling and an inserted ad. Tab taps,
 * paging and most refreshes go through loadDeals, which picks a loader by categoryType. Each
 * loader checks the network, then the server asynchronously, then optionally the device location,
 * before it calls a presenter. Results come back through onDealsLoaded, showDeals or
 * onSuggestionsLoaded, which fill the shared deals list and swap or update the adapter. Tab
 * handlers set pageNum, sortType, pageSize and dealSourceType before they call loadDeals, and the
 * loaders read those fields later, so the order of these steps matters.
 */
package com.lanlatix.quatanggalaxy.presentation.main.offer.deal;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.ads2.AdsPresenter;
import com.lanlatix.quatanggalaxy.ads2.AdsView;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.GiftLogger;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.common.ResultSink;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.ads.AdResponse;
import com.lanlatix.quatanggalaxy.ads.config.AdSlotConfig;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.data.model.EventDetail;
import com.lanlatix.quatanggalaxy.data.model.ItemPage;
import com.lanlatix.quatanggalaxy.event.model.AppConfig;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;
import com.lanlatix.quatanggalaxy.presentation.common.EndlessScrollListener;
import com.lanlatix.quatanggalaxy.presentation.common.UiUtils;
import com.lanlatix.quatanggalaxy.presentation.common.location.LocationCallback;
import com.lanlatix.quatanggalaxy.presentation.common.location.LocationHelper;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailActivity;
import com.lanlatix.quatanggalaxy.presentation.main.CompletionListener;
import com.lanlatix.quatanggalaxy.presentation.main.ItemClickListener;
import com.lanlatix.quatanggalaxy.presentation.main.MainPresenter;
import com.lanlatix.quatanggalaxy.presentation.main.MainView;
import com.lanlatix.quatanggalaxy.presentation.main.nearby.NearbyPresenter;
import com.lanlatix.quatanggalaxy.presentation.main.nearby.NearbyView;
import com.lanlatix.quatanggalaxy.presentation.search.SearchActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the view for several presenters. NearbyView receives nearby results, DealView receives
 * deal lists, MainView receives the device-info poster's callbacks and AdsView receives ads. It
 * also handles item clicks, refresh and completion.
 */
public class CategoryDealListActivity extends BaseActivity implements NearbyView, ItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, DealView, MainView<EventDetail>, CompletionListener, AdsView {
    /**
     * Holds the deals of all loaded pages. Page 0 replaces its contents and later pages append to
     * it. The nearby adapter and updateDeal work on this same list object.
     */
    private ArrayList<Deal> deals = new ArrayList<>();
    /**
     * Guards lastScrollTime inside onLoadMore.
     */
    final Object lock = new Object();
    /**
     * Current sort from the top tabs: 1 latest, 2 reduction, 3 nearest, 4 buy top. Category tabs
     * set it to 0. Only loadCategoryDeals forwards it; the other loaders pass their own fixed
     * sort.
     */
    int sortType = 1;
    /**
     * Zero-based page. loadMoreDeals increments it, tab selection and refresh reset it to 0, and
     * an empty nearby page steps it back.
     */
    int pageNum = 0;
    DealPresenter dealPresenter;
    /**
     * Deal type used by the -2 path. It is -2 for the All tab and otherwise the number of the
     * tapped category.
     */
    private int dealSourceType = -2;
    /**
     * For categoryType 9 this value picks the loader rather than a size. 100 routes loadDeals to
     * loadNearbyDeals, and any other value is passed to loadLocationDeals as the deal type.
     */
    private int pageSize = 9;
    private int categoryType;
    /**
     * Cleared when a later page comes back empty. loadMoreDeals stops requesting while it is
     * false, and loadDeals sets it back to true.
     */
    private boolean hasMore = true;
    private NearbyPresenter nearbyPresenter;
    private DealAdapter dealAdapter;
    private LinearLayout locationLayout;
    private NestedScrollView nestedScrollView;
    RecyclerView recyclerView;
    private TextView reductionTab;
    private TextView latestTab;
    Context context;
    boolean useLocation, locationStored;
    private CustomDialogBuilder loadingDialog2;
    private ImageView searchButton;
    private TextView nearestTab;
    private TextView buyTopTab;
    private LinearLayout contentLayout;
    private HorizontalScrollView horizontalScroll;
    private HorizontalScrollView horizontalScroll1;
    private TextView titleView;
    private ImageView backButton;
    private TextView allTab;
    private TextView countText;
    private LinearLayout noNetworkLayout;
    TextView locationText;
    private BroadcastReceiver dealReceiver;
    LocationHelper locationProvider;
    private long lastScrollTime = 0;
    private ImageView scrollToTopButton;
    private TextView fnbTab;
    private TextView fashionTab;
    private TextView beautyTab;
    private TextView entertainmentTab;
    private TextView otherTab;
    ProgressBar progressBar;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Uppercase province key set by CityNameTask. It stays null until a listed area is found and
     * is not reset when a later lookup fails.
     */
    String provinceNameEn = null;
    /**
     * When sortType is 1, this is the same list object as deals, not a copy. An ad inserted by
     * onAdsLoaded therefore also sits in deals.
     */
    private ArrayList<Deal> dealList;
    /**
     * In this class it is used only to post device info from onRefresh.
     */
    private MainPresenter dealRepository;
    /**
     * Position for the ad deal, taken from the order of an enabled position-2 ad slot. It keeps
     * its last value, 0 at first, when no slot setting is stored.
     */
    private int adIndex;
    private String cityName = "";
    /**
     * Fix stored by detectProvince and read by CityNameTask on its background thread.
     */
    private double latitude = 0;
    private double longitude = 0;

    /**
     * Must run after setContentView and before any listener or loader touches these fields.
     */
    private void bindViews() {
        nestedScrollView = findViewById(R.id.nestedScrollView);
        refreshLayout = findViewById(R.id.swipe_container);
        progressBar = findViewById(R.id.loadingCategory);
        contentLayout = findViewById(R.id.lnCategoryDealList);
        horizontalScroll = findViewById(R.id.horizontalScrollView);
        horizontalScroll1 = findViewById(R.id.horizontalScrollView1);
        latestTab = findViewById(R.id.tvLatest);
        reductionTab = findViewById(R.id.tvReduction);
        nearestTab = findViewById(R.id.tvNearest);
        buyTopTab = findViewById(R.id.tvBuyTop);
        titleView = findViewById(R.id.titleOfferCategory);
        locationLayout = findViewById(R.id.rlLocation);
        locationText = findViewById(R.id.tvLocation);
        allTab = findViewById(R.id.tvAllTab);
        // Default area label until CityNameTask finds a listed area.
        locationText.setText(R.string.all);
        countText = findViewById(R.id.tvCount);
        backButton = findViewById(R.id.imgBack);
        recyclerView = findViewById(R.id.rv_deals);
        searchButton = findViewById(R.id.imgSearch);

        scrollToTopButton = findViewById(R.id.scrollToTopButton);
        fnbTab = findViewById(R.id.tvFNB);
        fashionTab = findViewById(R.id.tvFashion);
        beautyTab = findViewById(R.id.tvBeauty);
        entertainmentTab = findViewById(R.id.tvEntertainment);
        otherTab = findViewById(R.id.tvOther);
    }

    /**
     * Clearing the reference lets the guard in showConnectionErrorDialog allow a later dialog.
     */
    private void dismissLoadingDialog2() {
        if (loadingDialog2 != null) {
            loadingDialog2.dismiss();
            loadingDialog2 = null;
        }
    }

    /**
     * Called from the throttled scroll listener. It shows a loading row, then either requests
     * pageNum + 1 or removes the row again when hasMore is false.
     */
    private void loadMoreDeals() {
        AppLogger.debugGalaxyGift("loadMoreDeal");
        dealAdapter.addLoadingItem();
        // Being offline only adds the dialog; the request below is still made.
        if (!AppUtils.isNetworkConnected(this)) {
            showConnectionErrorDialog();
        }
        if (hasMore) {
            // Incremented before the request; showDeals steps it back if the page comes back
            // empty.
            pageNum++;
            AppLogger.debugGalaxyGift("Kai Load more deals with page: " + pageNum);
            loadDeals(pageNum, sortType, provinceNameEn);
        } else {
            dealAdapter.removeLoadingItem();
        }
    }

    /**
     * Nearby loader for categoryType 9. Offline or an unreachable server shows the empty state.
     * With GPS off it asks the nearby presenter without coordinates. With GPS on it waits for a
     * fix, and on a location error it falls back to no coordinates and shows the location dialog.
     */
    private void loadNearbyDeals() {
        AppLogger.debug("NearbyActivity", "Load nearby deals...");
        // Only the GPS provider is checked here. The other loaders use Utility.isLocationEnabled
        // instead.
        boolean gpsEnabled = ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!AppUtils.isNetworkConnected(CategoryDealListActivity.this)) {
            AppLogger.debug("NearbyActivity", "network errors");
            showEmptyState();
        } else {
            Utility.checkServerConnectionAsync(new ResultSink() {
                @Override
                public <M> void accept(M value) {
                    // A true result lets the load go ahead; false shows the empty state.
                    if ((boolean) value) {
                        if (!gpsEnabled) {
                            AppLogger.debug("NearbyActivity", "permission denied");
                            refreshLayout.setRefreshing(false);
                            // Created lazily here as well as in onCreate, so each callback path
                            // has a presenter.
                            if (nearbyPresenter == null) {
                                nearbyPresenter = new NearbyPresenter(getApplicationContext(), CategoryDealListActivity.this);
                            }
                            nearbyPresenter.loadNearbyDeals(null, null, pageNum, false);
                        } else {
                            // The stored flag is read before it is overwritten with true. So
                            // useLocation is true only when the flag was false, for example after
                            // a loader found location off and stored false.
                            locationStored = PrefsStore.getBooleanPref(context, "status_location",
                                    "status_location_value");
                            useLocation = !locationStored;
                            PrefsStore.putBooleanPref(context, "status_location",
                                    "status_location_value", true);
                            LocationHelper locationHelper = new LocationHelper(CategoryDealListActivity.this);
                            locationHelper.requestCurrentLocation(new LocationCallback() {
                                @Override
                                public void onLocationResult(Location location) {
                                    AppLogger.debug("NearbyActivity", "location " + location.getLatitude() + " " + location.getLongitude());
                                    if (nearbyPresenter == null)
                                        nearbyPresenter = new NearbyPresenter(getApplicationContext(), CategoryDealListActivity.this);
                                    nearbyPresenter.loadNearbyDeals(location.getLatitude(), location.getLongitude(), pageNum, useLocation);
                                }

                                @Override
                                public void onLocationError(String error) {
                                    AppLogger.debug("NearbyActivity", "location error " + error);
                                    // Wrapped so the spinner, presenter call and dialog run on the
                                    // UI thread.
                                    CategoryDealListActivity.this.runOnUiThread(() -> {
                                        refreshLayout.setRefreshing(false);
                                        if (nearbyPresenter == null)
                                            nearbyPresenter = new NearbyPresenter(getApplicationContext(), CategoryDealListActivity.this);
                                        nearbyPresenter.loadNearbyDeals(null, null, pageNum, false);
                                        showLocationDialog();
                                    });
                                }
                            }, 10000L);
                        }
                    } else {
                        showEmptyState();
                    }
                }
            });
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Ignore closes the screen; Settings
     * opens location settings with request code 2, which onActivityResult handles. It is skipped
     * while the activity is finishing.
     */
    private void showLocationDialog() {
        if (!CategoryDealListActivity.this.isFinishing()) {
            CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(CategoryDealListActivity.this);
            customDialogBuilder.setMessage(R.string.ask_location_turn_on);
            customDialogBuilder.setTitle(R.string.location_not_found);
            customDialogBuilder.setNegativeButton(R.string.ignore, v -> finish());
            customDialogBuilder.setPositiveButton(R.string.settings, v -> {
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 2);
            });
            Dialog dialog = customDialogBuilder.create();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            AppLogger.debug("NearbyActivity", "NearbyActivity is finishing");
        }
    }

    /**
     * Used for offline or unreachable cases. It replaces the adapter with an empty one, hides the
     * list, zeroes the count and stops both spinners.
     */
    final void showEmptyState() {
        //Show empty state
        showConnectionErrorDialog();
        dealAdapter = new DealAdapter(context, new ArrayList<Deal>(), CategoryDealListActivity.this);
        makeInvisible(recyclerView);
        recyclerView.setAdapter(dealAdapter);
        countText.setText("0");
        progressBar.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
    }

    /**
     * Runs on the CityNameTask background thread, because a Geocoder lookup blocks, and writes the
     * cityName field as a side effect. An IOException or no match keeps the previous field value.
     */
    private String getCityName(double latitude, double longitude) {
        Geocoder gcd = new Geocoder(this, Locale.getDefault());
        List<Address> addresses = null;
        try {
            addresses = gcd.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (addresses != null && !addresses.isEmpty()) {
            cityName = addresses.get(0).getAdminArea();
        }
        // A null admin area becomes an empty string, so the caller's String switch never receives
        // null.
        if (cityName == null) {
            cityName = "";
        }
        AppLogger.debug("NearbyActivity", "onCreate city name: " + cityName);
        return cityName;
    }

    /**
     * Dispatches by categoryType. 9 loads nearby or location deals depending on pageSize, -2 loads
     * by dealSourceType and province, and 10 loads recommended deals. 2/4/5/6/7 load the category
     * list with page and sort, and 11 shows the intent's page with paging off. Other values, such
     * as the default 0, load nothing here.
     */
    void loadDeals(int page, int sort, String provinceNameEn) {
        // Reset first so a new tab or refresh can page again; type 11 clears it again below.
        hasMore = true;
        if (categoryType == 9) {
            if (pageSize == 100) {
                loadNearbyDeals();
            } else
                loadLocationDeals(pageSize);
        }
        if (categoryType == -2) {
            loadDealsByLocation(dealSourceType, provinceNameEn);
        }
        if (categoryType == 10) {
            loadRecommendedDeals();
        }
        // Here the category number itself is the deal type, and the current page and sort are
        // forwarded.
        if (categoryType == 5 || categoryType == 7 || categoryType == 2 || categoryType == 4 || categoryType == 6) {
            loadCategoryDeals(page, categoryType, sort, provinceNameEn);
        }
        if (categoryType == 11) {
            hasMore = false;
            showIntentDeals();
        }
    }

    /**
     * Used for categoryType -2. The remaining checks happen in NearbyLoadCallback, which reads
     * pageNum only when the server check returns.
     */
    private void loadDealsByLocation(int dealType, String provinceName) {
        if (AppUtils.isNetworkConnected(this)) {
            Utility.checkServerConnectionAsync(new NearbyLoadCallback(this, dealType, provinceName));
        } else {
            showEmptyState();
        }
    }

    /**
     * Greys the four sort tabs and highlights the chosen one. Callers set sortType right after
     * this. pageNum is reset so the new sort starts from page 0.
     */
    private void selectTopTab(TextView textView) {
        buyTopTab.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        nearestTab.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        latestTab.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        reductionTab.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        textView.setTextColor(getResources().getColor(R.color.color252525));
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        pageNum = 0;
    }

    /**
     * Also sets sortType to 0. Afterwards onDealsLoaded neither enables hot mode nor requests ads
     * until a Latest tap sets it back to 1.
     */
    private void selectCategoryTab(TextView textView) {
        fnbTab.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        allTab.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        fashionTab.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        beautyTab.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        entertainmentTab.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        otherTab.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        textView.setTextColor(getResources().getColor(R.color.color252525));
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        sortType = 0;
        pageNum = 0;
    }

    /**
     * categoryType 9 loader for a pageSize other than 100. dealType is that pageSize, for example
     * 7 after the fashion tab. Sort is fixed at 3, and coordinates are sent only when location is
     * on and a fix arrives.
     */
    private void loadLocationDeals(final int dealType) {
        if (!AppUtils.isNetworkConnected(CategoryDealListActivity.this)) {
            showEmptyState();
            return;
        }

        Utility.checkServerConnectionAsync(new ResultSink() {
            @Override
            public <M> void accept(M value) {
                if ((boolean) value) {
                    if (Utility.isLocationEnabled(context)) {
                        locationStored = PrefsStore.getBooleanPref(context, "status_location",
                                "status_location_value");
                        // Same first-fix flag logic as in loadNearbyDeals.
                        if (!locationStored) {
                            useLocation = true;
                        } else useLocation = false;
                        PrefsStore.putBooleanPref(context, "status_location",
                                "status_location_value", true);

                        locationProvider.requestCurrentLocation(new LocationCallback() {
                            @Override
                            public void onLocationResult(Location location) {
                                dealPresenter.loadDealList(pageNum, dealType, true, 3, null,
                                        location.getLatitude(), location.getLongitude(), useLocation);
                            }

                            @Override
                            public void onLocationError(String error) {
                                dealPresenter.loadDealList(pageNum, dealType, true, 3, null,
                                        null, null, false);
                            }

                        }, 30000L);
                        // The return skips the request below, which is meant only for the
                        // location-off case.
                        return;
                    }
                    // Stores false so the next loader that finds location on reports useLocation
                    // as true.
                    PrefsStore.putBooleanPref(context, "status_location",
                            "status_location_value", false);
                    dealPresenter.loadDealList(pageNum, dealType, true, 3, null,
                            null, null, false);
                } else showEmptyState();
            }
        });
    }

    /**
     * Sets the title for the listed category types; other types keep the layout's title. It
     * highlights Latest and loads page 0 with sort 1. It is reached from detectProvince or
     * CityNameTask once the area is known or given up.
     */
    private void setCategoryTitle(String provinceNameEn) {

        switch (categoryType) {
            case -2:
                titleView.setText(R.string.big_sale);
                break;

            case 2:
                titleView.setText(R.string.category_beauty);
                break;

            case 4:
                titleView.setText(R.string.category_entertainment);
                break;

            case 5:
                titleView.setText(R.string.f_and_b);
                break;

            case 6:
                titleView.setText(R.string.other);
                break;

            case 7:
                titleView.setText(R.string.category_fashion);
                break;
        }
        latestTab.setTextColor(getResources().getColor(R.color.color252525));
        horizontalScroll.setVisibility(View.VISIBLE);
        // sortType is not changed here, so it keeps its current value even though sort 1 is
        // requested.
        loadCategoryDeals(0, categoryType, 1, provinceNameEn);
    }

    @Override
    public void showConnectionErrorDialog() {
        // Only one connection dialog shows at a time.
        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            GiftLogger.logDebugWithValue("NearbyActivity", "customDialogBuilder is showing");
            return;
        }
        // The dialog shows only while the inherited isRunning flag is true. Close reveals
        // noNetworkLayout, whose click starts a refresh.
        if (isRunning) {
            CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(context);
            customDialogBuilder.setTitle(R.string.notice);
            customDialogBuilder.setMessage(R.string.connection_error_for_getting_deal);
            customDialogBuilder.setPositiveButton(R.string.close, v -> showView(noNetworkLayout));
            // The builder itself is kept, so isShowing and dismiss are called through it.
            loadingDialog2 = customDialogBuilder;
            loadingDialog2.create().show();
        }
    }

    /**
     * Initial load for category screens. When GPS and network are on, it gets a fix, geocodes it
     * in CityNameTask and then loads with the found province. Otherwise it loads with no province.
     * On a location error it loads with no province and shows the location dialog.
     */
    public void detectProvince() {
        if (((LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)
                && AppUtils.isNetworkConnected(this)) {
            new LocationHelper(this).requestCurrentLocation(new LocationCallback() {
                @Override
                public void onLocationResult(Location location) {
                    AppLogger.debug("NearbyActivity", "location " + location.getLatitude() + " " + location.getLongitude());
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    new CityNameTask().execute();
                }

                @Override
                public void onLocationError(String error) {
                    AppLogger.debug("NearbyActivity", "location error " + error);
                    runOnUiThread(() -> {
                        locationText.setText(R.string.all);
                        setCategoryTitle(null);
                        showLocationDialog();
                    });
                }
            }, 10000L);
        } else {
            setCategoryTitle(null);
        }
    }

    /**
     * Recommended loader for categoryType 10. Coordinates are sent only when location is on and a
     * fix arrives. No page number is passed to loadRecommend.
     */
    public void loadRecommendedDeals() {
        if (!AppUtils.isNetworkConnected(this)) {
            showEmptyState();
            return;
        }

        Utility.checkServerConnectionAsync(new ResultSink() {
            @Override
            public <M> void accept(M value) {
                if ((boolean) value) {
                    if (Utility.isLocationEnabled(context)) {
                        locationStored = PrefsStore.getBooleanPref(context, "status_location",
                                "status_location_value");
                        // True only when the stored flag was false; the flag is then set to true.
                        useLocation = !locationStored;
                        PrefsStore.putBooleanPref(context, "status_location",
                                "status_location_value", true);
                        locationProvider.requestCurrentLocation(new LocationCallback() {
                            @Override
                            public void onLocationResult(Location location) {
                                dealPresenter.loadRecommend(true, 1, location.getLatitude(),
                                        location.getLongitude(), useLocation);
                            }

                            @Override
                            public void onLocationError(String error) {
                                dealPresenter.loadRecommend(true, 1, null, null, false);
                            }
                        }, 30000L);
                    } else {
                        PrefsStore.putBooleanPref(context, "status_location",
                                "status_location_value", false);
                        dealPresenter.loadRecommend(true, 1, null, null, false);
                    }
                } else showEmptyState();
            }
        });
    }

    /**
     * Shows the ItemPage passed as "extra_deal". A missing extra gives null, which
     * onSuggestionsLoaded shows as an empty list with count 0.
     */
    public void showIntentDeals() {
        // The cast expects a serialized ItemPage under that key.
        onSuggestionsLoaded((ItemPage) getIntent().getSerializableExtra("extra_deal"));
    }

    /**
     * Category list loader. For categoryType -2, which setCategoryTitle can pass, it instead
     * resets the category tabs to All and goes through loadDealsByLocation with dealSourceType.
     */
    public void loadCategoryDeals(int page, int dealType, int sort, String provinceName) {
        if (!AppUtils.isNetworkConnected(this)) {
            showEmptyState();
            return;
        }

        Utility.checkServerConnectionAsync(new ResultSink() {
            @Override
            public <M> void accept(M value) {
                if ((boolean) value) {
                    if (categoryType != -2) {
                        dealPresenter.loadDealList(page, dealType, true, sort, provinceName, null, null, false);
                    } else {
                        allTab.setTextColor(getResources().getColor(R.color.color252525));
                        fnbTab.setTextColor(getResources().getColor(R.color.color_a0a0a0));
                        fashionTab.setTextColor(getResources().getColor(R.color.color_a0a0a0));
                        beautyTab.setTextColor(getResources().getColor(R.color.color_a0a0a0));
                        entertainmentTab.setTextColor(getResources().getColor(R.color.color_a0a0a0));
                        otherTab.setTextColor(getResources().getColor(R.color.color_a0a0a0));
                        loadDealsByLocation(dealSourceType, provinceName);
                    }
                } else showEmptyState();
            }
        });
    }

    /**
     * Turns the ad into a Deal carrying the ad content in originalId and the click URL in brand,
     * inserts it into dealList and rebuilds the adapter. Ads are requested only from
     * onDealsLoaded, after dealList has been assigned there, so it is set by the time a response
     * arrives.
     */
    @Override
    public void onAdsLoaded(AdResponse adResponse) {
        AppLogger.debugGalaxyGift("Ads on Category : renderAds ads : " + adResponse);
        if (adResponse != null && !TextUtils.isEmpty(adResponse.getContent())) {
            String content = adResponse.getContent();
            AppLogger.debugGalaxyGift("Ads on Category : content is " + content);
            Deal adDeal = new Deal();
            adDeal.setOriginalId(content);
            adDeal.setBrand(adResponse.getClickUrl());
            // Clamped to the list end: adIndex 5 with 3 deals inserts at index 3, the end.
            dealList.add(Math.min(adIndex, dealList.size()), adDeal);
            // The hot flag of the old adapter is carried over to the new one.
            boolean adsEnabled = dealAdapter.isHotEnabled();
            dealAdapter = new DealAdapter(context, dealList, this);
            dealAdapter.setHotEnabled(adsEnabled);
            recyclerView.setAdapter(dealAdapter);
        }
    }

    @Override
    public void onItemClick(Deal deal, int dealType, int position) {
        // Opens the detail screen with the deal id, first tag as cover image, provider data, the
        // click's deal type and the source categoryType.
        Intent intent = new Intent(CategoryDealListActivity.this, DealDetailActivity.class);
        intent.putExtra("extra_title", UiUtils.getScreenType(this, deal));
        intent.putExtra("extra_deal_id", deal.getDealId());
        ArrayList<String> coverImages = deal.getTags();
        // The cover extra is added only when the deal has at least one tag.
        if (coverImages != null && coverImages.size() > 0) {
            intent.putExtra("deal_cover_img", deal.getTags().get(0));
        }
        intent.putExtra("deal_avatar_img", deal.getProviderImageLink());
        intent.putExtra("provider_name", deal.getProviderName());
        intent.putExtra("deal_type", dealType);
        intent.putExtra("category_deal_type", categoryType);

        // tracking info: "<source id>,<position>"
        String prefix;
        switch (categoryType) {
            case -2:
                prefix = "3,";
                break;
            case 2:
                prefix = "16,";
                break;
            case 4:
                prefix = "14,";
                break;
            case 5:
                prefix = "15,";
                break;
            case 6:
                prefix = "17,";
                break;
            case 7:
                prefix = "13,";
                break;
            case 9:
                prefix = "4,";
                break;
            case 10:
                prefix = "51,";
                break;
            case 11:
                prefix = "52,";
                break;
            default:
                prefix = null;
                break;
        }
        // For example, categoryType 7 at position 4 gives "13,4"; an unlisted type such as 0 sends
        // a null info extra.
        String info = prefix != null ? prefix + position : null;
        intent.putExtra("info", info);
        AppUtils.startActivitySafely(this, intent);
    }

    /**
     * Shows a single page without paging. The items are not merged into deals, so updateDeal and
     * paging do not see them.
     */
    @Override
    public void onSuggestionsLoaded(ItemPage page) {
        ArrayList<Deal> list = new ArrayList<>();
        // A null page shows count 0 and an empty adapter.
        if (page != null) {
            list.addAll(page.getItems());
            countText.setText(String.valueOf(page.getTotalCount()));
        } else {
            countText.setText("0");
        }
        dealAdapter = new DealAdapter(context, new ArrayList<Deal>(), this);
        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        // Display mode 6 is set only on a non-empty list; an empty list keeps the adapter's
        // default mode.
        if (list.size() > 0) {
            dealAdapter = new DealAdapter(context, list, this);
            dealAdapter.setDisplayMode(6);
        }
        recyclerView.setAdapter(dealAdapter);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Nearby results. Unlike onDealsLoaded, this keeps the existing dealAdapter and updates it in
     * place.
     */
    @Override
    public void showDeals(ItemPage page, int pageIndex) {
        ArrayList<Deal> list = new ArrayList<>();
        if (page != null) {
            list.addAll(page.getItems());
            countText.setText(String.valueOf(page.getTotalCount()));
        } else {
            countText.setText("0");
        }
        AppLogger.debug("NearbyActivity", "received Nearby deals respond");
        refreshLayout.setRefreshing(false);
        // An empty page steps pageNum back by one, so page 3 returns to 2. The early return
        // happens only on page 0 while the activity is finishing.
        if (list.size() == 0) {
            AppLogger.debug("NearbyActivity", "mPageNum:" + pageNum);
            if (pageNum == 0 && isFinishing()) {
                return;
            }
            pageNum--;
        }
        // Page 0 replaces the contents of deals and hands the list to replaceDeals. Later pages
        // remove the loading row, then either append and setDeals or clear hasMore when empty. A
        // negative pageIndex updates neither.
        if (pageIndex == 0) {
            deals.clear();
            deals.addAll(list);
            dealAdapter.replaceDeals(deals);
        } else if (pageIndex >= 1) {
            dealAdapter.removeLoadingItem();
            if (list.isEmpty()) {
                hasMore = false;
            } else {
                hasMore = true;
                deals.addAll(list);
                dealAdapter.setDeals(deals);
            }
        }
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        horizontalScroll1.setVisibility(View.VISIBLE);
        dealAdapter.setDisplayMode(1);
    }

    /**
     * Result path for dealPresenter loads. It rebuilds the adapter around the shared deals list on
     * every call and applies display modes for each type. For the first Latest page of a category
     * other than -2, it requests an ad.
     */
    @Override
    public void onDealsLoaded(ItemPage page, int pageIndex, int dealType) {
        AppLogger.debugGalaxyGift("CategoryDealListActivity: mProvinceNameEn = " + provinceNameEn);
        ArrayList<Deal> list = new ArrayList<>();
        if (page != null) {
            list.addAll(page.getItems());
            countText.setText(String.valueOf(page.getTotalCount()));
        } else {
            countText.setText("0");
        }
        dealAdapter = new DealAdapter(context, new ArrayList<Deal>(), this);
        // Page 0 replaces the list. An empty later page clears hasMore so scrolling stops
        // requesting.
        if (pageIndex == 0) {
            deals.clear();
            deals.addAll(list);
        } else if (pageIndex >= 1) {
            dealAdapter.removeLoadingItem();
            if (list.isEmpty()) {
                hasMore = false;
            } else {
                hasMore = true;
                deals.addAll(list);
            }
        }
        dealAdapter = new DealAdapter(context, deals, this);
        // Hot mode and dealList are set only for Latest. With other sorts, dealList keeps whatever
        // an earlier Latest load stored.
        if (sortType == 1) {
            dealAdapter.setHotEnabled(true);
            // Kept so onAdsLoaded can insert into the list the adapter shows.
            dealList = deals;
        }
        recyclerView.setVisibility(View.VISIBLE);
        // This runs after the hot setting above, so -2 always ends with hot mode off.
        if (categoryType == -2) {
            dealAdapter.setDisplayMode(5);
            dealAdapter.setHotEnabled(false);
        }
        if (categoryType == 9) {
            dealAdapter.setDisplayMode(1);
        }
        recyclerView.setAdapter(dealAdapter);
        progressBar.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        contentLayout.setVisibility(View.VISIBLE);
        // The area picker shows for every type except 9. Type -2 swaps the sort tab row for the
        // category tab row.
        if (categoryType != 9) {
            locationLayout.setVisibility(View.VISIBLE);
            if (categoryType == -2) {
                horizontalScroll1.setVisibility(View.VISIBLE);
                horizontalScroll.setVisibility(View.GONE);
            }
        } else {
            horizontalScroll1.setVisibility(View.VISIBLE);
        }
        // Ads are requested only for Latest on non -2 categories, on the first page, after the
        // list is attached.
        if (sortType == 1 && categoryType != -2 && pageIndex == 0) {
            AdsPresenter adsPresenter = new AdsPresenter(this, this);
            Gson gson = new Gson();
            // The model list is a JSON string array in prefs. If it is missing or empty, no device
            // is excluded from ads.
            String modelListJson = PrefsStore.getStringPref(context, "galaxy_gift_prefs", "model_list_pref_key");
            String[] models = null;
            if (!TextUtils.isEmpty(modelListJson)) {
                models = gson.fromJson(modelListJson, String[].class);
            }
            String deviceModel = Utility.getDeviceModel();
            // ads are skipped on the models listed in the preferences
            if (models == null || models.length == 0 || !Utility.contains(models, deviceModel)) {
                // Without a stored slot setting, the ad is requested at the current adIndex. With
                // a setting, each enabled position-2 slot sets adIndex and sends its own request,
                // so adIndex holds the last matching slot's order once the loop ends.
                String adSetting = PrefsStore.getStringPref(context, "galaxy_gift_prefs", "KEY_AD_SETTING_MODE");
                if (TextUtils.isEmpty(adSetting)) {
                    // A temporary WebView is built only to read the default user agent string and
                    // is destroyed right away.
                    WebView webView = new WebView(this);
                    String userAgent = webView.getSettings().getUserAgentString();
                    webView.destroy();
                    AppLogger.debug("OffersFragment", "Ads on Category without server request: Ads : load ads, ua = " + userAgent + ", sid = 32");
                    adsPresenter.loadAds(userAgent, "2", PrefsStore.loadUserData(this, "cache_user_profile"));
                } else {
                    AdSlotConfig[] slotConfigs = gson.fromJson(adSetting, AdSlotConfig[].class);
                    for (AdSlotConfig slotConfig : slotConfigs) {
                        if (slotConfig.getPosition() == 2 && slotConfig.isEnabled()) {
                            adIndex = slotConfig.getOrder();
                            WebView webView = new WebView(this);
                            String userAgent = webView.getSettings().getUserAgentString();
                            webView.destroy();
                            AppLogger.debug("OffersFragment", "Ads on Category: Ads : load ads, ua = " + userAgent + ", sid = 32");
                            adsPresenter.loadAds(userAgent, "2", PrefsStore.loadUserData(this, "cache_user_profile"));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onVersionLoaded(AppConfig response) {
    }

    @Override
    public void onBannersLoaded(ArrayList<EventDetail> events) {
    }

    /**
     * Any load failure shows an empty list with count 0; deals, pageNum and hasMore are left as
     * they were.
     */
    @Override
    public void onError2(Throwable throwable) {
        dealAdapter = new DealAdapter(context, new ArrayList<Deal>(), this);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(dealAdapter);
        countText.setText("0");
        progressBar.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
    }

    /**
     * Applies a detail-screen update to the matching deal in deals. All four extras must be
     * present, because the -1 defaults fail the checks. The id match ignores case, and only the
     * first match is changed.
     */
    public void updateDeal(Intent intent) {
        if (intent != null && deals != null) {
            String dealId = intent.getStringExtra("com.lanlatix.quatanggalaxy.presentation.main.offer.deal.DealFragments.dealextraid");
            int commentCount = intent.getIntExtra("com.lanlatix.quatanggalaxy.presentation.main.offer.deal.DealFragments.dealextranumberofcomment", -1);
            int likeCount = intent.getIntExtra("com.lanlatix.quatanggalaxy.presentation.main.offer.deal.DealFragments.dealnumberoflike", -1);
            double rate = intent.getDoubleExtra("com.lanlatix.quatanggalaxy.presentation.main.offer.deal.DealFragments.dealextrarate", -1.0);
            if (!TextUtils.isEmpty(dealId) && commentCount >= 0 && likeCount >= 0 && !(rate < 0.0)) {
                for (Deal deal : deals) {
                    if (dealId.equalsIgnoreCase(deal.getDealId())) {
                        deal.setNumberOfComments(commentCount);
                        deal.setNumberOfLikes(likeCount);
                        deal.setRawRating(rate);
                        break;
                    }
                }
                AppLogger.debugGalaxyGift("Update deal: id = " + dealId + " - comments = " + commentCount
                        + " - likes = " + likeCount + " - rate = " + rate);
                // The adapter refresh is posted to the UI thread, since the receiver path calls
                // this too.
                runOnUiThread(() -> dealAdapter.replaceDeals(deals));
            }
        }
    }

    /**
     * Handles pull-to-refresh and retry from noNetworkLayout, restarting at page 0. Offline, it
     * shows the dialog and an empty list.
     */
    @Override
    public void onRefresh() {
        hideView(noNetworkLayout);
        makeInvisible(recyclerView);
        if (AppUtils.isNetworkConnected(this)) {
            pageNum = 0;
            // With location on, a fix only posts device info through dealRepository and does not
            // itself call loadDeals. A location error, or location off, loads directly.
            if (Utility.isLocationEnabled(context)) {
                locationProvider.requestCurrentLocation(new LocationCallback() {
                    @Override
                    public void onLocationResult(Location location) {
                        String token = FirebaseInstanceId.getInstance().getToken();
                        dealRepository.postDeviceInfo(Utility.getDeviceImei(context),
                                String.valueOf(AppUtils.getVersionCode(context)),
                                token, location.getLongitude(), location.getLatitude(), true);
                    }

                    @Override
                    public void onLocationError(String error) {
                        loadDeals(pageNum, sortType, provinceNameEn);
                    }
                }, 30000L);
            } else {
                loadDeals(pageNum, sortType, provinceNameEn);
            }
        } else {
            showConnectionErrorDialog();
            // Empty adapter and count 0 so stale deals do not stay visible while offline.
            runOnUiThread(() -> {
                dealAdapter = new DealAdapter(context, new ArrayList<Deal>(), this);
                recyclerView.setAdapter(dealAdapter);
                countText.setText("0");
                refreshLayout.setRefreshing(false);
            });
        }
    }

    @Override
    public void onComplete() {
        // Reloads with the current page, sort and province.
        loadDeals(pageNum, sortType, provinceNameEn);
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 comes from showLocationDialog. If location is now on, it retries the nearby
        // load or province detection; otherwise it closes the screen.
        if (requestCode == 2) {
            if (Utility.isLocationEnabled(this)) {
                if (categoryType == 9) {
                    loadNearbyDeals();
                } else {
                    detectProvince();
                }
            } else {
                finish();
            }
        }
        // With permission held, request 100 behaves like a tap on the nearest tab.
        if (requestCode == 100 && AppUtils.hasLocationPermission(this)) {
            selectTopTab(nearestTab);
            sortType = 3;
            loadDeals(pageNum, sortType, provinceNameEn);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // context is set before any view or presenter uses it, and categoryType is read before the
        // setup for each type. Type 9 starts its nearby load before dealPresenter exists; that
        // path uses nearbyPresenter only. Types 10 and 11 load directly, and all others detect the
        // province first.
        super.onCreate(savedInstanceState);
        AppLogger.debug("NearbyActivity", "onCreate");
        context = this;
        setContentView(R.layout.activity_category_deal_list);
        categoryType = getIntent().getIntExtra("category_deal_type", 0);
        bindViews();
        refreshLayout.setOnRefreshListener(this);
        noNetworkLayout = findViewById(R.id.lnNoNetwork);
        // The retry view shows the spinner and runs the same path as pull-to-refresh.
        noNetworkLayout.setOnClickListener(v -> {
            refreshLayout.setRefreshing(true);
            onRefresh();
        });
        dealRepository = new MainPresenter(context, this, this);
        locationProvider = new LocationHelper(context);

        locationLayout.setOnClickListener(v -> {
            // The first menu item is a disabled, dark-coloured title; CityMenuListener handles the
            // chosen area.
            PopupMenu popupMenu = new PopupMenu(this, locationLayout);
            popupMenu.getMenuInflater().inflate(R.menu.location_menu, popupMenu.getMenu());
            SpannableString menuTitle = new SpannableString(getResources().getString(R.string.choose_an_area));
            menuTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color252525)), 0,
                    menuTitle.length(), 0);
            popupMenu.getMenu().findItem(R.id.itemTitle).setTitle(menuTitle);
            popupMenu.getMenu().findItem(R.id.itemTitle).setEnabled(false);
            popupMenu.setOnMenuItemClickListener(new CityMenuListener(this));
            popupMenu.show();
        });

        backButton.setOnClickListener(v -> finish());

        searchButton.setOnClickListener(v -> {
            Intent intent = new Intent(context, SearchActivity.class);
            startActivity(intent);
        });

        latestTab.setOnClickListener(v -> {
            selectTopTab(latestTab);
            sortType = 1;
            loadDeals(pageNum, sortType, provinceNameEn);
        });

        reductionTab.setOnClickListener(v -> {
            selectTopTab(reductionTab);
            sortType = 2;
            loadDeals(pageNum, sortType, provinceNameEn);
        });

        nearestTab.setOnClickListener(v -> {
            // Without permission it only requests it and loads nothing.
            if (!AppUtils.hasLocationPermission(this)) {
                AppUtils.requestLocationPermission(this);
            } else {
                selectTopTab(nearestTab);
                sortType = 3;
                loadDeals(pageNum, sortType, provinceNameEn);
            }
        });

        buyTopTab.setOnClickListener(v -> {
            selectTopTab(buyTopTab);
            sortType = 4;
            loadDeals(pageNum, sortType, provinceNameEn);
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Scrolling happens in nestedScrollView, so the load-more trigger is attached there rather
        // than to the RecyclerView.
        recyclerView.setNestedScrollingEnabled(false);
        // The same LinearLayoutManager is given to the scroll listener and set again below.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Nearby setup. pageSize 100 makes loadDeals route to loadNearbyDeals. The adapter is
        // bound to deals so that showDeals and updateDeal change what it shows.
        if (categoryType == 9) {
            allTab.setTextColor(getResources().getColor(R.color.color252525));
            fnbTab.setTextColor(getResources().getColor(R.color.color_a0a0a0));
            fashionTab.setTextColor(getResources().getColor(R.color.color_a0a0a0));
            beautyTab.setTextColor(getResources().getColor(R.color.color_a0a0a0));
            entertainmentTab.setTextColor(getResources().getColor(R.color.color_a0a0a0));
            otherTab.setTextColor(getResources().getColor(R.color.color_a0a0a0));
            pageSize = 100;
            titleView.setText(R.string.nearby);
            refreshLayout.setRefreshing(true);
            nearestTab.setTextColor(getResources().getColor(R.color.color252525));
            dealAdapter = new DealAdapter(this, deals, this);
            dealAdapter.setDisplayMode(1);
            recyclerView.setAdapter(dealAdapter);
            pageNum = 0;
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            }
            nearbyPresenter = new NearbyPresenter(getApplicationContext(), this);
            loadNearbyDeals();

            //Reload the changed deal when the detail screen broadcasts an update
            dealReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    AppLogger.debugGalaxyGift("onReceive " + intent.getStringExtra(Intent.ACTION_SEND));
                    // Only intents whose ACTION_SEND extra names a deal update are applied. The
                    // receiver exists only for type 9, and onStart and onStop register it.
                    if ("com.lanlatix.quatanggalaxy.presentation.main.offer.deal.DealFragments.dealupdated"
                            .equalsIgnoreCase(intent.getStringExtra(Intent.ACTION_SEND))) {
                        AppLogger.debugGalaxyGift("onCompleted deal detail onReceived");
                        runOnUiThread(() -> updateDeal(intent));
                    }
                }
            };
        }
        dealPresenter = new DealPresenter(getApplicationContext(), this);

        nestedScrollView.setOnScrollChangeListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // at most one load-more request every 1.5 seconds
                synchronized (lock) {
                    // For example, triggers at 1000 ms and 2200 ms load only once. The post runs
                    // loadMoreDeals later on the main thread.
                    if (System.currentTimeMillis() - lastScrollTime >= 1500L) {
                        lastScrollTime = System.currentTimeMillis();
                        nestedScrollView.post(() -> loadMoreDeals());
                    }
                }
            }

            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                AppLogger.debugGalaxyGift("NearbyActivity: mNestedScrollView ==> onScrollChange");
                scrollToTopButton.setVisibility(View.VISIBLE);
                // Each scroll event queues its own fade 2000 ms later, so several fades can be
                // pending at once.
                new Handler().postDelayed(() -> AppUtils.fadeOut(context, scrollToTopButton), 2000L);
                super.onScrollChange(view, scrollX, scrollY, oldScrollX, oldScrollY);
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        scrollToTopButton.setOnClickListener(v -> runOnUiThread(() -> {
            AppLogger.debugGalaxyGift("NearbyActivity: mscrollToTopButton ==> onClick");
            nestedScrollView.fling(0);
            nestedScrollView.smoothScrollTo(0, 0);
        }));

        // The recommended screen loads at once, without province detection.
        if (categoryType == 10) {
            titleView.setText(R.string.recommended_for_you);
            refreshLayout.setRefreshing(true);
            latestTab.setTextColor(getResources().getColor(R.color.color252525));
            loadRecommendedDeals();
        }
        if (categoryType == 11) {
            titleView.setText(R.string.people_also_search_for);
            refreshLayout.setRefreshing(true);
            latestTab.setTextColor(getResources().getColor(R.color.color252525));
            // Paging is off because the intent supplies the whole page.
            hasMore = false;
            showIntentDeals();
        }
        // Every other type, including the default 0, finds the province first and then loads from
        // setCategoryTitle.
        if (categoryType != 10 && categoryType != 9 && categoryType != 11) {
            refreshLayout.setRefreshing(true);
            detectProvince();
        }

        allTab.setOnClickListener(v -> {
            // Each category tab stores its number both in dealSourceType, used by the -2 path, and
            // in pageSize, used by the 9 path. All stores -2 and 100.
            selectCategoryTab(allTab);
            dealSourceType = -2;
            pageSize = 100;
            loadDeals(pageNum, sortType, provinceNameEn);
        });

        fnbTab.setOnClickListener(v -> {
            selectCategoryTab(fnbTab);
            pageSize = 5;
            dealSourceType = 5;
            loadDeals(pageNum, sortType, provinceNameEn);
        });

        fashionTab.setOnClickListener(v -> {
            selectCategoryTab(fashionTab);
            pageSize = 7;
            dealSourceType = 7;
            loadDeals(pageNum, sortType, provinceNameEn);
        });

        beautyTab.setOnClickListener(v -> {
            selectCategoryTab(beautyTab);
            pageSize = 2;
            dealSourceType = 2;
            loadDeals(pageNum, sortType, provinceNameEn);
        });

        entertainmentTab.setOnClickListener(v -> {
            selectCategoryTab(entertainmentTab);
            pageSize = 4;
            dealSourceType = 4;
            loadDeals(pageNum, sortType, provinceNameEn);
        });

        otherTab.setOnClickListener(v -> {
            selectCategoryTab(otherTab);
            pageSize = 6;
            dealSourceType = 6;
            loadDeals(pageNum, sortType, provinceNameEn);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a connection dialog that is still showing along with the activity.
        dismissLoadingDialog2();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLogger.debugGalaxyGift("register new broadcast");
        // Registered only while the screen is started, and only when the receiver was created for
        // type 9.
        if (dealReceiver != null) {
            LocalBroadcastManager.getInstance(this).registerReceiver(dealReceiver,
                    new IntentFilter("com.lanlatix.quatanggalaxy.presentation.main.offer.deal.DealFragments.broadcast"));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (dealReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(dealReceiver);
        }
    }

    /**
     * Geocodes the saved fix off the main thread. On the main thread it then maps the area to a
     * province key and loads the category.
     */
    private class CityNameTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            String cityName = getCityName(latitude, longitude);
            AppLogger.debugGalaxyGift("CategoryDealListActivity : doInBackground cityName  = " + cityName);
            return cityName;
        }

        @Override
        protected void onPostExecute(String cityName) {
            super.onPostExecute(cityName);
            String province;
            // getCityName never returns null, which a String switch needs.
            switch (cityName) {
                // The five listed area names map to uppercase keys; any other name gives null.
                case "H\u00e0 N\u1ed9i":
                    province = "HA NOI";
                    break;
                case "H\u1ed3 Ch\u00ed Minh":
                    province = "HO CHI MINH";
                    break;
                case "\u0110\u00e0 N\u1eb5ng":
                    province = "DA NANG";
                    break;
                case "H\u1ea3i Ph\u00f2ng":
                    province = "HAI PHONG";
                    break;
                case "C\u1ea7n Th\u01a1":
                    province = "CAN THO";
                    break;
                default:
                    province = null;
                    break;
            }
            // An unmatched area shows the all label but leaves provinceNameEn unchanged, so a key
            // from an earlier lookup is still passed on.
            if (province != null) {
                locationText.setText(cityName);
                provinceNameEn = province;
            } else {
                locationText.setText(R.string.all);
            }
            setCategoryTitle(provinceNameEn);
        }
    }
}
