/*
 * Static helpers that choose, save and apply the app's interface language, and that normalise
 * Vietnamese text for searching. The language code is saved in the private store of the
 * UngDungDALDANO.mUngDungDALDANO singleton under "RMS_NGON_NGU_HIEN_TAI". layNgonNguThietBi reads
 * it back, and changeLocale writes it into the shared Configuration of the application's
 * resources, so a call to luuNgonNguThietBi takes effect only at the next changeLocale. The text
 * helpers chain replaceAll passes to strip accents or change case, and soSanhDuLieu builds a
 * substring match on top of them.
 */
package com.daldano.android.congcu.ngonngu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.daldano.android.khung.R;
import com.daldano.android.khung.UngDungDALDANO;

import java.util.Locale;

public class CongCuNgonNgu
{

	@SuppressWarnings("unused")
	private static final String	LOG_TAG				= "CongCuNgonNgu";
	public static final String UTF8ENCODING			= "UTF-8";
	/**
	 * Case flags passed to boDauTiengViet and soSanhDuLieu.
	 */
	public static final boolean KHONG_PHAN_BIET_HOA_THUONG		= false;
	public static final boolean PHAN_BIET_HOA_THUONG			= true;
	/**
	 * Modes for chuyenKieuHienThiChu; any other value leaves the text unchanged.
	 */
	public static final int CHU_HOA					= 1;
	public static final int CHU_THUONG				= 0;
	/**
	 * Modes for boDauTiengViet: 1 runs only the combining-mark pass, 2 only the precomposed-letter
	 * pass, and 3 runs both, precomposed first; any other value returns the input unchanged.
	 */
	public static final int TIENG_VIET_UNICODE_TO_HOP		= 1;
	public static final int TIENG_VIET_UNICODE_DUNG_SAN		= 2;
	public static final int TIENG_VIET_UNICODE				= 3;

	/**
	 * Ham lay ngon ngu cua thiet bi.
	 */
	public static String layNgonNguThietBi()
	{
		String NgonNgu = "";
		// kiem tra neu co luu NgonNgu
		if ( UngDungDALDANO.mUngDungDALDANO != null && UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong != null )
		{
			// A non-empty saved choice wins outright and is returned without checking it against
			// the supported list.
			NgonNgu = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.layDuLieuBoNhoRieng(
				"RMS_NGON_NGU_HIEN_TAI", "" );
			String thongBao = "layNgonNguThietBi():MaNgonNgu: " + NgonNgu;
			if ( NgonNgu.length() > 0 )
				return NgonNgu;
		}
		// lay mac dinh
		NgonNgu = Locale.getDefault().getLanguage();
		// kiem tra NgonNgu
		boolean tonTai = false;
		// With nothing saved, the device language is kept only if it appears, ignoring case, in
		// the app's configured list of codes; otherwise "vi" is used.
		String[] cacMaNgonNgu = UngDungDALDANO.mUngDungDALDANO.getResources().getStringArray(
			R.array.cau_hinh_phan_mem_danh_sach_ma_ngon_ngu );
		for ( String maNgonNgu : cacMaNgonNgu )
		{
			if ( NgonNgu.equalsIgnoreCase( maNgonNgu ) )
			{
				tonTai = true;
				break;
			}
		}
		if ( !tonTai )
			NgonNgu = "vi";
		return NgonNgu;
	}

	/**
	 * Ham doi ngon ngu.
	 */
	public static void changeLocale()
	{
		// lay ngon ngu thiet bi
		String NgonNgu = layNgonNguThietBi();
		String thongBao = "changeLocale():NgonNgu: " + NgonNgu;
		if ( NgonNgu.length() > 0 )
		{
			// getConfiguration returns the resources' own Configuration object, so this assignment
			// changes shared state before updateConfiguration applies it.
			Configuration config = UngDungDALDANO.mUngDungDALDANO.getResources().getConfiguration();
			config.locale = new Locale( NgonNgu );
			UngDungDALDANO.mUngDungDALDANO.getResources().updateConfiguration( config, null );
		}
	}

	/**
	 * Ham luu ngon ngu cua chuong trinh.
	 */
	public static void luuNgonNguThietBi( String NgonNgu )
	{
		if ( UngDungDALDANO.mUngDungDALDANO != null && UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong != null )
		{
			// An empty code is ignored, so this method cannot clear a saved choice; a null code
			// throws NullPointerException.
			if ( NgonNgu.length() > 0 )
				UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.luuDuLieuBoNhoRieng(
					"RMS_NGON_NGU_HIEN_TAI", NgonNgu );
		}
	}
	
