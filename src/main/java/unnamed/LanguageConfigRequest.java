/*
 * Builds the language-update request: setMaNgonNgu adds the language code as parameter nn, and
 * khoiTaoDinhDanhVaKieuKetNoi supplies the tag and service code the base builder sends it with.
 */
package unnamed;

import android.content.Context;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.dichvu.TemplateDichVuBuilder;

/**
 * Tells the server the language the customer chose (service 5000021). The result comes back under
 * "dinhDanhDichVuCapNhatCauHinhNgonNgu".
 */
public class LanguageConfigRequest extends TemplateDichVuBuilder {

    /**
     * Passes no result receiver to the base builder, unlike the two-argument constructor.
     */
    public LanguageConfigRequest(Context context) {
        super(context);
    }

    public LanguageConfigRequest(Context context, NhanKetQuaXuLyGiaoDichMang listener) {
        super(context, listener);
    }

    public LanguageConfigRequest setMaNgonNgu(String maNgonNgu) {
        addParam("nn", maNgonNgu);
        return this;
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        mDinhDanh = "dinhDanhDichVuCapNhatCauHinhNgonNgu";
        mKieuLienLac = 5000021;
    }
}
