package com.daldano.android.khung.cauhinhphanmem;

import android.Manifest;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.daldano.android.congcu.thoigian.CongCuThoiGian;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhdichvu.ItemCauHinhDichVu;

import java.io.File;

/**
 * Static settings and storage keys shared by the app. The luu and lay helpers go through
 * mBoNhoRiengPhanMem of the application instance.
 */
public class CauHinhPhanMem {
    private static final String TAG = "CauHinhPhanMem";

	public static final String KEY_RMS_CAU_HINH_PHAN_MEM_NGON_NGU_HIEN_TAI = "RMS_NGON_NGU_HIEN_TAI";

	/**
	 * key rms so nguyen dem so lan su dung truoc khi danh gia phan mem
	 */
	public static final String RMS_KEY_INTEGER_SO_LAN_SU_DUNG_TRUOC_KHI_DANH_GIA_PHAN_MEM = "rmsKeyIntegerSoLanSuDungTruocKhiDanhGiaPhanMem";

	/**
	 * kieu dang ky phan mem
	 */
	public static final String RMS_KEY_INT_TRANG_THAI_DANG_KY_PHAN_MEM_MAY = "rmsKeyIntTrangThaiDangKyPhanMemMay";
	public static final int SU_DUNG_TUY_BIEN_DEVELOPER = 0;
	public static final int KHAO_SAT_HANH_VI_KIEU_TUONG_TAC_TREN_GIAO_DIEN = 1;
	public static final int KHAO_SAT_HANH_VI_KIEU_TUONG_TAC_TREN_NOI_DUNG_SO = 2;
	/**
	 * The start and end kinds reuse 0 and 1, so they form a separate set from the kinds above.
	 * Compare a value only against its own set.
	 */
	public static final int KHAO_SAT_HANH_VI_KIEU_TUONG_TAC_BAT_DAU_SU_DUNG = 0;
	public static final int KHAO_SAT_HANH_VI_KIEU_TUONG_TAC_KET_THUC_SU_DUNG = 1;

	/**
	 * key day la gia tri quy uoc
	 */
	public static final String RMS_KEY_STRING_PHAN_MEM_MAY = "rmsKeyStringPhanMemMay";

	/**
	 * so lan con lai truoc khi gui hanh vi
	 */
	public static final String RMS_KEY_STRING_SO_LAN_CON_LAI_TRUOC_KHI_GUI_HANH_VI = "rmsKeyStringSoLanConLaiTruocKhiGuiHanhVi";

	/**
	 * sau khoang thoi gian lon hon gia tri nay thi moi goi lan tao hop thoai<br>
	 * don vi: ms (mili giay)
	 */
	public static final long KHOANG_CACH_GIUA_HAI_LAN_TAO_HOP_THOAI = 500;

	/**
	 * mat khau tai khoan khong hop le
	 */
	public static final int MAT_KHAU_KHONG_HOP_LE = 4;

	/**
	 * email khong hop le
	 */
	public static final int EMAIL_KHONG_HOP_LE = 3;

	/**
	 * so dien thoai khong hop le
	 */
	public static final int SO_DIEN_THOAI_KHONG_HOP_LE = 5;

	/**
	 * tai khoan hop le
	 */
	public static final int TAI_KHOAN_HOP_LE = 2;

	/**
	 * thuc hien thanh cong
	 */
	public static final int THANH_CONG = 1;

	/**
	 * nen tang phan mem
	 */
	public static final String NEN_TANG_THEO_PHAN_MEM = "ANDROID";

	/**
	 * kieu tai khoan daldano
	 */
	public static final String KIEU_TAI_KHOAN_DALDANO = "1";

	/**
	 * kieu tai khoan facebook
	 */
	public static final String KIEU_TAI_KHOAN_FACEBOOK = "2";

	/**
	 * kieu tai khoan google plus
	 */
	public static final String KIEU_TAI_KHOAN_GOOGLE_PLUS = "4";
	
	/**
	 * mat khau tai khoan hien tai
	 */
	public static final String RMS_KEY_MA_XAC_THUC = "rmsKeyMaXacThuc";
	
