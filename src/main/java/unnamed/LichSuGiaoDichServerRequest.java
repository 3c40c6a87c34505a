package unnamed;

import android.content.Context;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.dichvu.TemplateDichVuBuilder;

/**
 * One page of the signed-in customer's code history (service 5000026). The result comes back
 * under "dinhDanhLayLichSuGiaoDich" followed by the page number.
 */
public class LichSuGiaoDichServerRequest extends TemplateDichVuBuilder {

    private int mTrang = 1;

    public LichSuGiaoDichServerRequest(Context context, NhanKetQuaXuLyGiaoDichMang listener) {
        super(context, listener);
    }

    public LichSuGiaoDichServerRequest withType(int kieu) {
        addParam("kieu", kieu);
        return this;
    }

    public LichSuGiaoDichServerRequest withPage(int trang) {
        mTrang = trang;
        addParam("trang", trang);
        return this;
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        mDinhDanh = "dinhDanhLayLichSuGiaoDich" + mTrang;
        mKieuLienLac = 5000026;
    }
}
