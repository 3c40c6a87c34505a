/*
 * Shows a list of vouchers in a RecyclerView, one inflated voucher row per entry, and passes row
 * taps to a registered listener. The constructor sets up one image loader, one set of display
 * options and one fade-in listener, and every view holder reuses them to load its banner
 * thumbnail. Callers replace the whole list through setVouchers or empty it through clearVouchers,
 * and both redraw every row with notifyDataSetChanged. Binding picks text colours and banner
 * opacity from the voucher's status, dimming used vouchers.
 */
package com.lanlatix.quatanggalaxy.presentation.voucher;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.presentation.common.FadeInImageListener;

import java.util.ArrayList;
import java.util.List;

public class VoucherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter owns this list: setVouchers copies entries into it instead of keeping the
     * caller's list, so later changes to the caller's list don't reach the rows until it is set
     * again.
     */
    private List<Voucher> vouchers = new ArrayList<>();
    /**
     * May stay null; the click handler checks it, so rows can be tapped safely before a listener
     * is registered.
     */
    private OnVoucherClickListener listener;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private ImageLoadingListener loadingListener;

    @Override
    public int getItemCount() {
        return vouchers.size();
    }

    /**
     * Register a callback to be invoked when an item in this AdapterView has
     * been clicked.
     */
    void setListener(OnVoucherClickListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the old entries and copies in the new ones; the argument must be non-null because
     * addAll reads it.
     */
    public void setVouchers(List<Voucher> vouchers) {
        if (this.vouchers == null) {
            this.vouchers = new ArrayList<>();
        }
        this.vouchers.clear();
        this.vouchers.addAll(vouchers);
        notifyDataSetChanged();
    }

    /**
     * Builds the image options once for every bind to share: the default drawable shows while
     * loading, for an empty URI and on failure, and images are cached in memory and on disk with
     * EXIF parameters considered.
     */
    VoucherAdapter() {
        //Image Loader Init
        //Load image from server
        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder displayOptionsBuilder =
                new DisplayImageOptions.Builder();
        displayOptionsBuilder.showImageOnLoading(R.drawable.gg_default);
        displayOptionsBuilder.showImageForEmptyUri(R.drawable.gg_default);
        displayOptionsBuilder.showImageOnFail(R.drawable.gg_default);
        displayOptionsBuilder.cacheInMemory(true);
        displayOptionsBuilder.cacheOnDisk(true);
        displayOptionsBuilder.considerExifParams(true);
        displayOptions = displayOptionsBuilder.build();

        loadingListener = new FadeInImageListener();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_voucher_item, parent, false);
        return new VoucherViewHolder(view);
    }

    /**
     * Hides the divider on the first row only, so separators appear between rows but not above the
     * top one; the cast holds because onCreateViewHolder only creates VoucherViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((VoucherViewHolder) holder).divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        ((VoucherViewHolder) holder).bind(vouchers.get(position));
    }

    /**
     * Empties the list and redraws, leaving the adapter with zero rows.
     */
    void clearVouchers() {
        if (vouchers != null) {
            vouchers.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up the row's views once, when the row is inflated, so binding doesn't repeat the
     * findViewById calls.
     */
    class VoucherViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout layout;
        ImageView  banner;
        TextView   nameView;
        TextView   expireDateLabel;
        TextView   expireDateValue;
        View divider;

        VoucherViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.voucher_layout);
            banner = itemView.findViewById(R.id.banner);
            nameView = itemView.findViewById(R.id.name);
            expireDateLabel = itemView.findViewById(R.id.exprire_date);
            expireDateValue = itemView.findViewById(R.id.exprire_date_value);
            divider = itemView.findViewById(R.id.dividerView);
        }

        /**
         * Runs each time a row is reused, so both status branches set every colour and the image
         * alpha, and the click handler is replaced, to clear anything a previous voucher left
         * behind.
         */
        void bind(Voucher voucher) {
            //Get Image async
            imageLoader.displayImage(voucher.dealThumbnail, banner, displayOptions, loadingListener);
            nameView.setText(voucher.voucherName);
            // expireDate must be epoch milliseconds written as a decimal string, or parseLong
            // throws NumberFormatException; the value is shown as day, month and four-digit year
            // separated by dots.
            expireDateValue.setText(AppUtils.formatMillis(Long.parseLong(voucher.expireDate), "dd.MM.yyyy"));
            String status = voucher.status;

            // status must be non-null here; only the exact string USED picks the dimmed style, and
            // any other value, including other casing, gets the full style.
            if(status.equals("USED") ) {
                // The 61 alpha prefix is 0x61 = 97 out of 255, about 38% opacity, which matches
                // the image alpha of 97 below, so text and banner fade alike.
                nameView.setTextColor(Color.parseColor("#61252525"));
                expireDateLabel.setTextColor(Color.parseColor("#61898989"));
                expireDateValue.setTextColor(Color.parseColor("#61f65e87"));
                banner.setImageAlpha(97);
            }
            else {
                nameView.setTextColor(Color.parseColor("#252525"));
                expireDateLabel.setTextColor(Color.parseColor("#898989"));
                expireDateValue.setTextColor(Color.parseColor("#f65e87"));
                // Resets the banner to fully opaque in case this holder last showed a used
                // voucher.
                banner.setImageAlpha(255);
            }

            // The lambda captures this voucher and reads listener only when clicked, so a listener
            // set after binding still gets the click.
            layout.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onVoucherClick(voucher);
                }
            });
        }
    }

    public interface OnVoucherClickListener {
        void onVoucherClick(Voucher voucher);
    }
}
