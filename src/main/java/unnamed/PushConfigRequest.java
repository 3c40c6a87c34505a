package unnamed;

import android.content.Context;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.dichvu.TemplateDichVuBuilder;

/**
 * Turns the customer's event notifications on (1) or off (2) on the server (service 5000022). The
 * result comes back under "dinhDanhDichVuDangKyNhanPush".
 */
public class PushConfigRequest extends TemplateDichVuBuilder {

    public PushConfigRequest(Context context, NhanKetQuaXuLyGiaoDichMang listener) {
        super(context, listener);
    }

    public PushConfigRequest setTrangThai(int trangThai) {
        addParam("tt", trangThai);
        return this;
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        mDinhDanh = "dinhDanhDichVuDangKyNhanPush";
        mKieuLienLac = 5000022;
    }
}
