package com.daldano.android.congcu.mang.giaodichmang;

import java.util.Comparator;
import java.util.Hashtable;
import java.util.PriorityQueue;

public class XuLyGiaoDichMang
{
	private static final String	LOG_TAG 												= "XuLyGiaoDichMang";
	public static final int		TRANG_THAI_XU_LY_GIAO_DICH_MANG_THANH_CONG	= 1;
	public static final int		TRANG_THAI_XU_LY_GIAO_DICH_MANG_THAT_BAI 		= 2;
	public static final int		TRANG_THAI_XOA_GIAO_DICH_MANG_THANH_CONG 		= 1;
	public static final int		TRANG_THAI_XOA_GIAO_DICH_MANG_THAT_BAI 		= 2;
	/**
	 * Limit on running tasks: kichHoatXuLyGiaoDichMang stops starting work once 10 ids are in the
	 * running map.
	 */
	private final int				SO_LUONG_KET_NOI_MANG_TOI_DA						= 10;
	/**
	 * Orders ids by the mDoUuTien of their pending entry, so the lowest value is removed first. If
	 * an id is no longer in the map, get returns null and the exception is caught, so the pair
	 * compares equal. A PriorityQueue places an element only when it is inserted, so changing
	 * mDoUuTien later does not reorder it.
	 */
	protected static Comparator<String> mSoSanhDoUuTienGiaoDichMang 				= new Comparator<String>()
	{
		@Override
		public int compare(String sDinhDanhGiaoDichMang1, String sDinhDanhGiaoDichMang2)
		{
			int nKetQuaSoSanh = 0;
			// Giao dich mang da bi xoa khoi danh sach thi coi nhu bang nhau
			try 
			{
				float fDoUuTien1 = mDanhSachGiaoDichMang.get(sDinhDanhGiaoDichMang1).mDoUuTien;
				float fDoUuTien2 = mDanhSachGiaoDichMang.get(sDinhDanhGiaoDichMang2).mDoUuTien;
				if(fDoUuTien1 > fDoUuTien2)
				{
					nKetQuaSoSanh = 1; // Lon hon
				}
				else if(fDoUuTien1 < fDoUuTien2)
				{
					nKetQuaSoSanh = -1; // Be hon
				}
			} 
			catch (Exception e) 
			{
			}
			return nKetQuaSoSanh;
		}
	};
	// Danh sach giao dich mang dang chua xu ly
	protected static Hashtable<String, GiaoDichMang> mDanhSachGiaoDichMang = new Hashtable<String, GiaoDichMang>();
	// Danh sach giao dich mang dang xu ly
	protected static Hashtable<String, XuLyMotGiaoDichMang> mDanhSachGiaoDichMangDangXuLy = new Hashtable<String, XuLyMotGiaoDichMang>();
	// Danh sach dinh danh giao dich mang duoc sap xep theo do uu tien
	protected static PriorityQueue<String> mDanhSachDinhDanhGiaoDichMangTheoDoUuTien = new PriorityQueue<String>(1, mSoSanhDoUuTienGiaoDichMang);
	
	public XuLyGiaoDichMang() 
	{
		
	}
	
	/**
	 * An id that is already running is ignored. Adding a pending id again replaces the stored
	 * object and requeues the id once with its new priority.
	 */
	public void themGiaoDichMang(GiaoDichMang oGiaoDichMang)
	{
		// Neu khong ton tai bat dong bo xu ly
		if(!mDanhSachGiaoDichMangDangXuLy.containsKey(oGiaoDichMang.mDinhDanh))
		{
			// State 2 is set here on enqueue; xuLy changes it to 3 before execute.
			oGiaoDichMang.mTrangThaiGiaoDichMang = 2;
			mDanhSachDinhDanhGiaoDichMangTheoDoUuTien.remove(oGiaoDichMang.mDinhDanh);
			mDanhSachGiaoDichMang.put(oGiaoDichMang.mDinhDanh, oGiaoDichMang); 
			mDanhSachDinhDanhGiaoDichMangTheoDoUuTien.add(oGiaoDichMang.mDinhDanh); 
			
			kichHoatXuLyGiaoDichMang();
			// Da them giao dich mang
			
		}
	}
	
	public GiaoDichMang layGiaoDichMangTheoDinhDanh(String sDinhDanhGiaoDichMang)
	{
		GiaoDichMang oGiaoDichMang = null;
		if(mDanhSachGiaoDichMang.containsKey(sDinhDanhGiaoDichMang)==true)
		{
			oGiaoDichMang = mDanhSachGiaoDichMang.get(sDinhDanhGiaoDichMang);
		}
		return oGiaoDichMang;
	}
	
