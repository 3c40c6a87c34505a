package com.daldano.android.congcu.phienban;

import com.daldano.android.congcu.CongCuMaHoaGiaiMa;
import com.daldano.android.congcu.thongtri.CongCuThongTri;
import com.daldano.android.khung.R;
import com.daldano.android.khung.UngDungDALDANO;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps the version data received from the server in mBoNhoRiengPhanMem and decides whether an
 * update should be announced, and whether it is mandatory or a reminder.
 */
public class PhienBanPhanMem {
	
	protected static final String LOG_TAG = PhienBanPhanMem.class.getSimpleName();
	
	/**
	 * Phiên bản hiện tại của phần mềm
	 */
	public static String PHIEN_BAN_HIEN_TAI = "1.0.20131111";

	/**
	 * 24 * 60 * 60 * 1000 = 86400000, so the 5-day reminder threshold is 432000000 ms.
	 */
	private static final long SO_MILLISECOND_TRONG_MOT_NGAY = 86400000;
	
	/**
	 * RMS key yêu cầu tải phiên bản mới nhất từ server
	 */
	private static final String RMS_KEY_INT_YEU_CAU_KIEM_TRA_PHIEN_BAN = "rmsKeyIntYeuCauKiemTraPhienBan";
	
	/**
	 * RMS key của phiên bản phần mềm khi nhận được từ server
	 */
	private static final String RMS_KEY_STRING_PHIEN_BAN_NHAN_TU_SERVER = "rmsKeyPhienBanNhanTuServer";
	
	/**
	 * Phiên bản mặc định khi chưa có dữ liệu phiên bản nhận từ server
	 */
	private static final String PHIEN_BAN_NHO_NHAT = "1.0.19000101";
	
	/**
	 * RMS key phiên bản nhỏ nhất bắt buộc cập nhật của phần mềm khi nhận được từ server
	 */
	private static final String RMS_KEY_STRING_PHIEN_BAN_NHO_NHAT_BAT_BUOC_CAP_NHAT = "rmsKeyStringPhienBanNNBBCapNhat";
	
	/**
	 * RMS key trạng thái hiển thị thông báo cập nhật phần mềm
	 */
	private static final String RMS_KEY_INT_TRANG_THAI_HIEN_THI_THONG_BAO_CAP_NHAT_PHAN_MEM = "rmsKeyIntTrangThaiHienThiThongBaoCapNhatPhanMem";
	
	/**
	 * Format của phiên bản phần mềm
	 */
	private static String PHIEN_BAN_PHAN_MEM_FORMAT = "([0-9]+)\\.([0-9]+)\\.([0-9]{8,})";
	
	/**
	 * Khoảng thời gian tính theo ngày để hiện lại thông báo cập nhật phần mềm.
	 */
	private static int KHOANG_THOI_GIAN_TINH_THEO_NGAY_HIEN_NOTIFY_CAP_NHAT_PHAN_MEM = 5;
	
	/**
	 * Khoảng thời gian cho phép gửi yêu cầu kiểm tra lại phiên bản mới nhất tính theo millisecond
	 */
	public static int KHOANG_THOI_GIAN_CHO_PHEP_GUI_YEU_CAU_KIEM_TRA_PHIEN_BAN_TINH_THEO_MILLISECOND = 18000000; // 5 gio 
	
	/**
	 * Kiểu thông báo cập nhật
	 * @see KieuThongBao
	 */
	public static int mKieuThongBaoCapNhatPhienBanMoi = KieuThongBao.NHAC_NHO;
	/**
	 * These values end up in mKieuThongBaoCapNhatPhienBanMoi, which can also hold any other
	 * integer parsed from the update list.
	 */
	public static class KieuThongBao {
		public static final int BAT_BUOC = 1; // Nếu có phiên bản mới phải nâng lên
		public static final int NHAC_NHO = 2; // Nếu có phiên bản mới nên nâng lên
	}
	
