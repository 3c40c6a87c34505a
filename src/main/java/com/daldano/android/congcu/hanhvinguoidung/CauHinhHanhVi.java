/*
 * Holds shared string constants. Most are keys naming stored entries, each value being the field
 * name in camel case with an "rms" prefix. A few keys use short values instead. The three digit
 * strings at the end of the voice group are values for a setting rather than keys.
 */
package com.daldano.android.congcu.hanhvinguoidung;

public class CauHinhHanhVi {
	public static String RMS_MAXACTHUC = "rmsMaXacThuc";
	public static String RMS_EMAIL = "rmsEmail";
	public static String RMS_TAIKHOAN = "rmsTaiKhoan";
	public static String RMS_MATKHAU = "rmsMatKhau";
	public static String RMS_THOIDIEMTAO = "rmsThoiDiemTao";
	public static String RMS_TENHIENTHI = "rmsTenHienThi";
	public static String RMS_HOTEN = "rmsHoTen";
	public static String RMS_TRANGTHAI = "rmsTrangThai";
	public static String RMS_SODIENTHOAI = "rmsSoDienThoai";
	public static String RMS_DIACHI = "rmsDiaChi";

	public static String RMS_SODUHIENTAI = "rmsSoDuHienTai";
	public static String RMS_SODIEMTHUONG = "rmsSoDiemThuong";
	public static String RMS_THOIDIEMCAPNHAT_TIENAO = "rmsThoiDiemCapNhatTienAo";

	/**
	 * Unlike the others, this key's value does not follow the field name. The next key's value is
	 * the short string "hanhvi".
	 */
	public static String KEY_RMS_MAKHO = "rmsMaKho";
	public static String RMS_SOLANCONLAITRUOCKHIGUIHANHVI = "hanhvi";
	
	/**
	 * Its stored value is expected to be one of the "0", "1" or "2" constants below.
	 */
	public static String RMS_CAU_HINH_GIONG_NOI = "giongdoc";
	
	public static String RMS_DA_MO_HUONG_DAN_BANG_CHU_CAI = "rmsDaMoHuongDanBangChuCai";
	public static String RMS_DA_MO_HUONG_DAN_TU_DUY_SO_HINH = "rmsDaMoHuongDanTuDuy";
	public static String RMS_DA_MO_HUONG_DAN_TU_NHIEN = "rmsDaMoHuongDanTuNhien";
	public static String RMS_DA_MO_HUONG_DAN_XA_HOI = "rmsDaMoHuongDanXaHoi";
	
	public static String RMS_CAU_HINH_KIEU_TO_MAU ="rmsKieuToMau";
	
	// Giong doc
	public static String RMS_CAU_HINH_GIONG_MIEN_BAC = "0";
	/**
	 * Together with the "0" entry above, these are option values rather than key names, so they
	 * are compared against stored data and not used as keys.
	 */
	public static String RMS_CAU_HINH_GIONG_MIEN_NAM = "1";
	public static String RMS_CAU_HINH_GIONG_TIENG_ANH = "2";

	//Ghep van
	public static String RMS_GHEP_VAN_TRANG_THAI = "rmsGhepVanTrangThai";
}
