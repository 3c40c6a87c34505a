/*
 * Background task that asks the server for service configuration and account status through
 * DichVuLayCauHinhVaTrangThaiTaiKhoan, at most once per calendar day. kiemTraDieuKienTruocKhiXuLy
 * needs a network connection and compares today with a yyyyMMdd date kept in the user's private
 * store, under a key built from the device IMEI. xuLyKetQuaGiaoDichMang writes that date on a 001
 * reply, then decodes the E= payload and stores each configuration entry in CauHinhPhanMem. A run
 * and its reply together therefore set the next allowed day.
 */
package com.daldano.android.congcu.tacvunen;

import com.daldano.android.congcu.bonho.BoNhoVatLy;
import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhdichvu.ItemCauHinhDichVu;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.daldano.android.khung.dichvu.DichVuLayCauHinhVaTrangThaiTaiKhoan;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TacVuNenLayCauHinhVaTrangThaiTaiKhoan extends TacVuNen implements NhanKetQuaXuLyGiaoDichMang {
	protected static final String TAG = "TacVuNenLayCauHinhServer";
	
	@Override
	protected String khoiTaoDinhDanh(){
		return TAG;
	}

	@Override
	public boolean isThread() {
		return true;
	}

	@Override
	protected void onXuLy(){
		super.onXuLy();
		new DichVuLayCauHinhVaTrangThaiTaiKhoan(null, this)
		.datHopThoaiLoading(false)
		.ketNoiServer();
	}

	@Override
	protected boolean kiemTraDieuKienTruocKhiXuLy() {
		boolean isKichHoatTacVu = false;
		if(UngDungDALDANO.mUngDungDALDANO.mThietBi.kiemTraTrangThaiMang()!=0){
			String sKey = layKeyLuuCauHinhRequest();	
			// When nothing is stored yet, the default empty text is returned, and that allows the
			// request.
			String sLuuThoiGianGoi = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng(sKey, "");
			boolean isCoTheGoi = false;
			// Request at most once per day: only when today is after the stored request date
			if( (sLuuThoiGianGoi!=null && (sLuuThoiGianGoi.length()>0)) ) {
				SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
				Date dNgayDaGoi = null;
				try {
					// A stored value that fails to parse leaves isCoTheGoi false, so no request is
					// made.
					dNgayDaGoi = sf.parse(sLuuThoiGianGoi);
					Calendar caNgayDaGoiDiYeuCauLayCauHinh = Calendar.getInstance();
					caNgayDaGoiDiYeuCauLayCauHinh.setTime(dNgayDaGoi);
					
					caNgayDaGoiDiYeuCauLayCauHinh.set(Calendar.HOUR_OF_DAY, 0);
					caNgayDaGoiDiYeuCauLayCauHinh.set(Calendar.MINUTE, 0);
					caNgayDaGoiDiYeuCauLayCauHinh.set(Calendar.SECOND, 0);
					caNgayDaGoiDiYeuCauLayCauHinh.set(Calendar.MILLISECOND, 0);
					
					// Both calendars are cut to midnight so that after compares whole days. If
					// today's time of day were kept, any moment after midnight of the stored day
					// would pass and the request would repeat that same day. A stored day D allows
					// a request on D+1 or later; a clock set back before D blocks it.
					Calendar cNgayHienTai = Calendar.getInstance(Locale.getDefault());
					cNgayHienTai.set(Calendar.HOUR_OF_DAY, 0);
					cNgayHienTai.set(Calendar.MINUTE, 0);
					cNgayHienTai.set(Calendar.SECOND, 0);
					cNgayHienTai.set(Calendar.MILLISECOND, 0);
					if (cNgayHienTai.after(caNgayDaGoiDiYeuCauLayCauHinh)){
						isCoTheGoi = true;
					}
				} catch (ParseException e1) {
					e1.printStackTrace();
				}					
			}else{
				isCoTheGoi = true;
			}	
			isKichHoatTacVu = isCoTheGoi;
		}
		return isKichHoatTacVu;
	}
	
	private String layKeyLuuCauHinhRequest() {
		// Reading and writing each rebuild the key here, so they match as long as the IMEI and the
		// native encoding give the same result. On an encoding failure the key is the empty text
		// returned by maHoaDuLieu.
		String sKey = UngDungDALDANO.mUngDungDALDANO.mThietBi.layIMEI1() + "___cauHinh";
		return maHoaDuLieu(sKey);
	}
	
	private String maHoaDuLieu(String sDuLieu){
		String sBufMaHoaBase64 = "";
		try {
			// The UTF-8 bytes go through daldanoNativeMaHoaCeasar and then
			// daldanoNativeChuyenMaBase64. On UnsupportedEncodingException the error is printed
			// and the empty initial value is returned.
			sBufMaHoaBase64 = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeChuyenMaBase64(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeMaHoaCeasar(sDuLieu.getBytes(CongCuNgonNgu.UTF8ENCODING)));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sBufMaHoaBase64;
	}
	
	public String giaiMaDuLieu(String sDuLieu) {
		String sBufGiaiMaBase64 = "";
		try {
			// Runs daldanoNativeGiaiMaCeasar on the input's UTF-8 bytes, then the same
			// daldanoNativeChuyenMaBase64 step that maHoaDuLieu uses.
			sBufGiaiMaBase64 = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeChuyenMaBase64(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaCeasar(sDuLieu.getBytes(CongCuNgonNgu.UTF8ENCODING)));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sBufGiaiMaBase64;
	}
	
	@Override
	public void xuLyKetQuaGiaoDichMang(String sDinhDanh, String[] aKetQua) {
		// A null or empty reply returns without calling ketThucXuLy.
		if( (aKetQua!=null) && (aKetQua.length>0) ){
			String sThongBao = "xuLyKetQuaGiaoDichMang: sDinhDanh: "+sDinhDanh+" --- "+aKetQua[0];
			if(sDinhDanh.equalsIgnoreCase("dinhDanhDichVuLayCauHinhVaTrangThaiTaiKhoan")){
				String sKetQuaNhanVe = aKetQua[0];
				String sMaLoi = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", sKetQuaNhanVe);
				// The null check comes first; a missing code is never a success.
				if(sMaLoi!=null && ("C=001".equals(sMaLoi) || "001".equals(sMaLoi))){
					// The request date read by kiemTraDieuKienTruocKhiXuLy: at most one request a day.
					UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng(layKeyLuuCauHinhRequest(), new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()));
					String sBufE = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", sKetQuaNhanVe);
					try {
						// Because the date was saved first, a payload that fails to decode still
						// counts as the day's request.
						String sBus_E_DaGiaiMaBase64 = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(sBufE), CongCuNgonNgu.UTF8ENCODING);
						ArrayList<ItemCauHinhDichVu> danhSach = ItemCauHinhDichVu.nativePhanTichJsonCauHinhDichVu(sBus_E_DaGiaiMaBase64, BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage());
						if(danhSach!=null){
							String sBufDanhSachThongBao = "xuLyKetQuaGiaoDichMang: danhSach: "+danhSach.size();
							for(ItemCauHinhDichVu aItemCauHinhDichVu : danhSach){
								String sBufCauHinhDichVu = "xuLyKetQuaGiaoDichMang():CauHinhDichVu: "+aItemCauHinhDichVu.mMaDichVu;
								sBufCauHinhDichVu = "xuLyKetQuaGiaoDichMang():KieuCauHinh: "+aItemCauHinhDichVu.mKieuCauHinh;
								sBufCauHinhDichVu = "xuLyKetQuaGiaoDichMang():KieuThaoTac: "+aItemCauHinhDichVu.mKieuThaoTac;
								sBufCauHinhDichVu = "xuLyKetQuaGiaoDichMang():TrangThai: "+aItemCauHinhDichVu.mTrangThai;
								// Same per-entry storage as
								// TacVuNenKiemTraPhienBanMoi.xuLyDuLieuCauHinhDichVu:
								// configuration type first, then operation type or account status
								// depending on that type, then the cycle in hours.
								CauHinhPhanMem.luuKieuCauHinhDichVu(aItemCauHinhDichVu.mMaDichVu, aItemCauHinhDichVu.mKieuCauHinh);
								if(aItemCauHinhDichVu.mKieuCauHinh==ItemCauHinhDichVu.CAU_HINH_BAT_TAT_DICH_VU()){
									CauHinhPhanMem.luuKieuThaoTacDichVu(aItemCauHinhDichVu.mMaDichVu, aItemCauHinhDichVu.mKieuThaoTac);
								}else if(aItemCauHinhDichVu.mKieuCauHinh==ItemCauHinhDichVu.CAU_HINH_TRANG_THAI_TAI_KHOAN()){
									CauHinhPhanMem.luuKieuCauHinhTrangThaiTaiKhoan(aItemCauHinhDichVu.mTrangThai);
								}
								CauHinhPhanMem.luuChuKyPhatSinhKetNoiTinhTheoGio(aItemCauHinhDichVu.mMaDichVu, aItemCauHinhDichVu.mChuKyPhatSinhKetNoiTinhTheoGio);
							}	
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}	
				}
				// Reached only for a non-empty reply carrying this service's identifier, whatever
				// its C= code.
				ketThucXuLy();	
			}
		}
	}
}
