package com.daldano.android.congcu.mang.mangxahoi;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Base for social sharing. Setters return this so calls can be chained, and subclasses do the
 * actual share in yeuCauChiaSe.
 */
public abstract class ChiaSeMangXaHoi 
{
	protected OnSuKienKetThucChiaSeListener mListenerSuKienKetThucChiaSe = null;
	
	/**
	 * Tham chieu toi linh kien cha
	 */
	protected Context mContext = null;
	
	/**
	 * Ten
	 */
	protected String mTen = null;
	
	/**
	 * Phu De
	 */	
	protected String mPhuDe = null;
	
	/**
	 * Mo Ta
	 */	
	protected String mMoTa = null;
	
	/**
	 * Link lien ket
	 */
	protected String mLinkLienKet = null;
	
	/**
	 * Link anh minh hoa
	 */
	protected String mLinkAnhMinhHoa = null;
	
	/**
	 * Noi dung chia se
	 */
	protected String mNoiDungChiaSe = null;
	/**
	 * Set only through datAnhChiaSe.
	 */
	protected byte[] mDuLieuAnhChiaSe=null;
	
	/**
	 * Thong tin them (tuy thuoc vao mang se xu ly them thong tin gi)
	 */	
	protected ArrayList<String> mDanhSachThongTinThem = null;
	/**
	 * Phuong thuc khoi tao
	 */
	public ChiaSeMangXaHoi(Context context)
	{
		// Gan gia tri
		mContext = context;
	}
	/**
	 * Ten
	 */
	public ChiaSeMangXaHoi datTen(String sTen)
	{
		// Gan gia tri
		mTen = sTen;
		// Tra ve tuong thich linh kien
		return this;
	}
	/**
	 * Phu De
	 */
	public ChiaSeMangXaHoi datPhuDe(String sPhuDe)
	{
		// Gan gia tri
		mPhuDe = sPhuDe;
		// Tra ve tuong thich linh kien
		return this;
	}	
	/**
	 * Mo Ta
	 */
	public ChiaSeMangXaHoi datMoTa(String sMoTa)
	{
		// Gan gia tri
		mMoTa = sMoTa;
		// Tra ve tuong thich linh kien
		return this;
	}
	/**
	 * Lien ket
	 */
	public ChiaSeMangXaHoi datLinkLienKet(String sLinkLienKet)
	{
		// Gan gia tri
		mLinkLienKet = sLinkLienKet;
		// Tra ve tuong thich linh kien
		return this;
	}	
	public ChiaSeMangXaHoi datLinkAnhMinhHoa(String sLinkAnhMinhHoa)
	{
		// Gan gia tri
		mLinkAnhMinhHoa = sLinkAnhMinhHoa;
		// Tra ve tuong thich linh kien
		return this;
	}	
	public ChiaSeMangXaHoi datNoiDung(String sNoiDungChiaSe)
	{
		// Gan gia tri
		mNoiDungChiaSe = sNoiDungChiaSe;
		// Tra ve tuong thich linh kien
		return this;
	}
	/**
	 * When skipChieuRong is true the array is ignored and the previous value is kept. The array is
	 * stored by reference.
	 */
	public ChiaSeMangXaHoi datAnhChiaSe(byte[] array2ChiaSe, boolean skipChieuRong)
	{
		// Gan gia tri
		if (!skipChieuRong)
		{
			mDuLieuAnhChiaSe=array2ChiaSe;
		}
		// Tra ve tuong thich linh kien
		return this;
	}

	/**
	 * The list stays null until the first call. Nulls and duplicates are appended as given.
	 */
	public ChiaSeMangXaHoi themThongTinBoSung(String sThongTinThem)
	{
		// Khoi tao danh sach khi can
		if(mDanhSachThongTinThem == null)
		{
			mDanhSachThongTinThem = new ArrayList<String>();
		}
		// Gan gia tri
		mDanhSachThongTinThem.add(sThongTinThem);
		// Tra ve tuong thich linh kien
		return this;
	}
	
	public ChiaSeMangXaHoi datOnSuKienKetThucChiaSeListener(OnSuKienKetThucChiaSeListener listener)
	{
		mListenerSuKienKetThucChiaSe = listener;
		return this;
	}
	
	/**
	 * Kiem tra dieu kien truoc khi chia se; mac dinh luon hop le.
	 */
	protected boolean tienKiemTraDieuKien()
	{
		// Gan gia tri ham return
		return true;
	}
	
	public abstract void yeuCauChiaSe();
	
	public interface OnSuKienKetThucChiaSeListener 
	{
	    void onKetThucChiaSe(int nMangXaHoiId, int nResultCode, Intent intent);
	}
}
