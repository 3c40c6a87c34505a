package com.android.daldano.pingthuvienphantichjsonquatanggalaxy;

import java.util.ArrayList;

/**
 * Detail of one product or event. Fields are public. Counts, prices, percentages and dates are
 * kept as Strings exactly as received, so callers must parse them and treat "" as not set. The
 * static native methods below take no instance, so they read and change parse results held by the
 * native library, not by any object of this class. The library must be loaded before any of them
 * is called. Kind and state values such as CHI_TIET_KIEU_SU_KIEN_PREMIUM() are methods, not
 * compile-time constants, so they cannot be switch case labels; compare them with if.
 */
public class ItemChiTietSanPham {
    /**
     * Đơn vị tiền tệ
     */
    public String mDonViTienTe = "";

    /**
     * Giá tiền
     */
    public String mGiaTien = "";

    /**
     * Giá tiền giảm
     */
    public String mGiaTienGiam = "";

    /**
     * Null only until a constructor runs; both constructors assign a new empty list.
     */
    public ArrayList<ItemDiaChiNhaHang> mDanhSachNhaHang = null;

    public String mMaNhaCungCap = "";

    /**
     * Null only until a constructor runs; both constructors assign a new empty list.
     */
    public ArrayList<String> mDanhSachAnhCover = null;

    /**
     * Null only until a constructor runs; both constructors assign a new empty list.
     */
    public ArrayList<String> mDanhSachAnhMoTa = null;

    /**
     * Count kept as text; parse before doing arithmetic, and expect "" when it is not set.
     */
    public String mSoLuongComment = "";

    public String mSoLuongDaMua = "";

    public String mSoLuongLike = "";

    public String mSuKienID = "";

    public String mTenSuKien = "";

    /**
     * Kept as the raw string received; no unit or format is applied in Java.
     */
    public String mThoiGianTonTai = "";

    /**
     * Kept as text; parse before computing a price from it.
     */
    public String mPhanTramGiamGia = "";

    /**
     * Link chia sẻ Facebook
     */
    public String mLinkChiaSeFacebook = "";

    /**
     * Số lượng code còn lại
     */
    public int mSoLuongCodeConLai = -1;

    /**
     * Nội dung hướng dẫn
     */
    public String mNoiDungHuongDan = "";

    /**
     * Nội dung mô tả chi tiết nhà cung cấp
     */
    public String mNhaCungCap_MoTaChiTiet = "";

    /**
     * Đường dẫn ảnh của nhà cung cấp
     */
    public String mNhaCungCap_DuongDanAnh = "";

    /**
     * Tên nhà cung cấp
     */
    public String mNhaCungCap_TenNhaCungCap = "";

    /**
     * Has no initializer, so it is 0.0 unless the full constructor sets it. That default cannot be
     * told apart from a real rating of zero.
     */
    public double mDiemDanhGiaSanPham;

    /** Mã code của khách hàng trong sự kiện */
    public String mKhachHangSuKien_MaCode = "";

    /** Trạng thái thanh toán của khách hàng trong sự kiện */
    public String mKhachHangSuKien_TrangThaiThanhToan = "";

    /** Trạng thái like sự kiện của khách hàng */
    public String mKhachHangSuKien_TrangThaiLike = "";

    /** Trạng thái "Ưa thích" sự kiện của khách hàng */
    public String mKhachHangSuKien_TrangThaiUaThich = "";

    /** Thời điểm tạo code của khách hàng với sự kiện */
    public String mKhachHangSuKien_ThoiDiemTaoMaCode = "";

    /** Thời điểm tạo code của khách hàng với sự kiện theo thời gian UTC */
    public String mKhachHangSuKien_UTCThoiDiemTaoMaCode = "";

    /** Điểm */
    public String mDiem = "";

    /** Ngày bắt đầu sự kiện */
    public String mNgayBatDau = "";

    /** Ngày kết thúc sự kiện */
    public String mNgayKetThuc = "";

    /** Điều kiện áp dụng */
    public String mDieuKienApDung = "";

    /** Ngày bắt đầu sự kiện theo UTC */
    public String mUTCNgayBatDau = "";

    /** Ngày kết thúc sự kiện theo UTC */
    public String mUTCNgayKetThuc = "";

    /**
     * Constructor mặc định
     */
    public ItemChiTietSanPham() {
        super();
        // Created here so the add methods below never meet null on a new instance.
        mDanhSachNhaHang = new ArrayList<>();
        mDanhSachAnhCover = new ArrayList<>();
        mDanhSachAnhMoTa = new ArrayList<>();
    }

