/*
 * Runs a help screen that pages through text slides under a toolbar, with a dot indicator.
 * onKhoiTaoGiaoDien sets the layout, builds the toolbar and finds the pager and indicator.
 * onCreate then attaches a new AdapterPagerHienThiAnh to that pager and links the indicator.
 * Toolbar setup registers the support action bar, optionally sets up a PLayoutActionBar inside it,
 * and then makes the title scroll as a marquee. The home button closes the screen and ends help
 * viewing.
 */
package com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.cochesudungdiem;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.daldano.android.khung.giaodien.trogiup.ChucNangXemTroGiup;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.chucnang.trogiup.CirclePageIndicator;
import com.lanlatix.quatanggalaxylib.chucnang.trogiup.PageIndicator;
import com.lanlatix.quatanggalaxylib.chucnang.ui.actionbar.PLayoutActionBar;

import java.lang.reflect.Field;

public class ChucNangCoCheSuDungDiem extends ChucNangXemTroGiup {

    protected static final String LOG_TAG = "ChucNangXemTroGiupExtend";

    private ViewPager mPagerDanhSachAnh = null;
    private PageIndicator mIndicator = null;

    protected Toolbar mActionBar = null;
    protected PLayoutActionBar mLayoutActionBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mPagerDanhSachAnh and mIndicator must already be set by onKhoiTaoGiaoDien before these
        // lines. If either is still null, a NullPointerException follows.
        super.onCreate(savedInstanceState);
        AdapterPagerHienThiAnh adapter = new AdapterPagerHienThiAnh(ChucNangCoCheSuDungDiem.this);
        adapter.datDanhSachAnhResourceId(mDanhSachAnhResourceId);
        mPagerDanhSachAnh.setAdapter(adapter);
        mIndicator.setViewPager(mPagerDanhSachAnh);
    }

    private void initActionBar() {
        // khoiTaoActionBar must run first, because getSupportActionBar only returns this toolbar
        // after setSupportActionBar has been called.
        khoiTaoActionBar(AppResources.ViewIds.toolbarId);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setLogo(AppResources.DrawableResources.appLogo);
        getSupportActionBar().setTitle(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleCoCheSuDungDiem));
    }

    protected Toolbar khoiTaoActionBar(int toolbarId) {
        mActionBar = (Toolbar) findViewById(toolbarId);
        setSupportActionBar(mActionBar);

        khoiTaoActionBarLayout();

        requireMarqueeActionBarTitle();

        return mActionBar;
    }

    protected void requireMarqueeActionBarTitle() {
        // Any failure is caught and printed, and the title keeps its default look. This covers a
        // missing field, or a null title view, which causes a NullPointerException.
        try {
            // Toolbar's title TextView, read through its field name
            Field field = Toolbar.class.getDeclaredField("mTitleTextView");
            field.setAccessible(true);
            TextView textViewTitle = (TextView) field.get(mActionBar);
            textViewTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textViewTitle.setFocusable(true);
            textViewTitle.setFocusableInTouchMode(true);
            // A marquee only scrolls while the TextView is single-line and selected or focused.
            // That is why focus and selection are both set here.
            textViewTitle.requestFocus();
            textViewTitle.setSingleLine(true);
            textViewTitle.setSelected(true);
            // A repeat limit of -1 makes the marquee scroll forever.
            textViewTitle.setMarqueeRepeatLimit(-1);
            textViewTitle.setTypeface(CauHinhPhanMem.layFont());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If there is no toolbar, or it lacks the layout view, mLayoutActionBar stays null and
     * setupActionBarLayout is skipped. A view with that ID that is not a PLayoutActionBar causes a
     * ClassCastException.
     */
    protected void khoiTaoActionBarLayout() {
        if (mActionBar != null) {
            View view = mActionBar.findViewById(AppResources.ViewIds.actionBarLayout);
            if (view != null) {
                mLayoutActionBar = (PLayoutActionBar) view;
                setupActionBarLayout();
            }
        }
    }

    protected void setupActionBarLayout() {
        if (mLayoutActionBar != null) {
            mLayoutActionBar.setLayout(PLayoutActionBar.ActionBarLayoutMode.ACTIONBAR_LAYOUT_STATIC, PLayoutActionBar.ActionBarLayoutType.ACTIONBAR_LAYOUT_TYPE_NO_CUSTOM);
        }
    }

    @Override
    protected void onKhoiTaoGiaoDien() {
        setContentView(AppResources.LayoutIds.activityCoCheSuDungDiem);
        initActionBar();

        mPagerDanhSachAnh = (ViewPager) findViewById(AppResources.ViewIds.viewPagerDanhSachAnh);
        mIndicator = (CirclePageIndicator) findViewById(AppResources.ViewIds.pageIndicator);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // The close step runs here, but the event still goes on to super afterwards. This is
            // because the switch breaks instead of returning true.
            dongChucNang();
            break;

        default:
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void dongChucNang() {
        // The base class closes first, and help viewing is ended afterwards.
        super.dongChucNang();
        ketThucXemTroGiup();
    }
}
