package com.daldano.android.congcu.sqlite;

import com.daldano.android.khung.UngDungDALDANO;

import java.util.Hashtable;

/**
 * Builds SQL text for single-table SELECT, INSERT, UPDATE and DELETE and runs it through the
 * native library. Every result comes back as one delimited string, which these methods split.
 */
public class TienIchSQLite {
    protected static final String TAG                       = "TienIchSQLite";

    static public final String    TRUONG_RONG_MAC_DINH      = "NULL";

    /**
     * A native result counts as success only when it begins with this text. Null or any other
     * start is treated as failure.
     */
    static public final String    TRUY_VAN_THANH_CONG       = "OK!";

    /**
     * Exactly eight characters long, which every substring(8) below relies on. Changing the marker
     * means changing those offsets with it.
     */
    static public final String    PHAN_BIET_MA_HOA          = "ENCRYPT!";

    /**
     * Separates fields inside one row. String.split reads it as a regex, but it holds no special
     * characters, so it matches literally.
     */
    static public final String    KI_TU_PHAN_CACH_COT       = ":::";

    /**
     * Separates the status part from each row. After splitting, piece 0 is the status and rows
     * start at index 1.
     */
    static public final String    KI_TU_PHAN_CACH_DONG      = "###";

    /*
     * xuLyDauNhay()
     * Nhân đôi dấu nháy đơn để giá trị không thoát ra khỏi chuỗi SQL.
     */
    static private String xuLyDauNhay(String sGiaTri) {
        // Only values are escaped, so O'Brien becomes O''Brien. Table names, column names and the
        // sort column go into the SQL verbatim, so callers pass only known identifiers there. A
        // null value stays null and is then concatenated as the text null.
        return sGiaTri == null ? null : sGiaTri.replace("'", "''");
    }

    /*
     * truyVanDuLieuTrongBang()
     * Truy vẫn dữ liệu trong bảng với các tùy chọn. Các truy vẫn SQL Update, Insert, Delete, ... không được hỗ trợ.
     * Tham số:
     * sTenBang: Tên bảng cần truy vẫn, không được bằng null.
     * mangCot: Mảng các cột cần lấy về. Nếu mảng bằng null thì sẽ lấy tất cả các cột.
     * mangCotCanTim: Mảng tên các cột để so sánh điều kiện. Mảng này chỉ được sử dụng khi tham số mangGiaTriCanTim cũng được sử dụng.
     * mangGiaTriCanTim: Mảng giá trị cần so sánh các cột. Mảng này khi được sử dụng thì cùng kích thước với mangCotCanTim.
     * Giá trị truyền cho mảng này có thể kèm theo phần tiếp đầu ngữ "ENCRYPT!" để báo
     * cần nhân thư viện hàm mã hóa cơ sở dữ liệu với giá trị mà ngữ này theo sau. Các giá trị không có phần tiếp đầu ngữ
     * đó sẽ sử dụng trực tiếp.
     * Trường hợp được sử dụng: Tham số dùng để tạo câu truyv ẫn dạng "WHERE <mangCotCanTim[0]> = <mangGiaTriCanTim[0]>
     * AND <mangCotCanTim[1]> = <mangGiaTriCanTim[1]> ... AND <mangCotCanTim[iN]> = <mangGiaTriCanTim[iN]>".
     * Trường hợp không sử dụng: nếu truyền null hoặc hai mảng khác độ dài thì câu truy vẫn sẽ không có đoạn WHERE.
     * Giá trị trả về sẽ bao gồm toàn bộ các hàng của bảng.
     * iViTriBatDauLayBanGhi: Vị trí bắt đầu lấy bản ghi. Tham số này khi sử dụng thì sẽ thêm đoạn:
     * "OFFSET <iViTriBatDauLayBanGhi>" và bản ghi trả về sẽ bắt đầu từ vị trí iViTriBatDauLayBanGhi.
     * Trường hợp không sử dụng: khi truyền giá trị bằng -1 thì tham số này sẽ không được sử dụng.
     * iSoBanGhiToiDaLay: Tối đa số lượng bản ghi cần lấy. Tham số này khi sử dụng thì sẽ thêm đoạn
     * "LIMIT <iSoBanGhiToiDaLay>" thì sẽ chỉ lấy về tối đa <iSoBanGhiToiDaLay> bản ghi.
     * Trường hợp không sử dụng: khi truyền giá trị bằng -1 thì tham số này sẽ không được sử dụng.
     * Giá trị trả về: null trong trường hợp đang báo lỗi hoặc không có bản ghi nào.
     * Mảng các hàng kết quả.
     * Các hàng cách nhau bởi chuỗi KI_TU_PHAN_CACH_DONG
     * Các trường cách nhau bởi chuỗi KI_TU_PHAN_CACH_COT
     */
    static public String[] truyVanDuLieuTrongBang(String sTenBang, String[] mangCot, String[] mangCotCanTim, String[] mangGiaTriCanTim,
            int iViTriBatDauLayBanGhi, int iSoBanGhiToiDaLay) {
        // Example: table sv, mangCot {"id","ten"}, condition {"lop"}={"A1"}, limit 10, offset 20
        // gives SELECT id, ten FROM sv WHERE lop='A1' LIMIT 10 OFFSET 20.
        String sCauLenhTruyVan = "";
        String sKetQua = null;
        int iViTri = 0;

        sCauLenhTruyVan += "SELECT ";
        if (mangCot == null) {
            sCauLenhTruyVan += "*";
        } else {
            for (iViTri = 0; iViTri < mangCot.length; iViTri++) {
                if (iViTri != 0) {
                    sCauLenhTruyVan += ", ";
                }
                sCauLenhTruyVan += mangCot[iViTri];
            } // for
        } // if

        sCauLenhTruyVan += " FROM " + sTenBang;
        // Condition arrays of different lengths drop the whole WHERE, so the query covers the
        // entire table instead of failing.
        if (mangCotCanTim != null && mangGiaTriCanTim != null && mangCotCanTim.length == mangGiaTriCanTim.length) {
            sCauLenhTruyVan += " WHERE ";
            for (iViTri = 0; iViTri < mangCotCanTim.length; iViTri++) {
                if (iViTri != 0) {
                    sCauLenhTruyVan += " AND ";
                }
                String sGiaTriCanTim = mangGiaTriCanTim[iViTri];

                // The prefix is tested on the raw entry, so a null entry throws
                // NullPointerException here.
                if (mangGiaTriCanTim[iViTri].startsWith(PHAN_BIET_MA_HOA)) {
                    // The column holds the encrypted form, so the comparison value goes through
                    // the same native routine before it is quoted.
                    sGiaTriCanTim = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
                            .daldanoNativeMaHoaDuLieuCSDLSQLite(mangGiaTriCanTim[iViTri].substring(8));
                }

                sCauLenhTruyVan += mangCotCanTim[iViTri] + "='" + xuLyDauNhay(sGiaTriCanTim) + "'";
            }
        }

        // LIMIT is appended before OFFSET because SQLite accepts OFFSET only after a LIMIT clause.
        // An offset with a limit of -1 gets LIMIT -1, which SQLite reads as no upper bound.
        if (iSoBanGhiToiDaLay != -1 || iViTriBatDauLayBanGhi != -1) {
            sCauLenhTruyVan += " LIMIT " + iSoBanGhiToiDaLay;
        }
        if (iViTriBatDauLayBanGhi != -1) {
            sCauLenhTruyVan += " OFFSET " + iViTriBatDauLayBanGhi;
        }

        // Thuc thi cau lenh truy van
        String sThongBao = "truyVanDuLieuTrongBang: sCauLenhTruyVan: " + sCauLenhTruyVan;
        // Reads the application-wide static instance, which must already be set when this runs.
        sKetQua = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeThucThiCauTruyVanCSDLSQLite(sCauLenhTruyVan);
        String sThongBaoKetQua = "truyVanDuLieuTrongBang: sKetQua: " + sKetQua;

        if (sKetQua != null && sKetQua.startsWith(TRUY_VAN_THANH_CONG)) {
            // For example, "OK!###1:::an###2:::binh" splits into the status and two rows. Trailing
            // empty pieces are dropped by split.
            String[] mangThanhPhan = sKetQua.split(KI_TU_PHAN_CACH_DONG);
            if (mangThanhPhan.length > 1) {
                String[] mangTenTruong = new String[mangThanhPhan.length - 1];
                // Skips the status piece. Each returned row still holds its fields joined by
                // KI_TU_PHAN_CACH_COT.
                System.arraycopy(mangThanhPhan, 1, mangTenTruong, 0, mangThanhPhan.length - 1);
                return mangTenTruong;
            }
        }

        // Null covers both a failed query and a query with no rows; callers cannot tell them
        // apart.
        return null;
    }

