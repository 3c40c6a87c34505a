/*
 * Backs the settings ExpandableListView from a list of SettingGroup, with one group row per group
 * and one child row per ItemCauHinhPhanMem. setData replaces the groups and the listener and
 * redraws. Group rows are inflated once and reused. Child rows are built in code on every call. A
 * check box writes the new state into the item and reports the item's action id and state to the
 * listener.
 */
package com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.cauhinhphanmem;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldano.android.khung.R;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.daldano.android.khung.cauhinhphanmem.ItemCauHinhPhanMem;

import java.util.ArrayList;

/**
 * The settings screen's list: the groups' titles, and under each its settings with their
 * description and, for a setting that can be on or off, a check box that switches it and tells the
 * listener.
 */
public class SettingsAdapter extends BaseExpandableListAdapter {

    private final Context mContext;
    /**
     * Empty until setData, so the list shows no groups instead of failing.
     */
    private ArrayList<SettingGroup> mNhom = new ArrayList<SettingGroup>();
    private SettingChangeListener mListener;

    public SettingsAdapter(Context context) {
        mContext = context;
    }

    /**
     * The list is kept as given, not copied, so later changes to it appear only after another
     * notifyDataSetChanged.
     */
    public void setData(ArrayList<SettingGroup> nhom, SettingChangeListener listener) {
        mNhom = nhom;
        mListener = listener;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mNhom.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mNhom.get(groupPosition).items.size();
    }

    @Override
    public SettingGroup getGroup(int groupPosition) {
        return mNhom.get(groupPosition);
    }

    @Override
    public ItemCauHinhPhanMem getChild(int groupPosition, int childPosition) {
        return mNhom.get(groupPosition).items.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so the list does not keep rows by id
        // across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled group view is reused; only its title and font are set again.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_chinh_cau_hinh_phan_mem, null);
        }
        TextView tieuDe = (TextView) convertView.findViewById(R.id.item_group_tieu_de);
        tieuDe.setText(getGroup(groupPosition).title);
        tieuDe.setTypeface(CauHinhPhanMem.layFont());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        // convertView is ignored and a new row is built on each call, so a recycled child row
        // never carries another item's check box or listener.
        final ItemCauHinhPhanMem item = getChild(groupPosition, childPosition);
        LinearLayout dong = new LinearLayout(mContext);
        dong.setOrientation(LinearLayout.HORIZONTAL);
        dong.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout chu = new LinearLayout(mContext);
        chu.setOrientation(LinearLayout.VERTICAL);
        TextView ten = new TextView(mContext);
        ten.setText(item.mTenHienThi);
        ten.setTypeface(CauHinhPhanMem.layFont());
        chu.addView(ten);
        // The description line is added only when it has text; a null or empty mMoTa gives a
        // one-line row.
        if (item.mMoTa != null && item.mMoTa.length() > 0) {
            TextView moTa = new TextView(mContext);
            moTa.setText(item.mMoTa);
            chu.addView(moTa);
        }
        // A width of 0 with weight 1 lets the text take all the width that the check box leaves,
        // which keeps the box at the right edge.
        dong.addView(chu, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        // Items with KHONG_CO_TRANG_THAI get no check box and never call the listener.
        if (item.mTrangThai != ItemCauHinhPhanMem.TrangThaiCauHinh.KHONG_CO_TRANG_THAI) {
            CheckBox bat = new CheckBox(mContext);
            // The state is set before the listener is attached, so drawing the row does not report
            // a change.
            bat.setChecked(item.mTrangThai == ItemCauHinhPhanMem.TrangThaiCauHinh.TRANG_THAI_BAT);
            bat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton nut, boolean daBat) {
                    // The item is changed in place, so when the row is rebuilt it shows the new
                    // state without a call to setData.
                    item.mTrangThai = daBat ? ItemCauHinhPhanMem.TrangThaiCauHinh.TRANG_THAI_BAT
                            : ItemCauHinhPhanMem.TrangThaiCauHinh.TRANG_THAI_TAT;
                    if (mListener != null) {
                        mListener.suKienCapNhatCauHinh(item.mActionId, item.mTrangThai);
                    }
                }
            });
            dong.addView(bat);
        }
        return dong;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
