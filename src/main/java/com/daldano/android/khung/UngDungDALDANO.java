package com.daldano.android.khung;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.daldano.android.congcu.ThietBi;
import com.daldano.android.congcu.ThuVienNenHeThong;
import com.daldano.android.congcu.bonho.BoNhoRieng;
import com.daldano.android.congcu.mang.giaodichmang.XuLyGiaoDichMang;
import com.daldano.android.congcu.tacvunen.TacVuNen;
import com.daldano.android.congcu.tacvunen.XuLyTacVuNen;
import com.daldano.android.congcu.thongtindialy.ThongTinDiaLyService;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Application subclass that holds the process-wide helpers. Static code elsewhere reaches them
 * through mUngDungDALDANO.
 */
public class UngDungDALDANO extends Application{
	private static final String TAG = "UngDungDALDANO";
	public static UngDungDALDANO mUngDungDALDANO = null;
	
	public ThietBi mThietBi = null;
	public BoNhoRieng mBoNhoRiengPhanMem = null;
	public BoNhoRieng mBoNhoRiengNguoiDung = null;
	public ThuVienNenHeThong mThuVienNenHeThong = null;
	public XuLyGiaoDichMang mXuLyGiaoDichMang = null;
	public XuLyTacVuNen mXuLyTacVuNen = null;
	public String mMaUngDung = "";
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Published before the helpers are built, so static methods that read mUngDungDALDANO work
		// from here on. Before onCreate it is null.
		mUngDungDALDANO = this;
		mThietBi = new ThietBi(getApplicationContext());
		// mMaUngDung is read only once, here, so changing it later does not affect this store.
		mBoNhoRiengPhanMem = new BoNhoRieng(getApplicationContext(), mMaUngDung);
		mThuVienNenHeThong = new ThuVienNenHeThong(this);
		mXuLyGiaoDichMang = new XuLyGiaoDichMang();
		mXuLyTacVuNen = new XuLyTacVuNen();
		
		String mes = "onCreate: chu ky phan mem: " + layChuKyPhanMem();
	}

	/**
	 * lay chu ky phan mem (SHA cua chu ky cuoi cung, ma hoa Base64)
	 * @return chuoi rong neu khong lay duoc
	 */
	public static String layChuKyPhanMem(){
		// Stays empty when the package, its signatures or the digest algorithm cannot be found.
		String chuKy = "";
		try {
			String pkgName = mUngDungDALDANO.getPackageName();
			PackageInfo info = mUngDungDALDANO.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
			// Each pass overwrites chuKy, so only the digest of the last signature is returned.
			for (Signature signature : info.signatures != null ? info.signatures : new Signature[0]) {
				MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT ends the output with a line break, so any stored value compared
                // with this one must be encoded with the same flag.
                chuKy = Base64.encodeToString(md.digest(), Base64.DEFAULT);
	        }
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return chuKy;
	}//layChuKyPhanMem()
	
	public void themTacVuNen(TacVuNen tacVuNen){
		mXuLyTacVuNen.themTacVuNen(tacVuNen);
	}//themTacVuNen()
	
	public void startThongTinDiaLyService(){
		Intent intent = new Intent(getApplicationContext(), ThongTinDiaLyService.class);
        intent.addCategory(getPackageName());
        startService(intent);
	}

	public void stopThongTinDiaLyService(){
		Intent intent = new Intent(getApplicationContext(), ThongTinDiaLyService.class);
        intent.addCategory(getPackageName());
        // True only if a running instance was actually stopped.
        boolean result = stopService(intent);
        String mes = "stopThongTinDiaLyService: result: " + result;
	}

}//UngDungDALDANO
