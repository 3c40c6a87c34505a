/*
 * Wraps each deal call in an RxJava 1 Observable that sends nothing until subscribed and sends a
 * fresh request on every subscription. The request queued on the shared ServerConnector is built
 * from a request class in this package and two callbacks. The success callback parses the JSON
 * envelope with Gson into the type a type token names, emits the value when the result code is 0,
 * and otherwise fails the stream. The error callback fails it through toThrowable. GET addresses
 * start at eventUrl and are finished by withDevice. POST calls either put the device IMEI and
 * model into a JSON body or hand their data to the request object.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.common.AppConfig;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.data.mapper.DataMapper;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.data.model.DealSummary;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;
import com.lanlatix.quatanggalaxy.data.response.LocalizedMessage;
import com.lanlatix.quatanggalaxy.data.response.PagedResponse;
import com.lanlatix.quatanggalaxy.event.model.AwardResult;
import com.lanlatix.quatanggalaxy.event.model.CustomerInfo;
import com.lanlatix.quatanggalaxy.event.model.EventDetail;
import com.lanlatix.quatanggalaxy.event.model.ImageInfo;
import com.lanlatix.quatanggalaxy.event.model.StoreLocation;
import com.lanlatix.quatanggalaxy.network.error.ResultCodeException;
import com.lanlatix.quatanggalaxy.network.error.StatusCodeException;
import com.lanlatix.quatanggalaxy.network.request.ServerConnector;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * Remote source of one deal's own data: detail, stores, description images, gift code and its
 * verification, bank installment registration and delivery details. Also known as
 * PointRepository.
 */
public class DealRestApiDataSource {

    /**
     * Full endpoint addresses, except EVENT_URL, which ends in a slash and is only the base that
     * eventUrl extends with an event id and sub-paths.
     */
    private static final String BANK_INSTALLMENT_URL = AppConfig.BASE_URL + "bank-installment/register";
    private static final String EVENT_URL = AppConfig.BASE_URL + "event/";
    private static final String GIFT_CODE_URL = AppConfig.BASE_URL + "customerevent/gift-code";
    private static final String VERIFY_GIFT_CODE_URL = AppConfig.BASE_URL + "customerevent/verify-gift-code";
    private static final String CUSTOMER_INFO_URL = AppConfig.BASE_URL + "customerevent/customer-info";

    /**
     * Used to read the stored token and the device IMEI, and passed to every request object built
     * here.
     */
    Context context;
    /**
     * Gson instances are thread-safe, so this one parser serves every response callback.
     */
    private Gson gson;

    /**
     * Shared by every request of this source; loadAuthorizationHeader refreshes it before a send.
     */
    Map<String, String> headers;

    /**
     * The header map starts empty; Authorization is only put in it by loadAuthorizationHeader.
     */
    public DealRestApiDataSource(Context context) {
        this.context = context;
        gson = new Gson();
        headers = new HashMap<>();
    }

    /**
     * Puts the stored token verbatim, or removes Authorization when none is stored.
     */
    final void loadAuthorizationHeader() {
        String token = PrefsStore.getStringPref(context, "galaxy_gift_prefs", "server_token");
        // An empty string counts as no token, so a cleared token removes an Authorization left
        // from an earlier call instead of sending an empty value.
        if (TextUtils.isEmpty(token)) {
            headers.remove("Authorization");
        } else {
            headers.put("Authorization", token);
        }
    }

    /**
     * Appends the id as one encoded path segment, and Uri.Builder adds no second slash, so id 42
     * gives BASE_URL + event/42; an id that contains a slash is escaped rather than splitting the
     * path.
     */
    private Uri.Builder eventUrl(String eventId) {
        return Uri.parse(EVENT_URL).buildUpon().appendPath(eventId);
    }

