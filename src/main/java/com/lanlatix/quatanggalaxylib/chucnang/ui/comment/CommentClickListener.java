package com.lanlatix.quatanggalaxylib.chucnang.ui.comment;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemComment;

/** Told when the user taps a comment of a list, to open it in full. */
public interface CommentClickListener {

    void yeuCauXemChiTietComment(ItemComment comment);
}
