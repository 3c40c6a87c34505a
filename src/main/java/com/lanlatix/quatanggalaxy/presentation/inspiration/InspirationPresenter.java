/*
 * Sends three kinds of requests through one shared StoreDataHandler and turns each outcome into
 * exactly one call on InspirationView. Each public method builds a request object and pairs it
 * with an anonymous RequestObserver whose onNext passes the data through with null message and
 * title, and whose onError chooses the text to show. Network failures get a localized notice, an
 * HTTP 400 with a JSON body gets the server's own title and message, and anything else gets a
 * failure value with no text. The methods keep no state between calls and can be called in any
 * order; they share only the view, the context and the handler.
 */
package com.lanlatix.quatanggalaxy.presentation.inspiration;

import android.content.Context;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.core.task.RequestObserver;
import com.lanlatix.quatanggalaxy.core.task.StoreDataHandler;
import com.lanlatix.quatanggalaxy.data.comment2.GiftCodeStatus;
import com.lanlatix.quatanggalaxy.data.comment2.ReferralDetails;
import com.lanlatix.quatanggalaxy.presentation.common.Marker;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.net.ConnectException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InspirationPresenter implements Marker {
    /**
     * Receives every result; a failure is reported as false or a null list, together with text
     * that may be null.
     */
    private InspirationView view;
    /**
     * Used here only to look up the localized notice title and connection-error message.
     */
    private Context context;
    private StoreDataHandler service;


    public InspirationPresenter(Context context, InspirationView view) {
        this.context = context;
        this.view = view;
        // One handler, created here with two null arguments, serves all three request methods
        // through execute(request, observer).
        service = new StoreDataHandler(context, null, null);
    }

    /**
     * Sends the code as a single-value request and passes the Boolean from the store straight to
     * the view on success.
     */
    public void checkNumberOfBuyer(String inspirationCode) {
        service.execute(new StoreDataHandler.StoreKeyRequest(inspirationCode), new RequestObserver<Boolean>() {
            @Override
            public void onNext(Boolean storeResponse) {
                super.onNext(storeResponse);
                AppLogger.debugGalaxyGift("checkNumberOfBuyer : onNext");
                view.showCheckNumberOfBuyerResult(storeResponse, null, null);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppLogger.debugGalaxyGift("checkNumberOfBuyer : onError");
                // This check must come before the VolleyError branch because TimeoutError and
                // NoConnectionError are VolleyError subclasses and would otherwise be handled as a
                // server error; ConnectException is not a VolleyError and would get no text at
                // all.
                boolean isNetworkError = (e instanceof TimeoutError
                        ||  e instanceof ConnectException
                        || e instanceof NoConnectionError);
                if (isNetworkError) {
                    String message = context.getString(R.string.connection_error_for_getting_deal);
                    String title = context.getString(R.string.notice);
                    view.showCheckNumberOfBuyerResult(false, message, title);
                } else if (!(e instanceof VolleyError)) {
                    view.showCheckNumberOfBuyerResult(false, null, null);
                } else {
                    VolleyError apiException = (VolleyError) e;
                    // Server text can be read only when a response body exists; otherwise this
                    // logs and falls through to the plain failure at the end.
                    if (apiException.networkResponse != null && apiException.networkResponse.data != null) {
                        byte[] networkResponse = apiException.networkResponse.data;
                        int statusCode = apiException.networkResponse.statusCode;
                        // Only 400 bodies are parsed; any other status skips straight to the plain
                        // failure.
                        if (statusCode == 400) {
                            String responseMessage = new String(networkResponse);
                            JSONObject responseObject;
                            try {
                                responseObject = new JSONObject(responseMessage);
                                // getString throws JSONException when a key is absent, so the body
                                // needs both "code" and "message" to reach the text branch.
                                String code = responseObject.getString("code");

                                // The error message has the form "title|message"
                                String messageString = responseObject.getString("message");
                                // Example: "Notice|Code used" gives title "Notice" and message
                                // "Code used"; "Code used" gives title "" and the whole string;
                                // "a|b|c" drops "c"; "|" splits to an empty array, so both are "".
                                String[] messageArray = messageString.split("\\|");
                                String message;
                                String title;
                                if (messageArray != null) {
                                    if (messageArray.length > 1) {
                                        title = messageArray[0];
                                        message = messageArray[1];
                                    } else if (messageArray.length == 1) {
                                        title = "";
                                        message = messageArray[0];
                                    } else title = message = "";

                                    view.showCheckNumberOfBuyerResult(false, message, title);
                                }
                                // Returning here skips the plain failure below, so the view gets
                                // one callback, not two.
                                return;
                            } catch (JSONException e2) {
                                AppLogger.debugGalaxyGift("checkNumberOfBuyer : JSONException");
                                e2.printStackTrace();
                            }
                        }
                    } else {
                        AppLogger.debugGalaxyGift("checkNumberOfBuyer : onError: networkResponse or networkResponse.data is null");
                    }
                    view.showCheckNumberOfBuyerResult(false, null, null);
                }
            }
        });
    }

    /**
     * historyType must be non-null because equals is called on it; only the exact string "referer"
     * selects the GiftCodeStatus list, and every other value, "buyer" included, selects the
     * ReferralDetails list.
     */
    public void loadInspirationHistory(String historyType, String inspirationCode) {
        if (historyType.equals("referer")) {
            service.execute(new StoreDataHandler.StorePairRequest(historyType, inspirationCode), new RequestObserver<ArrayList<GiftCodeStatus>>() {


                @Override
                public void onNext(ArrayList<GiftCodeStatus> refererData) {
                    super.onNext(refererData);
                    AppLogger.debugGalaxyGift("loadInspirationHistory : onNext");
                    view.showRefererHistory(refererData, null, null);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    AppLogger.debugGalaxyGift("loadInspirationHistory : onError");
                    boolean isNetworkError = (e instanceof TimeoutError
                            || e instanceof ConnectException
                            || e instanceof NoConnectionError);
                    if (isNetworkError) {
                        String message = context.getString(R.string.connection_error_for_getting_deal);
                        String title = context.getString(R.string.notice);
                        // On failure the list is null, so the view must check for null before it
                        // reads the history.
                        view.showRefererHistory(null, message, title);
                    } else {
                        view.showRefererHistory(null, null, null);
                    }
                }
            });
        } else {
            service.execute(new StoreDataHandler.StorePairRequest(historyType, inspirationCode), new RequestObserver<ArrayList<ReferralDetails>>() {
                @Override
                public void onNext(ArrayList<ReferralDetails> buyerData) {
                    super.onNext(buyerData);
                    AppLogger.debugGalaxyGift("loadInspirationHistory : onNext");
                    view.showBuyerHistory(buyerData, null, null);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    AppLogger.debugGalaxyGift("loadInspirationHistory : onError");
                    boolean isNetworkError = (e instanceof TimeoutError
                            || e instanceof ConnectException
                            || e instanceof NoConnectionError);
                    if (isNetworkError) {
                        String message = context.getString(R.string.connection_error_for_getting_deal);
                        String title = context.getString(R.string.notice);
                        // Same error handling as the referer branch, but reported through
                        // showBuyerHistory.
                        view.showBuyerHistory(null, message, title);
                    } else {
                        view.showBuyerHistory(null, null, null);
                    }
                }
            });

        }
    }

    /**
     * Sends id, code and token as one request and passes the Boolean through on success.
     */
    public void registerInspiration(String id, String inspirationCode, String token) {
        service.execute(new StoreDataHandler.StoreTripleRequest(id, inspirationCode, token), new RequestObserver<Boolean>() {

            @Override
            public void onNext(Boolean storeResponse) {
                super.onNext(storeResponse);
                AppLogger.debugGalaxyGift("registerInspiration : onNext");
                view.showRegisterResult(storeResponse, null, null);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppLogger.debugGalaxyGift("registerInspiration : onError");
                // This method has no separate network check, so a timeout or lost connection is
                // handled like any other VolleyError: without a response body it reaches the plain
                // failure at the end.
                if (!(e instanceof VolleyError)) {
                    view.showRegisterResult(false, null, null);
                    return;
                }
                VolleyError apiException = (VolleyError) e;
                if (apiException.networkResponse != null && apiException.networkResponse.data != null) {
                    byte[] networkResponse = apiException.networkResponse.data;
                    int statusCode = apiException.networkResponse.statusCode;
                    if (statusCode == 400) {
                        String responseMessage = new String(networkResponse);
                        JSONObject responseObject;
                        try {
                            responseObject = new JSONObject(responseMessage);
                            String code = responseObject.getString("code");

                            // The error message has the form "title|message"
                            String messageString = responseObject.getString("message");
                            // The message is split exactly as in checkNumberOfBuyer: the text
                            // before the first bar is the title, the text after it is the message,
                            // and a string without a bar has an empty title.
                            String[] messageArray = messageString.split("\\|");
                            String message;
                            String title;
                            if (messageArray != null) {
                                if (messageArray.length > 1) {
                                    title = messageArray[0];
                                    message = messageArray[1];
                                } else if (messageArray.length == 1) {
                                    title = "";
                                    message = messageArray[0];
                                } else title = message = "";

                                view.showRegisterResult(false, message, title);
                            }
                            // Returning here keeps the plain failure below from also reaching the
                            // view.
                            return;
                        } catch (JSONException e2) {
                            AppLogger.debugGalaxyGift("registerInspiration : JSONException");
                            e2.printStackTrace();
                        }
                    }
                } else {
                    AppLogger.debugGalaxyGift("registerInspiration : onError: networkResponse or networkResponse.data is null");
                }
                view.showRegisterResult(false, null, null);
            }
        });
    }
}
