/*
 * Sends the code, phone number and serial in one LoginRequest through UserInteractor. onNext
 * passes the Boolean result straight to the view. onError turns the throwable into user-facing
 * text: the message is parsed as an integer and three codes are mapped to specific strings. Any
 * other number, or any parse failure, keeps the connection error text.
 */
package com.lanlatix.quatanggalaxy.presentation.luxury.verifycode;

import android.content.Context;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.core.task.RequestObserver;
import com.lanlatix.quatanggalaxy.core.task.UserInteractor;
import com.lanlatix.quatanggalaxy.presentation.common.Marker;

public class VerifyCodeTVPresenter implements Marker {

    private Context context;
    private UserInteractor api;
    private VerifyCodeTVView view;

    public VerifyCodeTVPresenter(Context context, VerifyCodeTVView view) {
        // The context is kept only to resolve error strings in onError. A null context makes the
        // error text "", and the activity then substitutes its own message.
        this.context = context;
        this.view = view;
        this.api = new UserInteractor(context, null, null);
    }

    public void verifyCode(String code, String phoneNumber, String serialNumber) {
        AppLogger.debugGalaxyGift("VerifyCode code = " + code + ",phoneNumber = " + phoneNumber + " , serialNumber = " + serialNumber);
        UserInteractor.LoginRequest request = new UserInteractor.LoginRequest();
        request.setCode(code);
        request.setPhoneNumber(phoneNumber);
        request.setSerialNumber(serialNumber);
        api.execute(request, new RequestObserver<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                super.onNext(result);
                view.onVerifyResult(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppLogger.debugGalaxyGift("VerifyCode error " + e.getMessage());
                String errorText;
                if (context == null) {
                    errorText = "";
                } else {
                    errorText = context.getString(R.string.connection_error);
                    // For example, a message of "202" gives the per-account limit text. "500"
                    // matches no case and keeps the connection error. "timeout" or a null message
                    // makes parseInt throw NumberFormatException, which is caught, so the
                    // connection error stays.
                    try {
                        // the error message carries the server's error code
                        int errorCode = Integer.parseInt(e.getMessage());
                        switch (errorCode) {
                            case 201:
                                errorText = context.getString(R.string.wrong_verification_code);
                                break;
                            case 202:
                                errorText = context.getString(R.string.register_for_one_account_exceeded);
                                break;
                            case 203:
                                errorText = context.getString(R.string.register_for_one_phone_exceeded);
                                break;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // The view always receives a String here, never null.
                view.onVerifyError(errorText);
            }
        });
    }

}