    /**
     * Constructor khởi tạo đầy đủ thông tin chi tiết sản phẩm
     */
    public ItemChiTietSanPham(String sDonViTienTe, String sGiaTien, String sGiaTienGiam, String sMaNhaCungCap,
                              String sSoLuongComment, String sSoLuongDaMua, String sSoLuongLike, String sSuKienID,
                              String sTenSuKien, String sThoiGianTonTai, String sPhanTramGiamGia,
                              String sLinkChiaSeFacebook, int iSoLuongCodeConLai, String sNoiDungHuongDan,
                              String sNhaCungCap_MoTaChiTiet, String sNhaCungCap_DuongDanAnh,
                              String sNhaCungCap_TenNhaCungCap, String sKhachHangSuKien_MaCode,
                              String sKhachHangSuKien_TrangThaiThanhToan, String sKhachHangSuKien_TrangThaiLike,
                              String sKhachHangSuKien_TrangThaiUaThich, String sKhachHangSuKien_ThoiDiemTaoMaCode,
                              String sKhachHangSuKien_UTCThoiDiemTaoMaCode, String sDiem, String sNgayBatDau,
                              String sNgayKetThuc, String sDieuKienApDung, String sUTCNgayBatDau,
                              String sUTCNgayKetThuc, double dDiemDanhGiaSanPham) {
        // Copies every argument as given, with no null or format checks. A null argument replaces
        // the "" default, so readers of these fields must handle null.
        mDonViTienTe = sDonViTienTe;
        mGiaTien = sGiaTien;
        mGiaTienGiam = sGiaTienGiam;
        mMaNhaCungCap = sMaNhaCungCap;
        mSoLuongComment = sSoLuongComment;
        mSoLuongDaMua = sSoLuongDaMua;
        mSoLuongLike = sSoLuongLike;
        mSuKienID = sSuKienID;
        mTenSuKien = sTenSuKien;
        mThoiGianTonTai = sThoiGianTonTai;
        mPhanTramGiamGia = sPhanTramGiamGia;
        mLinkChiaSeFacebook = sLinkChiaSeFacebook;
        // Outside this constructor the field starts at -1; here it takes whatever the caller
        // passes.
        mSoLuongCodeConLai = iSoLuongCodeConLai;
        mNoiDungHuongDan = sNoiDungHuongDan;
        mNhaCungCap_MoTaChiTiet = sNhaCungCap_MoTaChiTiet;
        mNhaCungCap_DuongDanAnh = sNhaCungCap_DuongDanAnh;
        mNhaCungCap_TenNhaCungCap = sNhaCungCap_TenNhaCungCap;
        mKhachHangSuKien_MaCode = sKhachHangSuKien_MaCode;
        mKhachHangSuKien_TrangThaiThanhToan = sKhachHangSuKien_TrangThaiThanhToan;
        mKhachHangSuKien_TrangThaiLike = sKhachHangSuKien_TrangThaiLike;
        mKhachHangSuKien_TrangThaiUaThich = sKhachHangSuKien_TrangThaiUaThich;
        mKhachHangSuKien_ThoiDiemTaoMaCode = sKhachHangSuKien_ThoiDiemTaoMaCode;
        mKhachHangSuKien_UTCThoiDiemTaoMaCode = sKhachHangSuKien_UTCThoiDiemTaoMaCode;
        mDiem = sDiem;
        mNgayBatDau = sNgayBatDau;
        mNgayKetThuc = sNgayKetThuc;
        mDieuKienApDung = sDieuKienApDung;
        mUTCNgayBatDau = sUTCNgayBatDau;
        mUTCNgayKetThuc = sUTCNgayKetThuc;
        mDiemDanhGiaSanPham = dDiemDanhGiaSanPham;
        // The lists always start empty here and are never filled from arguments. Add entries with
        // themAnhCover, themAnhMoTa and themDiaChiNhaHang after construction.
        mDanhSachAnhCover = new ArrayList<>();
        mDanhSachAnhMoTa = new ArrayList<>();
        mDanhSachNhaHang = new ArrayList<>();
    }

    /**
     * Thêm địa chỉ nhà hàng
     *
     * @param itemDiaChiNhaHang
     */
    public void themDiaChiNhaHang(ItemDiaChiNhaHang itemDiaChiNhaHang) {
        // Appends in call order, keeping duplicates and null. Throws NullPointerException if the
        // public list field was set to null.
        mDanhSachNhaHang.add(itemDiaChiNhaHang);
    } //themDiaChiNhaHang()