	/**
	 * Ham so sanh phien ban default.
	 * Tra ve 1 neu rhs moi hon lhs, 0 neu bang nhau, -1 neu lhs moi hon hoac phien ban khong hop le.
	 */
	public static PhienBanPhanMemComparator mDefaultComparator = new PhienBanPhanMemComparator() {
		@Override
		public int soSanh(String lhs, String rhs) {
			// -1 is returned both when lhs is newer and when either string is null or malformed,
			// so callers treat an invalid server version as "no update".
			int ketQua = -1; 
			
			if(lhs == null || rhs == null) return ketQua;
			
			if(!Pattern.matches(PHIEN_BAN_PHAN_MEM_FORMAT, lhs) || !Pattern.matches(PHIEN_BAN_PHAN_MEM_FORMAT, rhs)) return ketQua;
			
			// Both strings matched the pattern, so each splits into exactly three numeric parts.
			String[] cacSoLhs = lhs.split("\\.");
			String[] cacSoRhs = rhs.split("\\.");
			
			if(cacSoLhs == null || cacSoLhs.length == 0) return ketQua;
			if(cacSoRhs == null || cacSoRhs.length == 0) return ketQua;
			
			ketQua = 1;
			
			if(cacSoLhs.length < cacSoRhs.length) return ketQua;
			
			if(cacSoLhs.length > cacSoRhs.length) ketQua = - ketQua;
			else {
				ketQua = 0;
				int doDai = cacSoLhs.length;
				for (int i = 0; i < doDai; i++) {
					try {
						// Parts are compared as numbers, e.g. 1.0.20131111 vs 1.0.20131201 gives
						// +1 on the third part.
						long soPhienBanLhs = Long.parseLong(cacSoLhs[i]);
						long soPhienBanRhs = Long.parseLong(cacSoRhs[i]);
						
						if(soPhienBanLhs < soPhienBanRhs) return +1;
						else if(soPhienBanLhs > soPhienBanRhs) return -1;
						
					} catch (Exception e) {
						// A part too long for a long makes parseLong throw; the longer digit
						// string then counts as the greater.
						if(cacSoLhs[i].length() < cacSoRhs[i].length()) return +1;
						else if(cacSoLhs[i].length() > cacSoRhs[i].length()) return -1;
					} 
				}
			}
			
			return ketQua; 
		}
	}; 
	
	public static boolean kiemTraPhienBanMoi(String phienBan) {
		return kiemTraPhienBanMoi(phienBan, mDefaultComparator);
	}
	
	public static boolean kiemTraPhienBanMoi() {
		return kiemTraPhienBanMoi(layPhienBanNhanTuServer(), mDefaultComparator);
	}

	public static boolean kiemTraPhienBanMoi(String phienBan, PhienBanPhanMemComparator comparator) {
		try {
			// The default is the current time, so when no receive time is stored the elapsed time
			// is about zero and no reminder is posted.
			String luuThoiDiemNhanPhienBanTuServer = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.layDuLieuBoNhoRieng(sinhDinhDanhThoiDiemNhanPhienBanTuServer(), String.valueOf(System.currentTimeMillis()));
			long thoiDiemNhanPhienBanTuServer = Long.parseLong(luuThoiDiemNhanPhienBanTuServer);
			
			// The int days value is multiplied by a long, so the product cannot overflow int.
			if(System.currentTimeMillis() - thoiDiemNhanPhienBanTuServer > KHOANG_THOI_GIAN_TINH_THEO_NGAY_HIEN_NOTIFY_CAP_NHAT_PHAN_MEM * SO_MILLISECOND_TRONG_MOT_NGAY
					&& (comparator != null ? comparator : mDefaultComparator).soSanh(PHIEN_BAN_HIEN_TAI, layPhienBanNhanTuServer()) > 0) {
				// Quá x ngày kể từ khi nhận phiên bản từ server thì nhắc nhở người dùng cập nhật phiên bản mới.
				String thongBao = String.format(UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao_cap_nhat_phan_mem_khong_bat_buoc_format), UngDungDALDANO.mUngDungDALDANO.getString(R.string.app_name));
				// This reminder is posted only when the stored server version is newer than the current one.
				CongCuThongTri.yeuCauHienThongTri(UngDungDALDANO.mUngDungDALDANO.getApplicationContext(), 4, thongBao, layPhienBanNhanTuServer());
				
			}
		} catch (Exception e) {
			// Storage or parse failures here are swallowed so the version comparison still runs.
			e.printStackTrace();
		}
		
		if(comparator == null) {
			comparator = mDefaultComparator;
		}
		
		boolean coPhienBanMoiHoacKhanCapCapNhat = true;
		
		// Reset on every call so a BAT_BUOC result from an earlier call does not carry over.
		mKieuThongBaoCapNhatPhienBanMoi = KieuThongBao.NHAC_NHO;
		int ketQuaSoSanhPhienBanVoiPhienBanServerGuiVe = comparator.soSanh(PHIEN_BAN_HIEN_TAI, phienBan);

