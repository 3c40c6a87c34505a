/*
 * Holds a provider's id, name, image link and description as strings, set and read through plain
 * accessors. The class implements Serializable so an instance can be serialized whole, and
 * toString renders all four fields on one line.
 */
package com.lanlatix.quatanggalaxy.data.model;

import java.io.Serializable;

public class ProviderInfo implements Serializable {

    /**
     * The id is a String here, while GiftCodeInfo keeps providerId as a long, so moving an id
     * between them requires parsing or formatting.
     */
    private String providerId;

    private String providerName;

    private String providerImageLink;

    /**
     * Has a setter but no getter; within this class only toString reads it.
     */
    private String providerDescription;

    public String getProviderId() {
        return providerId;
    }

    public void setProviderDescription(String providerDescription) {
        this.providerDescription = providerDescription;
    }

    public String getProviderImageLink() {
        return providerImageLink;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderImageLink(String providerImageLink) {
        this.providerImageLink = providerImageLink;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    /**
     * Produces text such as Provider{providerId='7', providerName='A', ...}. A null field prints
     * as the text null inside the quotes.
     */
    @Override
    public String toString() {
        return "Provider{" +
                "providerId='" + providerId + '\'' +
                ", providerName='" + providerName + '\'' +
                ", providerImageLink='" + providerImageLink + '\'' +
                ", providerDescription='" + providerDescription + '\'' +
                '}';
    }
}