    /*
     * truyVanDuLieuTrongBangVer2()
     * Truy vẫn dữ liệu trong bảng với các tùy chọn. Các truy vẫn SQL Update, Insert, Delete, ... không được hỗ trợ.
     * Tham số:
     * sTenBang: Tên bảng cần truy vẫn, không được bằng null.
     * mangCot: Mảng các cột cần lấy về. Nếu mảng bằng null thì sẽ lấy tất cả các cột.
     * mangCotCanTim: Mảng tên các cột để so sánh điều kiện. Mảng này chỉ được sử dụng khi tham số mangGiaTriCanTim cũng được sử dụng.
     * mangGiaTriCanTim: Mảng giá trị cần so sánh các cột. Mảng này khi được sử dụng thì cùng kích thước với mangCotCanTim.
     * Giá trị truyền cho mảng này có thể kèm theo phần tiếp đầu ngữ "ENCRYPT!" để báo
     * cần nhân thư viện hàm mã hóa cơ sở dữ liệu với giá trị mà ngữ này theo sau. Các giá trị không có phần tiếp đầu ngữ
     * đó sẽ sử dụng trực tiếp.
     * Trường hợp được sử dụng: Tham số dùng để tạo câu truyv ẫn dạng "WHERE <mangCotCanTim[0]> = <mangGiaTriCanTim[0]>
     * AND <mangCotCanTim[1]> = <mangGiaTriCanTim[1]> ... AND <mangCotCanTim[iN]> = <mangGiaTriCanTim[iN]>".
     * Trường hợp không sử dụng: nếu truyền null hoặc hai mảng khác độ dài thì câu truy vẫn sẽ không có đoạn WHERE.
     * Giá trị trả về sẽ bao gồm toàn bộ các hàng của bảng.
     * iViTriBatDauLayBanGhi: Vị trí bắt đầu lấy bản ghi. Tham số này khi sử dụng thì sẽ thêm đoạn:
     * "OFFSET <iViTriBatDauLayBanGhi>" và bản ghi trả về sẽ bắt đầu từ vị trí iViTriBatDauLayBanGhi.
     * Trường hợp không sử dụng: khi truyền giá trị bằng -1 thì tham số này sẽ không được sử dụng.
     * iSoBanGhiToiDaLay: Tối đa số lượng bản ghi cần lấy. Tham số này khi sử dụng thì sẽ thêm đoạn
     * "LIMIT <iSoBanGhiToiDaLay>" thì sẽ chỉ lấy về tối đa <iSoBanGhiToiDaLay> bản ghi.
     * Trường hợp không sử dụng: khi truyền giá trị bằng -1 thì tham số này sẽ không được sử dụng.
     * Giá trị trả về: null trong trường hợp đang báo lỗi hoặc không có bản ghi nào.
     * Các hàng cách nhau bởi chuỗi KI_TU_PHAN_CACH_DONG
     * Các trường cách nhau bởi chuỗi KI_TU_PHAN_CACH_COT
     * Khác truyVanDuLieuTrongBang là hàm này trả về 1 hashtable, được map như sau:
     * Key: số thứ tự records bắt đầu đếm từ 0.
     * Value: mảng các trường dữ liệu của records.
     */
    static public Hashtable<Integer, String[]> truyVanDuLieuTrongBangVer2(String sTenBang, String[] mangCot, String[] mangCotCanTim,
            String[] mangGiaTriCanTim, int iViTriBatDauLayBanGhi, int iSoBanGhiToiDaLay) {
        // Builds the query exactly as truyVanDuLieuTrongBang does; only the parsing of the result
        // differs.
        String sCauLenhTruyVan = "";
        String sKetQua = null;
        Hashtable<Integer, String[]> ketQuaBang = null;
        int iViTri = 0;

        sCauLenhTruyVan += "SELECT ";
        if (mangCot == null) {
            sCauLenhTruyVan += "*";
        } else {
            for (iViTri = 0; iViTri < mangCot.length; iViTri++) {
                if (iViTri != 0) {
                    sCauLenhTruyVan += ", ";
                }
                sCauLenhTruyVan += mangCot[iViTri];
            } // for
        } // if

        sCauLenhTruyVan += " FROM " + sTenBang;
        // Mismatched condition arrays drop the WHERE, giving a table keyed over every row.
        if (mangCotCanTim != null && mangGiaTriCanTim != null && mangCotCanTim.length == mangGiaTriCanTim.length) {
            sCauLenhTruyVan += " WHERE ";
            for (iViTri = 0; iViTri < mangCotCanTim.length; iViTri++) {
                if (iViTri != 0) {
                    sCauLenhTruyVan += " AND ";
                }
                String sGiaTriCanTim = mangGiaTriCanTim[iViTri];

                if (mangGiaTriCanTim[iViTri].startsWith(PHAN_BIET_MA_HOA)) {
                    sGiaTriCanTim = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
                            .daldanoNativeMaHoaDuLieuCSDLSQLite(mangGiaTriCanTim[iViTri].substring(8));
                }

                sCauLenhTruyVan += mangCotCanTim[iViTri] + "='" + xuLyDauNhay(sGiaTriCanTim) + "'";
            }
        }

        if (iSoBanGhiToiDaLay != -1 || iViTriBatDauLayBanGhi != -1) {
            sCauLenhTruyVan += " LIMIT " + iSoBanGhiToiDaLay;
        }
        if (iViTriBatDauLayBanGhi != -1) {
            sCauLenhTruyVan += " OFFSET " + iViTriBatDauLayBanGhi;
        }

        // Thuc thi cau lenh truy van
        String sThongBao = "truyVanDuLieuTrongBangVer2: sCauLenhTruyVan: " + sCauLenhTruyVan;
        sKetQua = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeThucThiCauTruyVanCSDLSQLite(sCauLenhTruyVan);
        String sThongBaoKetQua = "truyVanDuLieuTrongBangVer2: sKetQua: " + sKetQua;

        if (sKetQua != null && sKetQua.startsWith(TRUY_VAN_THANH_CONG)) {
            String[] mangThanhPhan = sKetQua.split(KI_TU_PHAN_CACH_DONG);
            if (mangThanhPhan.length > 1) {
                // The table is created only when at least one row came back. An error or an empty
                // result returns null, not an empty table.
                ketQuaBang = new Hashtable<Integer, String[]>();
                String[] mangTenTruong = new String[mangThanhPhan.length - 1];
                System.arraycopy(mangThanhPhan, 1, mangTenTruong, 0, mangThanhPhan.length - 1);
                if (mangTenTruong.length > 0) {
                    for (iViTri = 0; iViTri < mangTenTruong.length; iViTri++) {
                        // Split drops trailing empty fields, so "1:::an:::" gives {"1","an"}. A
                        // row array can therefore be shorter than the column list.
                        String[] mangTenTruongTruyVan = mangTenTruong[iViTri].split(KI_TU_PHAN_CACH_COT);
                        if (mangTenTruongTruyVan != null) {
                            // Keys are 0-based positions within the returned page, counted after
                            // OFFSET, not database ids.
                            ketQuaBang.put(Integer.valueOf(iViTri), mangTenTruongTruyVan);
                        }
                    } // for
                }

            }
        }

        return ketQuaBang;
    }

