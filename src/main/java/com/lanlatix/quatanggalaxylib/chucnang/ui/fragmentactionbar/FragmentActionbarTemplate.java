/*
 * Binds a fragment's Toolbar and, if it holds a PLayoutActionBar, registers itself as that
 * layout's click listener and sets it to static with no custom layout. Callers start with
 * khoiTaoActionBar, which stores the Toolbar in mActionBar. The other helpers read that field, so
 * requireMarqueeActionBarTitle has an effect only after a Toolbar is bound. Subclasses override
 * setupActionBarLayout or the empty click callbacks to change behaviour.
 */
package com.lanlatix.quatanggalaxylib.chucnang.ui.fragmentactionbar;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.daldano.android.khung.giaodien.ViewTemplate;
import com.lanlatix.quatanggalaxylib.AppResources.ViewIds;
import com.lanlatix.quatanggalaxylib.chucnang.ui.actionbar.PLayoutActionBar;

import java.lang.reflect.Field;

public class FragmentActionbarTemplate extends ViewTemplate implements
        PLayoutActionBar.OnActionBarItemClickListener {

    protected Toolbar mActionBar = null;
    protected PLayoutActionBar mLayoutActionBar;

    /**
     * Returns the Toolbar found, or null when the id is absent, in which case no layout is wired.
     */
    protected Toolbar khoiTaoActionBar(View view, int idActionBar) {
        mActionBar = (Toolbar) view.findViewById(idActionBar);

        khoiTaoActionBarLayout();
        return mActionBar;
    }

    protected void requireMarqueeActionBarTitle() {
        try {
            // Title view field of the shrunk Toolbar
            Field f = Toolbar.class.getDeclaredField("c");
            // The field is private, so access is forced. Any failure here (field absent, value not
            // a TextView, Toolbar not bound) is caught and only printed, leaving the title
            // unchanged.
            f.setAccessible(true);
            TextView toolBarTitleView = (TextView) f.get(mActionBar);
            toolBarTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            toolBarTitleView.setFocusable(true);
            toolBarTitleView.setFocusableInTouchMode(true);
            // Marquee scrolling runs only on a selected single-line view, so focus, single line
            // and selection are all set. A repeat limit of -1 scrolls forever.
            toolBarTitleView.requestFocus();
            toolBarTitleView.setSingleLine(true);
            toolBarTitleView.setSelected(true);
            toolBarTitleView.setMarqueeRepeatLimit(-1);
            toolBarTitleView.setTypeface(CauHinhPhanMem.layFont());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void khoiTaoActionBarLayout() {
        if (mActionBar != null) {
            View objLayoutActionBar = mActionBar
                    .findViewById(ViewIds.layoutActionBar);
            if (objLayoutActionBar != null) {
                // The cast assumes the view with this id is a PLayoutActionBar; any other type
                // throws ClassCastException.
                mLayoutActionBar = (PLayoutActionBar) objLayoutActionBar;
                mLayoutActionBar.setOnActionBarItemClickListener(this);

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

    /**
     * Both click callbacks do nothing here; subclasses override them to react to action bar items.
     */
    @Override
    public void onClickItemActionBar(PLayoutActionBar.ActionBarItem item) {
    }

    @Override
    public void onClickItemActionBar(View v, PLayoutActionBar.ActionBarItem item) {
    }

}
