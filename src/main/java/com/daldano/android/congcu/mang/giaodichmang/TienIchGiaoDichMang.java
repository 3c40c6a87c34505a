package com.daldano.android.congcu.mang.giaodichmang;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * TienIchGiaoDichMang: Các hằng số, kiểu để kiểm tra lỗi, kết quả trả về từ server
 * 
 */

public class TienIchGiaoDichMang {
  /**
   * Sizes in bytes: 1024 * 500 = 512000 and 1024 * 8 = 8192.
   */
  public static final int BLOCK_CAP_NHAT_DIALOG = 1024 * 500;
  public static final int BLOCK_LAY_DU_LIEU 	= 1024 * 8;
	
	// Các biến để xử lý kiểm tra chất lượng mạng.
	public static int CONNECTION_TIME_OUT = 1000 * 15;
	/**
	 * Timeouts are in milliseconds (15000 = 15 s) and are not final, so they can be changed at run
	 * time.
	 */
	public static int READ_TIME_OUT 			= 1000 * 15;

  // Biến mặc định dùng cho tải file
  public static int CONNECTION_TIME_OUT_TAI_FILE= 1000 * 15;
  public static int READ_TIME_OUT_TAI_FILE      = 1000 * 15;
  public static final int BLOCK_CAP_NHAT_DIALOG_TAI_FILE = 1024 * 500;
  public static final int BLOCK_LAY_DU_LIEU_TAI_FILE 	= 1024 * 8;
  
  // Kích thước block lấy dữ liệu khi up file
  public static final int BLOCK_LAY_DU_LIEU_UP_FILE   = 1024 * 8;
	
	// IDG - Phân tách thuật ngữ với key (vd: A=1)
	public static final String KEY_A = "A=";
	/**
	 * Keys keep their trailing '=' because timKiemKetQuaTraVe stores parsed names plus '='; for
	 * example, KEY_C finds the value of "C=001".
	 */
	public static final String KEY_B = "B=";
	public static final String KEY_C = "C="; // mã kết quả.
	public static final String KEY_D = "D=";
	public static final String KEY_E = "E=";
	public static final String KEY_F = "F=";
	public static final String KEY_G = "G=";
	public static final String KEY_H = "H=";
	public static final String KEY_I = "I=";
	public static final String KEY_M = "M=";
	public static final String KEY_N = "N=";
	public static final String KEY_P = "P=";
	public static final String KEY_T = "T=";
	public static final String KEY_X = "X=";
	public static final String KEY_Y = "Y=";
	public static final String KEY_R = "R=";
  public static final String KEY_D2 ="D2=";

	/**
	 * Does not clash with KEY_C, since the whole text before '=' is the key.
	 */
	public static final String KEY_CH = "CH=";
	
	// IDG - Phân tách các frame dữ liệu và frame con.
	public static final String KY_TU_PHAN_CACH = "::";
	
	// Tiền tố nhận biết lỗi phát sinh ở client
	public static final String TIEN_TO_NHAN_BIET_LOI_DO_CLIENT = "LOCAL";
	
