/*
 * Supplies the pages of an image-detail pager. Each page is a new ZoomableImageView that Glide
 * fills from the URL DialogUtils.getImageUrl returns for one entry of the path list.
 * setDuLieuViewPage must supply the list before the pager gets this adapter, because
 * instantiateItem reads it on every page.
 */
package com.lanlatix.quatanggalaxylib.chucnang.xemchitietanh;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.daldano.android.khung.UngDungDALDANO;
import com.lanlatix.quatanggalaxylib.utils.DialogUtils;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import unnamed.ZoomableImageView;

public class AdapterViewPagerHienThiChiTietAnh extends PagerAdapter {

    private ArrayList<String> dsDuongDanAnh = null;

    protected Context mContext;

    public AdapterViewPagerHienThiChiTietAnh(Context context) {
        mContext = context;
    }

    public void setDuLieuViewPage(ArrayList<String> dsDuongDanAnh) {
        this.dsDuongDanAnh = dsDuongDanAnh;
    }

    @Override
    public int getCount() {

        // With no list yet the pager sees zero pages, so instantiateItem is never asked for a
        // position.
        return (dsDuongDanAnh != null) ? dsDuongDanAnh.size() : 0;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        ZoomableImageView zoomableImageView = new ZoomableImageView(container.getContext());

        // Using the application context ties the load to the app rather than to the hosting
        // activity.
        Glide.with(UngDungDALDANO.mUngDungDALDANO.getApplicationContext())
                .load(DialogUtils.getImageUrl(dsDuongDanAnh.get(position)))
                .into(zoomableImageView);

        container.addView(zoomableImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return zoomableImageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

}
