/*
 * Shows the detail screen of one deal as a fragment and wires its views to presenters, child
 * fragments and share actions. onViewCreated binds the views and creates the image loader, the
 * AdsPresenter and the DealPresenter. The host later calls setDeal, which fills the text, starts
 * the ad, suggestion and description-image requests, and swaps in the schedule, comment and banner
 * fragments. Presenter callbacks then fill in the ad image, the recommendation row and the photo
 * library. The collapse and expand controls for the description and the terms rely on line counts
 * measured after layout.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.google.gson.Gson;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.ads.AdResponse;
import com.lanlatix.quatanggalaxy.ads.config.AdSlotConfig;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.data.model.ItemPage;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.ads2.AdsPresenter;
import com.lanlatix.quatanggalaxy.ads2.AdsView;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.presentation.bank_installment.BIHistoryActivity;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.UiUtils;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.fragment.library.DescriptionImagesLoader;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.fragment.library.ImageListListener;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.fragment.library.LibraryActivity;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.location.DealLocationActivity;
import com.lanlatix.quatanggalaxy.presentation.inspiration.history.InspirationHistoryActivity;
import com.lanlatix.quatanggalaxy.presentation.main.ItemClickListener;
import com.lanlatix.quatanggalaxy.presentation.main.offer.deal.CategoryDealListActivity;
import com.lanlatix.quatanggalaxy.presentation.main.offer.deal.DealAdapter2;
import com.lanlatix.quatanggalaxy.presentation.main.offer.deal.DealListener;
import com.lanlatix.quatanggalaxy.presentation.main.offer.deal.DealPresenter;
import com.lanlatix.quatanggalaxy.presentation.main.offer.deal.DealView;
import com.lanlatix.quatanggalaxy.presentation.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for its own views, popup menu and scroll view, for the deal and ads
 * presenters, for the image loader and for the comment and banner child fragments, so most
 * behaviour arrives through the callbacks below.
 */
