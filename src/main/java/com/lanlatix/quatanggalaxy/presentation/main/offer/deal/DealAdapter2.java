/*
 * Shows a RecyclerView list of deals, where each entry is either an ad banner or a deal card, and
 * shows one placeholder row when the list is empty. getItemViewType picks the row kind from the
 * data, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills it
 * in, passing deal cards to bindDeal. Images go through the process-wide Universal Image Loader
 * instance, configured in the constructor with disk and memory caching. The mode, isSearch and
 * showLoading fields decide which layouts and fields appear. Clicking a deal card reports to the
 * ItemClickListener with the current sourceType, and clicking an ad starts an ACTION_VIEW activity
 * for its link.
 */
package com.lanlatix.quatanggalaxy.presentation.main.offer.deal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.presentation.common.CustomRatingBar;
import com.lanlatix.quatanggalaxy.presentation.common.FadeInImageListener;
import com.lanlatix.quatanggalaxy.presentation.main.ItemClickListener;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class DealAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ViewPager.OnPageChangeListener {
    /**
     * The context passed to this instance's constructor; click handlers use it.
     */
    private Context context;
    private final RecommendPagerAdapter imageAdapter;
    /**
     * Read only when a placeholder row (type 3) is created; when true it picks the search empty
     * layout, whatever the mode.
     */
    public boolean isSearch = false;
    /**
     * The adapter's own list, filled by addAll in the constructor, so later changes to the
     * caller's list do not reach it.
     */
    private ArrayList<Deal> deals = new ArrayList<>();
    /**
     * Passed unchanged to onItemClick. The click handler reads the field at click time, so a new
     * value also applies to rows that are already bound.
     */
    private int sourceType;
    /**
     * Null when the two-argument constructor is used; deal clicks then do nothing.
     */
    private ItemClickListener listener;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private ImageLoadingListener loadingListener;
    /**
     * Read when rows are created and bound: 4 picks the notification empty layout, and 5 hides the
     * distance views on deal cards.
     */
    private int mode = 0;
    private ArrayList<Deal> emptyDeals;
    /**
     * When the list is empty, this chooses a loading row (type 4) if true and an empty-message row
     * (type 3) if false.
     */
    private boolean showLoading = false;

    /**
     * Copies the deals, configures the shared image loader, and builds the display options used
     * for deal cover images.
     */
    public DealAdapter2(Context context, ArrayList<Deal> deals) {
        this.context = context;
        this.deals.addAll(deals);

        File cacheDir = StorageUtils.getCacheDirectory(context);
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // Cached files expire after 14 * 24 * 60 * 60 = 1,209,600 seconds, which is 14 days.
        config.diskCache(new LimitedAgeDiskCache(cacheDir, 14 * 24 * 60 * 60));
        ImageLoaderConfiguration configuration = config.build();
        // getInstance returns a process-wide singleton, so every adapter instance shares this
        // loader and its caches.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(configuration);

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // gg_default is shown while a cover loads, when loading fails, and when the URL is empty.
        // Covers are cached in memory and on disk, and EXIF orientation is applied when decoding.
        builder.showImageOnFail(R.drawable.gg_default)
                .showImageOnLoading(R.drawable.gg_default)
                .showImageForEmptyUri(R.drawable.gg_default)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .considerExifParams(true);
        displayOptions = builder.build();
        // Used only for deal covers in bindDeal; ad images use their own listener in
        // onBindViewHolder.
        loadingListener = new FadeInImageListener();

        emptyDeals = new ArrayList<>();

        imageAdapter = new RecommendPagerAdapter(context, emptyDeals);
        imageAdapter.setDataListener(new RecommendPagerAdapter.DataListener() {
        });

    }

    /**
     * Sets up everything through the two-argument constructor, then stores the click listener.
     */
    public DealAdapter2(Context context, ArrayList<Deal> deals, ItemClickListener listener) {
        this(context, deals);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppLogger.debugGalaxyGift("DealAdapter : onCreateViewHolder() : viewType : " + viewType);

        RecyclerView.ViewHolder viewHolder = null;

        View view;
        switch (viewType) {
            case 0:

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.deal_item, parent, false);
                viewHolder = new DealViewHolder(view);
                break;

            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
                viewHolder = new LoadingViewHolder(view);
                break;

            case 3:

                // isSearch takes precedence, so with isSearch true and mode 4 the search layout is
                // still used.
                if (isSearch) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_empty_item_for_searchfunction, parent, false);
                } else if (mode == 4) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_empty_item_for_notification, parent, false);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_empty_item, parent, false);
                }
                // The empty row reuses AdViewHolder; its fields are read only when binding type 5.
                viewHolder = new AdViewHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
                viewHolder = new LoadingViewHolder(view);
                break;
            case 5:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.deal_ads_item, parent, false);
                viewHolder = new AdViewHolder(view);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AppLogger.debugGalaxyGift("DealAdapter : onBindViewHolder() : position : " + position);
        final int viewType = getItemViewType(position);

        switch (viewType) {

            case 5:
                final AdViewHolder adHolder = ((AdViewHolder) holder);
                // Hidden first so a reused holder does not show the previous ad while the new
                // image loads. It only becomes visible once a bitmap arrives for the current URL.
                adHolder.adLayout.setVisibility(View.GONE);
                AppLogger.debugGalaxyGift("Ads on Big sale onBindViewHolder: content is " + deals.get(position).getOriginalId() + ", view holder: " + adHolder);
                final Deal deal = deals.get(position);
                if (deal == null) {
                    return;
                }
                final String imageUrl = deal.getOriginalId();
                // The tag records which URL this holder currently wants, and the load callbacks
                // compare against it.
                adHolder.adImage.setTag(imageUrl);
                if (!TextUtils.isEmpty(imageUrl)) {
                    // loadImage only hands back the bitmap and does not attach it to a view. The
                    // callback applies it only if the holder still wants this URL.
                    imageLoader.loadImage(imageUrl, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            AppLogger.debugGalaxyGift("JohnDoe: loadAds : load image successfully image = " + loadedImage);
                            // For example, if a holder is bound to URL A and then rebound to URL B
                            // before A finishes, the tag is B, so A's result is dropped.
                            if (!imageUrl.equals(adHolder.adImage.getTag())) {
                                return;
                            }
                            RelativeLayout adLayout = adHolder.adLayout;
                            if (loadedImage != null) {
                                adLayout.setVisibility(View.VISIBLE);
                                adHolder.adImage.setImageBitmap(loadedImage);
                            } else {
                                adLayout.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            super.onLoadingFailed(imageUri, view, failReason);
                            if (imageUrl.equals(adHolder.adImage.getTag())) {
                                adHolder.adLayout.setVisibility(View.GONE);
                            }
                            AppLogger.debugGalaxyGift("JohnDoe: loadAds : failed reason: " + failReason);
                        }
                    });
                    // The link is the value of getTitle(). If it is empty, the click does nothing.
                    // Ads with an empty image URL get no click listener at all.
                    adHolder.adLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = deal.getTitle();
                            AppLogger.debugGalaxyGift("Load Ads: clicking add: " + url);
                            if (!TextUtils.isEmpty(url)) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                context.startActivity(intent);
                            }
                        }
                    });
                } else AppLogger.debugGalaxyGift("Deal Adapter : loadAds : blank image");
                break;

            case 0:
                Deal item = deals.get(position);

                DealViewHolder vh = (DealViewHolder) holder;

                bindDeal(vh, item, position);
                break;

            case 2:
                ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
                break;

            case 3:
                String message = "Add Empty view for " + mode + " - position = " + position;
                AppLogger.debugGalaxyGift(message);
                break;
            case 4:
                AppLogger.debugGalaxyGift("Add Empty loading  view for " + mode + " - position = " + position);
                ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
                break;
        }

    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, so the placeholder (type 3 or 4) can be shown.
        // Three deals report 3 rows.
        if (deals == null || deals.size() == 0) {
            // show load is not finish but have no element. (example: notification or search empty result)
            return 1;
        }

        return deals.size();
    }

    @Override
    public int getItemViewType(int position) {
        AppLogger.debugGalaxyGift("Ads on Big sale onBindViewHolder: pos = " + position);
        if (deals.size() > position && !TextUtils.isEmpty(deals.get(position).getOriginalId())) {
            return 5;
        }
        if (deals == null || deals.size() == 0) {
            if (showLoading) {
                return 4;
            } else {
                return 3;
            }
        }
        if (mode == 1) {
            if (position == getItemCount() - 1) {
                deals.get(position);
            }
        } else {
            if (position == getItemCount() - 1) {
                deals.get(position);
            }
        }
        return 0;
    }

    /**
     * Fills a deal card: cover image, provider, distance, end date, rating, discount and the click
     * handler. A null deal leaves the views unchanged.
     */
    private void bindDeal(DealViewHolder vh, final Deal deal, final int position) {
        if (deal == null) {
            return;
        }
        // Keeps this holder out of the reuse pool. Some views below are changed in only one branch
        // (for example, discountLayout is hidden but never shown again), so a reused holder would
        // carry that state into another deal.
        vh.setIsRecyclable(false);

        // An empty cover URL shows gg_default directly without going through the loader.
        if (!TextUtils.isEmpty(deal.getDealUrlValue())) {
            imageLoader.displayImage(deal.getDealUrlValue(), vh.dealImage, displayOptions, loadingListener);
        } else {
            AppLogger.debugGalaxyGift("  set default image for cover image");
            vh.dealImage.setImageResource(R.drawable.gg_default);
        }
        vh.providerName.setText(deal.getProviderName());

        final int codeUsedCount = deal.getCodeUsedCount();
        //set distance
        if (mode == 5) {
            vh.distanceIcon.setVisibility(View.GONE);
            vh.distanceText.setVisibility(View.GONE);
        } else if (!AppUtils.isAvailable(context)) {
            vh.distanceIcon.setVisibility(View.VISIBLE);
        } else if (deal.getRating() != null) {
            // The value from getRating() is shown as a distance. Values up to 1.0 use the
            // distance_m string with AppUtils.roundToMilli.
            if (Double.compare(deal.getRating(), Double.valueOf("1.0")) <= 0) {
                vh.distanceText.setText(context.getString(R.string.distance_m, AppUtils.roundToMilli(deal.getRating())));

            } else if (Double.compare(deal.getRating(), Double.valueOf("50.0")) <= 0) {
                // Rounds to one decimal place with half-up rounding, then splits at the dot into
                // whole and tenth parts. For example, 3.25 becomes "3.3", which gives "3" and "3"
                // to distance_body.
                String distanceFormat = new BigDecimal(Double.valueOf(deal.getRating())).setScale(1, BigDecimal.ROUND_HALF_UP).toString();
                String[] dec = distanceFormat.split(Pattern.quote("."));
                vh.distanceText.setText(context.getString(R.string.distance_body, dec[0], dec[1]));
            } else {
                // Anything above 50.0 shows the fixed greater_than_50km text inside distance_50.
                vh.distanceText.setText(context.getString(R.string.distance_50, context.getString(R.string.greater_than_50km)));
            }
            vh.distanceText.setVisibility(View.VISIBLE);
        }

        // set end date
        AppLogger.debugGalaxyGift("DealAdpater == end time " + deal.getEndTimeText() + "    " + deal.getProviderName());

        // The end time is formatted as dd.MM.yyyy and placed into the voucher_expiration_date
        // template.
        vh.endTime.setText(String.format(context.getString(R.string.voucher_expiration_date),
                AppUtils.formatMillis(Long.valueOf(deal.getEndTime()), "dd.MM.yyyy")));

        //set rating
        AppLogger.debugGalaxyGift("DealAdapter == number of people rate " + deal.getAverageOfRating());
        double rate = deal.getAverageOfRating();
        // An average of exactly 0 hides the whole rating block. Otherwise 4.5, for example, shows
        // the text "4.5" and a bar set to 4.5.
        if (rate == 0) {
            vh.rateLayout.setVisibility(View.GONE);
        } else {
            vh.rateLayout.setVisibility(View.VISIBLE);
            vh.ratingText.setText(String.valueOf(rate));
            vh.ratingBar.setRating((float) rate);
        }
        AppLogger.debugGalaxyGift("DealAdapter == rate " + rate);

        double discountPercent = deal.getDiscountPercent();
        long discountPrice = deal.getDiscountPrice();
        AppLogger.debugGalaxyGift("DataMapper: discountPercent = " + discountPercent
                + " ,discountPrice = " + discountPrice);
        // Loads the Anton font from assets on every bind of a deal card.
        Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/Anton.ttf");
        vh.discountText.setTypeface(face);
        // A percentage in the range (0, 100] wins over the price. A whole number drops its
        // decimals: 20.0 shows "-20%", while 12.5 shows "-12.5%".
        if (discountPercent > 0 && discountPercent <= 100) {
            if (discountPercent - (long) discountPercent == 0) {
                vh.discountText.setText("-" + String.valueOf((long) discountPercent) + "%");
            } else {
                vh.discountText.setText("-" + String.valueOf(discountPercent) + "%");
            }
            vh.discountText.setVisibility(View.VISIBLE);
        } else if (discountPrice < 1000) {
            vh.discountLayout.setVisibility(View.GONE);
        } else {
            // The first two parts returned by Utility.parsePrice are joined after a minus sign.
            String prices[] = Utility.parsePrice(discountPrice);
            vh.discountText.setText("-" + prices[0] + prices[1]);

            vh.discountText.setVisibility(View.VISIBLE);
        }

        // Reports the bound deal, the current sourceType and the position captured at bind time.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (mode == 3) {
                        listener.onItemClick(deal, sourceType, position);
                    } else {
                        listener.onItemClick(deal, sourceType, position);
                    }
                }
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Affects only rows created or bound after the call, since mode is read in onCreateViewHolder
     * and bindDeal.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Holds the ad image and its container. These lookups can come back empty for the
     * empty-message layouts that also use this holder.
     */
    private static class AdViewHolder extends RecyclerView.ViewHolder {
        ImageView adImage;
        RelativeLayout adLayout;

        public AdViewHolder(View itemView) {
            super(itemView);
            adImage = (ImageView) itemView.findViewById(R.id.ivAd);
            adLayout = (RelativeLayout) itemView.findViewById(R.id.rlAd);
        }
    }

    /**
     * Looks up every deal-card view once per holder so bindDeal can set them directly.
     */
    private static class DealViewHolder extends RecyclerView.ViewHolder {
        ImageView adImageLayout;

        ImageView dealImage;
        TextView providerName;
        TextView endTime;
        TextView discountText;
        LinearLayout discountLayout;
        TextView ratingText;
        LinearLayout rateLayout;
        CustomRatingBar ratingBar;
        TextView distanceText;
        ImageView distanceIcon;


        public DealViewHolder(View itemView) {
            super(itemView);

            dealImage = (ImageView) itemView.findViewById(R.id.img_deal);
            providerName = (TextView) itemView.findViewById(R.id.tv_provider_name);
            endTime = (TextView) itemView.findViewById(R.id.tv_end_time);
            discountText = (TextView) itemView.findViewById(R.id.tv_Discount);
            ratingText = (TextView) itemView.findViewById(R.id.tv_rating);
            discountLayout = (LinearLayout) itemView.findViewById(R.id.ln_Discount);
            ratingBar = (CustomRatingBar) itemView.findViewById(R.id.rating_bar);
            distanceText = (TextView) itemView.findViewById(R.id.tvDistanceDeal);
            distanceIcon = (ImageView) itemView.findViewById(R.id.imgDistance);
            adImageLayout = (ImageView) itemView.findViewById(R.id.ivAd);
            rateLayout = (LinearLayout) itemView.findViewById(R.id.lnRate);
        }
    }

    /**
     * Shared by the type 2 and type 4 loading rows; onBindViewHolder only sets progressBar1 to
     * indeterminate.
     */
    private static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);

            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }
}
