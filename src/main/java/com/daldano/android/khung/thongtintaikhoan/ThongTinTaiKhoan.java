/*
 * Holds one customer account as public fields and offers static input checks for user name, email,
 * phone number and password. Each check family has a three-argument core method: it settles empty
 * input by a flag, swaps a blank pattern for its default, and then runs Matcher.matches() over the
 * whole string. The shorter overloads only supply the default pattern or a false flag. The
 * remaining methods are native: static getters for account values and their status ints, JSON
 * parsing entry points, and int constants. String constants name the storage key for each value.
 */
package com.daldano.android.khung.thongtintaikhoan;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ThongTinTaiKhoan {
	private static final String LOG_TAG = "ThongTinTaiKhoan";

	//Cột
	
	public String mKhachHangId;
	public String mHo;
	public String mTenDem;
	public String mTen;
	public String mMaDienThoaiQuocGia;
	public String mSoDienThoai;
	public String mThuDienTuChinh;
	public String mMaTinhThanh;
	public String mMaQuanHuyen;
	public String mMaXaPhuong;
	public String mDiaChi;
	public String mMaQuocGia;
	public String mMaNgonNgu;
	public String mTaiKhoanTruyCap;
	public int mKieuTaoTaiKhoan;
	public String mThoiDiemTao;
	public String mThoiDiemCapNhat;
	public int mTrangThai;
	public String mIdAnhDaiDien;
	public int mDiem;
	public double mThuHang;
	public int mDiemThang;
	public String mChungMinhThuNhanDan;
	
	public int mGioiTinh;
	public String mNgaySinh;
	
	public String mMobifoneCardName;
	public String mMobifoneCardNo;
	public String mMobifoneCardEnd;
	
	/**
	 * Strings start empty, so they can be read without null checks. mGioiTinh keeps Java's default
	 * of 0 and mNgaySinh stays null, because this constructor sets neither. The three Mobifone
	 * fields are not constructor arguments in either constructor, so callers must assign them
	 * directly.
	 */
	public ThongTinTaiKhoan()
	{
		mKhachHangId ="";
		mHo ="";
		mTenDem ="";
		mTen ="";
		mMaDienThoaiQuocGia ="";
		mSoDienThoai ="";
		mThuDienTuChinh ="";
		mMaTinhThanh ="";
		mMaQuanHuyen ="";
		mMaXaPhuong ="";
		mDiaChi ="";
		mMaQuocGia ="";
		mMaNgonNgu ="";
		mTaiKhoanTruyCap ="";
		mKieuTaoTaiKhoan = -1;
		mThoiDiemTao ="";
		mThoiDiemCapNhat ="";
		mTrangThai = -1;
		mIdAnhDaiDien = "";
		mDiem = 0;
		mThuHang = -1;
		mDiemThang = 0;
		mChungMinhThuNhanDan ="";
		
		mMobifoneCardName ="";
		mMobifoneCardNo ="";
		mMobifoneCardEnd ="";
	}
	
	/**
	 * Takes 24 values in a fixed positional order. Near the end it differs from the field order:
	 * gioiTinh and ngaySinh come before diemThang. mChungMinhThuNhanDan is not a parameter and
	 * stays null.
	 */
	public ThongTinTaiKhoan(String khachHangId, String ho, String tenDem, String ten, String maDienThoaiQuocGia,
	String soDienThoai, String thuDienTuChinh, String maTinhThanh, String maQuanHuyen, String maXaPhuong, String diaChi, String maQuocGia,
	String maNgonNgu, String taiKhoanTruyCap, int kieuTaoTaiKhoan, String thoiDiemTao,
	String thoiDiemCapNhat, int trangThai, String idAnhDaiDien, int diem, double thuHang, int gioiTinh, String ngaySinh, int diemThang)
	{
		mKhachHangId = khachHangId;
		mHo = ho;
		mTenDem = tenDem;
		mTen = ten;
		mMaDienThoaiQuocGia = maDienThoaiQuocGia;
		mSoDienThoai = soDienThoai;
		mThuDienTuChinh = thuDienTuChinh;
		mMaTinhThanh = maTinhThanh;
		mMaQuanHuyen = maQuanHuyen;
		mMaXaPhuong = maXaPhuong;
		mDiaChi = diaChi;
		mMaQuocGia = maQuocGia;
		mMaNgonNgu = maNgonNgu;
		mTaiKhoanTruyCap = taiKhoanTruyCap;
		mKieuTaoTaiKhoan = kieuTaoTaiKhoan;
		mThoiDiemTao = thoiDiemTao;
		mThoiDiemCapNhat = thoiDiemCapNhat;
		mTrangThai = trangThai;
		mIdAnhDaiDien = idAnhDaiDien;
		mDiem = diem;
		mThuHang = thuHang;
		mGioiTinh = gioiTinh;
		mNgaySinh = ngaySinh;
		mDiemThang = diemThang;
		
		mMobifoneCardName ="";
		mMobifoneCardNo ="";
		mMobifoneCardEnd ="";
	}
	
	/**
	 * Requires four or more letters, digits, underscores or plus signs. "ab_1" and "a+bc" pass,
	 * "abc" is too short, and "ab.c" fails on the dot.
	 */
	public static String TEN_NGUOI_DUNG_PATTERN = "^[A-Za-z0-9_\\+]{4,}$";
	
	/**
	 * An empty or null context returns true only when kiemTraChuoiNhapVao is true, and false
	 * otherwise. A non-empty context must match the pattern in full, and a null or empty pattern
	 * is replaced by TEN_NGUOI_DUNG_PATTERN. The pattern is compiled on every call, and a
	 * malformed caller pattern throws PatternSyntaxException.
	 */
	public static boolean kiemTraTaiKhoanHopLe(String context, String pattern, boolean kiemTraChuoiNhapVao)
	{
		boolean isValid = true;
		
		if ((context == null || context.length() == 0) && kiemTraChuoiNhapVao)
		{
			isValid = true;
		}
		else
		{
			// Empty input reaches this branch only when the flag is false, so both inner branches
			// yield false.
			if (context == null || context.length() == 0)
			{
				if (kiemTraChuoiNhapVao)
				{
					isValid = false;
				}
				else
				{
					isValid = false;
				}
			}
			else
			{
				if (pattern == null || pattern.length() == 0) 
				{
					pattern = TEN_NGUOI_DUNG_PATTERN;
				}
				
				// matches() needs the whole string to fit, so a caller pattern without ^ and $
				// still checks the full input.
				Pattern pt = Pattern.compile(pattern);
				Matcher mc = pt.matcher(context);
				isValid = mc.matches();
			}
		}
		
		return isValid;
	}
	
	public static boolean kiemTraTaiKhoanHopLe(String context, String pattern)
	{
		return ThongTinTaiKhoan.kiemTraTaiKhoanHopLe(context, pattern, false);
	}
	
	public static boolean kiemTraTaiKhoanHopLe(String context)
	{
		return ThongTinTaiKhoan.kiemTraTaiKhoanHopLe(context, TEN_NGUOI_DUNG_PATTERN, false);
	}
	
	/**
	 * With true, an empty or null context passes; any other input must match the user name
	 * pattern.
	 */
	public static boolean kiemTraTaiKhoanHopLe(String context, boolean kiemTraChuoiNhapVao)
	{
		return ThongTinTaiKhoan.kiemTraTaiKhoanHopLe(context, TEN_NGUOI_DUNG_PATTERN, kiemTraChuoiNhapVao);
	}
	
	public static String THU_DIEN_TU_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
	
		
		/**
		 * Uses the same empty-input and blank-pattern rules as kiemTraTaiKhoanHopLe, with
		 * THU_DIEN_TU_PATTERN as the fallback.
		 */
		public static boolean kiemTraThuDienTuHopLe(String context, String pattern, boolean kiemTraChuoiNhapVao)
		{
			boolean isValid = true;
			
			if ((context == null || context.length() == 0) && kiemTraChuoiNhapVao)
			{
				isValid = true;
			}
			else
			{
				if (context == null || context.length() == 0)
				{
					if (kiemTraChuoiNhapVao)
					{
						isValid = false;
					}
					else
					{
						isValid = false;
					}
				}
				else
				{
					if (pattern == null || pattern.length() == 0) 
					{
						pattern = THU_DIEN_TU_PATTERN;
					}
					
					Pattern pt = Pattern.compile(pattern);
					Matcher mc = pt.matcher(context);
					isValid = mc.matches();
				}
			}
			
			return isValid;
		}
		
		public static boolean kiemTraThuDienTuHopLe(String context, String pattern)
		{
			return ThongTinTaiKhoan.kiemTraThuDienTuHopLe(context, pattern, false);
		}
		
		public static boolean kiemTraThuDienTuHopLe(String context)
		{
			return ThongTinTaiKhoan.kiemTraThuDienTuHopLe(context, THU_DIEN_TU_PATTERN, false);
		}
		
		public static boolean kiemTraThuDienTuHopLe(String context, boolean kiemTraChuoiNhapVao)
		{
			return ThongTinTaiKhoan.kiemTraThuDienTuHopLe(context, THU_DIEN_TU_PATTERN, kiemTraChuoiNhapVao);
		}
	
	/**
	 * Each carrier fragment adds alternatives of 0, 84 or +84 followed by a prefix. This first
	 * fragment opens an outer group and G_MOBILE_PATTERN closes it, so the fragments form a valid
	 * regex only when joined in the order used by SO_DIEN_THOAI_PATTERN.
	 */
	public static String MOBIFONE_PATTERN				= "(((0|\\+?84)90)|((0|\\+?84)93)|((0|\\+?84)120)|((0|\\+?84)121)|((0|\\+?84)122)|((0|\\+?84)126)|((0|\\+?84)128)";
	public static String VIETTEL_PATTERN				= "|((0|\\+?84)96)|((0|\\+?84)97)|((0|\\+?84)98)|((0|\\+?84)163)|((0|\\+?84)164)|((0|\\+?84)165)|((0|\\+?84)166)|((0|\\+?84)167)|((0|\\+?84)168)|((0|\\+?84)169)";
	public static String VINAPHONE_PATTERN				= "|((0|\\+?84)91)|((0|\\+?84)94)|((0|\\+?84)123)|((0|\\+?84)124)|((0|\\+?84)125)|((0|\\+?84)127)|((0|\\+?84)129)";
	public static String VIETNAM_MOBILE_PATTERN			= "|((0|\\+?84)92)|((0|\\+?84)188)";
	public static String S_FONE_PATTERN					= "|((0|\\+?84)95)";
	public static String G_MOBILE_PATTERN				= "|((0|\\+?84)993)|((0|\\+?84)994)|((0|\\+?84)995)|((0|\\+?84)996)|((0|\\+?84)199))";
	/**
	 * Under matches(), "0901234567" passes. The carrier alternatives need 7 or more digits after
	 * the prefix, so "+84901234567" passes and a bare prefix such as "090" or "+8490" fails.
	 */
	public static String SO_DIEN_THOAI_PATTERN			= MOBIFONE_PATTERN + VIETTEL_PATTERN + VINAPHONE_PATTERN + VIETNAM_MOBILE_PATTERN + S_FONE_PATTERN + G_MOBILE_PATTERN + "[0-9]{7,}|([0-9]{7,})";
	
	/**
	 * The second top-level alternative of SO_DIEN_THOAI_PATTERN, ([0-9]{7,}), accepts any run of 7
	 * or more digits, so "1234567" is valid. "123456" and any number written with spaces or dashes
	 * fail.
	 */
	public static boolean kiemTraSoDienThoaiHopLe(String context, String pattern, boolean kiemTraChuoiNhapVao)
	{
		boolean isValid = true;
		
		if ((context == null || context.length() == 0) && kiemTraChuoiNhapVao)
		{
			isValid = true;
		}
		else
		{
			if (context == null || context.length() == 0)
			{
				if (kiemTraChuoiNhapVao)
				{
					isValid = false;
				}
				else
				{
					isValid = false;
				}
			}
			else
			{
				if (pattern == null || pattern.length() == 0) 
				{
					pattern = SO_DIEN_THOAI_PATTERN;
				}
				
				Pattern pt = Pattern.compile(pattern);
				Matcher mc = pt.matcher(context);
				isValid = mc.matches();
			}
		}
		
		return isValid;
	}
	
	public static boolean kiemTraSoDienThoaiHopLe(String context, String pattern)
	{
		return ThongTinTaiKhoan.kiemTraSoDienThoaiHopLe(context, pattern, false);
	}
	
	public static boolean kiemTraSoDienThoaiHopLe(String context)
	{
		return ThongTinTaiKhoan.kiemTraSoDienThoaiHopLe(context, SO_DIEN_THOAI_PATTERN, false);
	}
	
	
	public static boolean kiemTraSoDienThoaiHopLe(String context, boolean kiemTraChuoiNhapVao)
	{
		return ThongTinTaiKhoan.kiemTraSoDienThoaiHopLe(context, SO_DIEN_THOAI_PATTERN, kiemTraChuoiNhapVao);
	}
	
/**
 * Accepts any four or more characters other than line terminators, which . skips by default.
 * "abcd" passes, while "abc" and "ab\ncd" fail.
 */
public static String MAT_KHAU_PATTERN = "(.){4,}";
	
	/**
	 * Uses the same empty-input rule as the other checks. The default pattern checks only length,
	 * so any stricter password rule has to come in through the pattern argument.
	 */
	public static boolean kiemTraMatKhauHopLe(String context, String pattern, boolean kiemTraChuoiNhapVao)
	{
		boolean isValid = true;
		
		if ((context == null || context.length() == 0) && kiemTraChuoiNhapVao)
		{
			isValid = true;
		}
		else
		{
			if (context == null || context.length() == 0)
			{
				if (kiemTraChuoiNhapVao)
				{
					isValid = false;
				}
				else
				{
					isValid = false;
				}
			}
			else
			{
				if (pattern == null || pattern.length() == 0) 
				{
					pattern = MAT_KHAU_PATTERN;
				}
				
				Pattern pt = Pattern.compile(pattern);
				Matcher mc = pt.matcher(context);
				isValid = mc.matches();
			}
		}
		
		return isValid;
	}
	
	public static boolean kiemTraMatKhauHopLe(String context, String pattern)
	{
		return ThongTinTaiKhoan.kiemTraMatKhauHopLe(context, pattern, false);
	}
	
	public static boolean kiemTraMatKhauHopLe(String context)
	{
		return ThongTinTaiKhoan.kiemTraMatKhauHopLe(context, MAT_KHAU_PATTERN, false);
	}
	
	
	public static boolean kiemTraMatKhauHopLe(String context, boolean kiemTraChuoiNhapVao)
	{
		return ThongTinTaiKhoan.kiemTraMatKhauHopLe(context, MAT_KHAU_PATTERN, kiemTraChuoiNhapVao);
	}
	
	/**
	 * These getters are static and take no arguments, so they are not tied to any ThongTinTaiKhoan
	 * instance. Where a ...TrangThai getter exists, it returns the int status for the value of the
	 * same name.
	 */
	public static native int nativeLayKhachHangCuMoi(); 
	public static native String nativeLayThongBaoKhachHangCuMoi();
	public static native String nativeLayDiaChi();
	public static native int nativeLayDiaChiTrangThai();
	public static native String nativeLayHo();
	public static native int nativeLayHoTrangThai();
	public static native String nativeLayTenDem();
	public static native int nativeLayTenDemTrangThai();
	public static native String nativeLayTen();
	public static native int nativeLayTenTrangThai();
	public static native String nativeLaySoDienThoai();
	public static native String nativeLayMaDienThoaiQuocGia();
	public static native int nativeLayMaDienThoaiQuocGiaTrangThai();
	public static native int nativeLaySoDienThoaiTrangThai();
	public static native String nativeLayTaiKhoanTruyCap();
	public static native int nativeLayTaiKhoanTruyCapTrangThai();
	public static native String nativeLayThuDienTu();
	public static native int nativeLayThuDienTuTrangThai();
	public static native String nativeLayMaTinhThanhPho();
	public static native int nativeLayMaTinhThanhPhoTrangThai();
	public static native String nativeLayMaQuanHuyen();
	public static native int nativeLayMaQuanHuyenTrangThai();
	public static native String nativeLayMaXaPhuong();
	public static native int nativeLayMaXaPhuongTrangThai();
	public static native int nativeLayTrangThaiKichHoat();
	public static native int nativeLayTrangThaiSoHuuTivi();
	public static native int nativeLayTrangThaiNhanPush();
	public static native int nativeLayKieuTaoTaiKhoan();
	public static native String nativeLayThoiDiemTao();
	public static native String nativeLayThoiDiemCapNhat();
	public static native String nativeLayIdAnhDaiDien();
	public static native int nativeLayIdAnhDaiDienTrangThai();
	public static native int nativeLayDiem();
	/**
	 * Returns a float while mThuHang is a double. Assigning one to the other widens exactly, so
	 * the stored value keeps only float precision.
	 */
	public static native float nativeLayThuHangKhachHang();
	public static native int nativeLayGioiTinh();
	public static native int nativeLayGioiTinhTrangThai();
	public static native String nativeLayNgaySinh();
	public static native int nativeLayNgaySinhTrangThai();
	public static native int nativeLayChungMinhThuNhanDanTrangThai();
	public static native String nativeLayChungMinhThuNhanDan();
	/**
	 * Takes the same three arguments, server JSON, an int code and input JSON, as
	 * nativePhanTichJsonThongTinTaiKhoan and the ItemThietBi list parser.
	 */
	public static native ArrayList<ThongTinTaiKhoan> nativePhanTichJsonLayDanhSachThongTinTaiKhoan(String jsonServer, int maKieuDuLieu, String jsonInput);
	
	/**
	 * Returns an array, so one JSON key may map to several storage keys.
	 */
	public static native String[] layKeyRMSTuongUngVoiKeyJson(String keyjson);
	
	public static native void nativeXoaDuLieuPhanTich();
	
	public static native int nativePhanTichJsonThongTinTaiKhoan(String jsonServer, int maKieuDuLieu, String jsonInput);
	
	//MOBIFONE
	public static native String nativeMobifoneLayCardName();
	public static native String nativeMobifoneLayCardNo();
	public static native String nativeMobifoneLayCardEnd();
	
	/**
	 * The values of these ints exist only in the native library, so Java code must call these
	 * methods to get them and cannot assume any number.
	 */
	public static native int DUOC_PHEP_CAP_NHAT();
	public static native int KHONG_DUOC_PHEP_CAP_NHAT();
	
	public static native int GIOI_TINH_NAM();
	public static native int GIOI_TINH_NU();
	
	public static native int TRANG_THAI_CO_SO_HUU_TIVI();
	
	public static native int TU_TAO_QUA_SO_DIEN_THOAI();
	
	/**
	 * Status keys use rmsAB or rmsB plus a number. Each _OLD key equals its current key without
	 * the trailing E. All key strings here are distinct, and a new key must not reuse any of them.
	 */
	public static final String RMS_SO_DIEN_THOAI_TRANG_THAI		= "rmsAB5";
	public static final String RMS_SO_DIEN_THOAI					= "rmsA5E";
	public static final String RMS_SO_DIEN_THOAI_OLD				= "rmsA5";
	
	public static final String RMS_TAI_KHOAN_TRUY_CAP_TRANG_THAI = "rmsAB";
	public static final String RMS_TAI_KHOAN_TRUY_CAP = "rmsAE";
	public static final String RMS_TAI_KHOAN_TRUY_CAP_OLD = "rmsA";
	
	public static final String RMS_KIEU_TAO_TAI_KHOAN = "rmsA12";
	
	public static final String RMS_MA_DIEN_THOAI_QUOC_GIA = "rmsA4";
	public static final String RMS_MA_DIEN_THOAI_QUOC_GIA_TRANG_THAI = "rmsAB4";
	
	public static final String RMS_TEN_DEM_TRANG_THAI = "rmsAB2";
	public static final String RMS_TEN_DEM = "rmsA2E";
	public static final String RMS_TEN_DEM_OLD = "rmsA2";
	
	public static final String RMS_TEN_TRANG_THAI = 	"rmsAB3";
	public static final String RMS_TEN = 	"rmsA3E";
	public static final String RMS_TEN_OLD = 	"rmsA3";
	
	public static final String RMS_HO_TRANG_THAI = "rmsAB1";
	public static final String RMS_HO = "rmsA1E";
	public static final String RMS_HO_OLD = "rmsA1";
	
	public static final String RMS_THU_DIEN_TU_TRANG_THAI = 	"rmsAB6";
	public static final String RMS_THU_DIEN_TU = 	"rmsA6E";
	public static final String RMS_THU_DIEN_TU_OLD = 	"rmsA6";
	
	public static final String RMS_MA_TINH_THANH_PHO_TRANG_THAI = "rmsAB7";
	public static final String RMS_MA_TINH_THANH_PHO = "rmsA7";
	
	public static final String RMS_MA_QUAN_HUYEN_TRANG_THAI = "rmsAB8";
	public static final String RMS_MA_QUAN_HUYEN = "rmsA8";
	
	public static final String RMS_MA_XA_PHUONG_TRANG_THAI = 	"rmsAB9";
	public static final String RMS_MA_XA_PHUONG = 	"rmsA9";
	
	public static final String RMS_DIA_CHI_TRANG_THAI = "rmsAB10";
	public static final String RMS_DIA_CHI = "rmsA10E";
	
	public static final String RMS_DIA_CHI_OLD = "rmsA10";
	
	/**
	 * This key, like the type, timestamp, points and rank keys, has no _TRANG_THAI partner, which
	 * matches the native getters that have no status counterpart.
	 */
	public static final String RMS_TRANG_THAI_KICH_HOAT 		= "rmsA11E";
	public static final String RMS_TRANG_THAI_KICH_HOAT_OLD 		= "rmsA11";
	public static final String RMS_THOI_DIEM_TAO 				= "rmsA13";
	public static final String RMS_THOI_DIEM_CAP_NHAT 		= "rmsA17";
	public static final String RMS_ID_ANH_DAI_DIEN_TRANG_THAI = "rmsAB15";
	public static final String RMS_ID_ANH_DAI_DIEN 			= "rmsA15";
	public static final String RMS_DIEM 						= "rmsA14";
	public static final String RMS_THU_HANG_KHACH_HANG 		= "rmsA16";
	
	public static final String RMS_KEY_STRING_NGAY_SINH_TRANG_THAI = "rmsB19";
	public static final String RMS_KEY_STRING_NGAY_SINH = "rms19E";
	public static final String RMS_KEY_STRING_NGAY_SINH_OLD = "rms19";
	
	public static final String RMS_KEY_INT_GIOI_TINH_TRANG_THAI = "rmsB18";
	public static final String RMS_KEY_INT_GIOI_TINH = "rms18";
	
	public static final String RMS_KEY_STRING_CHUNG_MINH_THU_NHAN_DAN_TRANG_THAI = "rmsB20";
	public static final String RMS_KEY_STRING_CHUNG_MINH_THU_NHAN_DAN = "rms20E";
	public static final String RMS_KEY_STRING_CHUNG_MINH_THU_NHAN_DAN_OLD = "rms20";
	
	public static final String RMS_KEY_INT_TRANG_THAI_SO_HUU_TIVI	= "rmsA21";
	
	public static final String RMS_KEY_MOBIFONE_CARD_NAME = "rmsede";
	public static final String RMS_KEY_MOBIFONE_CARD_NO = "rmsedo";
	public static final String RMS_KEY_MOBIFONE_CARD_END = "rmsedd";
}
