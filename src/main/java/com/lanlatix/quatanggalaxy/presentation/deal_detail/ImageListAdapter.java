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

import e.e.a.b.c_2;
import e.e.a.b.d_2;
import e.e.a.b.o.a_2;

import java.util.ArrayList;

/**
 * Shows at most the first five image URLs. Tapping any of them opens a preview of the whole list.
 */
public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> imageUrls;
    private d_2 imageLoader;
    private c_2 displayOptions;
    private a_2 loadingListener;

    public ImageListAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageUrls = list;

        imageLoader = d_2.d();
        c_2.b_2 builder = new c_2.b_2();
        builder.c(R.drawable.gg_default);
        builder.a(R.drawable.gg_default);
        builder.b(R.drawable.gg_default);
        builder.a(true);
        builder.b(true);
        builder.c(true);
        displayOptions = builder.a();
        loadingListener = new FadeInImageListener();
    }

    @Override
    public int getItemCount() {
        // Caps the row count at 5. For example, 8 URLs give 5 rows and 3 URLs give 3 rows.
        return (imageUrls.size() < 5) ? imageUrls.size() : 5;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        String imageUrl = imageUrls.get(position);
        imageLoader.a(imageUrl, holder.imageView, displayOptions, loadingListener);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.debugGalaxyGift("image clicked");
                Intent intent = new Intent(context, LibraryPreviewActivity.class);
                // The preview gets a copy of the full list, so images after the fifth can be
                // reached there. The position indexes into that same full list.
                intent.putStringArrayListExtra("extra_list_url", new ArrayList<>(imageUrls));
                intent.putExtra("image_position_key", position);
                AppUtils.startActivitySafely(context, intent);
            }
        });
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the layout params but leaves
        // attaching to RecyclerView.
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