    /*
     * truyVanDuLieuTrongBang()
     * Truy vẫn dữ liệu trong bảng với các tùy chọn. Các truy vẫn SQL Update, Insert, Delete, ... không được hỗ trợ.
     * Tham số:
     * sTenBang: Tên bảng cần truy vẫn, không được bằng null.
     * mangCot: Mảng các cột cần lấy về. Nếu mảng bằng null thì sẽ lấy tất cả các cột.
     * mangCotCanTim: Mảng tên các cột để so sánh điều kiện. Mảng này chỉ được sử dụng khi tham số mangGiaTriCanTim cũng được sử dụng.
     * mangGiaTriCanTim: Mảng giá trị cần so sánh các cột. Mảng này khi được sử dụng thì cùng kích thước với mangCotCanTim.
     * Giá trị truyền cho mảng này có thể kèm theo phần tiếp đầu ngữ "ENCRYPT!" để báo
     * cần nhân thư viện hàm mã hóa cơ sở dữ liệu với giá trị mà ngữ này theo sau. Các giá trị không có phần tiếp đầu ngữ
     * đó sẽ sử dụng trực tiếp.
     * Trường hợp được sử dụng: Tham số dùng để tạo câu truyv ẫn dạng "WHERE <mangCotCanTim[0]> = <mangGiaTriCanTim[0]> 
     * AND <mangCotCanTim[1]> = <mangGiaTriCanTim[1]> ... AND <mangCotCanTim[iN]> = <mangGiaTriCanTim[iN]>".
     * Trường hợp không sử dụng: nếu truyền null hoặc hai mảng khác độ dài thì câu truy vẫn sẽ không có đoạn WHERE.
     * Giá trị trả về sẽ bao gồm toàn bộ các hàng của bảng.
     * iViTriBatDauLayBanGhi: Vị trí bắt đầu lấy bản ghi. Tham số này khi sử dụng thì sẽ thêm đoạn:
     * "OFFSET <iViTriBatDauLayBanGhi>" và bản ghi trả về sẽ bắt đầu từ vị trí iViTriBatDauLayBanGhi.
     * Trường hợp không sử dụng: khi truyền giá trị bằng -1 thì tham số này sẽ không được sử dụng.
     * iSoBanGhiToiDaLay: Tối đa số lượng bản ghi cần lấy. Tham số này khi sử dụng thì sẽ thêm đoạn
     * "LIMIT <iSoBanGhiToiDaLay>" thì sẽ chỉ lấy về tối đa <iSoBanGhiToiDaLay> bản ghi.
     * Trường hợp không sử dụng: khi truyền giá trị bằng -1 thì tham số này sẽ không được sử dụng.
     * cotSapXep: tên trường sắp xếp, luôn được thêm vào đoạn ORDER BY.
     * iSapXepTang: Nếu truyền 0 thì order tăng, khác 0 thì order giảm dần.
     * Giá trị trả về: null trong trường hợp đang báo lỗi hoặc không có bản ghi nào.
     * Mảng các hàng kết quả.
     * Các hàng cách nhau bởi chuỗi KI_TU_PHAN_CACH_DONG
     * Các trường cách nhau bởi chuỗi KI_TU_PHAN_CACH_COT
     */
    static public String[] truyVanDuLieuTrongBang(String sTenBang, String[] mangCot, String[] mangCotCanTim, String[] mangGiaTriCanTim,
            int iViTriBatDauLayBanGhi, int iSoBanGhiToiDaLay, String cotSapXep, int iSapXepTang) {
        // This overload always adds ORDER BY, placed before LIMIT and OFFSET as SQLite's grammar
        // requires.
        String sCauLenhTruyVan = "";
        String sKetQua = null;
        int iViTri = 0;

        sCauLenhTruyVan += "SELECT ";
        if (mangCot == null) {
            sCauLenhTruyVan += "*";
        } else {
            for (iViTri = 0; iViTri < mangCot.length; iViTri++) {
                if (iViTri != 0) {
                    sCauLenhTruyVan += ", ";
                }
                sCauLenhTruyVan += mangCot[iViTri];
            } // for
        } // if

        sCauLenhTruyVan += " FROM " + sTenBang;
        if (mangCotCanTim != null && mangGiaTriCanTim != null && mangCotCanTim.length == mangGiaTriCanTim.length) {
            sCauLenhTruyVan += " WHERE ";
            for (iViTri = 0; iViTri < mangCotCanTim.length; iViTri++) {
                if (iViTri != 0) {
                    sCauLenhTruyVan += " AND ";
                }
                String sGiaTriCanTim = mangGiaTriCanTim[iViTri];

                if (mangGiaTriCanTim[iViTri].startsWith(PHAN_BIET_MA_HOA)) {
                    sGiaTriCanTim = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
                            .daldanoNativeMaHoaDuLieuCSDLSQLite(mangGiaTriCanTim[iViTri].substring(8));
                }

                sCauLenhTruyVan += mangCotCanTim[iViTri] + "='" + xuLyDauNhay(sGiaTriCanTim) + "'";
            }
        }

        // cotSapXep is inserted unescaped and may be a column name or expression.
        sCauLenhTruyVan += " ORDER BY " + cotSapXep;
        // 0 gives ASC; any other value, including 1, gives DESC.
        if (iSapXepTang == 0) {
            sCauLenhTruyVan += " ASC";
        } else {
            sCauLenhTruyVan += " DESC";
        }

        if (iSoBanGhiToiDaLay != -1 || iViTriBatDauLayBanGhi != -1) {
            sCauLenhTruyVan += " LIMIT " + iSoBanGhiToiDaLay;
        }
        if (iViTriBatDauLayBanGhi != -1) {
            sCauLenhTruyVan += " OFFSET " + iViTriBatDauLayBanGhi;
        }

        // Thuc thi cau lenh truy van
        String sThongBao = "truyVanDuLieuTrongBang: sCauLenhTruyVan: " + sCauLenhTruyVan;
        sKetQua = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeThucThiCauTruyVanCSDLSQLite(sCauLenhTruyVan);
        String sThongBaoKetQua = "truyVanDuLieuTrongBang: sKetQua: " + sKetQua;

        // Result handling is the same as in the overload without sorting.
        if (sKetQua != null && sKetQua.startsWith(TRUY_VAN_THANH_CONG)) {
            String[] mangThanhPhan = sKetQua.split(KI_TU_PHAN_CACH_DONG);
            if (mangThanhPhan.length > 1) {
                String[] mangTenTruong = new String[mangThanhPhan.length - 1];
                System.arraycopy(mangThanhPhan, 1, mangTenTruong, 0, mangThanhPhan.length - 1);
                return mangTenTruong;
            }
        }
        return null;
    }

