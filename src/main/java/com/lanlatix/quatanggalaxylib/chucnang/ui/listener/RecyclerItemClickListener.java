/*
 * Reports single taps on RecyclerView items by adapter position while letting touch events pass on
 * to the rows.
 */
package com.lanlatix.quatanggalaxylib.chucnang.ui.listener;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements
		RecyclerView.OnItemTouchListener {

	private OnItemClickListener mListener;
	GestureDetector mGestureDetector;

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	public RecyclerItemClickListener(Context context,
			OnItemClickListener listener) {
		mListener = listener;
		// Because onSingleTapUp returns true, onTouchEvent returns true only on a tap's up event,
		// so scrolls and long presses report no click.
		mGestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						return true;
					}
				});
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
		View childView = view.findChildViewUnder(e.getX(), e.getY());
		if (childView != null && mListener != null
				&& mGestureDetector.onTouchEvent(e)) {
			// The position can be RecyclerView.NO_POSITION (-1) when the child is no longer in the
			// adapter.
			mListener.onItemClick(view.getChildAdapterPosition(childView));
		}
		// Returning false never intercepts, so the rows and the list still receive the gesture.
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {

	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

	}
}