    /**
     * Thêm vào ảnh cover
     *
     * @param sAnhCover
     */
    public void themAnhCover(String sAnhCover) {
        // Appends in call order, keeping duplicates and null. Throws NullPointerException if the
        // public list field was set to null.
        mDanhSachAnhCover.add(sAnhCover);
    } //themAnhCover()

    /**
     * Thêm vào ảnh mô tả
     *
     * @param sAnhMoTa
     */
    public void themAnhMoTa(String sAnhMoTa) {
        // Appends in call order, keeping duplicates and null. Throws NullPointerException if the
        // public list field was set to null.
        mDanhSachAnhMoTa.add(sAnhMoTa);
    } //themAnhMoTa()

    /**
     * Chi tiết kiểu sự kiện premium
     */
    public static native int CHI_TIET_KIEU_SU_KIEN_PREMIUM();

    /**
     * Chi tiết kiểu sự kiện lấy mã khuyến mãi
     */
    public static native int CHI_TIET_KIEU_SU_KIEN_LAY_MA_KHUYEN_MAI();

    /**
     * Chi tiết kiểu sự kiện rút thăm đặc biệt
     */
    public static native int CHI_TIET_KIEU_SU_KIEN_RUT_THAM_DAC_BIET();

    /**
     * Chi tiết kiểu sự kiện lấy mã khuyến mãi và rút thăm trúng thưởng
     */
    public static native int CHI_TIET_KIEU_SU_KIEN_LAY_MA_KHUYEN_MAI_RUT_THAM_TRUNG_THUONG();

    /**
     * Chi tiết kiểu sự kiện lấy thẻ cào điện thoại
     */
    public static native int CHI_TIET_KIEU_SU_KIEN_LAY_THE_CAO_DIEN_THOAI();

    /**
     * Chi tiết kiểu sự kiện tải phần mềm
     */
    public static native int CHI_TIET_KIEU_SU_KIEN_TAI_PHAN_MEM();

    /**
     * Chi tiết kiểu sự kiện lấy mã khuyến mãi tại phần mềm
     */
    public static native int CHI_TIET_KIEU_SU_KIEN_LAY_MA_KHUYEN_MAI_TAI_PHAN_MEM();

    /**
     * Xác thực mã khuyến mãi sử dụng điện thoại khách hàng, có tài khoản nhân viên
     */
    public static native int XAC_THUC_MA_KHUYEN_MAI_SU_DUNG_DIEN_THOAI_KHACH_HANG_CO_TAI_KHOAN_NHAN_VIEN();

    /**
     * Xác thực mã khuyến mãi sử dụng điện thoại khách hàng, không có tài khoản nhân viên
     */
    public static native int XAC_THUC_MA_KHUYEN_MAI_SU_DUNG_DIEN_THOAI_KHACH_HANG_KHONG_CO_TAI_KHOAN_NHAN_VIEN();

    /**
     * Xác thực mã khuyến mãi dùng điện thoại khách hàng với mật khẩu cửa hàng
     */
    public static native int XAC_THUC_MA_KHUYEN_MAI_DUNG_DIEN_THOAI_KHACH_HANG_VOI_MAT_KHAU_CUA_HANG();

    /**
     * Xác thực mã khuyến mãi các hình thức khác
     */
    public static native int XAC_THUC_MA_KHUYEN_MAI_CAC_HINH_THUC_KHAC();

    /**
     * Chi tiết kiểu sự kiện lấy mã khuyến mãi trúng thưởng ngay
     */
    public static native int CHI_TIET_KIEU_SU_KIEN_LAY_MA_KHUYEN_MAI_TRUNG_THUONG_NGAY();

    /**
     * Trạng thái chưa tham gia sự kiện
     */
    public static native int TRANG_THAI_CHUA_THAM_GIA();

    /**
     * Trạng thái đã tham gia và được phép lấy mã khuyến mãi
     */
    public static native int TRANG_THAI_THAM_GIA_DUOC_LAY_MA_KHUYEN_MAI();

    /**
     * Trạng thái đã tham gia và không được phép lấy mã khuyến mãi
     */
    public static native int TRANG_THAI_THAM_GIA_KHONG_DUOC_LAY_MA_KHUYEN_MAI();

    /**
     * Trạng thái tham gia không được hỗ trợ
     */
    public static native int TRANG_THAI_THAM_GIA_KHONG_HO_TRO();

