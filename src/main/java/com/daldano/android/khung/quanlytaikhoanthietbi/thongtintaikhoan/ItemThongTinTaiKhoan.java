/*
 * Node in the account-information tree, holding a label, an icon, an action id, edit options and a
 * list of children. The two filled constructors create an empty child list. The no-argument
 * constructor makes a placeholder that has none, so all child operations do nothing on it.
 */
package com.daldano.android.khung.quanlytaikhoanthietbi.thongtintaikhoan;

import java.util.ArrayList;

public class ItemThongTinTaiKhoan {
	
	/**
	 * -1 means no icon resource.
	 */
	public int mDrawableResourceId = -1;
	
	public int mLayoutResourceId = -1;
	
	public String mTen = "";
	
	public int mActionId = -1;
	
	public boolean mIsEmpty = false;
	
	public boolean mIsDefault = true;

    /**
     * Rows are read-only with input type 0 and sound off unless a caller changes these.
     */
    public boolean mIsReadOnly = true;

    public int mInputType = 0;

    public boolean mEnableSoundEffect = false;

    /**
     * Null only for placeholder items.
     */
    private ArrayList<ItemThongTinTaiKhoan> mDanhSachItemThongTinTaiKhoan = null;
	
	public ItemThongTinTaiKhoan() {
		mDrawableResourceId = -1;
		mLayoutResourceId = -1;
		mTen = "";
		mActionId = -1;
		mIsEmpty = true;
	}
	
	public ItemThongTinTaiKhoan(int nActionId, String sTen, int nDrawableResourceId) {
		mDrawableResourceId = nDrawableResourceId;
		mTen = sTen;
		mActionId = nActionId;
		mDanhSachItemThongTinTaiKhoan = new ArrayList<ItemThongTinTaiKhoan>();
	}
	
	public ItemThongTinTaiKhoan(int nActionId, String sTen, int nDrawableResourceId, int nLayoutResourceId) {
		mDrawableResourceId = nDrawableResourceId;
		mLayoutResourceId = nLayoutResourceId;
		mTen = sTen;
		mActionId = nActionId;
		mDanhSachItemThongTinTaiKhoan = new ArrayList<ItemThongTinTaiKhoan>();
	}
	
	public int getChildrenCount() {
		return mDanhSachItemThongTinTaiKhoan != null ? mDanhSachItemThongTinTaiKhoan.size() : 0;
	}
	
	/**
	 * Children are unique by action id: adding a second child with action 5 keeps the first and
	 * drops the new one.
	 */
	public void addChild(ItemThongTinTaiKhoan item) {
		if (mDanhSachItemThongTinTaiKhoan != null) {
			for (ItemThongTinTaiKhoan itemThongTinTaiKhoan : mDanhSachItemThongTinTaiKhoan) {
				if (itemThongTinTaiKhoan.mActionId == item.mActionId) {
					return;
				}
			}
			mDanhSachItemThongTinTaiKhoan.add(item);
		}
	}
	
	/**
	 * Returns null for a negative or too-large position, or when there is no child list.
	 */
	public ItemThongTinTaiKhoan getChildByPosition(int position) {
		if (mDanhSachItemThongTinTaiKhoan != null && position >= 0 && position < mDanhSachItemThongTinTaiKhoan.size()) {
			return mDanhSachItemThongTinTaiKhoan.get(position);
		}
		return null;
	}
	
	/**
	 * Returns the first child whose action id matches, or null if none does.
	 */
	public ItemThongTinTaiKhoan getChildByActionId(int actionId) {
		if (mDanhSachItemThongTinTaiKhoan != null) {
			for (ItemThongTinTaiKhoan itemThongTinTaiKhoan : mDanhSachItemThongTinTaiKhoan) {
				if (itemThongTinTaiKhoan.mActionId == actionId) {
					return itemThongTinTaiKhoan;
				}
			}
		}
		return null;
	}
}
