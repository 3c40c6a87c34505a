package com.android.daldano.pingthuvienphantichjsonquatanggalaxy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * khi tham gia su kien -> server tra ve -> item bieu thi thong tin do
 */
public class ItemKetQuaDotThamGia implements Parcelable {

	// =======Attribute!!!===========
	public final int mKieuQuay;
	public final int mTrangThaiTrungThuong; // xem khai bao ben duoi
	public final int mKieuThongBao;
	public final String mUrlThongBao;
	public final int mKieuTuongTac;
	public final String mMaGiai;
	public final String mDotRutThamID;
	public final String mMaThe;
	public final String mSerialThe;
	public final String mTenNhaCungCap;
	public final String mMaDotRutTham;
	public final String mTenDotRutTham;
	public final String mThoiDiemHetHanMaThe;

	// ==================constructor!!!========================
	public ItemKetQuaDotThamGia() {
		// These literals are not tied to the native constants below. If those return other
		// numbers, a default item matches none of them.
		mKieuQuay = 2;
		mTrangThaiTrungThuong = 1;
		mKieuThongBao = 1;

		mUrlThongBao = "";
		mKieuTuongTac = -1;
		mMaGiai = "";
		mDotRutThamID = "";
		mMaThe = "";
		mSerialThe = "";

		mTenNhaCungCap = "";
		mTenDotRutTham = "";
		mMaDotRutTham = "";
		mThoiDiemHetHanMaThe = "";
	}

	/**
	 * 
	 * @param pKieuQuay
	 * @param pTrangThaiTrungThuong
	 * @param pKieuThongBao
	 * @param pUrlThongBao
	 * @param pMaGiai
	 * @param pDotRutThamID
	 * @param pMaThe
	 * @param pSerialThe
	 * @param pTenNhaCungCap
	 * @param pKieuTuongTac
	 * @param pTenDotRutTham
	 * @param pMaDotRutTham
	 * @param pThoiDiemHetHanMaThe
	 */
	public ItemKetQuaDotThamGia(int pKieuQuay, int pTrangThaiTrungThuong,
			int pKieuThongBao, String pUrlThongBao, String pMaGiai,
			String pDotRutThamID, String pMaThe, String pSerialThe,
			String pTenNhaCungCap, int pKieuTuongTac, String pTenDotRutTham,
			String pMaDotRutTham, String pThoiDiemHetHanMaThe) {
		// The argument order differs from the field order. pKieuTuongTac comes tenth, after
		// pTenNhaCungCap, and pTenDotRutTham comes before pMaDotRutTham, so check positions when
		// calling.
		mKieuQuay = pKieuQuay;
		mTrangThaiTrungThuong = pTrangThaiTrungThuong;
		mKieuThongBao = pKieuThongBao;
		mUrlThongBao = pUrlThongBao;
		mKieuTuongTac = pKieuTuongTac;
		mMaGiai = pMaGiai;
		mDotRutThamID = pDotRutThamID;
		mMaThe = pMaThe;
		mSerialThe = pSerialThe;
		mTenNhaCungCap = pTenNhaCungCap;
		mTenDotRutTham = pTenDotRutTham;
		mMaDotRutTham = pMaDotRutTham;
		mThoiDiemHetHanMaThe = pThoiDiemHetHanMaThe;
	}

	/**
	 * mo ta chi tiet ngan gon ve ket qua do
	 * 
	 * @return
	 */
	@Override
	public String toString() {

		// Lists the fields up to mTenNhaCungCap; mTenDotRutTham, mMaDotRutTham and
		// mThoiDiemHetHanMaThe are not included.
		return "ItemKetQuaDotThamGia [mKieuQuay=" + mKieuQuay
				+ ", mTrangThaiTrungThuong=" + mTrangThaiTrungThuong
				+ ", mKieuThongBao=" + mKieuThongBao + ", mUrlThongBao="
				+ mUrlThongBao + ", mKieuTuongTac=" + mKieuTuongTac
				+ ", mMaGiai=" + mMaGiai + ", mDotRutThamID=" + mDotRutThamID
				+ ", mMaThe=" + mMaThe + ", mSerialThe=" + mSerialThe
				+ ", mTenNhaCungCap=" + mTenNhaCungCap + "]";
	}

	/*------------------------------------------*/

