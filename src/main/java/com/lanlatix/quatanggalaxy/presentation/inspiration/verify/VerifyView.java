/*
 * Callbacks SipVerifyPresenter uses to report success with a GiftInfo, a server error message, or
 * a connection failure.
 */
package com.lanlatix.quatanggalaxy.presentation.inspiration.verify;

import com.lanlatix.quatanggalaxy.data.warranty.GiftInfo;

public interface VerifyView {
    void onVerifySuccess(GiftInfo gift);
    void onVerifyError(String error);
    void onConnectionError();
}
