package com.lanlatix.quatanggalaxylib.chucnang.trogiup;

import android.support.v4.view.ViewPager;

/** A view that shows which page of a ViewPager is on screen. */
public interface PageIndicator {

    void setViewPager(ViewPager viewPager);
}
