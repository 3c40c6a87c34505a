/*
 * Background task that contacts the server through DichVuKiemTraPhienBanMoi.
 * kiemTraDieuKienTruocKhiXuLy allows a run only with a network connection, the server-set service
 * switch not off, and enough hours since the last version reply. onXuLy then starts the service
 * and hands it this task as the result receiver. xuLyKetQuaGiaoDichMang reads the C=, E= and R=
 * fields of the reply, stores what it finds and ends the task with ketThucXuLy. The static
 * xuLyDuLieuCauHinhDichVu writes a CH= service configuration list to CauHinhPhanMem.
 */
package com.daldano.android.congcu.tacvunen;

import com.daldano.android.congcu.bonho.BoNhoVatLy;
import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.congcu.phienban.PhienBanPhanMem;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhdichvu.ItemCauHinhDichVu;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.daldano.android.khung.dichvu.DichVuKiemTraPhienBanMoi;

import java.util.ArrayList;

public class TacVuNenKiemTraPhienBanMoi extends TacVuNen implements NhanKetQuaXuLyGiaoDichMang {
	protected static final String LOG_TAG = "TacVuNenKiemTraPhienBanMoi";

	@Override
	public String khoiTaoDinhDanh(){
		return "TacVuNenKiemTraPhienBanMoi";
	}
	
	@Override
	public boolean isThread() {
		return true;
	}

	@Override
	protected boolean kiemTraDieuKienTruocKhiXuLy() {
		boolean isKichHoatTacVu = false;
		
		// Requires a network connection and the service not being switched off by server configuration
		if(
		   (UngDungDALDANO.mUngDungDALDANO.mThietBi.kiemTraTrangThaiMang()!=0) &&
		   (
		    (CauHinhPhanMem.layKieuCauHinhDichVu("dinhDanhDichVuKiemTraPhienBanMoi", -1)
		   !=
		   ItemCauHinhDichVu.CAU_HINH_BAT_TAT_DICH_VU()
		   )
		   ||
		   (CauHinhPhanMem.layKieuThaoTacDichVu("dinhDanhDichVuKiemTraPhienBanMoi", ItemCauHinhDichVu.THAO_TAC_BAT())!=ItemCauHinhDichVu.THAO_TAC_TAT())
		   )
		   )
		{
			long tickThoiDiemNhanPhienBanGanNhatTuServer = PhienBanPhanMem.layThoiDiemNhanPhienBanTuServer();
			// The default cycle turns the millisecond constant into whole hours by integer
			// division, so any remainder is dropped.
			int soGioQuyUocCheckPhienBanDinhKy = CauHinhPhanMem.layChuKyPhatSinhKetNoiTinhTheoGio("dinhDanhDichVuKiemTraPhienBanMoi", PhienBanPhanMem.KHOANG_THOI_GIAN_CHO_PHEP_GUI_YEU_CAU_KIEM_TRA_PHIEN_BAN_TINH_THEO_MILLISECOND / 3600000);
			// Elapsed time since the last server version reply is compared with the cycle in
			// hours. Multiplying by 3600000L makes the product a long, so a large cycle cannot
			// overflow int. Example: a 24-hour cycle gives 86,400,000 ms, and a reply 10 hours ago
			// (36,000,000 ms) is under that, so the task stays off.
			long tickDuyetKiemTra = System.currentTimeMillis() - tickThoiDiemNhanPhienBanGanNhatTuServer; 
			if(tickDuyetKiemTra<soGioQuyUocCheckPhienBanDinhKy * 3600000L){
				String sThongBao = "kiemTraDieuKienTruocKhiXuLy():Moi chay xong: "+tickDuyetKiemTra+" - "+PhienBanPhanMem.KHOANG_THOI_GIAN_CHO_PHEP_GUI_YEU_CAU_KIEM_TRA_PHIEN_BAN_TINH_THEO_MILLISECOND+" (millisecond)";
			}else{
				// Once the cycle has passed, the task runs unless kiemTraPhienBanMoi returns true
				// and mKieuThongBaoCapNhatPhienBanMoi is 1.
				if(PhienBanPhanMem.kiemTraPhienBanMoi()){
					if(PhienBanPhanMem.mKieuThongBaoCapNhatPhienBanMoi==1){
						isKichHoatTacVu = false;
					}else{
						isKichHoatTacVu = true;
					}
				}else{
					isKichHoatTacVu = true;
				}
			}
		}
		
		return isKichHoatTacVu;
	}

	@Override
	protected void onXuLy() {
		super.onXuLy();
		// This task, which implements NhanKetQuaXuLyGiaoDichMang, is passed to the service, and
		// the connection starts in the same chained call.
		new DichVuKiemTraPhienBanMoi(null, this)
		.datHopThoaiLoading(false)
		.ketNoiServer();
	}
	
