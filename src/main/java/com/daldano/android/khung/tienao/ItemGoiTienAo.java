/*
 * Plain data holder with six public String fields, each set once by the constructor from its
 * matching argument. A static native method, implemented through JNI, returns a list of these
 * holders from a string, an int and a second string.
 */
package com.daldano.android.khung.tienao;

import java.util.ArrayList;

public class ItemGoiTienAo
{
	public String mIdTrenCho;
	public String mTenGoiTienAo;
	public String mGiaTienTrenCho;
	public String mMoTa;
	public String mMaNoiDungSo;
	public String mDuongDanAnhDaiDien;


	public ItemGoiTienAo(String dIdTrenCho,
	                     String dTenGoiTienAo,
	                     String dGiaTienTrenCho,
	                     String dMoTa,
	                     String dMaNoiDungSo,
	                     String dDuongDanAnhDaiDien)
	{
		mIdTrenCho = dIdTrenCho;
		mMaNoiDungSo = dMaNoiDungSo;
		mDuongDanAnhDaiDien = dDuongDanAnhDaiDien;
		mTenGoiTienAo = dTenGoiTienAo;
		mMoTa = dMoTa;
		mGiaTienTrenCho = dGiaTienTrenCho;
	}

	public static native ArrayList<ItemGoiTienAo> itemGoiTienAoPhanTichDuLieuJsonServer(String dMangJsonServer, int dMaLoaiDuLieuTrenServer,
	                                                                                    String dMaTruyVanDb);
}
