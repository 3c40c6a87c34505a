/*
 * Builds the request for service 5000003, which returns the signed-in customer's part of an
 * event's detail; the only parameter is the event id.
 */
package unnamed;

import android.content.Context;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.dichvu.TemplateDichVuBuilder;

/**
 * The signed-in customer's part of an event's detail (service 5000003): own codes, like and favourite states.
 */
public class DichVuLayChiTietSuKienCoTinhKhachHang extends TemplateDichVuBuilder {

    public DichVuLayChiTietSuKienCoTinhKhachHang(Context context, NhanKetQuaXuLyGiaoDichMang listener) {
        super(context, listener);
    }

    public DichVuLayChiTietSuKienCoTinhKhachHang datSuKienId(String giaTri) {
        // The event id is sent as "sk", the same key every event request here uses.
        addParam("sk", giaTri);
        return this;
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        // DetailRequest reports under the same identifier, so a listener cannot tell the two
        // results apart by identifier alone.
        mDinhDanh = "dichVuLayChiTietSuKienCoTinhDenKhachHang";
        mKieuLienLac = 5000003;
    }
}
