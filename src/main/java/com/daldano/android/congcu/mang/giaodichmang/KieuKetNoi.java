package com.daldano.android.congcu.mang.giaodichmang;

/*
 * Kiểu thực hiện kết nối:
 * 1: Kết nối thông thường.
 * 2: Kết nối thông thường có mã hoá url.
 * 3: Kết nối tải file có mã hoá url.
 * 4: Kết nối tải file.
 */

public enum KieuKetNoi { 
	/**
	 * Ordinals start at 0, so each is one less than the number in its comment.
	 */
	THONG_THUONG,					// 1
	MA_HOA_URL_THONG_THUONG,		// 2
	MA_HOA_URL_TAI_FILE,			// 3
	TAI_FILE						// 4
}
