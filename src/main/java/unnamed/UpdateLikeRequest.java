/*
 * Four chained setters each add one parameter: update kind, like state, event and comment. The
 * identifier and the service number are fixed. Nothing here checks that the state is 1 or 2, or
 * that the ids were set.
 */
package unnamed;

import android.content.Context;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.dichvu.TemplateDichVuBuilder;

/**
 * Likes or unlikes a comment of an event (service 5000013). The result comes back under
 * "dinhDanhDichVuCapNhatTrangThaiLike".
 */
public class UpdateLikeRequest extends TemplateDichVuBuilder {

    public UpdateLikeRequest(Context context, NhanKetQuaXuLyGiaoDichMang listener) {
        super(context, listener);
    }

    /**
     * The update kind is sent as "kcn" exactly as given.
     */
    public UpdateLikeRequest datKieuCapNhat(int kieu) {
        addParam("kcn", kieu);
        return this;
    }

    /** 1 like, 2 unlike (ItemComment.TRANG_THAI_LIKE / TRANG_THAI_UNLIKE). */
    public UpdateLikeRequest datTrangThaiLike(int trangThai) {
        addParam("tt", trangThai);
        return this;
    }

    /**
     * The event id is sent as "sk".
     */
    public UpdateLikeRequest datIdSuKien(String idSuKien) {
        addParam("sk", idSuKien);
        return this;
    }

    /**
     * The comment id is sent as "cm".
     */
    public UpdateLikeRequest datIdComment(String idComment) {
        addParam("cm", idComment);
        return this;
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        mDinhDanh = "dinhDanhDichVuCapNhatTrangThaiLike";
        mKieuLienLac = 5000013;
    }
}
