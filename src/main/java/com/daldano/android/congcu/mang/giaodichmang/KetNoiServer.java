package com.daldano.android.congcu.mang.giaodichmang;

import com.daldano.android.congcu.giaodien.hopthoai.TacVu;

import java.util.Random;

public class KetNoiServer extends TacVu {
	// Các biến tấm cho lớp này
	protected static final String LOG_TAG = "KetNoiServer"; // Logcat	
  	
	// Các thuộc tính
	public String 	  mUrl = null; 					 // Trường url. 
    public String     mNoiDungLienLac = null; 	 // Nội dung liên lạc.
    public int        mKieuLienLac = -1;       	 // kiểu thực hiện liên lạc.
    /**
     * Defaults to the URL-encoded normal kind, not THONG_THUONG.
     */
    public KieuKetNoi mKieuKetNoi = KieuKetNoi.MA_HOA_URL_THONG_THUONG; // Kiểu kết nối	
	
    // tải file server
    public String     mDuongDanLuuTru; 		     // Đường đẫn lưu trữ file.   
    public String     mDuongDanLuuTruTam;   	 // Đường dẫn lưu trữ tạm	

	public Random mRandom = null; // Biến để phục vụ cho kết nối.
	public String mMd5; 					// Mã md5
			
	/**
	 * Stays -1 until an expected size is assigned.
	 */
	public long mDungLuongFileDuKienTheoKB = -1; // Dung lượng file dự kiến (KB)	
}
