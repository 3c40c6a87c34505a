/*
 * Supplies the page views for the hot banner pager. getView reuses a recycled hot_banner_item view
 * or inflates one and tags it with a ViewHolder. It then binds one EventDetail: banner image,
 * provider logo, name, categories and rating, plus a click that opens DealDetailActivity. The
 * adapter keeps its own copy of the list, which setPromotions replaces before notifying the pager.
 * setImageLoader must be called before the first page is built, because getView uses the loader
 * directly.
 */
package com.lanlatix.quatanggalaxy.presentation.main.hotbanner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.data.model.EventDetail;
import com.lanlatix.quatanggalaxy.event.model.CategoryInfo;
import com.lanlatix.quatanggalaxy.presentation.common.CustomRatingBar;
import com.lanlatix.quatanggalaxy.presentation.common.ImageLoaderWrapper;
import com.lanlatix.quatanggalaxy.presentation.common.UiUtils;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailActivity;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import cn.lightsky.infiniteindicator.jakewharton.salvage.RecyclingPagerAdapter;

/**
 * Pager adapter for hot banner items. Here getCount() and getItemCount() both return the item count,
 * and getItemIndex(int) maps a page position to a list index.
 */
public class HotBannerAdapter extends RecyclingPagerAdapter {
    /**
     * Shared by every page. getView dereferences it, so it must be set before binding.
     */
    private ImageLoaderWrapper imageLoader;
    /**
     * Must be an Activity, because getView casts it to read the display metrics.
     */
    private Context context;

    /**
     * Caches the child lookups of one page view so recycled views skip findViewById.
     */
    private static class ViewHolder {
        final ImageView banner;
        ImageView providerLogo;
        TextView providerName;
        TextView providerCategory;
        CustomRatingBar ratingBar;
        TextView rateText;
        LinearLayout rateLayout;
        RelativeLayout boxLayout;

        public ViewHolder(View view) {
            banner = view.findViewById(R.id.img_banner);
            ProgressBar progressBar = view.findViewById(R.id.progress_banner);
            providerLogo = view.findViewById(R.id.providerLogo);
            providerName = view.findViewById(R.id.provideName);
            providerCategory = view.findViewById(R.id.providerCategory);
            ratingBar = view.findViewById(R.id.ratingBar);
            rateText = view.findViewById(R.id.tvRate);
            rateLayout = view.findViewById(R.id.lnRate);
            boxLayout = view.findViewById(R.id.rlBox);
        }
    }

    /**
     * A private copy, so the pager only sees list changes passed through setPromotions.
     */
    private List<EventDetail> promotions = new ArrayList<>();
    /**
     * Nothing shown here changes this flag, so getItemIndex always takes the position modulo the
     * count.
     */
    private boolean loop = true;

    public HotBannerAdapter(Context context, ArrayList<EventDetail> promotionModels) {
        this.context = context;
        this.promotions.addAll(promotionModels);
    }

    @Override
    public int getCount() {
        return promotions.size();
    }

    @Override
    public int getItemCount() {
        return promotions.size();
    }