	public static boolean kiemTraDuLieuKhongDau(String sNguon)
	{
		// chuoi rong duoc coi la khong dau; chuoi khong dau khi so byte bang so ky tu
		if ( sNguon == null || sNguon.length() <= 0 )
			return true;
		// getBytes uses the platform default charset (UTF-8 on Android), so any non-ASCII
		// character takes more bytes than chars: "abc" gives 3 == 3 and returns true, while "á"
		// gives 1 char against 2 bytes and returns false.
		return sNguon.length() == sNguon.getBytes().length;
	}

	public static boolean soSanhDuLieu(String sNguon, String sCanTim, boolean phanBietHoaThuong)
	{
		// The true branch ignores accents, case, spaces and line breaks. For example, "Hà Nội" is
		// stripped to "Ha Noi", then to "HaNoi", then lowercased to "hanoi", and it then contains
		// "hanoi". The false branch only lowercases and keeps accents, so "Hà Nội" does not
		// contain "ha".
		if ( phanBietHoaThuong )
		{
			sNguon = CongCuNgonNgu.boDauTiengViet( sNguon ).replaceAll( "[\r\n ]", "" ).toLowerCase( Locale.getDefault() );
			sCanTim = CongCuNgonNgu.boDauTiengViet( sCanTim ).replaceAll( "[\r\n ]", "" ).toLowerCase( Locale.getDefault() );
			// An empty source or an empty search string always gives false, even though indexOf
			// would find "" anywhere.
			if ( sNguon != null && sNguon.length() > 0 && sCanTim != null && sCanTim.length() > 0 && sNguon.indexOf( sCanTim ) != -1 )
				return true;
		}
		else
		{
			sNguon = CongCuNgonNgu.chuyenKieuHienThiChu( sNguon, CongCuNgonNgu.CHU_THUONG );
			sCanTim = CongCuNgonNgu.chuyenKieuHienThiChu( sCanTim, CongCuNgonNgu.CHU_THUONG );
			// A null argument reaches here as null from chuyenKieuHienThiChu and fails the null
			// checks, so the method returns false.
			if ( sNguon != null && sNguon.length() > 0 && sCanTim != null && sCanTim.length() > 0 && sNguon.indexOf( sCanTim ) != -1 )
				return true;
		}
		return false;
	}