    /*
     * truyVanDuLieuTrongBangVer2()
     * Truy vẫn dữ liệu trong bảng với các tùy chọn. Các truy vẫn SQL Update, Insert, Delete, ... không được hỗ trợ.
     * Tham số:
     * sTenBang: Tên bảng cần truy vẫn, không được bằng null.
     * mangCot: Mảng các cột cần lấy về. Nếu mảng bằng null thì sẽ lấy tất cả các cột.
     * mangCotCanTim: Mảng tên các cột để so sánh điều kiện. Mảng này chỉ được sử dụng khi tham số mangGiaTriCanTim cũng được sử dụng.
     * mangGiaTriCanTim: Mảng giá trị cần so sánh các cột. Mảng này khi được sử dụng thì cùng kích thước với mangCotCanTim.
     * Giá trị truyền cho mảng này có thể kèm theo phần tiếp đầu ngữ "ENCRYPT!" để báo
     * cần nhân thư viện hàm mã hóa cơ sở dữ liệu với giá trị mà ngữ này theo sau. Các giá trị không có phần tiếp đầu ngữ
     * đó sẽ sử dụng trực tiếp.
     * Trường hợp được sử dụng: Tham số dùng để tạo câu truyv ẫn dạng "WHERE <mangCotCanTim[0]> = <mangGiaTriCanTim[0]>
     * AND <mangCotCanTim[1]> = <mangGiaTriCanTim[1]> ... AND <mangCotCanTim[iN]> = <mangGiaTriCanTim[iN]>".
     * Trường hợp không sử dụng: nếu truyền null hoặc hai mảng khác độ dài thì câu truy vẫn sẽ không có đoạn WHERE.
     * Giá trị trả về sẽ bao gồm toàn bộ các hàng của bảng.
     * iViTriBatDauLayBanGhi: Vị trí bắt đầu lấy bản ghi. Tham số này khi sử dụng thì sẽ thêm đoạn:
     * "OFFSET <iViTriBatDauLayBanGhi>" và bản ghi trả về sẽ bắt đầu từ vị trí iViTriBatDauLayBanGhi.
     * Trường hợp không sử dụng: khi truyền giá trị bằng -1 thì tham số này sẽ không được sử dụng.
     * iSoBanGhiToiDaLay: Tối đa số lượng bản ghi cần lấy. Tham số này khi sử dụng thì sẽ thêm đoạn
     * "LIMIT <iSoBanGhiToiDaLay>" thì sẽ chỉ lấy về tối đa <iSoBanGhiToiDaLay> bản ghi.
     * Trường hợp không sử dụng: khi truyền giá trị bằng -1 thì tham số này sẽ không được sử dụng.
     * cotSapXep: tên trường sắp xếp, luôn được thêm vào đoạn ORDER BY.
     * iSapXepTang: Nếu truyền 0 thì order tăng, khác 0 thì order giảm dần.
     * Giá trị trả về: null trong trường hợp đang báo lỗi hoặc không có bản ghi nào.
     * Các hàng cách nhau bởi chuỗi KI_TU_PHAN_CACH_DONG
     * Các trường cách nhau bởi chuỗi KI_TU_PHAN_CACH_COT
     * Khác truyVanDuLieuTrongBang là hàm này trả về 1 hashtable, được map như sau:
     * Key: số thứ tự records bắt đầu đếm từ 0.
     * Value: mảng các trường dữ liệu của records.
     */
    static public Hashtable<Integer, String[]> truyVanDuLieuTrongBangVer2(String sTenBang, String[] mangCot, String[] mangCotCanTim,
            String[] mangGiaTriCanTim, int iViTriBatDauLayBanGhi, int iSoBanGhiToiDaLay, String cotSapXep, int iSapXepTang) {
        // Ordered form of truyVanDuLieuTrongBangVer2. ORDER BY, LIMIT and OFFSET are appended in
        // that fixed order.
        String sCauLenhTruyVan = "";
        String sKetQua = null;
        Hashtable<Integer, String[]> ketQuaBang = null;
        int iViTri = 0;

        sCauLenhTruyVan += "SELECT ";
        if (mangCot == null) {
            sCauLenhTruyVan += "*";
        } else {
            for (iViTri = 0; iViTri < mangCot.length; iViTri++) {
                if (iViTri != 0) {
                    sCauLenhTruyVan += ", ";
                }
                sCauLenhTruyVan += mangCot[iViTri];
            } // for
        } // if

        sCauLenhTruyVan += " FROM " + sTenBang;
        if (mangCotCanTim != null && mangGiaTriCanTim != null && mangCotCanTim.length == mangGiaTriCanTim.length) {
            sCauLenhTruyVan += " WHERE ";
            for (iViTri = 0; iViTri < mangCotCanTim.length; iViTri++) {
                if (iViTri != 0) {
                    sCauLenhTruyVan += " AND ";
                }
                String sGiaTriCanTim = mangGiaTriCanTim[iViTri];

                if (mangGiaTriCanTim[iViTri].startsWith(PHAN_BIET_MA_HOA)) {
                    sGiaTriCanTim = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
                            .daldanoNativeMaHoaDuLieuCSDLSQLite(mangGiaTriCanTim[iViTri].substring(8));
                }

                sCauLenhTruyVan += mangCotCanTim[iViTri] + "='" + xuLyDauNhay(sGiaTriCanTim) + "'";
            }
        }

        sCauLenhTruyVan += " ORDER BY " + cotSapXep;
        if (iSapXepTang == 0) {
            sCauLenhTruyVan += " ASC";
        } else {
            sCauLenhTruyVan += " DESC";
        }

        if (iSoBanGhiToiDaLay != -1 || iViTriBatDauLayBanGhi != -1) {
            sCauLenhTruyVan += " LIMIT " + iSoBanGhiToiDaLay;
        }
        if (iViTriBatDauLayBanGhi != -1) {
            sCauLenhTruyVan += " OFFSET " + iViTriBatDauLayBanGhi;
        }

        // Thuc thi cau lenh truy van
        String sThongBao = "truyVanDuLieuTrongBangVer2: sCauLenhTruyVan: " + sCauLenhTruyVan;
        sKetQua = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeThucThiCauTruyVanCSDLSQLite(sCauLenhTruyVan);
        String sThongBaoKetQua = "truyVanDuLieuTrongBangVer2: sKetQua: " + sKetQua;

        if (sKetQua != null && sKetQua.startsWith(TRUY_VAN_THANH_CONG)) {
            String[] mangThanhPhan = sKetQua.split(KI_TU_PHAN_CACH_DONG);
            if (mangThanhPhan.length > 1) {
                // Reached only when at least one row came back; otherwise the method returns null.
                ketQuaBang = new Hashtable<Integer, String[]>();
                String[] mangTenTruong = new String[mangThanhPhan.length - 1];
                System.arraycopy(mangThanhPhan, 1, mangTenTruong, 0, mangThanhPhan.length - 1);
                if (mangTenTruong.length > 0) {
                    for (iViTri = 0; iViTri < mangTenTruong.length; iViTri++) {
                        String[] mangTenTruongTruyVan = mangTenTruong[iViTri].split(KI_TU_PHAN_CACH_COT);
                        if (mangTenTruongTruyVan != null) {
                            // Keys follow the sorted order, with 0 being the first row of the
                            // requested page.
                            ketQuaBang.put(Integer.valueOf(iViTri), mangTenTruongTruyVan);
                        }
                    } // for
                }
            }
        }
        return ketQuaBang;
    }

