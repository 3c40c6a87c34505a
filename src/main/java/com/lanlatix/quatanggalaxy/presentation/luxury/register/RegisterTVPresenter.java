/*
 * Sends the serial and phone number through UserInteractor and relays the outcome to
 * RegisterTVView. onNext passes the returned type string to onRegisterResult unchanged, and any
 * interpretation of it is left to the view. onError calls onRegisterError and does not pass the
 * throwable on.
 */
package com.lanlatix.quatanggalaxy.presentation.luxury.register;

import android.content.Context;

import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.core.task.RequestObserver;
import com.lanlatix.quatanggalaxy.core.task.UserInteractor;
import com.lanlatix.quatanggalaxy.presentation.common.Marker;

public class RegisterTVPresenter implements Marker {

    private UserInteractor api;
    private RegisterTVView view;

    public RegisterTVPresenter(Context context, RegisterTVView view) {
        this.view = view;
        // The interactor is built once per presenter and reused for every registerTV call.
        api = new UserInteractor(context, null, null);
    }

    public void registerTV(String serialNumber, String phoneNumber) {
        AppLogger.debugGalaxyGift("RegisterTVPresenter : registerTV : serialNumber: " + serialNumber + " ,phoneNumber = " + phoneNumber);
        UserInteractor.LoginRequest request = new UserInteractor.LoginRequest();
        // The register call uses the login request shape.
        request.setPhoneNumber(phoneNumber);
        request.setSerialNumber(serialNumber);
        // Each callback runs the RequestObserver base behaviour first and only then notifies the
        // view.
        api.execute(request, new RequestObserver<String>() {
            @Override
            public void onNext(String type) {
                super.onNext(type);
                AppLogger.debugGalaxyGift("RegisterTVPresenter : onNext : type:" + type);
                view.onRegisterResult(type);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                AppLogger.debugGalaxyGift("RegisterTVPresenter : onError");
                view.onRegisterError();
            }

        });
    }
}
