/*
 * Backs a RecyclerView grid in which each URL in items becomes one image cell, loaded through
 * Universal Image Loader. The same placeholder drawable is shown while loading, on failure and for
 * an empty URI. Tapping a cell opens LibraryPreviewActivity with the whole list and the tapped
 * index. The list passed to the constructor is the adapter's backing store: setImages clears and
 * refills it in place and then redraws every cell.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail.fragment.library;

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

import java.util.ArrayList;
import java.util.List;

class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {

	private Context context;
	private List<String> items;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	private com.nostra13.universalimageloader.core.listener.ImageLoadingListener loadingListener;

	GalleryAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		// Disk and memory caching plus EXIF orientation handling apply to every cell, and
		// gg_default covers the loading, failed and empty-URL states.
		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.showImageOnFail(R.drawable.gg_default)
				.showImageOnLoading(R.drawable.gg_default)
				.showImageForEmptyUri(R.drawable.gg_default);
		builder.cacheInMemory(true);
		builder.considerExifParams(true);
		displayOptions = builder.build();
		loadingListener = new FadeInImageListener();
	}

	@Override
	public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent, so the layout_ attributes on the item layout's root are not
		// applied.
		View view = inflater.inflate(R.layout.deal_detail_item_gallery, null);
		return new GalleryViewHolder(view);
	}

	@Override
	public void onBindViewHolder(GalleryViewHolder holder, final int position) {
		String url = items.get(position);
		AppLogger.debugGalaxyGift("url "+url);
		// Loads asynchronously into the holder's image, and the shared listener handles the load
		// callbacks for every cell.
		imageLoader.displayImage(url, holder.image, displayOptions, loadingListener);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppLogger.debugGalaxyGift("image clicked");
				Intent intent = new Intent(context,LibraryPreviewActivity.class);
				// putStringArrayListExtra requires an ArrayList, so the current items are copied
				// into one; the preview gets this snapshot, not the live list.
				intent.putStringArrayListExtra("extra_list_url", new ArrayList<>(items));
				// The position is captured when the cell is bound, so the preview opens on the
				// same index, e.g. the third cell gives 2.
				intent.putExtra("image_position_key",position);
				AppUtils.startActivitySafely(context, intent);
			}
		});
	}

	@Override public int getItemCount() {
		return items.size();
	}

	/**
	 * Mutates the list given to the constructor, then redraws all cells; an empty list leaves the
	 * grid with no cells.
	 */
	public void setImages(List<String> list) {
		items.clear();
		items.addAll(list);
		notifyDataSetChanged();
	}

	class GalleryViewHolder extends RecyclerView.ViewHolder {
		ImageView image;
		GalleryViewHolder(View view) {
			super(view);
			image = (ImageView) view.findViewById(R.id.squareImg);
		}
	}
}