public class BaseDealDetailFragment extends Fragment implements ItemClickListener, ImageListListener, DealView, View.OnClickListener,
        DealListener, AdsView, PopupMenu.OnMenuItemClickListener, NestedScrollView.OnScrollChangeListener, DealDetailFragment.BehaviourListener, CommentItemFragment.CommentsReadyListener {
    /**
     * Set only by setDeal with a non-null value; until then the click and menu handlers that read
     * it have no deal.
     */
    private Deal deal;
    /**
     * Computed in setDeal from DealDetailUtils.isAvailableToday; protected so code outside this
     * class in the hierarchy can read it.
     */
    protected boolean isApplyToday = false;
    /**
     * True only when isApplyToday is true and Utility.isApplicableAt accepts the current time
     * against the deal's page subtitle; otherwise false.
     */
    protected boolean isApplyNow = false;
    private ImageLoader imageLoader;
    private Context context;
    private RecyclerView libraryRecyclerView;
    private TextView titleText;
    private TextView timeText;
    private TextView locationText;
    private TextView descriptionText;
    private TextView libraryText;
    private LinearLayout peopleSearchLayout;
    private LinearLayout viewAllImageLayout;
    private LinearLayout moreButton;
    private ImageView moreIcon;
    private LinearLayout descriptionLayout;
    private RelativeLayout libraryLayout;
    private LinearLayout loadingImageLayout;
    private ProgressBar imageLoadingBar;
    /**
     * Full line count of the description, measured once after layout, and used by
     * toggleDescription as the expanded height.
     */
    private int descriptionLineCount;
    /**
     * Full line count of the terms text, measured after layout in setDeal, and restored by
     * toggleTnC when expanding.
     */
    private int tnCLineCount;
    private LinearLayout dealInfoLayout;
    private RelativeLayout locationLayout;
    private boolean descriptionExpanded = false;
    private boolean tnCExpanded = false;
    /**
     * Number of library images last reported by showImages, forwarded to LibraryActivity when
     * "view all" is tapped.
     */
    private int libraryImageCount = 0;
    private LinearLayout tnCLayout;
    private TextView tnCLabel;
    private TextView tnCDescriptionText;
    private LinearLayout moreTnCLayout;
    private ImageView tnCMoreIcon;
    /**
     * Host activity callback, set in onAttach only when the host implements DealActionListener,
     * and cleared in onDestroy.
     */
    private DealActionListener listener;
    private LinearLayout backLayout;
    private LinearLayout menuLayout;
    private RelativeLayout searchView;
    private LinearLayout viewAllForYouLayout;
    private RecyclerView recommendRecyclerView;
    private ProgressBar recommendLoadingBar;
    /**
     * DealPresenter that loads suggestions and records share info; created in onViewCreated, so
     * setDeal and the share callback need the view to exist first.
     */
    private DealPresenter shareInfoManager;
    private ImageView facebookShareButton;
    /**
     * Facebook callback manager; it only forwards results when onActivityResult passes them on.
     */
    private CallbackManager callbackManager;
    /**
     * Makes the search bar fade in only once per scroll away from the top; reset when the scroll
     * returns to zero.
     */
    private boolean searchBarShown = false;
    private NestedScrollView scrollView;

    private RelativeLayout adsLayout;
    private AdsPresenter adsLoader;
    private SelectableRoundedImageView adImageView;

    private RelativeLayout toolBarLayout;
    private RelativeLayout searchBarLayout;

    private LinearLayout shareLayout;
    /**
     * Last suggestion page, passed to CategoryDealListActivity by the "view all for you" click;
     * null until onSuggestionsLoaded has run.
     */
    private ItemPage recommendation;

    public BaseDealDetailFragment() {
    }

    /**
     * Builds "deal name, newline, link" and hands it to a share chooser; the layout is disabled
     * first so repeated taps cannot open several choosers.
     */
    private void shareDeal() {
        shareLayout.setClickable(false);
        String shareLink;
        // Falls back to a fixed store URL when the deal carries no share link of its own.
        if (deal.getShareLink() != null) {
            shareLink = deal.getShareLink();
        } else {
            shareLink = "https://play.google.com/store/apps/details?id=com.lanlatix.quatanggalaxy";
        }
        String message = deal.getDealName() + "\n" + shareLink;

        Intent shareIntent = DealDetailUtils.createShareIntent(getActivity(), message);

        // When no intent can be built, the layout is made clickable again at once; otherwise
        // onResume re-enables it after returning from the share target.
        if (null != shareIntent) {
            startActivity(shareIntent);
        } else {
            shareLayout.setClickable(true);
        }
    }

    /**
     * Shared helper for the three child containers; does nothing when the fragment is detached,
     * because there is no activity to supply a fragment manager.
     */
    private void replaceFragment(int layout, Fragment fragment) {

        if (getActivity() != null) {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(layout, fragment);
            // Adding to the back stack makes a back press pop this replacement before it leaves
            // the screen.
            fragmentTransaction.addToBackStack((String) null);
            // commitAllowingStateLoss avoids the exception a plain commit throws if the activity
            // state has already been saved, at the cost of possibly losing this transaction.
            fragmentTransaction.commitAllowingStateLoss();
        }

    }

    /**
     * Must run before anything else in onViewCreated, since every later step and setDeal read
     * these fields.
     */
    private void bindViews(@NonNull View view) {
        titleText = view.findViewById(R.id.tvDealName);
        timeText = view.findViewById(R.id.tvDealTime);
        locationText = view.findViewById(R.id.tvLocation);
        descriptionText = view.findViewById(R.id.tvDescription);
        moreButton = view.findViewById(R.id.lnMore);
        libraryText = view.findViewById(R.id.tvLibrary);
        libraryLayout = view.findViewById(R.id.lnLibrary);
        loadingImageLayout = view.findViewById(R.id.lnLoadingImage);
        dealInfoLayout = view.findViewById(R.id.lnDealInfo);
        moreIcon = view.findViewById(R.id.imgMore);
        descriptionLayout = view.findViewById(R.id.lnDescription);
        moreTnCLayout = view.findViewById(R.id.lnMoreTnC);
        tnCMoreIcon = view.findViewById(R.id.imgMoreTnC);
        viewAllImageLayout = view.findViewById(R.id.view_all_image);
        locationLayout = view.findViewById(R.id.lnAreaLocation);
        libraryRecyclerView = view.findViewById(R.id.libImageRecyclerView);

        tnCLayout = view.findViewById(R.id.lnTnC);
        tnCLabel = view.findViewById(R.id.tvTnC);
        tnCDescriptionText = view.findViewById(R.id.tvTnCDepcriptions);

        toolBarLayout = view.findViewById(R.id.rlToolBar);
        searchBarLayout = view.findViewById(R.id.rlSearchView);
        backLayout = view.findViewById(R.id.lnBack);

        recommendRecyclerView = view.findViewById(R.id.recommendForYouRecyclerView);
        recommendLoadingBar = view.findViewById(R.id.loadingBarRecommend);
        viewAllForYouLayout = view.findViewById(R.id.viewAllForYou);
        imageLoadingBar = view.findViewById(R.id.loadingImage);
        searchView = view.findViewById(R.id.search_view);
        menuLayout = view.findViewById(R.id.lnMenu);
        peopleSearchLayout = view.findViewById(R.id.llPeopleSearch);
        facebookShareButton = view.findViewById(R.id.imgShareFacebook);
        shareLayout = view.findViewById(R.id.lnShare);
    }

    /**
     * Chooses whether to request the ad. A deal that is not flagged hides the ad area at once. For
     * a flagged deal, the stored JSON model list is read; if this device model appears in it,
     * nothing further happens and the ad area keeps its current visibility.
     */
    private void loadAdsForDeal(Deal dealObj) {
        AppLogger.debugGalaxyGift("setAdsDeal: should show ad : " + dealObj.isFlagged());
        if (dealObj.isFlagged()) {
            Gson gson = new Gson();
            // An empty or missing preference leaves modelList null, which the next check treats
            // the same as an empty list.
            String modelListJson = PrefsStore.getStringPref(context, "galaxy_gift_prefs", "model_list_pref_key");
            String[] modelList = null;
            if (!TextUtils.isEmpty(modelListJson)) {
                modelList = gson.fromJson(modelListJson, String[].class);
            }
            String deviceModel = Utility.getDeviceModel();
            // Ads are only loaded when this device model is not in the stored model list
            if (modelList == null || modelList.length == 0 || !Utility.contains(modelList, deviceModel)) {
                String adSettings = PrefsStore.getStringPref(context, "galaxy_gift_prefs", "KEY_AD_SETTING_MODE");
                // Without a stored ad-settings string the ad is requested unconditionally;
                // otherwise only entries for slot position 4 decide.
                if (TextUtils.isEmpty(adSettings)) {
                    // A throwaway WebView is created only to read the platform user agent string,
                    // then destroyed at once to release its resources.
                    WebView webView = new WebView(getContext());
                    String uaString = webView.getSettings().getUserAgentString();
                    webView.destroy();
                    AppLogger.debug("SearchAct", "BaoLong: Ads : load ads, ua = " + uaString + ", sid = 29");
                    UserProfile userProfile = PrefsStore.loadUserData(getContext(), "cache_user_profile");

                    // The result comes back asynchronously through onAdsLoaded.
                    adsLoader.loadAds(uaString, "4", userProfile);
                } else {
                    // Each slot entry with position 4 either requests the ad, when it is enabled,
                    // or hides the ad area; entries for other positions are ignored.
                    AdSlotConfig[] adSettingList = gson.fromJson(adSettings, AdSlotConfig[].class);
                    for (AdSlotConfig item : adSettingList) {
                        if (item.getPosition() == 4) {
                            if (item.isEnabled()) {
                                WebView webView = new WebView(getContext());
                                String uaString = webView.getSettings().getUserAgentString();
                                webView.destroy();
                                AppLogger.debug("SearchAct", "BaoLong: Ads : load ads, ua = " + uaString + ", sid = 29");
                                UserProfile userProfile = PrefsStore.loadUserData(getContext(), "cache_user_profile");

                                adsLoader.loadAds(uaString, "4", userProfile);
                            } else {
                                adsLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        } else {
            adsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only logs a density ratio against a fixed dpi; nothing else reads the value. For example, a
     * 420 dpi screen logs 560 / 420 ≈ 1.33.
     */
    private void logDensityRatio() {
        int densityA = 560;
        int densityB = this.getResources().getConfiguration().densityDpi;

        float densityRatio = (float) densityA / densityB;
        AppLogger.debug("BaseDealDetailFragment", "ratio " + " = " + densityRatio);
    }

    /**
     * True only when a deal is set, its deal type is non-null and its code-used count equals 9;
     * this selects the terms layout in setDeal and the popup menu in showPopup.
     */
    private boolean isDealTypeNine() {
        if (deal == null) {
            return false;
        }

        if (deal.getDealType() == null) {
            return false;
        }
        return 9 == deal.getCodeUsedCount();
    }

    /**
     * Opens the map screen with the whole deal as an extra, or shows a connection error dialog
     * when there is no network.
     */
    private void openDealLocation() {
        if (AppUtils.isNetworkEnabled2(context)) {
            Intent intent = new Intent(context, DealLocationActivity.class);
            intent.putExtra("extra_deal", deal);
            startActivity(intent);
        } else {
            UiUtils.showMessageDialog(context, R.string.connection_error_for_getting_deal, R.string.notice);
        }
    }

    /**
     * Expands to the measured full height or collapses back to 4 lines, animating over 500 ms. The
     * target height is line height times line count plus 9 px: with 40 px lines and 10 lines it
     * expands to 409 px, and collapses to 4 × 40 + 9 = 169 px.
     */
    private void toggleDescription() {
        if (!descriptionExpanded) {
            descriptionExpanded = true;
            descriptionText.setMaxLines(descriptionLineCount);
            moreIcon.setImageResource(R.drawable.ic_gg_detail_ic_more_down);
            DealDetailUtils.showWithAnimation(descriptionLayout, 500, descriptionText.getLineHeight() * descriptionLineCount + 9);
        } else {
            descriptionExpanded = false;
            moreIcon.setImageResource(R.drawable.ic_gg_detail_ic_more);
            // The description's maxLines is not reset here; only the container height shrinks back
            // to four lines.
            DealDetailUtils.animateHeight(descriptionLayout, 500, descriptionText.getLineHeight() * 4 + 9);
        }
    }

    /**
     * Unlike the description, the terms text is toggled by changing maxLines directly between the
     * measured count and 4, with a slide animation on the text view.
     */
    private void toggleTnC() {
        Animation animation;
        if (!tnCExpanded) {
            tnCExpanded = true;
            tnCDescriptionText.setMaxLines(tnCLineCount);
            tnCMoreIcon.setImageResource(R.drawable.ic_gg_detail_ic_more_down);
            animation = AnimationUtils.loadAnimation(context, R.anim.slide_down);
        } else {
            tnCExpanded = false;
            tnCDescriptionText.setMaxLines(4);
            tnCMoreIcon.setImageResource(R.drawable.ic_gg_detail_ic_more);
            animation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        }

        tnCDescriptionText.startAnimation(animation);
    }

    /**
     * Creates a new callback manager for each call, so each setDeal call replaces the earlier one.
     * The button is disabled while a share is in flight; each of the three callback outcomes
     * re-enables it.
     */
    private void setupFacebookShare() {
        callbackManager = CallbackManager.Factory.create();
        final FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                AppLogger.debugGalaxyGift("shareFacebook onSuccess");
                Toast.makeText(getContext(), BaseDealDetailFragment.this.getString(R.string.share_successfully), Toast.LENGTH_LONG).show();
                if (result != null) {
                    AppLogger.debugGalaxyGift("shareFacebook => result.getPostId() = " + result.getPostId());
                }

                // Share info is recorded only when DealDetailUtils.findByPrefix returns a
                // non-empty name for the Facebook app prefix; otherwise the success toast still
                // shows but nothing is stored.
                String appName = DealDetailUtils.findByPrefix(deal, "com.facebook.katana");
                AppLogger.debugGalaxyGift("shareFacebook => onSuccess putShareInfo: appName= " + appName);
                if (!TextUtils.isEmpty(appName)) {
                    shareInfoManager.putShareInfo(deal.getDealId(), appName);
                }
                facebookShareButton.setClickable(true);
            }

            @Override
            public void onCancel() {
                AppLogger.debugGalaxyGift("shareFacebook => onCancel");
                Toast.makeText(getContext(), BaseDealDetailFragment.this.getString(R.string.share_unsuccessfully), Toast.LENGTH_LONG).show();
                facebookShareButton.setClickable(true);
            }

            @Override
            public void onError(FacebookException error) {
                AppLogger.debugGalaxyGift("shareFacebook => onError, error = " + error.getMessage());
                Toast.makeText(getContext(), BaseDealDetailFragment.this.getString(R.string.share_unsuccessfully), Toast.LENGTH_LONG).show();
                facebookShareButton.setClickable(true);
            }
        };

        // The URL is captured once here, so the click handler keeps using the link of the deal
        // that was current when the listener was set.
        String webURL;
        if (deal.getShareLink() != null) {
            webURL = deal.getShareLink();
        } else {
            webURL = "https://play.google.com/store/apps/details?id=com.lanlatix.quatanggalaxy";
        }

        // The network check runs on every tap, not once at setup.
        facebookShareButton.setOnClickListener(view -> {
            if (AppUtils.isNetworkEnabled2(context)) {
                facebookShareButton.setClickable(false);
                DealDetailUtils.shareOnFacebook(getActivity(), webURL, deal.getDealName(), callbackManager, shareCallback);
            } else {
                UiUtils.showMessageDialog(context, R.string.connection_error_for_getting_deal, R.string.notice);
            }
        });
    }

    /**
     * Drives the toolbar look from the vertical scroll position only; the horizontal values are
     * ignored.
     */
    @Override
    public void onScrollChange(NestedScrollView view, int mainScrollX, int mainScrollY, int oldMainScrollX, int oldMainScrollY) {
        if (mainScrollY > 0) {
            searchView.setAlpha(1);
            searchView.setVisibility(View.VISIBLE);
            // Runs on every scroll event below the top, so the background and alpha are reapplied
            // repeatedly while the fade-in itself is guarded by searchBarShown.
            searchBarLayout.setBackground(getResources().getDrawable(R.drawable.radius_action_bar));

            if (!searchBarShown) {
                searchBarShown = true;
                searchBarLayout.setAlpha(0);
                searchBarLayout.setVisibility(View.VISIBLE);
                searchBarLayout.animate()
                        .alpha(1f)
                        .setDuration(500)
                        .setListener(null);
                searchView.setClickable(true);
            }

            backLayout.setAlpha(1);
            menuLayout.setAlpha(1);
            AppLogger.debugGalaxyGift("Scroll DOWN");
        }
        if (mainScrollY < oldMainScrollY) {        // up
            AppLogger.debugGalaxyGift("Scroll UP");
        }
        // At the very top the search view becomes invisible and non-clickable and the bar
        // background turns transparent, ready for the next fade-in.
        if (mainScrollY == 0) {
            searchBarShown = false;
            backLayout.setAlpha(1);
            menuLayout.setAlpha(1);
            searchView.setAlpha(0);
            searchView.setClickable(false);
            searchBarLayout.setBackgroundColor(Color.TRANSPARENT);
            AppLogger.debugGalaxyGift("TOP SCROLL");
        }
        if (mainScrollY == (view.getMeasuredHeight() - view.getChildAt(0).getMeasuredHeight())) {
            AppLogger.debugGalaxyGift("BOTTOM SCROLL");
        }
    }

    /**
     * A null response hides the ad area. A response with empty content leaves the area's
     * visibility unchanged and sets no click handler.
     */
    @Override
    public void onAdsLoaded(AdResponse adResponse) {
        if (adResponse != null) {
            String url = adResponse.getContent();
            if (!TextUtils.isEmpty(url)) {
                // The image loads asynchronously, and the ad area becomes visible only once a
                // non-null bitmap arrives; a load failure or a null bitmap hides it.
                imageLoader.loadImage(url, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        AppLogger.debugGalaxyGift("BaoLong: loadAds : load image successfully image = " + loadedImage);
                        if (loadedImage != null) {
                            adsLayout.setVisibility(View.VISIBLE);
                            adImageView.setImageBitmap(loadedImage);
                        } else {
                            adsLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        adsLayout.setVisibility(View.GONE);
                        AppLogger.debugGalaxyGift("BaoLong: loadAds : failed reason: " + failReason);
                    }
                });

                // The click listener is attached before the image finishes loading, and reads the
                // click URL on each tap; an empty URL makes the tap do nothing.
                adsLayout.setOnClickListener(view -> {
                    String clickUrl = adResponse.getClickUrl();
                    AppLogger.debugGalaxyGift("Load Ads: clicking add: " + clickUrl);
                    if (!TextUtils.isEmpty(clickUrl)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
                        context.startActivity(intent);
                    }
                });
            }
        } else {
            adsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards a recommendation tap to the host; position is not used.
     */
    @Override
    public void onItemClick(Deal deal, int position, int type) {
        listener.onDealAction(deal, type);
    }

    /**
     * Stores the page for the "view all" click, then swaps the loading bar for the list. A null
     * page yields an empty adapter, so the list is shown but empty rather than left loading.
     */
    @Override
    public void onSuggestionsLoaded(ItemPage suggestions) {
        recommendation = suggestions;
        List<Deal> listRecommend = new ArrayList<>();
        if (suggestions != null) {
            listRecommend.addAll(suggestions.getItems());
        }

        AppLogger.debug("BaseDealDetailFragment", "renderRecommendView: suggestion for deals: size = " + listRecommend.size());
        recommendLoadingBar.setVisibility(View.GONE);
        recommendRecyclerView.setVisibility(View.VISIBLE);

        DealAdapter2 recommendDealAdapter;
        if (listRecommend.size() > 0) recommendDealAdapter = new DealAdapter2(context, new ArrayList<>(listRecommend), this);
        else recommendDealAdapter = new DealAdapter2(context, new ArrayList<>(), this);
        recommendRecyclerView.setAdapter(recommendDealAdapter);
    }

    /**
     * Empty: the loaded-deals callback from DealView has no effect on this screen.
     */
    @Override
    public void onDealsLoaded(ItemPage deals, int scrollTo, int totalItem) {

    }

    /**
     * Empty; it has no effect here.
     */
    public void onDetailLoaded(UserProfile userProfile) {

    }

    /**
     * Entry point for showing a deal. A null argument is ignored. It needs onViewCreated to have
     * run first, because it uses the bound views, context, adsLoader and shareInfoManager. Each
     * call restarts the ad and suggestion requests, the image fetch and the child fragment swaps.
     */
    @SuppressLint("SetTextI18n")
    public void setDeal(@Nullable Deal dealObj) {
        AppLogger.debugGalaxyGift("setDeal deal = " + dealObj);
        if (dealObj == null) {
            return;
        }
        DescriptionImagesLoader imagesLoader;

        dealInfoLayout.setVisibility(View.VISIBLE);
        deal = dealObj;

        loadAdsForDeal(deal);
        setupFacebookShare();
        shareInfoManager.loadSuggestionForDeal(dealObj.getDealId());

        imagesLoader = new DescriptionImagesLoader(context, this);

        titleText.setText(deal.getDealName());
        // For the code-used-count 9 case, the photo library is hidden and the terms section shown;
        // for count 20, the library, terms and people-search sections are all hidden. Any other
        // count leaves them as laid out.
        if (isDealTypeNine()) {
            libraryLayout.setVisibility(View.GONE);
            loadingImageLayout.setVisibility(View.GONE);
            tnCLabel.setVisibility(View.VISIBLE);
            tnCLayout.setVisibility(View.VISIBLE);
            if (deal.getTerms() != null) {
                tnCDescriptionText.setText(Html.fromHtml(deal.getTerms()));
            }

            // Line count is only known after layout, so it is read in a one-shot global layout
            // listener that removes itself; over 4 lines shows the "more" control and clamps the
            // text to 4.
            tnCDescriptionText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    tnCDescriptionText.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    tnCLineCount = tnCDescriptionText.getLineCount();
                    if (tnCDescriptionText.getLineCount() > 4) {
                        moreTnCLayout.setVisibility(View.VISIBLE);
                        tnCDescriptionText.setMaxLines(4);
                    }
                }
            });
        } else if (20 == deal.getCodeUsedCount()) {
            libraryLayout.setVisibility(View.GONE);
            loadingImageLayout.setVisibility(View.GONE);
            tnCLabel.setVisibility(View.GONE);
            tnCLayout.setVisibility(View.GONE);
            peopleSearchLayout.setVisibility(View.GONE);
        }

        moreTnCLayout.setOnClickListener(this);
        timeText.setText(deal.getStartTimeText() + " - " + deal.getEndTimeText());

        // Uses the deal's category count as a plural quantity, e.g. 3 selects the "other" form
        // with 3 filled in; zero or less hides the whole location row.
        int appCount = deal.getCategoryCount();
        if (appCount > 0) {
            locationText.setText(getResources().getQuantityString(R.plurals.location_of_application, appCount, appCount));
        } else {
            locationLayout.setVisibility(View.GONE);
        }

        replaceFragment(R.id.frame_schedule, new ScheduleDealFragment(deal));

        // Availability now is only checked when the deal applies today, so isApplyNow can never be
        // true while isApplyToday is false.
        isApplyToday = DealDetailUtils.isAvailableToday(deal);
        if (isApplyToday) {
            isApplyNow = Utility.isApplicableAt(System.currentTimeMillis(), deal.getPageSubtitle());
        } else {
            isApplyNow = false;
        }
        AppLogger.debugGalaxyGift("setDeal mIsApplyToday = " + isApplyToday + ", mIsApplyNow = " + isApplyNow);

        // The comment fragment reports back through onCommentsReady and the banner fragment
        // through onBehaviourSaved, since this fragment is passed as their listener.
        replaceFragment(R.id.frame_comment, new CommentItemFragment(context, deal, this));
        replaceFragment(R.id.frame_banner, new DealDetailFragment(context, deal, this));

        int language = AppUtils.getLanguageIndex();;
        AppLogger.debugGalaxyGift("DES: " + deal.getDescription(language));

        String description = deal.getDescription(language);
        if (!TextUtils.isEmpty(description)) {
            // Raw newlines would be collapsed to spaces by HTML parsing, so they become <br> tags
            // first; a null or empty description becomes an empty string.
            description = description.replace("\n", "<br>");
        } else {
            description = "";
        }

        // The flag overload of Html.fromHtml exists only from API 24; older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            descriptionText.setText(Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY));
        } else {
            descriptionText.setText(Html.fromHtml(description));
        }
        // Plain web addresses in the rendered text become tappable links.
        Linkify.addLinks(descriptionText, Linkify.WEB_URLS);

        libraryRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The image list arrives later through showImages.
        imagesLoader.fetchDescriptionImages(deal.getDealId());

        viewAllImageLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
    }

    /**
     * Empty: errors reported here are not shown to the user.
     */
    @Override
    public void onError2(Throwable err) {

    }

    /**
     * A null list changes nothing, so the loading bar stays visible. An empty list still sets the
     * photo count text (to zero) but hides the list.
     */
    @Override
    public void showImages(List<String> imageNames) {
        if (imageNames != null) {
            libraryImageCount = imageNames.size();
            libraryText.setText(getResources().getString(R.string.photo_library, libraryImageCount));
            if (imageNames.size() == 0) {
                libraryRecyclerView.setVisibility(View.GONE);
            } else {
                ImageListAdapter adapter = new ImageListAdapter(context, (ArrayList<String>) imageNames);
                libraryRecyclerView.setAdapter(adapter);
            }
            imageLoadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Called back by the banner fragment. On success the scroll view is revealed and the
     * description is measured after layout, so the 4-line clamp matches the rendered width. On
     * failure a connection error dialog is shown and the content stays hidden.
     */
    @Override
    public void onBehaviourSaved(boolean succeed) {
        hideLoading();
        if (succeed) {
            scrollView.setVisibility(View.VISIBLE);
            descriptionText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    descriptionText.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    AppLogger.debugGalaxyGift("BaoLong: line count: " + descriptionText.getLineCount());
                    descriptionLineCount = descriptionText.getLineCount();
                    if (descriptionText.getLineCount() > 4) {
                        moreButton.setVisibility(View.VISIBLE);
                        descriptionText.setMaxLines(4);
                    }
                }
            });
        } else {
            UiUtils.showMessageDialog(context, R.string.connection_error_for_getting_deal, R.string.notice);
        }
    }

    /**
     * Takes the same reveal-and-measure path as a successful onBehaviourSaved, but only when the
     * given profile is null; a non-null profile changes nothing here.
     */
    public void onProfileMissing(UserProfile detail) {
        if (detail == null) {
            hideLoading();
            descriptionText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    descriptionText.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    descriptionLineCount = descriptionText.getLineCount();
                    if (descriptionText.getLineCount() > 4) {
                        moreButton.setVisibility(View.VISIBLE);
                        descriptionText.setMaxLines(4);
                    }
                }
            });
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty: the load-finished callback has no effect here.
     */
    @Override
    public void onLoadFinished() {

    }

    /**
     * Empty: the empty-result callback has no effect here.
     */
    @Override
    public void onEmpty() {

    }

    /**
     * Empty: nothing waits for the comment fragment.
     */
    @Override
    public void onCommentsReady() {

    }

    /**
     * Passing results to the callback manager is what lets the Facebook share callback fire after
     * the share dialog closes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        AppLogger.debugGalaxyGift("onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode + " data = " + data);
    }

    /**
     * When the host does not implement DealActionListener, listener stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DealActionListener) {
            listener = (DealActionListener) context;
        }
    }

    /**
     * Routes clicks from all views registered with this fragment; ids with no case are ignored.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.lnMoreTnC:
                toggleTnC();
                break;
            case R.id.lnMore:
                toggleDescription();
                break;
            case R.id.view_all_image:
                // The library screen receives the current image count along with the deal id.
                intent = new Intent(context, LibraryActivity.class);
                intent.putExtra("numberImage", libraryImageCount);
                intent.putExtra("extra_deal_id", deal.getDealId());
                startActivity(intent);
                break;
            case R.id.lnAreaLocation:
                openDealLocation();
                break;
            case R.id.lnBack:
                getActivity().finish();
                break;
            case R.id.lnMenu:
                showPopup(view);
                break;
            // Category type 11 with the stored suggestion page opens the full recommendation list;
            // the page is null if suggestions have not arrived yet.
            case R.id.viewAllForYou:
                intent = new Intent(context, CategoryDealListActivity.class);
                intent.putExtra("category_deal_type", 11);
                intent.putExtra("extra_deal", recommendation);
                startActivity(intent);
                break;
            // Share is the only case that disables its own view; onResume or shareDeal turns it
            // back on.
            case R.id.lnShare:
                shareDeal();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_base_deal_detail, container, false);
    }

    /**
     * Drops the host reference so the fragment no longer holds the activity after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
    }

    /**
     * Every path, including unknown items, returns true, so the popup always treats the click as
     * handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            // Casts the context to BaseActivity, so the fragment must be hosted in one for this
            // item.
            case android.R.id.home:
                ((BaseActivity) context).finish();
                break;
            case R.id.itemGuideMe:
                if (!Utility.isNetworkConnected(context)) {
                    UiUtils.showMessageDialog(context, R.string.connection_error_for_getting_deal, R.string.notice);
                } else {
                    Intent intent = new Intent(context, GuideMeActivity.class);
                    // Guide Me receives the deal's code-used count, not its id, and needs a
                    // network connection.
                    intent.putExtra("deal_type_id", deal.getCodeUsedCount());
                    startActivity(intent);
                }
                return true;
            // The checks run in order: network, then deal present, then cached user profile. The
            // first that fails shows its dialog or the login prompt and stops. Count 20 opens the
            // installment history screen; any other count opens the verification history screen.
            case R.id.itemHistory:
                if (!AppUtils.isNetworkEnabled2(context)) {
                    UiUtils.showMessageDialog(context, R.string.connection_error_for_getting_deal, R.string.notice);
                    return true;
                }
                if (deal == null) {
                    UiUtils.showInfoDialog(context, R.string.connect_to_server_fail_message, null);
                    return true;
                }
                if (!hasUserProfile()) {
                    showLoginPrompt();
                    return true;
                }
                Intent intent;
                if (deal.getCodeUsedCount() == 20) {
                    intent = new Intent(context, BIHistoryActivity.class);
                } else {
                    intent = new Intent(context, VerificationAndHistoryActivity.class);
                }
                intent.putExtra("extra_deal_id", deal.getDealId());
                intent.putExtra("extra_deal", true);
                AppUtils.startActivitySafely(getActivity(), intent);
                return true;
            // Opens the referral history for this deal, passing the deal id; there is no network
            // check on this path.
            case R.id.nav_introduce_person_history:
                intent = new Intent(context, InspirationHistoryActivity.class);
                intent.putExtra("history_type", "referer");
                intent.putExtra("deal_type_id", deal.getDealId());
                startActivity(intent);
                break;
            default:
        }
        return true;
    }

    /**
     * Re-enables the share layout that shareDeal disabled before launching the share target.
     */
    @Override
    public void onResume() {
        super.onResume();
        shareLayout.setClickable(true);
    }

    /**
     * Setup order matters: views are bound first, then context and loaders, then listeners;
     * setDeal can only follow after this method returns.
     */
    @SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLogger.debugGalaxyGift("onCreate");

        bindViews(view);

        context = getContext();

        // The image loader is a shared singleton that is initialised on every view creation with
        // this fragment's configuration.
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration configuration = DealDetailUtils.createImageLoader(context);
        imageLoader.init(configuration);
        searchView.setClickable(false);

        scrollView = view.findViewById(R.id.baseDealScroll);
        if (scrollView != null) scrollView.setOnScrollChangeListener(this);
        searchView.setOnClickListener(v -> {
            Intent searchIntent = new Intent(context, SearchActivity.class);
            startActivity(searchIntent);
        });

        adsLayout = view.findViewById(R.id.rlAdsView);
        adImageView = view.findViewById(R.id.ivAd);
        adsLoader = new AdsPresenter(getContext(), this);

        imageLoadingBar.setVisibility(View.VISIBLE);
        // An activity without an intent is closed, and the rest of the setup is skipped.
        if (getActivity().getIntent() == null) {
            getActivity().finish();
            return;
        }

        // From Lollipop, content is laid out behind a transparent status bar, which is why the
        // toolbar margin below adds the status bar height.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            if (window != null) {
               window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
               getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
               window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
               window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
            }
        }

        // The recommendation row starts loading; onSuggestionsLoaded swaps the bar for the list.
        recommendLoadingBar.setVisibility(View.VISIBLE);
        recommendRecyclerView.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false);
        recommendRecyclerView.setLayoutManager(layoutManager);

        shareInfoManager = new DealPresenter(context, this, this);
        viewAllForYouLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        menuLayout.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        shareLayout.setOnClickListener(this);


        // Pushes the toolbar below the status bar: the status bar height plus
        // UiUtils.dpToPx(context, 6).
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolBarLayout.getLayoutParams();
        params.topMargin = AppUtils.getStatusBarHeight(context) + UiUtils.dpToPx(context, 6);
        toolBarLayout.setLayoutParams(params);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            logDensityRatio();
        }
    }

    /**
     * Only stops location updates on the two deal detail host types; any other host is left alone.
     */
    @Override
    public void onRefresh() {
        if (getActivity() instanceof DealDetailActivity) {
            ((DealDetailActivity) getActivity()).stopLocationUpdates();
        } else if (getActivity() instanceof DealDetailActivity2) {
            ((DealDetailActivity2) getActivity()).stopLocationUpdates();
        }
    }

    /**
     * Dismisses the loading dialog only when the host is a BaseActivity; otherwise it does
     * nothing.
     */
    public void hideLoading() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoadingDialog();
        }
    }

    /**
     * Same checks as isDealTypeNine, but true only for a code-used count of 10.
     */
    protected boolean isDealTypeTen() {
        if (deal == null) {
            return false;
        }

        if (deal.getDealType() == null) {
            return false;
        }
        return 10 == deal.getCodeUsedCount();
    }

    /**
     * The user counts as having a profile when the cached profile JSON string is non-empty; the
     * content is not parsed.
     */
    public boolean hasUserProfile() {
        String cachedUserJson = PrefsStore.getStringPref(context, "cache_user_profile", "key_json_data");
        return !TextUtils.isEmpty(cachedUserJson);
    }

    /**
     * Picks one of two menu layouts by isDealTypeNine, and routes item clicks to onMenuItemClick.
     */
    public void showPopup(View view) {
        PopupMenu popup = new PopupMenu(context, view);
        int menuResId = isDealTypeNine() ? R.menu.fgf_detail_menu : R.menu.deal_info_menu;
        popup.getMenuInflater().inflate(menuResId, popup.getMenu());
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

    /**
     * Shows the login-required dialog only through a BaseActivity host; with any other host
     * nothing happens.
     */
    public void showLoginPrompt() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoginRequiredDialog();
        }
    }

    /**
     * Implemented by the host activity to receive recommendation taps, with the tapped deal and
     * the adapter's item type as the action id.
     */
    public interface DealActionListener {

        void onDealAction(Deal deal, int actionId);

    }
}