    /*
     * themHangVaoBang()
     * - Insert vào bảng mặc định, để thêm vào trường nào thì cứ để giá trị trường đó là NULL. Tất cả các trường đều được chèn vào.
     * - sTenBang: TÊn bảng cần insert
     * - mangGiaTriCot: Giá trị các trường (theo thứ tự trong file CSDL) của 1 bản ghi, ví dụ "id=1, name=an",
     * vậy giá trị của mangGiaTriCot là ["1","an"], nên lưu ý là cứ phải gửi giá trị đúng với thứ tự trường trong CSDL.
     * Hoặc chuyỗi có phần đầu tiên là chuỗi PHAN_BIET_MA_HOA.
     * - Giá trị trả về: true nếu chèn thành công, false nếu lỗi.
     */
    static public boolean themHangVaoBang(String sTenBang, String[] mangGiaTriCot) {
        // Example: {"1","an"} into sv gives INSERT OR IGNORE INTO sv VALUES ('1', 'an');. No
        // column list is written, so the array must hold one value per table column, in table
        // order.
        boolean bThanhCong = false;
        String sCauLenhTruyVan = "";
        String sKetQua = null;
        int iViTri = 0;

        // Tao cau truy van
        sCauLenhTruyVan += "INSERT OR IGNORE INTO " + sTenBang + " VALUES (";

        // A null array or a null element throws NullPointerException.
        for (iViTri = 0; iViTri < mangGiaTriCot.length; iViTri++) {
            if (iViTri != 0) {
                sCauLenhTruyVan += ", ";
            }

            // The value is trimmed, but the prefix test below uses the untrimmed value. So "
            // ENCRYPT!x" is stored as trimmed plain text, and an encrypted payload is passed on
            // untrimmed.
            String sGiaTriHop = mangGiaTriCot[iViTri].trim();

            if (mangGiaTriCot[iViTri].startsWith(PHAN_BIET_MA_HOA)) {
                sGiaTriHop = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
                        .daldanoNativeMaHoaDuLieuCSDLSQLite(mangGiaTriCot[iViTri].substring(8));
            }

            // Every value is quoted, so each arrives as text. SQLite column affinity then decides
            // whether it is stored as a number.
            sCauLenhTruyVan += "'" + xuLyDauNhay(sGiaTriHop) + "'";
        }

        sCauLenhTruyVan += ");";

        // Thuc thi
        String sThongBao = "themHangVaoBang: sCauLenhTruyVan: " + sCauLenhTruyVan;
        sKetQua = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeThucThiCauTruyVanCSDLSQLite(sCauLenhTruyVan);
        String sThongBaoKetQua = "themHangVaoBang: sKetQua: " + sKetQua;

        // OR IGNORE makes SQLite skip a row that clashes with a key without raising an error, so
        // true does not prove a row was added.
        if (sKetQua != null && sKetQua.startsWith(TRUY_VAN_THANH_CONG)) {
            bThanhCong = true;
        }

        return bThanhCong;
    }

    /*
     * themHangVaoBangReplace()
     * Tương tự như hàm themHangVaoBang, nhưng nếu tồn tại nó sẽ replace.
     * Nếu thêm không được sẽ trả về false.
     * Cú pháp là INSERT OR REPLACE.
     * Đòi hỏi phải tồn tại key hoặc unique key.
     */
    static public boolean themHangVaoBangReplace(String sTenBang, String[] mangGiaTriCot) {
        // Builds the statement exactly as themHangVaoBang does; only the conflict clause differs.
        boolean bThanhCong = false;
        String sCauLenhTruyVan = "";
        String sKetQua = null;
        int iViTri = 0;

        // Tao cau truy van
        sCauLenhTruyVan += "INSERT OR REPLACE INTO " + sTenBang + " VALUES (";

        // With OR REPLACE, a key clash makes SQLite delete the existing row and insert this one,
        // so nothing of the old row is kept.
        for (iViTri = 0; iViTri < mangGiaTriCot.length; iViTri++) {
            if (iViTri != 0) {
                sCauLenhTruyVan += ", ";
            }

            String sGiaTriHop = mangGiaTriCot[iViTri].trim();

            if (mangGiaTriCot[iViTri].startsWith(PHAN_BIET_MA_HOA)) {
                sGiaTriHop = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
                        .daldanoNativeMaHoaDuLieuCSDLSQLite(mangGiaTriCot[iViTri].substring(8));
            }

            sCauLenhTruyVan += "'" + xuLyDauNhay(sGiaTriHop) + "'";
        }

        sCauLenhTruyVan += ");";

        // Thuc thi
        String sThongBao = "themHangVaoBang: sCauLenhTruyVan: " + sCauLenhTruyVan;
        sKetQua = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeThucThiCauTruyVanCSDLSQLite(sCauLenhTruyVan);
        String sThongBaoKetQua = "themHangVaoBang: sKetQua: " + sKetQua;

        // True also covers the replace case, since SQLite reports no error when it replaces a row.
        if (sKetQua != null && sKetQua.startsWith(TRUY_VAN_THANH_CONG)) {
            bThanhCong = true;
        }

        return bThanhCong;
    }

    /*
     * xoaBanGhi()
     * Delete trong bảng theo điều kiện.
     * sTenBang: Tên bảng cần delete.
     * mangCotCanTim: Mảng tên các cột để so sánh điều kiện. Mảng này chỉ được sử dụng khi tham số mangGiaTriCanTim cũng được sử dụng.
     * mangGiaTriCanTim: Mảng giá trị cần so sánh các cột. Mảng này khi được sử dụng thì cùng kích thước với mangCotCanTim.
     * Giá trị truyền cho mảng này có thể kèm theo phần tiếp đầu ngữ "ENCRYPT!" để báo
     * cần nhân thư viện hàm mã hóa cơ sở dữ liệu với giá trị mà ngữ này theo sau. Các giá trị không có phần tiếp đầu ngữ
     * đó sẽ sử dụng trực tiếp.
     * Trường hợp được sử dụng: Tham số dùng để tạo câu truyv ẫn dạng "WHERE <mangCotCanTim[0]> = <mangGiaTriCanTim[0]>
     * AND <mangCotCanTim[1]> = <mangGiaTriCanTim[1]> ... AND <mangCotCanTim[iN]> = <mangGiaTriCanTim[iN]>".
     * Trường hợp không sử dụng: nếu truyền null hoặc hai mảng khác độ dài thì không xóa gì và trả về false.
     * Giá trị trả về: true nếu ko có lỗi, false nếu có lỗi.
     */
    static public boolean xoaBanGhi(String sTenBang, String[] mangCotCanTim, String[] mangGiaTriCanTim) {
        // DELETE runs only when both condition arrays are non-null and equal in length. Otherwise
        // nothing is sent and false is returned, so a mismatched call does not empty the table.
        boolean bThanhCong = false;
        String sCauLenhTruyVan = "";
        String sKetQua = null;

        sCauLenhTruyVan += "DELETE FROM " + sTenBang;

        // Cau lenh truy van
        if (mangCotCanTim != null && mangGiaTriCanTim != null && mangCotCanTim.length == mangGiaTriCanTim.length) {
            sCauLenhTruyVan += " WHERE ";
            for (int iViTri = 0; iViTri < mangCotCanTim.length; iViTri++) {
                if (iViTri != 0) {
                    sCauLenhTruyVan += " AND ";
                }

                String sGiaTriCanTim = mangGiaTriCanTim[iViTri];

                if (mangGiaTriCanTim[iViTri].startsWith(PHAN_BIET_MA_HOA)) {
                    sGiaTriCanTim = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
                            .daldanoNativeMaHoaDuLieuCSDLSQLite(mangGiaTriCanTim[iViTri].substring(8));
                }

                // Conditions are joined with AND, so {"lop","nam"}={"A1","2"} gives DELETE FROM sv
                // WHERE lop='A1' AND nam='2';.
                sCauLenhTruyVan += mangCotCanTim[iViTri] + "='" + xuLyDauNhay(sGiaTriCanTim) + "'";
            }

            sCauLenhTruyVan += ";";

            // Thuc thi cau lenh truy van
            String sThongBao = "xoaBanGhi: sCauLenhTruyVan: " + sCauLenhTruyVan;
            sKetQua = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeThucThiCauTruyVanCSDLSQLite(sCauLenhTruyVan);
            String sThongBaoKetQua = "xoaBanGhi: sKetQua: " + sKetQua;

            // SQLite raises no error when no row matches, so true only means the statement ran.
            if (sKetQua != null && sKetQua.startsWith(TRUY_VAN_THANH_CONG)) {
                bThanhCong = true;
            }
        }

        return bThanhCong;
    }

