/*
 * Plain data holder with three public String fields set by the constructor, plus a static native
 * JNI method that returns a list of such holders from a string, an int and a string.
 */
package com.daldano.android.khung.tienao;

import java.util.ArrayList;

public class ItemLichSuGiaoDichTienAo
{
	public String mThoiDiem;
	public String mGiaTien;
	public String mNoiDung;

	public ItemLichSuGiaoDichTienAo(String dThoiDiem,
	                                String dGiaTien,
	                                String dNoiDung)
	{
		mThoiDiem = dThoiDiem;
		mGiaTien = dGiaTien;
		mNoiDung = dNoiDung;
	}

	public static native ArrayList<ItemLichSuGiaoDichTienAo>
	itemLichSuGiaoDichTienAoPhanTichDuLieuJsonServer(String dMangJsonServer, int dMaLoaiDuLieuTrenServer, String dMaTruyVanDb);
}
