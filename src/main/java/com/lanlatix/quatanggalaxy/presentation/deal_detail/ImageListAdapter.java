/*
 * Shows up to five deal images from a list of URLs using Universal Image Loader. The constructor
 * builds one DisplayImageOptions that every row uses. It shows a default drawable while loading,
 * on failure and for an empty URL, caches in memory and on disk, and applies EXIF orientation. A
 * fade-in listener is shared by all rows. Tapping an image opens LibraryPreviewActivity with a
 * copy of the full URL list and the tapped position, so the preview can reach images beyond the
 * five shown.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.presentation.common.FadeInImageListener;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.fragment.library.LibraryPreviewActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> imageUrls;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private ImageLoadingListener loadingListener;

    public ImageListAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageUrls = list;

        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnFail(R.drawable.gg_default);
        builder.showImageOnLoading(R.drawable.gg_default);
        builder.showImageForEmptyUri(R.drawable.gg_default);
        builder.cacheOnDisk(true);
        builder.cacheInMemory(true);
        builder.considerExifParams(true);
        displayOptions = builder.build();
        loadingListener = new FadeInImageListener();
    }

    @Override
    public int getItemCount() {
        // The count is capped at five. A list of 3 gives 3 rows, and a list of 8 gives 5 rows,
        // with positions 5 to 7 never bound.
        return (imageUrls.size() < 5) ? imageUrls.size() : 5;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        String imageUrl = imageUrls.get(position);
        imageLoader.displayImage(imageUrl, holder.imageView, displayOptions, loadingListener);
        // A new listener is made on every bind and captures this bind's position. The position
        // stays correct only while the list is unchanged or the row is rebound after a change.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.debugGalaxyGift("image clicked");
                Intent intent = new Intent(context, LibraryPreviewActivity.class);
                // A copy is passed, so edits made later to the adapter's list do not reach the
                // preview.
                intent.putStringArrayListExtra("extra_list_url", new ArrayList<>(imageUrls));
                intent.putExtra("image_position_key", position);
                AppUtils.startActivitySafely(context, intent);
            }
        });
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created once in the constructor from the same context.
        View view = inflater.inflate(R.layout.list_image_deal_row, parent, false);
        return new ImageViewHolder(view);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv);
        }
    }
}
