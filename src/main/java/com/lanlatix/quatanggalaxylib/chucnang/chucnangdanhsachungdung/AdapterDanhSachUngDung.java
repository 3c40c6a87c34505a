/*
 * Builds the event-list adapter used for the app category, starting with an empty data set. Rows
 * of the plain row type use the app item layout and holder, and all other view types fall back to
 * AdapterDanhSachSuKien.
 */
package com.lanlatix.quatanggalaxylib.chucnang.chucnangdanhsachungdung;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.adapters.AdapterDanhSachSuKien;
import com.lanlatix.quatanggalaxylib.adapters.AdapterViewTypes;

import java.util.ArrayList;

public class AdapterDanhSachUngDung extends AdapterDanhSachSuKien {

    protected AdapterDanhSachUngDung(final Builder builder) {
        super();

        mIsShowHeaderView = builder.showHeaderView;
        mIsShowRecommendView = builder.showRecommendView;

        mDataSet = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        ViewType type = ViewType.fromValue(viewType);
        if (type == ViewType.TYPE_ROW) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(AppResources.LayoutIds.layoutItemUngDung, parent, false);

            // The app layout is reused with the ordinary event item view type.
            viewHolder = new ViewHolderItemUngDung(itemView, AdapterViewTypes.VIEW_ITEM_SU_KIEN_THONG_THUONG);

        } else {

            // Header and any other types keep the base adapter's holders.
            viewHolder = super.onCreateViewHolder(parent, viewType);
        }

        return viewHolder;
    }

    /**
     * Builder.
     */
    public static final class Builder {

        /**
         * No setters exist, so build always yields an adapter with the header and recommend views
         * turned off.
         */
        private boolean showHeaderView = false;
        private boolean showRecommendView = false;

        public Builder() {
        }

        public final AdapterDanhSachUngDung build() {
            return new AdapterDanhSachUngDung(this);
        }
    }
}
