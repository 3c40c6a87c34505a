/*
 * Lists the selectable regions in a RecyclerView and reports a tapped region to a listener. The
 * constructor builds a fixed list from the Region enum. Each view holder keeps the region it was
 * last bound to. On a tap it hands that region to the listener and, for any region except
 * KHU_VUC_KHAC, asks the hosting GiaoDienChinh to show events for it. Highlighting reads
 * GiaoDienChinhHelper's selected region at bind time, so rows refresh only when they are rebound.
 */
package com.lanlatix.quatanggalaxylib.chucnang.ui.popupchonkhuvuc;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlatix.quatanggalaxylib.AppResources.LayoutIds;
import com.lanlatix.quatanggalaxylib.AppResources.ViewIds;
import com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh.GiaoDienChinh;
import com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh.GiaoDienChinhHelper;

import java.util.ArrayList;

import unnamed.Region;

/**
 * Định ra cách hiển thị các khu vực trên giao diện chính, gồm các khu vực sẽ được chọn khi nhấn vào
 */
public class AdapterKhuVuc extends RecyclerView.Adapter<AdapterKhuVuc.ViewHolderKhuVuc> {
    protected static final String TAG = AdapterKhuVuc.class.getSimpleName();
    private OnKhuVucChosenListener mListenerChonKhuVuc;
    private ArrayList<Region> mDataSet;

    public class ViewHolderKhuVuc extends RecyclerView.ViewHolder {

        public TextView mTextViewKhuVuc;
        /**
         * Set only by binding a non-null region; it stays null until then.
         */
        private Region mKhuVuc;

        public ViewHolderKhuVuc(View itemView, final OnKhuVucChosenListener listener) {
            super(itemView);
            mTextViewKhuVuc = (TextView) itemView.findViewById(ViewIds.textViewKhuVuc);
            mTextViewKhuVuc.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String message = "onClick():KhuVuc.selected: " + String.valueOf(mKhuVuc);
                    // The listener is called without a null check, so the adapter must be given a
                    // non-null one. Afterwards the item view's context is cast to GiaoDienChinh,
                    // so for any region other than KHU_VUC_KHAC the list must live in that
                    // activity.
                    listener.onKhuVucChosen(mKhuVuc);

                    // Xem riêng sự kiện của khu vực
                    if (mKhuVuc != Region.KHU_VUC_KHAC) {
                        ((GiaoDienChinh) itemView.getContext()).chonXemDanhSachSuKienTheoKhuVuc(mKhuVuc);
                    }
                }
            });

        }

        /**
         * The row of the region currently chosen is highlighted.
         */
        public void onBindViewHolder(Region khuVuc) {

            // Khu vực đang được chọn
            if (khuVuc == GiaoDienChinhHelper.getSelectedRegionOr(Region.KHONG_BIET)) {
                // KHONG_BIET is excluded from the list, so when the helper falls back to it no row
                // is highlighted.
                mTextViewKhuVuc.setSelected(true);
            } else {
                mTextViewKhuVuc.setSelected(false);
            }

            // A null region still updates the highlight but keeps the previous text and mKhuVuc,
            // so a recycled holder would report its old region.
            if (khuVuc != null) {
                mKhuVuc = khuVuc;
                mTextViewKhuVuc.setText(mKhuVuc.getDisplayName());
            }

        }
    }

    public AdapterKhuVuc(OnKhuVucChosenListener listener) {
        mListenerChonKhuVuc = listener;

        // Tạo danh sách các khu vực, trừ GAN_NHAT và KHONG_BIET
        mDataSet = new ArrayList<>();
        if (Region.values() != null) {
            // Keeps enum declaration order. For example, an enum with N values gives N - 2 rows.
            for (Region khuVuc : Region.values()) {
                if (khuVuc != Region.GAN_NHAT && khuVuc != Region.KHONG_BIET) {
                    mDataSet.add(khuVuc);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return mDataSet != null ? mDataSet.size() : 0;
    }

    @Override
    public void onBindViewHolder(AdapterKhuVuc.ViewHolderKhuVuc viewHolder, int position) {
        try {
            // An out-of-range position or a failing bind is printed rather than thrown, leaving
            // the row showing what it showed before.
            viewHolder.onBindViewHolder(mDataSet.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public AdapterKhuVuc.ViewHolderKhuVuc onCreateViewHolder(ViewGroup parent, int viewType) {

        // Tạo view cho một khu vực
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.itemKhuVuc, parent, false);
        // All holders share the single listener passed to the constructor.
        return new ViewHolderKhuVuc(view, mListenerChonKhuVuc);

    }

    public interface OnKhuVucChosenListener {
        void onKhuVucChosen(Region khuVuc);
    }

}
