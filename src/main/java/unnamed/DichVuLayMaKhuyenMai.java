package unnamed;

import android.content.Context;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.dichvu.TemplateDichVuBuilder;

/**
 * Takes promotion codes of an event (service 5000004): one, or the count asked for; the answer holds the account and the customer's codes.
 */
public class DichVuLayMaKhuyenMai extends TemplateDichVuBuilder {

    public DichVuLayMaKhuyenMai(Context context, NhanKetQuaXuLyGiaoDichMang listener) {
        super(context, listener);
    }

    public DichVuLayMaKhuyenMai datSuKienId(String giaTri) {
        addParam("sk", giaTri);
        return this;
    }

    public DichVuLayMaKhuyenMai datSoLuong(String giaTri) {
        addParam("sl", giaTri);
        return this;
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        mDinhDanh = "dinhDanhYeuCauLayMaKhuyenMai";
        mKieuLienLac = 5000004;
    }
}