    /**
     * Keeps one decimal, rounds up (CEILING) and forces '.' as separator so parseDouble accepts
     * the text in any locale. For example, 4.21 becomes "4.3" and then 4.3, while 4.0 formats as
     * "4" and parses back to 4.0.
     */
    private double roundRating(double rating) {
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
        decimalFormat.setRoundingMode(RoundingMode.CEILING);
        String stringRoundRate = decimalFormat.format(rating);
        return Double.parseDouble(stringRoundRate);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.hot_banner_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        // Mapping through getItemIndex(position) wraps the position while loop is on. For example, with 3
        // items, position 4 gives index 1.
        final EventDetail promotion = promotions.get(getItemIndex(position));
        // The listener is replaced on each bind so a recycled view opens its current item. The
        // "info" extra uses the raw pager position, so position 3 gives "2,3".
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DealDetailActivity.class);
                intent.putExtra("extra_deal_id", promotion.getCode());
                intent.putExtra("extra_title", "offers");
                intent.putExtra("deal_cover_img", promotion.getDescription());
                intent.putExtra("info", 2 + "," + position);
                AppUtils.startActivitySafely(context, intent);
            }
        });

        // Replaces the shared loader's listener on every bind; all three callbacks do nothing.
        imageLoader.setImageLoadingListener(new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

            }

            @Override
            public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason loadFailReason) {

            }
        });
        // The description field holds the banner image URL; a null or empty value shows gg_default
        // instead.
        String imgLink = promotion.getDescription();
        if (!TextUtils.isEmpty(imgLink)) {
            imageLoader.displayImage(context, holder.banner, imgLink);

        } else {
            holder.banner.setImageResource(R.drawable.gg_default);
        }
        // Sized like the pager, at 16:9. A 1080 px screen at density 3 gives 936 x 526 px.
        ViewGroup.LayoutParams params = holder.banner.getLayoutParams();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels - UiUtils.dpToPxRounded(context, 48);

        AppLogger.debugGalaxyGift("ImageCover: width = " + width);

        params.width = width;
        params.height = width * 9 / 16;
        holder.banner.setLayoutParams(params);

        holder.providerName.setText(promotion.getAddress());

        RelativeLayout.LayoutParams holderBoxParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 0.5625 is 9/16, so the top margin places the box 38 dp above the image's bottom edge.
        // With width 936 at density 3, that is 526 - 114 = 412 px.
        holderBoxParams.setMargins(UiUtils.dpToPxRounded(context, 20), (int) (width * 0.5625f) - UiUtils.dpToPxRounded(context, 38), UiUtils.dpToPxRounded(context, 20), 0);

        holder.boxLayout.setLayoutParams(holderBoxParams);

        // Joins the category names with ", " and then drops the trailing separator, so ["Food",
        // "Spa"] gives "Food, Spa". Language index 0 selects getCategoryName, and any other index
        // selects getCategoryNameEn. A null or empty list clears the text.
        List<CategoryInfo> details = promotion.getCategories();
        if (details != null && details.size() > 0) {
            String strCategory = "";
            int index = AppUtils.getLanguageIndex();
            if(index == 0)
            {
                for (CategoryInfo categoryDetail : details) {
                    strCategory += categoryDetail.getCategoryName() + ", ";
                }

            } else {
                for (CategoryInfo categoryDetail : details) {
                    strCategory += categoryDetail.getCategoryNameEn() + ", ";
                }
            }

            if (strCategory.length() > 2) {
                strCategory = strCategory.substring(0, strCategory.length() - 2);
            }
            holder.providerCategory.setText(strCategory);
        } else {
            holder.providerCategory.setText("");
        }

        // The location field holds the provider logo URL, with gg_banner_default as the fallback.
        String imgProvider = promotion.getLocation();
        if (!TextUtils.isEmpty(imgProvider)) {
            imageLoader.displayImage(context, holder.providerLogo, imgProvider);
        } else {
            holder.providerLogo.setImageResource(R.drawable.gg_banner_default);
        }

        float rate = (float) promotion.getScore();

        // A score of exactly 0 hides the whole rating row.
        if (rate == 0) {
            holder.rateLayout.setVisibility(View.GONE);
        } else {
            holder.rateLayout.setVisibility(View.VISIBLE);
            // Going through String.valueOf(rate) turns the float into its short decimal form
            // before rounding. The text shows the rounded-up value while the bar gets the raw
            // rate, so 4.21 shows "4.3" next to a 4.21 bar.
            String rateValue = String.valueOf(roundRating(Double.parseDouble(String.valueOf(rate))));
            holder.rateText.setText(rateValue);
            holder.ratingBar.setRating(rate);
        }
        AppLogger.debugGalaxyGift("  imgLink = " + imgLink + "  imgLinkProvider   " + imgProvider + "  rate " + rate + "  providerName " + promotion.getAddress());
        return view;
    }


    public void setImageLoader(ImageLoaderWrapper imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Replaces the whole item set and tells the pager to rebuild its pages.
     */
    public void setPromotions(ArrayList<EventDetail> data) {
        this.promotions.clear();
        this.promotions.addAll(data);
        notifyItemsChanged();
    }

    @Override
    public int getItemIndex(int position) {
        return loop ? position % getItemCount() : position;
    }
}
