/*
 * Holds a reduced view of a deal: ids, names, times, links, a view count and two typed values,
 * type as a BankInfo and status as an InstallmentTerm. Every field is set once by the constructor
 * and exposed through a getter, with no setters.
 */
package com.lanlatix.quatanggalaxy.data.model;

import com.lanlatix.quatanggalaxy.event.model.BankInfo;

import java.io.Serializable;

public class DealSummary implements Serializable {
    private String dealId;

    private String dealName;
    private String providerId;
    private String providerName;
    private long startTime;
    private BankInfo type;
    private String code;
    private String imageLink;
    private String shareLink;
    private long endTime;
    private String appDownloadLink;
    private InstallmentTerm status;
    /**
     * A long here, while Deal keeps numberOfView as an int, so an int count widens into it without
     * loss.
     */
    private long numberOfView;

    /**
     * Arguments are stored as given with no checks, so nulls pass through; name fills dealName.
     * With no setters the fields keep these values for the object's life, though the objects they
     * point to may still change.
     */
    public DealSummary(String dealId, String name, String providerId, String providerName,
                       long startTime, BankInfo type, String code, String imageLink,
                       String shareLink, long endTime, String appDownloadLink,
                       InstallmentTerm status, long numberOfView) {
        this.dealId = dealId;
        this.dealName = name;
        this.providerId = providerId;
        this.providerName = providerName;
        this.startTime = startTime;
        this.type = type;
        this.code = code;
        this.imageLink = imageLink;
        this.shareLink = shareLink;
        this.endTime = endTime;
        this.appDownloadLink = appDownloadLink;
        this.status = status;
        this.numberOfView = numberOfView;
    }

    public BankInfo getType() {
        return type;
    }

    public String getProviderId() {
        return providerId;
    }

    public long getNumberOfView() {
        return numberOfView;
    }

    public String getProviderName() {
        return providerName;
    }

    public long getStartTime() {
        return startTime;
    }

    public InstallmentTerm getStatus() {
        return status;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getDealId() {
        return dealId;
    }

    public String getAppDownloadLink() {
        return appDownloadLink;
    }

    public String getDealName() {
        return dealName;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getCode() {
        return code;
    }
}
