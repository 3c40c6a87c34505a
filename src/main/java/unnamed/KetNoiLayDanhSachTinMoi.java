package unnamed;

import android.content.Context;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.dichvu.TemplateDichVuBuilder;

/**
 * The offers behind the new-offer ids that pushes announced (service 5000024); the answer's E= holds
 * those still running, as an offer list.
 */
public class KetNoiLayDanhSachTinMoi extends TemplateDichVuBuilder {

    public static final String DINH_DANH = "dinhDanhDichVuLayDanhSachTinMoi";

    public KetNoiLayDanhSachTinMoi(Context context, NhanKetQuaXuLyGiaoDichMang ketQuaGiaoDichMang) {
        super(context, ketQuaGiaoDichMang);
    }

    @Override
    protected void khoiTaoDuLieu() {
        super.khoiTaoDuLieu();
        addParam("nn", UngDungDALDANO.mUngDungDALDANO.mThietBi.layNgonNguThietBi());
    }

    /** The ids, "::" between them. */
    public KetNoiLayDanhSachTinMoi datDanhSachId(String danhSachId) {
        addParam("ids", danhSachId);
        return this;
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        mDinhDanh = DINH_DANH;
        mKieuLienLac = 5000024;
    }
}
