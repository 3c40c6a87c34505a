// A stand-in for the infinite indicator's recycling pager adapter (cn.lightsky InfiniteIndicator), which the registry does not serve.
package d.a.a.i.a;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager adapter that builds each page with {@link #a(int, View, ViewGroup)}, handing back a
 * page view that left the pager for reuse. a() is the number of pages, d() the number of items,
 * and d(int) the item a page shows (pages may repeat items to scroll endlessly).
 */
public abstract class b_2 extends PagerAdapter {

    private final List<View> recycled = new ArrayList<>();

    /** The number of pages. */
    public abstract int a();

    /** The number of items. */
    public abstract int d();

    /** The item shown on the page; by default the page itself. */
    public int d(int position) {
        return position;
    }

    /** The view for the page, built anew or from the reusable view given. */
    public abstract View a(int position, View convertView, ViewGroup container);

    /** Tells the pager that the items changed. */
    public void b() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return a();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
        View view = a(position, convertView, container);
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
