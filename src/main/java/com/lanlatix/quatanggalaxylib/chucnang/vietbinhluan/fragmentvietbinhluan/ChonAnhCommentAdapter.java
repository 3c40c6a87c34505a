/*
 * Feeds a photo grid whose first tile is a fixed add-picture image and whose later tiles are the
 * given files, each decoded at reduced size to fit an 80dp square; setting a new list replaces the
 * old one and refreshes the grid.
 */
package com.lanlatix.quatanggalaxylib.chucnang.vietbinhluan.fragmentvietbinhluan;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanlatix.quatanggalaxylib.AppResources;

import java.io.File;
import java.util.ArrayList;

/**
 * The photo grid of the comment form: the add tile first, then the photos chosen so far (position
 * n shows file n-1).
 */
public class ChonAnhCommentAdapter extends BaseAdapter {

    private final Context mContext;
    private ArrayList<File> mDanhSachFile = new ArrayList<File>();

    public ChonAnhCommentAdapter(Context context) {
        mContext = context;
    }

    public void datDanhSachFile(ArrayList<File> danhSachFile) {
        // Keeps the caller's list itself, so later edits to it show only after another refresh.
        mDanhSachFile = danhSachFile;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One more than the number of files, for the add tile; an empty list still shows that
        // tile.
        return mDanhSachFile.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : mDanhSachFile.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        int size = (int) (80 * mContext.getResources().getDisplayMetrics().density);
        // A recycled view already has its size and crop set.
        if (imageView == null) {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (position == 0) {
            imageView.setImageResource(AppResources.DrawableResources.anhChonAnhMacDinh);
        } else {
            String path = mDanhSachFile.get(position - 1).getAbsolutePath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // Shrinks by the shorter side over the tile size: a 3000x4000 photo with a 160px tile
            // (density 2) asks for 3000/160 = 18; small photos stay at 1.
            options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / size);
            options.inJustDecodeBounds = false;
            imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
        }
        return imageView;
    }
}
