/*
 * Groups, for one bank, the BinInfo entries from headNumberCardResponse, the installment terms
 * offered, and the bank's details from bankResponse. The getters return the lists themselves, and
 * any of the three fields is null if its key is absent.
 */
package com.lanlatix.quatanggalaxy.event.model;

import com.google.gson.annotations.SerializedName;
import com.lanlatix.quatanggalaxy.data.model.InstallmentTerm;
import java.io.Serializable;
import java.util.ArrayList;

public class BankPeriod implements Serializable {
    /**
     * Each getter returns this same list instance, so changes made by a caller also show up here.
     */
    @SerializedName("headNumberCardResponse")
    private ArrayList<BinInfo> headNumberCards;
    @SerializedName("installmentTerm")
    private ArrayList<InstallmentTerm> installmentTerms;
    @SerializedName("bankResponse")
    private BankInfo bankInfo;

    public BankInfo getBankInfo() {
        return bankInfo;
    }

    public ArrayList<BinInfo> getHeadNumberCards() {
        return headNumberCards;
    }

    public ArrayList<InstallmentTerm> getInstallmentTerms() {
        return installmentTerms;
    }
}
