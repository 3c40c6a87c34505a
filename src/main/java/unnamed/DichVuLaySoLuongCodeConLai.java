package unnamed;

import android.content.Context;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.dichvu.TemplateDichVuBuilder;

/**
 * How many codes of an event are left, in all and today (service 5000005); a caller may name the result
 * (setDinhDanhDichVu).
 */
public class DichVuLaySoLuongCodeConLai extends TemplateDichVuBuilder {

    public DichVuLaySoLuongCodeConLai(Context context, NhanKetQuaXuLyGiaoDichMang listener) {
        super(context, listener);
    }

    public DichVuLaySoLuongCodeConLai datSuKienId(String giaTri) {
        addParam("sk", giaTri);
        return this;
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        if (mDinhDanh == null) {
            mDinhDanh = "dinhDanhLaySoLuongCodeConLai";
        }
        mKieuLienLac = 5000005;
    }
}
