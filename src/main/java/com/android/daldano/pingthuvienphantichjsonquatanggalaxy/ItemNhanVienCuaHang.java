/*
 * Declares only static native methods: one parses a JSON string into an int result, the others
 * return a count or a string for an int position.
 */
package com.android.daldano.pingthuvienphantichjsonquatanggalaxy;

public class ItemNhanVienCuaHang {
    public native static int nativePhanTichJsonNhanVienCuaHang(String chuoiJson, int maDienThoai, String idNhaHang);
    public native static String nativeLayTenNhanVien(int vitri);
    public native static String nativeLayMaNhanVien(int vitri);
    public native static int nativeLaySoLuongNhanVien();
}
