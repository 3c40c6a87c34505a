package unnamed;

import android.content.Context;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.dichvu.TemplateDichVuBuilder;

/**
 * Asks the points of a share of an event or a Galaxy service (service 5000010): the kind of share,
 * the kind of object and its id. The result comes back under
 * "dinhDanhDichVuTichDiemKhiShareSuKienFacebook".
 */
public class ShareRequest extends TemplateDichVuBuilder {

    public ShareRequest(Context context, NhanKetQuaXuLyGiaoDichMang listener) {
        super(context, listener);
    }

    public ShareRequest datKieuChiaSe(ShareType kieu) {
        addParam("kcs", kieu.layMa());
        return this;
    }

    public ShareRequest datLoaiDoiTuong(String loaiDoiTuong) {
        addParam("ldt", loaiDoiTuong);
        return this;
    }

    public ShareRequest datIdDoiTuong(String idDoiTuong) {
        addParam("id", idDoiTuong);
        return this;
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        mDinhDanh = "dinhDanhDichVuTichDiemKhiShareSuKienFacebook";
        mKieuLienLac = 5000010;
        ScoreImageMapper.ghiNhoDiemTruocKhiTang();
    }
}
