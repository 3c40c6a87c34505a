package com.lanlatix.quatanggalaxylib.chucnang.ui.comment;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemComment;

/** Told when the user taps a comment of a list, to open it in full, or its like button. */
public interface CommentClickListener {

    void yeuCauXemChiTietComment(ItemComment comment);

    /**
     * The like button of a comment: the state asked for (ItemComment.TRANG_THAI_LIKE or _UNLIKE) and
     * its row. A list whose rows have no like button does nothing.
     */
    default void suKienClickNutLike(String idComment, String trangThaiLike, int viTri) {
    }
}
