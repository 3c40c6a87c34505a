package unnamed;

import android.content.Context;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.dichvu.TemplateDichVuBuilder;

/**
 * Asks the warranty state of a device by its IMEI (service 5000017). The result comes back under
 * "dinhDanhDichVuKiemTraTinhTrangBaoHanh".
 */
public class KiemTraBaoHanhMang extends TemplateDichVuBuilder {

    public KiemTraBaoHanhMang(Context context, NhanKetQuaXuLyGiaoDichMang listener) {
        super(context, listener);
    }

    public KiemTraBaoHanhMang datImei(String imei) {
        addParam("imei", imei);
        return this;
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        mDinhDanh = "dinhDanhDichVuKiemTraTinhTrangBaoHanh";
        mKieuLienLac = 5000017;
    }
}