    /*
     * truyVanDuLieuTrongBangLoaiBoGiaTriTrung()
     * Truy vẫn dữ liệu trong bảng với các tùy chọn. Các truy vẫn SQL Update, Insert, Delete, ... không được hỗ trợ.
     * Có sát dụng khóa SELECT DISTINCT để loại bỏ các giá trị trùng nhau trong kết quả trả về.
     * Trả về tối đa một hàng cho từng nhóm hàng trùng nhau.
     * Tham số:
     * sTenBang: Tên bảng cần truy vẫn, không được bằng null.
     * mangCot: Mảng các cột cần lấy về. Nếu mảng bằng null thì sẽ lấy tất cả các cột.
     * mangCotCanTim: Mảng tên các cột để so sánh điều kiện. Mảng này chỉ được sử dụng khi tham số mangGiaTriCanTim cũng được sử dụng.
     * mangGiaTriCanTim: Mảng giá trị cần so sánh các cột. Mảng này khi được sử dụng thì cùng kích thước với mangCotCanTim.
     * Giá trị truyền cho mảng này có thể kèm theo phần tiếp đầu ngữ "ENCRYPT!" để báo
     * cần nhân thư viện hàm mã hóa cơ sở dữ liệu với giá trị mà ngữ này theo sau. Các giá trị không có phần tiếp đầu ngữ
     * đó sẽ sử dụng trực tiếp.
     * Trường hợp được sử dụng: Tham số dùng để tạo câu truyv ẫn dạng "WHERE <mangCotCanTim[0]> = <mangGiaTriCanTim[0]> 
     * AND <mangCotCanTim[1]> = <mangGiaTriCanTim[1]> ... AND <mangCotCanTim[iN]> = <mangGiaTriCanTim[iN]>".
     * Trường hợp không sử dụng: nếu truyền null hoặc hai mảng khác độ dài thì câu truy vẫn sẽ không có đoạn WHERE.
     * Giá trị trả về sẽ bao gồm toàn bộ các hàng của bảng.
     * iViTriBatDauLayBanGhi: Vị trí bắt đầu lấy bản ghi. Tham số này khi sử dụng thì sẽ thêm đoạn:
     * "OFFSET <iViTriBatDauLayBanGhi>" và bản ghi trả về sẽ bắt đầu từ vị trí iViTriBatDauLayBanGhi.
     * Trường hợp không sử dụng: khi truyền giá trị bằng -1 thì tham số này sẽ không được sử dụng.
     * iSoBanGhiToiDaLay: Tối đa số lượng bản ghi cần lấy. Tham số này khi sử dụng thì sẽ thêm đoạn
     * "LIMIT <iSoBanGhiToiDaLay>" thì sẽ chỉ lấy về tối đa <iSoBanGhiToiDaLay> bản ghi.
     * Trường hợp không sử dụng: khi truyền giá trị bằng -1 thì tham số này sẽ không được sử dụng.
     * cotSapXep: tên trường sắp xếp, nếu truyền bằng 1 chuỗi rỗng thì sẽ không thêm đoạn ORDER BY.
     * iSapXepTang: Nếu truyền 0 thì order tăng, khác 0 thì order giảm dần.
     * Giá trị trả về: null trong trường hợp đang báo lỗi hoặc không có bản ghi nào.
     * Mảng các hàng kết quả.
     * Các hàng cách nhau bởi chuỗi KI_TU_PHAN_CACH_DONG
     * Các trường cách nhau bởi chuỗi KI_TU_PHAN_CACH_COT
     */
    static public String[] truyVanDuLieuTrongBangLoaiBoGiaTriTrung(String sTenBang, String[] mangCot, String[] mangCotCanTim, String[] mangGiaTriCanTim,
            int iViTriBatDauLayBanGhi, int iSoBanGhiToiDaLay, String cotSapXep, int iSapXepTang) {
        // DISTINCT compares whole selected rows, so with mangCot null only rows identical in every
        // column are merged.
        String sCauLenhTruyVan = "";
        String sKetQua = null;
        int iViTri = 0;

        sCauLenhTruyVan += "SELECT DISTINCT ";
        if (mangCot == null) {
            sCauLenhTruyVan += "*";
        } else {
            for (iViTri = 0; iViTri < mangCot.length; iViTri++) {
                if (iViTri != 0) {
                    sCauLenhTruyVan += ", ";
                }
                sCauLenhTruyVan += mangCot[iViTri];
            } // for
        } // if

        sCauLenhTruyVan += " FROM " + sTenBang;
        if (mangCotCanTim != null && mangGiaTriCanTim != null && mangCotCanTim.length == mangGiaTriCanTim.length) {
            sCauLenhTruyVan += " WHERE ";
            for (iViTri = 0; iViTri < mangCotCanTim.length; iViTri++) {
                if (iViTri != 0) {
                    sCauLenhTruyVan += " AND ";
                }
                String sGiaTriCanTim = mangGiaTriCanTim[iViTri];

                if (mangGiaTriCanTim[iViTri].startsWith(PHAN_BIET_MA_HOA)) {
                    sGiaTriCanTim = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
                            .daldanoNativeMaHoaDuLieuCSDLSQLite(mangGiaTriCanTim[iViTri].substring(8));
                }

                sCauLenhTruyVan += mangCotCanTim[iViTri] + "='" + xuLyDauNhay(sGiaTriCanTim) + "'";
            }
        }

        // An empty cotSapXep leaves out ORDER BY. A null one throws NullPointerException here.
        if (cotSapXep.length() > 0) {
            sCauLenhTruyVan += " ORDER BY " + cotSapXep;
        }

        if (iSapXepTang == 0 && cotSapXep.length() > 0) {
            sCauLenhTruyVan += " ASC";
        } else if (cotSapXep.length() > 0) {
            sCauLenhTruyVan += " DESC";
        }

        if (iSoBanGhiToiDaLay != -1 || iViTriBatDauLayBanGhi != -1) {
            sCauLenhTruyVan += " LIMIT " + iSoBanGhiToiDaLay;
        }
        if (iViTriBatDauLayBanGhi != -1) {
            sCauLenhTruyVan += " OFFSET " + iViTriBatDauLayBanGhi;
        }

        // Thuc thi cau lenh truy van
        String sThongBao = "truyVanDuLieuTrongBang: sCauLenhTruyVan: " + sCauLenhTruyVan;
        sKetQua = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeThucThiCauTruyVanCSDLSQLite(sCauLenhTruyVan);
        String sThongBaoKetQua = "truyVanDuLieuTrongBang: sKetQua: " + sKetQua;

        if (sKetQua != null && sKetQua.startsWith(TRUY_VAN_THANH_CONG)) {
            // Parsing is the same as in truyVanDuLieuTrongBang; deduplication has already been
            // done by the database.
            String[] mangThanhPhan = sKetQua.split(KI_TU_PHAN_CACH_DONG);
            if (mangThanhPhan.length > 1) {
                String[] mangTenTruong = new String[mangThanhPhan.length - 1];
                System.arraycopy(mangThanhPhan, 1, mangTenTruong, 0, mangThanhPhan.length - 1);
                return mangTenTruong;
            }
        }

        return null;
    }

