package unnamed;

import android.content.Context;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.dichvu.TemplateDichVuBuilder;

/**
 * The event ads of one position (service 5000023): 1 the home page, 2 among the offers. The result
 * comes back under that position's banner identifier; its E= holds the ads, R= the hours to keep them.
 */
public class BannerAdsRequest extends TemplateDichVuBuilder {

    public BannerAdsRequest(Context context, NhanKetQuaXuLyGiaoDichMang ketQuaGiaoDichMang) {
        super(context, ketQuaGiaoDichMang);
    }

    @Override
    protected void khoiTaoDuLieu() {
        super.khoiTaoDuLieu();
        addParam("nn", UngDungDALDANO.mUngDungDALDANO.mThietBi.layNgonNguThietBi());
    }

    private int mViTri = 1;

    public BannerAdsRequest setPosition(int viTri) {
        mViTri = viTri;
        addParam("vt", viTri);
        return this;
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        mDinhDanh = mViTri == 2 ? "dinhDanhLayDanhSachBannerQuangCaoSuKienTrongPhanOffers"
                : "dinhDanhLayDanhSachBannerQuangCaoSuKien";
        mKieuLienLac = 5000023;
    }
}
