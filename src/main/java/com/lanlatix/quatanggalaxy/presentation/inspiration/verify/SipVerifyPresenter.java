/*
 * Sends one verification request per verifyCode call through StoreDataHandler and turns the
 * outcome into a VerifyView callback: a GiftInfo on success, a connection error for network
 * failures, or the error's message otherwise.
 */
package com.lanlatix.quatanggalaxy.presentation.inspiration.verify;

import android.content.Context;

import com.lanlatix.quatanggalaxy.core.task.RequestObserver;
import com.lanlatix.quatanggalaxy.core.task.StoreDataHandler;
import com.lanlatix.quatanggalaxy.data.warranty.GiftInfo;
import com.lanlatix.quatanggalaxy.presentation.common.Marker;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;

import java.net.ConnectException;

public class SipVerifyPresenter implements Marker {
    Context context;
    StoreDataHandler apiClient;
    VerifyView view;

    public SipVerifyPresenter(Context context, VerifyView view) {
        this.view = view;
        this.context = context;
        // The handler is built once per presenter and reused for every request; both extra
        // constructor arguments are null.
        apiClient = new StoreDataHandler(context, null, null);
    }

    /**
     * Arguments go into the StoreItemRequest in the order received. VerifySIPCodeActivity passes
     * its typed code as referralCode, its referralCode field as sipAgentReferralCode and its
     * deviceId as modelNumber.
     */
    public void verifyCode(int provinceId, int districtId, String address, String referralCode, String sipAgentReferralCode, String modelNumber, String dealTypeId) {
        RequestObserver<GiftInfo> requestObserver = new RequestObserver<GiftInfo>() {
            @Override
            public void onSuccess(GiftInfo giftInfo) {
                // Each override calls super first and only then forwards to the view.
                super.onSuccess(giftInfo);
                view.onVerifySuccess(giftInfo);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // Timeouts, refused and missing connections are reported as connection errors.
                // Every other failure passes its message to onVerifyError.
                if (t instanceof TimeoutError || t instanceof ConnectException || t instanceof NoConnectionError) {
                    view.onConnectionError();
                } else {
                    view.onVerifyError(t.getMessage());
                }
            }
        };

        apiClient.execute(new StoreDataHandler.StoreItemRequest(
                        provinceId,
                        districtId,
                        address,
                        referralCode,
                        sipAgentReferralCode,
                        modelNumber,
                        dealTypeId),
                requestObserver);
    }
}
