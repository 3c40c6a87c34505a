/*
 * Shows a list of event items in a RecyclerView, with an optional header row at position 0 and an
 * optional recommend row placed just after the first item. The Builder fixes whether the header
 * exists, and enableRecommendView can switch the recommend row on or off later. getItemCount,
 * getItemViewType/getTypeOfRow and getRealPosition must all agree on one layout: header at 0,
 * recommend at 2 with a header or at 1 without, and items in every other position.
 * onCreateViewHolder builds a holder for each view type, and onBindViewHolder maps the adapter
 * position back to an index in the data set. The detail listener is shared with both the item
 * holders and the recommend holders.
 */
package com.lanlatix.quatanggalaxylib.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemDanhSachUuDai;
import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh.HeaderGiaoDienChinhViewHolder;
import com.lanlatix.quatanggalaxylib.chucnang.ui.recommend.ViewHolderRecommendView;

import java.util.ArrayList;

/*
    Hien thi data set thong qua recycler view
    co the hien thi cac row , gom co 3 loai :
    + row item 
    + header view 
    + recommend view
 */
public class AdapterDanhSachSuKien extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected static final String TAG = "AdapterDanhSachSuKien";
    /**
     * Backing list of events. With the no-argument constructor it stays null until addItemSuKien
     * creates it, which is why the count methods check for null.
     */
    protected ArrayList<ItemDanhSachUuDai> mDataSet;
    // listener
    protected ViewHolderItemSuKien.OnXemChiTietSuKienListener mListenerXemChiTietSuKien;
    protected boolean mIsShowRecommendView = false;
    protected boolean mIsShowHeaderView = false;

    protected AdapterDanhSachSuKien() {
    }

    /**
     * Copies both flags from the builder and starts with an empty list.
     */
    protected AdapterDanhSachSuKien(Builder builder) {
        this.mIsShowHeaderView = builder.hasHeaderView;
        this.mIsShowRecommendView = builder.hasRecommendView;
        this.mDataSet = new ArrayList<>();
    }

    public void setListenerXemChiTietSuKien(ViewHolderItemSuKien.OnXemChiTietSuKienListener listener) {
        mListenerXemChiTietSuKien = listener;
    }

    public void setData(ArrayList<String> data) {
        mDataSet.clear();
    }

    /**
     * Adds the item only when the list holds no equal element, since indexOf compares with equals,
     * and then calls the onAddedItemSuKien hook. No notify call is made here, so the rows on
     * screen change only after a later notify.
     */
    public void addItemSuKien(ItemDanhSachUuDai mItemSuKien) {
        if(mDataSet == null){
            mDataSet = new ArrayList<>();
        }
        int viTri = mDataSet.indexOf(mItemSuKien);
        if (viTri == -1) {
            mDataSet.add(mItemSuKien);
            onAddedItemSuKien(mItemSuKien);
        }
    }

    /*
    sau khi add them item su kien vao data set
     */
    protected void onAddedItemSuKien(ItemDanhSachUuDai mItemSuKien) {
    }

    /**
     * xoa data set va cap nhat lai giao dien
     */
    public void refreshData() {
        mDataSet.clear();
        notifyDataSetChanged();
    }

    public void enableRecommendView(boolean enable) {
        enableRecommendView(enable, false);
    }

    /**
     * Changes the flag only when it differs. With updateUI false, getItemCount and the view types
     * change without the RecyclerView being told until the caller notifies it.
     */
    public void enableRecommendView(boolean enable, boolean updateUI) {
        if (mIsShowRecommendView != enable) {
            mIsShowRecommendView = enable;
            if (updateUI) {
                notifyDataSetChanged();
            }
        }
    }

    public int laySoLuongItemSuKien() {
        return mDataSet != null ? mDataSet.size() :  0;
    }

    // + 1 de danh cho header view
    // neu co recommend view
    @Override
    public int getItemCount() {
        // Example: 3 items with header and recommend gives 3 + 1 + 1 = 5. With no items only the
        // header counts, because the recommend row is added only for a non-empty list.
        int size = laySoLuongItemSuKien();
        if (mIsShowHeaderView) {
            size = size + 1;
        }
        if (mDataSet != null && mDataSet.size() > 0 && mIsShowRecommendView) {
            size = size + 1;
        }
        return size;
    }

    /**
     * Converts the adapter position of an item row to its index in mDataSet by removing any header
     * and recommend rows before it. With both rows: 1 → 0, 3 → 1, 4 → 2. With only a header: 1 →
     * 0, 2 → 1. With only the recommend row: 0 → 0, 2 → 1. onBindViewHolder calls this only for
     * item-row positions.
     */
    public int getRealPosition(int position) {
        if (mIsShowHeaderView && position == 1) {
            position = position - 1;
        } else if (mIsShowHeaderView && mIsShowRecommendView && position > 2) {
            position = position - 2;
        } else if (mIsShowHeaderView && !mIsShowRecommendView && position > 1) {
            position = position - 1;
        } else if (!mIsShowHeaderView && mIsShowRecommendView && position > 1) {
            position = position - 1;
        }
        return position;
    }

    public int getPositionOfHeaderView() {
        if (mIsShowHeaderView) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Returns 2 with a header and 1 without, matching getItemViewType. The result does not depend
     * on whether the list is empty.
     */
    public int getPositionOfRecommendView() {
        if (!mIsShowRecommendView) {
            return -1;
        } else {
            return mIsShowHeaderView ? 2 : 1;
        }
    }

    /**
     * Integers used as RecyclerView view types. getValue goes out through getItemViewType, and
     * fromValue maps the value back in onCreateViewHolder.
     */
    public enum ViewType {
        TYPE_HEADER(0),
        TYPE_ROW(1),
        TYPE_RECOMMEND(2);

        private int value;
        private ViewType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

        /**
         * Any unknown value falls back to TYPE_ROW.
         */
        public static ViewType fromValue(final int rowValue) {
            return rowValue == TYPE_HEADER.value ? TYPE_HEADER
                    : rowValue == TYPE_ROW.value ? TYPE_ROW
                    : rowValue == TYPE_RECOMMEND.value ? TYPE_RECOMMEND
                    : TYPE_ROW;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Header at position 0, recommend at 2 with a header or at 1 without, and a row everywhere
        // else. getTypeOfRow repeats the same test but returns the enum, so the two methods must
        // be changed together.
        return mIsShowHeaderView ? ( position == 0 ? ViewType.TYPE_HEADER.getValue() : ((mIsShowRecommendView && position == 2) ? ViewType.TYPE_RECOMMEND.getValue() : ViewType.TYPE_ROW.getValue())) :
                ( mIsShowRecommendView && position == 1 ? ViewType.TYPE_RECOMMEND.getValue() : ViewType.TYPE_ROW.getValue());
    }

    protected ViewType getTypeOfRow(int position) {
        return mIsShowHeaderView ? ( position == 0 ? ViewType.TYPE_HEADER : ((mIsShowRecommendView && position == 2) ? ViewType.TYPE_RECOMMEND : ViewType.TYPE_ROW)) :
                ( mIsShowRecommendView && position == 1 ? ViewType.TYPE_RECOMMEND : ViewType.TYPE_ROW );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewType rowType = getTypeOfRow(position);
        if (rowType == ViewType.TYPE_HEADER) {
            // The header holder is rebound and its banner slider restarted every time position 0
            // is bound.
            if (holder instanceof HeaderGiaoDienChinhViewHolder) {
                ((HeaderGiaoDienChinhViewHolder) holder).onBindViewHolder(holder, position);
                ((HeaderGiaoDienChinhViewHolder) holder).mViewHotBanner.startSlider();
            }
        } else if (rowType == ViewType.TYPE_RECOMMEND) {
            if (holder instanceof ViewHolderRecommendView) {
                ((ViewHolderRecommendView) holder).onBindViewHolder();
            }
        } else {
            if (holder instanceof ViewHolderItemSuKien) {
                // Steps past the header and recommend rows before indexing the data set.
                int currentPos = getRealPosition(position);
                ((ViewHolderItemSuKien) holder).bindViewHolder(mDataSet.get(currentPos), mListenerXemChiTietSuKien);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewType rowType = ViewType.fromValue(viewType);
        RecyclerView.ViewHolder viewHolder;
        String log = "onCreateViewHolder():rowType: " + rowType;
        if(rowType == ViewType.TYPE_HEADER){
            View v = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutIds.header_giao_dien_chinh, parent, false);
            // The header holder registers its result receiver before requesting banners, so a
            // response that arrives later reaches handleBannerResponse. Only the first element of
            // the result data is passed on.
            final HeaderGiaoDienChinhViewHolder headerHolder = new HeaderGiaoDienChinhViewHolder(v);
            // lang nghe quang cao
            headerHolder.mViewHotBanner.setResultReceiver(new NhanKetQuaXuLyGiaoDichMang() {
                @Override
                public void xuLyKetQuaGiaoDichMang(String tinNhanKetQua, String[] duLieuKetQua) {
                    headerHolder.mViewHotBanner.handleBannerResponse(tinNhanKetQua, duLieuKetQua[0]);
                }
            });
            // bat dau dich vu quang cao
            headerHolder.mViewHotBanner.requestBanners();

            viewHolder = headerHolder;
        } else if (rowType == ViewType.TYPE_RECOMMEND) {
            View v = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutIds.view_recommend, parent, false);
            viewHolder = new ViewHolderRecommendView(v, mListenerXemChiTietSuKien);
        } else {
            // Rows from this adapter always use the regular item mode, which is also the mode that
            // wires the category link in ViewHolderItemSuKien.
            AdapterViewTypes mTypeViewItemSuKien = AdapterViewTypes.VIEW_ITEM_SU_KIEN_THONG_THUONG;
            View v = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutIds.item_su_kien, parent, false);
            viewHolder = new ViewHolderItemSuKien(v, mTypeViewItemSuKien);
        }
        return viewHolder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only the recommend holder is given the attach and detach callbacks; other holders get
        // just the default behaviour.
        if (holder instanceof ViewHolderRecommendView) {
            ((ViewHolderRecommendView) holder).onViewAttachedToWindow();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof ViewHolderRecommendView) {
            ((ViewHolderRecommendView) holder).onViewDetachedFromWindow();
        }
    }

    /**
     * Both flags default to false, so calling build() with no other calls gives a plain item list
     * with no header or recommend row.
     */
    public static final class Builder {
        private boolean hasHeaderView = false;
        private boolean hasRecommendView = false;

        public final Builder withHeaderView(boolean hasHeader) {
            hasHeaderView = hasHeader;
            return this;
        }

        public final Builder withRecommendView(boolean hasRecomendView) {
            hasRecommendView = hasRecomendView;
            return this;
        }

        public final AdapterDanhSachSuKien build() {
            return new AdapterDanhSachSuKien(this);
        }
    }

}
