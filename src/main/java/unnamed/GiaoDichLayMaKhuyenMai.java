/*
 * Builds a code request for a premium event under service 5000004, with the same result identifier
 * as DichVuLayMaKhuyenMai, so a listener receives both under one name. A caller fills either the
 * booking fields (name, phone, waiting room) or the carrier code; each setter adds one parameter
 * and returns this.
 */
package unnamed;

import android.content.Context;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.dichvu.TemplateDichVuBuilder;

/**
 * Takes a code of a premium event with the waiting-room booking (name, phone, room) or a phone card of the chosen carrier (service 5000004).
 */
public class GiaoDichLayMaKhuyenMai extends TemplateDichVuBuilder {

    public GiaoDichLayMaKhuyenMai(Context context, NhanKetQuaXuLyGiaoDichMang listener) {
        super(context, listener);
    }

    public GiaoDichLayMaKhuyenMai datSuKienId(String giaTri) {
        addParam("sk", giaTri);
        return this;
    }

    public GiaoDichLayMaKhuyenMai datHoTen(String giaTri) {
        // The booking fields go as given strings, with no validation here.
        addParam("hoten", giaTri);
        return this;
    }

    public GiaoDichLayMaKhuyenMai datSoDienThoai(String giaTri) {
        addParam("sdt", giaTri);
        return this;
    }

    public GiaoDichLayMaKhuyenMai datMaPhongCho(String giaTri) {
        addParam("mapc", giaTri);
        return this;
    }

    public GiaoDichLayMaKhuyenMai datMaNhaMang(String giaTri) {
        // The carrier code, such as the one the user picks in HopThoaiChonNhaMang.
        addParam("manm", giaTri);
        return this;
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        // The result arrives under the same identifier as an ordinary code request.
        mDinhDanh = "dinhDanhYeuCauLayMaKhuyenMai";
        mKieuLienLac = 5000004;
    }
}
