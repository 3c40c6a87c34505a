/*
 * Callbacks for request results: each carries a boolean or a list, plus a message and a title that
 * are both null on success or when there is no text to show.
 */
package com.lanlatix.quatanggalaxy.presentation.inspiration;

import com.lanlatix.quatanggalaxy.data.comment2.GiftCodeStatus;
import com.lanlatix.quatanggalaxy.data.comment2.ReferralDetails;

import java.util.ArrayList;

public interface InspirationView {
    void showCheckNumberOfBuyerResult(boolean result, String message, String title);

    void showRegisterResult(boolean result, String message, String title);

    void showRefererHistory(ArrayList<GiftCodeStatus> history, String message, String title);

    void showBuyerHistory(ArrayList<ReferralDetails> history, String message, String title);
}
