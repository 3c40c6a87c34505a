package com.lanlatix.quatanggalaxylib.chucnang.chitietbinhluan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemAnhComment;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/** The photo thumbnails of one comment, for a grid. */
public class CommentImageAdapter extends BaseAdapter {

    private final Context mContext;
    private ArrayList<ItemAnhComment> mDanhSachAnh = new ArrayList<ItemAnhComment>();

    public CommentImageAdapter(Context context) {
        mContext = context;
    }

    public void setDanhSachAnh(ArrayList<ItemAnhComment> danhSachAnh) {
        mDanhSachAnh = danhSachAnh != null ? danhSachAnh : new ArrayList<ItemAnhComment>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDanhSachAnh.size();
    }

    @Override
    public ItemAnhComment getItem(int position) {
        return mDanhSachAnh.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            int size = (int) (80 * mContext.getResources().getDisplayMetrics().density);
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        Glide.with(mContext).load(getItem(position).mLinkAnhThumbnail).into(imageView);
        return imageView;
    }
}