	// Hằng số cờ báo hiệu tương ứng với key và kết quả
	/* Với: C=
	Diễn giải trạng thái xử lý xảy ra ở client, phát sinh khi gọi kết nối server.
	Giá trị bắt đầu bằng LOCAL
	
	LOCAL 1xxx: xử lý kết nối
			1000 : Chưa bật thiết bị mạng
			1001 : Kiểu kết nối mạng không phù hợp
			1005 : Có lỗi khi gán kết quả từ server
			1006 : Lỗi tạo đối tượng URL
			1007 : Quá trình mở kết nối (openConnection) xảy ra lỗi
			1008 : Ngắt do quá thời gian chờ
			1009 : Httpconnection không phải kiểu đối tượng connection
			1010 : Lỗi xảy ra trong quá trình tạo stream
			1011 : Kiểu dữ liệu trả về không nằm trong cấu hình
			1012 : Đối tượng server không ở trạng thái phù hợp
			1013 : Kiểm tra lại kết quả lấy được cùng với nội dung commandlist
			1014 : Không lấy dc dữ liệu từ server
			1015 : Hủy kết nối
			1016 : Dữ liệu không đúng với dịnh dạng trên client
			
	LOCAL 2xxx: xử lý file
			2000 : Không ghi được xuống thẻ nhớ
			2001 : Không chuyển được file
			2002 : Xảy ra lỗi do lấy sai giá trị, trạng thái
			2003 : Trước khi lưu file, kiểm tra thấy đã có file trong bộ nhớ
			
	LOCAL 3xxx:
			3000 : thiết bị không khởi tạo dc output stream
			*/ 
	public static final String CLIENT_LOI_CHUA_BAT_THIET_BI_MANG = KEY_C+TIEN_TO_NHAN_BIET_LOI_DO_CLIENT+"1000"; 
	/**
	 * Each client code is KEY_C + LOCAL + number, for example "C=LOCAL1001". The LOCAL prefix
	 * keeps these codes apart from server codes such as "C=001".
	 */
	public static final String CLIENT_LOI_KIEU_KET_NOI_MANG_KHONG_PHU_HOP = KEY_C+TIEN_TO_NHAN_BIET_LOI_DO_CLIENT+"1001"; 
	public static final String CLIENT_LOI_SET_KET_QUA_TU_SERVER = KEY_C+TIEN_TO_NHAN_BIET_LOI_DO_CLIENT+"1005";
	public static final String CLIENT_LOI_TAO_DOI_TUONG_URL = KEY_C+TIEN_TO_NHAN_BIET_LOI_DO_CLIENT+"1006";
	public static final String CLIENT_LOI_MO_KET_NOI = KEY_C+TIEN_TO_NHAN_BIET_LOI_DO_CLIENT+"1007";
	public static final String CLIENT_LOI_NGAT_TIMEOUT = KEY_C+TIEN_TO_NHAN_BIET_LOI_DO_CLIENT+"1008";
	public static final String CLIENT_LOI_DOI_TUONG_HTTPCONN = KEY_C+TIEN_TO_NHAN_BIET_LOI_DO_CLIENT+"1009";
	public static final String CLIENT_LOI_TAO_INPUTSTREAM = KEY_C+TIEN_TO_NHAN_BIET_LOI_DO_CLIENT+"1010";
	public static final String CLIENT_LOI_KHONG_DUNG_KIEU_DU_LIEU = KEY_C+TIEN_TO_NHAN_BIET_LOI_DO_CLIENT+"1011";
  public static final String CLIENT_LOI_TRANG_THAI_SERVER = KEY_C+TIEN_TO_NHAN_BIET_LOI_DO_CLIENT+"1012";
  public static final String CLIENT_LOI_KIEM_TRA_KET_QUA_MANG = KEY_C+TIEN_TO_NHAN_BIET_LOI_DO_CLIENT+"1013";
  public static final String CLIENT_LOI_KHONG_LAY_DUOC_DU_LIEU_SERVER = KEY_C+TIEN_TO_NHAN_BIET_LOI_DO_CLIENT+"1014";
  public static final String CLIENT_LOI_HUY_KET_NOI = KEY_C+TIEN_TO_NHAN_BIET_LOI_DO_CLIENT+"1015";
	public static final String CLIENT_LOI_KHONG_DUNG_DINH_DANG_DU_LIEU = KEY_C+TIEN_TO_NHAN_BIET_LOI_DO_CLIENT+"1016"; 

	
	
