/*
 * Bundles a registration period number with LocalizedName products from productResponse and
 * per-bank BankPeriod entries from bankPeriodResponses. registerPeriod is filled from JSON but has
 * no getter.
 */
package com.lanlatix.quatanggalaxy.event.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class RegisterPeriodResponse implements Serializable {
    @SerializedName("registerPeriod")
    private int registerPeriod;
    @SerializedName("productResponse")
    private ArrayList<LocalizedName> products;
    @SerializedName("bankPeriodResponses")
    private ArrayList<BankPeriod> bankPeriods;

    public ArrayList<BankPeriod> getBankPeriods() {
        return bankPeriods;
    }

    public ArrayList<LocalizedName> getProducts() {
        return products;
    }
}
