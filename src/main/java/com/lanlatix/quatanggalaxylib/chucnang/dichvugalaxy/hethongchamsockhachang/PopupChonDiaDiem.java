/*
 * Shows a modal ListPopupWindow anchored to a filter button, listing each LocationFilterItem by
 * city name, with selected rows in blue and the rest dark grey. A tap dismisses the popup and
 * reports the region and the row's position to the listener set beforehand. This class only reads
 * daChon, so marking a selection is up to the listener.
 */
package com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.hethongchamsockhachang;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.RegionType;

import java.util.List;

/** The drop-down of a region's cities under the region's filter button; the selected city stands out. */
public class PopupChonDiaDiem {

    /** Told which city of which region the user picked, by its index in the list shown. */
    public interface OnLocationPickedListener {
        void onLocationPicked(RegionType regionType, int index);
    }

    private final Context mContext;
    /**
     * May stay null; a pick then only closes the popup.
     */
    private OnLocationPickedListener mListener;

    public PopupChonDiaDiem(Context context) {
        mContext = context;
    }

    public void setOnLocationPickedListener(OnLocationPickedListener listener) {
        mListener = listener;
    }

    public void hienThi(View nutLoc, final RegionType regionType, final List<LocationFilterItem> danhSach) {
        // A new popup per call, so the region and list the listeners capture are this call's.
        final ListPopupWindow popup = new ListPopupWindow(mContext);
        popup.setAnchorView(nutLoc);
        // Modal: the popup takes focus, and a tap outside closes it instead of reaching the views
        // beneath.
        popup.setModal(true);
        popup.setAdapter(new ArrayAdapter<LocationFilterItem>(mContext, android.R.layout.simple_list_item_1, danhSach) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The text is replaced because LocationFilterItem has no toString of its own, so
                // the default row would show the object's identity.
                TextView dong = (TextView) super.getView(position, convertView, parent);
                LocationFilterItem item = getItem(position);
                dong.setText(item.itemDiaDiem.mTenThanhPho);
                dong.setTextColor(item.daChon ? Color.rgb(0, 75, 150) : Color.DKGRAY);
                return dong;
            }
        });
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                if (mListener != null) {
                    // position is the index into danhSach as passed in, since the adapter shows
                    // the list unfiltered and in order.
                    mListener.onLocationPicked(regionType, position);
                }
            }
        });
        popup.show();
    }
}
