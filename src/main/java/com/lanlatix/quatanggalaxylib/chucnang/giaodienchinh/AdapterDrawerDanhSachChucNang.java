/*
 * Shows a navigation drawer's rows in a RecyclerView, with one icon and title per DrawerItem from
 * a list handed in after construction. Until that list is set, the adapter reports no rows. Each
 * bind reads its item by position from that same list.
 */
package com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlatix.quatanggalaxylib.R;

import java.util.List;

public class AdapterDrawerDanhSachChucNang extends RecyclerView.Adapter<AdapterDrawerDanhSachChucNang.DrawerViewHolder>{


    private static final String TAG = "AdapterDrawerDanhSachChucNang";
    private List<DrawerItem> mDanhSachItem;

    private Context mContext;

    public AdapterDrawerDanhSachChucNang(Context aContext) {
        mContext = aContext;
    }

    public void khoiTaoDanhSachItem(List<DrawerItem> aDanhSachItem){
        // Stores the caller's list reference as given. Passing null brings getItemCount back to 0.
        mDanhSachItem = aDanhSachItem;
    }

    @Override
    public int getItemCount() {
        return mDanhSachItem == null ? 0 : mDanhSachItem.size();
    }

    @Override
    public void onBindViewHolder(DrawerViewHolder aViewHolder, int aPosition) {
        if(mDanhSachItem!= null){
            DrawerItem aItem = mDanhSachItem.get(aPosition);

            // Zero is never a valid resource id, so it means no icon and the image view is
            // cleared.
            if(aItem.icon != 0) aViewHolder.mIcon.setImageResource(aItem.icon);
            else aViewHolder.mIcon.setImageDrawable(null);
            String aLog = "onBindViewHolder: aItem.mText = " + aItem.title;
            aViewHolder.mTextView.setText(aItem.title);
        }
    }

    @Override
    public DrawerViewHolder onCreateViewHolder(ViewGroup aParent, int aViewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself. The parent is
        // still passed so the row's layout params are built from it.
        View aItemView = LayoutInflater.from(aParent.getContext()).inflate(R.layout.item_drawer_chuc_nang, aParent, false);
        return new DrawerViewHolder(aItemView);
    }


    public static class DrawerViewHolder extends RecyclerView.ViewHolder{

        public TextView mTextView;
        public ImageView mIcon;

        /**
         * Looks up the text and icon views once per inflated row, so each later bind reuses them
         * instead of searching the view tree.
         */
        public DrawerViewHolder(View aItemView) {
            super(aItemView);

            mTextView = (TextView) aItemView.findViewById(R.id.text_drawer_item);
            mIcon = (ImageView) aItemView.findViewById(R.id.icon_drawer_item);
        }
    }
}
