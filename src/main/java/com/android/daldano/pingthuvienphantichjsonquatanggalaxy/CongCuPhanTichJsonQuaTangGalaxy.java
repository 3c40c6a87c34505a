package com.android.daldano.pingthuvienphantichjsonquatanggalaxy;

/**
 * Loads the native library and selects the server type. Every native method in this package needs
 * the library loaded first.
 */
public class CongCuPhanTichJsonQuaTangGalaxy {
    /**
     * Log Tag
     */
    private static final String LOG_TAG = "CongCuPhanTichJsonQuaTangGalaxy";

    // Tạo kiểu sử dụng mảy chủ của json
    public static native int KIEU_SU_DUNG_MAY_TEST_1();
    /**
     * Server type values come from native code, not compile-time constants, so they cannot be used
     * as switch case labels and need the library loaded.
     */
    public static native int KIEU_SU_DUNG_MAY_TEST_2();
    public static native int KIEU_SU_DUNG_MAY_TEST_3();
    /**
     * Pass one of the KIEU_SU_DUNG_MAY_TEST values; Java does no range check.
     */
    public static native void nativeDatKieuSuDungMayChu(int kieuSuDungMayChu);

    // Tên thư viện để load thư viện java
    public static String sTenThuVien = "pingThuVienPhanTichJsonQuaTangGalaxy";

    /**
     * Tên file của thư viện
     */
    public static String sTenFileThuVien = "libpingThuVienPhanTichJsonQuaTangGalaxy.so";

    /**
     * Dữ liệu cờ xem thư viện đã được load hay chưa
     */
    private static boolean mDaLoadThuVien = false;

    /**
     * Runs System.loadLibrary at most once while the flag is set. The flag is set only after
     * loadLibrary returns, so a call that fails leaves it false and a later call tries again.
     */
    public static void loadThuVien() {
        if (mDaLoadThuVien == false) {
            try {
                // On Android the name maps to lib + name + .so, which must match sTenFileThuVien.
                System.loadLibrary(sTenThuVien);
                mDaLoadThuVien = true;
            } catch (Exception e) {
                String sThongBaoLoi = "loadThuVien():Loi load thu vien (" + sTenThuVien + ")";
                e.printStackTrace();
            }
        }
    } //loadThuVien()

    public static void unloadThuVien() {
        // Clears only the flag; a loaded native library stays in the process, and the next
        // loadThuVien call runs System.loadLibrary again.
        mDaLoadThuVien = false;
    }

    /**
     * Sets the flag without calling System.loadLibrary. After this, the no-argument loadThuVien
     * does nothing until unloadThuVien clears the flag.
     */
    public static void loadThuVien(String sDuongDanThuVienBoNhoTrong, String sDuongDanThuVienTheNho) {
        if (mDaLoadThuVien == false) {
            try {
                // Chỉ đánh dấu đã load, không nạp thư viện từ các đường dẫn
                mDaLoadThuVien = true;
            } catch (Exception e) {
                String sThongBaoLoi = "loadThuVien(sDuongDanThuVienBoNhoTrong, sDuongDanThuVienTheNho):DuongDanThuVienBoNhoTrong: " + sDuongDanThuVienBoNhoTrong;
                sThongBaoLoi = "loadThuVien(sDuongDanThuVienBoNhoTrong, sDuongDanThuVienTheNho):DuongDanThuVienTheNho: " + sDuongDanThuVienTheNho;
                sThongBaoLoi = "loadThuVien():Loi load thu vien (" + sTenFileThuVien + ")";
                e.printStackTrace();
            }
        }
    }
}
