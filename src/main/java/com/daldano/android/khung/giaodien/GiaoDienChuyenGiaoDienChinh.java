package com.daldano.android.khung.giaodien;

import android.content.Intent;

/**
 * Lớp khởi tạo giao diện khi ứng dụng được chạy
 * 
 */
public class GiaoDienChuyenGiaoDienChinh extends GiaoDienGoc {
		
	/**
	 * Hàm lấy thông tin intent từ ID giao diện dành cho lớp kế thừa xử lý
	 * 
	 * @param nIdGiaoDien ID giao diện cần lấy intent
	 * @return Intent được khởi tạo để bắt đầu hiện thị giao diện
	 */
	@Override
	protected Intent onChuyenGiaoDienKhac(final int nIdGiaoDien) {	

		return null;
	}
	
}
