/*
 * Builds the Elite event list adapter. A builder carries the header flag into the constructor,
 * which also starts an empty data list. When view holders are created, header-type rows inflate
 * their own header layout and every other type is handed to the parent adapter.
 */
package com.lanlatix.quatanggalaxylib.chucnang.danhsachelite;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.adapters.AdapterDanhSachSuKien;

import java.util.ArrayList;

public class AdapterDanhSachSuKienGalaxyElite extends AdapterDanhSachSuKien {
	
	public static class ViewHeaderElite extends RecyclerView.ViewHolder {
		public ViewHeaderElite(View v) {
			super(v);
		}
	}
	
	/**
	 * Only the header flag has a setter, so the recommend flag stays false and any adapter built
	 * through this builder gets the recommend view turned off.
	 */
	public static final class AdapterBuilder {
        private boolean showHeader = false;
        private boolean showRecommend = false;

        public final AdapterBuilder enableHeader(boolean isShowHeader) {
            showHeader = isShowHeader;
            return this;
        }
	}
	
	public AdapterDanhSachSuKienGalaxyElite() {
	}
	
	public AdapterDanhSachSuKienGalaxyElite(AdapterBuilder builder) {
        mIsShowHeaderView = builder.showHeader;
        mIsShowRecommendView = builder.showRecommend;
		mDataSet = new ArrayList();
    }
	
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        // The int view type is mapped back to the parent's enum, and only TYPE_HEADER gets the
        // Elite header layout and ViewHeaderElite holder.
        if (AdapterDanhSachSuKien.ViewType.fromValue(viewType) == ViewType.TYPE_HEADER) {
        	View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewHeaderElite, parent, false);
            vh = new ViewHeaderElite(v);
        } else {
        	vh = super.onCreateViewHolder(parent, viewType);
        }
        return vh;
    }
}
