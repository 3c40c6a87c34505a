/*
 * RecyclerView adapter for a list of Deal rows of several kinds: plain deals, ad banners (entries
 * whose originalId is non-empty), a trailing null entry that stands for a loading-more row, and
 * one placeholder row (empty or loading) when the list has no entries. getItemViewType picks the
 * kind from the current list, onCreateViewHolder inflates the matching layout and onBindViewHolder
 * fills it, sending deal rows to bindDealItem and ad rows to loadCoverImage. Callers replace
 * contents with setDeals, replaceDeals or setEvents, manage the loading row with addLoadingItem,
 * removeLoadingItem and setLoadingStatus, and choose layout variants through displayMode,
 * searchMode and hotEnabled. All images go through the Universal Image Loader singleton configured
 * in the constructor. The context must be an Activity, because image sizes are derived from its
 * window's display width.
 */
package com.lanlatix.quatanggalaxy.presentation.main.offer.deal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.GiftLogger;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.presentation.common.FadeInImageListener;
import com.lanlatix.quatanggalaxy.presentation.common.UiUtils;
import com.lanlatix.quatanggalaxy.presentation.main.ItemClickListener;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class DealAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ViewPager.OnPageChangeListener {

    private final RecommendPagerAdapter bannerAdapter;
    /**
     * May be null; clicks on deal rows are then ignored.
     */
    ItemClickListener dealClickListener;
    /**
     * Only picks the empty-row layout in onCreateViewHolder, and takes precedence over displayMode
     * 4 there.
     */
    public boolean searchMode = false;
    /**
     * The adapter's own list: constructors and setters copy entries into it, so the caller's list
     * object is not kept. A null last entry marks the loading-more row.
     */
    private ArrayList<Deal> deals;
    private ArrayList<Deal> events;
    private Context context;
    private DisplayImageOptions coverOptions;
    private DisplayImageOptions bannerOptions;
    private ImageLoadingListener imageListener;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    /**
     * Mode 1 or 6 shows distances, mode 4 picks the notification empty layout, and modes 1 and 3
     * fix the click code sent to the listener.
     */
    private int displayMode = 0;
    /**
     * Set by setLoadingStatus and read only when the list has no entries.
     */
    private boolean loading = false;
    /**
     * Read in bindDealItem; the hot badge needs both this flag and a positive ratio.
     */
    private boolean hotEnabled = false;

    public DealAdapter(Context context, ArrayList<Deal> deals) {
        this.deals = new ArrayList<>();
        this.events = new ArrayList<>();
        this.context = context;
        this.deals.addAll(deals);
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration config;

        // Configures the ImageLoader singleton with a disk cache in the app cache directory,
        // limited by the max age passed to LimitedAgeDiskCache.
        File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(context);
        config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context).diskCache(new com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache(cacheDir, 1209600L)).build();
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        imageLoader.init(config);
        // Deal covers show gg_default while loading, on failure and for an empty URI, are cached
        // in memory and on disk, and honour EXIF orientation.
        DisplayImageOptions.Builder builder_1 = new DisplayImageOptions.Builder();
        builder_1.showImageOnFail(R.drawable.gg_default);
        builder_1.showImageOnLoading(R.drawable.gg_default);
        builder_1.showImageForEmptyUri(R.drawable.gg_default);
        builder_1.cacheOnDisk(true);
        builder_1.cacheInMemory(true);
        builder_1.considerExifParams(true);
        coverOptions = builder_1.build();
        // Provider avatars use the same caching, with the no-avatar drawable as every fallback.
        DisplayImageOptions.Builder builder_2 = new DisplayImageOptions.Builder();
        builder_2.showImageOnFail(R.drawable.gg_nav_ic_non_avatar);
        builder_2.showImageOnLoading(R.drawable.gg_nav_ic_non_avatar);
        builder_2.showImageForEmptyUri(R.drawable.gg_nav_ic_non_avatar);
        builder_2.cacheOnDisk(true);
        builder_2.cacheInMemory(true);
        builder_2.considerExifParams(true);
        bannerOptions = builder_2.build();
        imageListener = new FadeInImageListener();
        events = new ArrayList<>();

        bannerAdapter = new RecommendPagerAdapter(this.context, events);
        bannerAdapter.setDataListener(new RecommendPagerAdapter.DataListener() {

        });
    }

    public DealAdapter(Context context, ArrayList<Deal> deals, ItemClickListener clickListener) {
        this(context, deals);

        dealClickListener = clickListener;
    }

    public DealAdapter(Context context, ArrayList<Deal> deals, ItemClickListener clickListener, boolean searchMode) {
        this(context, deals, clickListener);
        this.searchMode = searchMode;
    }

    /**
     * Never returns 0. An empty list still yields one row, so that getItemViewType() can show the empty or
     * loading view at position 0.
     */
    @Override
    public int getItemCount() {
        if (deals != null && deals.size() != 0) {
            return deals.size();
        } else {
            return 1;
        }
    }

    // View types: 0 deal, 2 loading more, 3 empty, 4 loading while empty, 5 ad
    @Override
    public int getItemViewType(int position) {
        // The ad check runs first, so any non-null entry with a non-empty originalId is type 5
        // wherever it sits in the list.
        if (deals.size() > position && deals.get(position) != null) {
            if (!TextUtils.isEmpty(deals.get(position).getOriginalId())) {
                return 5;
            }
        }

        // Reached with no entries only for the single placeholder row counted by getItemCount(). While
        // loading, type 4 is used instead of 3.
        if (deals == null || deals.size() == 0) {
            if (loading) {
                return 4;
            } else {
                return 3;
            }
        } else {
            // a trailing null entry is the loading placeholder
            if (position != getItemCount() - 1 || deals.get(position) != null) {
                // Example: deals [A, B, null] gives a count of 3; position 2 is the last row and
                // null, so type 2, while positions 0 and 1 give 0 unless they are ads.
                return 0;

            } else {
                return 2;
            }
        }
    }

    /**
     * Clears this.events, refills the deal rows from the given list (null leaves them empty),
     * hands this.events to the banner adapter and redraws everything.
     */
    public void setEvents(ArrayList<Deal> events) {
        this.events.clear();
        deals.clear();
        if (events != null)
            this.deals.addAll(events);
        if (bannerAdapter != null) {
            bannerAdapter.setDeals(this.events);
        }

        AppLogger.debugGalaxyGift("DealAdapter : updateEvents() : size : " + deals.size());

        notifyDataSetChanged();
    }

    /**
     * Replaces all rows with the given references and redraws the whole list; a loading marker in
     * the old contents is dropped with them.
     */
    public void setDeals(ArrayList<Deal> deals) {
        this.deals.clear();
        this.deals.addAll(deals);

        AppLogger.debugGalaxyGift("Update deal " + this.deals.toString());
        notifyDataSetChanged();
    }

    /**
     * Same as setDeals, plus a change notice for the last row, which is the placeholder row when
     * the list is empty.
     */
    public void replaceDeals(ArrayList<Deal> deals) {
        this.deals.clear();
        this.deals.addAll(deals);

        AppLogger.debugGalaxyGift("Update deal " + this.deals.toString());
        notifyDataSetChanged();
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Appends the null marker only when real rows exist, so an empty list keeps its single
     * placeholder row instead.
     */
    public void addLoadingItem() {
        AppLogger.debugGalaxyGift("DealAdapter : addLoading:" + getItemCount());
        if (deals != null && deals.size() != 0) {
            deals.add(null);
            // getItemCount already includes the new null here, so its last index is the marker's
            // position.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    /**
     * The removal runs one second later through a Handler bound to the calling thread's Looper, so
     * this must be called on a thread that has one, normally the main thread.
     */
    public void removeLoadingItem() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (deals == null || deals.size() == 0) {
                    return;
                }
                AppLogger.debugGalaxyGift("Remove index =  - deal size = " + deals.size());
                // Only a null last entry is taken out; if real deals were appended during the
                // delay, nothing is removed. The removal notice uses the index computed before the
                // entry leaves the list.
                if (deals.get(deals.size() - 1) == null) {
                    notifyItemRemoved(getItemCount() - 1);
                    deals.remove(deals.size() - 1);
                }

            }
        }, 1000);
    }

    /**
     * Status 1 marks a page in flight, so an empty list shows the loading row instead of the empty
     * one; any other status ends it.
     */
    public void setLoadingStatus(int status) {
        loading = status == 1;
    }

    /**
     * No notify is issued, so the mode only affects rows created or bound after the call.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;

    }

    /**
     * Like setDisplayMode, this only affects rows bound after the call.
     */
    public void setHotEnabled(boolean hotEnabled) {
        this.hotEnabled = hotEnabled;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppLogger.debugGalaxyGift("DealAdapter : onCreateViewHolder() : viewType : " + viewType);
        // An unknown view type returns null.
        RecyclerView.ViewHolder vh = null;
        int res;
        switch (viewType) {
            case 0: {
                res = R.layout.deal_item_category;
                View v = LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
                vh = new DealViewHolder(context, v);
                break;
            }
            case 2: {
                res = R.layout.layout_loading_item;
                View v = LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
                vh = new LoadingViewHolder(v);
                break;
            }
            // The empty row is wrapped in AdsViewHolder; type 3 binding only logs, so none of the
            // holder's fields are used for it.
            case 3: {
                View view;
                // searchMode wins over displayMode 4 when both hold.
                if (searchMode) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_empty_item_for_searchfunction, parent, false);
                } else if (displayMode == 4) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_empty_item_for_notification, parent, false);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_empty_item, parent, false);
                }
                vh = new DealAdapter.AdsViewHolder(view);
                break;
            }
            case 4: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
                vh = new LoadingViewHolder(view);
                break;
            }
            case 5: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.deal_category_ads_item, parent, false);
                vh = new DealAdapter.AdsViewHolder(view);
                break;
            }
            default:
                break;
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AppLogger.debugGalaxyGift("DealAdapter : onBindViewHolder() : position : " + position);
        // The type is recomputed from the current list at bind time rather than read from the
        // holder.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0: {
                final Deal deal = deals.get(position);
                bindDealItem((DealViewHolder) holder, deal, position);
                break;
            }
            case 2: {
                ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
                break;
            }
            case 4: {
                AppLogger.debugGalaxyGift("Add Empty loading  view for " + displayMode + " - position = " + position);
                ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
                break;
            }
            case 3: {
                String msg = "Add Empty view for " + displayMode + " - position = " + position;
                AppLogger.debugGalaxyGift(msg);
                break;
            }
            case 5: {
                // Add the image banner
                AdsViewHolder adsViewHolder = ((AdsViewHolder) holder);

                // The ad starts hidden and is only shown by loadCoverImage once a bitmap arrives,
                // so a missing or failed image leaves no empty box.
                adsViewHolder.adLayout.setVisibility(View.GONE);

                AppLogger.debugGalaxyGift("Ads on Big sale" + " onBindViewHolder: content is " + deals.get(position).getOriginalId() + ", view holder: " + adsViewHolder);
                // Get url for adds
                final Deal deal = deals.get(position);
                if (deal == null) {
                    return;
                }

                // originalId holds the image URL, while the click handler opens deal.getTitle() as
                // the link through ACTION_VIEW; an empty title makes the click do nothing.
                String url = deal.getOriginalId();
                if (!TextUtils.isEmpty(url)) {
                    adsViewHolder.adLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String url = deal.getTitle();
                            AppLogger.debugGalaxyGift("Load Ads: clicking add: " + url);
                            if (!TextUtils.isEmpty(url)) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                context.startActivity(intent);
                            }
                        }
                    });

                    // The divider above an ad is hidden only when the ad is the first row.
                    if (position == 0) {
                        adsViewHolder.adDivider.setVisibility(View.GONE);
                    } else {
                        adsViewHolder.adDivider.setVisibility(View.VISIBLE);
                    }

                    loadCoverImage(adsViewHolder, url);
                } else {
                    AppLogger.debugGalaxyGift("Deal Adapter : loadAds : blank image");
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Loads the bitmap without binding it to a view, then sizes the cover, layout, frame and
     * container to one 16:9 box; the sizing runs at once, before the image arrives.
     */
    private void loadCoverImage(final AdsViewHolder adsViewHolder, final String url) {
        GiftLogger.logDebugWithValue("Hello1", "onBindViewHolder: url = " + url);
        // The URL is stored as a tag so that callbacks from an earlier load, for a holder since
        // bound to another ad, are dropped when the tag no longer matches.
        adsViewHolder.adLayout.setTag(url);
        imageLoader.loadImage(url, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap finalBitmap) {
                super.onLoadingComplete(imageUri, view, finalBitmap);
                if (!url.equals(adsViewHolder.adLayout.getTag())) {
                    return;
                }
                AppLogger.debugGalaxyGift("TuanMinh: loadAds : load image successfully image = " + finalBitmap);

                RelativeLayout adLayout = adsViewHolder.adLayout;
                // A null bitmap hides the ad just like a failed load.
                if (finalBitmap != null) {
                    adLayout.setVisibility(View.VISIBLE);
                    adsViewHolder.coverImage.setImageBitmap(finalBitmap);
                } else {
                    adLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                if (!url.equals(adsViewHolder.adLayout.getTag())) {
                    return;
                }
                adsViewHolder.adLayout.setVisibility(View.GONE);
                AppLogger.debugGalaxyGift("TuanMinh: loadAds : failed reason: " + failReason);
            }

        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int screenWidth = displayMetrics.widthPixels;

        // Example: on a 1080 px wide screen where 135 dp comes to 405 px, width is 675 and height
        // is 675 * 9 / 16 = 379 after integer division.
        int width = screenWidth - UiUtils.dpToPxRounded(context, 135);
        int height = (width * 9) / 16;
        String msg = "loadAds : CoverImage: width = " + width + ", height = " + height;
        GiftLogger.logDebugWithValue("Hello1", msg);

        ViewGroup.LayoutParams params = adsViewHolder.coverImage.getLayoutParams();
        params.width = width;
        params.height = height;
        Log.d("Hello1", "loadAds : CoverImage: width = " + params.width + " ,height = " + params.height);
        adsViewHolder.coverImage.setLayoutParams(params);

        // Set size of frame and adds
        ViewGroup.LayoutParams adLayoutParams = adsViewHolder.adLayout.getLayoutParams();
        // The same height goes on the ad layout, frame and container so the row is exactly as tall
        // as the image.
        adLayoutParams.height = height;
        adsViewHolder.adLayout.setLayoutParams(adLayoutParams);

        ViewGroup.LayoutParams frameLayoutParams = adsViewHolder.adFrame.getLayoutParams();
        frameLayoutParams.height = height;
        adsViewHolder.adFrame.setLayoutParams(frameLayoutParams);

        ViewGroup.LayoutParams adsLayoutParams = adsViewHolder.adContainer.getLayoutParams();
        adsLayoutParams.height = height;
        adsViewHolder.adContainer.setLayoutParams(adsLayoutParams);

        // Forces a new layout pass with the sizes just set.
        adsViewHolder.adFrame.requestLayout();
        adsViewHolder.adFrame.invalidate();
    }

    /**
     * Fills a deal row: cover and avatar images, a 16:9 cover size, distance text in modes 1 and
     * 6, comment and like counts, expiry date, a discount badge or download action chosen by the
     * code type, and a click handler whose code depends on mode and code type. A null deal leaves
     * the row as inflated.
     */
    private void bindDealItem(DealViewHolder holder, final Deal deal, final int position) {
        if (deal == null) {
            return;
        }

        // The divider is hidden for the first row or when the row above is an ad; at position 0
        // the check stops before position - 1 is read.
        if (position == 0 || (deals.size() > position && !TextUtils.isEmpty(deals.get(position - 1).getOriginalId()))) {
            holder.divider.setVisibility(View.GONE);
        }

        // Keeps this holder out of the recycle pool, so it is not reused for another deal with the
        // visibility changes made below for this one.
        holder.setIsRecyclable(false);

        AppLogger.debugGalaxyGift("deal.getCoverImageMediumLink() = " + deal.getDealUrlValue());
        // getDealUrlValue is the cover URL; when empty, gg_default is set directly without the
        // loader.
        if (!TextUtils.isEmpty(deal.getDealUrlValue())) {
            imageLoader.displayImage(deal.getDealUrlValue(), holder.dealImage, coverOptions, imageListener);
        } else {
            AppLogger.debugGalaxyGift("  set default image for cover image");
            holder.dealImage.setImageResource(R.drawable.gg_default);
        }

        ViewGroup.LayoutParams params = holder.coverLayout.getLayoutParams();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int screenWidth = displayMetrics.widthPixels;

        // Same width formula as loadCoverImage, so deal covers and ad images in one list share a
        // size.
        int width = screenWidth - UiUtils.dpToPxRounded(context, 135);
        AppLogger.debugGalaxyGift("ImageCover: width = " + width);
        params.width = width;
        int height = (width * 9) / 16;
        params.height = height;
        holder.coverLayout.setLayoutParams(params);

        ViewGroup.LayoutParams paramsParent = holder.coverContainer.getLayoutParams();
        paramsParent.height = height;
        holder.coverContainer.setLayoutParams(paramsParent);

        // Only a null link gives the banner default; an empty string still goes to the loader,
        // which shows the no-avatar fallback.
        if (deal.getProviderImageLink() != null) {
            imageLoader.displayImage(deal.getProviderImageLink(), holder.categoryAvatar, bannerOptions, imageListener);
        } else {
            holder.categoryAvatar.setImageResource(R.drawable.gg_banner_default);
        }

        // The hot badge is only ever made visible here, when ratio is positive and hotEnabled is
        // set.
        if (deal.getRatio() > 0 && hotEnabled) {
            holder.hotLayout.setVisibility(View.VISIBLE);
        }

        // The code-used count serves as the code type that picks the action views and the click
        // code below.
        int codeTypeId = deal.getCodeUsedCount();

        // distance

        if (displayMode == 1 || displayMode == 6) {

            // With isAvailable false only the distance icon is shown; otherwise the rating value
            // is formatted as the distance text.
            if (!AppUtils.isAvailable(context)) {
                holder.distanceIcon.setVisibility(View.VISIBLE);
            } else if (deal.getRating() != null) {

                // distance of at most 1km
                if (Double.compare(deal.getRating(), Double.valueOf("1.0")) <= 0) {
                    // Values up to 1.0 are shown through distance_m with AppUtils.roundToMilli.
                    holder.distanceText.setText(context.getString(R.string.distance_m,
                            Integer.valueOf(AppUtils.roundToMilli(deal.getRating()))));
                } else {

                    // Example: 7.25 is exact in binary, rounds half-up to 7.3 and splits at the
                    // dot into "7" and "3" for distance_body; with scale 1 the text always has a
                    // dot, so disVal[1] exists. Values above 50 use the greater_than_50km text.
                    if (Double.compare(deal.getRating(), Double.valueOf("50.0")) <= 0) {

                        Double number = Double.valueOf(deal.getRating());
                        BigDecimal bigDecimal = new BigDecimal(number);
                        bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
                        String[] disVal = bigDecimal.toString().split(Pattern.quote("."));

                        holder.distanceText.setText(context.getString(R.string.distance_body, disVal[0], disVal[1]));

                    } else {
                        String body = context.getString(R.string.greater_than_50km);
                        holder.distanceText.setText(context.getString(R.string.distance_50, body));
                    }

                }

                holder.distanceText.setVisibility(View.VISIBLE);
            }
        } else {
            holder.distanceText.setVisibility(View.GONE);
            holder.distanceIcon.setVisibility(View.GONE);
        }

        holder.titleText.setText(deal.getDealName());

        // Unavailable deals hide the comment count; likes are set in either case.
        if (!deal.isAvailable()) {
            holder.commentLayout.setVisibility(View.GONE);

        } else {
            holder.commentLayout.setVisibility(View.VISIBLE);

            // Counts of 1000 and above go through Utility.parsePrice, and its two parts are
            // joined; likes below use the same rule.
            if (deal.getNumberOfComments() >= 1000) {
                String[] numberSeparator = Utility.parsePrice(deal.getNumberOfComments());
                holder.commentText.setText(String.valueOf(numberSeparator[0] + numberSeparator[1]));
            } else {
                holder.commentText.setText(String.valueOf(deal.getNumberOfComments()));
            }

        }

        // Set like
        if (deal.getNumberOfLikes() >= 1000) {
            String[] parseNumber = Utility.parsePrice(deal.getNumberOfLikes());
            holder.likeText.setText(String.valueOf(parseNumber[0] + parseNumber[1]));
        } else {
            holder.likeText.setText(String.valueOf(deal.getNumberOfLikes()));
        }

        holder.categoryNameText.setText(deal.getProviderName());

        AppLogger.debugGalaxyGift("DealAdpater == end time " + deal.getEndTimeText() + "    " + deal.getProviderName());

        // getEndTime is parsed with Long.valueOf as milliseconds and formatted as day.month.year
        // into the expiration string.
        String endTime = AppUtils.formatMillis(Long.valueOf(deal.getEndTime()), "dd.MM.yyyy");
        holder.endTimeText.setText(String.format(context.getString(R.string.voucher_expiration_date), endTime));

        AppLogger.debugGalaxyGift("DealAdapter == number of people rate " + deal.getNumberOfRating());
        AppLogger.debugGalaxyGift("DealAdapter == rate " + (deal.getNumberOfRating() == 0 ? 5.0 : deal.getAverageOfRating()));

        // The Anton font is loaded from assets on each bind of a deal row.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Anton.ttf");
        holder.discountText.setTypeface(font);

        // Types 9, 11 and 20 swap the get-code button and discount for a read-more label; as the
        // next check is not an else-if, these types also go through its else branch.
        if (9 == codeTypeId || 11 == codeTypeId || 20 == codeTypeId) {
            holder.getCodeLayout.setVisibility(View.GONE);
            holder.decreaseIcon.setVisibility(View.GONE);
            holder.discountText.setVisibility(View.GONE);
            holder.downloadText.setText(R.string.read_more);
            holder.downloadText.setVisibility(View.VISIBLE);
        }
        // Types 2 and 3 show the download action; every other type computes the discount badge.
        if (2 == codeTypeId || 3 == codeTypeId) {
            holder.downloadLayout.setVisibility(View.VISIBLE);
            holder.downloadText.setVisibility(View.VISIBLE);
            holder.getCodeLayout.setVisibility(View.GONE);
            holder.decreaseIcon.setVisibility(View.GONE);
            holder.discountText.setVisibility(View.GONE);
        } else { // get code type
            double percent = deal.getDiscountPercent();
            long value = deal.getDiscountPrice();
            AppLogger.debugGalaxyGift("DataMapper: discountPercent = " + percent + " ,discountPrice = " + value);

            // A percent in (0, 100] wins over a price; whole values print without decimals, so
            // 30.0 gives "-30%" and 12.5 gives "-12.5%".
            if (percent > 0 && percent <= 100) {

                long p = (long) percent;
                if (percent - p == 0) {
                    holder.discountText.setText("-" + String.valueOf(p) + "%");
                } else {
                    holder.discountText.setText("-" + String.valueOf(percent) + "%");
                }

                holder.discountText.setVisibility(View.VISIBLE);
                holder.decreaseIcon.setVisibility(View.VISIBLE);
            } else if (value >= 1000) {
                // Otherwise a price of 1000 or more is split by Utility.parsePrice and its two
                // parts joined after a minus; a smaller price with no valid percent leaves the
                // badge untouched.
                String[] priceSeparator = Utility.parsePrice(value);
                holder.discountText.setText("-" + priceSeparator[0] + priceSeparator[1]);
                holder.discountText.setVisibility(View.VISIBLE);
                holder.decreaseIcon.setVisibility(View.VISIBLE);
            }
        }

        // Click codes: mode 1 gives 1 and mode 3 gives 7; otherwise code type 2 or 3 gives 8, 4
        // gives 9 and anything else -1. The mode checks run before the code type.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dealClickListener != null) {
                    if (1 == displayMode) {
                        dealClickListener.onItemClick(deal, 1,
                                position);
                    } else if (3 == displayMode) {
                        dealClickListener.onItemClick(deal, 7,
                                position);
                    } else if (2 == codeTypeId || 3 == codeTypeId) {
                        dealClickListener.onItemClick(deal,
                                8, position);
                    } else if (4 == codeTypeId) {
                        dealClickListener
                                .onItemClick(deal, 9, position);

                    } else {
                        dealClickListener.onItemClick(deal, -1, position);
                    }
                }
            }
        });
    }

    /**
     * The page-change callbacks are required by ViewPager.OnPageChangeListener and do nothing here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageSelected(int state) {

    }

    public boolean isHotEnabled() {
        return hotEnabled;
    }

    /**
     * Used for both the loading-more row and the loading-while-empty row; binding sets
     * progressBar1 to indeterminate.
     */
    private static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);

        }
    }

    /**
     * Serves both ad rows and the empty row; views looked up in a layout that lacks them come back
     * null, and the empty row never reads them.
     */
    static private class AdsViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImage;
        RelativeLayout adLayout;
        View adDivider;
        RelativeLayout adFrame;
        RelativeLayout adContainer;

        public AdsViewHolder(View view) {
            super(view);

            coverImage = (ImageView) view.findViewById(R.id.ivAd);
            adLayout = (RelativeLayout) view.findViewById(R.id.rlAd);
            adDivider = view.findViewById(R.id.mView);
            adFrame = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
            LinearLayout buttonGroup = (LinearLayout) view.findViewById(R.id.lnGetCode);
            adContainer = (RelativeLayout) view.findViewById(R.id.rlAds);
        }
    }

    /**
     * Looks up every view of a deal row once so bindDealItem can set them directly on each bind.
     */
    static private class DealViewHolder extends RecyclerView.ViewHolder {

        ImageView dealImage;
        RelativeLayout coverLayout;
        RelativeLayout coverContainer;
        ImageView categoryAvatar;
        TextView endTimeText;
        TextView titleText;
        TextView discountText;
        TextView commentText;
        TextView likeText;
        TextView downloadText;
        LinearLayout downloadLayout;
        LinearLayout getCodeLayout;
        TextView categoryNameText;
        TextView distanceText;
        ImageView distanceIcon;

        ImageView decreaseIcon;
        RelativeLayout hotLayout;

        View divider;
        LinearLayout commentLayout;

        DealViewHolder(Context context, View view) {
            super(view);

            dealImage = (ImageView) view.findViewById(R.id.img_deal);
            endTimeText = (TextView) view.findViewById(R.id.tv_end_time);
            discountText = (TextView) view.findViewById(R.id.tv_Discount);
            categoryAvatar = (ImageView) view.findViewById(R.id.imgAvatarCategory);
            categoryNameText = (TextView) view.findViewById(R.id.tvCategoryName);
            titleText = (TextView) view.findViewById(R.id.titleCategory);
            likeText = (TextView) view.findViewById(R.id.tvLike);
            commentText = (TextView) view.findViewById(R.id.tvCmt);
            decreaseIcon = (ImageView) view.findViewById(R.id.imgDecrease);
            divider = view.findViewById(R.id.mView);
            distanceText = (TextView) view.findViewById(R.id.tvDistanceDeal);
            distanceIcon = (ImageView) view.findViewById(R.id.imgDistance);
            downloadText = (TextView) view.findViewById(R.id.tvDownload);
            downloadLayout = (LinearLayout) view.findViewById(R.id.lnDownload);
            getCodeLayout = (LinearLayout) view.findViewById(R.id.lnGetCode);
            hotLayout = (RelativeLayout) view.findViewById(R.id.rlHot);
            TextView getCodeText = (TextView) view.findViewById(R.id.tvGetCode);
            commentLayout = (LinearLayout) view.findViewById(R.id.lnComment);
            coverLayout = (RelativeLayout) view.findViewById(R.id.rlCoverImg);
            coverContainer = (RelativeLayout) view.findViewById(R.id.relativeLayout1);

        }
    }
}
