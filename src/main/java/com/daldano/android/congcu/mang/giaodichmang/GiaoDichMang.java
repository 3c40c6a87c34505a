package com.daldano.android.congcu.mang.giaodichmang;

import com.daldano.android.congcu.giaodien.DieuKhienThongBaoGiaoDichMang;

import java.util.ArrayList;
import java.util.Arrays;

/* GiaoDichMang: class để thực hiện kết nối server hay tải file, thông tin thực hiện.
 */ 
public class GiaoDichMang {
	// Các hằng số độ ưu tiên (kiểu 1: mặc định)
	public static final float DO_UU_TIEN_MUC_0 = 0; // min
	public static final float DO_UU_TIEN_MUC_1 = 1; 
	public static final float DO_UU_TIEN_MUC_2 = 2; // max
	
	// Các hằng số trạng thái giao dịch
	public static final int TRANG_THAI_GIAO_DICH_THANH_CONG = 1; 
	public static final int TRANG_THAI_GIAO_DICH_CHO_XU_LY 	= 2; 
	public static final int TRANG_THAI_GIAO_DICH_DANG_XU_LY = 3;
	public static final int TRANG_THAI_GIAO_DICH_DA_HUY 	= 4;
	
	// Các thuộc tính
	public String  mDinhDanh = null; // định danh của giao dịch
	public int mTrangThaiGiaoDichMang = TRANG_THAI_GIAO_DICH_CHO_XU_LY; // trạng thái giao dịch.
	public float mDoUuTien = DO_UU_TIEN_MUC_1;
	/**
	 * Only the no-argument constructor sets this again; the other constructors keep the 1 from
	 * this initializer.
	 */
	public int mKieuSuDungMang = 1; 
	public NhanKetQuaXuLyGiaoDichMang mNhanKetQuaXuLyGiaoDichMang = null; // callback trả kết quả về.
	public DieuKhienThongBaoGiaoDichMang mDieuKhienThongBaoGiaoDichMang = null; // điều khiển thông báo của giao dịch.
	/**
	 * Stays null when a constructor receives a null connection argument; every other constructor
	 * leaves a new list here.
	 */
	public ArrayList<KetNoi> mDanhSachKetNoi = null; // danh sách các kết nối (ban đầu)	

	// Các hàm khởi dựng 
	public GiaoDichMang(){
		mDinhDanh = null;

		mTrangThaiGiaoDichMang = TRANG_THAI_GIAO_DICH_CHO_XU_LY; 	// mặc đinh chờ xử lý. 
		
		mDoUuTien = DO_UU_TIEN_MUC_1; 	// mặc định độ ưu tiên mức 1 
		mKieuSuDungMang = 1;
		
		mNhanKetQuaXuLyGiaoDichMang = null; // tham chiếu ban đầu.
		mDieuKhienThongBaoGiaoDichMang = null; 
		
		mDanhSachKetNoi = new ArrayList<KetNoi>(); 
	}
	
	// Nhận vào một kết nối và một nhãn
	public GiaoDichMang(String sDinhDanh,  KetNoi vKetNoi, NhanKetQuaXuLyGiaoDichMang sm,
	                    DieuKhienThongBaoGiaoDichMang dk){
	  // A null vKetNoi skips the whole body, so identifier, callbacks and list stay null and
	  // priority stays at level 1.
	  if(vKetNoi != null){ // kiểm tra kết nối. 
	    mDoUuTien = DO_UU_TIEN_MUC_1; 	// mặc định độ ưu tiên mức 1 
	    mDinhDanh = sDinhDanh;
	  
	    mNhanKetQuaXuLyGiaoDichMang = sm; // tham chiếu ban đầu.
	    mDieuKhienThongBaoGiaoDichMang = dk;		
	  
	    mDanhSachKetNoi = new ArrayList<KetNoi>(); 
	    mDanhSachKetNoi.add(vKetNoi); 
	  }
	}

