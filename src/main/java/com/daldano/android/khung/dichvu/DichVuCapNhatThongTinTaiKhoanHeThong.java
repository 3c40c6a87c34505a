/*
 * Builds the request that updates a user's account details, one field per call. Each dat method
 * appends "&key=value" to the inherited mNoiDungLienLac and returns this, so calls chain, their
 * order sets the order of keys, and calling one twice repeats its key. Free-text fields (name
 * parts, place names, ID number) are trimmed, turned into UTF-8 bytes, converted to Base64 by the
 * native library and normalised by CongCuMaHoaGiaiMa. Credentials are URL-encoded, and codes,
 * phone numbers, email, gender, birth date and reason go in as given. khoiTaoDinhDanhVaKieuKetNoi
 * supplies the request identifier and type.
 */
package com.daldano.android.khung.dichvu;

import android.content.Context;
import android.net.Uri;

import com.daldano.android.congcu.CongCuMaHoaGiaiMa;
import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.UngDungDALDANO;

public class DichVuCapNhatThongTinTaiKhoanHeThong extends TemplateDichVuBuilder 

{
	/**
	 * Written into mDinhDanh by khoiTaoDinhDanhVaKieuKetNoi.
	 */
	public static String DINH_DANH_DICH_VU_CAP_NHAT_THONG_TIN_TAI_KHOAN_HE_THONG = "dinhDanhDichVuCapNhatThongTinTaiKhoan";

	public DichVuCapNhatThongTinTaiKhoanHeThong(Context mContext, NhanKetQuaXuLyGiaoDichMang mNhanKetQuaXuLyGiaoDichMang) {
		super(mContext, mNhanKetQuaXuLyGiaoDichMang);
	}

	public DichVuCapNhatThongTinTaiKhoanHeThong(Context mContext) {
		super(mContext);
	}

	public DichVuCapNhatThongTinTaiKhoanHeThong datNgonNguThietBi() {
		// Appended raw, as in DichVuCapNhatCauHoiBiMat.
		mNoiDungLienLac += "&6=" + UngDungDALDANO.mUngDungDALDANO.mThietBi.layNgonNguThietBi();
		return this;
	}

