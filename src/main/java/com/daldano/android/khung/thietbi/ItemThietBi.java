/*
 * Holds one device record as seven public string columns, set either all empty or field by field
 * from the matching constructor. A static native method builds a list of these records from server
 * JSON, an int code and input JSON.
 */
package com.daldano.android.khung.thietbi;

import java.util.ArrayList;

public class ItemThietBi {
	
	// Cột
	public String mKhachHangPhanMemId;
	public String mHangSX;
	public String mHeDieuHanh;
	public String mPhienBanHDH;
	public String mModel;
	public String mCoManHinhDoc;
	public String mCoManHinhNgang;
	
	/**
	 * Every column starts as an empty string rather than null, so any field can be read without a
	 * null check.
	 */
	public ItemThietBi()
	{
		mKhachHangPhanMemId ="";
		mHangSX ="";
		mHeDieuHanh ="";
		mPhienBanHDH ="";
		mModel ="";
		mCoManHinhDoc ="";
		mCoManHinhNgang ="";
	}
	
	public ItemThietBi(String khachHangPhanMemId, String hangSX, String heDieuHanh, String phienBanHDH, String model, String coManHinhDoc, String coManHinhNgang)
	{
		mKhachHangPhanMemId = khachHangPhanMemId;
		mHangSX = hangSX;
		mHeDieuHanh = heDieuHanh;
		mPhienBanHDH = phienBanHDH;
		mModel = model;
		mCoManHinhDoc = coManHinhDoc;
		mCoManHinhNgang = coManHinhNgang;
	}
	
	public static native ArrayList<ItemThietBi> itemThietBiPhanTichDuLieuJsonServer(String jsonServer, int maKieuDuLieu, String jsonInput);

}
