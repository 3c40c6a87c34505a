/*
 * Models one settings row that can also act as a group: a label, a description, an on/off state
 * and an action id, plus an optional list of child rows. Children are added with addItem and read
 * back by count and by position. TrangThaiCauHinh names the three row states and turns stored text
 * back into one of them.
 */
package com.daldano.android.khung.cauhinhphanmem;

import java.util.ArrayList;

public class ItemCauHinhPhanMem 
{
	public String mTenHienThi = "";
	public String mMoTa = "";
	public TrangThaiCauHinh mTrangThai = TrangThaiCauHinh.KHONG_CO_TRANG_THAI;
	/**
	 * -1 marks a row with no action; the state-only constructor sets it explicitly.
	 */
	public int mActionId = -1;
	
	/**
	 * Stays null until the first addItem, so leaf rows carry no list at all.
	 */
	protected ArrayList<ItemCauHinhPhanMem> mDanhSachCauHinh = null;
	
	public ItemCauHinhPhanMem() 
	{
	}
	
	public ItemCauHinhPhanMem(int idAction, TrangThaiCauHinh mTrangThai) 
	{
		this.mTrangThai = mTrangThai;
		mActionId = idAction;
	}
	
	public ItemCauHinhPhanMem(int idAction, TrangThaiCauHinh mTrangThai, String tenHienThi, String moTa) 
	{
		mTenHienThi = tenHienThi;
		mMoTa = moTa;
		
		this.mTrangThai = mTrangThai;
		mActionId = idAction;
	}
	
	public ItemCauHinhPhanMem(TrangThaiCauHinh mTrangThai) 
	{
		this.mTrangThai = mTrangThai;
		mActionId = -1;
	}
	
	public void addItem(ItemCauHinhPhanMem mItem)
	{
		if (mDanhSachCauHinh == null)
		{
			mDanhSachCauHinh = new ArrayList<ItemCauHinhPhanMem>();
		}
		
		mDanhSachCauHinh.add(mItem);
	}
	
	public int getChildrenCount() 
	{
		if (mDanhSachCauHinh != null)
			return mDanhSachCauHinh.size();
		return 0;
	}
	
	public ItemCauHinhPhanMem getChildItemAtPosition(int viTri)
	{
		if (mDanhSachCauHinh != null)
		{
			// Out-of-range positions return null instead of throwing; with two children, position
			// 2 gives null.
			if (viTri >= 0 && viTri < mDanhSachCauHinh.size()) {
				return mDanhSachCauHinh.get(viTri);
			}
		}
		
		return null;
	}
	
	public enum TrangThaiCauHinh {
		KHONG_CO_TRANG_THAI,
		TRANG_THAI_TAT,
		TRANG_THAI_BAT;
		   
		/**
		 * Compares against the constant names ignoring case, so "trang_thai_bat" gives
		 * TRANG_THAI_BAT; any other text returns null.
		 */
		public static TrangThaiCauHinh initFromStringSetting(String chuoiString)
		{
			TrangThaiCauHinh mTrangThai = null;
			
			if (chuoiString.equalsIgnoreCase(String.valueOf(KHONG_CO_TRANG_THAI))) {
				mTrangThai = KHONG_CO_TRANG_THAI;
			}
			else if (chuoiString.equalsIgnoreCase(String.valueOf(TRANG_THAI_BAT))) {
				mTrangThai = TRANG_THAI_BAT;
			}
			else if (chuoiString.equalsIgnoreCase(String.valueOf(TRANG_THAI_TAT))) {
				mTrangThai = TRANG_THAI_TAT;
			}
				
			return mTrangThai;
		}
	}
}