    /**
     * Trạng thái chưa trúng thưởng
     */
    public static native int TRANG_THAI_CHUA_TRUNG_THUONG();

    /**
     * Trạng thái đã trúng thưởng
     */
    public static native int TRANG_THAI_DA_TRUNG_THUONG();

    /**
     * Trạng thái cho phép lấy code bổ sung
     */
    public static native int TRANG_THAI_DUOC_PHEP_LAY_CODE_BO_SUNG();

    /**
     * Trạng thái không cho phép lấy code bổ sung
     */
    public static native int TRANG_THAI_KHONG_DUOC_PHEP_LAY_CODE_BO_SUNG();

    /**
     * Trạng thái bổ sung thông tin đặt chỗ cho phòng chờ
     */
    public static native int TRANG_THAI_BO_SUNG_THONG_TIN_DAT_CHO_PHONG_CHO();

    /**
     * ID sự kiện Đặt chỗ phòng chờ Premium
     */
    public static native String SU_KIEN_ID_DAT_PHONG_CHO_PREMIUM();

    /**
     * ID sự kiện Phòng chờ TV
     */
    public static native String SU_KIEN_ID_PHONG_CHO_TV();

    /**
     * ID sự kiện Contact Center
     */
    public static native String SU_KIEN_ID_CONTACT_CENTER();

    /**
     * ID sự kiện Service Center Network
     */
    public static native String SU_KIEN_ID_SERVICE_CENTER_NETWORK();

    /**
     * ID sự kiện Remote Support
     */
    public static native String SU_KIEN_ID_REMOTE_SUPPORT();

    /**
     * ID sự kiện Smart Care Service
     */
    public static native String SU_KIEN_ID_SMART_CARE_SERVICE();

    /**
     * Mã code do vendor tạo
     */
    public static native int MA_CODE_DO_VENDOR_TAO();

    /**
     * Mã code tạo tự động
     */
    public static native int MA_CODE_TAO_TU_DONG();

    /**
     * Phân tích dữ liệu json chi tiết sản phẩm
     *
     * @param sDataJson  Dữ liệu đầu vào cần phân tích
     * @param iKieuSuKien Loại sự kiện muốn phân tích
     * @param sMaSuKien  Mã sự kiện
     */
    public static native int itemChiTietSanPhamPhanTichDuLieuJsonServer(String sDataJson, int iKieuSuKien, String sMaSuKien, String sNgonNgu);

    /**
     * Phân tích chi tiết sản phẩm dịch vụ chia code theo loại sự kiệc
     *
     * @param sDataJson  Dữ liệu đầu vào cần phân tích
     * @param iKieuSuKien Loại sự kiện muốn phân tích
     * @param sMaSuKien  Mã sự kiện
     */
    public static native ItemChiTietSanPham itemChiTietSanPhamPhanTichJsonServer(String sDataJson, int iKieuSuKien, String sMaSuKien, String sNgonNgu);

    /**
     * Lấy phần trăm giảm giá
     *
     * @return Phần trăm giảm giá
     */
    public static native String nativeLayPhanTramGiamGia();

    /**
     * Lấy mã nhà cung cấp
     *
     * @return Mã nhà cung cấp
     */
    public static native String nativeLayMaNhaCungCap();

    /**
     * Lấy số lượng ảnh cover
     *
     * @return Số lượng ảnh cover
     */
    public static native int nativeLaySoLuongAnhCover();

    /**
     * Lấy ảnh cover theo vị trí
     *
     * @param iViTri Vị trí ảnh cover muốn lấy
     * @return Link ảnh cover
     */
    public static native String nativeLayAnhCover(int iViTri);

    /**
     * Lấy số lượng ảnh mô tả
     *
     * @return Số lượng ảnh mô tả
     */
    public static native int nativeLaySoLuongAnhMoTa();

    /**
     * Lấy ảnh mô tả chi tiết sản phẩm dịch vụ
     *
     * @param iViTri Vị trí ảnh mô tả muốn lấy
     * @return Link ảnh mô tả sản phẩm dịch vụ
     */
    public static native String nativeLayAnhMoTa(int iViTri);

    /**
     * Lấy số lượng comment
     *
     * @return Số lượng comment
     */
    public static native String nativeLaySoLuongComment();

    /**
     * Lấy số lượng đã mua
     *
     * @return Số lượng đẵ mua
     */
    public static native String nativeLaySoLuongDaMua();

