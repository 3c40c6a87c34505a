/*
 * Backs an ExpandableListView with a two-level list: top-level ItemCauHinhPhanMem groups kept in
 * mDanhSachCauHinhPhanMem, each holding its own children. Groups are appended directly, while
 * children are attached to the first group whose mActionId matches the given action id. Group rows
 * show the group's mTenHienThi in the font from CauHinhPhanMem.layFont, and child rows are
 * inflated from a separate layout. A child can be selected only while its mTrangThai is
 * TRANG_THAI_BAT.
 */
package com.daldano.android.khung.cauhinhphanmem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.daldano.android.khung.R;

import java.util.ArrayList;

public class AdapterItemCauHinhPhanMem extends BaseExpandableListAdapter {
	private static final String LOG_TAG = "AdapterItemCauHinhPhanMem";

	/**
	 * context
	 */
	protected Context mContext = null;

	/**
	 * danh sach cau hinh ung dung
	 */
	protected ArrayList<ItemCauHinhPhanMem> mDanhSachCauHinhPhanMem = null;

	/**
	 * constructor
	 */
	public AdapterItemCauHinhPhanMem(Context context) {
		mContext = context;
		mDanhSachCauHinhPhanMem = new ArrayList<ItemCauHinhPhanMem>();
	}//AdapterItemCauHinhPhanMem()

	/**
	 * them item chinh
	 * @param item
	 */
	public void addItemCauHinhChinh(ItemCauHinhPhanMem item) {
		// Null items are ignored, so each stored group is non-null and the later loops can read
		// its fields without checks.
		if(item != null) {
			mDanhSachCauHinhPhanMem.add(item);
		}//if
	}//addItemCauHinhChinh()

	/**
	 * them item phu
	 * @param actionId
	 * @param item
	 */
	public void addItemCauHinhPhu(int actionId, ItemCauHinhPhanMem item) {
		// The child is dropped if no group has this action id. This overload never calls
		// notifyDataSetChanged, so the caller must refresh the list after adding.
		ItemCauHinhPhanMem groupItem = getGroupByActionId(actionId);
		if(groupItem != null && item != null) {
			groupItem.addItem(item);
		}//if
	}//addItemCauHinhPhu()

	/**
	 * them item phu
	 * @param actionId
	 * @param item
	 * @param capNhatDuLieu
	 */
	public void addItemCauHinhPhu(int actionId, ItemCauHinhPhanMem item, boolean capNhatDuLieu) {
		ItemCauHinhPhanMem groupItem = getGroupByActionId(actionId);
		if(groupItem != null && item != null) {
			groupItem.addItem(item);
			// Pass false when adding several children in a row, then notify once at the end to
			// avoid repeated redraws.
			if(capNhatDuLieu) {
				notifyDataSetChanged();
			}//if
		}//if
	}//addItemCauHinhPhu()

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if(mDanhSachCauHinhPhanMem != null) {
			if(groupPosition >= 0 && groupPosition < mDanhSachCauHinhPhanMem.size()) {
				ItemCauHinhPhanMem item = mDanhSachCauHinhPhanMem.get(groupPosition);
				// Both positions are bounds-checked. Any out-of-range index returns null instead
				// of throwing, and isChildSelectable reads that null as not selectable.
				if(item.getChildrenCount() > 0) {
					if(childPosition >= 0 && childPosition < item.getChildrenCount()) {
						return item.getChildItemAtPosition(childPosition);
					}//if
				}//if
			}//if
			else{
				String mes = "getChild():Vi tri group ko phu hop (group position = "
						+ groupPosition + ")";
			}//else
		}//if

		return null;
	}//getChild()

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// All ids are 0, which matches hasStableIds returning false.
		return 0;
	}//getChildId()

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// A recycled row is reused as it is, and a new one is inflated only when the list passes
		// none.
		if(convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_phu_cau_hinh_phan_mem, null);
		}//if

		return convertView;
	}//getChildView()

	@Override
	public int getChildrenCount(int groupPosition) {
		if(mDanhSachCauHinhPhanMem != null) {
			if(groupPosition >= 0 && groupPosition < mDanhSachCauHinhPhanMem.size()) {
				ItemCauHinhPhanMem item = mDanhSachCauHinhPhanMem.get(groupPosition);
				return item.getChildrenCount();
			}//if
			else{
				String mes = "getChildrenCount():Vi tri group ko phu hop (group position = "
						+ groupPosition + ")";
			}//else
		}//if

		return 0;
	}//getChildrenCount()

	@Override
	public Object getGroup(int groupPosition) {
		if(mDanhSachCauHinhPhanMem != null) {
			if(groupPosition >= 0 && groupPosition < mDanhSachCauHinhPhanMem.size()) {
				return mDanhSachCauHinhPhanMem.get(groupPosition);
			}//if
			else{
				String mes = "getGroup():Vi tri group ko phu hop (group position = "
						+ groupPosition + ")";
			}//else
		}//if

		return null;
	}//getGroup()
	
	/**
	 * lay group theo action id
	 * @param actionId
	 * @return
	 */
	public ItemCauHinhPhanMem getGroupByActionId(int actionId){
		if(mDanhSachCauHinhPhanMem != null){
			for(ItemCauHinhPhanMem item: mDanhSachCauHinhPhanMem){
				// The first match wins. If two groups share an action id, the later one never gets
				// children through addItemCauHinhPhu.
				if(item.mActionId == actionId){
					return item;
				}//if
			}//for
		}//if

		return null;
	}//getGroupByActionId()

	@Override
	public int getGroupCount() {
		return (mDanhSachCauHinhPhanMem != null) ? mDanhSachCauHinhPhanMem.size() : 0;
	}//getGroupCount()

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}//getGroupId()

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_chinh_cau_hinh_phan_mem, null);
		}//if

		// getGroup returns null for a bad position, and then the row is returned without its title
		// being set.
		ItemCauHinhPhanMem item = (ItemCauHinhPhanMem) getGroup(groupPosition);
		if(item != null) {
			TextView tieuDe = (TextView) convertView.findViewById(R.id.item_group_tieu_de);
			if(tieuDe != null) {
				tieuDe.setText(item.mTenHienThi);
				// layFont caches its Typeface, so only the first call reads the assets folder.
				// Later calls return the same object.
				tieuDe.setTypeface(CauHinhPhanMem.layFont());
			}//if
		}//if

		return convertView;
	}//getGroupView()

	@Override
	public boolean hasStableIds() {
		return false;
	}//hasStableIds()

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		ItemCauHinhPhanMem phuItem = (ItemCauHinhPhanMem) getChild(groupPosition, childPosition);
		if(phuItem != null) {
			// For example, a child whose mTrangThai is anything other than TRANG_THAI_BAT is shown
			// but cannot be clicked.
			return phuItem.mTrangThai == ItemCauHinhPhanMem.TrangThaiCauHinh.TRANG_THAI_BAT;
		}//if

		return false;
	}//isChildSelectable()

	@Override
	public void onGroupCollapsed(int groupPosition) {
		onGroupExpanded(groupPosition);
	}//onGroupCollapsed()

}//AdapterItemCauHinhPhanMem
