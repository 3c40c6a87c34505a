package com.daldano.android.congcu;

import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.UngDungDALDANO;

import java.io.UnsupportedEncodingException;

/**
 * Lớp chứa các hàm mã hóa giải mã
 */
public class CongCuMaHoaGiaiMa
{
	/**
	 * Hàm dùng để chuẩn hóa chuỗi base64 bằng cách bỏ các kí tự '=' ở cuối
	 * @param strBase
	 */
	public static String chuanHoaBase64GuiVeServer(String strBase)
	{
		if (strBase != null && strBase.length() > 0)
		{
			//bỏ kí tự dư
			while (strBase.endsWith("="))
			{
				strBase = strBase.substring(0, strBase.length() - 1);
			}
		}

		return strBase;
	}

	/**
	 * Hàm dùng để mã hóa dữ liệu bằng ceasar
	 * @param encryptConcernedData
	 */
	public static String maHoaCeasarDuLieu(String encryptConcernedData)
	{
		String result = "";

		try
		{
			//format lại phần base64
			result = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeChuyenMaBase64(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeMaHoaCeasar(encryptConcernedData.getBytes(CongCuNgonNgu.UTF8ENCODING)));
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Hàm dùng để giải mã dữ liệu bằng ceasar
	 * @param decryptConcernedData
	 */
	public static String giaiMaCeasarDuLieu(String decryptConcernedData)
	{
		String result = "";

		try
		{
			//giai ma base64 roi giai ma ceasar (nguoc lai maHoaCeasarDuLieu)
			result = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaCeasar(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(decryptConcernedData)), CongCuNgonNgu.UTF8ENCODING);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		return result;
	}
}