	// =====Parcelable!!!================
	// nhung thu ta muon ghi ra ngoai -> Parcelable se xem file .Parcel
	// -> giong viet ra 1 file text
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// Ints and strings are interleaved; mKieuTuongTac is written fifth, as an int, after
		// mUrlThongBao. The Parcel constructor must read the same types in the same order. A
		// readInt where a writeString stood shifts every later value.
		dest.writeInt(mKieuQuay);
		dest.writeInt(mTrangThaiTrungThuong);
		dest.writeInt(mKieuThongBao);
		dest.writeString(mUrlThongBao);
		dest.writeInt(mKieuTuongTac);
		dest.writeString(mMaGiai);
		dest.writeString(mDotRutThamID);
		dest.writeString(mMaThe);
		dest.writeString(mSerialThe);
		dest.writeString(mTenNhaCungCap);
		dest.writeString(mTenDotRutTham);
		dest.writeString(mMaDotRutTham);
		dest.writeString(mThoiDiemHetHanMaThe);
	}

	// doc cung theo thu tu ta viet ra ngoai nhe!
	// phai dua vao ham khoi tao!!!
	public ItemKetQuaDotThamGia(Parcel dest) {

		// Mirrors writeToParcel exactly: int, int, int, string, int, then eight strings.
		mKieuQuay = dest.readInt();
		mTrangThaiTrungThuong = dest.readInt();
		mKieuThongBao = dest.readInt();
		mUrlThongBao = dest.readString();
		mKieuTuongTac = dest.readInt();
		mMaGiai = dest.readString();
		mDotRutThamID = dest.readString();
		mMaThe = dest.readString();
		mSerialThe = dest.readString();

		mTenNhaCungCap = dest.readString();
		mTenDotRutTham = dest.readString();
		mMaDotRutTham = dest.readString();
		mThoiDiemHetHanMaThe = dest.readString();
	}

	/**
	 * Android finds this field by the exact name CREATOR when it unparcels, so it must stay public
	 * static final.
	 */
	public static final Parcelable.Creator<ItemKetQuaDotThamGia> CREATOR = new Parcelable.Creator<ItemKetQuaDotThamGia>() {

		@Override
		public ItemKetQuaDotThamGia createFromParcel(Parcel source) {

			return new ItemKetQuaDotThamGia(source);
		}

		@Override
		public ItemKetQuaDotThamGia[] newArray(int size) {

			return new ItemKetQuaDotThamGia[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written.
		return 0;
	}

	// ==============cac hang so=======================
	// cac hang ve ma giai
	public native static String MA_GIAI_THE_CAO();

	/**
	 * Each of these "constants" is a native method call. The library must be loaded before the
	 * first use, and the results are not compile-time constants, so they cannot serve as switch
	 * case labels.
	 */
	public native static String MA_GIAI_NGOI_NHA_MO_UOC();

	public native static String MA_GIAI_TIVI_MAN_HINH_CONG();

	public native static String MA_GIAI_GALAXY_TAB_S();

	public native static String MA_GIAI_GEAR_S2();

	public native static String MA_GIAI_GALAXY_NOTE_4();

	// hai hang ve trang thai trung thuong
	public native static int TRANG_THAI_CHUA_TRUNG_THUONG();

	public native static int TRANG_THAI_DA_TRUNG_THUONG();

	// hang kieu quay
	public native static int KIEU_QUAY_SO_TRUNG_NGAY();

	public native static int KIEU_QUAY_SO_TRUNG_SAU();

	// cac hang ve kieu tuong tac!
	public native static int KIEU_TUONG_TAC_KHONG_CO();

	public native static int KIEU_TUONG_TAC_THE_CAO();

	// cac hang ve ma dot rut tham
	public native static String MA_DOT_RUT_THAM_GIAI_TUAN_1();

	public native static String MA_DOT_RUT_THAM_GIAI_TUAN_2();

	public native static String MA_DOT_RUT_THAM_GIAI_TUAN_3();

	public native static String MA_DOT_RUT_THAM_GIAI_TUAN_4();

	public native static String MA_DOT_RUT_THAM_GIAI_TUAN_5();

	public native static String MA_DOT_RUT_THAM_GIAI_TUAN_6();

	public native static String MA_DOT_RUT_THAM_GIAI_TUAN_7();

	public native static String MA_DOT_RUT_THAM_GIAI_TUAN_8();

	public native static String MA_DOT_RUT_THAM_GIAI_NGAY();

	public native static String MA_DOT_RUT_THAM_GIAI_DAC_BIET();

	// hang so kieu thong bao!!!
	public native static int KIEU_THONG_BAO_KHONG_CO(); // khong hien thong bao

	public native static int KIEU_THONG_BAO_LAY_VE_JSON();

	public native static int KIEU_THONG_BAO_POPUP_NOI_DUNG_URL();	// hien popup noi dung url
}