	/**
	 * Chuyen Unicode sang ABC.
	 */
	public static String boDauTiengViet( String sNguon, int kieuGhep, boolean phanBietHoaThuong )
	{
		// A null input is returned as null, and every pass returns a new string.
		if ( sNguon != null )
		{
			// Tiếng Việt Unicode dựng sẵn
			if ( kieuGhep == TIENG_VIET_UNICODE_DUNG_SAN || kieuGhep == TIENG_VIET_UNICODE )
			{
				// khong phan biet hoa thuong
				if ( !phanBietHoaThuong )
					sNguon = sNguon.replaceAll( "á|à|ả|ã|ạ|ă|ắ|ằ|ẳ|ẵ|ặ|â|ấ|ầ|ẩ|ẫ|ậ|Á|À|Ả|Ã|Ạ|Ă|Ắ|Ằ|Ẳ|Ẵ|Ặ|Â|Ấ|Ầ|Ẩ|Ẫ|Ậ", "a" ).replaceAll(
						"đ|Đ", "d" ).replaceAll( "é|è|ẻ|ẽ|ẹ|ê|ế|ề|ể|ễ|ệ|É|È|Ẻ|Ẽ|Ẹ|Ê|Ế|Ề|Ể|Ễ|Ệ", "e" ).replaceAll(
						"í|ì|ỉ|ĩ|ị|Í|Ì|Ỉ|Ĩ|Ị", "i" ).replaceAll( "ó|ò|ỏ|õ|ọ|ô|ố|ồ|ổ|ỗ|ộ|ơ|ớ|ờ|ở|ỡ|ợ|Ó|Ò|Ỏ|Õ|Ọ|Ô|Ố|Ồ|Ổ|Ỗ|Ộ|Ơ|Ớ|Ờ|Ở|Ỡ|Ợ",
							"o" ).replaceAll( "ú|ù|ủ|ũ|ụ|ư|ứ|ừ|ử|ữ|ự|Ú|Ù|Ủ|Ũ|Ụ|Ư|Ứ|Ừ|Ử|Ữ|Ự", "u" ).replaceAll( "ý|ỳ|ỷ|ỹ|ỵ|Ý|Ỳ|Ỷ|Ỹ|Ỵ", "y" );
				// phan biet hoa thuong
				else
					sNguon = sNguon.replaceAll( "á|à|ả|ã|ạ|ă|ắ|ằ|ẳ|ẵ|ặ|â|ấ|ầ|ẩ|ẫ|ậ", "a" ).replaceAll(
						"Á|À|Ả|Ã|Ạ|Ă|Ắ|Ằ|Ẳ|Ẵ|Ặ|Â|Ấ|Ầ|Ẩ|Ẫ|Ậ", "A" ).replaceAll( "đ", "d" ).replaceAll( "Đ", "D" ).replaceAll(
						"é|è|ẻ|ẽ|ẹ|ê|ế|ề|ể|ễ|ệ", "e" ).replaceAll( "É|È|Ẻ|Ẽ|Ẹ|Ê|Ế|Ề|Ể|Ễ|Ệ", "E" ).replaceAll(
						"í|ì|ỉ|ĩ|ị", "i" ).replaceAll( "Í|Ì|Ỉ|Ĩ|Ị", "I" ).replaceAll( "ó|ò|ỏ|õ|ọ|ô|ố|ồ|ổ|ỗ|ộ|ơ|ớ|ờ|ở|ỡ|ợ",
							"o" ).replaceAll( "Ó|Ò|Ỏ|Õ|Ọ|Ô|Ố|Ồ|Ổ|Ỗ|Ộ|Ơ|Ớ|Ờ|Ở|Ỡ|Ợ", "O" ).replaceAll( "ú|ù|ủ|ũ|ụ|ư|ứ|ừ|ử|ữ|ự", "u" ).replaceAll(
							"Ú|Ù|Ủ|Ũ|Ụ|Ư|Ứ|Ừ|Ử|Ữ|Ự", "U" ).replaceAll( "ý|ỳ|ỷ|ỹ|ỵ", "y" ).replaceAll( "Ý|Ỳ|Ỷ|Ỹ|Ỵ", "Y" );
			}
			// Tiếng Việt Unicode Tổ hợp
			if ( kieuGhep == TIENG_VIET_UNICODE_TO_HOP || kieuGhep == TIENG_VIET_UNICODE )
			{
				// khong phan biet hoa thuong
				if ( !phanBietHoaThuong )
					sNguon = sNguon.replaceAll( "a\u0301|a\u0300|a\u0309|a\u0303|a\u0323|\u0103\u0301|\u0103\u0300|\u0103\u0309|\u0103\u0303|\u0103\u0323|\u0103|\u00E2\u0301|\u00E2\u0300|\u00E2\u0309|\u00E2\u0303|\u00E2\u0323|\u00E2|A\u0301|A\u0300|A\u0309|A\u0303|A\u0323|\u0102\u0301|\u0102\u0300|\u0102\u0309|\u0102\u0303|\u0102\u0323|\u0102|\u00C2\u0301|\u00C2\u0300|\u00C2\u0309|\u00C2\u0303|\u00C2\u0323|\u00C2",
						"a" ).replaceAll( "\u0111|\u0110", "d" ).replaceAll(
						"e\u0301|e\u0300|e\u0309|e\u0303|e\u0323|\u00EA\u0301|\u00EA\u0300|\u00EA\u0309|\u00EA\u0303|\u00EA\u0323|\u00EA|E\u0301|E\u0300|E\u0309|E\u0303|E\u0323|\u00CA\u0301|\u00CA\u0300|\u00CA\u0309|\u00CA\u0303|\u00CA\u0323|\u00CA",
						"e" ).replaceAll( "i\u0301|i\u0300|i\u0309|i\u0303|i\u0323|I\u0301|I\u0300|I\u0309|I\u0303|I\u0323", "i" ).replaceAll(
						"o\u0301|o\u0300|o\u0309|o\u0303|o\u0323|\u00F4\u0301|\u00F4\u0300|\u00F4\u0309|\u00F4\u0303|\u00F4\u0323|\u00F4|\u01A1\u0301|\u01A1\u0300|\u01A1\u0309|\u01A1\u0303|\u01A1\u0323|\u01A1|O\u0301|O\u0300|O\u0309|O\u0303|O\u0323|\u00D4\u0301|\u00D4\u0300|\u00D4\u0309|\u00D4\u0303|\u00D4\u0323|\u00D4|\u01A0\u0301|\u01A0\u0300|\u01A0\u0309|\u01A0\u0303|\u01A0\u0323|\u01A0",
						"o" ).replaceAll(
						"u\u0301|u\u0300|u\u0309|u\u0303|u\u0323|\u01B0\u0301|\u01B0\u0300|\u01B0\u0309|\u01B0\u0303|\u01B0\u0323|\u01B0|U\u0301|U\u0300|U\u0309|U\u0303|U\u0323|\u01AF\u0301|\u01AF\u0300|\u01AF\u0309|\u01AF\u0303|\u01AF\u0323|\u01AF",
						"u" ).replaceAll( "y\u0301|y\u0300|y\u0309|y\u0303|y\u0323|Y\u0301|Y\u0300|Y\u0309|Y\u0303|Y\u0323", "y" );
				// phan biet hoa thuong
				else
					sNguon = sNguon.replaceAll(
						"a\u0301|a\u0300|a\u0309|a\u0303|a\u0323|\u0103\u0301|\u0103\u0300|\u0103\u0309|\u0103\u0303|\u0103\u0323|\u0103|\u00E2\u0301|\u00E2\u0300|\u00E2\u0309|\u00E2\u0303|\u00E2\u0323|\u00E2", "a" ).replaceAll(
						"A\u0301|A\u0300|A\u0309|A\u0303|A\u0323|\u0102\u0301|\u0102\u0300|\u0102\u0309|\u0102\u0303|\u0102\u0323|\u0102|\u00C2\u0301|\u00C2\u0300|\u00C2\u0309|\u00C2\u0303|\u00C2\u0323|\u00C2", "A" ).replaceAll(
						"\u0111", "d" ).replaceAll( "\u0110", "D" ).replaceAll(
						"e\u0301|e\u0300|e\u0309|e\u0303|e\u0323|\u00EA\u0301|\u00EA\u0300|\u00EA\u0309|\u00EA\u0303|\u00EA\u0323|\u00EA", "e" ).replaceAll(
						"E\u0301|E\u0300|E\u0309|E\u0303|E\u0323|\u00CA\u0301|\u00CA\u0300|\u00CA\u0309|\u00CA\u0303|\u00CA\u0323|\u00CA", "E" ).replaceAll(
						"i\u0301|i\u0300|i\u0309|i\u0303|i\u0323", "i" ).replaceAll( "I\u0301|I\u0300|I\u0309|I\u0303|I\u0323", "I" ).replaceAll(
						"o\u0301|o\u0300|o\u0309|o\u0303|o\u0323|\u00F4\u0301|\u00F4\u0300|\u00F4\u0309|\u00F4\u0303|\u00F4\u0323|\u00F4|\u01A1\u0301|\u01A1\u0300|\u01A1\u0309|\u01A1\u0303|\u01A1\u0323|\u01A1", "o" ).replaceAll(
						"O\u0301|O\u0300|O\u0309|O\u0303|O\u0323|\u00D4\u0301|\u00D4\u0300|\u00D4\u0309|\u00D4\u0303|\u00D4\u0323|\u00D4|\u01A0\u0301|\u01A0\u0300|\u01A0\u0309|\u01A0\u0303|\u01A0\u0323|\u01A0", "O" ).replaceAll(
						"u\u0301|u\u0300|u\u0309|u\u0303|u\u0323|\u01B0\u0301|\u01B0\u0300|\u01B0\u0309|\u01B0\u0303|\u01B0\u0323|\u01B0", "u" ).replaceAll(
						"U\u0301|U\u0300|U\u0309|U\u0303|U\u0323|\u01AF\u0301|\u01AF\u0300|\u01AF\u0309|\u01AF\u0303|\u01AF\u0323|\u01AF", "U" ).replaceAll( "y\u0301|y\u0300|y\u0309|y\u0303|y\u0323", "y" ).replaceAll(
						"Y\u0301|Y\u0300|Y\u0309|Y\u0303|Y\u0323", "Y" );
			}
		}
		return sNguon;
	}

