package unnamed;

import android.content.Context;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.dichvu.TemplateDichVuBuilder;

/**
 * The signed-in customer's devices under warranty (service 5000018). The result comes back under
 * "dinhDanhGiaoDichMangLayDanhSachThietBiBaoHanh".
 */
public class ServerRequest2 extends TemplateDichVuBuilder {

    public ServerRequest2(Context context, NhanKetQuaXuLyGiaoDichMang listener) {
        super(context, listener);
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        mDinhDanh = "dinhDanhGiaoDichMangLayDanhSachThietBiBaoHanh";
        mKieuLienLac = 5000018;
    }
}