    /**
     * Lấy số lượng like
     *
     * @return Số lượng like
     */
    public static native String nativeLaySoLuongLike();

    /**
     * Lấy sự kiện id
     *
     * @return Sự kiện id
     */
    public static native String nativeLaySuKienId();

    /**
     * Lấy tên sự kiện
     *
     * @return Tên sự kiện
     */
    public static native String nativeLayTenSuKien();

    /**
     * Lấy thời gian tồn tại của sự kiện
     *
     * @return Thời gian tồn tại của sự kiện
     */
    public static native String nativeLayThoiGianTonTai();

    /**
     * @return Dữ liệu đơn vị tiền tệ
     */
    public static native String nativeLayDonViTienTe();

    /**
     * @return Dữ liệu giá tiền
     */
    public static native String nativeLayGiaTien();

    /**
     * @return Dữ liệu giá tiền giảm
     */
    public static native String nativeLayGiaTienGiam();

    /**
     * @return Số lượng địa chỉ nhà hàng (đại lý/trạm bảo hành. dịch vụ)
     */
    public static native int nativeLaySoLuongDiaChiNhaHang();

    /**
     * @param iViTri Vị trí mã nhà mạng thẻ cào
     * @return Dữ liệu mã nhà mạng thẻ cào
     */
    public static native String nativeLayMaNhaMangTheCao(int iViTri);

    /**
     * @return Số lượng mã nhà mạng thẻ cào
     */
    public static native int nativeLaySoLuongMaNhaMangTheCao();

    /**
     * @param iViTri Vị trí cần lấy thông tin
     * @return Địa chỉ nhà hàng (đại lý/trạm bảo hành. dịch vụ)
     */
    public static native ItemDiaChiNhaHang nativeLayDiaChiNhaHang(int iViTri);

    /**
     * @return Link chia sẻ facebook
     */
    public static native String nativeLayLinkChiaSeFacebook();

    /**
     * @return Chi tiết kiểu sự kiện
     */
    public static native int nativeLayChiTietKieuSuKien();

    /**
     * @return Nội dung hướng dẫn sử dụng
     */
    public static native String nativeLayNoiDungHuongDanSuDung();

    /**
     * Kiểm tra model thiết bị
     *
     * @return Kết quả kiểm tra
     */
    public static native int nativeKiemTraModelThietBi(String sTenHang, String sTenModel);

    /**
     * @return Xác nhận kiểu mã code khuyến mãi
     */
    public static native int nativeKieuMaCode();

    /**
     * @return Lấy danh sách danh mục
     */
    public static native String nativeLayDanhSachDanhMuc();

    /**
     * @return Lấy trạng thái tham gia sự kiện
     */
    public static native int nativeLayTrangThaiThamGiaSuKien();

    /**
     * @return Lấy trạng thái trúng thưởng
     */
    public static native int nativeLayTrangThaiTrungThuong();

    /**
     * @return Lấy trạng thái lấy code bổ sung
     */
    public static native int nativeLayTrangThaiLayCodeBoSung();

    /**
     * @param viTri vị trí combo
     * @return Lấy tyên hãng sản xuất theo vị trí combo
     */
    public static native String nativeLayTenHangSanXuatThietBiTheoViTri(int viTri);

    /**
     * @param viTri vị trí combo
     * @return Lấy tên model theo vị trí combo
     */
    public static native String nativeLayTenModelThietBiTheoViTri(int viTri);

    /**
     * @return Lấy số lượng combo
     */
    public static native int nativeLaySoLuongComboMax();

    /**
     * @return Lấy số lượng code còn lại theo ngày
     */
    public static native int nativeLaySoLuongCodeConLaiTheoNgay();

    /**
     * @return Lấy mã code khuyến mãi
     */
    public static native String nativeLayKhachHangSuKien_MaCode();

    /**
     * @return Lấy trạng thái thanh toán tham gia của khách hàng trong sự kiện
     */
    public static native String nativeLayKhachHangSuKien_TrangThaiThanhToan();

    /**
     * @return Lấy trạng thái like sự kiện
     */
    public static native String nativeLayKhachHangSuKien_TrangThaiLike();

    /**
     * @return Lấy trạng thái "Ưa thích" sự kiện
     */
    public static native String nativeLayKhachHangSuKien_TrangThaiUaThich();

    /**
     * @return Lấy thời điểm tạo mã code
     */
    public static native String nativeLayKhachHangSuKien_ThoiDiemTaoMaCode();

