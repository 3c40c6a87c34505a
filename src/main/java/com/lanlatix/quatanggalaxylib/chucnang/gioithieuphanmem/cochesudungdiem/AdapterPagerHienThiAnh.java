/*
 * Shows a swipeable ViewPager of pages, each holding two texts taken at the same position from two
 * string arrays in the application resources. The description array sets the page count. Each
 * page's root view serves as both the displayed page and the key object that ViewPager uses to
 * match, keep and remove pages.
 */
package com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.cochesudungdiem;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldano.android.khung.UngDungDALDANO;
import com.lanlatix.quatanggalaxylib.AppResources;

import java.util.ArrayList;

public class AdapterPagerHienThiAnh extends PagerAdapter {

    protected static final String LOG_TAG = "AdapterPagerHienThiAnh";

    private Context mContext = null;
    private ArrayList<Integer> mDanhSachAnhResourceId = null;

    private String[] mArrayTangDiem = null;
    private String[] mArrayDescription = null;

    /**
     * Both arrays are read once from the application object's resources. The passed context is
     * used only for inflating page layouts.
     */
    public AdapterPagerHienThiAnh(Context context) {
        mContext = context;
        mDanhSachAnhResourceId = new ArrayList<>();
        mArrayTangDiem = UngDungDALDANO.mUngDungDALDANO.getResources().getStringArray(AppResources.ArrayIds.tangDiem);
        mArrayDescription = UngDungDALDANO.mUngDungDALDANO.getResources().getStringArray(AppResources.ArrayIds.description);
    }

    /**
     * A null argument leaves the current list as it is. Otherwise the adapter copies the contents
     * into its own list, replacing what was there.
     */
    public void datDanhSachAnhResourceId(ArrayList<Integer> danhSach) {
        if (danhSach != null) {
            mDanhSachAnhResourceId.clear();
            mDanhSachAnhResourceId.addAll(danhSach);
        }
    }

    @Override
    public int getCount() {
        // For example, 5 descriptions give 5 pages. The tangDiem array must have at least as many
        // entries, or instantiateItem throws ArrayIndexOutOfBoundsException at the higher
        // positions.
        return (mArrayDescription != null ? mArrayDescription.length : 0);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes ViewPager destroy and rebuild every page whenever
        // notifyDataSetChanged is called.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // The view is inflated without a parent and attached to the container by hand below. The
        // same view is returned as the key, so isViewFromObject can compare by identity and
        // destroyItem can remove it directly.
        View view = View.inflate(mContext, AppResources.LayoutIds.itemHienThiAnh, null);

        TextView textTangDiem = (TextView) view.findViewById(AppResources.ViewIds.textTangDiem);
        textTangDiem.setText(mArrayTangDiem[position]);

        TextView textDescription = (TextView) view.findViewById(AppResources.ViewIds.textDescription);
        textDescription.setText(mArrayDescription[position]);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
