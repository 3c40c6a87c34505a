/*
 * Two static methods each send a device-cancel request to the server. Each builds an
 * ampersand-separated parameter string from the hashed password and the device language, wraps it
 * in a KetNoi, and pairs it with a loading dialog that cannot be cancelled. It then queues a
 * GiaoDichMang on the application's shared transaction handler. The two methods differ in
 * parameter keys, request number and identifier constant. Neither returns anything, so results
 * only come back through the supplied NhanKetQuaXuLyGiaoDichMang.
 */
package com.daldano.android.khung.dichvu;

import android.content.Context;

import com.daldano.android.congcu.ThietBi;
import com.daldano.android.congcu.giaodien.DieuKhienThongBaoGiaoDichMang;
import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiTacVuLoading;
import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiThongBao;
import com.daldano.android.congcu.mang.giaodichmang.GiaoDichMang;
import com.daldano.android.congcu.mang.giaodichmang.KetNoi;
import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.UngDungDALDANO;

public class DichVuYeuCauHuyThietBi {
	
	/**
	 * Passed as the transaction identifier so this request can be told apart from the plain cancel
	 * one.
	 */
	public static final String DINH_DANH_HUY_THIET_BI_DE_DANG_KY_MOI = "dinhDanhHuyThietBiDeDangKyMoi";
			

	/** 
	 * Hủy thiết bị đăng ký để đăng ký thiết bị mới.
	 * 
	 * [request]
	 * &5=(string: password đã mã hóa)
	 * &19=(int: ngôn ngữ thiết bị)&20=(string: danh sách thông tin về thư viện phần mềm)&21=&22=
	 */
	public static void ketNoiYeuCauHuyThietBiDeDangKyThietBiMoi(
			Context context,
			String hashKeyPassword,
			NhanKetQuaXuLyGiaoDichMang ketQuaGiaoDichMang,
			MauHopThoaiThongBao.IXuLySuKienHopThoaiThongBaoListener xuLyHopThoaiThongBaoCallback ) {
		
		
		// The hash is concatenated as-is, so a null becomes the text "null". Keys 21 and 22 go out
		// empty, giving for a password "abc" and language 1: "&5=abc&19=1&20=…&21=&22=".
		String noiDungLienLac =
		        "&5=" + hashKeyPassword +
		        "&19=" + UngDungDALDANO.mUngDungDALDANO.mThietBi.layNgonNguThietBi() +
		        "&20=" + ThietBi.layDanhSachPhanMemGuiVeServer( false ) +
		        "&21=" +
		        "&22=";
		        
		KetNoi ketNoi = new KetNoi( noiDungLienLac, 1000012 );
		
		MauHopThoaiTacVuLoading hopThoai = MauHopThoaiTacVuLoading.taoHopThoaiGiaoDichMang( context, -1, null, null );
		DieuKhienThongBaoGiaoDichMang dieuKhienGiaoDichMang = new DieuKhienThongBaoGiaoDichMang( hopThoai );
		// The dialog cannot be dismissed while the request is queued or running.
		hopThoai.setCancelable(false);
		
		GiaoDichMang giaoDichMang = new GiaoDichMang( DINH_DANH_HUY_THIET_BI_DE_DANG_KY_MOI, ketNoi, ketQuaGiaoDichMang, dieuKhienGiaoDichMang );
		// This needs the application singleton to be initialised, or it throws a
		// NullPointerException.
		UngDungDALDANO.mUngDungDALDANO.mXuLyGiaoDichMang.themGiaoDichMang( giaoDichMang );
	}
	
	
	public static final String DINH_DANH_HUY_THIET_BI_DON_THUAN = "dinhDanhHuyThietBi";
	/**
	 * Gọi dịch vụ hủy thiết bị.
	 * 
	 * [request]
	 * &4=(string: password)&7=(int: ngôn ngữ thiết bị)
	 */
	public static void ketNoiYeuCauHuyThietBiDonThuan(
			Context context,
			String hashKeyPassword,
			NhanKetQuaXuLyGiaoDichMang ketQuaGiaoDichMang,
			MauHopThoaiThongBao.IXuLySuKienHopThoaiThongBaoListener xuLyHopThoaiThongBaoCallback ) {
		
		
		// Unlike the register-anew request, this uses keys 4 and 7 and sends no software list.
		String noiDungLienLac =
		        "&4=" + hashKeyPassword +
		        "&7=" + UngDungDALDANO.mUngDungDALDANO.mThietBi.layNgonNguThietBi() ;
		        
		KetNoi ketNoi = new KetNoi( noiDungLienLac, 1000011 );
		
		MauHopThoaiTacVuLoading hopThoai = MauHopThoaiTacVuLoading.taoHopThoaiGiaoDichMang( context, -1, null, null );
		DieuKhienThongBaoGiaoDichMang dieuKhienGiaoDichMang = new DieuKhienThongBaoGiaoDichMang( hopThoai );
		hopThoai.setCancelable(false);
		
		GiaoDichMang giaoDichMang = new GiaoDichMang( DINH_DANH_HUY_THIET_BI_DON_THUAN, ketNoi, ketQuaGiaoDichMang, dieuKhienGiaoDichMang );
		UngDungDALDANO.mUngDungDALDANO.mXuLyGiaoDichMang.themGiaoDichMang( giaoDichMang );
	}
}
