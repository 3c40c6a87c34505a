/*
 * Feeds a RecyclerView with favourite deals. Each deal becomes a card with cover and provider
 * images, title, counts, expiry, a discount badge and a tap that opens the deal detail screen. The
 * list may end with a null entry, which addLoading appends and removeLoading drops.
 * getItemViewType maps that entry to a progress row, and onCreateViewHolder and onBindViewHolder
 * use the same 0/1/2 view-type codes. Images load through the shared ImageLoader singleton, which
 * the constructor configures with two option sets. bindDeal casts the context to Activity to read
 * screen metrics, so the adapter must be built with an Activity context.
 */
package com.lanlatix.quatanggalaxy.presentation.user.favorite;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.presentation.common.FadeInImageListener;
import com.lanlatix.quatanggalaxy.presentation.common.UiUtils;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Private copy of the caller's list. It is never replaced after construction, only cleared and
     * refilled, and it may end with a null loading placeholder.
     */
    private List<Deal> deals;
    /**
     * Cast to Activity in bindDeal for screen metrics, and also used to start the detail screen,
     * load the font asset and read strings.
     */
    private Context activityContext;
    /**
     * Cover image options that show gg_default while loading, on failure and for an empty URI.
     */
    private DisplayImageOptions coverImageOptions;
    /**
     * Options for the provider avatar image, which fall back to gg_nav_ic_non_avatar in the same
     * three cases.
     */
    private DisplayImageOptions bannerImageOptions;
    private ImageLoadingListener imageLoadingListener;
    private ImageLoader imageLoader;

    public FavoriteAdapter(Context context, List<Deal> list) {
        activityContext = context;
        // Copies the list, so later changes to the caller's list do not reach the adapter until
        // updateDeals is called.
        deals = new ArrayList<>();
        deals.addAll(list);
        File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(context);
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        // Disk-cached files expire after 1209600 seconds, which is 14 days, because the library
        // measures this age in seconds.
        builder.diskCache(new LimitedAgeDiskCache(cacheDir, 1209600L));
        ImageLoaderConfiguration config = builder.build();
        // ImageLoader is a process-wide singleton, so this configuration is shared with any other
        // user of the loader, and init runs again each time an adapter is constructed.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
        DisplayImageOptions.Builder coverBuilder = new DisplayImageOptions.Builder();
        coverBuilder.showImageOnFail(R.drawable.gg_default);
        coverBuilder.showImageOnLoading(R.drawable.gg_default);
        coverBuilder.showImageForEmptyUri(R.drawable.gg_default);
        coverBuilder.cacheOnDisk(true);
        coverBuilder.cacheInMemory(true);
        coverBuilder.considerExifParams(true);
        coverImageOptions = coverBuilder.build();
        DisplayImageOptions.Builder bannerbuilder = new DisplayImageOptions.Builder();
        bannerbuilder.showImageOnFail(R.drawable.gg_nav_ic_non_avatar);
        bannerbuilder.showImageOnLoading(R.drawable.gg_nav_ic_non_avatar);
        bannerbuilder.showImageForEmptyUri(R.drawable.gg_nav_ic_non_avatar);
        bannerbuilder.cacheOnDisk(true);
        bannerbuilder.cacheInMemory(true);
        bannerbuilder.considerExifParams(true);
        bannerImageOptions = bannerbuilder.build();
        // One fade-in listener is shared by every displayImage call in bindDeal.
        imageLoadingListener = new FadeInImageListener();
    }

    @Override
    public int getItemCount() {
        // Counts the trailing null placeholder too, so 5 deals plus a loading row report 6.
        return deals == null ? 0 : deals.size();
    }

    /**
     * Replaces the whole content. A null argument leaves the adapter empty, and any loading
     * placeholder is discarded along with the old rows.
     */
    public void updateDeals(List<Deal> localDeals) {
        deals.clear();
        if (localDeals != null) {
            deals.addAll(localDeals);
        }
        AppLogger.debugGalaxyGift("FavoriteAdapter : updateGiftCodes() : size : " + deals.size());
        // Uses a full refresh because rows may have been both replaced and appended.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppLogger.debugGalaxyGift("DealAdapter : onCreateViewHolder() : viewType : " + viewType);
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        // These codes match getItemViewType: 0 is a deal card, 1 a loading row and 2 an empty row.
        // Any other code returns a null holder.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.deal_item_category, parent, false);
                viewHolder = new DealViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
                viewHolder = new LoadingViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_empty_item, parent, false);
                viewHolder = new EmptyViewHolder(view);
                break;

            default:
                break;
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts below rely on onCreateViewHolder having built the holder class for this same
        // code at this position.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0:
                Deal deal = deals.get(position);
                bindDeal(((DealViewHolder) holder), deal, position);
                break;
            // Loading row: the spinner is forced into indeterminate mode.
            case 1:
                ((LoadingViewHolder)holder).progressBar.setIndeterminate(true);
                break;
            // The empty row has nothing to bind, so it is only logged.
            case 2:
                AppLogger.debugGalaxyGift("position = " + position);
                break;
        }
    }

    /**
     * Fills every view of a deal card from one Deal. Several branches only hide or only show views
     * and never undo that, so the final look also depends on the holder's state before binding.
     */
    private void bindDeal(DealViewHolder holder, Deal deal, int position) {
        if (deal == null) {
            return;
        }
        // The first card drops its top divider. Other positions leave the divider as inflated.
        if (position == 0) {
            holder.divider.setVisibility(View.GONE);
        }
        // Keeps this holder out of RecyclerView's reuse pool, so the one-way visibility changes
        // made below are not carried into a row for another deal.
        holder.setIsRecyclable(false);
        // A null or empty URL skips the loader and sets the placeholder directly.
        if(!TextUtils.isEmpty(deal.getDealUrlValue())){
            imageLoader.displayImage(deal.getDealUrlValue(), holder.dealImage, coverImageOptions, imageLoadingListener);
        } else {
            AppLogger.debugGalaxyGift("  set default image for cover image");
            holder.dealImage.setImageResource(R.drawable.gg_default);
        }

        // change layout size of deal cover
        ViewGroup.LayoutParams params = holder.coverLayout.getLayoutParams();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)activityContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Card width is the screen width minus 135dp, and height is 9/16 of that. On a 1080 px
        // screen at density 3, 135dp is 405 px, giving 675 x 379 after integer division.
        int width = displayMetrics.widthPixels - UiUtils.dpToPxRounded(activityContext, 135);
        AppLogger.debugGalaxyGift("ImageCover: width = " + width);
        params.width = width;
        params.height = (width * 9)/16;
        holder.coverLayout.setLayoutParams(params);

        // change layout size of banner
        ViewGroup.LayoutParams mParams = holder.bannerLayout.getLayoutParams();
        // The banner area gets the same 16:9 height as the cover but keeps its own width.
        mParams.height = (width * 9)/16;
        holder.bannerLayout.setLayoutParams(mParams);

        // Only null falls back to gg_banner_default. An empty string still goes to the loader,
        // whose empty-URI option shows gg_nav_ic_non_avatar.
        if (deal.getProviderImageLink() != null) {
            imageLoader.displayImage(deal.getProviderImageLink(), holder.avatarImage, bannerImageOptions, imageLoadingListener);
        } else {
            holder.avatarImage.setImageResource(R.drawable.gg_banner_default);
        }

        // deal title
        holder.titleText.setText(deal.getDealName());

        // Unavailable deals hide the comment count entirely.
        if(!deal.isAvailable()){
            holder.commentLayout.setVisibility(View.GONE);
        } else {
            holder.commentLayout.setVisibility(View.VISIBLE);
            // Counts of 1000 or more go through Utility.parsePrice, and its two returned parts are
            // joined. Smaller counts are shown as plain numbers.
            if(deal.getNumberOfComments() >= 1000){
                String[] price = Utility.parsePrice(deal.getNumberOfComments());
                holder.commentCountText.setText(String.valueOf(price[0]+price[1]));
            }else {
                holder.commentCountText.setText(String.valueOf(deal.getNumberOfComments()));
            }
        }

        // deal liked count
        holder.likeText.setText(String.valueOf(deal.getNumberOfLikes()));
        holder.categoryNameText.setText(deal.getProviderName());
        AppLogger.debugGalaxyGift("DealAdpater == end time " + deal.getEndTimeText() + "    " +deal.getProviderName());
        // The end time is converted with Long.valueOf, formatted by AppUtils.formatMillis with the
        // dd.MM.yyyy pattern and inserted into the voucher_expiration_date string.
        holder.endTimeText.setText(String.format(activityContext.getString(R.string.voucher_expiration_date), AppUtils.formatMillis(Long.valueOf(deal.getEndTime()),"dd.MM.yyyy")));
        AppLogger.debugGalaxyGift("DealAdapter == number of people rate " + deal.getNumberOfRating());
        // With no ratings yet the rate falls back to 5.0. Here it is only logged.
        double rate =  deal.getNumberOfRating() == 0 ? 5.0f : deal.getAverageOfRating();
        AppLogger.debugGalaxyGift("DealAdapter == rate " + rate);

        // The value from getCodeUsedCount selects which action views the card shows below.
        int dealTypeId = deal.getCodeUsedCount();
        AppLogger.debugGalaxyGift("FavoriteAdapter : dealTypeId = " + dealTypeId);
        // deal discount
        Typeface typeNumber = Typeface.createFromAsset(activityContext.getAssets(), "fonts/Anton.ttf");
        holder.discountText.setTypeface(typeNumber);

        // Codes 9, 11 and 20 replace the code and discount views with read_more text. They still
        // fall into the else branch below, which can show the discount badge again.
        if (9 == dealTypeId || 11 == dealTypeId|| 20 == dealTypeId) {
            holder.getCodeLayout.setVisibility(View.GONE);
            holder.decreaseImage.setVisibility(View.GONE);
            holder.discountText.setVisibility(View.GONE);
            holder.downloadText.setText(R.string.read_more);
            holder.downloadText.setVisibility(View.VISIBLE);
        }

        // Codes 2 and 3 show the download views and never a discount badge.
        if (2 == dealTypeId || 3 == dealTypeId) {
            holder.downloadLayout.setVisibility(View.VISIBLE);
            holder.downloadText.setVisibility(View.VISIBLE);//tv_download
            holder.getCodeLayout.setVisibility(View.GONE);//ln_get_code
            holder.decreaseImage.setVisibility(View.GONE);
            holder.discountText.setVisibility(View.GONE);
        } else {
            double discountPercent = deal.getDiscountPercent();
            long discountPrice = deal.getDiscountPrice();
            AppLogger.debugGalaxyGift("DataMapper: discountPercent = "+discountPercent + " ,discountPrice = "+ discountPrice);
            // A percentage in (0, 100] takes precedence over a price. 12.5 shows as -12.5%, while
            // 20.0 shows as -20% because whole values are cast to long to drop the .0.
            if (discountPercent > 0 && discountPercent <= 100) {
                if((discountPercent - (long) discountPercent)!=0) {
                    holder.discountText.setText("-" + String.valueOf(discountPercent) + "%");
                } else {
                    holder.discountText.setText("-" + String.valueOf((long)discountPercent) + "%");
                }
                holder.discountText.setVisibility(View.VISIBLE);
                holder.decreaseImage.setVisibility(View.VISIBLE);
            } else if (discountPrice >= 1000) {
                String[] price = Utility.parsePrice(discountPrice);
                holder.discountText.setText("-" + String.valueOf(price[0]) + price[1]);
                holder.discountText.setVisibility(View.VISIBLE);
                holder.decreaseImage.setVisibility(View.VISIBLE);
            }
        }
        AppLogger.debugGalaxyGift("FavoriteAdapter : EventStatus = " + deal.getQuantity());

        // A nonzero quantity dims the bookmark area to 20% opacity and sets no click listener, so
        // tapping the card does not open the detail screen.
        if(deal.getQuantity()!=0){
            holder.bookmarkLayout.setAlpha((float) 0.2);
        }else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this deal and the position from bind time.
                    Intent intent = new Intent(activityContext, DealDetailActivity.class);
                    intent.putExtra("extra_title", "favourite");
                    intent.putExtra("extra_deal_id", deal.getDealId());
                    // Only the first tag, if there is one, is passed as the cover image extra.
                    ArrayList<String> strCoverImages = deal.getTags();
                    if (strCoverImages != null && strCoverImages.size() > 0) {
                        intent.putExtra("deal_cover_img", deal.getTags().get(0));
                    }
                    intent.putExtra("deal_avatar_img", deal.getProviderImageLink());
                    intent.putExtra("provider_name", deal.getProviderName());
                    // For position 4 the info extra is "8,4".
                    intent.putExtra("info", "8," + position);
                    AppUtils.startActivitySafely(activityContext, intent);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (deals == null || deals.size() == 0) return 2;
        else return (position == getItemCount() - 1 && deals.get(position) == null) ? 1 : 0;
    }

    /**
     * Appends a null placeholder that getItemViewType shows as a loading row. Does nothing while
     * the list is empty.
     */
    public void addLoading() {
        AppLogger.debugGalaxyGift("FavoriteAdapter : addLoading:" + getItemCount());
        if (deals == null || deals.size() == 0) return;
        deals.add(null);
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Drops the placeholder only when the last entry is null, so calling it when there is no
     * loading row has no effect.
     */
    public void removeLoading() {
        if (deals == null || deals.size() == 0) return;
        if (deals.get(deals.size() - 1) == null) {
            AppLogger.debugGalaxyGift("FavoriteAdapter : remove index = " + " - deal size = " + deals.size());
            notifyItemRemoved(getItemCount() - 1);
            deals.remove(deals.size()-1);
        }
    }

    /**
     * Holder for the loading row. progressBar is looked up once from progressBar1.
     */
    private static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Holder for the empty row, which binds nothing.
     */
    private static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches every view of a deal card so bindDeal does not repeat findViewById lookups.
     */
    private static class DealViewHolder extends RecyclerView.ViewHolder {
        LinearLayout bookmarkLayout;
        ImageView dealImage;
        TextView endTimeText;
        TextView discountText;
        ImageView avatarImage;
        TextView categoryNameText;
        TextView titleText;
        TextView likeText;
        TextView commentCountText;
        ImageView decreaseImage;
        View divider;
        LinearLayout downloadLayout;
        TextView downloadText;
        LinearLayout getCodeLayout;
        LinearLayout commentLayout;
        RelativeLayout coverLayout;
        RelativeLayout bannerLayout;

        public DealViewHolder(View itemView) {
            super(itemView);
            bookmarkLayout = itemView.findViewById(R.id.lnBookmark);
            dealImage = itemView.findViewById(R.id.img_deal);
            endTimeText = itemView.findViewById(R.id.tv_end_time);
            discountText = itemView.findViewById(R.id.tv_Discount);
            avatarImage = itemView.findViewById(R.id.imgAvatarCategory);
            categoryNameText = itemView.findViewById(R.id.tvCategoryName);
            titleText = itemView.findViewById(R.id.titleCategory);
            likeText = itemView.findViewById(R.id.tvLike);
            commentCountText = itemView.findViewById(R.id.tvCmt);
            decreaseImage = itemView.findViewById(R.id.imgDecrease);
            divider = itemView.findViewById(R.id.mView);
            downloadLayout = itemView.findViewById(R.id.lnDownload);
            downloadText = itemView.findViewById(R.id.tvDownload);
            getCodeLayout = itemView.findViewById(R.id.lnGetCode);
            commentLayout = itemView.findViewById(R.id.lnComment);
            coverLayout = itemView.findViewById(R.id.rlCoverImg);
            bannerLayout = itemView.findViewById(R.id.relativeLayout1);
        }
    }
}