    /*
     * truyVanDuLieuTrongBangLoaiBoGiaTriTrungVer2()
     * Truy vẫn dữ liệu trong bảng với các tùy chọn. Các truy vẫn SQL Update, Insert, Delete, ... không được hỗ trợ.
     * Có sát dụng khóa SELECT DISTINCT để loại bỏ các giá trị trùng nhau trong kết quả trả về.
     * Trả về tối đa một hàng cho từng nhóm hàng trùng nhau.
     * Tham số:
     * sTenBang: Tên bảng cần truy vẫn, không được bằng null.
     * mangCot: Mảng các cột cần lấy về. Nếu mảng bằng null thì sẽ lấy tất cả các cột.
     * mangCotCanTim: Mảng tên các cột để so sánh điều kiện. Mảng này chỉ được sử dụng khi tham số mangGiaTriCanTim cũng được sử dụng.
     * mangGiaTriCanTim: Mảng giá trị cần so sánh các cột. Mảng này khi được sử dụng thì cùng kích thước với mangCotCanTim.
     * Giá trị truyền cho mảng này có thể kèm theo phần tiếp đầu ngữ "ENCRYPT!" để báo
     * cần nhân thư viện hàm mã hóa cơ sở dữ liệu với giá trị mà ngữ này theo sau. Các giá trị không có phần tiếp đầu ngữ
     * đó sẽ sử dụng trực tiếp.
     * Trường hợp được sử dụng: Tham số dùng để tạo câu truyv ẫn dạng "WHERE <mangCotCanTim[0]> = <mangGiaTriCanTim[0]> 
     * AND <mangCotCanTim[1]> = <mangGiaTriCanTim[1]> ... AND <mangCotCanTim[iN]> = <mangGiaTriCanTim[iN]>".
     * Trường hợp không sử dụng: nếu truyền null hoặc hai mảng khác độ dài thì câu truy vẫn sẽ không có đoạn WHERE.
     * Giá trị trả về sẽ bao gồm toàn bộ các hàng của bảng.
     * iViTriBatDauLayBanGhi: Vị trí bắt đầu lấy bản ghi. Tham số này khi sử dụng thì sẽ thêm đoạn:
     * "OFFSET <iViTriBatDauLayBanGhi>" và bản ghi trả về sẽ bắt đầu từ vị trí iViTriBatDauLayBanGhi.
     * Trường hợp không sử dụng: khi truyền giá trị bằng -1 thì tham số này sẽ không được sử dụng.
     * iSoBanGhiToiDaLay: Tối đa số lượng bản ghi cần lấy. Tham số này khi sử dụng thì sẽ thêm đoạn
     * "LIMIT <iSoBanGhiToiDaLay>" thì sẽ chỉ lấy về tối đa <iSoBanGhiToiDaLay> bản ghi.
     * Trường hợp không sử dụng: khi truyền giá trị bằng -1 thì tham số này sẽ không được sử dụng.
     * cotSapXep: tên trường sắp xếp, nếu truyền bằng 1 chuỗi rỗng thì sẽ không thêm đoạn ORDER BY.
     * iSapXepTang: Nếu truyền 0 thì order tăng, khác 0 thì order giảm dần.
     * Giá trị trả về: null trong trường hợp đang báo lỗi hoặc không có bản ghi nào.
     * Các hàng cách nhau bởi chuỗi KI_TU_PHAN_CACH_DONG
     * Các trường cách nhau bởi chuỗi KI_TU_PHAN_CACH_COT
     * Khác truyVanDuLieuTrongBangLoaiBoGiaTriTrung là hàm này trả về 1 hashtable, được map như sau:
     * Key: số thứ tự records bắt đầu đếm từ 0.
     * Value: mảng các trường dữ liệu của records.
     */
    static public Hashtable<Integer, String[]> truyVanDuLieuTrongBangLoaiBoGiaTriTrungVer2(String sTenBang, String[] mangCot, String[] mangCotCanTim,
            String[] mangGiaTriCanTim, int iViTriBatDauLayBanGhi, int iSoBanGhiToiDaLay, String cotSapXep, int iSapXepTang) {
        // DISTINCT form of truyVanDuLieuTrongBangVer2. Rows are deduplicated by the database
        // before being keyed, so keys stay contiguous from 0.
        String sCauLenhTruyVan = "";
        String sKetQua = null;
        Hashtable<Integer, String[]> ketQuaBang = null;
        int iViTri = 0;

        sCauLenhTruyVan += "SELECT DISTINCT ";
        if (mangCot == null) {
            sCauLenhTruyVan += "*";
        } else {
            for (iViTri = 0; iViTri < mangCot.length; iViTri++) {
                if (iViTri != 0) {
                    sCauLenhTruyVan += ", ";
                }
                sCauLenhTruyVan += mangCot[iViTri];
            } // for
        } // if

        sCauLenhTruyVan += " FROM " + sTenBang;
        if (mangCotCanTim != null && mangGiaTriCanTim != null && mangCotCanTim.length == mangGiaTriCanTim.length) {
            sCauLenhTruyVan += " WHERE ";
            for (iViTri = 0; iViTri < mangCotCanTim.length; iViTri++) {
                if (iViTri != 0) {
                    sCauLenhTruyVan += " AND ";
                }
                String sGiaTriCanTim = mangGiaTriCanTim[iViTri];

                if (mangGiaTriCanTim[iViTri].startsWith(PHAN_BIET_MA_HOA)) {
                    sGiaTriCanTim = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
                            .daldanoNativeMaHoaDuLieuCSDLSQLite(mangGiaTriCanTim[iViTri].substring(8));
                }

                sCauLenhTruyVan += mangCotCanTim[iViTri] + "='" + xuLyDauNhay(sGiaTriCanTim) + "'";
            }
        }

        // Same rule as the String[] variant: an empty name skips ORDER BY, and a null name throws.
        if (cotSapXep.length() > 0) {
            sCauLenhTruyVan += " ORDER BY " + cotSapXep;
        }

        if (iSapXepTang == 0 && cotSapXep.length() > 0) {
            sCauLenhTruyVan += " ASC";
        } else if (cotSapXep.length() > 0) {
            sCauLenhTruyVan += " DESC";
        }

        if (iSoBanGhiToiDaLay != -1 || iViTriBatDauLayBanGhi != -1) {
            sCauLenhTruyVan += " LIMIT " + iSoBanGhiToiDaLay;
        }
        if (iViTriBatDauLayBanGhi != -1) {
            sCauLenhTruyVan += " OFFSET " + iViTriBatDauLayBanGhi;
        }

        // Thuc thi cau lenh truy van
        String sThongBao = "truyVanDuLieuTrongBangLoaiBoGiaTriTrungVer2: sCauLenhTruyVan: "
                + sCauLenhTruyVan;
        sKetQua = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeThucThiCauTruyVanCSDLSQLite(sCauLenhTruyVan);
        String sThongBaoKetQua = "truyVanDuLieuTrongBangLoaiBoGiaTriTrungVer2: sKetQua: " + sKetQua;

        if (sKetQua != null && sKetQua.startsWith(TRUY_VAN_THANH_CONG)) {
            String[] mangThanhPhan = sKetQua.split(KI_TU_PHAN_CACH_DONG);
            if (mangThanhPhan.length > 1) {
                // Null, not an empty table, is returned when no row comes back.
                ketQuaBang = new Hashtable<Integer, String[]>();
                String[] mangTenTruong = new String[mangThanhPhan.length - 1];
                System.arraycopy(mangThanhPhan, 1, mangTenTruong, 0, mangThanhPhan.length - 1);
                if (mangTenTruong.length > 0) {
                    for (iViTri = 0; iViTri < mangTenTruong.length; iViTri++) {
                        // Fields missing at the end of a row are dropped by split, so check the
                        // array length before indexing.
                        String[] mangTenTruongTruyVan = mangTenTruong[iViTri].split(KI_TU_PHAN_CACH_COT);
                        if (mangTenTruongTruyVan != null) {
                            ketQuaBang.put(Integer.valueOf(iViTri), mangTenTruongTruyVan);
                        }
                    } // for
                }
            }
        }
        return ketQuaBang;
    }

