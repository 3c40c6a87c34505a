package com.lanlatix.quatanggalaxylib.chucnang.danhsachbinhluan;

import android.os.AsyncTask;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemComment;

import java.util.ArrayList;

/**
 * Reads one page of the comment list JSON off the main thread and hands the comments to the
 * listener. The list answer names no liked comments, so that list starts empty and the screen
 * fills it as the customer likes.
 */
public class LoadCommentsTask extends AsyncTask<String, Void, ArrayList<ItemComment>> {

    private final boolean mXoaDuLieuCu;
    private final int mSoTrang;
    private CommentDataListener mListener;

    public LoadCommentsTask(boolean xoaDuLieuCu, int soTrang) {
        mXoaDuLieuCu = xoaDuLieuCu;
        mSoTrang = soTrang;
    }

    public LoadCommentsTask setListener(CommentDataListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected ArrayList<ItemComment> doInBackground(String... json) {
        ArrayList<ItemComment> danhSach = ItemComment.itemCommentPhanTichDuLieuJsonServer(json[0], mSoTrang, "");
        return danhSach != null ? danhSach : new ArrayList<ItemComment>();
    }

    @Override
    protected void onPostExecute(ArrayList<ItemComment> danhSach) {
        if (mListener != null) {
            mListener.onCapNhatComment(mXoaDuLieuCu, danhSach, new ArrayList<String>());
        }
    }
}
