package unnamed;

import android.content.Context;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.dichvu.TemplateDichVuBuilder;

/**
 * The detail of an event or a Galaxy service as the signed-in customer sees it (like state)
 * (service 5000011). The result comes back under "dichVuLayChiTietSuKienCoTinhDenKhachHang".
 */
public class DetailRequest extends TemplateDichVuBuilder {

    public DetailRequest(Context context, NhanKetQuaXuLyGiaoDichMang listener) {
        super(context, listener);
    }

    public DetailRequest datIdSuKien(String idSuKien) {
        addParam("sk", idSuKien);
        return this;
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        mDinhDanh = "dichVuLayChiTietSuKienCoTinhDenKhachHang";
        mKieuLienLac = 5000011;
    }
}
