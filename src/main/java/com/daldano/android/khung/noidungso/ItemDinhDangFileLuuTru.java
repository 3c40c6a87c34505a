/*
 * Three-string record that ItemNoiDungSo collects through themDinhDang; the constructor's third
 * parameter is stored in mDungLuong.
 */
package com.daldano.android.khung.noidungso;

public class ItemDinhDangFileLuuTru {
	public String mDinhDangFile;
	public String mTenFile;
	public String mDungLuong;

	// Hàm tạo
	public ItemDinhDangFileLuuTru(String dinhDangFile, String tenFile, String dungLuongFile) {
		mDinhDangFile = dinhDangFile;
		mTenFile = tenFile;
		mDungLuong = dungLuongFile;
	}
}
