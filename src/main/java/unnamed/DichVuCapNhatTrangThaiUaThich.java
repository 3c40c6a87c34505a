/*
 * Builds the favourite-state request for service 5000006 from the event id "sk" and the state
 * "tt", with setters that chain.
 */
package unnamed;

import android.content.Context;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.dichvu.TemplateDichVuBuilder;

/**
 * Marks (1) or unmarks (2) an event as the customer's favourite (service 5000006).
 */
public class DichVuCapNhatTrangThaiUaThich extends TemplateDichVuBuilder {

    public DichVuCapNhatTrangThaiUaThich(Context context, NhanKetQuaXuLyGiaoDichMang listener) {
        super(context, listener);
    }

    public DichVuCapNhatTrangThaiUaThich datSuKienId(String giaTri) {
        addParam("sk", giaTri);
        return this;
    }

    /**
     * The state goes as given, "1" to mark and "2" to unmark; no other value is checked or
     * rejected here.
     */
    public DichVuCapNhatTrangThaiUaThich datTrangThai(String giaTri) {
        addParam("tt", giaTri);
        return this;
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        // Listeners must compare results against this exact identifier string.
        mDinhDanh = "dinhDanhCapNhapTrangThaiUaThich";
        mKieuLienLac = 5000006;
    }
}