	@Override
	public void xuLyKetQuaGiaoDichMang(String sDinhDanh, String[] aKetQua) {
		// sDinhDanh must be non-null because equalsIgnoreCase is called on it. A different
		// identifier skips all parsing but still reaches ketThucXuLy.
		if(sDinhDanh.equalsIgnoreCase("dinhDanhDichVuKiemTraPhienBanMoi")){
			if( (aKetQua!=null) && (aKetQua.length>0) ) {
				String sKetQua = aKetQua[0];
				if( (sKetQua!=null) && (sKetQua.length()>0) ){
					String sThongBao = "xuLyKetQuaGiaoDichMang: sKetQua: "+sKetQua;

					String sMaLoi = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", sKetQua);
					if(sMaLoi!=null){
						sThongBao = "xuLyKetQuaGiaoDichMang():C="+sMaLoi;
						// The E= payload is decoded only when the C= code is exactly "001".
						if("001".equals(sMaLoi)){
							String sKetQuaDongKetNoiCuoi = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", sKetQua);
							try {
								// The E= text is base64-decoded natively and read as UTF-8. The
								// parser gets its UTF-8 byte length, not its char count, so a
								// one-char "é" counts as 2. Any exception here is printed and
								// skips yeuCauKiemTraPhienBan.
								String sNoiDungXauDaGiaiMa = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(sKetQuaDongKetNoiCuoi), CongCuNgonNgu.UTF8ENCODING);
								sThongBao = "xuLyKetQuaGiaoDichMang():E:"+sNoiDungXauDaGiaiMa;
								DichVuKiemTraPhienBanMoi.nativePhanTichJson(sNoiDungXauDaGiaiMa, sNoiDungXauDaGiaiMa.getBytes(CongCuNgonNgu.UTF8ENCODING).length, BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage());		
								
								PhienBanPhanMem.yeuCauKiemTraPhienBan();
							} catch (Exception e) {
								e.printStackTrace();
							}	
						}
					}
				}
			}
			// Server may send a new connection cycle (in hours) in the R= field
			String sKetQuaChuKyKetNoi = ( (aKetQua!=null) && (aKetQua.length>0) ) ? TienIchGiaoDichMang.timKiemKetQuaTraVe("R=", aKetQua[0]) : null; 
			// R= is read from the raw reply whatever the C= code is. Blank values are ignored.
			// Text that parseInt rejects, padded digits such as " 24" included, is caught, so the
			// stored cycle stays as it was.
			if( (sKetQuaChuKyKetNoi!=null) && (sKetQuaChuKyKetNoi.trim().length()>0) ){
				try{
					CauHinhPhanMem.luuChuKyPhatSinhKetNoiTinhTheoGio("dinhDanhDichVuKiemTraPhienBanMoi", Integer.parseInt(sKetQuaChuKyKetNoi));
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		
		// Reached for matched and unmatched identifiers alike, including empty replies, so the
		// task is ended for each reply.
		ketThucXuLy();
	}
	
	/**
	 * Applies a service configuration list taken from the CH= field. The field is base64-decoded
	 * into UTF-8 text, parsed natively into ItemCauHinhDichVu entries, and each entry is written
	 * to CauHinhPhanMem. An absent or empty field, or a null list, does nothing. A decode or parse
	 * failure is printed, and any remaining entries are not written.
	 */
	public static void xuLyDuLieuCauHinhDichVu(String sDinhDanh, String sKetQua){
		String nativeSKetQua = TienIchGiaoDichMang.timKiemKetQuaTraVe("CH=", sKetQua);
		if( (nativeSKetQua!=null) && (nativeSKetQua.length()>0) ){
			try{
				String sBufNativeSKetQua = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(nativeSKetQua), CongCuNgonNgu.UTF8ENCODING);
				String sBufNativeSKetQuaThongBao = "xuLyDuLieuCauHinhDichVu():CH: "+sBufNativeSKetQua;
				ArrayList<ItemCauHinhDichVu> danhSach = ItemCauHinhDichVu.nativePhanTichJsonCauHinhDichVu(sBufNativeSKetQua, BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage());
				if(danhSach!=null){
					String sBufDanhSachThongBao = "xuLyDuLieuCauHinhDichVu: danhSach: "+danhSach.size();
					for(ItemCauHinhDichVu aItemCauHinhDichVu : danhSach){
						String sBufCauHinhDichVu = "xuLyDuLieuCauHinhDichVu():CauHinhDichVu: "+aItemCauHinhDichVu.mMaDichVu;
						sBufCauHinhDichVu = "xuLyDuLieuCauHinhDichVu():KieuCauHinh: "+aItemCauHinhDichVu.mKieuCauHinh;
						sBufCauHinhDichVu = "xuLyDuLieuCauHinhDichVu():KieuThaoTac: "+aItemCauHinhDichVu.mKieuThaoTac;
						sBufCauHinhDichVu = "xuLyDuLieuCauHinhDichVu():TrangThai: "+aItemCauHinhDichVu.mTrangThai;
						// Each entry's configuration type is stored first. A
						// CAU_HINH_BAT_TAT_DICH_VU entry then stores its operation type, which
						// kiemTraDieuKienTruocKhiXuLy reads. A CAU_HINH_TRANG_THAI_TAI_KHOAN entry
						// stores mTrangThai. Every entry stores its cycle in hours.
						CauHinhPhanMem.luuKieuCauHinhDichVu(aItemCauHinhDichVu.mMaDichVu, aItemCauHinhDichVu.mKieuCauHinh);
						if(aItemCauHinhDichVu.mKieuCauHinh==ItemCauHinhDichVu.CAU_HINH_BAT_TAT_DICH_VU()){
							CauHinhPhanMem.luuKieuThaoTacDichVu(aItemCauHinhDichVu.mMaDichVu, aItemCauHinhDichVu.mKieuThaoTac);
						}else if(aItemCauHinhDichVu.mKieuCauHinh==ItemCauHinhDichVu.CAU_HINH_TRANG_THAI_TAI_KHOAN()){
							CauHinhPhanMem.luuKieuCauHinhTrangThaiTaiKhoan(aItemCauHinhDichVu.mTrangThai);
						}
						CauHinhPhanMem.luuChuKyPhatSinhKetNoiTinhTheoGio(aItemCauHinhDichVu.mMaDichVu, aItemCauHinhDichVu.mChuKyPhatSinhKetNoiTinhTheoGio);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
