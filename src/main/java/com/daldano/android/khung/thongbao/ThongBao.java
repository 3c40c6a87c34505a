/*
 * Declares one native method taking a title, its int type code, a language code and a key.
 */
package com.daldano.android.khung.thongbao;

public class ThongBao {
	public static native String nativePhanTichJsonThongBaoTheoNgonNgu(String tieuDe, int maKieuTieuDe, String maNgonNgu, String tenKey);
}
