/*
 * Carries application settings read from JSON: a terms flag, two link times, device model lists,
 * ad slot settings, guide links and version strings. Every field has a getter but none has a
 * setter, so values come from deserialization or reflection. A field whose key is missing keeps
 * its Java default: null for objects and 0 for numbers.
 */
package com.lanlatix.quatanggalaxy.event.model;

import com.google.gson.annotations.SerializedName;
import com.lanlatix.quatanggalaxy.ads.config.AdSlotConfig;
import java.io.Serializable;
import java.util.ArrayList;

public class AppConfig implements Serializable {

    @SerializedName("tncPublish")
    private int tncPublish;

    @SerializedName("validTimeLink")
    private long validTimeLink;

    @SerializedName("endTimeLink")
    private long endTimeLink;

    /**
     * Null when the JSON omits listModelNotAds, so callers must check it before iterating.
     */
    @SerializedName("listModelNotAds")
    private ArrayList<String> listModelNotAds;

    @SerializedName("adsSetting")
    private ArrayList<AdSlotConfig> adsSettings;

    @SerializedName("forceApkVersion")
    private String forceApkVersion;

    /**
     * A single String rather than a list, unlike listModelNotAds, so any splitting of it into
     * separate models is left to the reader.
     */
    @SerializedName("modelList")
    private String modelList;

    /**
     * The JSON keys end in uppercase VN and EN, while the field names use Vn and En.
     */
    @SerializedName("linkGuideVN")
    private String linkGuideVn;

    @SerializedName("linkGuideEN")
    private String linkGuideEn;

    /**
     * Version values are kept as plain strings, so comparing them is string comparison unless a
     * caller parses them.
     */
    @SerializedName("latestApkVersion")
    private String latestApkVersion;

    public ArrayList<AdSlotConfig> getAdsSettings() {
        return adsSettings;
    }

    public ArrayList<String> getListModelNotAds() {
        return listModelNotAds;
    }

    public long getEndTimeLink() {
        return endTimeLink;
    }

    public String getForceApkVersion() {
        return forceApkVersion;
    }

    public String getLinkGuideEn() {
        return linkGuideEn;
    }

    public String getLinkGuideVn() {
        return linkGuideVn;
    }

    public String getModelList() {
        return modelList;
    }

    public int getTncPublish() {
        return tncPublish;
    }

    public long getValidTimeLink() {
        return validTimeLink;
    }
}