    /**
     * @return Lấy thời điểm tạo code theo thời gian UTC
     */
    public static native String nativeLayKhachHangSuKien_UTCThoiDiemTaoMaCode();

    /**
     * @return Lấy điểm của sự kiện
     */
    public static native String nativeLayDiem();

    /**
     * @return Số điện thoại hỗ trợ
     */
    public static native String nativeLaySoDienThoaiHoTro();

    /**
     * @return Lấy ngày bắt đầu
     */
    public static native String nativeLayNgayBatDau();

    /**
     * @return Lấy ngày kết thúc
     */
    public static native String nativeLayNgayKetThuc();

    /**
     * @return Lấy điều kiện áp dụng
     */
    public static native String nativeLayDieuKienApDung();

    /**
     * @return Lấy ngày bắt đầu theo UTC
     */
    public static native String nativeLayUTCNgayBatDau();

    /**
     * @return Lấy ngày kết thúc theo UTC
     */
    public static native String nativeLayUTCNgayKetThuc();

    /**
     * @return Trạng thái sự kiện phòng chờ
     */
    public static native int nativeLayTrangThaiSuKienPhongCho();

    /**
     * @param sSuKien                Mã sự kiện
     * @param sKhachHang_TrangThai   Trạng thái của khách hàng
     * @param sKhachHang_PhanThuong  Phần thưởng của khách hàng
     * @param sTimeCheck             Thời điểm kiểm tra
     * @param sKhachHang_MaCode      Mã code của khách hàng
     */
    public static native void nativeSetGiaTriChoItemKetQua(String sSuKien, String sKhachHang_TrangThai, String sKhachHang_PhanThuong, String sTimeCheck, String sKhachHang_MaCode);

    /**
     * @return Lấy danh sách kết quả đợt tham gia
     */
    public static native ArrayList<ItemKetQuaDotThamGia> nativeLayDanhSachKetQuaDotThamGia(String sLongDanhSachKetQuaDotThamGiaBackup);

    /**
     * Hàm xóa dữ liệu phân tích
     */
    public static native void nativeXoaDuLieuPhanTich();

    /**
     * @return Danh sách phòng chờ premium
     */
    public static native ArrayList<ItemPhongChoPremium> nativeLayDanhSachPhongChoPremium();

    /**
     * Lấy số lượng code còn lại
     */
    public static native int nativeLaySoLuongCodeConLai();

    /**
     * Hàm lấy kiểu xác thực mã khuyến mãi
     */
    public static native int nativeLayKieuXacThucMaKhuyenMai();

    /**
     * @return Lấy số lượng modle
     */
    public static native int nativeLaySoLuongModelHoTro();

    /**
     * Lấy đường dẫn video giới thiệu sản phẩm
     */
    public static native String nativeLayVideoGioiThieu();

    /**
     * Lấy link tải phần mềm
     */
    public static native String nativeLayLinkTaiPhanMem();

    /**
     * Lấy mô tả ngắn gọn sản phẩm
     */
    public static native String nativeLayMoTaNganGon();

    /**
     * Lấy nội dung mô tả chi tiết nhà cung cấp
     */
    public static native String nativeLayNhaCungCap_MoTaChiTiet();

    /**
     * Đường dẫn ảnh của nhà cung cấp
     */
    public static native String nativeLayNhaCungCap_DuongDanAnh();

    /**
     * Lấy tên nhà cung cấp
     */
    public static native String nativeLayNhaCungCap_TenNhaCungCap();

    /**
     * @return Lấy điểm trung bình sản phẩm
     */
    public static native double nativeLayDiemTrungBinhSanPham();

    /**
     * Returns nothing, so any effect stays in native-held state.
     */
    public static native void nativeLayKhachHangSuKien_HuyMaCode();
    /**
     * Java does no bound check; the index goes straight to native code. Read
     * nativeKhachHangSuKien_LaySoLuongMaCode first.
     */
    public static native ItemMaCode nativeKhachHangSuKien_LayItemMaCode(int iViTriItemMaCode);
    public static native int nativeKhachHangSuKien_LaySoLuongMaCode();
    /**
     * Changes native-held state only; no field of this class is touched by the call.
     */
    public static native void nativeKhachHangSuKien_XoaDanhSachMaCode();
    /**
     * Passes the value to native state; instance fields of this class are not assigned by this
     * call.
     */
    public static native void nativeSetGiaTriTrangThaiLikeSuKien(String sGiaTri);
}
