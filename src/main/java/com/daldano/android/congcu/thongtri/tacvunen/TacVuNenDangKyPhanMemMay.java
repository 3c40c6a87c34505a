/*
 * Runs as a background task that asks the server for a software code for this device when the
 * network is up and no registration is recorded. On a "C=001" reply it stores the "P=" value under
 * "rmsKeyStringPhanMemMay", sets a per-device status key to 1, and queues TacVuNenDangKyPushId.
 * That task's precondition reads the same code and status. Every reply ends the task through
 * ketThucXuLy.
 */
package com.daldano.android.congcu.thongtri.tacvunen;

import android.util.Log;

import com.daldano.android.congcu.CongCuMaHoaGiaiMa;
import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.tacvunen.TacVuNen;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.dichvu.DichVuDangKyPhanMemMay;

public class TacVuNenDangKyPhanMemMay extends TacVuNen implements NhanKetQuaXuLyGiaoDichMang {
	
	protected static final String TAG = TacVuNenDangKyPhanMemMay.class.getSimpleName();
	
	@Override
	protected String khoiTaoDinhDanh() {
		return TAG;
	}
	
	@Override
	public boolean isThread() {
		return true;
	}
	
	@Override
	protected boolean kiemTraDieuKienTruocKhiXuLy() {
		boolean blReturn = false;
		if (UngDungDALDANO.mUngDungDALDANO.mThietBi.kiemTraTrangThaiMang() != 0) {
			// Tim kiem trang thai hien thoi cua vice dang ky PM
			String sKeyTrangThai = layKeyLuuCauHinhRequest();
			int nTrangThaiDangKyPhanMemMay = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.layDuLieuInt(sKeyTrangThai, 0);
			
			Log.d(TAG, "kiemTraDieuKienTruocKhiXuLy: sKeyTrangThai: " + sKeyTrangThai + " --- nTrangThaiDangKyPhanMemMay: " + nTrangThaiDangKyPhanMemMay);
			
			// Kiem tra su ton tai cua ma phan mem may
			String sPhanMemMay = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.layDuLieuBoNhoRieng("rmsKeyStringPhanMemMay", "");
			// The task runs unless both the status is 1 and a code is stored. For example, status
			// 1 with an empty code still triggers a new request.
			if(nTrangThaiDangKyPhanMemMay != 1 || sPhanMemMay.length() <= 0) {
				// Neu chua dang ky thi bat dau thuc hien
				blReturn = true;
			}
		}		
		return blReturn;
	}
	
	private String layKeyLuuCauHinhRequest() {
		// The key is the first IMEI plus a fixed suffix, passed through maHoaCeasarDuLieu.
		// TacVuNenDangKyPushId builds the identical key, so both tasks see the same status.
		String sKeyLuuCauHinhRequest = UngDungDALDANO.mUngDungDALDANO.mThietBi.layIMEI1() + "___rmsKeyIntTrangThaiDangKyPhanMemMay";
		return CongCuMaHoaGiaiMa.maHoaCeasarDuLieu(sKeyLuuCauHinhRequest);	
	}

	@Override
	protected void onXuLy() {
		super.onXuLy();

		// Xin phan mem may
		DichVuDangKyPhanMemMay mDichVuDangKyPhanMemMay = new DichVuDangKyPhanMemMay(null, this);
		// Passing this as the receiver routes the server reply to xuLyKetQuaGiaoDichMang, and no
		// loading dialog is shown.
		mDichVuDangKyPhanMemMay.datHopThoaiLoading(false).ketNoiServer();
	}
	
	@Override
	public void xuLyKetQuaGiaoDichMang(String sDinhDanhGiaoDichMangNhan, String[] gKetQuaMang) {		
		// Replies with another identifier skip parsing but still end the task below.
		if (sDinhDanhGiaoDichMangNhan.equalsIgnoreCase("dinhDanhDichVuDangKyPhanMemMay")) {
			try {
				
				// Khai báo biến
				String sKetQuaMang = gKetQuaMang[0];
		        
		        // Tim kiem ket qua
		        String sC = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", sKetQuaMang);
		        Log.d(TAG, "xuLyKetQuaGiaoDichMang():C=" + sC);
		        
		        // Only the exact code "001" counts as success. Any other or missing code leaves
		        // the stored state unchanged, so the next precondition check runs the request
		        // again.
		        if("001".equals(sC)) {
					// Tim kiem phan mem may
					String sP = TienIchGiaoDichMang.timKiemKetQuaTraVe("P=", sKetQuaMang);
					Log.d(TAG, "onXuLyKetQuaGiaoDichMangKhac():P=" + sP);
					
					// Luu phan mem may
					UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.luuDuLieuBoNhoRieng("rmsKeyStringPhanMemMay", sP);
					
					// Luu ket qua
					String sKeyTrangThai = layKeyLuuCauHinhRequest();
					Log.d(TAG, "xuLyKetQuaGiaoDichMang: sKeyTrangThai: " + sKeyTrangThai);
					// The status is written only after the code has been saved.
					UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.luuDuLieuInt(sKeyTrangThai, 1);
					
					// Them tac vu nen tiep theo
					themTacVuNenSauKhiDangKy();
		        } 			
			} catch (Exception e) {
				// A parsing failure, such as an empty result array, is only printed, and the task
				// still ends at the next step.
				e.printStackTrace();
			}
		}
		
		ketThucXuLy();
	}
	
	protected void themTacVuNenSauKhiDangKy() {
		UngDungDALDANO.mUngDungDALDANO.themTacVuNen(new TacVuNenDangKyPushId());
	}

}
