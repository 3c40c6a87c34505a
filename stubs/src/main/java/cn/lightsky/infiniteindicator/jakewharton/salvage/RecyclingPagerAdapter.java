// A stand-in for the infinite indicator's recycling pager adapter (cn.lightsky InfiniteIndicator), which the registry does not serve.
package cn.lightsky.infiniteindicator.jakewharton.salvage;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager adapter that builds each page with {@link #getView(int, View, ViewGroup)}, handing back a
 * page view that left the pager for reuse. getCount() is the number of pages, getItemCount() the
 * number of items, and getItemIndex(int) the item a page shows (pages may repeat items to scroll
 * endlessly).
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final List<View> recycled = new ArrayList<>();

    /** The number of pages. */
    @Override
    public abstract int getCount();

    /** The number of items. */
    public abstract int getItemCount();

    /** The item shown on the page; by default the page itself. */
    public int getItemIndex(int position) {
        return position;
    }

    /** The view for the page, built anew or from the reusable view given. */
    public abstract View getView(int position, View convertView, ViewGroup container);

    /** Tells the pager that the items changed. */
    public void notifyItemsChanged() {
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        recycled.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt when the items change.
        return POSITION_NONE;
    }
}
