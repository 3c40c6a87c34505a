/*
 * Sends the stored push registration id to the server through DichVuDangKyPushNotificationId once
 * the network is up, a software code is stored, and a push id exists. The broadcast receiver and
 * the other registration tasks queue this task after they save an id or code. The server reply is
 * only logged.
 */
package com.daldano.android.congcu.thongtri.tacvunen;

import android.util.Log;

import com.daldano.android.congcu.CongCuMaHoaGiaiMa;
import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.congcu.tacvunen.TacVuNen;
import com.daldano.android.congcu.thongtri.CongCuThongTri;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.dichvu.DichVuDangKyPushNotificationId;

public class TacVuNenDangKyPushId extends TacVuNen implements NhanKetQuaXuLyGiaoDichMang {
	
	protected static final String TAG = TacVuNenDangKyPushId.class.getSimpleName();

	@Override
	protected String khoiTaoDinhDanh() {
		return TAG;
	}
	
	@Override
	public boolean isThread() {
		return true;
	}
	
	private String layKeyLuuCauHinhRequest() {
		// This is the same key TacVuNenDangKyPhanMemMay writes its status to, so this task reads
		// that task's result.
		String sKeyLuuCauHinhRequest = UngDungDALDANO.mUngDungDALDANO.mThietBi.layIMEI1() + "___rmsKeyIntTrangThaiDangKyPhanMemMay";
		return CongCuMaHoaGiaiMa.maHoaCeasarDuLieu(sKeyLuuCauHinhRequest);	
	}
	
	
	@Override
	protected boolean kiemTraDieuKienTruocKhiXuLy() {
		boolean blReturn = false;
		if (UngDungDALDANO.mUngDungDALDANO.mThietBi.kiemTraTrangThaiMang() != 0) {
			// Tim kiem PushId trong rms
			String sPushId = CongCuThongTri.layRegistrationID();
			Log.d(TAG, "kiemTraDieuKienTruocKhiXuLy: sPushId: " + sPushId);
			
			// Tim kiem trang thai hien thoi cua vice dang ky PM
			String sKeyTrangThai = layKeyLuuCauHinhRequest();
			// A missing status defaults to 1 here, so on a device with no stored status the
			// decision rests on the stored code and push id.
			int nTrangThaiDangKyPhanMemMay = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.layDuLieuInt(sKeyTrangThai, 1);
			Log.d(TAG, "kiemTraDieuKienTruocKhiXuLy: nTrangThaiDangKyPhanMemMay: " + nTrangThaiDangKyPhanMemMay);
			
			// Kiem tra su ton tai cua ma phan mem may
			String sPhanMemMay = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.layDuLieuBoNhoRieng("rmsKeyStringPhanMemMay", "");
			Log.d(TAG, "kiemTraDieuKienTruocKhiXuLy: sPhanMemMay: " + sPhanMemMay);		
			
			// Neu da co phan mem may thi bat dau thuc hien
			if(nTrangThaiDangKyPhanMemMay == 1 && sPhanMemMay.length() > 0 && sPushId.length() > 0) {
				blReturn = true;
			}
		}
		return blReturn;
	}
	
	@Override
	protected void onXuLy() {
		super.onXuLy();

		// Dang ky push id
		DichVuDangKyPushNotificationId mDichVuDangKyPushNotificationId = new DichVuDangKyPushNotificationId(null, this);
		// The reply is delivered to xuLyKetQuaGiaoDichMang because this object is passed as the
		// receiver.
		mDichVuDangKyPushNotificationId.datHopThoaiLoading(false).ketNoiServer();
	}
	
	@Override
	public void xuLyKetQuaGiaoDichMang(String sDinhDanhGiaoDichMangNhan,
			String[] gKetQuaMang) {		
		// The reply content and its identifier are not checked. An empty result array only prints
		// an exception.
		try {
			// Khai báo biến
			String sKetQuaMang = gKetQuaMang[0];
			
			Log.d(TAG, "xuLyKetQuaGiaoDichMang():KetQua: " + sKetQuaMang);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The task is ended on every path, whatever the reply was.
		ketThucXuLy();
	}
}
