/*
 * Runs a deal search screen with a search box, a panel of suggested keys and the user's key
 * history, a paged result list and one HTML ad. Every query, whether typed, tapped on a tag or
 * passed in the launching intent, goes through search to SearchPresenter. The presenter answers
 * through the SearchView2 callbacks (showSearchResults, showSearchError, showSuggestions,
 * showSearchKeyHistory, showHistoryLoaded). The scroll listener, loadMore and those callbacks
 * share the paging state currentPage and isLoading, while dealList gathers the pages shown and is
 * saved across recreation. onResume asks AdsPresenter for an ad, and onAdsLoaded draws it into a
 * WebView sized by ratio, which comes from screen density.
 */
package com.lanlatix.quatanggalaxy.presentation.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.ads2.AdsPresenter;
import com.lanlatix.quatanggalaxy.ads2.AdsView;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.GiftLogger;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.ads.AdResponse;
import com.lanlatix.quatanggalaxy.ads.config.AdSlotConfig;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.presentation.common.BaseScanActivity;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;
import com.lanlatix.quatanggalaxy.presentation.common.UiUtils;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailActivity;
import com.lanlatix.quatanggalaxy.presentation.main.ItemClickListener;
import com.lanlatix.quatanggalaxy.presentation.main.offer.deal.DealAdapter;
import com.lanlatix.quatanggalaxy.presentation.scan_gift_code.ScanActivity;

import com.scottyab.aescrypt.AESCrypt;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.lang.reflect.Field;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Acts as the view for both SearchPresenter and AdsPresenter, and as the row click listener that
 * DealAdapter calls.
 */
public class SearchActivity extends BaseScanActivity implements SearchView2, ItemClickListener, AdsView {
    private TagLayout historyTagLayout;
    private LayoutInflater layoutInflater;
    private UserProfile userProfile;
    private ProgressBar historyLoading;
    private ProgressBar hotKeyLoading;
    private WebView adsWebView;
    /**
     * These three counts are refreshed on each downward scroll and read only inside the scroll
     * listener's load-more test.
     */
    int visibleItemCount;
    int firstVisibleItem;
    int totalItemCount;
    private RelativeLayout adsLayout;
    private AdResponse adContent;
    private AdsPresenter adsPresenter;
    Handler handler;
    /**
     * downX and downY come from ACTION_DOWN on the ad; upX, upY and touchSlop are set on ACTION_UP
     * to tell a tap from a drag.
     */
    private float downX, downY, upX, upY, touchSlop;
    LinearLayoutManager layoutManager;
    private ImageView scrollToTopButton;
    private SearchView searchView;
    private ImageView closeButton;
    private DealAdapter dealAdapter;
    private LinearLayout keywordLayout;
    private RecyclerView resultRecyclerView;
    private SearchPresenter searchPresenter;
    private TextView noResultText;
    private TextView deleteHistoryText;
    private TextView noHistoryText;
    private TextView noHotKeyText;
    private CustomDialogBuilder networkDialog;
    private Drawable closeDrawable;
    /**
     * Key whose pages are being fetched. search sends this field to the presenter, not its own
     * searchKey argument, so every caller sets it before calling search.
     */
    private String currentSearchKey;

    /**
     * Every deal shown so far. The first page replaces its contents and later pages are appended.
     * It is also the list the adapter is built on, and it is saved in onSaveInstanceState.
     */
    private ArrayList<Deal> dealList = new ArrayList<>();
    /**
     * Zero-based page of the latest request. It is raised by loadMore and lowered again by
     * showSearchResults or showSearchError when a page brings nothing back.
     */
    private int currentPage = 0;
    private boolean isLoading = false;
    private boolean hasMore = true;
    /**
     * lock wraps the check-and-set of lastLoadTime in the scroll listener; lastLoadTime holds the
     * time of the last load-more trigger for the 1500 ms gap.
     */
    final Object lock = new Object();
    long lastLoadTime = 0;
    /**
     * Scale factor for the ad image, computed as 560 divided by densityDpi: 280 dpi gives 2.0 and
     * 560 dpi gives 1.0. It stays 1.0 until calculateRatio or onConfigurationChanged runs.
     */
    private float ratio = 1.0f;

