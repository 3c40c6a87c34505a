package unnamed;

import android.content.Context;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.dichvu.TemplateDichVuBuilder;

/**
 * Sends the code texted for a TV registration (service 5000020). The result comes back under
 * MA_LENH_XAC_THUC: C=001 with the message in D= when the code is right, else the reason in D=.
 */
public class VerifyCodeRequest extends TemplateDichVuBuilder {

    public static final String MA_LENH_XAC_THUC = "dinhDanhDichVuXacThucDangKyTivi";

    public VerifyCodeRequest(Context context, NhanKetQuaXuLyGiaoDichMang listener) {
        super(context, listener);
    }

    public VerifyCodeRequest setMaXacThuc(String maXacThuc) {
        addParam("mxt", maXacThuc);
        return this;
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        mDinhDanh = MA_LENH_XAC_THUC;
        mKieuLienLac = 5000020;
    }
}
