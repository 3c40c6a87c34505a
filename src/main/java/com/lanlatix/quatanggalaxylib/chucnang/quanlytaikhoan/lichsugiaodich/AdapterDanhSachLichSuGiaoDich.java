/*
 * Lists transaction history items in a RecyclerView, optionally with a banner header at position 0
 * and a recommend row at position 2; both are chosen when the adapter is built through
 * AdapterBuilder. getItemCount adds those extra slots to the item count, getItemViewType and
 * getTypeOfRow decide a row's kind from its position alone, and getRealPosition turns an adapter
 * position into an index in mDataSet. The RowType values serve both as view types and as the
 * positions those rows occupy, which lets onCreateViewHolder pass a view type into getTypeOfRow.
 * Items arrive one at a time through addItemSuKien, and history rows receive the listener set by
 * setListenerXemChiTietLichSuGiaoDich.
 */
package com.lanlatix.quatanggalaxylib.chucnang.quanlytaikhoan.lichsugiaodich;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemLichSuGiaoDich;
import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.adapters.AdapterViewTypes;
import com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh.HeaderGiaoDienChinhViewHolder;
import com.lanlatix.quatanggalaxylib.chucnang.ui.recommend.ViewHolderRecommendView;

import java.util.ArrayList;

/**
 * adapter danh sách lịch sử giao dịch
 */
