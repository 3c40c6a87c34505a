package com.daldano.android.khung.cauhinhdichvu;

import java.util.ArrayList;

/**
 * One service configuration entry. The fields are final, so a change means building a new item.
 * The native methods below need their library loaded first, otherwise the call throws
 * UnsatisfiedLinkError. Their values are not compile-time constants, so they cannot be used as
 * switch labels.
 */
public class ItemCauHinhDichVu {
	
	/**
	 * interface lay json cau hinh tu phan mem ung dung
	 */
	public interface OnLayJsonCauHinhListener{
		public String onLayJsonCauHinh(String maDichVu);
	}//OnLayJsonCauHinhListener
	
	/**
	 * 
	 * @return hang so quy uoc de thao tac bat
	 */
	public native static int THAO_TAC_BAT();
	/**
	 * 
	 * @return hang so quy uoc de thao tac tat
	 */
	public native static int THAO_TAC_TAT();
	/**
	 * 
	 * @return hang so quy uoc de cau hinh bat tat dich vu
	 */
	public native static int CAU_HINH_BAT_TAT_DICH_VU();
	/**
	 * 
	 * @return hang so quy uoc de cau hinh tat ca dich vu dua vao trang thai tai khoan
	 */
	public native static int CAU_HINH_TRANG_THAI_TAI_KHOAN();
	/**
	 * 
	 * @return hang so quy uoc de noi trang thai tai khoan la thuong
	 */
	public native static int TRANG_THAI_TAI_KHOAN_THUONG();
	/**
	 * 
	 * @return hang so quy uoc de noi trang thai tai khoan la premium
	 */
	public native static int TRANG_THAI_TAI_KHOAN_PREMIUM();
	/**
	 * 
	 * @return hang so quy uoc de noi trang thai tai khoan la elite
	 */
	public native static int TRANG_THAI_TAI_KHOAN_ELITE();
	
	public final int mKieuCauHinh;
	public final String mMaDichVu;
	public final int mKieuThaoTac;
	public final int mChuKyPhatSinhKetNoiTinhTheoGio;
	public final int mTrangThai;
	
	private static final String RMS_KEY_TIEN_TO_LUU_CAU_HINH_DICH_VU = "CHDV_";
	private static final String RMS_KEY_KIEU_CAU_HINH = "_CH";
	private static final String RMS_KEY_KIEU_THAO_TAC = "_TT";
	private static final String RMS_KEY_CHU_KY = "_CK";
	
	/**
	 * The default item has an empty service code, so kiemTraHopLe rejects it. The -1 cycle marks
	 * the value as unset, and luuChuKyPhatSinhKetNoiTinhTheoGio skips it.
	 */
	public ItemCauHinhDichVu(){
		this.mKieuCauHinh = 1;
		this.mMaDichVu = "";
		this.mKieuThaoTac = 2;
		this.mChuKyPhatSinhKetNoiTinhTheoGio = -1;
		this.mTrangThai = -1;
	}//ItemCauHinhDichVu()

	public ItemCauHinhDichVu(int kieuCauHinh, 
							 String maDichVu, 
							 int kieuThaoTac, 
							 int chuKyPhatSinhKetNoiTinhTheoGio,
							 int trangThai){
		
		mKieuCauHinh = kieuCauHinh;
		mMaDichVu = maDichVu;
		mKieuThaoTac = kieuThaoTac;
		mChuKyPhatSinhKetNoiTinhTheoGio = chuKyPhatSinhKetNoiTinhTheoGio;
		mTrangThai = trangThai;
	}//ItemCauHinhDichVu()
	
	
	
	/**
	 * 
	 * @return <b>true</b> - item hop le <br><b>false - </b>item khong hop le
	 */
	public boolean kiemTraHopLe(){
		boolean ketQua = false;
		
		// A null or empty service code makes the item invalid. No other field is checked.
		if(mMaDichVu != null && mMaDichVu.length() > 0){
			ketQua = true;
		}//if
		return ketQua;
	}//kiemTraHopLe()

	/**
	 * lay key de luu kieu cau hinh trong RMS
	 * @param maDichVu
	 * @return
	 */
	public static String layKeyRmsLuuDuLieuKieuCauHinh(String maDichVu){
		// For service code "A" this gives "CHDV_A_CH", and a null code is appended as "null". The
		// three key builders differ only in their suffix, so suffixes must stay distinct.
		StringBuilder b = new StringBuilder();
		b.append(RMS_KEY_TIEN_TO_LUU_CAU_HINH_DICH_VU);
		b.append(maDichVu);
		b.append(RMS_KEY_KIEU_CAU_HINH);
		return b.toString();
	}//layKeyRmsLuuDuLieuKieuCauHinh()

	/**
	 * lay key de luu kieu thao tac trong RMS
	 * @param maDichVu
	 * @return
	 */
	public static String layKeyRmsLuuDuLieuKieuThaoTac(String maDichVu){
		StringBuilder b = new StringBuilder();
		b.append(RMS_KEY_TIEN_TO_LUU_CAU_HINH_DICH_VU);
		b.append(maDichVu);
		b.append(RMS_KEY_KIEU_THAO_TAC);
		return b.toString();
	}//layKeyRmsLuuDuLieuKieuThaoTac()
	
	/**
	 * lay key de luu chu ky phat sinh ket noi tinh theo gio trong RMS
	 * @param maDichVu
	 * @return
	 */
	public static String layKeyRmsChuKyPhatSinhKetNoiTinhTheoGio(String maDichVu){
		StringBuilder b = new StringBuilder();
		b.append(RMS_KEY_TIEN_TO_LUU_CAU_HINH_DICH_VU);
		b.append(maDichVu);
		b.append(RMS_KEY_CHU_KY);
		return b.toString();
	}//layKeyRmsChuKyPhatSinhKetNoiTinhTheoGio()
	
	/**
	 * phan tich json cau hinh dich vu, lay danh sach item cau hinh dich vu
	 * @param dataJsonCauHinhDichVu
	 * @param maDichVu
	 * @return
	 */
	public native static ArrayList<ItemCauHinhDichVu> nativePhanTichJsonCauHinhDichVu(String dataJsonCauHinhDichVu, String maDichVu);

}//ItemCauHinhDichVu
