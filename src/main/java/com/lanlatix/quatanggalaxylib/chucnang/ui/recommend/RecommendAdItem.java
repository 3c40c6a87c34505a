package com.lanlatix.quatanggalaxylib.chucnang.ui.recommend;

/** An ad shown beside the recommended offers: its picture and the offer it opens. */
public class RecommendAdItem {

    public final String mLinkAnh;
    public final String mIdSuKien;

    public RecommendAdItem(String linkAnh, String idSuKien) {
        mLinkAnh = linkAnh;
        mIdSuKien = idSuKien;
    }
}