		// Zero or less covers equal versions, a newer current version, and null or malformed
		// input.
		if(ketQuaSoSanhPhienBanVoiPhienBanServerGuiVe <= 0) {

			// => KHONG CAN CAP NHAT PHAN MEM
			coPhienBanMoiHoacKhanCapCapNhat = false;
			
		} else {
			// So sanh phien ban hien tai voi phien ban nho nhat bat buoc phai cap nhat.
			int ketQuaSoSanhVoiPhienBanNhoNhat = comparator.soSanh(PHIEN_BAN_HIEN_TAI, layPhienBanNhanNhoNhatBatBuocCapNhat());
			// Zero or more means the current version is at or below the stored minimum. With the
			// default minimum 1.0.19000101 this is -1, so no update is forced.
			if(ketQuaSoSanhVoiPhienBanNhoNhat >= 0) {
				
				// CO PHIEN BAN MOI => PHAI CAP NHAT PHAN MEM NGAY
				mKieuThongBaoCapNhatPhienBanMoi = KieuThongBao.BAT_BUOC;
				
			} else {
				
				// NHAC NHO CAP NHAT
				String danhSachPhienBanMau = layDanhSachPhienBanCapNhat();
				if(danhSachPhienBanMau != null && danhSachPhienBanMau.length() > 0) {
					
					// The list looks like "1.0.20131102::3;1.0.20131103::0". Only the entry for
					// the current version can change the notice kind.
					if(danhSachPhienBanMau.indexOf(PHIEN_BAN_HIEN_TAI + "::") != -1) {
						
						// Dots are escaped so they match literally, e.g. "1.0.20131111" becomes
						// "1\.0\.20131111".
						String chuoiNhuaPhienBanHienHanh = PHIEN_BAN_HIEN_TAI.replaceAll("\\.", "\\\\.");
						
						String flag = "::";
						
						String regex = chuoiNhuaPhienBanHienHanh + flag + "([0-9]+)";
						
						Pattern pattern = Pattern.compile(regex);
						Matcher matcher = pattern.matcher(danhSachPhienBanMau);
						
						if(matcher.find()) {
							String kieuThongBao = matcher.group(1);
							
							try {
								// The parsed number is stored as is, without a check against
								// BAT_BUOC or NHAC_NHO.
								mKieuThongBaoCapNhatPhienBanMoi = Integer.parseInt(kieuThongBao);
							} catch (Exception e) {
								e.printStackTrace();
								// KHI KIEU khong hop le => luon nhac nho ngay
								mKieuThongBaoCapNhatPhienBanMoi = KieuThongBao.NHAC_NHO;
							}
							
						} 
						
					}
					
				} 
				
			}
			 
		}
		
