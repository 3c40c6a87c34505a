package com.daldano.android.khung.quanlytaikhoanthietbi.taikhoandangnhap;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.daldano.android.congcu.ThietBi;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.thongtintaikhoan.ThongTinTaiKhoan;

import java.util.ArrayList;

/**
 * Holder for one sign-in account: email, account type, phone and password. Constructors that omit
 * a field set it to an empty string, not null.
 */
public class TaiKhoanDangNhap
{
	private static final String LOG_TAG = "TaiKhoanDangNhap";

	// =============

	public static final String TAI_KHOAN_DALDANO = "com.daldano.android.taikhoandangnhap";

	public static final String AUTHTOKEN_TYPE = "com.daldano";

	public static final String RMS_KEY_CAU_HOI_BI_MAT = "rmsKeyCauHoiBiMat";
	public static final String RMS_KEY_TRA_LOI_CAU_HOI_BI_MAT = "rmsKeyTraLoiCauHoiBiMat";

	// =============

	// thu dien tu la duy nhat dung de phan biet cac tai khoan khi dang nhap (neu co)
	public String mThuDienTu;

	// kieu tai khoan
	public String mKieuTaiKhoan;

	// so dien thoai tu dau so di dong di kem voi tai khoan
	public String mSoDienThoai;

	public String mMatKhau;

	// =============

	public TaiKhoanDangNhap()
	{

		mThuDienTu = "";

		mKieuTaiKhoan = "";

		mSoDienThoai = "";

		mMatKhau = "";

	}// TaiKhoanDangNhap

	public TaiKhoanDangNhap(String nThuDienTu, String nKieuTaiKhoan)
	{

		mThuDienTu = nThuDienTu;

		mKieuTaiKhoan = nKieuTaiKhoan;

		mSoDienThoai = "";

		mMatKhau = "";

	}// TaiKhoanDangNhap

	public TaiKhoanDangNhap(String nThuDienTu, String nKieuTaiKhoan, String nSoDienThoai, String nMatKhau)
	{

		mThuDienTu = nThuDienTu;

		mKieuTaiKhoan = nKieuTaiKhoan;

		mSoDienThoai = nSoDienThoai;

		mMatKhau = nMatKhau;

	}// TaiKhoanDangNhap

	public void taoTaiKhoanDALDANO()
	{

		// tao tai khoan DALDANO

		AccountManager nAccountManager = null;

		String nKieuTaiKhoan = TAI_KHOAN_DALDANO;

		Activity nActivity = null;

		AccountManagerCallback<Bundle> nAccountManagerCallback = null;

		Handler nHandler = null;

		nAccountManager = AccountManager.get(UngDungDALDANO.mUngDungDALDANO);

		// No activity, callback or handler is passed, so nothing here receives the result bundle
		// of the add request.
		nAccountManager.addAccount(nKieuTaiKhoan, AUTHTOKEN_TYPE, null, null, nActivity, nAccountManagerCallback, nHandler);

	}// taoTaiKhoanDALDANO

	/**
	 * Builds the list of device accounts whose name is a valid email. Returns an empty list, never
	 * null, when GET_ACCOUNTS is not granted or no account qualifies.
	 */
	public static ArrayList<TaiKhoanDangNhap> layDanhSachThuDienTuCoTheCo()
	{
		ArrayList<TaiKhoanDangNhap> nArrayListThuDienTu = null;

		nArrayListThuDienTu = new ArrayList<TaiKhoanDangNhap>();

		// lay danh sach tai khoan co tren thiet bi
		String nPermissionCanThiet = Manifest.permission.GET_ACCOUNTS;
		boolean nPermissionDaCo = false;
		nPermissionDaCo = ThietBi.kiemTraPermissionHoTro(nPermissionCanThiet);

		if (nPermissionDaCo == true)
		{
			AccountManager nAccountManager = null;
			Account[] nArrayAccount = null;

			nAccountManager = AccountManager.get(UngDungDALDANO.mUngDungDALDANO);
			// getAccounts returns accounts of every type, not only TAI_KHOAN_DALDANO; each entry
			// keeps its own type.
			nArrayAccount = nAccountManager.getAccounts();

			if (nArrayAccount.length > 0)
			{
				Account tmp = null;
				for (int i = 0, l = nArrayAccount.length; i < l; i++)
				{
					tmp = nArrayAccount[i];

					// kiem tra ten tai khoan co phai la thu dien tu hop le hay ko
					boolean nDangLa_ThuDienTu = false;

					// Only the account name is checked; accounts with any other name are skipped.
					nDangLa_ThuDienTu = ThongTinTaiKhoan.kiemTraThuDienTuHopLe(tmp.name);

					if (nDangLa_ThuDienTu == true)
					{
						TaiKhoanDangNhap nTaiKhoanDangNhap = null;
						nTaiKhoanDangNhap = new TaiKhoanDangNhap(tmp.name, tmp.type);

						int nIndexOf = -1;
						for (int j = 0, m = nArrayListThuDienTu.size(); j < m; j++)
						{
							if (nArrayListThuDienTu.get(j).mThuDienTu.equals(tmp.name))
							{
								nIndexOf = j;
								break;
							}
						}
						if (nIndexOf == -1)
						{
							nArrayListThuDienTu.add(nTaiKhoanDangNhap);
						}

					}
					else
					{
						String nNoiDung = "";
						nNoiDung = "layDanhSachThuDienTuCoTheCo():Ten tai khoan ko hop le (" + tmp.name + ")";
					}

				}// for
			}
		}// if

		return nArrayListThuDienTu;
	}// layDanhSachThuDienTuCoTheCo

}// class
