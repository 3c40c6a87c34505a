package com.lanlatix.quatanggalaxylib.chucnang.danhsachbinhluan;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemComment;

import java.util.ArrayList;

/** Receives a page of comments read by LoadCommentsTask. */
public interface CommentDataListener {

    /**
     * @param xoaDuLieuCu true when the page replaces the list (a refresh), false when it is appended
     * @param danhSachComment the comments of the page
     * @param danhSachCommentDuocLike ids of the comments the customer has liked
     */
    void onCapNhatComment(boolean xoaDuLieuCu, ArrayList<ItemComment> danhSachComment,
            ArrayList<String> danhSachCommentDuocLike);
}
