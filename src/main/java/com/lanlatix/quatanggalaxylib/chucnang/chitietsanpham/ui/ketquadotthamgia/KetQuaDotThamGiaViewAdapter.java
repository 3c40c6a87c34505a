/*
 * Feeds the result list to a ViewPager, one ScratchCardView per result, after dropping entries
 * whose notice type equals KIEU_THONG_BAO_KHONG_CO(). Each page object is the view itself, so
 * instantiateItem adds it to the container, isViewFromObject compares by identity, and destroyItem
 * removes it again. The card listener is copied onto each page when that page is created, so it
 * must be set before the pager builds pages.
 */
package com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ui.ketquadotthamgia;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemKetQuaDotThamGia;

import java.util.ArrayList;

public class KetQuaDotThamGiaViewAdapter extends PagerAdapter {
	private Context 
					mContext = null;
	private ArrayList<ItemKetQuaDotThamGia>
					mDanhSachKetQua = null;
	protected static final String 
					TAG = "KetQuaDotThamGiaViewAdapter";
	private ScratchCardView.TheCaoSelectListener 
                    mListenerChonLayTheCao = null;
	
	
	public KetQuaDotThamGiaViewAdapter(final Context context, ArrayList<ItemKetQuaDotThamGia> ketQua) {
		super();
		
		mContext = context;
		mDanhSachKetQua = ketQua;
		if (mDanhSachKetQua != null) {
		    int soKetQuaDotThamGia = mDanhSachKetQua.size();
		    // Filters in place, which also changes the caller's list. After a removal, i steps
		    // back so the element that shifted into slot i is checked too. Example: for [none,
		    // none, B], index 0 is removed twice, i returns to 0 each time, and B is kept.
		    for (int i = 0; i >= 0 && i < soKetQuaDotThamGia; ++i) {
		        if (mDanhSachKetQua.get(i).mKieuThongBao == ItemKetQuaDotThamGia.KIEU_THONG_BAO_KHONG_CO()) {
		            mDanhSachKetQua.remove(i);
		            soKetQuaDotThamGia = mDanhSachKetQua.size();
		            --i;
		        }
		    }
		    
	        String thongBao = "KetQuaDotThamGiaViewAdapter: mDanhSachKetQua: " + mDanhSachKetQua.size();
		}
	}
    
	public void setOnSuKienChonButtonTheCao(final ScratchCardView.TheCaoSelectListener listener)
	{
		mListenerChonLayTheCao = listener;
	}
    
	/**
	 * @see android.support.v4.view.PagerAdapter#getCount()
	 */
	@Override
	public int getCount() {
	    if (mDanhSachKetQua != null) {
	        return mDanhSachKetQua.size();
	    }
	    
		return 0;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
	    CharSequence tenDonRutTham = null;
	    if (mDanhSachKetQua != null) {
	        // The title is the entry's mTenDotRutTham, and position must fall inside the filtered
	        // list.
	        String thongBao = "getPageTitle: mTenDonRutTham: " + position + " --- " + mDanhSachKetQua.get(position).mTenDotRutTham;
	        tenDonRutTham = mDanhSachKetQua.get(position).mTenDotRutTham;
	    }
	    else {
	        tenDonRutTham = super.getPageTitle(position);
	    }
	    
	    return tenDonRutTham;
	} /* getPageTitle */

	/**
	 * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup, int)
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A page built while no listener is set never gets one, even if a listener is set later.
		final ScratchCardView tongTheCao = new ScratchCardView(mContext, mDanhSachKetQua.get(position));
		if (mListenerChonLayTheCao != null) {
		    tongTheCao.setTheCaoSelectListener(mListenerChonLayTheCao);
        }
		container.addView(tongTheCao);

		return tongTheCao;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removal errors are printed and then ignored, so a failed removal does not propagate out
		// of the pager.
		try {
			container.removeView((View)object);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

} /* KetQuaDotThamGiaViewAdapter*/
