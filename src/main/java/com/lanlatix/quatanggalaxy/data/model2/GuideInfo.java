package com.lanlatix.quatanggalaxy.data.model2;

import com.google.gson.annotations.SerializedName;

/**
 * One guide text, in the default language and in English, from common-setting/guide/.
 */
public class GuideInfo {
    @SerializedName("guide")
    private String guide;

    @SerializedName("guideEn")
    private String guideEn;

    public String getGuide() {
        return guide;
    }

    public String getGuideEn() {
        return guideEn;
    }
}
