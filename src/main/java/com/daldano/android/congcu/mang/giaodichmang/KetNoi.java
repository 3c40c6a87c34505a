package com.daldano.android.congcu.mang.giaodichmang;

import com.daldano.android.congcu.giaodien.hopthoai.TacVu;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Mot ket noi toi server: URL = <daldano.server.url>/dichvu?L=<kieuLienLac><noiDung>,
 * noiDung la chuoi tham so "&k=v&k=v".
 */
public class KetNoi extends TacVu {
	// Thuoc tinh he thong chua dia chi may chu
	public static final String THUOC_TINH_DIA_CHI_MAY_CHU = "daldano.server.url";
	public static final String DIA_CHI_MAY_CHU_MAC_DINH = "https://daldano.example";

	private static int mSoThuTuKetNoi = 0;

	public String mURL = null;                         // Duong dan ket noi
	public String mNoiDungDuLieuTruyenDi = "";         // Chuoi tham so gui di
	public int mKieuLienLac = -1;                      // Ma dich vu
	public KieuKetNoi mKieuKetNoi = KieuKetNoi.MA_HOA_URL_THONG_THUONG;
	public int mKieuDuLieuTraVe = 4;                   // Kieu du lieu tra ve
	public String mKetQuaTienKiemTra = "";             // Ban tin tien kiem tra (tai file)
	public String mMd5DuLieuKetNoi = "";               // Ma MD5 cua du lieu
	public String mDinhDanhNoiDungSo = "";             // Dinh danh noi dung so
	public String mDuongDan = "";                      // Thu muc luu file tai ve
	public String mDuongDanTam = "";                   // Thu muc tam khi tai file
	public long mDungLuongDuKienTheoKB = -1;           // Dung luong du kien (KB)
	public long mMaKhachHang = -1;                     // Khach hang yeu cau tai
	public KieuFile mKieuFileGuiDi = null;             // Kieu file upload
	public byte[] mCachedDuLieuKetNoi = null;          // Du lieu upload da chuan bi

	/**
	 * Ket noi dich vu thong thuong.
	 */
	public KetNoi(String noiDung, int kieuLienLac) {
		mNoiDungDuLieuTruyenDi = noiDung == null ? "" : noiDung;
		mKieuLienLac = kieuLienLac;
		mDinhDanhTacVu = kieuLienLac + "_" + taoSoThuTu();
		mTenTacVu = mDinhDanhTacVu;
		mURL = layDiaChiMayChu() + "/dichvu?L=" + kieuLienLac + chuanHoaKyTu(mNoiDungDuLieuTruyenDi);
	}

	/**
	 * Ket noi tai file: luu file ten tenFile vao duongDan (qua thu muc tam).
	 */
	public KetNoi(String noiDung, long maKhachHang, String duongDan, String tenFile, String md5, int kieuLienLac) {
		this(noiDung, kieuLienLac);
		mKieuKetNoi = KieuKetNoi.MA_HOA_URL_TAI_FILE;
		mMaKhachHang = maKhachHang;
		mDuongDan = duongDan;
		mDuongDanTam = duongDan + File.separator + "tam";
		mTenTacVu = tenFile;
		mDinhDanhNoiDungSo = tenFile;
		mMd5DuLieuKetNoi = md5;
	}

	/**
	 * Ket noi upload file duongDanFile.
	 */
	public KetNoi(String noiDung, String duongDanFile, KieuFile kieuFile, int kieuLienLac) {
		this(noiDung, kieuLienLac);
		mTenTacVu = duongDanFile;
		mKieuFileGuiDi = kieuFile;
	}

	/**
	 * Percent-encodes (UTF-8) only the characters a URL cannot carry (spaces, controls, non-ASCII),
	 * as Android's HTTP stack does; '&', '=' and the rest of the parameter string stay as they are.
	 */
	private static String chuanHoaKyTu(String noiDung) {
		StringBuilder ketQua = new StringBuilder();
		for (byte b : noiDung.getBytes(StandardCharsets.UTF_8)) {
			int c = b & 0xFF;
			if (c <= 0x20 || c >= 0x7F || "\"<>`{}|\\^".indexOf(c) >= 0) {
				ketQua.append(String.format("%%%02X", c));
			} else {
				ketQua.append((char) c);
			}
		}
		return ketQua.toString();
	}

	private static synchronized int taoSoThuTu() {
		return ++mSoThuTuKetNoi;
	}

	public static String layDiaChiMayChu() {
		return System.getProperty(THUOC_TINH_DIA_CHI_MAY_CHU, DIA_CHI_MAY_CHU_MAC_DINH);
	}
}
