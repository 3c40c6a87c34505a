/*
 * Region and page are plain parameters. datMaThanhPho and datTuKhoa also switch the kind of list,
 * and the last of the two to be called decides which identifier the result comes back under. The
 * service number stays 5000015. Since each call adds its own parameter, calling both sends "matp"
 * and "tk" together under the identifier of the later call.
 */
package unnamed;

import android.content.Context;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.dichvu.TemplateDichVuBuilder;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.RegionType;

/**
 * Service centres of a region (service 5000015), by page, narrowed to a city or to a keyword. The
 * kind of list asked for names the result (LoaiYeuCau.layDinhDanh()).
 */
public class TrungTamRequest extends TemplateDichVuBuilder {

    /**
     * Each kind carries the identifier string the result is delivered under.
     */
    public enum LoaiYeuCau {
        LAY_DANH_SACH_TRUNG_TAM_HO_TRO("dinhDanhLayDanhSachTrungTamHoTro"),
        LAY_DANH_SACH_TRUNG_TAM_HO_TRO_THEO_MA_THANH_PHO("dinhDanhLayDanhSachTrungTamHoTroTheoMaThanhPho"),
        LAY_DANH_SACH_TRUNG_TAM_HO_TRO_THEO_MA_THANH_PHO_THEO_TIM_KIEM("dinhDanhLayDanhSachTrungTamHoTroTheoTimKiem");

        private final String mDinhDanh;

        LoaiYeuCau(String dinhDanh) {
            mDinhDanh = dinhDanh;
        }

        public String layDinhDanh() {
            return mDinhDanh;
        }
    }

    /**
     * This kind holds until a city or a keyword is set.
     */
    private LoaiYeuCau mLoaiYeuCau = LoaiYeuCau.LAY_DANH_SACH_TRUNG_TAM_HO_TRO;

    public TrungTamRequest(Context context, NhanKetQuaXuLyGiaoDichMang listener) {
        super(context, listener);
    }

    public TrungTamRequest datVungMien(RegionType vungMien) {
        // layMa is called directly, so a null region throws NullPointerException.
        addParam("vung", vungMien.layMa());
        return this;
    }

    public TrungTamRequest datTrang(int trang) {
        addParam("trang", trang);
        return this;
    }

    public TrungTamRequest datMaThanhPho(String maThanhPho) {
        addParam("matp", maThanhPho);
        mLoaiYeuCau = LoaiYeuCau.LAY_DANH_SACH_TRUNG_TAM_HO_TRO_THEO_MA_THANH_PHO;
        return this;
    }

    public TrungTamRequest datTuKhoa(String tuKhoa) {
        addParam("tk", tuKhoa);
        mLoaiYeuCau = LoaiYeuCau.LAY_DANH_SACH_TRUNG_TAM_HO_TRO_THEO_MA_THANH_PHO_THEO_TIM_KIEM;
        return this;
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        // Reads the kind chosen by the setters called so far; setters called after this hook runs
        // do not change the identifier.
        mDinhDanh = mLoaiYeuCau.layDinhDanh();
        mKieuLienLac = 5000015;
    }
}