	public static final String CLIENT_LOI_KHONG_GHI_DUOC_DU_LIEU_XUONG_THE_NHO = KEY_C+TIEN_TO_NHAN_BIET_LOI_DO_CLIENT+"2000";
  public static final String CLIENT_LOI_KHONG_CHUYEN_DUOC_FILE_VE_DUONG_DAN_CHINH = KEY_C+TIEN_TO_NHAN_BIET_LOI_DO_CLIENT+"2001";
  public static final String CLIENT_LOI_LAY_SAI_DU_LIEU = KEY_C+TIEN_TO_NHAN_BIET_LOI_DO_CLIENT+"2002";
	public static final String CLIENT_LOI_DA_CO_FILE_TREN_THIET_BI = KEY_C+TIEN_TO_NHAN_BIET_LOI_DO_CLIENT+"2003";
	
	public static final String CLIENT_LOI_KHONG_KHOI_TAO_DUOC_OUTPUTSTREAM = KEY_C+TIEN_TO_NHAN_BIET_LOI_DO_CLIENT+"3000";
	
	/**
	 * Server codes have no LOCAL prefix, and their leading zeros are part of the text.
	 */
	public static final String LOI_SERVER_KHONG_NHAN_DIEN_NGON_NGU = "C=997";
	public static final String LOI_KHONG_XAC_DINH = "C=999"; // chưa rõ kiểu gì.
	
	public static final String THANH_CONG = "C=001"; // thành công
	public static final String XUNG_DOT_EMAIL = "C=002";
	public static final String TRUNG_EMAIL = "C=003";
	public static final String TAI_KHOAN_KHONG_TON_TAI = "C=004";
	public static final String SAI_MAT_KHAU = "C=005";
	public static final String TAI_KHOAN_BI_KHOA = "C=006";
	public static final String YEU_CAU_HUY_THIET_BI = "C=007";
	public static final String CHO_THOI_DIEM_HUY_THIET_BI = "C=008";
	public static final String MA_XAC_THUC_DOI_MAT_KHAU_KHONG_DUNG = "C=009";

	public static final String THIET_BI_DA_BI_HUY = "C=010"; // thiết bị đã bị huỷ.
	public static final String CO_LOI_TRONG_QUA_TRINH_SU_DUNG = "C=018"; // lỗi trong quá trình sử dụng.
	public static final String HET_LUOT_TAI_DUNG_THU = "C=019"; // hết lượt tải dùng thử.
	public static final String XAC_THUC_SAMSUNG_THAT_BAI = "C=027"; // xác thực Samsung không thành công.
	public static final String KHONG_CO_QUYEN_THUC_HIEN_CHUC_NANG="C=028";
	public static final String TAI_KHOAN_KO_CO_MAT_KHAU_VA_CO_CAU_HOI_BI_MAT = "C=011"; // tài khoản không có mật khẩu và có câu hỏi bí mật
	public static final String NGUOI_DUNG_CHUA_MUA_SAN_PHAM = "";
	
	// Danh sách các tham số cố định bổ sung
	public static final Hashtable<String, String> DANH_SACH_THAM_SO_CO_DINH_BO_SUNG = new Hashtable<String, String>();
	
	// Tên định danh của file tải
	public static final String STRING_KIEU_FILE_TAI_THU_VIEN 		  = "FileThuVien";
	public static final String STRING_KIEU_FILE_TAI_THIET_YEU  	= "FileThietYeu";
	public static final String STRING_KIEU_FILE_TAI_NOI_DUNG_SO = "FileNoiDungSo";
	
	// Các hằng số kiểu file tải
	public static final int KIEU_FILE_TAI_THONG_THUONG = -1; // file thường
	public static final int KIEU_FILE_TAI_THU_VIEN 		= 0;	 // file thư viện.
	public static final int KIEU_FILE_TAI_THIET_YEU 	= 1;	 // file thiết yếu
	public static final int KIEU_FILE_TAI_NOI_DUNG_SO = 2; // file nội dung số.	
	
	// Kiểu dữ liệu trả về khi thực hiện kết nối
	public static final int KIEU_DU_LIEU_TRA_VE_CO_MA_HOA 			  = 0;
	public static final int KIEU_DU_LIEU_TRA_VE_KHONG_MA_HOA 		  = 4;
	public static final int KIEU_DU_LIEU_TRA_VE_DANG_FILE_THUONG    = 3;
	public static final int KIEU_DU_LIEU_TRA_VE_DANG_FILE_NOI_DUNG_SO = 2;
	
