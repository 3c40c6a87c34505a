/*
 * Before each measure pass, gives every tab a minimum width equal to an even share of the screen
 * width less a 32 dp margin.
 */
package com.lanlatix.quatanggalaxy.presentation.support_service;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

public class CustomTabLayout extends TabLayout {

    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Child 0 is taken as the strip that holds the tab views; with no tabs the base measure
        // runs unchanged, which also avoids dividing by zero.
        final ViewGroup slidingTabStrip = (ViewGroup) getChildAt(0);
        final int tabsCount = slidingTabStrip.getChildCount();
        if (tabsCount == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int density = getResources().getDisplayMetrics().densityDpi;
        int margin = 32;
        // Multiplying before dividing limits integer loss: at densityDpi 480 this gives 32*480/160
        // = 96 px.
        margin *= density;
        margin /= 160;

        // Example: a 1080 px screen with 3 tabs gives (1080 - 96) / 3 = 328 px per tab.
        final int maxWidth = ((getContext().getResources().getDisplayMetrics().widthPixels) - margin) / tabsCount;
        for (int i = 0; i < tabsCount; i++) {
            final View tabView = slidingTabStrip.getChildAt(i);
            tabView.setMinimumWidth(maxWidth);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
