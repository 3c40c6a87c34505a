package com.android.daldano.pingthuvienphantichjsonquatanggalaxy;

import java.io.Serializable;

/**
 * Serializable so it can be passed between screens; keep serialVersionUID unchanged, or old
 * serialized copies will fail to read.
 */
public class ItemAnhComment implements Serializable {
    /**
     * Thuộc tính quan trọng để thực hiện truyền dữ liệu giữa các màn hình
     */
    private static final long serialVersionUID = -1413465232335943426L;

    /**
     * Mã của ảnh comment
     */
    public String mAnhCommentId = "";

    /**
     * Link ảnh thumnail
     */
    public String mLinkAnhThumbnail = "";

    /**
     * Lin ảnh to
     */
    public String mLinkAnhTo = "";

    /**
     * Stores the arguments as given; a null argument replaces the "" default.
     */
    public ItemAnhComment(String sAnhCommentId, String sLinkAnhThumbnail, String sLinkAnhTo) {
        mAnhCommentId = sAnhCommentId;
        mLinkAnhThumbnail = sLinkAnhThumbnail;
        mLinkAnhTo = sLinkAnhTo;
    }
}
