/*
 * Sends a request to verify a gift code for a deal at a store and reports the outcome to a
 * DealDetailResultListener. verifyStoreCode hands a TripleRequest of deal id, gift code and store
 * number to the DataRequestHandler built in the constructor. Success forwards the returned integer
 * to onResult. Failure is turned into a localized message: a non-null throwable ends in onError
 * with code 5 and a new Throwable carrying that message, except server result code 401, which is
 * passed on as 401 with the original throwable.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail;

import android.content.Context;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.network.error.ResultCodeException;
import com.lanlatix.quatanggalaxy.core.task.BaseInteractor;
import com.lanlatix.quatanggalaxy.core.task.DataRequestHandler;
import com.lanlatix.quatanggalaxy.core.task.RequestObserver;
import com.lanlatix.quatanggalaxy.presentation.common.Marker;

import com.android.volley.NetworkError;

import java.net.ConnectException;

public class VerifyStoreCodePresenter implements Marker {
    /**
     * Created in the constructor only when both arguments are non-null, and reused by every
     * verifyStoreCode call.
     */
    private BaseInteractor api;
    private Context context;
    private DealDetailResultListener view;

    /**
     * The context is checked before the listener, so when both are null the exception message
     * names the context.
     */
    public VerifyStoreCodePresenter(Context context, DealDetailResultListener dealDetailResultListener) {
        this.context = context;
        this.view = dealDetailResultListener;
        if (this.context == null) {
            throw new IllegalArgumentException("context must not be null");
        } else if (this.view != null) {
            this.api = new DataRequestHandler(this.context, null, null);
        } else {
            throw new IllegalArgumentException("view must not be null");
        }
    }

    /**
     * Each call starts a new request; its outcome reaches the listener only through the observer
     * below.
     */
    public void verifyStoreCode(String dealId, String giftCode, String storeNumber) {
        this.api.execute(new DataRequestHandler.TripleRequest(dealId, giftCode, storeNumber), new RequestObserver<Integer>() {
            @Override
            public void onSuccess(Integer num) {
                super.onSuccess(num);
                VerifyStoreCodePresenter.this.view.onResult(num);
            }

            @Override
            public void onError(Throwable th) {
                super.onError(th);
                // A null throwable returns here, so the listener hears nothing for that request.
                if (th == null) {
                    return;
                }
                // The generic verification message, kept for any failure not matched below.
                String message = VerifyStoreCodePresenter.this.context.getString(R.string.verify_store_code_error_message);
                // A ConnectException or NetworkError both map to the connection error text.
                if ((th instanceof ConnectException) || (th instanceof NetworkError)) {
                    message = VerifyStoreCodePresenter.this.context.getString(R.string.connection_error_for_getting_deal);
                } else if (th instanceof ResultCodeException) {
                    try {
                        // The server result code picks the message, and codes 1, 201 and any
                        // unlisted code keep the generic text. For example, code 205 ends as
                        // onError(5, Throwable) carrying the this_code_has_been_used text.
                        switch (((ResultCodeException) th).getCode()) {
                            case 1:
                                message = VerifyStoreCodePresenter.this.context.getString(R.string.verify_store_code_error_message);
                                break;
                            case 201:
                                message = VerifyStoreCodePresenter.this.context.getString(R.string.verify_store_code_error_message);
                                break;
                            case 202:
                                message = VerifyStoreCodePresenter.this.context.getString(R.string.exceed_maximum_code_you_can_get);
                                break;
                            case 203:
                                message = VerifyStoreCodePresenter.this.context.getString(R.string.gift_code_expired);
                                break;
                            case 205:
                                message = VerifyStoreCodePresenter.this.context.getString(R.string.this_code_has_been_used);
                                break;
                            case 206:
                                message = VerifyStoreCodePresenter.this.context.getString(R.string.event_not_apply_for_this_store);
                                break;
                            case 207:
                                message = VerifyStoreCodePresenter.this.context.getString(R.string.maximum_allowed_number_of_verifications_exceeded);
                                break;
                            case 299:
                                message = VerifyStoreCodePresenter.this.context.getString(R.string.verification_code_is_not_applied_for_this_store);
                                break;
                            case 401:
                                // 401 goes to the listener with its own code and the original
                                // exception, and returns before the generic report below.
                                VerifyStoreCodePresenter.this.view.onError(401, th);
                                return;
                            default:
                                message = VerifyStoreCodePresenter.this.context.getString(R.string.verify_store_code_error_message);
                                break;
                        }
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }
                }
                // The listener receives only the message text; the original throwable is not
                // attached as the cause.
                VerifyStoreCodePresenter.this.view.onError(5, new Throwable(message));
            }
        });
    }
}
