package com.daldano.android.congcu.giaodien.hopthoai;

/**
 * Mot tac vu hien thi tren hop thoai tac vu.
 * Trang thai: 0 cho xu ly, 1 thanh cong, 2 dang xu ly, 3 huy, 4 loi.
 */
public class TacVu {
	public String mDinhDanhTacVu = ""; // Dinh danh tac vu
	public int mTrangThaiTacVu = 0;    // Trang thai tac vu
	public String mTenTacVu = "";      // Ten tac vu (ten file)
}
