/*
 * Records one transaction: product names, store, bank and card details, customer identity and
 * contact details, trading time, amount, event id, installment term, two status codes, and the
 * device model and IMEI. Getters expose most fields, but eventId, model and imei are filled from
 * JSON and have no accessor. Fields missing from the JSON keep Java defaults: null for objects and
 * 0 for numbers.
 */
package com.lanlatix.quatanggalaxy.event.model;

import com.google.gson.annotations.SerializedName;
import com.lanlatix.quatanggalaxy.data.model.InstallmentTerm;
import java.io.Serializable;

public class Transaction implements Serializable {
    @SerializedName("productName")
    private String productName;
    @SerializedName("productNameEN")
    private String productNameEn;
    @SerializedName("note")
    private String note;
    @SerializedName("storeName")
    private String storeName;
    /**
     * The nested BankInfo and the later InstallmentTerm are built from JSON objects under
     * bankResponse and installmentTerm; either is null when its object is absent.
     */
    @SerializedName("bankResponse")
    private BankInfo bankInfo;
    @SerializedName("nameCard")
    private String nameCard;
    @SerializedName("numberCard")
    private String numberCard;
    /**
     * Filled from the JSON key cmnd and returned by getIdCard.
     */
    @SerializedName("cmnd")
    private String idCard;
    @SerializedName("email")
    private String email;
    @SerializedName("phone")
    private String phone;
    /**
     * Both dayTrading and money are longs, so values beyond the int range are kept. This class
     * applies no unit or formatting to them.
     */
    @SerializedName("dayTrading")
    private long dayTrading;
    @SerializedName("money")
    private long money;
    @SerializedName("eventId")
    private int eventId;
    @SerializedName("installmentTerm")
    private InstallmentTerm installmentTerm;
    /**
     * status and dealStatus come from different keys and are returned independently by getStatus
     * and getDealStatus; neither value is derived from the other.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("dealStatus")
    private int dealStatus;
    @SerializedName("model")
    private String model;
    @SerializedName("imei")
    private String imei;

    public BankInfo getBankInfo() {
        return bankInfo;
    }

    public String getIdCard() {
        return idCard;
    }

    public long getDayTrading() {
        return dayTrading;
    }

    public int getDealStatus() {
        return dealStatus;
    }

    public String getEmail() {
        return email;
    }

    public InstallmentTerm getInstallmentTerm() {
        return installmentTerm;
    }

    public long getMoney() {
        return money;
    }

    public String getNameCard() {
        return nameCard;
    }

    public String getNote() {
        return note;
    }

    public String getNumberCard() {
        return numberCard;
    }

    public String getPhone() {
        return phone;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductNameEn() {
        return productNameEn;
    }

    public int getStatus() {
        return status;
    }

    public String getStoreName() {
        return storeName;
    }
}