	// Kiểu kết xuất dữ liệu ra
	public static final int KIEU_KET_XUAT_DU_LIEU_RA_BO_NHO = 0;
	public static final int KIEU_KET_XUAT_DU_LIEU_RA_THE_NHO = 1;
	
	/*
	 *hàm phương thức dịch kiểu file tải qua số.
	 *@param Kiểu file tại dạng STRING_
	 *@return Kiểu file tại dạng: 
	 *	-1: Là kiểu file Thong Thuong
	 *	0 : Là kiểu file Thu Vien
	 *	1 : Là kiểu file Thiet Yeu
	 *	2 : Là kiểu file Noi Dung So
	 */
	public static int kieuFileTai(String kieuFile){
		// kieuFile must not be null. Matching ignores case, and any unknown name gives
		// KIEU_FILE_TAI_THONG_THUONG (-1), so the initial 0 is always overwritten.
		int result = 0;
		if (kieuFile.equalsIgnoreCase(STRING_KIEU_FILE_TAI_THIET_YEU)) {
			result = KIEU_FILE_TAI_THIET_YEU;
		}else if(kieuFile.equalsIgnoreCase(STRING_KIEU_FILE_TAI_THU_VIEN)){
			result = KIEU_FILE_TAI_THU_VIEN;
		}else if(kieuFile.equalsIgnoreCase(STRING_KIEU_FILE_TAI_NOI_DUNG_SO)){
			result = KIEU_FILE_TAI_NOI_DUNG_SO;
		}else{
			result = KIEU_FILE_TAI_THONG_THUONG;
		}
		return result;
	}
		
