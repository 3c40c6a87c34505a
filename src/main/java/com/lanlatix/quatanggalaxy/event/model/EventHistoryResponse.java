/*
 * Wraps a history reply parsed by Gson: an int event status plus two lists, one of gift-code
 * records and one of bank installment transactions.
 */
package com.lanlatix.quatanggalaxy.event.model;

import com.google.gson.annotations.SerializedName;
import com.lanlatix.quatanggalaxy.data.model.GiftCodeInfo;
import java.util.ArrayList;

public class EventHistoryResponse {

    @SerializedName("eventStatus")
    private int eventStatus;

    /**
     * Either list is null, not empty, when its key is missing.
     */
    @SerializedName("historyGiftCodes")
    private ArrayList<GiftCodeInfo> historyGiftCodes;

    @SerializedName("bankInstallmentResponses")
    private ArrayList<Transaction> bankInstallmentResponses;

    public int getEventStatus() {
        return eventStatus;
    }

    public ArrayList<Transaction> getBankInstallmentResponses() {
        return bankInstallmentResponses;
    }

    public ArrayList<GiftCodeInfo> getHistoryGiftCodes() {
        return historyGiftCodes;
    }
}
