package com.android.daldano.pingthuvienphantichjsonquatanggalaxy;

/**
 * Every method is static and native, so the library named in
 * CongCuPhanTichJsonQuaTangGalaxy.sTenThuVien must be loaded before the first call; otherwise the
 * JVM throws UnsatisfiedLinkError. Each method returns a path string for one JSON feed, built
 * entirely on the native side. The TheoMaKhuVuc variants take a region code, and the terms and
 * policy variants take a language code. Both are passed straight through with no Java-side check.
 * These are methods rather than constants, so their values can change with the server type set
 * through nativeDatKieuSuDungMayChu.
 */
public class CauHinhDuongDanJsonTinh {

    /** Đường dẫn json hot banner */
    public static native String nativeLayDuongDanHotBanner();

    /** Đường dẫn json danh sách các ứng dụng miễn phý */
    public static native String nativeLayDuongDanDanhSachUngDungMienPhi();

    /** Đường dẫn các sự kiện/quà tặng giải trí */
    public static native String nativeLayDuongDanDanhSachSuKienGiaiTri();

    /** Đường dẫn các sự kiện/quà tặng ẩm thực */
    public static native String nativeLayDuongDanDanhSachSuKienAmThuc();

    /** Đường dẫn các sự kiện/quà tặng làm đẹp */
    public static native String nativeLayDuongDanDanhSachSuKienLamDep();

    /** Đường dẫn các sự kiện/quà tặng mua sắm */
    public static native String nativeLayDuongDanDanhSachSuKienMuaSam();

    /** Đường dẫn các sự kiện/quà tặng khác */
    public static native String nativeLayDuongDanDanhSachSuKienQuaTangKhac();

    /**
     *
     * @param sMaKhuVuc Mã khu vực để lọc json theo khu vực. Nếu rỗng "" thì lấy toàn bộ danh sách json. Ngược lại, chỉ lấy danh sách json theo khu vực
     */
    public static native String nativeLayDuongDanSuKienGiaiTriTheoMaKhuVuc(String sMaKhuVuc);

    /**
     *
     * @param sMaKhuVuc Mã khu vực để lọc json theo khu vực. Nếu rỗng "" thì lấy toàn bộ danh sách json. Ngược lại, chỉ lấy danh sách json theo khu vực
     */
    public static native String nativeLayDuongDanSuKienAmThucTheoMaKhuVuc(String sMaKhuVuc);

    /**
     *
     * @param sMaKhuVuc Mã khu vực để lọc json theo khu vực. Nếu rỗng "" thì lấy toàn bộ danh sách json. Ngược lại, chỉ lấy danh sách json theo khu vực
     */
    public static native String nativeLayDuongDanSuKienLamDepTheoMaKhuVuc(String sMaKhuVuc);

    /**
     *
     * @param sMaKhuVuc Mã khu vực để lọc json theo khu vực. Nếu rỗng "" thì lấy toàn bộ danh sách json. Ngược lại, chỉ lấy danh sách json theo khu vực
     */
    public static native String nativeLayDuongDanSuKienMuaSamTheoMaKhuVuc(String sMaKhuVuc);

    /**
     *
     * @param sMaKhuVuc Mã khu vực để lọc json theo khu vực. Nếu rỗng "" thì lấy toàn bộ danh sách json. Ngược lại, chỉ lấy danh sách json theo khu vực
     */
    public static native String nativeLayDuongDanSuKienQuaTangKhacTheoMaKhuVuc(String sMaKhuVuc);

    //region@ Liên quan tới điều khoản, điều kiện
    /** Đường dẫn điều khoản và điều kiện phần mềm */
    public static native String nativeLayDuongDanDieuKhoanVaDieuKienPhanMem(String typeLanguage);

    /** Đường dẫn điều khoản và điều kiện sử dụng tài khoản Samsung Account */
    public static native String nativeLayDuongDanDieuKhoanVaDieuKienSamsungAcc(String typeLanguage);

    /** Đường dẫn chính sách bảo mật */
    public static native String nativeLayDuongDanChinhSachBaoMat(String typeLanguage);

    //endregion

    /** Đường dẫn danh sách các ứng dụng ưu đãi mới nhất */
    public static native String nativeLayDuongDanUuDaiMoiNhat();

    /** Đường dẫn danh sách các ứng dụng ưu đãi được mua nhiều nhất */
    public static native String nativeLayDuongDanUuDaiMuaNhieuNhat();
}
