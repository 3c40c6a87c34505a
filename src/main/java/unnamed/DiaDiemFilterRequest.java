/*
 * Builds the request for service 5000016, which lists cities with service centres. Each setter
 * adds one named parameter through addParam and returns this, so the calls chain.
 * khoiTaoDinhDanhVaKieuKetNoi supplies the service number and the identifier the result is
 * reported under.
 */
package unnamed;

import android.content.Context;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.dichvu.TemplateDichVuBuilder;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.RegionType;

/**
 * The cities that have service centres in a region (service 5000016). The result comes back under
 * "dinhDanhLayDanhSachFilterDiaDiem".
 */
public class DiaDiemFilterRequest extends TemplateDichVuBuilder {

    public DiaDiemFilterRequest(Context context, NhanKetQuaXuLyGiaoDichMang listener) {
        super(context, listener);
    }

    public DiaDiemFilterRequest datKieuDichVu(int kieu) {
        addParam("kdv", kieu);
        return this;
    }

    public DiaDiemFilterRequest datVungMien(RegionType vungMien) {
        // The region is sent as its layMa code; a null region throws a NullPointerException.
        addParam("vung", vungMien.layMa());
        return this;
    }

    public DiaDiemFilterRequest datTrang(int trang) {
        addParam("trang", trang);
        return this;
    }

    /**
     * The kind of centre is sent as a plain int under "ltt".
     */
    public DiaDiemFilterRequest datLoaiTrungTam(int loai) {
        addParam("ltt", loai);
        return this;
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        // Listeners recognise this request's result by this exact identifier.
        mDinhDanh = "dinhDanhLayDanhSachFilterDiaDiem";
        mKieuLienLac = 5000016;
    }
}
