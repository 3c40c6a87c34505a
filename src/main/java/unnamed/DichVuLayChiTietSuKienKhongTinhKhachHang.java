/*
 * Builds the request for service 5000002, which returns an event's detail as any user sees it; the
 * only parameter is the event id.
 */
package unnamed;

import android.content.Context;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.dichvu.TemplateDichVuBuilder;

/**
 * An event's detail as anyone sees it (service 5000002): texts, pictures, counts, stores.
 */
public class DichVuLayChiTietSuKienKhongTinhKhachHang extends TemplateDichVuBuilder {

    public DichVuLayChiTietSuKienKhongTinhKhachHang(Context context, NhanKetQuaXuLyGiaoDichMang listener) {
        super(context, listener);
    }

    public DichVuLayChiTietSuKienKhongTinhKhachHang datSuKienId(String giaTri) {
        // The event id is sent as "sk".
        addParam("sk", giaTri);
        return this;
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        // Listeners tell this result from the customer-specific detail by this identifier.
        mDinhDanh = "dichVuLayChiTietSuKienKhongTinhKhachHang";
        mKieuLienLac = 5000002;
    }
}
