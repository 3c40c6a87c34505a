/*
 * Uses one static flag to remember whether the native library has been loaded, so once it is set,
 * further calls to either loadThuVien overload do nothing. The no-argument overload calls
 * System.loadLibrary and sets the flag only after it returns, so a failed load prints its trace
 * and a later call retries. unloadThuVien only clears the flag.
 */
package com.daldano.android.khung.thongtintaikhoan;

public class CongCuPhanTichJsonHeThong {

	// Bien trang thai
	private static final String LOG_TAG = "CongCuPhanTichJsonHeThong";
	private static boolean mDaLoadThuVien = false;

	/**
	 * Public and not final, so a new name must be assigned before the first successful
	 * loadThuVien() call to have any effect.
	 */
	public static String sTenThuVien = "pingThuVienPhanTichJsonHeThong";
	public static String sTenFileThuVien = "libpingThuVienPhanTichJsonHeThong.so";
	
	// Nap thu vien
	public static void loadThuVien()
	{
		if (mDaLoadThuVien == false)
		{
			try
			{
				System.loadLibrary(sTenThuVien);
				mDaLoadThuVien = true;
			}
			catch (Exception | UnsatisfiedLinkError ex)
			{
				String sMoTaLoi = "loadThuVien():Loi load thu vien (" + sTenThuVien + ")";
				ex.printStackTrace();
			}
		}
	}
	
	public static void unloadThuVien()
	{
		mDaLoadThuVien = false;
	}
	
public static void loadThuVien(String sDuongDanThuVienBoNhoTrong, String sDuongDanThuVienTheNho)
	{
		if (mDaLoadThuVien == false)
		{
			try
			{
				// Chi danh dau da load, khong nap thu vien tu duong dan
				mDaLoadThuVien = true;
			}
			catch (Exception ex)
			{
				String sMoTaLoiBoNhoTrong = "loadThuVien(sDuongDanThuVienBoNhoTrong, sDuongDanThuVienTheNho):DuongDanThuVienBoNhoTrong: " + sDuongDanThuVienBoNhoTrong;
				String sMoTaLoiTheNho = "loadThuVien(sDuongDanThuVienBoNhoTrong, sDuongDanThuVienTheNho):DuongDanThuVienTheNho: " + sDuongDanThuVienTheNho;
				String sMoTaLoi = "loadThuVien():Loi load thu vien (" + sTenFileThuVien + ")";
				ex.printStackTrace();
			}
		}
	}

}
