package unnamed;

import android.content.Context;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.dichvu.TemplateDichVuBuilder;

/**
 * The detail of an event or a Galaxy service with its counts (service 5000011). The result comes
 * back under "dinhDanhLayThongTinChiTietSanPham".
 */
public class ItemDetailRequest extends TemplateDichVuBuilder {

    public ItemDetailRequest(Context context, NhanKetQuaXuLyGiaoDichMang listener) {
        super(context, listener);
    }

    public ItemDetailRequest datIdSuKien(String idSuKien) {
        addParam("sk", idSuKien);
        return this;
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        mDinhDanh = "dinhDanhLayThongTinChiTietSanPham";
        mKieuLienLac = 5000011;
    }
}
