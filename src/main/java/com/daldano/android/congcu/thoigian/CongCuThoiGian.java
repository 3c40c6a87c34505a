package com.daldano.android.congcu.thoigian;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CongCuThoiGian {

	/**
	 * Chuyen doi gia tri thoi gian sang giay.
	 * 
	 * @param iCSLoaiDonVi
	 *            Loai don vi thoi gian can chuyen doi sang giay (seconds). Cac
	 *            loai don vi thoi gian ho tro: Calendar.MILLISECOND,
	 *            Calendar.MINUTE, Calendar.HOUR, Calendar.DATE
	 * @param iSLGiaTri
	 *            Gia tri thoi gian can chuyen.
	 * @return Gia tri sau khi chuyen doi. Tra ve 0 neu khong chuyen dc va nguoc
	 *         lai thi tra ve gia tri sau khi da chuyen
	 */
	public static long doiRaGiay(int iCSLoaiDonVi, long iSLGiaTri) {
		// Zero, negative values and unsupported units all return 0, so a 0 result cannot be told
		// apart from a failure.
		long iRet = 0;

		if (iSLGiaTri > 0) {
			switch (iCSLoaiDonVi) {
				case Calendar.MILLISECOND:
					// Truncates toward zero: 1999 ms gives 1 s.
					iRet = iSLGiaTri / 1000;
					break;
				// Each bound below is Long.MAX_VALUE divided by the factor (60, 3600, 86400).
				// Larger inputs return 0 instead of wrapping to a negative number.
				case Calendar.MINUTE:
					// Gioi han de tranh tran so khi nhan
					if (153722867280912930L > iSLGiaTri) {
						iRet = iSLGiaTri * 60;
					}
					break;
				case Calendar.HOUR:
					if (2562047788015215L > iSLGiaTri) {
						iRet = iSLGiaTri * 60 * 60;
					}
					break;
				case Calendar.DATE:
					if (106751991167300L > iSLGiaTri) {
						iRet = iSLGiaTri * 60 * 60 * 24;
					}
					break;
			}
		}
		return iRet;
	}

	public static String chuyenDoiFormatThoiGian(String sSLThoiGian,
			String sCSDinhDangNguon, String sCSDinhDangDich) {
		// Starts as the input, so a parse or format failure returns the original string unchanged.
		String sRet = sSLThoiGian;
		try {
			SimpleDateFormat dateFormatNguon = new SimpleDateFormat(
					sCSDinhDangNguon);
			SimpleDateFormat dateFormatDich = new SimpleDateFormat(
					sCSDinhDangDich);

			Date dateSLDuLieu = dateFormatNguon.parse(sRet);

			sRet = dateFormatDich.format(dateSLDuLieu);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return sRet;
	}

}