	@Override
	protected void khoiTaoDinhDanhVaKieuKetNoi() 
	{
		mDinhDanh = DINH_DANH_DICH_VU_CAP_NHAT_THONG_TIN_TAI_KHOAN_HE_THONG;
		// Same type number that DichVuCapNhatCauHoiBiMat passes to KetNoi.
		mKieuLienLac = 1000004;
	}
	
	
	/**
	 * Each of the three parts is handled on its own. A null part leaves out its key, and a blank
	 * one sends the key with an empty value. Other text is trimmed before Base64, so " An " is
	 * sent as the encoding of "An". If encoding throws, the stack trace is printed and that key is
	 * left out while the other parts still go.
	 */
	public DichVuCapNhatThongTinTaiKhoanHeThong datHoTen(String hoDem, String tenDem,String ten){
		if (hoDem != null) {
			try {
				String hoDemTemp = hoDem.trim();
				if (hoDemTemp.length() > 0) {
					mNoiDungLienLac += "&7=" + CongCuMaHoaGiaiMa.chuanHoaBase64GuiVeServer(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeChuyenMaBase64(hoDemTemp.getBytes(CongCuNgonNgu.UTF8ENCODING)));
				} else {
					mNoiDungLienLac += "&7=";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (tenDem != null) {
			try {
				String tenDemTemp = tenDem.trim();
				if (tenDemTemp.length() > 0) {
					mNoiDungLienLac += "&8=" + CongCuMaHoaGiaiMa.chuanHoaBase64GuiVeServer(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeChuyenMaBase64(tenDemTemp.getBytes(CongCuNgonNgu.UTF8ENCODING)));
				} else {
					mNoiDungLienLac += "&8=";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (ten != null) {
			try {
				String tenTemp = ten.trim();
				if (tenTemp.length() > 0) {
					mNoiDungLienLac += "&9=" + CongCuMaHoaGiaiMa.chuanHoaBase64GuiVeServer(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeChuyenMaBase64(tenTemp.getBytes(CongCuNgonNgu.UTF8ENCODING)));
				} else {
					mNoiDungLienLac += "&9=";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return this;
	}
	
	public DichVuCapNhatThongTinTaiKhoanHeThong datSoDienThoai(String soDienThoai, String soDienThoaiPhu){
		// Neither trimmed nor encoded, and sent even when empty, unlike the account fields below.
		mNoiDungLienLac += "&10=" + soDienThoai;
		mNoiDungLienLac += "&11=" + soDienThoaiPhu;
		return this;
	}
	
	public DichVuCapNhatThongTinTaiKhoanHeThong datThuDienTu(String thuDienTu){
		mNoiDungLienLac += "&12="+thuDienTu;
		return this;
	}
	
	/**
	 * Same null, blank and Base64 rules as datHoTen, under keys tentp, tenqh and 16.
	 */
	public DichVuCapNhatThongTinTaiKhoanHeThong datDiaChi(String tenTinh, String tenQuan,String diaChi, String tenPhuong ){
		if(tenTinh!=null){
			String tenTinhTemp = tenTinh.trim();
			try {
				if (tenTinhTemp.length() > 0) {
					mNoiDungLienLac += "&tentp=" + CongCuMaHoaGiaiMa.chuanHoaBase64GuiVeServer(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeChuyenMaBase64(tenTinhTemp.getBytes(CongCuNgonNgu.UTF8ENCODING)));
				} else {
					mNoiDungLienLac += "&tentp=";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
		if(tenQuan!=null){
			String tenQuanTemp = tenQuan.trim();
			try {
				if (tenQuanTemp.length() > 0) {
					mNoiDungLienLac += "&tenqh=" + CongCuMaHoaGiaiMa.chuanHoaBase64GuiVeServer(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeChuyenMaBase64(tenQuanTemp.getBytes(CongCuNgonNgu.UTF8ENCODING)));
				} else {
					mNoiDungLienLac += "&tenqh=";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if(tenPhuong!=null){
			try {
				String tenPhuongTemp = tenPhuong.trim();
				if (tenPhuongTemp.length() > 0) {
					mNoiDungLienLac += "&16=" + CongCuMaHoaGiaiMa.chuanHoaBase64GuiVeServer(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeChuyenMaBase64(tenPhuongTemp.getBytes(CongCuNgonNgu.UTF8ENCODING)));
				} else {
					mNoiDungLienLac += "&16=";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}
	
	public DichVuCapNhatThongTinTaiKhoanHeThong datMaDiaChi(String maTinh, String maQuan, String maPhuong){
		// Codes go in verbatim, without trimming or encoding.
		mNoiDungLienLac += "&13="+maTinh;
		mNoiDungLienLac += "&14="+maQuan;
		mNoiDungLienLac += "&15="+maPhuong;
		return this;
	}
	
	/**
	 * Here null or blank leaves the key out entirely. Non-blank values are sent untrimmed and
	 * URL-encoded.
	 */
	public DichVuCapNhatThongTinTaiKhoanHeThong datTaiKhoanTruyCap (String tenDangNhap){
		if(tenDangNhap!=null && tenDangNhap.trim().length()>0){
			mNoiDungLienLac += "&17=" + Uri.encode(tenDangNhap);
		}
		return this;
	}
	
	public DichVuCapNhatThongTinTaiKhoanHeThong datMatKhau (String matKhau){
		
		// Same rule as the account name: a blank password leaves key 18 out, so an empty field
		// never sends an empty password.
		if(matKhau!=null && matKhau.trim().length()>0){
			mNoiDungLienLac += "&18=" + Uri.encode(matKhau);
		}
		return this;
	}
	
	public DichVuCapNhatThongTinTaiKhoanHeThong datCauHoiBiMat (String cauHoiBiMat, String cauTraLoi){
		// Question and answer are checked separately, so either one can be sent alone.
		if(cauHoiBiMat!=null && cauHoiBiMat.trim().length()>0){
			mNoiDungLienLac += "&19=" + Uri.encode(cauHoiBiMat);
		}
		if(cauTraLoi!=null && cauTraLoi.trim().length()>0){
			mNoiDungLienLac += "&20=" + Uri.encode(cauTraLoi);
		}
		return this;
	}
	
	public DichVuCapNhatThongTinTaiKhoanHeThong datLinkAnhDaiDien(String linkAnhDaiDien){
		if(linkAnhDaiDien!=null){
			String anhTemp = linkAnhDaiDien.trim();
			if (anhTemp.length() > 0)
			{
				// The check is a plain prefix test, so "https" values are dropped as well;
				// accepted values are sent trimmed but not encoded.
				if (!anhTemp.startsWith("http")) // khong cho dat link anh tu mang
					mNoiDungLienLac += "&21=" + anhTemp;
			}
		}
		return this;
	}
	
	public DichVuCapNhatThongTinTaiKhoanHeThong datGioiTinh (int gioiTinh){
		// The integer is written in decimal, e.g. 1 gives "&gt=1".
		mNoiDungLienLac += "&gt=" + gioiTinh;
		return this;
	}
	
	public DichVuCapNhatThongTinTaiKhoanHeThong datNgaySinh(String ngaySinh){
		// Sent as given; no date format is checked here.
		mNoiDungLienLac += "&ns=" + ngaySinh;
		return this;
	}

	public DichVuCapNhatThongTinTaiKhoanHeThong datChungMinhThuNhanDan(String chungMinhThuNhanDan){
		// Same null, blank and Base64 rules as datHoTen, under key cmtnd.
		if(chungMinhThuNhanDan != null){
			try {
				String chungMinhThuNhanDanTemp = chungMinhThuNhanDan.trim();
				if (chungMinhThuNhanDanTemp.length() > 0) {
					mNoiDungLienLac += "&cmtnd=" + CongCuMaHoaGiaiMa.chuanHoaBase64GuiVeServer(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeChuyenMaBase64(chungMinhThuNhanDanTemp.getBytes(CongCuNgonNgu.UTF8ENCODING)));
				} else {
					mNoiDungLienLac += "&cmtnd=";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}
	
	public DichVuCapNhatThongTinTaiKhoanHeThong datLyDoCapNhat (String lyDo){
		// The reason text is appended without trimming or encoding.
		mNoiDungLienLac += "&lydo=" + lyDo;
		return this;
	}
}
