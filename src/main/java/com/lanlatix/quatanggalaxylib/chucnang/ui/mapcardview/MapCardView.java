package com.lanlatix.quatanggalaxylib.chucnang.ui.mapcardview;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * CardView that reports the start and end of touches on it to an OnMovedOnMapListener.
 */
public class MapCardView extends CardView {
    protected static final String TAG = MapCardView.class.getSimpleName();

    private OnMovedOnMapListener mListenerMovedOnMap;

    public MapCardView(Context context) {
        super(context);

    }

    public MapCardView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MapCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Passing null stops the notifications.
     */
    public void setOnMovedOnMapLisener(OnMovedOnMapListener listener) {
        this.mListenerMovedOnMap = listener;
    }

    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent ev) {

        // dispatchTouchEvent sees each event before the children do, so the listener is notified
        // even when a child consumes it. Only exact DOWN and UP actions notify; cancel and other
        // actions pass silently.
        if (mListenerMovedOnMap != null) {

            // Bắt đầu di chuyển
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                mListenerMovedOnMap.onStartMovedOnMap();
            }
            // Kết thúc di chuyển
            else if (ev.getAction() == MotionEvent.ACTION_UP) {
                mListenerMovedOnMap.onEndMovedOnMap();
            }

        }

        // The event is always forwarded, so children still receive it.
        return super.dispatchTouchEvent(ev);
    }

    /**
     *  Đối tượng lắng nghe sự kiện di chuyển bản đồ
     */
    public interface OnMovedOnMapListener {
        /**
         * Xử lý sự kiện bắt đầu di chuyển bản đồ
         */
        void onStartMovedOnMap();

        /**
         * Xử lý sự kiện kết thúc di chuyển bản đồ
         */
        void onEndMovedOnMap();
    }
}
