package unnamed;

import android.content.Context;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.dichvu.TemplateDichVuBuilder;

/**
 * Two requests on one builder. By default it verifies promotion codes at a store (service
 * 5000027; result "dinhDanhDichVuXacThucMaKhuyenMai"): codes separated by ';', the kind of check,
 * the event, the supplier and the store's password. withType(SHARE_FACEBOOK) makes it ask for the
 * points of a Facebook share (service 5000010; result "dinhDanhDichVuTichDiemKhiShareSuKienFacebook"):
 * share kind, object kind and event id.
 */
public class ServerRequestBuilder extends TemplateDichVuBuilder {

    private RequestType mType;

    public ServerRequestBuilder(Context context, NhanKetQuaXuLyGiaoDichMang listener) {
        super(context, listener);
    }

    public ServerRequestBuilder withType(RequestType type) {
        mType = type;
        return this;
    }

    /** The share kind. */
    public ServerRequestBuilder withCode(String code) {
        addParam("kcs", code);
        return this;
    }

    public ServerRequestBuilder withId(String id) {
        addParam("id", id);
        return this;
    }

    /** The kind of object shared (1: an event). */
    public ServerRequestBuilder withFlag(int flag) {
        addParam("ldt", flag);
        return this;
    }

    public ServerRequestBuilder setMaCode(String maCode) {
        addParam("mc", maCode);
        return this;
    }

    public ServerRequestBuilder setKieuXacThuc(int kieuXacThuc) {
        addParam("kxt", kieuXacThuc);
        return this;
    }

    public ServerRequestBuilder setIdSanPham(String idSanPham) {
        addParam("sk", idSanPham);
        return this;
    }

    public ServerRequestBuilder setMaNhaCungCap(String maNhaCungCap) {
        addParam("mncc", maNhaCungCap);
        return this;
    }

    public ServerRequestBuilder setMaXacThuc(String maXacThuc) {
        addParam("mxt", maXacThuc);
        return this;
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        if (mType == RequestType.SHARE_FACEBOOK) {
            mDinhDanh = "dinhDanhDichVuTichDiemKhiShareSuKienFacebook";
            mKieuLienLac = 5000010;
            ScoreImageMapper.ghiNhoDiemTruocKhiTang();
        } else {
            mDinhDanh = "dinhDanhDichVuXacThucMaKhuyenMai";
            mKieuLienLac = 5000027;
        }
    }
}