	/**
	 * tai khoan duoc dung mo phan mem lan cuoi cung
	 */
	public static final String RMS_KEY_TAI_KHOAN_SU_DUNG_CUOI_CUNG = "rmsKeyTaiKhoanSuDungCuoiCung";
	
	/**
	 * tai khoan vendor duoc dung mo phan mem lan cuoi cung
	 */
	public static final String RMS_KEY_TAI_KHOAN_VENDOR_SU_DUNG_CUOI_CUNG = "RMS_KEY_TAI_KHOAN_VENDOR_SU_DUNG_CUOI_CUNG";

	/**
	 * Read and written only through luuKieuCauHinhTrangThaiTaiKhoan and
	 * layKieuCauHinhTrangThaiTaiKhoan.
	 */
	private static final String RMS_KEY_STRING_TRANG_THAI_TAI_KHOAN = "rmsKeyTrangThaiTaiKhoan116491";

	/**
	 * action id cau hinh nhan thong tin
	 */
	public static final int ACTION_ID_CAU_HINH_NHAN_THONG_TIN = 0;

	/**
	 * action id nhan thong tin su kien moi
	 */
	public static final int ACTION_ID_CAU_HINH_NHAN_THONG_TIN_SU_KIEN_MOI = 1;

	/**
	 * action id cau hinh nhan thong tin thay doi diem
	 */
	public static final int ACTION_ID_CAU_HINH_NHAN_THONG_TIN_THAY_DOI_DIEM = 2;
	
	/**
	 * action id cau hinh thay doi thong tin ngon ngu
	 */
	public static final int ACTION_ID_CAU_HINH_NHAN_THONG_TIN_THAY_DOI_NGON_NGU = 3;

	/**
	 * request code yeu cau nguoi dung cho phep permission<br>
	 * vi du: dinh vi map, chup hinh, ...
	 */
	public static final int REQUEST_CODE_YEU_CAU_NGUOI_DUNG_CHO_PHEP_PERMISSION = 100;
	
	/**
	 * The font path is this folder, then File.separator, then the file name, for example "fonts/"
	 * followed by the name.
	 */
	public static final String TEN_THU_MUC_FONT_MAC_DINH = "fonts";

