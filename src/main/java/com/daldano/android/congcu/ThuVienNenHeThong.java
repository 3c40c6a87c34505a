package com.daldano.android.congcu;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.Base64;

import com.daldano.android.congcu.sqlite.TienIchSQLite;
import com.daldano.android.khung.UngDungDALDANO;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Thu vien nen he thong: ma hoa/giai ma, bam MD5, kieu ket qua tra ve tu server, khoa khach hang,
 * du lieu bao mat, khao sat hanh vi, co so du lieu SQLite cua phan mem va hieu chinh gio UTC.
 */
public class ThuVienNenHeThong {
	// Kieu du lieu tra ve cua ket noi: van ban thuong (TienIchGiaoDichMang.KIEU_DU_LIEU_TRA_VE_KHONG_MA_HOA)
	private static final int KIEU_DU_LIEU_TRA_VE_KHONG_MA_HOA = 4;
	// Do dich cua ma Caesar
	private static final int DO_DICH_CEASAR = 3;
	private static final String TEN_BO_NHO_HE_THONG = "daldanoThuVienNenHeThong";
	private static final String TEN_CO_SO_DU_LIEU = "daldano.db";

	private final Application mUngDung;
	private SQLiteDatabase mCoSoDuLieu = null;

	public ThuVienNenHeThong(Application ungDung) {
		mUngDung = ungDung;
	}

