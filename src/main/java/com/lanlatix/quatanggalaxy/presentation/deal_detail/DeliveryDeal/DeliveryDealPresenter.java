/*
 * Submits a customer's info for a deal and reports the outcome to a view. The constructor
 * validates its inputs and builds one DataRequestHandler, which each pushCustomerInfo call reuses.
 * The handler runs the request with an anonymous observer. Success calls view.onSuccess; failure
 * calls view.onError with a status code.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail.DeliveryDeal;

import android.content.Context;

import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.core.task.BaseInteractor;
import com.lanlatix.quatanggalaxy.core.task.DataRequestHandler;
import com.lanlatix.quatanggalaxy.core.task.RequestObserver;
import com.lanlatix.quatanggalaxy.event.model.CustomerInfo;
import com.lanlatix.quatanggalaxy.network.error.StatusCodeException;
import com.lanlatix.quatanggalaxy.presentation.common.Marker;

class DeliveryDealPresenter implements Marker {
    private Context context;
    private BaseInteractor apiService;
    private DeliveryDealView view;

    DeliveryDealPresenter(Context context, DeliveryDealView view) {
        this.context = context;
        this.view = view;
        // Both checks run before the handler is built, so a null context or view fails here
        // instead of inside DataRequestHandler.
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        if (view == null) {
            throw new IllegalArgumentException("view must not be null");
        }
        apiService = new DataRequestHandler(context, null, null);
    }

    void pushCustomerInfo(String dealId, CustomerInfo customerInfo) {
        // The observer captures the view field, so results go to whichever view this presenter was
        // built with.
        apiService.execute(new DataRequestHandler.ModelRequest(dealId, customerInfo), new RequestObserver<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                view.onSuccess();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                AppLogger.debugGalaxyGift("pushCustomerInfoToServer : onError e = " + throwable);
                // Only a StatusCodeException carries a code to forward; any other throwable,
                // including null, is reported as error code 0.
                if (throwable != null && throwable instanceof StatusCodeException) {
                    int errorCode = ((StatusCodeException) throwable).getCode();
                    AppLogger.debugGalaxyGift("pushCustomerInfoToServer : onError errorCode = " + errorCode);
                    view.onError(errorCode);
                } else {
                    view.onError(0);
                }
            }
        });
    }
}
