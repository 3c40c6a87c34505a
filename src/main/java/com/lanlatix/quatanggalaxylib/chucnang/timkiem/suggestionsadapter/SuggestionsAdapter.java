/*
 * Shows search suggestions in a cursor-driven list. The text of each row comes from a separate
 * list of ItemGoiYTimKiem, read at the cursor's current position rather than from cursor columns.
 * Rows use the platform's single-line list layout. getId and getSize expose the event id and count
 * of that list.
 */
package com.lanlatix.quatanggalaxylib.chucnang.timkiem.suggestionsadapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemGoiYTimKiem;

import java.util.ArrayList;
import java.util.List;

public class SuggestionsAdapter extends CursorAdapter {
    private TextView mTextView;
    private List<ItemGoiYTimKiem> mDanhSach;

	/**
	 * Starts with an empty suggestion list.
	 */
	public SuggestionsAdapter(Context mContext, Cursor mCursor, boolean autoRequery) {
		super(mContext, mCursor, autoRequery);
        mDanhSach = new ArrayList<>();
	}

    /**
     * Keeps the caller's list itself, so clearDanhSach also empties the caller's list.
     * Auto-requery is always on.
     */
    public SuggestionsAdapter(Context mContext, Cursor mCursor, List<ItemGoiYTimKiem> items) {
        super(mContext, mCursor, true);
        mDanhSach = items;
    }

    public void clearDanhSach() {
        if(mDanhSach != null) {
            mDanhSach.clear();
        }
    }

    /**
     * Returns "" when the list is null or the position is past its end.
     */
    public String getId(int position) {
        if(mDanhSach != null && mDanhSach.size() > position) {
            return mDanhSach.get(position).mSuKienId;
        } else {
            return "";
        }
    }

    public int getSize() {
        if(mDanhSach != null) {
            return mDanhSach.size();
        }
        return 0;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Cursor rows beyond the list's length are left with whatever text the reused view already
        // had.
        if(cursor.getPosition() < mDanhSach.size()) {
            ItemGoiYTimKiem item = mDanhSach.get(cursor.getPosition());
            // Lấy TextView của chính view được bind (view có thể được tái sử dụng)
            mTextView = (TextView) view.findViewById(android.R.id.text1);
            mTextView.setText(item.mTen);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        View v = View.inflate(context, android.R.layout.simple_list_item_1, null);
        mTextView = (TextView) v.findViewById(android.R.id.text1);
        return v;
    }
}