	public byte[] daldanoNativeGiaiMaBase64(String duLieu) {
		if (duLieu == null) {
			return new byte[0];
		}
		try {
			return Base64.decode(duLieu, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			return new byte[0];
		}
	}

	public String daldanoNativeChuyenMaBase64(byte[] duLieu) {
		return duLieu == null ? "" : Base64.encodeToString(duLieu, Base64.NO_WRAP);
	}

	public byte[] daldanoNativeMaHoaCeasar(byte[] duLieu) {
		return dichCeasar(duLieu, DO_DICH_CEASAR);
	}

	public byte[] daldanoNativeGiaiMaCeasar(byte[] duLieu) {
		return dichCeasar(duLieu, -DO_DICH_CEASAR);
	}

	private static byte[] dichCeasar(byte[] duLieu, int doDich) {
		if (duLieu == null) {
			return new byte[0];
		}
		byte[] ketQua = new byte[duLieu.length];
		for (int i = 0; i < duLieu.length; i++) {
			ketQua[i] = (byte) (duLieu[i] + doDich);
		}
		return ketQua;
	}

	public String daldanoNativeChuyenMaHEX(byte[] duLieu) {
		if (duLieu == null) {
			return "";
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : duLieu) {
			hex.append(String.format("%02x", b & 0xFF));
		}
		return hex.toString();
	}

	public byte[] daldanoNativeGiaiMaHEX(String duLieu) {
		if (duLieu == null) {
			return new byte[0];
		}
		byte[] ketQua = new byte[duLieu.length() / 2];
		for (int i = 0; i < ketQua.length; i++) {
			ketQua[i] = (byte) Integer.parseInt(duLieu.substring(2 * i, 2 * i + 2), 16);
		}
		return ketQua;
	}

	public byte[] daldanoNativeMaHoaKetQuaCongViecCuaNguoiDung(byte[] duLieu) {
		return daldanoNativeMaHoaCeasar(duLieu);
	}

	public byte[] daldanoNativeGiaiMaKetQuaCongViecCuaNguoiDung(byte[] duLieu) {
		return daldanoNativeGiaiMaCeasar(duLieu);
	}

	public String daldanoNativeBamMD5Xau(String duLieu) {
		return duLieu == null ? "" : daldanoNativeBamMD5DuLieu(duLieu.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	public String daldanoNativeBamMD5DuLieu(byte[] duLieu) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			return daldanoNativeChuyenMaHEX(md5.digest(duLieu == null ? new byte[0] : duLieu));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Ket qua cac dich vu la van ban thuong C=..::D=..::E=..
	 */
	public int daldanoNativeKieuDuLieuTraVe(int kieuLienLac) {
		return KIEU_DU_LIEU_TRA_VE_KHONG_MA_HOA;
	}

	public byte[] daldanoNativeThongTinTraVe(String dinhDanhTacVu, byte[] duLieu) {
		return duLieu;
	}

	public String daldanoNativeTienKiemTraDuLieuNoiDungSo(String dinhDanhNoiDungSo, String duongDanFile, byte[] header) {
		return "";
	}

	public int daldanoNativeGhiDuLieuTaiVeXuongFileNoiDungSo(String dinhDanhNoiDungSo, byte[] duLieu, int doDai, int viTri) {
		return 0;
	}

	public void daldanoNativeDongNoiDungSo(String dinhDanhNoiDungSo) {
	}

	public String daldanoNativeLayMaBamMD5NoiDungSo(String dinhDanhNoiDungSo) {
		return "";
	}

	public void daldanoNativeHuyKetNoiLienLac(String dinhDanhTacVu) {
	}

	private SharedPreferences boNhoHeThong() {
		return mUngDung.getSharedPreferences(TEN_BO_NHO_HE_THONG, Context.MODE_PRIVATE);
	}

	/**
	 * Khoa dac trung khach hang tren thiet bi (ten bo nho rieng nguoi dung): giu nguyen tu lan tao dau tien.
	 */
	public String daldanoNativeLayThongTinDacTrungKhachHang() {
		String khoa = boNhoHeThong().getString("khoaKhachHang", "");
		if (khoa.length() == 0) {
			khoa = "KH" + daldanoNativeBamMD5Xau(mUngDung.getPackageName() + System.nanoTime());
			boNhoHeThong().edit().putString("khoaKhachHang", khoa).commit();
		}
		return khoa;
	}

	/**
	 * Ghi nhan dang nhap: tai khoan truy cap (rmsAE) vua luu trong bo nho rieng nguoi dung.
	 */
	public void daldanoNativeLuuDuLieuBaoMat() {
		String taiKhoan = CongCuMaHoaGiaiMa.giaiMaCeasarDuLieu(
				((UngDungDALDANO) mUngDung).mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsAE", ""));
		boNhoHeThong().edit().putInt("trangThaiDangNhap", 1).putString("taiKhoanDangNhap", taiKhoan).commit();
	}

	public void daldanoNativeXoaDuLieuBaoMat() {
		boNhoHeThong().edit().putInt("trangThaiDangNhap", 0).remove("taiKhoanDangNhap").commit();
	}

	/**
	 * 1 khi co tai khoan dang nhap, 0 neu khong.
	 */
	public int daldanoNativeKiemTraTrangThaiDangNhap() {
		return boNhoHeThong().getInt("trangThaiDangNhap", 0);
	}

	/**
	 * 1 khi khachHangId la tai khoan dang dang nhap (tai khoan truy cap: email hoac so dien thoai), 0 neu khong.
	 */
	public int daldanoNativeKiemTraCoPhaiKhachHangID(String khachHangId) {
		return daldanoNativeKiemTraTrangThaiDangNhap() == 1 && khachHangId != null
				&& khachHangId.trim().equalsIgnoreCase(boNhoHeThong().getString("taiKhoanDangNhap", "")) ? 1 : 0;
	}

	/**
	 * Dem so lan vao (kieu 0) / ra (kieu 1) cua tung chuc nang.
	 */
	public void daldanoNativeKhaoSatHanhViNguoiDung(int kieuHanhVi, int soLan, String maChucNang) {
		String khoa = "hanhVi_" + kieuHanhVi + "_" + maChucNang;
		boNhoHeThong().edit().putInt(khoa, boNhoHeThong().getInt(khoa, 0) + soLan).commit();
	}

	public void daldanoNativeKetThucPhienLamViec() {
		if (mCoSoDuLieu != null) {
			mCoSoDuLieu.close();
			mCoSoDuLieu = null;
		}
	}

	/**
	 * Thuc thi cau lenh SQL; ket qua "OK!" + (###hang voi cac cot cach nhau :::)* hoac "ERROR!<loi>".
	 */
	public synchronized String daldanoNativeThucThiCauTruyVanCSDLSQLite(String cauLenh) {
		try {
			if (mCoSoDuLieu == null) {
				mCoSoDuLieu = mUngDung.openOrCreateDatabase(TEN_CO_SO_DU_LIEU, Context.MODE_PRIVATE, null);
			}
			if (!cauLenh.trim().toUpperCase().startsWith("SELECT")) {
				mCoSoDuLieu.execSQL(cauLenh);
				return TienIchSQLite.TRUY_VAN_THANH_CONG;
			}
			StringBuilder ketQua = new StringBuilder(TienIchSQLite.TRUY_VAN_THANH_CONG);
			Cursor cursor = mCoSoDuLieu.rawQuery(cauLenh, null);
			while (cursor.moveToNext()) {
				ketQua.append(TienIchSQLite.KI_TU_PHAN_CACH_DONG);
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					if (i > 0) {
						ketQua.append(TienIchSQLite.KI_TU_PHAN_CACH_COT);
					}
					ketQua.append(cursor.getString(i));
				}
			}
			cursor.close();
			return ketQua.toString();
		} catch (Exception e) {
			return "ERROR!" + e.getMessage();
		}
	}

	public String daldanoNativeMaHoaDuLieuCSDLSQLite(String duLieu) {
		return daldanoNativeChuyenMaBase64(daldanoNativeMaHoaCeasar(duLieu.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
	}

	// Kieu ma vach QR code (so hieu kieu ma vach cua nguoi goi)
	private static final int KIEU_MA_VACH_QR_CODE = 58;

	/**
	 * Anh PNG cua ma vach noiDung; mau nen va mau ma dang RRGGBBAA. Chi ho tro QR code; kieu khac tra ve mang rong.
	 */
	public byte[] daldanoNativeLayDuLieuAnhBARCODE(String noiDung, int kieuMaVach, String mauNen, String mauMa) {
		if (kieuMaVach != KIEU_MA_VACH_QR_CODE || noiDung == null || noiDung.length() == 0) {
			return new byte[0];
		}
		try {
			BitMatrix maTran = new QRCodeWriter().encode(noiDung, BarcodeFormat.QR_CODE, 0, 0);
			int rong = maTran.getWidth();
			int cao = maTran.getHeight();
			int[] diem = new int[rong * cao];
			int nen = doiMau(mauNen);
			int ma = doiMau(mauMa);
			for (int y = 0; y < cao; y++) {
				for (int x = 0; x < rong; x++) {
					diem[y * rong + x] = maTran.get(x, y) ? ma : nen;
				}
			}
			Bitmap anh = Bitmap.createBitmap(diem, rong, cao, Bitmap.Config.ARGB_8888);
			ByteArrayOutputStream luong = new ByteArrayOutputStream();
			anh.compress(Bitmap.CompressFormat.PNG, 100, luong);
			return luong.toByteArray();
		} catch (Exception e) {
			return new byte[0];
		}
	}

	// RRGGBBAA -> ARGB
	private static int doiMau(String rrggbbaa) {
		long giaTri = Long.parseLong(rrggbbaa, 16);
		return (int) (((giaTri & 0xFF) << 24) | (giaTri >>> 8));
	}

	/**
	 * Do lech gio may khach so voi may chu (giay); kieu 1 da hieu chinh mui gio, kieu 2 chua.
	 * May chu khong gui gio cua no, nen do lech la 0 (kieu 2: cong them mui gio thiet bi).
	 */
	public long daldanoNativeHieuSoGiayMayKhachMayChu(int kieu) {
		return kieu == 2 ? TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 : 0;
	}

	/**
	 * ngayGioUTC dang YYYYMMDDhhmmss, muiGio tinh theo phut.
	 */
	public void daldanoNativeHieuChinhNgayGioUTCRaNgayGioDiaPhuong(String ngayGioUTC, int muiGio, int[] nam,
			byte[] thang, byte[] ngay, byte[] gio, byte[] phut, byte[] giay) {
		Calendar lich = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		lich.clear();
		lich.set(Integer.parseInt(ngayGioUTC.substring(0, 4)), Integer.parseInt(ngayGioUTC.substring(4, 6)) - 1,
				Integer.parseInt(ngayGioUTC.substring(6, 8)), Integer.parseInt(ngayGioUTC.substring(8, 10)),
				Integer.parseInt(ngayGioUTC.substring(10, 12)), Integer.parseInt(ngayGioUTC.substring(12, 14)));
		lich.add(Calendar.MINUTE, muiGio);
		nam[0] = lich.get(Calendar.YEAR);
		thang[0] = (byte) (lich.get(Calendar.MONTH) + 1);
		ngay[0] = (byte) lich.get(Calendar.DAY_OF_MONTH);
		gio[0] = (byte) lich.get(Calendar.HOUR_OF_DAY);
		phut[0] = (byte) lich.get(Calendar.MINUTE);
		giay[0] = (byte) lich.get(Calendar.SECOND);
	}
}