	/* Mã hoá md5
	* @param: nội dung cần mã hoá md5
	* @return: chuỗi MD5 tương ứng.
	*/
	private static final String md5(final String s) {
		final String MD5 = "MD5";
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest
			.getInstance(MD5);
			// getBytes() uses the platform default charset, so non-ASCII input is hashed in that
			// encoding.
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking with 0xFF stops sign extension, so byte -1 gives "ff", not "ffffffff".
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				// Pads single digits, so 0x0a becomes "0a" and the result is always 32 hex
				// characters.
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/*
	 * Bảng băm chứa kết quả đã phân tích với khoá là md5 của chuỗi kết quả.
	 * Kết quả bao gồm nguyên tổ hợp chuỗi: A=..::B=...::C=...
	 */
	private static final Hashtable<String, Hashtable<String, String>> mDanhSachKetQuaPhanTichGiaoDichMang = new Hashtable<String, Hashtable<String, String>>();


	/* --timKiemKetQuaTraVe
	 * --Phương thức phân tích kết quả trả về
	 * @param: khoa: key cần đi tìm (A=...)
	 * @param: chuoiKetQua từ server trả về (ban đầu)
	 * @return: {
	 *    N: không có gì: trả về chuỗi rỗng
	 * 	  M: giá trị tương ứng với khoá
	 * }
	 * Chuỗi kết quả được cắt theo KY_TU_PHAN_CACH, mỗi phần tử dạng khoá=giá trị được
	 * lưu vào bảng băm (khoá là md5 của chuỗi kết quả) để lần sau tra cứu nhanh.
	 */
	public static String timKiemKetQuaTraVe(final String khoa, final String chuoiKetQua) {
		// Tạo kết quả trả về 
		String kq = "";		
		
		// Null or empty input always gives an empty string.
		if(chuoiKetQua != null && chuoiKetQua.length() > 0){
			// Khoá để tra cứu trong bảng băm
			final String md5 = md5(chuoiKetQua);
			
			// Tìm trong bảng băm
			final Hashtable<String, String> ketQuaPhanTichDaLuu = mDanhSachKetQuaPhanTichGiaoDichMang.get(md5);
			if (ketQuaPhanTichDaLuu != null) { // nếu có giá trị
				// On a cache hit, a missing key leaves kq null and falls through to the final
				// empty return.
				kq = ketQuaPhanTichDaLuu.get(khoa);
				if(kq != null) return kq;
			} else {  
				final Hashtable<String, String> danhSachKetQuaPhanTich = 
						        new Hashtable<String, String>(); // Khởi tạo bảng băm để chứa giá trị.

			  // Splits on the literal "::", so "A=1::C=001" gives "A=1" and "C=001".
			  final String[] giaTriCuaKeyPhanCach = 
			  		android.text.TextUtils.split(chuoiKetQua, KY_TU_PHAN_CACH); // cắt chuỗi vào các phần tử.
			  // Mã định dạng các giá trị.
			  if(giaTriCuaKeyPhanCach == null || giaTriCuaKeyPhanCach.length <= 0) return ""; // nếu server bị lỗi.

				String giaTriHienTai = ""; 		// Chứa giá trị khoá hiện tại.
				// The key is the text before the first '=' and the value is the rest, which must
				// be non-empty. "D2=x=y" gives key "D2=" and value "x=y", while "A=" matches
				// nothing and is skipped.
				final Pattern pKeyValue = 
						Pattern.compile("([^=]+)\\=(.+)"); // Mẫu lấy giá trị khoá.
				
			  // Duyệt các phần tử, lưu lại tất cả và ghi nhận giá trị của khoá cần tìm.
				for (int i = 0; i < giaTriCuaKeyPhanCach.length; i++) {
					String acSub = giaTriCuaKeyPhanCach[i]; // Lấy ra giá trị cảu khoá hiện tại.
					Matcher mtKeyValue 	 = pKeyValue.matcher(acSub);	// Khởi tạo đối tượng matcher.
					if (mtKeyValue.find()) { 
						// A repeated key keeps its last value, both in the table and in
						// giaTriHienTai.
						danhSachKetQuaPhanTich.put(mtKeyValue.group(1) + "=",
								  mtKeyValue.group(2)); // Lấy giá trị các khoá còn lại

						if (khoa.equalsIgnoreCase(mtKeyValue.group(1) +"=") ) { // Nếu so sánh tìm được.
							giaTriHienTai = mtKeyValue.group(2); // ghi nhận
						}
					}
				}

				// Replies with no key=value element are not cached and are parsed again on every
				// call.
				if (danhSachKetQuaPhanTich.size() > 0) // nếu có dữ liệu
					mDanhSachKetQuaPhanTichGiaoDichMang.put(md5, danhSachKetQuaPhanTich);

				// Returns an empty string when the key is absent, never null.
				return giaTriHienTai;
			}
		}

		return ""; 
	}
	
	/*
	 * Phương thức dùng cho việc thêm các biến cố định bổ sung
	 */
	public static void themThamSoCoDinhBoSung (String khoa, String giaTri)
	{
	  // Hashtable rejects null keys and values, so nulls are filtered here and empty strings are
	  // skipped too. An existing key is overwritten.
	  if (DANH_SACH_THAM_SO_CO_DINH_BO_SUNG!=null && khoa!=null && khoa.length()!=0 && giaTri!=null && giaTri.length()!=0)
	    DANH_SACH_THAM_SO_CO_DINH_BO_SUNG.put(khoa, giaTri);
	}

	/*
	 * Phương thức dùng cho việc xóa bỏ các biến cố định bổ sung
	 */
	public static void xoaThamSoCoDinhBoSung(String khoa)
	{
	  // khoa must not be null, since Hashtable.containsKey throws on null; an unknown key is
	  // ignored.
	  if (DANH_SACH_THAM_SO_CO_DINH_BO_SUNG!=null  && DANH_SACH_THAM_SO_CO_DINH_BO_SUNG.containsKey(khoa))
	    DANH_SACH_THAM_SO_CO_DINH_BO_SUNG.remove(khoa);
	}
}
