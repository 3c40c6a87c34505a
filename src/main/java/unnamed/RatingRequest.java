package unnamed;

import android.content.Context;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.dichvu.TemplateDichVuBuilder;

/**
 * The customer's rating (1 to 5 stars) of an event or a Galaxy service (service 5000009). The
 * result comes back under "dinhDanhDichVuKhachHangDanhGiaSuKien".
 */
public class RatingRequest extends TemplateDichVuBuilder {

    public RatingRequest(Context context, NhanKetQuaXuLyGiaoDichMang listener) {
        super(context, listener);
    }

    public RatingRequest datIdSuKien(String idSuKien) {
        addParam("sk", idSuKien);
        return this;
    }

    public RatingRequest datDiemDanhGia(float diem) {
        addParam("dg", Math.round(diem));
        return this;
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        mDinhDanh = "dinhDanhDichVuKhachHangDanhGiaSuKien";
        mKieuLienLac = 5000009;
    }
}
