/*
 * A RecyclerView adapter that shows a list of provider records as notification rows, each with an
 * image, texts and an unread style. When the list is empty it shows a single placeholder row
 * instead. getItemViewType picks the row kind, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills notification rows through bindNotification. A row click is passed to
 * the optional NotificationCallback. The constructor sets up the shared image loader and the
 * display options used for every row image.
 */
package com.lanlatix.quatanggalaxy.presentation.main.notification;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.data.model.ProviderFormData;
import com.lanlatix.quatanggalaxy.presentation.common.FadeInImageListener;
import com.lanlatix.quatanggalaxy.presentation.main.offer.deal.RecommendPagerAdapter;
import com.lanlatix.quatanggalaxy.presentation.notification.NotificationCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ViewPager.OnPageChangeListener {
    /**
     * The context passed to this instance's constructor; binding uses it.
     */
    private Context context;
    /**
     * Holds its own copy of the list passed in, so later changes to the caller's list are not seen
     * here. It is created at declaration and so is not null.
     */
    private List<ProviderFormData> notifications = new ArrayList<>();
    private ArrayList<Deal> selectedItems = new ArrayList<>();
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
    private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageListener;
    /**
     * Set through setMode; a value of 4 selects the notification-specific empty layout when the
     * placeholder row is inflated.
     */
    private int mode = 0;
    /**
     * When true, the search empty layout is chosen over the mode-based choice when the placeholder
     * row is inflated.
     */
    public boolean searching = false;
    /**
     * Makes an empty list show the loading placeholder (type 4) instead of the empty row (type 3).
     */
    private boolean loadingMore = false;
    private final RecommendPagerAdapter innerAdapter;
    /**
     * Optional; while it is null, row clicks do nothing, as with the two-argument constructor.
     */
    NotificationCallback listener;

    public NotificationAdapter(Context context, List<ProviderFormData> notifications) {
        this.context = context;
        this.notifications.addAll(notifications);
        File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(context);
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder imgConfigBuilder = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context);
        // The age limit is in seconds: 14 * 24 * 60 * 60 = 1,209,600, so cached images older than
        // fourteen days are dropped from disk.
        imgConfigBuilder.diskCache(new LimitedAgeDiskCache(cacheDir, 14L * 24 * 60 * 60));
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration imgConfig = imgConfigBuilder.build();
        // ImageLoader is a process-wide singleton, so this configuration goes to the shared
        // instance rather than to this adapter alone.
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        imageLoader.init(imgConfig);

        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder imgOptionBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        imgOptionBuilder.showImageOnFail(R.drawable.gg_banner_default);
        imgOptionBuilder.showImageOnLoading(R.drawable.gg_banner_default);
        imgOptionBuilder.showImageForEmptyUri(R.drawable.gg_banner_default);
        imgOptionBuilder.cacheOnDisk(true);
        imgOptionBuilder.cacheInMemory(true);
        imgOptionBuilder.considerExifParams(true);
        imgOptionBuilder.build();

        // These options are the ones kept in imageOptions and used for every notification image.
        // Failure, loading and an empty URI all show the non-avatar drawable.
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder imgOptionAvatarBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        imgOptionAvatarBuilder.showImageOnFail(R.drawable.gg_nav_ic_non_avatar);
        imgOptionAvatarBuilder.showImageOnLoading(R.drawable.gg_nav_ic_non_avatar);
        imgOptionAvatarBuilder.showImageForEmptyUri(R.drawable.gg_nav_ic_non_avatar);
        imgOptionAvatarBuilder.cacheOnDisk(true);
        imgOptionAvatarBuilder.cacheInMemory(true);
        imgOptionAvatarBuilder.considerExifParams(true);
        imageOptions = imgOptionAvatarBuilder.build();
        imageListener = new FadeInImageListener();
        selectedItems = new ArrayList<>();
        innerAdapter = new RecommendPagerAdapter(this.context, selectedItems);
        innerAdapter.setDataListener(new RecommendPagerAdapter.DataListener() {

        });
    }

    public NotificationAdapter(Context context, List<ProviderFormData> notifications, NotificationCallback listener) {
        // Delegates all setup to the two-argument constructor, then attaches the click callback.
        this(context, notifications);
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AppLogger.debugGalaxyGift("DealAdapter : onCreateViewHolder() : viewType : " + viewType);
        RecyclerView.ViewHolder viewHolder = null;
        // Each case matches a value returned by getItemViewType; any other type leaves viewHolder
        // null.
        switch (viewType) {
            case 0:
                View notificationItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);
                viewHolder = new NotificationAdapter.NotificationViewHolder(notificationItem);
                break;
            case 2: {
                View loadingItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
                viewHolder = new NotificationAdapter.LoadingViewHolder(loadingItem);
            }
            break;
            case 3: {
                View emptyItem;
                // searching and mode are read only here, so set them before the placeholder row is
                // created; a holder that already exists keeps the layout it was inflated with.
                if (searching) {
                    emptyItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_empty_item_for_searchfunction, parent, false);
                } else if (mode == 4) {
                    emptyItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_empty_item_for_notification, parent, false);
                } else {
                    emptyItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_empty_item, parent, false);
                }
                viewHolder = new NotificationAdapter.EmptyViewHolder(emptyItem);
            }
            break;
            // Type 4 reuses the loading layout and holder class, so it binds the same way as type
            // 2.
            case 4: {
                View loadingItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
                viewHolder = new LoadingViewHolder(loadingItem);

            }
        }
        return viewHolder;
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

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppLogger.debugGalaxyGift("DealAdapter : onBindViewHolder() : position : " + position);
        // The type is recomputed so that the cast below matches the holder onCreateViewHolder
        // built for this position.
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                ProviderFormData provider = notifications.get(position);
                bindNotification((NotificationAdapter.NotificationViewHolder) holder, provider, position);
                break;
            // Loading rows only need their spinner set to indeterminate; the empty row (type 3)
            // takes no data.
            case 2:
                ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
                break;
            case 4:
                AppLogger.debugGalaxyGift("Add Empty loading  view for " + mode + " - position = " + position);
                ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
                break;
            case 3:
                AppLogger.debugGalaxyGift("Add Empty view for " + mode + " - position = " + position);
                break;
        }
    }

    /**
     * Returns before touching any view when the record is null or its name is empty, so such a row
     * shows its inflated defaults.
     */
    private void bindNotification(NotificationViewHolder holder, ProviderFormData provider, final int position) {
        if (provider == null) {
            return;
        }
        final String id = provider.getName();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        final ProviderFormData tempProvider = provider;
        // The unread styling below is applied only to inactive records and is never reset. The
        // holder is kept out of reuse so that another row cannot inherit that look.
        holder.setIsRecyclable(false);
        if (provider.getAddress() != null) {
            // The address field is used as the image URI. With no address, the default banner is
            // set directly instead of going through the loader.
            imageLoader.displayImage(provider.getAddress(), holder.image, imageOptions, imageListener);
        } else {
            holder.image.setImageResource(R.drawable.gg_banner_default);
        }
        // The email field fills the description text and the phone field fills the name text.
        holder.descriptionText.setText(provider.getEmail());
        holder.nameText.setText(provider.getPhone());
        // Without an expiry time, the end-time text keeps whatever the layout gave it.
        if (provider.getExpiryTime() != null) {
            holder.endTimeText.setText(AppUtils.formatMillis(provider.getExpiryTime(), "dd/MM/yyyy"));
        }

        AppLogger.debugGalaxyGift("UnRead Notification : dealId = " + id + " ,deal.isRead() = " + provider.isActive());
        // An inactive record counts as unread and gets the unread background and dark text colour.
        if (!provider.isActive()) {
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.radius_notification_unread));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.color252525));
            holder.endTimeText.setTextColor(context.getResources().getColor(R.color.color252525));
            holder.descriptionText.setTextColor(context.getResources().getColor(R.color.color252525));
        }
        // The record and position are captured at bind time, so the callback receives them as they
        // were when this row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNotificationReady(tempProvider, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row so that the placeholder can be shown. For example, 0
        // records gives a count of 1, and 7 records gives 7.
        return (this.notifications == null || this.notifications.size() == 0) ? 1 : this.notifications.size();
    }

    // View types: 0 = notification, 2 = loading row, 3 = empty, 4 = empty while loading
    @Override
    public int getItemViewType(int position) {
        // For a non-empty list, only a null entry in the last position becomes a loading row. For
        // example, with 5 entries where index 4 is null, position 4 is type 2 and positions 0–3
        // are type 0.
        int type;
        if (notifications == null || notifications.size() == 0) {
            if (loadingMore){
                type = 4;
            }else{
                type = 3;
            }
        } else {
            if(mode == 4){
                type = ((position == getItemCount() - 1) && notifications.get(position) == null) ? 2 : 0;
            }else{
                type = ((position == getItemCount() - 1) && notifications.get(position) == null) ? 2 : 0;
            }
        }
        return type;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Holds the four views that bindNotification fills, looked up once for each inflated row.
     */
    private static class NotificationViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, descriptionText, endTimeText;
        ImageView image;

        public NotificationViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imgNotification);
            endTimeText = view.findViewById(R.id.tv_end_time);
            descriptionText = view.findViewById(R.id.tvDescription);
            nameText = view.findViewById(R.id.tvNotificationName);
        }
    }

    private static class LoadingViewHolder extends RecyclerView.ViewHolder{
        public ProgressBar progressBar;
        public LoadingViewHolder(View v){
            super(v);
            // The same lookup serves both placeholder kinds, since types 2 and 4 inflate the same
            // loading layout.
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    private static class EmptyViewHolder extends RecyclerView.ViewHolder{
        public EmptyViewHolder(View v){
            super(v);

        }
    }
}
