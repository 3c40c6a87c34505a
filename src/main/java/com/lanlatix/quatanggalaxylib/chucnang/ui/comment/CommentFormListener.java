package com.lanlatix.quatanggalaxylib.chucnang.ui.comment;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemComment;

/** Told when the user asks to answer a comment, to open the comment form quoting it. */
public interface CommentFormListener {

    void onNhanFormVietBinhLuan(ItemComment comment);
}
