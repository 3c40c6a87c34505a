package com.android.daldano.pingthuvienphantichjsonquatanggalaxy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * mô tả địa chỉ nhà hàng
 */
public class ItemDiaChiNhaHang implements Parcelable {
	
	public String mId;
	
	public String mDiaChiText;	// địa chỉ trong văn bản
	
	/**
	 * Kept as received strings; nothing here parses or checks them.
	 */
	public String mKinhDo;
	
	public String mViDo;
	
	public String mDienThoaiLienHe;

	/**
	 * 
	 * @param id
	 * @param diaChiText
	 * @param kinhDo
	 * @param viDo
	 * @param pSDTLienHe
	 */
	public ItemDiaChiNhaHang(String id, String diaChiText, String kinhDo, String viDo, String pSDTLienHe) {
		mId 				= id;
		mDiaChiText			= diaChiText;
		mKinhDo				= kinhDo;
		mViDo				= viDo;
		mDienThoaiLienHe	= pSDTLienHe;
	}

	/*-----------------------------------------------------------*/	
	
	// autoCreate for Parcelable
	@Override
	public int describeContents() {

		// 0 because no file descriptors are written to the Parcel.
		return 0;
	}

	// nhung thu ta muon ghi ra ngoai -> Parcelable se xem file .Parcel
	// -> giong viet ra 1 file text
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// A Parcel holds no field names, only positions. Swapping two writes here silently puts
		// values in the wrong fields on read, and a new field needs the same slot in both places.
		dest.writeString(mId);
		dest.writeString(mDiaChiText);
		dest.writeString(mKinhDo);
		dest.writeString(mViDo);
		dest.writeString(mDienThoaiLienHe);
	}

	// doc cung theo thu tu ta viet ra ngoai nhe!
	// phai dua vao ham khoi tao!!!
	public ItemDiaChiNhaHang(Parcel dest) {
		
		mId 				= dest.readString();
		mDiaChiText			= dest.readString();
		mKinhDo				= dest.readString();
		mViDo				= dest.readString();
		mDienThoaiLienHe	= dest.readString();
	}

	/**
	 * Android finds this field by the exact name CREATOR when it unparcels, so it must stay public
	 * static final.
	 */
	public static final Parcelable.Creator<ItemDiaChiNhaHang> CREATOR = new Parcelable.Creator<ItemDiaChiNhaHang>() {

		@Override
		public ItemDiaChiNhaHang createFromParcel(Parcel source) {

			return new ItemDiaChiNhaHang(source);
		}

		@Override
		public ItemDiaChiNhaHang[] newArray(int size) {

			return new ItemDiaChiNhaHang[size];
		}
	};
}