	/**
	 * danh sach quyen can phai yeu cau nguoi dung cho phep
	 */
	public static String[] PERMISSION_REQUIRE_USER_ALLOW = new String[]{
		Manifest.permission.ACCESS_FINE_LOCATION,
		Manifest.permission.CAMERA,
		Manifest.permission.GET_ACCOUNTS,
		Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
	
	/**
	 * Cache filled by layFont on its first call.
	 */
	private static Typeface mTypefaceFontMacDinh = null;
	
	/**
	 * true = su dung tham so co dinh tu khung<br>
	 * false = su dung tham so cau hinh chung cua phan mem ung dung<br>
	 * vi du: TEN_FONT_MAC_DINH o ben duoi
	 */
	public static boolean TRANG_THAI_SU_DUNG_THAM_SO_CO_DINH_TU_KHUNG = true;
	
	/**
	 * link dieu khoan phan mem
	 */
	public static String LINK_DIEU_KHOAN_PHAN_MEM = "http://phanmem.example/web/m/hdsd.htm?baivietid=459";

	/**
	 * ten file font mac dinh trong thu muc fonts cua assets
	 */
	public static String TEN_FONT_MAC_DINH = "";

	/**
	 * lay font mac dinh
	 * 
	 * @return font mac dinh
	 */
	public static Typeface layFont() {
		// Resolved only once. After the first call, changing TEN_FONT_MAC_DINH has no effect, and
		// a failed lookup stays on Typeface.DEFAULT.
		if (mTypefaceFontMacDinh == null) {
			if (TEN_FONT_MAC_DINH != null && TEN_FONT_MAC_DINH.length() > 0) {
				try {
					// Needs UngDungDALDANO.onCreate to have run. Otherwise the null reference is
					// caught below and the default font is used.
					AssetManager assets = UngDungDALDANO.mUngDungDALDANO.getAssets();
					String[] listFont = assets.list(TEN_THU_MUC_FONT_MAC_DINH);
					if (listFont != null && listFont.length > 0) {
						for (String tenFont : listFont) {
							// Matches case-insensitively, but opens the asset with the name as
							// listed because asset paths are case-sensitive. The loop does not
							// stop early, so the last match wins.
							if (tenFont.equalsIgnoreCase(TEN_FONT_MAC_DINH)) {
								mTypefaceFontMacDinh = Typeface.createFromAsset(assets, TEN_THU_MUC_FONT_MAC_DINH
										+ File.separator + tenFont);
							}//if
						}//for
					}//if
				}//try
				catch (Exception e) {
					e.printStackTrace();
				}//catch
			}//if

			if (mTypefaceFontMacDinh == null) {
				// Falls back to the system font when the name is empty, missing or fails to load,
				// so this method never returns null.
				mTypefaceFontMacDinh = Typeface.DEFAULT;
			}//if
		}//if

		return mTypefaceFontMacDinh;
	}//layFont()
	
	/**
	 * luu kieu cau hinh dich vu
	 * @param maDichVu
	 * @param kieuCauHinh
	 */
	public static void luuKieuCauHinhDichVu(String maDichVu, int kieuCauHinh){
		try{
			// When the store or the application instance is missing, the value is dropped without
			// error.
			if(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem != null){
				UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.luuDuLieuInt(ItemCauHinhDichVu.layKeyRmsLuuDuLieuKieuCauHinh(maDichVu), kieuCauHinh);
			}//if
		}//try
		catch(Exception ex){
			ex.printStackTrace();
		}//catch
	}//luuKieuCauHinhDichVu()
	
	/**
	 * luu kieu thao tac dich vu
	 * @param maDichVu
	 * @param kieuThaoTac
	 */
	public static void luuKieuThaoTacDichVu(String maDichVu, int kieuThaoTac){
		try{
			if(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem != null){
				UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.luuDuLieuInt(ItemCauHinhDichVu.layKeyRmsLuuDuLieuKieuThaoTac(maDichVu), kieuThaoTac);
			}//if
		}//try
		catch(Exception ex){
			ex.printStackTrace();
		}//catch
	}//luuKieuThaoTacDichVu()
	
	/**
	 * luu cau hinh trang thai tai khoan
	 * @param cauHinh
	 */
	public static void luuKieuCauHinhTrangThaiTaiKhoan(int cauHinh){
		try{
			if(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem != null){
				UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.luuDuLieuInt(RMS_KEY_STRING_TRANG_THAI_TAI_KHOAN, cauHinh);
			}//if
		}//try
		catch(Exception ex){
			ex.printStackTrace();
		}//catch
	}//luuKieuCauHinhTrangThaiTaiKhoan()
	
	/**
	 * luu chu ky phat sinh ket noi tinh theo gio
	 * @param maDichVu
	 * @param chuKy
	 */
	public static void luuChuKyPhatSinhKetNoiTinhTheoGio(String maDichVu, int chuKy){
		try{
			// -1 means unset and is never stored, so the previously saved cycle stays in place.
			if(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem != null && chuKy != -1){
				UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.luuDuLieuInt(ItemCauHinhDichVu.layKeyRmsChuKyPhatSinhKetNoiTinhTheoGio(maDichVu), chuKy);
			}//if
		}//try
		catch(Exception ex){
			ex.printStackTrace();
		}//catch
	}//luuChuKyPhatSinhKetNoiTinhTheoGio()
	
	/**
	 * lay kieu cau hinh dich vu
	 * @param maDichVu
	 * @param macDinh
	 * @return
	 */
	public static int layKieuCauHinhDichVu(String maDichVu, int macDinh){
		try{
			if(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem != null){
				// Any failure, including a missing store or a throwing read, returns macDinh
				// unchanged. The other lay methods below behave the same way.
				macDinh = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.layDuLieuInt(ItemCauHinhDichVu.layKeyRmsLuuDuLieuKieuCauHinh(maDichVu), macDinh);
			}//if
		}//try
		catch(Exception ex){
			ex.printStackTrace();
		}//catch
		
		return macDinh;
	}//layKieuCauHinhDichVu()
	
	/**
	 * lay kieu thao tac dich vu
	 * @param maDichVu
	 * @param macDinh
	 * @return
	 */
	public static int layKieuThaoTacDichVu(String maDichVu, int macDinh){
		try{
			if(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem != null){
				macDinh = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.layDuLieuInt(ItemCauHinhDichVu.layKeyRmsLuuDuLieuKieuThaoTac(maDichVu), macDinh);
			}//if
		}//try
		catch(Exception ex){
			ex.printStackTrace();
		}//catch
		
		return macDinh;
	}//layKieuThaoTacDichVu()
	
	/**
	 * lay cau hinh trang thai tai khoan
	 * @param macDinh
	 * @return
	 */
	public static int layKieuCauHinhTrangThaiTaiKhoan(int macDinh){
		try{
			if(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem != null){
				macDinh = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.layDuLieuInt(RMS_KEY_STRING_TRANG_THAI_TAI_KHOAN, macDinh);
			}//if
		}//try
		catch(Exception ex){
			ex.printStackTrace();
		}//catch
		
		return macDinh;
	}//layKieuCauHinhTrangThaiTaiKhoan()
	
	/**
	 * lay chu ky phat sinh ket noi tinh theo gio
	 * @param maDichVu
	 * @param macDinh
	 * @return
	 */
	public static int layChuKyPhatSinhKetNoiTinhTheoGio(String maDichVu, int macDinh){
		try{
			if(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem != null){
				macDinh = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.layDuLieuInt(ItemCauHinhDichVu.layKeyRmsChuKyPhatSinhKetNoiTinhTheoGio(maDichVu), macDinh);
			}//if
		}//try
		catch(Exception ex){
			ex.printStackTrace();
		}//catch
		
		return macDinh;
	}//layChuKyPhatSinhKetNoiTinhTheoGio()
	
	/**
	 * kieu thoat co hoi
	 */
	public static int THOAT_PHAN_MEM_CO_HOI = 0;
	
	/**
	 * kieu thoat khong hoi
	 */
	public static int THOAT_PHAN_MEM_KHONG_HOI = 1;
	
	/**
	 * kieu thoat phan mem mac dinh (xem them cac hang so o ben tren)
	 */
	public static int KIEU_THOAT_PHAN_MEM = THOAT_PHAN_MEM_CO_HOI;
	
	/**
	 * rms key int so lan thoat ung dung
	 */
	public static final String RMS_KEY_SO_LAN_THOAT_UNG_DUNG = "rmsKeySoLanThoatUngDung";
	
	/**
	 * so lan toi da thoat ung dung de yeu cau<br>
	 * nguoi dung danh gia tren google play
	 */
	public static int SO_LAN_TOI_DA_THOAT_UNG_DUNG_DE_YEU_CAU_NGUOI_DUNG_DANH_GIA_TREN_GOOGLEPLAY = 5;
	
	/**
	 * so lan toi da su dung phan mem de yeu cau<br>
	 * nguoi dung danh gia tren google play
	 */
	public static int SO_LAN_TOI_DA_SU_DUNG_PHAN_MEM_DE_YEU_CAU_NGUOI_DUNG_DANH_GIA_TREN_GOOGLEPLAY = 5;
	
	/**
	 * kieu su dung may chu mac dinh
	 */
	public static int KIEU_SU_DUNG_MAY_CHU = 1;
	
	/**
	 * so lan su dung mac dinh truoc khi gui hanh vi
	 */
	public static int SO_LAN_SU_DUNG_MAC_DINH_TRUOC_KHI_GUI_HANH_VI = 5;
	
	/**
	 * kich thuoc toi da cho file upload<br>
	 * don vi: byte
	 */
	public static int KICH_THUOC_TOI_DA_FILE_ANH_UPLOAD = 150 * 1024;

	/**
	 * model may theo phan mem
	 */
	public static String MODEL_MAY_THEO_PHAN_MEM = "GENERIC";

	/**
	 * thoi gian cho hien thong tri nhac su dung phan mem, tinh theo giay
	 */
	public static long THOI_GIAN_CHO_HIEN_THI_THONG_TRI_NHAC_SU_DUNG_PHAN_MEM_TINH_THEO_GIAY = CongCuThoiGian.doiRaGiay(5, 5L);

	
}//CauHinhPhanMem()
