/*
 * Holds a city code and name, empty strings by default. The native static parser builds such items
 * from JSON, a page number and a city code.
 */
package com.android.daldano.pingthuvienphantichjsonquatanggalaxy;

import java.util.ArrayList;

public class ItemDiaDiemFilter {
	public String mMaThanhPho;
	public String mTenThanhPho;

	public ItemDiaDiemFilter() {
		mMaThanhPho = "";
		mTenThanhPho = "";
	}

	public ItemDiaDiemFilter(String pMathanhPho, String pTenThanhPho) {
		mMaThanhPho = pMathanhPho;
		mTenThanhPho = pTenThanhPho;
	}

	// =============native Method!!!==============
	public native static ArrayList<ItemDiaDiemFilter> ittemDiaDiemFilterPhanTichDuLieuJsonServer(
			String duLieuJson, int pMaTrang, String pMaThanhPho);
}
