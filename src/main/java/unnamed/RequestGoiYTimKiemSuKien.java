/*
 * Chained setters add the keyword, the kind of suggestion and the page, and the device language is
 * added during data setup. The identifier and the service number are fixed whatever was set.
 */
package unnamed;

import android.content.Context;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.dichvu.TemplateDichVuBuilder;

/**
 * Offers whose names hold a keyword, as search suggestions (service 5000025); the result comes back
 * under "dinhDanhLayDanhSachGoiYTimKiem" with the offers in E=.
 */
public class RequestGoiYTimKiemSuKien extends TemplateDichVuBuilder {

    public RequestGoiYTimKiemSuKien(Context context, NhanKetQuaXuLyGiaoDichMang ketQuaGiaoDichMang) {
        super(context, ketQuaGiaoDichMang);
    }

    @Override
    protected void khoiTaoDuLieu() {
        super.khoiTaoDuLieu();
        addParam("nn", UngDungDALDANO.mUngDungDALDANO.mThietBi.layNgonNguThietBi());
    }

    public RequestGoiYTimKiemSuKien datTuKhoa(String tuKhoa) {
        // Unlike the list request, "tk" is always sent here: null becomes "" and other text is
        // trimmed.
        addParam("tk", tuKhoa == null ? "" : tuKhoa.trim());
        return this;
    }

    /**
     * The suggestion kind is passed through as given, with no check.
     */
    public RequestGoiYTimKiemSuKien datLoaiGoiY(int loaiGoiY) {
        addParam("lgy", loaiGoiY);
        return this;
    }

    public RequestGoiYTimKiemSuKien datSoTrang(int soTrang) {
        addParam("trang", soTrang);
        return this;
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        mDinhDanh = "dinhDanhLayDanhSachGoiYTimKiem";
        mKieuLienLac = 5000025;
    }
}
