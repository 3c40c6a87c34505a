package unnamed;

import android.content.Context;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemComment;
import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.dichvu.TemplateDichVuBuilder;

/**
 * Posts a comment on an event (service 5000014): the text goes Base64-encoded, with the id of the
 * comment it quotes, if any. The result comes back under "dinhDanhDichVuGuiComment".
 */
public class CommentSubmitter extends TemplateDichVuBuilder {

    public CommentSubmitter(Context context, NhanKetQuaXuLyGiaoDichMang listener) {
        super(context, listener);
    }

    public CommentSubmitter datNoiDung(String noiDung) {
        addParam("nd", base64GuiLenServer(noiDung == null ? "" : noiDung));
        return this;
    }

    public CommentSubmitter datSuKienId(String suKienId) {
        addParam("sk", suKienId);
        return this;
    }

    public CommentSubmitter datCommentThamKhao(ItemComment comment) {
        addParam("cmtk", comment.mIDComment);
        return this;
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        mDinhDanh = "dinhDanhDichVuGuiComment";
        mKieuLienLac = 5000014;
    }
}
