/*
 * Shows the app's license list under a customised Toolbar, and closes itself when there is nothing
 * to list. onKhoiTaoGiaoDien drives the order: it sets the layout, then builds the action bar,
 * then creates the adapter, and only creates the list view when that adapter has rows. Building
 * the action bar first registers the Toolbar as the support action bar, then fits the
 * PLayoutActionBar found inside it, then makes the title scroll. initActionBar sets the home
 * button, logo and title only after that.
 */
package com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.giayphep;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.daldano.android.congcu.phienban.GiaoDienHienThiGiayPhep;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.chucnang.ui.actionbar.PLayoutActionBar;

import java.lang.reflect.Field;

public class GiaoDienHienThiGiayPhepExtends extends GiaoDienHienThiGiayPhep {

    private static final String TAG = "GiaoDienHienThiGiayPhepExtends";

    protected Toolbar mActionBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    // Override init ListView giay phep
    @Override
    protected void khoiTaoListViewGiayPhep(int viewId) {
        super.khoiTaoListViewGiayPhep(viewId);
        if (mListViewDanhSachGiayPhep != null) {
            // A transparent list lets the screen layout's own background show through the rows.
            mListViewDanhSachGiayPhep.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    // Override init Adapter Giay phep
    @Override
    protected void khoiTaoAdapterGiayPhep() {
        // Replaces the inherited adapter with GiayPhepAdapter, bound to this activity;
        // onKhoiTaoGiaoDien reads its count right after this call.
        mAdapterGiayPhep = new GiayPhepAdapter(this);
    }

    private void initActionBar() {
        khoiTaoActionBar(AppResources.ViewIds.toolbarId);

        // getSupportActionBar only returns a bar here because khoiTaoActionBar has already called
        // setSupportActionBar; if toolbarId finds no Toolbar, these calls have no bar to act on.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setLogo(AppResources.DrawableResources.appLogo);
        getSupportActionBar().setTitle(
                UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.licenseScreenTitle));
    }

    protected Toolbar khoiTaoActionBar(int id) {
        // The result is kept in mActionBar, because khoiTaoActionBarLayout and
        // requireMarqueeActionBarTitle both read that field rather than taking a parameter.
        mActionBar = (Toolbar) findViewById(id);
        setSupportActionBar(mActionBar);
        khoiTaoActionBarLayout();
        requireMarqueeActionBarTitle();
        return mActionBar;
    }

    protected void requireMarqueeActionBarTitle() {
        try {
            // Reads Toolbar's private title TextView through reflection, by its field name.
            // Any failure is caught and printed, and the title keeps its default look. Failures
            // include a missing field, a null field or a null mActionBar.
            final Field titleF = Toolbar.class.getDeclaredField("mTitleTextView");
            titleF.setAccessible(true);
            final TextView titleTextView = (TextView) titleF.get(mActionBar);
            // A marquee only scrolls while the TextView is single-line and selected, so these
            // calls work as one set.
            titleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            titleTextView.setFocusable(true);
            titleTextView.setFocusableInTouchMode(true);
            titleTextView.requestFocus();
            titleTextView.setSingleLine(true);
            titleTextView.setSelected(true);
            // A repeat limit of -1 keeps the marquee scrolling with no end.
            titleTextView.setMarqueeRepeatLimit(-1);
            titleTextView.setTypeface(CauHinhPhanMem.layFont());
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onKhoiTaoGiaoDien() {
        setContentView(AppResources.LayoutIds.licenseScreen);
        initActionBar();
        khoiTaoAdapterGiayPhep();

        // With zero licenses the screen finishes at once, so the user never sees an empty list.
        if (mAdapterGiayPhep.getCount() > 0) {
            khoiTaoListViewGiayPhep(AppResources.ViewIds.licenseList);
        } else {
            finish();
        }
    }

    // CAC HAM LIEN QUAN DEN ACTIONBAR LAYOUT
    protected PLayoutActionBar mLayoutActionBar;

    /**
     * Does nothing if there is no Toolbar or the Toolbar holds no view with the actionBarLayout
     * id.
     */
    protected void khoiTaoActionBarLayout() {
        if (mActionBar != null) {
            final View actionBarLayoutView = mActionBar.findViewById(AppResources.ViewIds.actionBarLayout);
            if (actionBarLayoutView != null) {
                // The cast assumes the view with that id is a PLayoutActionBar; any other view
                // type throws ClassCastException here.
                mLayoutActionBar = (PLayoutActionBar) actionBarLayoutView;
                setupActionBarLayout();
            }
        }
    }

    protected void setupActionBarLayout() {
        if (mLayoutActionBar != null) {
            mLayoutActionBar.setLayout(
                    PLayoutActionBar.ActionBarLayoutMode.ACTIONBAR_LAYOUT_STATIC,
                    PLayoutActionBar.ActionBarLayoutType.ACTIONBAR_LAYOUT_TYPE_NO_CUSTOM);
        }
    }
}
