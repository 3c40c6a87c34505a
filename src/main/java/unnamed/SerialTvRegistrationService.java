package unnamed;

import android.content.Context;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.dichvu.TemplateDichVuBuilder;

/**
 * Registers a TV by its serial number to the signed-in account, with the phone number the
 * verification code is texted to (service 5000019). The result comes back under
 * "dinhDanhDichVuDangKyTiviChoTaiKhoan": C=001 registered, C=050 a code was texted and must be
 * typed in (VerifyCodeRequest), anything else with the reason in D=.
 */
public class SerialTvRegistrationService extends TemplateDichVuBuilder {

    public SerialTvRegistrationService(Context context, NhanKetQuaXuLyGiaoDichMang listener) {
        super(context, listener);
    }

    public SerialTvRegistrationService setSerialTV(String serialTV) {
        addParam("serial", serialTV);
        return this;
    }

    public SerialTvRegistrationService setSoDienThoai(String soDienThoai) {
        addParam("sdt", soDienThoai);
        return this;
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        mDinhDanh = "dinhDanhDichVuDangKyTiviChoTaiKhoan";
        mKieuLienLac = 5000019;
    }
}