    /*
     * updateBanGhi()
     * Tương tự chức năng Update: Update vào bảng.
     * sTenBang: TÊn bảng cần update
     * mangCotCanCapNhat: mảng các cột cần cập nhật.
     * mangGiaTriCotDeCapNhat: mảng giá trị để cập nhật vào cột tương ứng trong mảng trên.
     * mangCotCanTim: Mảng tên các cột để so sánh điều kiện. Mảng này chỉ được sử dụng khi tham số mangGiaTriCanTim cũng được sử dụng.
     * mangGiaTriCanTim: Mảng giá trị cần so sánh các cột. Mảng này khi được sử dụng thì cùng kích thước với mangCotCanTim.
     * Giá trị truyền cho mảng này có thể kèm theo phần tiếp đầu ngữ "ENCRYPT!" để báo
     * cần nhân thư viện hàm mã hóa cơ sở dữ liệu với giá trị mà ngữ này theo sau. Các giá trị không có phần tiếp đầu ngữ
     * đó sẽ sử dụng trực tiếp.
     * Trường hợp được sử dụng: Tham số dùng để tạo câu truyv ẫn dạng "WHERE <mangCotCanTim[0]> = <mangGiaTriCanTim[0]> 
     * AND <mangCotCanTim[1]> = <mangGiaTriCanTim[1]> ... AND <mangCotCanTim[iN]> = <mangGiaTriCanTim[iN]>".
     * Nếu một trong hai cặp mảng bằng null hoặc khác độ dài thì không cập nhật gì và trả về false.
     * Giá trị trả về: true nếu cập nhật thành công, false nếu lỗi.
     */
    static public boolean updateBanGhi(String sTenBang, String[] mangCotCanCapNhat, String[] mangGiaTriCotDeCapNhat, String[] mangCotCanTim,
            String[] mangGiaTriCanTim) {
        // Example: SET {"ten"}={"binh"} with condition {"id"}={"1"} on sv gives UPDATE sv SET
        // ten='binh' WHERE id='1';.
        boolean bThanhCong = false;
        String sCauLenhTruyVan = "";
        String sKetQua = null;
        int iViTri = 0;

        sCauLenhTruyVan += "UPDATE " + sTenBang;

        // Both array pairs must be non-null and of equal length. Otherwise nothing runs and false
        // is returned, so an UPDATE is never sent without a WHERE clause.
        if (mangCotCanCapNhat != null && mangGiaTriCotDeCapNhat != null && mangCotCanCapNhat.length == mangGiaTriCotDeCapNhat.length) {
            // Tao cau truy van
            sCauLenhTruyVan += " SET ";
            for (iViTri = 0; iViTri < mangCotCanCapNhat.length; iViTri++) {
                if (iViTri != 0) {
                    sCauLenhTruyVan += " , ";
                }

                String sGiaTriHop = mangGiaTriCotDeCapNhat[iViTri];

                // Unlike the insert methods, values are not trimmed here, and a null value throws
                // NullPointerException.
                if (sGiaTriHop.startsWith(PHAN_BIET_MA_HOA)) {
                    // Encrypts the new value so the stored column keeps the same form the search
                    // conditions use.
                    sGiaTriHop = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
                            .daldanoNativeMaHoaDuLieuCSDLSQLite(mangGiaTriCotDeCapNhat[iViTri].substring(8));
                }

                sCauLenhTruyVan += mangCotCanCapNhat[iViTri] + "='" + xuLyDauNhay(sGiaTriHop) + "'";
            }

            // Cau lenh truy van
            if (mangCotCanTim != null && mangGiaTriCanTim != null && mangCotCanTim.length == mangGiaTriCanTim.length) {
                sCauLenhTruyVan += " WHERE ";
                for (iViTri = 0; iViTri < mangCotCanTim.length; iViTri++) {
                    if (iViTri != 0) {
                        sCauLenhTruyVan += " AND ";
                    }

                    String sGiaTriCanTim = mangGiaTriCanTim[iViTri];

                    // Conditions follow the same prefix rule, so an encrypted column is matched by
                    // passing its plain value with the prefix.
                    if (sGiaTriCanTim.startsWith(PHAN_BIET_MA_HOA)) {
                        sGiaTriCanTim = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
                                .daldanoNativeMaHoaDuLieuCSDLSQLite(mangGiaTriCanTim[iViTri].substring(8));
                    }

                    sCauLenhTruyVan += mangCotCanTim[iViTri] + "='" + xuLyDauNhay(sGiaTriCanTim) + "'";
                }

                sCauLenhTruyVan += ";";

                // Thuc thi
                String sThongBao = "updateBanGhi: sCauLenhTruyVan: " + sCauLenhTruyVan;
                sKetQua = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeThucThiCauTruyVanCSDLSQLite(sCauLenhTruyVan);
                String sThongBaoKetQua = "updateBanGhi: sKetQua: " + sKetQua;

                // SQLite raises no error when no row matches the WHERE, so true does not mean a
                // row changed.
                if (sKetQua != null && sKetQua.startsWith(TRUY_VAN_THANH_CONG)) {
                    bThanhCong = true;
                }
            }
        }

        return bThanhCong;
    }

}