public class AdapterDanhSachLichSuGiaoDich extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /***
     * The constant TAG
     */
    protected static final String TAG = "AdapterDanhSachSuKien";


    /**
     * The listener xem chi tiet.
     */
    protected ViewHolderItemLichSuGiaoDich.OnXemChiTietListener mListenerXemChiTietSuKien;

    /**
     * The M is show header view.
     */
    protected boolean mIsShowHeaderView;
    /**
     * The M is show recommend view.
     */
    protected boolean mIsShowRecommendView;
    /**
     * chứa danh sách các sự kiện
     */
    protected ArrayList<ItemLichSuGiaoDich> mDataSet;


    /**
     * The enum Row type.
     */
    protected enum RowType {
        /**
         * Type header row type.
         */
        TYPE_HEADER(0),
        /**
         * Type row row type.
         */
        TYPE_ROW(1),
        /**
         * Type recommend row type.
         */
        TYPE_RECOMMEND(2);

        /**
         * Numeric value used both as the RecyclerView view type and as the adapter position of the
         * header (0) and recommend (2) rows.
         */
        private int value;

        private RowType(int value) {
            this.value = value;
        }

        /**
         * Gets value.
         *
         * @return the value
         */
        public final int getValue() {
            return this.value;
        }
    }

    /**
     * Leaves mDataSet null; getItemCount, laySoLuongItemSuKien and addItemSuKien handle a null
     * list.
     */
    protected AdapterDanhSachLichSuGiaoDich() {
        this.mIsShowHeaderView = false;
        this.mIsShowRecommendView = false;
    }


    /**
     * @param builder
     */
    protected AdapterDanhSachLichSuGiaoDich(AdapterBuilder builder) {
        // Copies the builder's flags once, so the row layout cannot change later; builder-made
        // adapters also start with an empty item list.
        this.mIsShowHeaderView = builder.showHeaderView;
        this.mIsShowRecommendView = builder.showRecommendView;



        mDataSet = new ArrayList<ItemLichSuGiaoDich>();
    }

    /**
     * Set listener xem chi tiet lich su giao dich cho list item
     *
     * @param listenerXemChiTietSuKien the listener xem chi tiet su kien
     */
    public void setListenerXemChiTietLichSuGiaoDich(
            ViewHolderItemLichSuGiaoDich.OnXemChiTietListener listenerXemChiTietSuKien) {
        this.mListenerXemChiTietSuKien = listenerXemChiTietSuKien;
    }


    /**
     * đổ dữ liệu vào
     *
     * @param duLieu
     */
    public void setData(ArrayList<String> duLieu) {
        mDataSet.clear();


    }

    /**
     * add item
     *
     * @param item
     */
    public void addItemSuKien(ItemLichSuGiaoDich item) {
        if (null == mDataSet) {
            mDataSet = new ArrayList<ItemLichSuGiaoDich>();
        }
        // An item equal to one already in the list, by equals, is skipped.
        if (mDataSet.indexOf(item) == -1) {
            mDataSet.add(item);
        }
    }

    /**
     * clear danh sách sự kiện
     */
    public void refreshData() {
        // Clears and notifies; the header stays, while the recommend row disappears, because
        // getItemCount counts it only when there is at least one item.
        mDataSet.clear();
        notifyDataSetChanged();
    }


    /**
     * Lay so luong item su kien int.
     *
     * @return the int
     */
    public int laySoLuongItemSuKien() {
        return null != mDataSet ? mDataSet.size() : 0;
    }

    @Override
    public int getItemCount() {
        int itemCount = laySoLuongItemSuKien();
        // Example: with header and recommend shown and 5 items, the count is 5 + 1 + 1 = 7 rows;
        // with no items only the header counts, giving 1.
        if (mIsShowHeaderView) {
            itemCount++;
        }
        if (null != mDataSet &&
                mDataSet.size() > 0 &&
                mIsShowRecommendView) {
            itemCount++;
        }

        return itemCount;
    }

    /**
     * Gets real position.
     *
     * @param position the position
     * @return the real position
     */
    public int getRealPosition(final int position) {
        int realPosition = position;
        // Traces with header and recommend shown: 0 header, 1→0, 2 recommend, 3→1, 4→2. Header
        // only: 1→0, 2→1. Recommend only: 0→0, 1→1, 2 recommend, 3→2. With neither flag, the
        // position is returned unchanged.
        if (mIsShowHeaderView && position == 1) {
            realPosition--;
        } else if (mIsShowHeaderView && mIsShowRecommendView && position > 2) {
            realPosition -= 2;
        } else if (mIsShowHeaderView && !mIsShowRecommendView && position > 1) {
            realPosition--;

        } else if (!mIsShowHeaderView && mIsShowRecommendView && position > 1) {
            realPosition--;
        }
        return realPosition;
    }

    @Override
    public int getItemViewType(final int position) {
        int typeView = position;
        // The header takes position 0 and the recommend row takes position 2 whenever their flags
        // are set; every other position, including 1, is a normal row.
        if (mIsShowHeaderView && position == RowType.TYPE_HEADER.getValue()) {
            typeView = RowType.TYPE_HEADER.getValue();
        } else if (mIsShowRecommendView && position == RowType.TYPE_RECOMMEND.getValue()) {
            typeView = RowType.TYPE_RECOMMEND.getValue();
        } else {
            typeView = RowType.TYPE_ROW.getValue();
        }
        return typeView;
    }

    /**
     * Gets type of row.
     *
     * @param position the position
     * @return the type of row
     */
    protected RowType getTypeOfRow(final int position) {
        if (mIsShowHeaderView && position == RowType.TYPE_HEADER.getValue()) {
            return RowType.TYPE_HEADER;
        } else if (mIsShowRecommendView && position == RowType.TYPE_RECOMMEND.getValue()) {
            return RowType.TYPE_RECOMMEND;
        } else {
            return RowType.TYPE_ROW;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The header rebinds and restarts the banner slider on each bind; every other row is bound
        // as a history item, using the data index from getRealPosition and the detail listener.
        if (getTypeOfRow(position) == RowType.TYPE_HEADER) {
            ((HeaderGiaoDienChinhViewHolder) holder).onBindViewHolder(holder, position);
            ((HeaderGiaoDienChinhViewHolder) holder).mViewHotBanner.startSlider();
        } else {
            ((ViewHolderItemLichSuGiaoDich) holder)
                    .bindViewHolder(mDataSet.get(getRealPosition(position)),
                            mListenerXemChiTietSuKien);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int typeView) {
        RecyclerView.ViewHolder viewHolder;
        // typeView comes from getItemViewType, so the same position comparison maps 0 back to the
        // header, 2 to recommend and 1 to a normal row.
        if (getTypeOfRow(typeView) == RowType.TYPE_HEADER) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(AppResources.LayoutIds.HEADER_GIAO_DIEN_CHINH,
                            viewGroup, false);
            final HeaderGiaoDienChinhViewHolder headerViewHolder = new HeaderGiaoDienChinhViewHolder(view);
            // The banner's result receiver passes only the first string of the result array to
            // handleBannerResponse; banners are requested once per created header holder, not on
            // each bind.
            headerViewHolder.mViewHotBanner.setResultReceiver(new NhanKetQuaXuLyGiaoDichMang() {
                @Override
                public void xuLyKetQuaGiaoDichMang(final String dinhDanhKetQua,
                                                   final String[] ketQua) {
                    headerViewHolder.mViewHotBanner.handleBannerResponse(dinhDanhKetQua, ketQua[0]);
                }
            });
            headerViewHolder.mViewHotBanner.requestBanners();
            viewHolder = headerViewHolder;
        } else if (getTypeOfRow(typeView) == RowType.TYPE_RECOMMEND) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(AppResources.LayoutIds.ITEM_RECOMMEND,
                            viewGroup, false);
            viewHolder = new ViewHolderRecommendView(view, null);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(AppResources.LayoutIds.ITEM_LICH_SU_GIAO_DICH,
                            viewGroup, false);
            viewHolder = new ViewHolderItemLichSuGiaoDich(view, AdapterViewTypes.VIEW_ITEM_SU_KIEN_THONG_THUONG);
        }
        return viewHolder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // Attach and detach events are passed on only to the recommend holder; other row types
        // ignore them.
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
     * Builder tạo adapter.
     */
    public static final class AdapterBuilder {
        /**
         * Flags copied into the adapter by its builder constructor; both start false.
         */
        private boolean showHeaderView;
        private boolean showRecommendView;

        /**
         * Instantiates a new builder.
         */
        public AdapterBuilder() {
            this.showHeaderView = false;
            this.showRecommendView = false;
        }

        /**
         * Build adapter danh sach lich su giao dich.
         *
         * @return the adapter danh sach lich su giao dich
         */
        public final AdapterDanhSachLichSuGiaoDich build() {
            // Passes this builder to the protected constructor, which copies both flags and
            // creates an empty item list.
            return new AdapterDanhSachLichSuGiaoDich(this);
        }
    }


}
