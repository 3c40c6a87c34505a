/*
 * Holds a category's ID, name and image path. The native static method builds such items from
 * JSON, a country ID and a category ID.
 */
package com.android.daldano.pingthuvienphantichjsonquatanggalaxy;

import java.util.ArrayList;

/**
 * Dau vao: - Link Json - Ten danh muc - Ma danh muc
 */
public class ItemDanhMuc {
	public String mIdDanhMuc;
	public String mTenDanhMuc;
	public String mAnhDaiDien;

	/**
	 * All three fields start as empty strings, not null.
	 */
	public ItemDanhMuc() {
		mIdDanhMuc = "";
		mTenDanhMuc = "";
		mAnhDaiDien = "";
	}

	public ItemDanhMuc(String pIdDanhMuc, String pTenDanhMuc, String pAnhDaiDien) {
		mIdDanhMuc = pIdDanhMuc;
		mTenDanhMuc = pTenDanhMuc;
		mAnhDaiDien = pAnhDaiDien;
	}

	// ================ native METHOD!!!
	public native static ArrayList<ItemDanhMuc> itemDanhMucPhanTichDuLieuJsonServer(
			String duLieuJson, int pIdQuocGia, String pIdDanhMuc);
}