    /**
     * Drives infinite paging and the scroll-to-top button from each scroll event of the result
     * list.
     */
    final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only downward scrolls (dy > 0) can start a page load, so scrolling back up never
            // fetches.
            if (dy > 0) {
                // When a scroll event occurs, find the number of
                // visible items, total items, and position of the
                // first visible item in the list
                AppLogger.debugGalaxyGift("scroll down");
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                long now = System.currentTimeMillis();
                long elapsed = now - lastLoadTime;

                synchronized (lock) {
                    // A load starts only with no load in flight, at least 1500 ms since the last
                    // trigger, and the last item on screen. Example: 5 visible rows starting at
                    // position 15 of 20 items gives 5 + 15 = 20 >= 20, so the next page is asked
                    // for.
                    if (!isLoading && elapsed >= 1500 &&
                            (visibleItemCount + firstVisibleItem) >= totalItemCount) {
                        // The time is stamped inside the lock before posting, so further scroll
                        // events in the next 1500 ms cannot queue a second loadMore.
                        lastLoadTime = System.currentTimeMillis();
                        // Posting runs loadMore after the scroll callback returns, so its adapter
                        // change (addLoadingItem) does not happen during the scroll callback.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                loadMore();
                            }
                        });
                    }
                }
            }

            // While a page is loading, the button fades out. Otherwise each scroll shows it and
            // restarts a 3000 ms hide timer.
            if (isLoading) {
                AppUtils.fadeOut(SearchActivity.this, scrollToTopButton);
            } else {
                // show the scroll-to-top button and hide it again after a delay
                if (scrollToTopButton.getVisibility() == View.VISIBLE) {
                    // Dropping the pending hide before reposting it keeps the button up until 3 s
                    // after the last scroll, not the first.
                    handler.removeCallbacks(hideScrollTopRunnable);
                } else {
                    AppUtils.fadeIn(SearchActivity.this, scrollToTopButton);
                }
                handler.postDelayed(hideScrollTopRunnable, 3000);
            }
        }

    };
    /**
     * Posted on handler by the scroll listener to fade the scroll-to-top button out again.
     */
    Runnable hideScrollTopRunnable = new Runnable() {
        @Override
        public void run() {
            AppUtils.fadeOut(SearchActivity.this, scrollToTopButton);
        }
    };

    private ArrayList<String> historyKeys = new ArrayList<>();
    private boolean isDeleteAll = false;

    /**
     * Uses the same formula as onConfigurationChanged, for example 420 dpi gives 560 / 420 ≈ 1.33.
     * onCreate calls it only on API levels above JELLY_BEAN.
     */
    private void calculateRatio() {
        float density = this.getResources().getConfiguration().densityDpi;
        ratio = ((float) 560) / density;
        GiftLogger.logDebugWithValue("SearchActivity", "ratio  = " + ratio);
    }

    /**
     * isLoading is set before the request. It is cleared here when hasMore is false, and otherwise
     * by showSearchResults for pages after the first. currentPage is raised before the
     * request, and showSearchResults lowers it again when the page comes back empty, so the
     * same page is asked for next time.
     */
    private void loadMore() {
        isLoading = true;
        // The loading row is added before hasMore is checked, so the else branch has to remove it
        // again.
        dealAdapter.addLoadingItem();

        if (hasMore) {
            currentPage++;
            AppLogger.debugGalaxyGift("Load more deals with page: " + currentPage);
            search(currentSearchKey, currentPage);
        } else {
            isLoading = false;
            dealAdapter.removeLoadingItem();
        }
    }

    /**
     * Shows the key in the box, updates local history for a signed-in user, then asks the
     * presenter for the given page of currentSearchKey.
     */
    private void search(String searchKey, int page) {
        // A null or empty key does nothing, which is what happens in onCreate when the intent
        // carries no "search_key".
        if (TextUtils.isEmpty(searchKey)) return;

        // setQuery with submit false does not run onQueryTextSubmit again. Changing the text does
        // run onQueryTextChange, which shows the keyword panel, so the panel is hidden on the
        // following lines.
        searchView.setQuery(searchKey, false);
        noResultText.setVisibility(View.GONE);
        keywordLayout.setVisibility(View.GONE);

        if (userProfile != null) {
            // A new key goes to the front of the history and duplicates are skipped. The whole tag
            // layout is cleared and rebuilt, because showSearchKeyHistory only appends tags.
            if (historyKeys != null && !historyKeys.contains(searchKey)) {
                historyKeys.add(0, searchKey);
                noHistoryText.setVisibility(View.GONE);
                String[] renderString = historyKeys.toArray(new String[0]);
                historyTagLayout.removeAllViews();
                showSearchKeyHistory(renderString);
            }
        }

        // A signed-in user's id goes with the request, and -1 is sent when no profile was loaded.
        if (userProfile != null) {
            deleteHistoryText.setVisibility(View.VISIBLE);
            searchPresenter.searchKeyword(currentSearchKey, page, userProfile.getUserId());
        } else {
            searchPresenter.searchKeyword(currentSearchKey, page, -1L);
        }
    }

    /**
     * Parses plain JSON into a UserProfile. It logs an error and returns null when the text is
     * empty or not valid JSON.
     */
    private UserProfile parseUserProfile(String json) {
        AppLogger.debug("USER_DATA", "UserDataCache.parseJsonFromCache");
        String errorMessage;
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            try {
                return gson.fromJson(json, UserProfile.class);
            } catch (JsonSyntaxException syntaxException) {
                syntaxException.printStackTrace();
                errorMessage = "UserDataCache.parseJsonFromCache Cannot parse user list from json";
            }
        } else {
            errorMessage = "UserDataCache.parseJsonFromCache json empty";
        }
        AppLogger.error("USER_DATA", errorMessage);
        return null;
    }

    /**
     * Reads the cached JSON for the given prefs name. Only the profile cache name takes the
     * decrypt path; any other name is parsed as plain JSON.
     */
    private UserProfile loadUserProfile(String cacheName) {
        String json = PrefsStore.getStringPref(getApplicationContext(), cacheName, "key_json_data");
        // the user profile cache is stored encrypted
        if (cacheName == "cache_user_profile" && !TextUtils.isEmpty(json)) {
            try {
                String decryptedJson = AESCrypt.decrypt(AppUtils.getTypeKey(), json);
                AppLogger.debug("USER_DATA", "UserDataCache.parseJsonFromCache decryptedJson");
                if (!TextUtils.isEmpty(decryptedJson)) {
                    try {
                        // The decrypted text is trimmed before parsing. On a syntax error it falls
                        // back to parseUserProfile with the untrimmed text.
                        return new Gson().fromJson(decryptedJson.trim(), UserProfile.class);
                    } catch (JsonSyntaxException syntaxException) {
                        syntaxException.printStackTrace();
                        AppLogger.error("USER_DATA",
                                "UserDataCache.parseJsonFromCache Cannot parse user list from encrypted json JsonSyntaxException = "
                                + syntaxException.getMessage());
                        return parseUserProfile(decryptedJson);
                    }
                }
                AppLogger.error("USER_DATA", "UserDataCache.parseJsonFromCache json empty");
                return null;
            } catch (GeneralSecurityException securityException) {
                securityException.printStackTrace();
                return parseUserProfile(json);
            }
        }
        return parseUserProfile(json);
    }

    /**
     * Opens the collapsed SearchView and gives it focus. onCreate calls it when no key was passed
     * in.
     */
    void focusOnSearchView() {
        AppLogger.debugGalaxyGift("focusOnSearchView");
        if (searchView != null) {
            searchView.setFocusable(true);
            searchView.setFocusableInTouchMode(true);
            searchView.setIconified(false);
            searchView.performClick();
        }
    }

    /**
     * Does nothing once the activity is finishing. The dialog's close button clears networkDialog.
     */
    public void showNetworkDialog() {
        AppLogger.debug("GalaxyGift", "showNetworkDialog");
        if (isFinishing()) {
            return;
        }
        networkDialog = new CustomDialogBuilder(this);
        networkDialog.setTitle(R.string.notice);
        networkDialog.setMessage(R.string.connection_error_for_getting_deal);
        networkDialog.setPositiveButton(R.string.close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkDialog = null;
            }
        });
        networkDialog.create().show();
    }

    /**
     * With a current key, hides the list and shows the not-found text built from the trimmed key.
     * With no key, hides the text and shows the list.
     */
    public void showServerErrorResult() {
        if (!TextUtils.isEmpty(currentSearchKey)) {
            AppLogger.debugGalaxyGift("showServerErrorResult");
            noResultText.setVisibility(View.VISIBLE);
            resultRecyclerView.setVisibility(View.GONE);
            noResultText.setText(String.format(getString(R.string.search_result_not_found_text), currentSearchKey.trim()));
        } else {
            noResultText.setVisibility(View.GONE);
            resultRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the ad in adContent so onConfigurationChanged can draw it again at the new ratio and
     * the tap handler can read its click URLs. A null ad or empty content hides the ad area.
     */
    @Override
    public void onAdsLoaded(AdResponse ads) {
        if (ads != null) {
            adContent = ads;
            adsLayout.setVisibility(View.VISIBLE);
            String content = ads.getContent();
            AppLogger.debug("data_module", "renderAds: content = " + content);
            if (!TextUtils.isEmpty(content)) {
                Element doc = Jsoup.parse(content);

                // Only the first img tag is resized, to 312 by 260 dp scaled by ratio and turned
                // into pixels. At ratio 2.0 that asks for 624 by 520 dp before dpToPx.
                Element imgElement = doc.select("img").first();
                if (imgElement != null) {
                    imgElement.attr("style",
                            "width: " + UiUtils.dpToPx(this, (int) (312 * ratio))
                            + "px; height: " + UiUtils.dpToPx(this, (int) (260 * ratio))
                            + "px; margin: 0; padding: 0;"
                    );
                }

                String newContent = doc.html();
                AppLogger.debug("data_module", "renderAds: new content = "
                        + newContent);
                adsWebView.getSettings().setUseWideViewPort(true);
                adsWebView.getSettings().setDomStorageEnabled(true);
                adsWebView.getSettings().setLoadWithOverviewMode(true);
                adsWebView.setVerticalScrollBarEnabled(false);
                adsWebView.setHorizontalScrollBarEnabled(false);
                adsWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                // The edited markup is wrapped in a body with no margin or padding, so the image
                // sits flush with the WebView edges.
                String html = "<body style=\"margin: 0; padding: 0\">"
                        + newContent;
                GiftLogger.logDebugWithValue("html", html);
                adsWebView.loadData(html, "text/html", "UTF-8");
            } else {
                AppLogger.debug("data_module", "renderAds: empty content");
                adsLayout.setVisibility(View.GONE);
            }
        } else {
            adsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(Deal deal, int dealType, int position) {
        AppLogger.debugGalaxyGift("Dev: dealType = " + dealType);
        Intent intent = new Intent(SearchActivity.this, DealDetailActivity.class);
        intent.putExtra("extra_title", UiUtils.getScreenType(SearchActivity.this, deal));
        intent.putExtra("extra_deal_id", deal.getDealId());
        intent.putExtra("deal_type", dealType);

        ArrayList<String> listImages = deal.getTags();
        if (listImages != null && listImages.size() > 0) {
            intent.putExtra("deal_cover_img", deal.getTags().get(0));
        }
        intent.putExtra("deal_avatar_img", deal.getProviderImageLink());
        intent.putExtra("provider_name", deal.getProviderName());

        intent.putExtra("info", "7," + position);

        AppUtils.startActivitySafely(SearchActivity.this, intent);
    }


    @Override
    public void showSuggestions(String[] listSearchKeys) {
        AppLogger.debugGalaxyGift("renderMostSearchKey " + listSearchKeys);
        if (listSearchKeys == null || listSearchKeys.length == 0) {
            hotKeyLoading.setVisibility(View.GONE);
            noHotKeyText.setVisibility(View.VISIBLE);
        } else {
            // Only the first 10 keys are kept: with 15 keys, those at indexes 0 to 9 become tags.
            if (listSearchKeys.length > 10) {
                String[] tempArr = new String[10];
                for (int i = 0; i < 10; i++) {
                    tempArr[i] = listSearchKeys[i];
                }

                listSearchKeys = tempArr;
            }

            for (int i = 0; i < listSearchKeys.length; i++) {
                TagLayout tagLayout = (TagLayout) findViewById(R.id.tagLayout);

                LayoutInflater inflater = getLayoutInflater();
                View keySearch = inflater.inflate(R.layout.tag_layout, null, false);
                TextView searchKey = (TextView) keySearch.findViewById(R.id.tagTextView);
                searchKey.setText(listSearchKeys[i]);
                tagLayout.addView(keySearch);
                // Final copies of the array and index let the click listener capture the key at
                // this position.
                final String[] keys = listSearchKeys;
                final int j = i;

                //set onClick
                keySearch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        keywordLayout.setVisibility(View.GONE);
                        resultRecyclerView.setVisibility(View.VISIBLE);
                        searchView.clearFocus();
                        if (!AppUtils.isNetworkConnected(getApplicationContext())) {
                            showNetworkDialog();
                        }

                        onSearchRequested();
                        // Paging is reset and the key set before search, because search sends
                        // currentSearchKey.
                        currentPage = 0;
                        currentSearchKey = keys[j];
                        search(currentSearchKey, currentPage);
                        showLoadingDialog();
                    }
                });
            }

            hotKeyLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSearchError(Throwable throwable) {
        dismissLoadingDialog();
        searchView.clearFocus();
        if (isLoading) {
            dealAdapter.removeLoadingItem();
            isLoading = false;
            currentPage--;
        } else {
            showServerErrorResult();
        }

    }

    @Override
    public void showSearchResults(ArrayList<Deal> deals, int oldSize) {
        AppLogger.debugGalaxyGift("renderSearchResultView");

        searchView.clearFocus();
        resultRecyclerView.setVisibility(View.VISIBLE);
        dealAdapter.setLoadingStatus(2);

        // A first-page result scrolls the list back to the top.
        if (currentPage == 0) {
            resultRecyclerView.smoothScrollToPosition(0);
        }

        // An empty page steps currentPage back. Example: a request for page 3 that returns nothing
        // leaves currentPage at 2, so the next load-more asks for 3 again.
        if (deals == null || deals.size() == 0) {
            currentPage--;
        }

        if (oldSize == 0) {
            dealList.clear();
            dealList.addAll(deals);
            dealAdapter.setDeals(deals);
        } else if (oldSize >= 1) {
            dealAdapter.removeLoadingItem();
            isLoading = false;
            if (deals == null || deals.isEmpty()) {
                // no more data
            } else {
                hasMore = true;
                dealList.addAll(deals);
                dealAdapter.setDeals(dealList);
            }
        }
        // No deal found
        if (dealList.isEmpty()) {
            AppLogger.debugGalaxyGift("deals.isEmpty()");
            noResultText.setVisibility(View.VISIBLE);
            resultRecyclerView.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(currentSearchKey)) {
                noResultText.setText(String.format(getString(R.string.search_result_not_found_text), currentSearchKey));
            }
        } else {
            noResultText.setVisibility(View.GONE);
            resultRecyclerView.setVisibility(View.VISIBLE);
        }

        // The loading dialog is dismissed on every path, including the empty one.
        dismissLoadingDialog();
    }

    @Override
    public void showSearchKeyHistory(String[] listHistoryKeys) {
        AppLogger.debugGalaxyGift("renderMostSearchKey " + listHistoryKeys);
        if (listHistoryKeys == null || listHistoryKeys.length == 0) {
            historyLoading.setVisibility(View.GONE);
            deleteHistoryText.setVisibility(View.GONE);
            noHistoryText.setVisibility(View.VISIBLE);
        } else {
            deleteHistoryText.setVisibility(View.VISIBLE);
            historyKeys  = new ArrayList<>(Arrays.asList(listHistoryKeys));
            AppLogger.debugGalaxyGift("renderMostSearchKey " + historyKeys.size());

            int size = listHistoryKeys.length < 20 ? listHistoryKeys.length : 20;
            for (int i = 0; i < size; i++) {
                addHistoryTag(listHistoryKeys[i]);
            }

            historyLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one history tag with a delete icon and a click that searches its key.
     */
    private void addHistoryTag(String historyKey) {
        //presented one item
        final View historySearchKey = layoutInflater.inflate(R.layout.tag_history_layout, null, false);
        TextView keyword = (TextView) historySearchKey.findViewById(R.id.tagTextHistoryView);
        keyword.setText(historyKey);

        //Handle onClick on Delete icon
        ImageView imgCloseIcon = (ImageView) historySearchKey.findViewById(R.id.imgDeleteHistory);
        historyTagLayout.addView(historySearchKey);
        // The key leaves the local list at once. showHistoryLoaded then redraws from that
        // list, and isDeleteAll false keeps the other keys.
        imgCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isNetworkConnected(SearchActivity.this)) {
                    showConnectionErrorDialog();
                } else {
                    // The list handed to saveSearchHistory holds only the key being deleted.
                    ArrayList<String> temp = new ArrayList<>();
                    temp.add(historyKey);
                    isDeleteAll = false;
                    searchPresenter.saveSearchHistory(temp);
                    // The key leaves the local list at once, without waiting for the presenter's
                    // reply.
                    historyKeys.remove(historyKey);
                    historyLoading.setVisibility(View.VISIBLE);
                }
            }
        });

        //Handle onClick on History Search key
        historySearchKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the history tag runs the same fresh page-0 search as a suggestion tag.
                keywordLayout.setVisibility(View.GONE);
                resultRecyclerView.setVisibility(View.VISIBLE);
                searchView.clearFocus();
                if (!AppUtils.isNetworkConnected(getApplicationContext())) {
                    showNetworkDialog();
                }

                onSearchRequested();
                currentPage = 0;
                currentSearchKey = historyKey;
                search(currentSearchKey, currentPage);
                showLoadingDialog();
            }
        });
    }

    @Override
    public void showHistoryLoaded() {
        historyLoading.setVisibility(View.GONE);
        if (isDeleteAll) {
            // Removing the list from itself empties it.
            historyKeys.removeAll(historyKeys);
            isDeleteAll = false;
        }
        historyTagLayout.removeAllViews();
        showSearchKeyHistory(historyKeys.toArray(new String[0]));
    }

    @Override
    public void showConnectionErrorDialog() {
        historyLoading.setVisibility(View.GONE);
        CustomDialogBuilder dialog = new CustomDialogBuilder(this);
        dialog.setTitle(R.string.notice);
        dialog.setMessage(R.string.connection_error_for_getting_deal);
        dialog.setNegativeButton(R.string.close, null);
        dialog.create().show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        float density = newConfig.densityDpi;
        ratio = ((float) 560) / density;
        GiftLogger.logDebugWithValue("SearchActivity", ratio + " newConfig = " + newConfig.densityDpi);

        if (adContent != null) {
            onAdsLoaded(adContent);
        }
    }

    @SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        adsLayout = (RelativeLayout) findViewById(R.id.rlAdsView);
        adsWebView = (WebView) findViewById(R.id.wvAds);
        adsWebView.getSettings().setJavaScriptEnabled(true);
        // Sees touches on the ad without consuming them; returning false leaves scrolling and
        // clicks to the WebView.
        adsWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = motionEvent.getX();
                        downY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        AppLogger.debugGalaxyGift("SearchActivity: Click ads");
                        upX = motionEvent.getX();
                        upY = motionEvent.getY();
                        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                        // The slop is 20 dp in pixels: at density 2.0 it is 40 px, so a 30 px move
                        // counts as a tap and a 50 px move does not.
                        touchSlop = 20 * displayMetrics.density;

                        if (((Math.abs(upX - downX) < touchSlop)
                                && (Math.abs(upY - downY) < touchSlop))) {
                            // a tap on the ad: handle each of its click urls
                            if (adContent != null) {
                                ArrayList<String> links = adContent.getTrackingClickUrls();

                                if (links != null && links.size() > 0) {
                                    for (String url : links) {
                                        if (!TextUtils.isEmpty(url)) {
                                            // Each non-empty click URL of the ad is handed to the
                                            // ads presenter.
                                            adsPresenter.pushAd(url);
                                        }
                                    }
                                }
                            } else {
                                AppLogger.debugGalaxyGift("SearchActivity: Click ads ==> cant get ads content");
                            }
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        adsPresenter = new AdsPresenter(this, this);

        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        currentSearchKey = intent.getStringExtra("search_key");

        // Loaded before the first search, because search uses it for the history update and the
        // user id.
        userProfile = loadUserProfile("cache_user_profile");

        // Created here, before the scroll listener is attached, since that listener posts
        // hideScrollTopRunnable on it.
        handler = new Handler();
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(false);
            supportActionBar.setHomeButtonEnabled(true);
        }

        scrollToTopButton = (ImageView) findViewById(R.id.scrollToTopButton);
        scrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultRecyclerView.smoothScrollToPosition(0);
            }
        });

        ImageView imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        noHistoryText = findViewById(R.id.tvNoDataHistory);
        noHotKeyText = findViewById(R.id.tvNoDataHotKey);
        historyTagLayout = (TagLayout) findViewById(R.id.tagLayoutHistory);
        layoutInflater = getLayoutInflater();
        historyLoading = (ProgressBar) findViewById(R.id.loadingHistoryKey);
        hotKeyLoading = (ProgressBar) findViewById(R.id.loadingHotKey);
        keywordLayout = (LinearLayout) findViewById(R.id.lnKeyword);
        searchView = (SearchView) findViewById(R.id.search_view);
        deleteHistoryText = findViewById(R.id.tvDeleteHistory);
        // Delete-all sends the whole list and sets isDeleteAll, so showHistoryLoaded empties
        // historyKeys when the presenter finishes. It does nothing with an empty list and shows
        // the error dialog when offline.
        deleteHistoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request to delete all items
                if (historyKeys != null && historyKeys.size() > 0) {
                    if (!AppUtils.isNetworkConnected(SearchActivity.this)) {
                        showConnectionErrorDialog();
                    } else {
                        searchPresenter.saveSearchHistory(historyKeys);
                        isDeleteAll = true;
                        historyLoading.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        searchView.findViewById(R.id.search_plate).setBackgroundColor(getResources().getColor(R.color.colorSearch));

        ImageView imgScanQRCode = findViewById(R.id.img_scan_qrcode);
        imgScanQRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent scanQrCodeIntent = new Intent(SearchActivity.this, ScanActivity.class);
                SearchActivity.this.startActivityForResult(scanQrCodeIntent, 9999);
            }
        });

        // Get close button of SearchView
        try {
            // Reads a SearchView field by reflection. If the lookup fails, closeButton stays null
            // and every later close-button step is skipped.
            Field mCloseField = SearchView.class.getDeclaredField("z");
            mCloseField.setAccessible(true);
            closeButton = (ImageView) mCloseField.get(searchView);
        } catch (Exception e) {
            AppLogger.debug("GalaxyGift", "Error finding close button");
        }
        // Use method getDrawable() to make this drawable match to what it set
        // by method setImageDrawable()
        if (closeButton != null) {
            // The clear button starts disabled and transparent, and its drawable is kept in
            // closeDrawable so it can be restored once text is typed.
            closeButton.setEnabled(false);
            closeDrawable = closeButton.getDrawable();
            closeButton.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Now, set this button to transparent
        }

        // setOnQueryTextListener will trigger when editing text in the
        // SearchView
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                AppLogger.debug("GalaxyGift", "onQueryTextChange mDrawable of x button = " + closeDrawable);
                keywordLayout.setVisibility(View.VISIBLE);
                resultRecyclerView.setVisibility(View.GONE);
                noResultText.setVisibility(View.GONE);
                // Edit the close button
                if (closeButton != null) {
                    if (TextUtils.isEmpty(newText)) {
                        // Change the drawable to transparent
                        closeButton.setVisibility(View.GONE);
                        closeButton.setEnabled(false);
                        closeButton.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                    } else {
                        // Set x button back
                        closeButton.setEnabled(true);
                        closeButton.setVisibility(View.VISIBLE);
                        closeButton.setImageDrawable(closeDrawable);
                    }
                }

                if (!AppUtils.isNetworkConnected(getApplicationContext())) {
                    return false;
                }

                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                keywordLayout.setVisibility(View.GONE);
                AppLogger.debug("GalaxyGift", "onQueryTextSubmit " + query);
                if (!AppUtils.isNetworkConnected(getApplicationContext())) {
                    showNetworkDialog();
                    return false;
                }

                resultRecyclerView.setVisibility(View.VISIBLE);

                // Set before search, because search sends currentSearchKey and not its argument.
                currentSearchKey = query.trim();
                onSearchRequested();
                currentPage = 0;

                search(currentSearchKey, currentPage);

                resultRecyclerView.smoothScrollToPosition(0);
                searchView.clearFocus();
                showLoadingDialog();
                return true;
            }
        });

        // Hide the search icon of the SearchView
        ImageView searchButton = (ImageView) searchView.findViewById(R.id.search_button);
        searchButton.setAdjustViewBounds(true);
        searchButton.setMaxWidth(0);
        searchButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        searchButton.setImageDrawable(null);
        searchButton.setVisibility(View.GONE);

        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);

        try {
            // Sets TextView's private cursor resource by reflection to use custom_cursor. Any
            // failure is ignored and the default cursor stays.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(autoCompleteTextView, R.drawable.custom_cursor);
        } catch (Exception ignored) {
            // ignored
        }

        resultRecyclerView = (RecyclerView) findViewById(R.id.search_result_view);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        searchPresenter = new SearchPresenter(this.getApplicationContext(), this);

        // Load hot keys
        hotKeyLoading.setVisibility(View.VISIBLE);
        historyLoading.setVisibility(View.VISIBLE);
        // Suggestions are requested for everyone. History is requested only when a cached user
        // profile is found, and otherwise the no-history state shows at once.
        searchPresenter.loadSuggestions();

        // Load history keys only for a cached user
        UserProfile cachedUserData = PrefsStore.loadUserData(this, "cache_user_profile");
        if (cachedUserData != null) {
            searchPresenter.loadSearchKeyHistory();
        } else {
            historyLoading.setVisibility(View.GONE);
            deleteHistoryText.setVisibility(View.GONE);
            noHistoryText.setVisibility(View.VISIBLE);
        }

        // The adapter is built on dealList, the same list that showSearchResults fills.
        dealAdapter = new DealAdapter(this, dealList, this, true);

        resultRecyclerView.setAdapter(dealAdapter);

        currentPage = 0;
        // Cached for the scroll listener, which reads the visible and total counts from it.
        layoutManager = (LinearLayoutManager) resultRecyclerView.getLayoutManager();
        resultRecyclerView.addOnScrollListener(scrollListener);

        noResultText = (TextView) findViewById(R.id.no_search_result_txt);

        if (TextUtils.isEmpty(currentSearchKey)) {
            focusOnSearchView();
        }

        // Offline shows a dialog whose close button finishes the activity, and no first search
        // runs.
        if (!AppUtils.isNetworkConnected(getApplicationContext())) {
            UiUtils.showConfirmDialog(SearchActivity.this, R.string.notice, R.string.connection_error_for_getting_deal, R.string.close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            dismissLoadingDialog();
        } else {
            search(currentSearchKey, currentPage);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            // Below this API level ratio keeps its starting value of 1.0.
            calculateRatio();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String deals_key = "deals_key";
        if (savedInstanceState.containsKey(deals_key)) {
            dealList = (ArrayList<Deal>) savedInstanceState.get(deals_key);

            if (dealList != null) {
                GiftLogger.logWarningWithValue("SearchActivity", "onRestoreInstanceState go here: " + dealList.size());
                dealAdapter.setDeals(dealList);
                resultRecyclerView.setVisibility(View.VISIBLE);
                keywordLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Gson gson = new Gson();
        String json = PrefsStore.getStringPref(this, "galaxy_gift_prefs", "model_list_pref_key");

        String[] filteredModelNumbers = null;
        if (!TextUtils.isEmpty(json)) {
            // The model list is stored as a JSON array of strings.
            filteredModelNumbers = gson.fromJson(json, String[].class);
        }

        String currentModelNumber = Utility.getDeviceModel();

        if (filteredModelNumbers == null || filteredModelNumbers.length == 0
                || !Utility.contains(filteredModelNumbers, currentModelNumber)) {
            String settingsJson = PrefsStore.getStringPref(
                    this, "galaxy_gift_prefs", "KEY_AD_SETTING_MODE"
            );

            if (TextUtils.isEmpty(settingsJson)) {
                String userAgentString = adsWebView.getSettings().getUserAgentString();
                AppLogger.debug("SearchAct", "Dev: Ads : load ads with no server request, ua = "
                        + userAgentString + ", sid = 29");

                UserProfile profile = PrefsStore.loadUserData(
                        this, "cache_user_profile"
                );

                adsPresenter.loadAds(userAgentString, "3", profile);
            } else {
                AdSlotConfig[] adSettings = gson.fromJson(
                        settingsJson, AdSlotConfig[].class);

                for (AdSlotConfig setting : adSettings) {
                    if (setting.getPosition() == 3) {
                        if (setting.isEnabled()) {
                            String userAgentString = adsWebView.getSettings().getUserAgentString();
                            AppLogger.debug("SearchAct", "Dev: Ads : load ads, ua = " + userAgentString + ", sid = 29");
                            UserProfile profile = PrefsStore.loadUserData(
                                    this, "cache_user_profile"
                            );
                            adsPresenter.loadAds(userAgentString, "3", profile);
                        } else {
                            adsLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return super.onRetainCustomNonConfigurationInstance();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String deals_key = "deals_key";
        String SearchActivity = "SearchActivity";
        GiftLogger.logInfoWithValue(SearchActivity, "onSaveInstanceState go here");
        outState.putSerializable(deals_key, dealList);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        String SearchActivity = "SearchActivity";
        GiftLogger.logVerbose(SearchActivity, "onSaveInstanceState go here");
    }
}
