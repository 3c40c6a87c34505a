/*
 * Shows event search suggestions in a cursor-driven list. Each row pairs a provider image with a
 * name, both read from a separate ItemGoiYTimKiem list at the cursor's current position. newView
 * inflates the itemGoiYSuKien row layout. bindView looks up that row's image and text views, loads
 * the image through Glide with an avatar transformation, and sets the name. getId and getSize
 * expose the event id and count of that list.
 */
package com.lanlatix.quatanggalaxylib.chucnang.timkiem.suggestionsadapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemGoiYTimKiem;
import com.bumptech.glide.Glide;
import com.daldano.android.khung.UngDungDALDANO;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.utils.DialogUtils;
import com.lanlatix.quatanggalaxylib.utils.ImageTransforms;

import java.util.ArrayList;
import java.util.List;


public class SuggestionsSuKienAdapter extends CursorAdapter {

    /**
     * Indexed by cursor position, so it must follow the cursor's row order.
     */
    private List<ItemGoiYTimKiem> mDanhSach;

    private ImageView mImageViewDaiDien;

    private TextView mTextViewMoTa;

    /**
     * Starts with an empty suggestion list.
     */
    public SuggestionsSuKienAdapter(final Context mContext, final Cursor mCursor, final boolean autoRequery) {
        super(mContext, mCursor, autoRequery);
        mDanhSach = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, so clearDanhSach also empties the caller's list.
     * Auto-requery is always on.
     */
    public SuggestionsSuKienAdapter(final Context mContext, final Cursor mCursor, final ArrayList<ItemGoiYTimKiem> items) {
        super(mContext, mCursor, true);
        mDanhSach = items;
    }

    public void clearDanhSach() {
        if (mDanhSach != null) {
            mDanhSach.clear();
        }
    }

    /**
     * Returns "" when the list is null or the position is past its end.
     */
    public String getId(final int position) {
        if ((mDanhSach != null) && (mDanhSach.size() > position)) {
            return mDanhSach.get(position).mSuKienId;
        }
        return "";
    }

    public int getSize() {
        if (mDanhSach != null) {
            return mDanhSach.size();
        }
        return 0;
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        // Cursor rows past the list's end are not bound, so a reused view keeps its old image and
        // text.
        if (cursor.getPosition() < mDanhSach.size()) {
            final ItemGoiYTimKiem item = mDanhSach.get(cursor.getPosition());
            // Lấy các view con của chính view được bind (view có thể được tái sử dụng)
            mImageViewDaiDien = (ImageView) view.findViewById(AppResources.ViewIds.imageViewDaiDien);
            mTextViewMoTa = (TextView) view.findViewById(AppResources.ViewIds.textViewMoTa);
            // Loads with the application context rather than the row's context. The link is turned
            // into a full URL by DialogUtils.getImageUrl. The transformation uses the context the
            // adapter was built with.
            Glide.with(UngDungDALDANO.mUngDungDALDANO.getApplicationContext())
                    .load(DialogUtils.getImageUrl(item.mLinkAnhNhaCungCap))
                    .transform(new ImageTransforms.AvatarTransformation(mContext))
                    .into(mImageViewDaiDien);
            mTextViewMoTa.setText(item.mTen);
        }
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup viewGroup) {
        // Inflated without a parent. bindView fills the row afterwards.
        final View v = View.inflate(context, AppResources.LayoutIds.itemGoiYSuKien, null);
        mImageViewDaiDien = (ImageView) v.findViewById(AppResources.ViewIds.imageViewDaiDien);
        mTextViewMoTa = (TextView) v.findViewById(AppResources.ViewIds.textViewMoTa);
        return v;
    }

}
