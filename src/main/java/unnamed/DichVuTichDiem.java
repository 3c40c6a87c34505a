package unnamed;

import android.content.Context;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.dichvu.TemplateDichVuBuilder;

/**
 * Asks for the points of an action on an event (service 5000007): its kind and value. The answer
 * (the account with its points) comes back under "dinhDanhDichVuTichDiemKhiShareLikeFacebook".
 */
public class DichVuTichDiem extends TemplateDichVuBuilder {

    public DichVuTichDiem(Context context, NhanKetQuaXuLyGiaoDichMang listener) {
        super(context, listener);
    }

    public DichVuTichDiem datKieuTichDiem(KieuTichDiem kieu) {
        addParam("ktd", kieu.getMa());
        return this;
    }

    public DichVuTichDiem datGiaTri(String giaTri) {
        addParam("gt", giaTri);
        return this;
    }

    public DichVuTichDiem datSuKienId(String suKienId) {
        addParam("sk", suKienId);
        return this;
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        mDinhDanh = "dinhDanhDichVuTichDiemKhiShareLikeFacebook";
        mKieuLienLac = 5000007;
        ScoreImageMapper.ghiNhoDiemTruocKhiTang();
    }
}
