/*
 * Builds a like-state request by chaining setters that each add one parameter and return this,
 * while khoiTaoDinhDanhVaKieuKetNoi gives the base builder its tag and service code.
 */
package unnamed;

import android.content.Context;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.dichvu.TemplateDichVuBuilder;

/**
 * Likes (1) or unlikes (2) an event or a Galaxy service (service 5000008). The result comes back
 * under "dinhDanhCapNhatTrangThaiLikeSanPham".
 */
public class LikeRequest extends TemplateDichVuBuilder {

    public LikeRequest(Context context, NhanKetQuaXuLyGiaoDichMang listener) {
        super(context, listener);
    }

    public LikeRequest datLoaiDoiTuong(String loaiDoiTuong) {
        addParam("ldt", loaiDoiTuong);
        return this;
    }

    /**
     * Sent as parameter tt exactly as given, with no check here that it is 1 or 2.
     */
    public LikeRequest datTrangThaiLike(String trangThai) {
        addParam("tt", trangThai);
        return this;
    }

    public LikeRequest datIdDoiTuong(String idDoiTuong) {
        addParam("id", idDoiTuong);
        return this;
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        mDinhDanh = "dinhDanhCapNhatTrangThaiLikeSanPham";
        mKieuLienLac = 5000008;
    }
}
