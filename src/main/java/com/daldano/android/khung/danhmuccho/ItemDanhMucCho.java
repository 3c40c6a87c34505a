/*
 * Holds a category's id, name and avatar-image link, with empty strings as the defaults.
 */
package com.daldano.android.khung.danhmuccho;

import java.util.ArrayList;

public class ItemDanhMucCho {
	
	public String mId;
	public String mTen;
	public String mLinkAnhDaiDien;
	
	public ItemDanhMucCho() 
	{
		mId = "";
		mTen = "";
		mLinkAnhDaiDien = "";
	}
	
	public ItemDanhMucCho(String id, String ten, String linkAnhDaiDien) 
	{
		mId = id;
		mTen = ten;
		mLinkAnhDaiDien = linkAnhDaiDien;
	}
	
	/**
	 * Native method: turns the server's JSON text into items for the page chosen by page and
	 * pageSize.
	 */
	public static native ArrayList<ItemDanhMucCho> itemDanhMucChoNgayDungPhanTichDuLieuJsonServer(String chuoiJsonServer, int page, int pageSize);
}