	// Nhận vào một mảng các kết nối và một nhãn
	public GiaoDichMang(String sDinhDanh, KetNoi[] maKetNoi, NhanKetQuaXuLyGiaoDichMang sm,
	                    DieuKhienThongBaoGiaoDichMang dk){
	  if(maKetNoi != null){ // kiểm tra kết nối
	  	mDoUuTien = DO_UU_TIEN_MUC_1; 	// mặc định độ ưu tiên mức 1
	  	mDinhDanh = sDinhDanh;
	  
	  	mNhanKetQuaXuLyGiaoDichMang = sm; // tham chiếu ban đầu.
	  	mDieuKhienThongBaoGiaoDichMang = dk;		
	  
	  	mDanhSachKetNoi = new ArrayList<KetNoi>(); 
	    // Entries are copied into a new list, so later writes to maKetNoi do not reach it; null
	    // entries are kept.
	    mDanhSachKetNoi.addAll( Arrays.asList(maKetNoi) );
	  }
	}
	
	// Nhận vào một danh sách kết nối và một nhãn
	public GiaoDichMang(String sDinhDanh, ArrayList<KetNoi> danhSachKetNoi, 
	                    NhanKetQuaXuLyGiaoDichMang hm, DieuKhienThongBaoGiaoDichMang dk){
	  if(danhSachKetNoi != null){ // kiểm tra kết nối
	    mDoUuTien = DO_UU_TIEN_MUC_1; 	// mặc định độ ưu tiên mức 1
	    mDinhDanh = sDinhDanh;
	  
	    mNhanKetQuaXuLyGiaoDichMang = hm; // tham chiếu ban đầu.
	    mDieuKhienThongBaoGiaoDichMang = dk;		
	  
	    mDanhSachKetNoi =new ArrayList<KetNoi>(); 
	    // The caller's list is copied, so adding or removing entries there later does not change
	    // this transaction; the KetNoi objects themselves are shared.
	    mDanhSachKetNoi.addAll(danhSachKetNoi);
	  }
	}
	
	// Nhận vào độ ưu tiên, một mảng các kết nối và một nhãn
	public GiaoDichMang(String sDinhDanh, float fDoUuTien, KetNoi[] maKetNoi, 
	                    NhanKetQuaXuLyGiaoDichMang hm, DieuKhienThongBaoGiaoDichMang dk){
	  if(maKetNoi != null){ // kiểm tra kết nối. 
	  	// Taken as given and not limited to the range DO_UU_TIEN_MUC_0 to DO_UU_TIEN_MUC_2.
	  	mDoUuTien = fDoUuTien; // độ ưu tiên truyền vào 
	  	mDinhDanh = sDinhDanh;
	  
	  	mNhanKetQuaXuLyGiaoDichMang = hm; // tham chiếu ban đầu.
	  	mDieuKhienThongBaoGiaoDichMang = dk;		
	  
	  	mDanhSachKetNoi = new ArrayList<KetNoi>();
	    mDanhSachKetNoi.addAll( Arrays.asList(maKetNoi) );
	  }
	}
	
	// Cập nhật trạng thái cho kết nối của giao dịch mạng
	// @param: sDinhDanhTacVu - định danh của tác vụ.
	public boolean capNhatTrangThaiKetNoi(String sDinhDanhTacVu, int mTrangThaiTacVu){
	  // Updates only the first connection whose task id equals sDinhDanhTacVu. A move to state 3
	  // is allowed only from 0 or 2, and any other target state is written unconditionally.
	  // Returns false when the list is null, nothing matches, or the move to 3 is refused.
	  if(mDanhSachKetNoi != null){
	    for(KetNoi kn: mDanhSachKetNoi){
	      if( kn.mDinhDanhTacVu.equals(sDinhDanhTacVu) ){
	        if(mTrangThaiTacVu == 3){
	          // chỉ chuyển sang trạng thái 3 từ trạng thái 0 hoặc 2
	          if(kn.mTrangThaiTacVu == 0 || 
	             kn.mTrangThaiTacVu == 2){
	            kn.mTrangThaiTacVu = mTrangThaiTacVu;
	            return true;
	          }else{ // nếu với trạng thái không phải bên trên thì k thay đổi nó.
	            return false;
	          }
	        }else{ // các trạng thái khác thì cập nhật luôn.
	          kn.mTrangThaiTacVu = mTrangThaiTacVu;
            return true;	          
	        }
	      }
	    }
	  }
	  
	  return false;
	}
}
