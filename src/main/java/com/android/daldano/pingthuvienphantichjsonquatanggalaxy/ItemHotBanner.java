package com.android.daldano.pingthuvienphantichjsonquatanggalaxy;

import java.util.ArrayList;

/**
 * Khi load item Hotbanner
 */
public class ItemHotBanner extends ItemBanner {

	// ===============Constructor!!!===========
	public ItemHotBanner() {
		super();
	}

	/**
	 * super() runs implicitly first, so these four inherited fields overwrite whatever ItemBanner
	 * set.
	 */
	public ItemHotBanner(String pSuKienId, String pLinkAnh,
			int pThoiGianHienThi, String pTenSuKien) {
		mSuKienId = pSuKienId;
		mLinkAnh = pLinkAnh;
		mThoiGianHienThi = pThoiGianHienThi;
		mTenSuKien = pTenSuKien;
	}

	// method native!!!======================
	/**
	 * Phan tich du lieu ma JSON lay se nhan tu http!
	 * 
	 * @param duLieuJson
	 * @return
	 */
	public native static ArrayList<ItemHotBanner> itemHotBannerPhanTichDuLieuJsonServer(
			String duLieuJson, int pMaTrang, String pMaDanhMuc);
}