	/**
	 * Ham bo dau tieng viet.
	 */
	public static String boDauTiengViet( String NguonTiengViet )
	{
		// Convenience form that strips both precomposed and combining marks and returns lowercase
		// base letters for accented capitals.
		return boDauTiengViet( NguonTiengViet, TIENG_VIET_UNICODE, KHONG_PHAN_BIET_HOA_THUONG );
	}
	
	/**
	 * Chuyen kieu hien thi cua chu
	 */
	public static String chuyenKieuHienThiChu( String src, int kieu )
	{
		// The explicit Vietnamese pairs are replaced first, and toLowerCase or toUpperCase with
		// the default locale then handles every other letter, so the result for letters such as
		// "I" can depend on the device locale.
		if ( kieu == CHU_THUONG )
		{
			// Null or empty input is returned unchanged.
			if ( src != null && src.length() > 0 )
				src = src.replaceAll( "Á", "á" ).replaceAll( "À", "à" ).replaceAll( "Ả", "ả" ).replaceAll( "Ã", "ã" ).replaceAll(
					"Ạ", "ạ" ).replaceAll( "Ă", "ă" ).replaceAll( "Ắ", "ắ" ).replaceAll( "Ằ", "ằ" ).replaceAll( "Ẳ", "ẳ" ).replaceAll(
					"Ẵ", "ẵ" ).replaceAll( "Ặ", "ặ" ).replaceAll( "Â", "â" ).replaceAll( "Ấ", "ấ" ).replaceAll( "Ầ", "ầ" ).replaceAll(
					"Ẩ", "ẩ" ).replaceAll( "Ẫ", "ẫ" ).replaceAll( "Ậ", "ậ" ).replaceAll( "Đ", "đ" ).replaceAll( "É", "é" ).replaceAll(
					"È", "è" ).replaceAll( "Ẻ", "ẻ" ).replaceAll( "Ẽ", "ẽ" ).replaceAll( "Ẹ", "ẹ" ).replaceAll( "Ê", "ê" ).replaceAll(
					"Ế", "ế" ).replaceAll( "Ề", "ề" ).replaceAll( "Ể", "ể" ).replaceAll( "Ễ", "ễ" ).replaceAll( "Ệ", "ệ" ).replaceAll(
					"Í", "í" ).replaceAll( "Ì", "ì" ).replaceAll( "Ỉ", "ỉ" ).replaceAll( "Ĩ", "ĩ" ).replaceAll( "Ị", "ị" ).replaceAll(
					"Ó", "ó" ).replaceAll( "Ò", "ò" ).replaceAll( "Ỏ", "ỏ" ).replaceAll( "Õ", "õ" ).replaceAll( "Ọ", "ọ" ).replaceAll(
					"Ô", "ô" ).replaceAll( "Ố", "ố" ).replaceAll( "Ồ", "ồ" ).replaceAll( "Ổ", "ổ" ).replaceAll( "Ỗ", "ỗ" ).replaceAll(
					"Ộ", "ộ" ).replaceAll( "Ơ", "ơ" ).replaceAll( "Ớ", "ớ" ).replaceAll( "Ờ", "ờ" ).replaceAll( "Ở", "ở" ).replaceAll( "Ỡ", "ỡ" ).replaceAll(
					"Ợ", "ợ" ).replaceAll( "Ú", "ú" ).replaceAll( "Ù", "ù" ).replaceAll( "Ủ", "ủ" ).replaceAll( "Ũ", "ũ" ).replaceAll(
					"Ụ", "ụ" ).replaceAll( "Ư", "ư" ).replaceAll( "Ứ", "ứ" ).replaceAll( "Ừ", "ừ" ).replaceAll( "Ử", "ử" ).replaceAll(
					"Ữ", "ữ" ).replaceAll( "Ự", "ự" ).replaceAll( "Ý", "ý" ).replaceAll( "Ỳ", "ỳ" ).replaceAll( "Ỷ", "ỷ" ).replaceAll(
					"Ỹ", "ỹ" ).replaceAll( "Ỵ", "ỵ" ).toLowerCase( Locale.getDefault() );

		}
		else if ( kieu == CHU_HOA )
		{
			if ( src != null && src.length() > 0 )
				src = src.replaceAll( "á", "Á" ).replaceAll( "à", "À" ).replaceAll( "ả", "Ả" ).replaceAll( "ã", "Ã" ).replaceAll( "ạ",
				"Ạ" ).replaceAll( "ă", "Ă" ).replaceAll( "ắ", "Ắ" ).replaceAll( "ằ", "Ằ" ).replaceAll( "ẳ", "Ẳ" ).replaceAll( "ẵ", "Ẵ" ).replaceAll(
				"ặ", "Ặ" ).replaceAll( "â", "Â" ).replaceAll( "ấ", "Ấ" ).replaceAll( "ầ", "Ầ" ).replaceAll( "ẩ", "Ẩ" ).replaceAll( "ẫ",
				"Ẫ" ).replaceAll( "ậ", "Ậ" ).replaceAll( "đ", "Đ" ).replaceAll( "é", "É" ).replaceAll( "è", "È" ).replaceAll( "ẻ", "Ẻ" ).replaceAll(
				"ẽ", "Ẽ" ).replaceAll( "ẹ", "Ẹ" ).replaceAll( "ê", "Ê" ).replaceAll( "ế", "Ế" ).replaceAll( "ề", "Ề" ).replaceAll( "ể",
				"Ể" ).replaceAll( "ễ", "Ễ" ).replaceAll( "ệ", "Ệ" ).replaceAll( "í", "Í" ).replaceAll( "ì", "Ì" ).replaceAll( "ỉ", "Ỉ" ).replaceAll(
				"ĩ", "Ĩ" ).replaceAll( "ị", "Ị" ).replaceAll( "ó", "Ó" ).replaceAll( "ò", "Ò" ).replaceAll( "ỏ", "Ỏ" ).replaceAll( "õ",
				"Õ" ).replaceAll( "ọ", "Ọ" ).replaceAll( "ô", "Ô" ).replaceAll( "ố", "Ố" ).replaceAll( "ồ", "Ồ" ).replaceAll( "ổ", "Ổ" ).replaceAll(
				"ỗ", "Ỗ" ).replaceAll( "ộ", "Ộ" ).replaceAll( "ơ", "Ơ" ).replaceAll( "ớ", "Ớ" ).replaceAll( "ờ", "Ờ" ).replaceAll( "ở", "Ở" ).replaceAll( "ỡ",
				"Ỡ" ).replaceAll( "ợ", "Ợ" ).replaceAll( "ú", "Ú" ).replaceAll( "ù", "Ù" ).replaceAll( "ủ", "Ủ" ).replaceAll( "ũ", "Ũ" ).replaceAll(
				"ụ", "Ụ" ).replaceAll( "ư", "Ư" ).replaceAll( "ứ", "Ứ" ).replaceAll( "ừ", "Ừ" ).replaceAll( "ử", "Ử" ).replaceAll( "ữ",
				"Ữ" ).replaceAll( "ự", "Ự" ).replaceAll( "ý", "Ý" ).replaceAll( "ỳ", "Ỳ" ).replaceAll( "ỷ", "Ỷ" ).replaceAll( "ỹ",
				"Ỹ" ).replaceAll( "ỵ", "Ỵ" ).toUpperCase( Locale.getDefault() );
		}
		return src;
	}

	/**
	 * Builds a separate Resources for the requested language, for example to read strings in a
	 * language other than the current one. It sets the locale on the application's shared
	 * Configuration object as a side effect.
	 */
	public static Resources layResourceTheoNgonNgu( Context context, String NgonNgu )
	{
		Configuration myConfig = UngDungDALDANO.mUngDungDALDANO.getResources().getConfiguration();
		myConfig.locale = new Locale( NgonNgu );
		Resources myResources = null;
		DisplayMetrics dm = new DisplayMetrics();
		try
		{
			// The context must be an Activity, because its window supplies the display metrics.
			// Any other context throws ClassCastException, which is caught here, and the method
			// then returns null, so callers must handle a null result.
			final Activity activity = (Activity) context;
			activity.getWindowManager().getDefaultDisplay().getMetrics( dm );
			// The new Resources uses the application's assets together with the modified
			// configuration, so lookups through it resolve qualifiers for NgonNgu.
			myResources = new Resources( UngDungDALDANO.mUngDungDALDANO.getAssets(), dm, myConfig );
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
		}
		return myResources;
	}
}
