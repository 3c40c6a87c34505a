/*
 * A HorizontalScrollView that stays still until setScrollingEnabled(true) is called, because the
 * flag starts false. Key events never scroll it, whatever the flag. Touch scrolling follows the
 * flag: while it is locked, the view refuses both interception and the first touch of a gesture.
 */
package com.lanlatix.quatanggalaxy.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class LockedHorizontalScrollView extends HorizontalScrollView {
    private boolean scrollingEnabled = false;


    public LockedHorizontalScrollView(Context context) {
        super(context);
    }

    public LockedHorizontalScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public LockedHorizontalScrollView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns false without calling super, so arrow keys neither scroll the view nor are
        // consumed here.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While locked, touches pass on to child views instead of being taken as a drag.
        return scrollingEnabled ? super.onInterceptTouchEvent(event) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // While locked, the gesture is refused at its start
                return scrollingEnabled ? super.onTouchEvent(event) : scrollingEnabled;
            default:
                // While locked, later events of a refused gesture are not delivered to this view,
                // so forwarding them to super does not scroll it.
                return super.onTouchEvent(event);
        }
    }
}