	/**
	 * Returns failure when the id is not pending.
	 */
	public int xuLy(String sDinhDanhGiaoDichMang)
	{
		int nKetQuaXuLyGiaoDichMang = TRANG_THAI_XU_LY_GIAO_DICH_MANG_THAT_BAI;
		XuLyMotGiaoDichMang asyncTask = null;
		// Kiem tra ton tai
		if(mDanhSachGiaoDichMang.containsKey(sDinhDanhGiaoDichMang)==true)
		{
			// Giao dich upload file duoc xu ly rieng
			if (mDanhSachGiaoDichMang.get(sDinhDanhGiaoDichMang).mDinhDanh.equalsIgnoreCase("dinhDanhDichVuUploadFile"))
			{
				asyncTask = new XuLyGiaoDichMangUploadFile();
			}
			else
			{
				asyncTask = new XuLyMotGiaoDichMang();
			}
			

			 
			// Dang ky dang xu ly
			mDanhSachGiaoDichMangDangXuLy.put(sDinhDanhGiaoDichMang, asyncTask);
			// Danh dau dang xu ly
			mDanhSachGiaoDichMang.get(sDinhDanhGiaoDichMang).mTrangThaiGiaoDichMang = 3;
			// Registration and state 3 come before execute, because the background task checks for
			// state 3 and kichHoatXuLyGiaoDichMang counts the running map.
			asyncTask.execute(sDinhDanhGiaoDichMang);
			nKetQuaXuLyGiaoDichMang = TRANG_THAI_XU_LY_GIAO_DICH_MANG_THANH_CONG;
		}
		return nKetQuaXuLyGiaoDichMang;
	}
	
	public void kichHoatXuLyGiaoDichMang()
	{
		// An id popped after it was cancelled fails in xuLy without taking a slot, so the loop
		// moves on to the next id.
		while(mDanhSachDinhDanhGiaoDichMangTheoDoUuTien.size()>0 && mDanhSachGiaoDichMangDangXuLy.size()<SO_LUONG_KET_NOI_MANG_TOI_DA)
		{
			String sDinhDanhMotGiaoDichMang = mDanhSachDinhDanhGiaoDichMangTheoDoUuTien.remove();
			xuLy(sDinhDanhMotGiaoDichMang);
		}
	}
	
	// Huy bo giao dich mang
	public void huyGiaoDichMang(String sDinhDanhGiaoDichMang)
	{
		// Entries with mDoUuTien below 1 are left untouched. A cancelled id is also taken out of
		// the priority queue. Only a running entry frees a slot and triggers the next
		// dispatch.
		if(mDanhSachGiaoDichMang.containsKey(sDinhDanhGiaoDichMang) == true 
				// Chi huy nhung giao dich mang co do uu tien tu 1 tro len
				&& mDanhSachGiaoDichMang.get(sDinhDanhGiaoDichMang).mDoUuTien >= 1f)
		{
			// Giao dich mang dang trong queue
			mDanhSachDinhDanhGiaoDichMangTheoDoUuTien.remove(sDinhDanhGiaoDichMang);
			mDanhSachGiaoDichMang.remove(sDinhDanhGiaoDichMang);
			if (mDanhSachGiaoDichMangDangXuLy.containsKey(sDinhDanhGiaoDichMang)==true)
			{
				mDanhSachGiaoDichMangDangXuLy.remove(sDinhDanhGiaoDichMang);
				kichHoatXuLyGiaoDichMang();			
			}
		}
	}
	
	public boolean capNhatTrangThaiKetNoiMangTrongGiaoDichMang(String sDinhDanhGiaoDichMang, String sDinhDanhKetNoiMang, int nTrangThai)
	{
		boolean bKetQuaCapNhat = false;
		if(mDanhSachGiaoDichMang.containsKey(sDinhDanhGiaoDichMang)==true)
		{
			bKetQuaCapNhat = mDanhSachGiaoDichMang.get(sDinhDanhGiaoDichMang).capNhatTrangThaiKetNoi(sDinhDanhKetNoiMang, nTrangThai);
		}
		return bKetQuaCapNhat;
	}
	
	// Ket qua xu ly giao dich mang
	public void ketQuaXuLyGiaoDichMang(String sDinhDanhGiaoDichMang, String[] mKetQua)
	{
		// Ton tai giao dich mang trong ds
		if(mDanhSachGiaoDichMang.containsKey(sDinhDanhGiaoDichMang)==true )
		{
			// Fetched before the cancel call removes it, so the listener can still be reached.
			GiaoDichMang oGiaoDichMang = mDanhSachGiaoDichMang.get(sDinhDanhGiaoDichMang);
			// Frees the running slot and starts queued work. For mDoUuTien below 1 huy does
			// nothing, so the slot is freed here and the entry stays in the pending map.
			huyGiaoDichMang(sDinhDanhGiaoDichMang);
			if (mDanhSachGiaoDichMangDangXuLy.remove(sDinhDanhGiaoDichMang) != null)
			{
				kichHoatXuLyGiaoDichMang();
			}
			// Dat trang thai ket qua xu ly
			oGiaoDichMang.mTrangThaiGiaoDichMang = 1; 
			// Without a listener the result is dropped.
			if(oGiaoDichMang.mNhanKetQuaXuLyGiaoDichMang != null)
			{
				oGiaoDichMang.mNhanKetQuaXuLyGiaoDichMang.xuLyKetQuaGiaoDichMang(sDinhDanhGiaoDichMang, mKetQua);
			}
			else
			{
				String sThongBao = "ketQuaXuLyGiaoDichMang(sDinhDanhGiaoDichMang, ketQua):" +
						"Chua dat listener NhanKetQuaXuLyGiaoDichMang cho giao dich mang(" + sDinhDanhGiaoDichMang + ")";
			}
		}
		else
		{
			String sThongBao = "ketQuaXuLyGiaoDichMang(sDinhDanhGiaoDichMang, ketQua):" +
					"Khong tim thay giao dich mang (DinhDanh=" + sDinhDanhGiaoDichMang + ")";
		}
	}
}
