/*
 * Gson model for one ad returned by the match endpoint: the result code, the ad content and click
 * URL, and lists of tracking URLs for impressions and clicks. It is Serializable, so it can be put
 * in an Intent or Bundle.
 */
package com.lanlatix.quatanggalaxy.ads;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AdResponse implements Serializable {

    public String getClickUrl() {
        return clickUrl;
    }

    public String getContent() {
        return content;
    }

    public String getResult() {
        return result;
    }

    public ArrayList<String> getTrackingClickUrls() {
        return trackingClickUrls;
    }

    public ArrayList<String> getTrackingImpUrls() {
        return trackingImpUrls;
    }

    @SerializedName("click_url") private String clickUrl;

    @SerializedName("content") private String content;

    /**
     * Text that holds an integer; AdNetworkClient parses it and treats 1 as success, and any other
     * number or non-numeric text as failure.
     */
    @SerializedName("result") private String result;

    @SerializedName("ad_pos_id") private String adPosId;

    @SerializedName("creative_type") private String creativeType;

    @SerializedName("tracking_click_url") private ArrayList<String> trackingClickUrls;

    @SerializedName("adsource") private String adSource;

    @SerializedName("tracking_imp_url") private ArrayList<String> trackingImpUrls;

}