		// True whenever the server version is newer. mKieuThongBaoCapNhatPhienBanMoi tells which
		// kind of notice applies.
		return coPhienBanMoiHoacKhanCapCapNhat;
	}
	
	private static String sinhDinhDanhThoiDiemNhanPhienBanTuServer() {
		// The key depends on layIMEI1, so the receive time is per device. The save and both reads
		// must build the key here or they will not find the value.
		return CongCuMaHoaGiaiMa.maHoaCeasarDuLieu(UngDungDALDANO.mUngDungDALDANO.mThietBi.layIMEI1() + "___" + RMS_KEY_STRING_THOI_DIEM_NHAN_PHIEN_BAN_TU_SERVER);
	}

	/**
	 * A compile-time constant, so declaring it after its use is harmless.
	 */
	private static final String RMS_KEY_STRING_THOI_DIEM_NHAN_PHIEN_BAN_TU_SERVER = "rmsKeyLongThoiDiemNhanPhienBanTuServer";
	
	public static void luuPhienBanNhanTuServer(String phienBan) {
		try {
			// The version is saved before its receive time is stamped.
			UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.luuDuLieuBoNhoRieng(RMS_KEY_STRING_PHIEN_BAN_NHAN_TU_SERVER, phienBan);
			
			// Luu thoi diem nhan phien ban tu server
			UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.luuDuLieuBoNhoRieng(sinhDinhDanhThoiDiemNhanPhienBanTuServer(), String.valueOf(System.currentTimeMillis()));
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String layPhienBanNhanTuServer() {
		try {
			return UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.layDuLieuBoNhoRieng(RMS_KEY_STRING_PHIEN_BAN_NHAN_TU_SERVER, PHIEN_BAN_NHO_NHAT);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return PHIEN_BAN_NHO_NHAT;
	}
	
	public static void xoaPhienBanNhanTuServer() {
		try {
			// Clears the check request flag and the server version. The stored receive time is
			// left in place.
			UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.xoaDuLieuBoNhoRieng(RMS_KEY_INT_YEU_CAU_KIEM_TRA_PHIEN_BAN);
			UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.xoaDuLieuBoNhoRieng(RMS_KEY_STRING_PHIEN_BAN_NHAN_TU_SERVER);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the number after the last dot, e.g. 20131111 for "1.0.20131111". Null, non-numeric
	 * text or a value too large for int gives 0.
	 */
	public static int layMaPhienBan(String phienBanPhanMem) {
		// 1.0.8
		int maPhienBanPhanMem = 0; 
		try {
			int recId = phienBanPhanMem.lastIndexOf(".");
			String subIntPhienBanPhanMem = phienBanPhanMem.substring(recId + 1);
			maPhienBanPhanMem = Integer.parseInt(subIntPhienBanPhanMem);
			
		} catch (Exception e) {
			// Nếu có lỗi trả về 0
		}
		return maPhienBanPhanMem ;
	}
	
	public static void yeuCauKiemTraPhienBan() {
		try {
			UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.luuDuLieuInt(RMS_KEY_INT_YEU_CAU_KIEM_TRA_PHIEN_BAN, 1);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static boolean checkYeuCauKiemTraPhienBan() {
		try {
			int code = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.layDuLieuInt(RMS_KEY_INT_YEU_CAU_KIEM_TRA_PHIEN_BAN, 0);
			
			// Only the stored value 1 counts as a pending request. The default 0 means none.
			return code == 1;
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	public static void yeuCauHienThiThongBaoCapNhatPhanMem() {
		try {
			UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.luuDuLieuInt(RMS_KEY_INT_TRANG_THAI_HIEN_THI_THONG_BAO_CAP_NHAT_PHAN_MEM, 1);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static boolean checkYeuCauHienThiThongBaoCapNhatPhanMem() {
		try {
			// The default is 1, so the notice is wanted until
			// huyBoYeuCauHienThiThongBaoCapNhatPhanMem stores 0.
			int code = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.layDuLieuInt(RMS_KEY_INT_TRANG_THAI_HIEN_THI_THONG_BAO_CAP_NHAT_PHAN_MEM, 1);
			
			return code == 1;
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}

	/**
	 * Hủy yêu cầu hiển thị thông báo cập nhật phần mềm
	 */
	public static void huyBoYeuCauHienThiThongBaoCapNhatPhanMem() {
		try {
			UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.luuDuLieuInt(RMS_KEY_INT_TRANG_THAI_HIEN_THI_THONG_BAO_CAP_NHAT_PHAN_MEM, 0);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Lưu phiên bản phần mềm NHỎ nhất trên server bắt buộc phải cập nhật. 
	 */
	public static void luuPhienBanNhoNhatBatBuocCapNhat(String phienBan) {
		try {
			UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.luuDuLieuBoNhoRieng(RMS_KEY_STRING_PHIEN_BAN_NHO_NHAT_BAT_BUOC_CAP_NHAT, phienBan);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Lấy phiên bản phần mềm NHỎ nhất trên server bắt buộc phải cập nhật. 
	 */
	public static String layPhienBanNhanNhoNhatBatBuocCapNhat() {
		String phienBan = null;
		try {
			// Falls back to the oldest possible version, so a missing minimum never makes an
			// update mandatory.
			phienBan = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.layDuLieuBoNhoRieng(RMS_KEY_STRING_PHIEN_BAN_NHO_NHAT_BAT_BUOC_CAP_NHAT, PHIEN_BAN_NHO_NHAT);
		} catch (Exception e) {
			e.printStackTrace();
			phienBan = PHIEN_BAN_NHO_NHAT;
		}
		return phienBan;
	}
	
	/**
	 * RMS key chứa danh sách phiên bản cập nhật. 
	 */
	private static final String RMS_KEY_STRING_DANH_SACH_PHIEN_BAN_CAP_NHAT = "rmsKeyStringDanhSachPhienBanCapNhat";
	
	/**
	 * Lưu danh sách phiên bản cập nhật. => DANH SACH PHIEN BAN CAP NHAT ==> 1.0.20131102::3[;1.0.20131103::0] 
	 */
	public static void luuDanhSachPhienBanCapNhat(String danhSach) {
		try {
			UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.luuDuLieuBoNhoRieng(RMS_KEY_STRING_DANH_SACH_PHIEN_BAN_CAP_NHAT, danhSach);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Lay danh sach phien ban cap nhat.
	 */
	public static String layDanhSachPhienBanCapNhat() {
		String danhsachPhienBan = "";
		try {
			// Empty when nothing is stored. kiemTraPhienBanMoi then skips the list lookup.
			danhsachPhienBan = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.layDuLieuBoNhoRieng(RMS_KEY_STRING_DANH_SACH_PHIEN_BAN_CAP_NHAT, "");
		} catch (Exception e) {
			e.printStackTrace();
			danhsachPhienBan = "";
		}
		return danhsachPhienBan;
	}
	
	/**
	 * @return thoi diem cuoi cung nhan phien ban gui ve tu server.
	 */
	public static long layThoiDiemNhanPhienBanTuServer() {
		// Stays -1 when no time has been stored or the stored text is not a number.
		long thoiDiemNhanPhienBanTuServer = -1;
		
		try {
			String thoiDiem = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.layDuLieuBoNhoRieng(sinhDinhDanhThoiDiemNhanPhienBanTuServer(), "-1");
			thoiDiemNhanPhienBanTuServer = Long.parseLong(thoiDiem);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return thoiDiemNhanPhienBanTuServer;
	}
	
	public interface PhienBanPhanMemComparator {
		public int soSanh(String lhs, String rhs);
	}
	
}
