/*
 * Each setter adds one named parameter through addParam and returns the builder, so a caller can
 * chain them in any order. Most setters skip a null, blank or KHONG_BIET value, so the server gets
 * no key at all rather than an empty one. The language goes in during data setup. The identifier
 * falls back to a fixed constant only when the caller gave none. RequestRecommend builds on this
 * and changes only the service number.
 */
package unnamed;

import android.content.Context;

import com.daldano.android.congcu.ThietBi;
import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.dichvu.TemplateDichVuBuilder;

/**
 * One page of an offer list (service 5000001): keyword, group, category, region (nearby sends the
 * device's position), page, favourites only and customer tier; the answer's E= holds the page's offers.
 */
public class RequestDanhSachSuKien extends TemplateDichVuBuilder {

    /**
     * Used only when setDinhDanhGiaoDichMang was never called or was given null.
     */
    public static final String DINH_DANH_DICH_VU_LAY_DANH_SACH_SU_KIEN = "dinhDanhDichVuLayDanhSachSuKien";

    public RequestDanhSachSuKien(Context context, NhanKetQuaXuLyGiaoDichMang ketQuaGiaoDichMang) {
        super(context, ketQuaGiaoDichMang);
    }

    @Override
    protected void khoiTaoDuLieu() {
        // The parent's setup runs first; then the device's language code is sent as "nn" with the
        // list request.
        super.khoiTaoDuLieu();
        addParam("nn", UngDungDALDANO.mUngDungDALDANO.mThietBi.layNgonNguThietBi());
    }

    public RequestDanhSachSuKien setChuoiTimKiem(String chuoiTimKiem) {
        // The keyword is trimmed before it is sent, so "  tv " sends "tv". Null or all-blank input
        // adds no "tk" key.
        if (chuoiTimKiem != null && chuoiTimKiem.trim().length() > 0) {
            addParam("tk", chuoiTimKiem.trim());
        }
        return this;
    }

    public RequestDanhSachSuKien setNhomKieuSuKien(NhomKieuSuKien nhomKieuSuKien) {
        if (nhomKieuSuKien != null) {
            addParam("nhom", nhomKieuSuKien.getMa());
        }
        return this;
    }

    public RequestDanhSachSuKien setNhomDanhMucSuKien(EventCategory danhMuc) {
        // KHONG_BIET is treated like null, so an unknown category sends no "dm".
        if (danhMuc != null && danhMuc != EventCategory.KHONG_BIET) {
            addParam("dm", danhMuc.getMa());
        }
        return this;
    }

    public RequestDanhSachSuKien setKhuVuc(Region khuVuc) {
        if (khuVuc != null && khuVuc != Region.KHONG_BIET) {
            addParam("kv", khuVuc.getMa());
            // Coordinates go out only for GAN_NHAT and only when a position is known; otherwise
            // "kv" is sent without "kd" and "vd".
            if (khuVuc == Region.GAN_NHAT && ThietBi.mThongTinDiaLy != null) {
                addParam("kd", String.valueOf(ThietBi.mThongTinDiaLy.layKinhDo()));
                addParam("vd", String.valueOf(ThietBi.mThongTinDiaLy.layViDo()));
            }
        }
        return this;
    }

    public RequestDanhSachSuKien setSoTrang(int soTrang) {
        // The page number is sent as given, with no range check.
        addParam("trang", soTrang);
        return this;
    }

    public RequestDanhSachSuKien setTrangThaiSoHuu(OwnershipStatus trangThaiSoHuu) {
        if (trangThaiSoHuu != null) {
            addParam("ttsh", trangThaiSoHuu.getMa());
        }
        return this;
    }

    public RequestDanhSachSuKien setLoaiKhachHang(LoaiKhachHang loaiKhachHang) {
        if (loaiKhachHang != null) {
            addParam("lkh", loaiKhachHang.getMaLoai());
        }
        return this;
    }

    /** The identifier the result comes back under, so a list matches its own pages. */
    public RequestDanhSachSuKien setDinhDanhGiaoDichMang(String dinhDanh) {
        // Passing null here leaves the choice to khoiTaoDinhDanhVaKieuKetNoi, which then uses the
        // default.
        mDinhDanh = dinhDanh;
        return this;
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        // Only a missing identifier is replaced, so a caller's own identifier survives.
        // RequestRecommend calls this and then overwrites only mKieuLienLac.
        if (mDinhDanh == null) {
            mDinhDanh = DINH_DANH_DICH_VU_LAY_DANH_SACH_SU_KIEN;
        }
        mKieuLienLac = 5000001;
    }
}
