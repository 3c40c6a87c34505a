package com.daldano.android.congcu.mang.mangxahoi;

/**
 * Shared constants. Both request codes fit in 16 bits, as request codes used with fragment
 * activities must.
 */
public class CongCuMangXaHoi 
{
	
	// Dung chung cho ca he thong
	public static final int RESULT_CODE_NGUOI_DUNG_HUY_KET_NOI = 5;
	
	// Dung chung cho ca he thong
	public static final int REQUEST_CODE_CHIA_SE_TEXT = 65534;	
	// Dung chung cho ca he thong
	public static final int REQUEST_CODE_CHIA_SE_PICTURE = 65533;
		
	/**
	 * Keys for extras in result Intents.
	 */
	public static final String KEY_INTENT_STRING_MA_MANG_XA_HOI = "keyIntentStringMaMangXaHoi";	
	public static final String KEY_INTENT_STRING_ACCESSTOKEN = "keyIntentStringAccesstoken";
	/**
	 * Thu dien tu trong thong tin tra ve (neu co)
	 */
	public static final String KEY_INTENT_STRING_THU_DIEN_TU = "keyIntentStringThuDienTu";	
	/**
	 * Link anh avatar
	 */	
	public static final String KEY_INTENT_STRING_LINK_ANH_AVATAR = "keyIntentStringLinkAnhAvatar";	
	
}