    /**
     * Adds deviceImei and then deviceModel after any parameters already on the builder and renders
     * the address, so it must be the last step, e.g.
     * ...stores?latitude=10.5&longitude=106.7&deviceImei=...&deviceModel=....
     */
    private String withDevice(Uri.Builder builder) {
        return builder.appendQueryParameter("deviceImei", Utility.getDeviceImei(context))
                .appendQueryParameter("deviceModel", Utility.getDeviceModel())
                .build().toString();
    }

    /**
     * The message of the error is the server's body when there is one, else the Volley error.
     */
    private static Throwable toThrowable(com.android.volley.VolleyError error) {
        NetworkResponse response = error.networkResponse;
        // Errors with no response or no body, such as a timeout or no connection, pass through as
        // the Volley error itself. A body is decoded with the platform charset, so a 400 answering
        // {"resultCode":7} fails with exactly that JSON as its message.
        if (response != null && response.data != null) {
            return new Throwable(new String(response.data));
        }
        return error;
    }

    private void send(Request<JSONObject> request) {
        // A 20000 ms timeout, 0 retries and backoff 1.0: a slow call fails after 20 seconds, and
        // Volley does not send it a second time, which matters for POSTs such as a gift code
        // claim.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0F));
        // The callbacks run later, when Volley delivers the answer, after this method and the
        // subscription have returned.
        ServerConnector.getInstance().addToRequestQueue(request);
    }

