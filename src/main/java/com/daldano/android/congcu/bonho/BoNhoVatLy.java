package com.daldano.android.congcu.bonho;

import android.os.StatFs;

import com.daldano.android.khung.UngDungDALDANO;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * Mot bo nho vat ly (bo nho trong hoac the nho) voi duong dan va dung luong con trong.
 */
public class BoNhoVatLy {
	public String mDuongDan = "";        // Duong dan thu muc cua phan mem tren bo nho
	public long mDungLuongConTrong = 0;  // Dung luong con trong (byte)

	public BoNhoVatLy(File thuMuc) {
		mDuongDan = thuMuc.getAbsolutePath();
		try {
			StatFs statFs = new StatFs(mDuongDan);
			mDungLuongConTrong = statFs.getAvailableBytes();
		} catch (Exception e) {
			mDungLuongConTrong = thuMuc.getUsableSpace();
		}
	}

	public static final Comparator<BoNhoVatLy> ComparatorSoSanhDungLuongTrongTangDan = new Comparator<BoNhoVatLy>() {
		@Override
		public int compare(BoNhoVatLy boNho1, BoNhoVatLy boNho2) {
			return Long.compare(boNho1.mDungLuongConTrong, boNho2.mDungLuongConTrong);
		}
	};

	public static ArrayList<BoNhoVatLy> layDanhSachBoNhoNgoai() {
		ArrayList<BoNhoVatLy> danhSach = new ArrayList<BoNhoVatLy>();
		File[] thuMuc = UngDungDALDANO.mUngDungDALDANO.getExternalFilesDirs(null);
		if (thuMuc != null) {
			for (File f : thuMuc) {
				if (f != null) {
					danhSach.add(new BoNhoVatLy(f));
				}
			}
		}
		return danhSach;
	}

	public static BoNhoVatLy layBoNhoTrong() {
		return new BoNhoVatLy(UngDungDALDANO.mUngDungDALDANO.getFilesDir());
	}

	/**
	 * Thu muc cua phan mem tren bo nho trong.
	 */
	public static String layDuongDanBoNhoTrongTheoPackage() {
		return UngDungDALDANO.mUngDungDALDANO.getFilesDir().getAbsolutePath();
	}

	/**
	 * Thu muc luu thu vien DALDANO, nam trong thu muc cua phan mem.
	 */
	public static String layDuongDanTuongDoiThuMucLuuTruThuVienDALDANO() {
		return layDuongDanBoNhoTrongTheoPackage() + File.separator + "thuvien";
	}
}
