package unnamed;

import android.content.Context;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;

/**
 * The premium offers recommended to the customer's tier (service 5000028), most liked first; the
 * answer's E= is an offer list like RequestDanhSachSuKien's.
 */
public class RequestRecommend extends RequestDanhSachSuKien {

    public RequestRecommend(Context context, NhanKetQuaXuLyGiaoDichMang ketQuaGiaoDichMang) {
        super(context, ketQuaGiaoDichMang);
    }

    /** The screen's width in pixels (GiaoDienChinhHelper.layCauHinhGiaoDien), for the size of the pictures. */
    public RequestRecommend setCauHinhGiaoDien(String cauHinhGiaoDien) {
        addParam("chgd", cauHinhGiaoDien);
        return this;
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        super.khoiTaoDinhDanhVaKieuKetNoi();
        mKieuLienLac = 5000028;
    }
}