    /**
     * Emits the server's confirmation text; a non-zero result code fails with the code as the
     * message.
     */
    public Observable registerBankInstallment(DealSummary info) {
        return Observable.create((Observable.OnSubscribe<LocalizedMessage>) emitter -> {
            Response.Listener<JSONObject> listener = response -> {
                AppLogger.debug("data_module", "registerBankInstallment: " + response);
                try {
                    // Gson builds whatever the token's type describes; the declared generic type
                    // of result is not checked against it, so the token must describe an envelope
                    // of LocalizedMessage.
                    Type type = new BankInfoTypeToken(this).getType();
                    ApiResponse<LocalizedMessage> result = gson.fromJson(response.toString(), type);
                    // Code 0 emits the value even when it is null; for code 3 the failure's
                    // message is the text 3.
                    if (result.getResultCode() == 0) {
                        emitter.onNext(result.getValue());
                    } else {
                        emitter.onError(new Throwable(String.valueOf(result.getResultCode())));
                    }
                    emitter.onCompleted();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            };
            Response.ErrorListener errorListener = error -> emitter.onError(toThrowable(error));
            // The body argument is null; info goes to the request object instead.
            send(new RegisterBankInstallmentRequest(this, context, Request.Method.POST, BANK_INSTALLMENT_URL, null, listener, errorListener, info));
        });
    }

    /**
     * The stores of a deal around the given point, nearest first as the server orders them.
     */
    public Observable<List<Deal.DealPriceInfo>> loadStores(String eventId, double latitude, double longitude) {
        // Built when the method is called, outside the Observable, so coordinates and device
        // values are fixed once even if the result is subscribed more than once; latitude 10.5
        // becomes latitude=10.5 through String.valueOf.
        String url = withDevice(eventUrl(eventId).appendPath("stores")
                .appendQueryParameter("latitude", String.valueOf(latitude))
                .appendQueryParameter("longitude", String.valueOf(longitude)));
        AppLogger.debug("data_module", "loadStores: url = " + url);
        return Observable.create((Observable.OnSubscribe<List<Deal.DealPriceInfo>>) emitter -> {
            Response.Listener<JSONObject> listener = response -> {
                try {
                    Type type = new EventListTypeToken(this).getType();
                    ApiResponse<PagedResponse<StoreLocation>> result = gson.fromJson(response.toString(), type);
                    // Code 0 with no value also counts as failure, and here the failure carries
                    // the server's message text, not the code.
                    if (result.getResultCode() == 0 && result.getValue() != null) {
                        // Only the page's list is passed to DataMapper.mapSubItems to become the
                        // emitted price entries; the other page fields are dropped.
                        emitter.onNext(DataMapper.mapSubItems(result.getValue().getList()));
                    } else {
                        emitter.onError(new Throwable(result.getMessage()));
                    }
                    emitter.onCompleted();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            };
            Response.ErrorListener errorListener = error -> emitter.onError(toThrowable(error));
            send(new InstallmentHeadersRequest(this, context, Request.Method.GET, url, null, listener, errorListener));
        });
    }

    /**
     * One deal by its event id; a non-zero result code fails with a ResultCodeException.
     */
    public Observable<Deal> loadDealDetail(String eventId, String eventType) {
        Uri.Builder builder = eventUrl(eventId);
        // A null or empty eventType leaves the parameter out, so eventId 42 with no type requests
        // event/42?deviceImei=...&deviceModel=....
        if (!TextUtils.isEmpty(eventType)) {
            builder.appendQueryParameter("eventType", eventType);
        }
        String url = withDevice(builder);
        AppLogger.debug("data_module", "loadDealDetail: url = " + url);
        return Observable.create((Observable.OnSubscribe<Deal>) emitter -> {
            Response.Listener<JSONObject> listener = response -> {
                try {
                    // An anonymous TypeToken subclass captures the full generic envelope type for
                    // Gson, the same role the named token classes play in the other calls.
                    Type type = new TypeToken<ApiResponse<EventDetail>>() {
                    }.getType();
                    ApiResponse<EventDetail> result = gson.fromJson(response.toString(), type);
                    // A zero code without a value fails too, as ResultCodeException(0).
                    if (result.getResultCode() == 0 && result.getValue() != null) {
                        // DataMapper.mapOffer converts the server's EventDetail into the app's
                        // Deal before it is emitted.
                        emitter.onNext(DataMapper.mapOffer(result.getValue()));
                        emitter.onCompleted();
                    } else {
                        emitter.onError(new ResultCodeException(result.getResultCode()));
                    }
                } catch (Exception e) {
                    emitter.onError(e);
                }
            };
            Response.ErrorListener errorListener = error -> emitter.onError(toThrowable(error));
            send(new InstallmentHeadersRequest(this, context, Request.Method.GET, url, null, listener, errorListener));
        });
    }

    /**
     * Checks a gift code at a store; emits the server's value, or fails with a
     * ResultCodeException carrying the result code.
     */
    public Observable verifyGiftCode(String eventId, String giftCode, String storeCode) {
        return Observable.create((Observable.OnSubscribe<Integer>) emitter -> {
            // The body is built inside the subscription, so the IMEI and model are read again each
            // time the request is sent.
            JSONObject body = new JSONObject();
            try {
                body.put("eventId", eventId);
                body.put("giftCode", giftCode);
                body.put("storeCode", storeCode);
                body.put("deviceImei", Utility.getDeviceImei(context));
                body.put("deviceModel", Utility.getDeviceModel());
            } catch (JSONException e) {
                AppLogger.error("data_module", "verifyGiftCode: " + e.getMessage());
            }
            Response.Listener<JSONObject> listener = response -> {
                try {
                    Type type = new CountTypeToken(this).getType();
                    ApiResponse<Integer> result = gson.fromJson(response.toString(), type);
                    // Only the code decides here: with code 0 a null value is emitted as it is,
                    // unlike in loadGiftCode.
                    if (result.getResultCode() == 0) {
                        emitter.onNext(result.getValue());
                        emitter.onCompleted();
                    } else {
                        emitter.onError(new ResultCodeException(result.getResultCode()));
                    }
                } catch (Exception e) {
                    emitter.onError(e);
                }
            };
            Response.ErrorListener errorListener = error -> emitter.onError(toThrowable(error));
            send(new VoucherRequest(this, context, Request.Method.POST, VERIFY_GIFT_CODE_URL, body, listener, errorListener));
        });
    }

    /**
     * The description image links of a deal.
     */
    public Observable<List<String>> loadDescriptionImages(String eventId) {
        // One request for page 1 with page size 50; no later page is ever asked for.
        String url = withDevice(eventUrl(eventId).appendPath("images")
                .appendQueryParameter("pageNum", "1")
                .appendQueryParameter("pageSize", "50"));
        return Observable.create((Observable.OnSubscribe<List<String>>) emitter -> {
            Response.Listener<JSONObject> listener = response -> {
                try {
                    Type type = new CustomerListTypeToken(this).getType();
                    ApiResponse<PagedResponse<ImageInfo>> result = gson.fromJson(response.toString(), type);
                    if (result.getResultCode() == 0 && result.getValue() != null) {
                        List<String> links = new ArrayList<>();
                        // Links keep the server's order, and an image without a URL adds null; a
                        // null list throws inside the try and fails the stream.
                        for (ImageInfo image : result.getValue().getList()) {
                            links.add(image.getImageUrl());
                        }
                        emitter.onNext(links);
                        emitter.onCompleted();
                    } else {
                        emitter.onError(new Throwable(result.getMessage()));
                    }
                } catch (Exception e) {
                    emitter.onError(e);
                }
            };
            Response.ErrorListener errorListener = error -> emitter.onError(toThrowable(error));
            // Sent as a GET with a null body; every parameter is in the query.
            send(new VoucherRequest(this, context, Request.Method.GET, url, null, listener, errorListener));
        });
    }

    /**
     * Takes a gift code of the deal for this customer and device; a non-zero result code fails
     * with a StatusCodeException, whose code DealDetailPresenter.loadGiftCode turns into its message.
     */
    public Observable loadGiftCode(String eventId, String eventType) {
        return Observable.create((Observable.OnSubscribe<AwardResult>) emitter -> {
            JSONObject body = new JSONObject();
            try {
                body.put("eventId", eventId);
                body.put("eventType", eventType);
                body.put("deviceImei", Utility.getDeviceImei(context));
                body.put("deviceModel", Utility.getDeviceModel());
            } catch (JSONException e) {
                AppLogger.error("data_module", "loadGiftCode: " + e.getMessage());
            }
            Response.Listener<JSONObject> listener = response -> {
                try {
                    Type type = new CustomerTypeToken(this).getType();
                    ApiResponse<AwardResult> result = gson.fromJson(response.toString(), type);
                    // A zero code without a value also fails, as StatusCodeException(0).
                    if (result.getResultCode() == 0 && result.getValue() != null) {
                        emitter.onNext(result.getValue());
                        emitter.onCompleted();
                    } else {
                        emitter.onError(new StatusCodeException(result.getResultCode()));
                    }
                } catch (Exception e) {
                    emitter.onError(e);
                }
            };
            Response.ErrorListener errorListener = error -> emitter.onError(toThrowable(error));
            send(new VoucherRequest(this, context, Request.Method.POST, GIFT_CODE_URL, body, listener, errorListener));
        });
    }

    /**
     * Sends the delivery details for a deal; emits the server message, or fails with a
     * StatusCodeException carrying the result code.
     */
    public Observable pushCustomerInfo(String eventId, CustomerInfo customerInfo) {
        return Observable.create((Observable.OnSubscribe<String>) emitter -> {
            Response.Listener<JSONObject> listener = response -> {
                try {
                    Type type = new CustomerInfoTypeToken(this).getType();
                    // The envelope is parsed with an AwardResult value, but only the message is
                    // emitted and the value is ignored.
                    ApiResponse<AwardResult> result = gson.fromJson(response.toString(), type);
                    if (result.getResultCode() == 0) {
                        emitter.onNext(result.getMessage());
                        emitter.onCompleted();
                    } else {
                        emitter.onError(new StatusCodeException(result.getResultCode()));
                    }
                } catch (Exception e) {
                    emitter.onError(e);
                }
            };
            Response.ErrorListener errorListener = error -> emitter.onError(toThrowable(error));
            // eventId and customerInfo go to the request object; the body argument is null.
            send(new CustomerInfoRequest(this, context, Request.Method.POST, CUSTOMER_INFO_URL, null, listener, errorListener, eventId, customerInfo));
        });
    }
}
