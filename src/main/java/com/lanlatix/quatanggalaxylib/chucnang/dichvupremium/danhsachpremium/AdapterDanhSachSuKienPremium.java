/*
 * Shows the premium offer list with the parent adapter's rows, but builds the recommendation row
 * from this package's ViewHolderRecommendPremium. The Builder collects whether that row is shown
 * and passes it to the parent's builder through the private constructor.
 */
package com.lanlatix.quatanggalaxylib.chucnang.dichvupremium.danhsachpremium;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.adapters.AdapterDanhSachSuKien;

/** The premium offer list: the offers, with the premium recommendations as the second row when shown; no header. */
public class AdapterDanhSachSuKienPremium extends AdapterDanhSachSuKien {

    /**
     * Reachable only through Builder.build(), so the recommendation flag always comes from the
     * builder.
     */
    private AdapterDanhSachSuKienPremium(boolean hienThiRecommend) {
        super(new AdapterDanhSachSuKien.Builder().withRecommendView(hienThiRecommend));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the recommendation row is built here, with the parent's detail listener, so tapping
        // a recommendation opens its detail as an offer row does; every other view type falls
        // through to the parent.
        if (ViewType.fromValue(viewType) == ViewType.TYPE_RECOMMEND) {
            View v = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutIds.view_recommend, parent, false);
            return new ViewHolderRecommendPremium(v, mListenerXemChiTietSuKien);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    public static final class Builder {
        /**
         * False unless setShowRecommendView(true) is called, so a plain new Builder().build()
         * gives a list without the recommendation row.
         */
        private boolean mHienThiRecommend = false;

        public Builder setShowRecommendView(boolean hienThiRecommend) {
            mHienThiRecommend = hienThiRecommend;
            return this;
        }

        public AdapterDanhSachSuKienPremium build() {
            return new AdapterDanhSachSuKienPremium(mHienThiRecommend);
        }
    }
}
