package unnamed;

import android.content.Context;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.dichvu.TemplateDichVuBuilder;

/**
 * One page of an event's comments (service 5000012): event id, page, start position and an extra
 * parameter. The result comes back under "dinhDanhDichVuLayDanhSachComment".
 */
public class CommentListRequest extends TemplateDichVuBuilder {

    public CommentListRequest(Context context, NhanKetQuaXuLyGiaoDichMang listener) {
        super(context, listener);
    }

    public CommentListRequest datIdSuKien(String idSuKien) {
        addParam("sk", idSuKien);
        return this;
    }

    public CommentListRequest datSoTrang(int soTrang) {
        addParam("trang", soTrang);
        return this;
    }

    public CommentListRequest datViTriBatDau(int viTri) {
        addParam("vtbd", viTri);
        return this;
    }

    public CommentListRequest datThamSoPhu(String thamSo) {
        addParam("tsp", thamSo);
        return this;
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        mDinhDanh = "dinhDanhDichVuLayDanhSachComment";
        mKieuLienLac = 5000012;
    }
}
