/*
 * Fetches voucher, bookmark and event-history data from the server with Volley and hands each
 * result to RxJava 1 subscribers through Observable.create. Each public call builds a URL from a
 * base path plus the device IMEI and model. On subscription it queues a request: the success
 * listener parses the JSON with Gson and a type token, treats resultCode 0 as success and maps the
 * value, and the error listener forwards the failure. HistoryEventRequest, HistoryListRequest and
 * DeleteVoucherRequest call updateAuthorization and then return the shared headers map, so the
 * token stored in preferences is applied when Volley sends them.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanlatix.quatanggalaxy.common.AppConfig;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.data.model.DealHolder;
import com.lanlatix.quatanggalaxy.data.model.ItemPage;
import com.lanlatix.quatanggalaxy.event.model.EventDetail;
import com.lanlatix.quatanggalaxy.event.model.EventHistoryResponse;
import com.lanlatix.quatanggalaxy.event.model.EventStatusResponse;
import com.lanlatix.quatanggalaxy.data.mapper.DataMapper;
import com.lanlatix.quatanggalaxy.network.request.ServerConnector;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;
import com.lanlatix.quatanggalaxy.data.response.PagedResponse;
import com.lanlatix.quatanggalaxy.presentation.voucher.Voucher;

import com.android.volley.Response;

import rx.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Each call returns a Observable built with Observable.create. Every callback path gives the emitter one value or one
 * error and then calls onCompleted().
 */
public class VoucherRepository {
    private static final String FAVORITE_URL = AppConfig.BASE_URL + "favorite/customer-new";
    private static final String VOUCHER_URL = AppConfig.BASE_URL + "customerevent/voucher";
    /**
     * Same string as VOUCHER_URL; deleteVoucher sends a PUT to it, while getVouchers sends a GET
     * with query parameters.
     */
    private static final String DELETE_VOUCHER_URL = AppConfig.BASE_URL + "customerevent/voucher";
    /**
     * Ends with a slash; loadHistoryList adds the phone as a path segment with appendPath, then
     * the paging and device query parameters.
     */
    private static final String HISTORY_URL = AppConfig.BASE_URL + "customerevent/history/";
    /**
     * getHistoryEvent appends the event id by plain string concatenation before parsing, so it is
     * not percent-encoded: eventId "57" gives a path ending in customerevent/history/event/57.
     */
    private static final String HISTORY_EVENT_URL = AppConfig.BASE_URL + "customerevent/history/event/";

    /**
     * Used for the device IMEI lookup and for reading the server token from preferences; the
     * request classes in this package also read it directly.
     */
    Context context;
    /**
     * One Gson instance reused by every success listener here except getHistoryEvent's, which
     * creates its own.
     */
    private Gson gson;
    /**
     * A single mutable map: updateAuthorization edits it, and HistoryEventRequest,
     * HistoryListRequest and DeleteVoucherRequest return it from getHeaders, so those requests all
     * share its current contents.
     */
    Map<String, String> headers;

    public VoucherRepository(Context context) {
        this.context = context;
        gson = new Gson();
        headers = new HashMap<>();
    }

    /**
     * Private worker behind getBookmarks. Each subscription sends a new GET to the given URL and
     * ends with either one ItemPage, built from the mapped offers and the server's total count, or
     * one error.
     */
    private Observable<ItemPage> getBookmarkList(String url) {

        AppLogger.debug("data_module", "getBookmarkList : url = " + url);

        return Observable.create(emitter -> {
            Response.Listener<JSONObject> listener = (JSONObject jsonObject) -> {
                AppLogger.debug("data_module", "getBookmarkList: " + jsonObject.toString());
                try {
                Type pageListTypeToken = new PagedDetailTypeToken(this).getType();
                ApiResponse<PagedResponse<EventStatusResponse>> bookmarkEventResponse = gson.fromJson(jsonObject.toString(), pageListTypeToken);
                // A parse failure is caught below and turned into an emitter
                // error.
                if (bookmarkEventResponse.getResultCode() == 0) {
                    if (bookmarkEventResponse.getValue() != null) {
                        PagedResponse<EventStatusResponse> pagedResponse = bookmarkEventResponse.getValue();
                        List<EventStatusResponse> eventList = pagedResponse.getList();
                        List<EventDetail> eventDetails = new ArrayList<>();
                        // Each entry carries its event and its status separately; the status is
                        // copied onto the EventDetail before the whole list is passed to
                        // DataMapper.mapOffers.
                        for (EventStatusResponse eventStatusResponse : eventList) {
                            EventDetail eventDetail = eventStatusResponse.getEventResponse();
                            eventDetail.setEventStatus(eventStatusResponse.getEventStatus());
                            eventDetails.add(eventDetail);
                        }
                        List itemDataList = DataMapper.mapOffers(eventDetails);
                        // The total is the server's count across pages, not itemDataList.size(): a
                        // page of 15 items can carry a total of 40.
                        ItemPage itemPage = new ItemPage(itemDataList, pagedResponse.getTotalCount());
                        AppLogger.debug("data_module", "getBookmarkList: size = " + itemDataList.size());
                        emitter.onNext(itemPage);
                    } else {
                        AppLogger.error("data_module", "getBookmarkList: Value response is null");
                        // A resultCode of 0 with no value counts as a failure, not as an empty
                        // page.
                        emitter.onError(new Throwable("Value response is null"));
                    }
                } else {
                    AppLogger.error("data_module", "getBookmarkList " + bookmarkEventResponse.getMessage());
                    emitter.onError(new Throwable(bookmarkEventResponse.getMessage()));
                }
                // onCompleted() follows both the success and the error branches.
                emitter.onCompleted();
                } catch (Exception e) {
                    AppLogger.error("data_module", "getBookmarkList " + e.getMessage());
                    emitter.onError(e);
                    emitter.onCompleted();
                }
            };
            // Transport failures such as timeouts or HTTP error statuses arrive here and are
            // forwarded unchanged as the VolleyError.
            Response.ErrorListener errorListener = volleyError -> {
                AppLogger.error("data_module", "getBookmarkList: volleyError = " + String.valueOf(volleyError));
                emitter.onError(volleyError);
                emitter.onCompleted();
            };

            com.android.volley.Request<JSONObject> request =
                    new BankHeadersRequest(this,
                            context, com.android.volley.Request.Method.GET, url, null, listener, errorListener);
            // 20000 ms timeout, zero retries, backoff multiplier 1.0; with no retries the
            // multiplier has no effect, so one timeout goes straight to the error listener. The
            // other calls here use the same policy.
            request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(20000, 0, 1.0f));
            // Queueing returns at once; the emitter only receives events later, when Volley
            // delivers the response to one of the two listeners.
            ServerConnector.getInstance().addToRequestQueue(request);
        });

    }

    /**
     * Runs from the request classes' getHeaders, which Volley calls while sending, so the header
     * reflects the token stored at that moment rather than at construction. An empty or null token
     * removes the key, so a cleared token is no longer sent. Otherwise the raw stored string
     * becomes the header value, with no prefix added.
     */
    final void updateAuthorization() {
        String token = PrefsStore.getStringPref(context, "galaxy_gift_prefs", "server_token");
        if (TextUtils.isEmpty(token)) {
            AppLogger.debug("data_module", "Server token is null");
            headers.remove("Authorization");
        } else {
            AppLogger.debug("data_module", "accessToken is set");
            headers.put("Authorization", token);
        }
    }

    /**
     * The URL is built inside create, so each subscription reads the IMEI and model afresh and
     * sends a new GET.
     */
    public Observable<List<Voucher>> getVouchers() {
        return Observable.create(emitter -> {
            Uri.Builder builder = Uri.parse(VOUCHER_URL).buildUpon();
            AppLogger.debug("data_module", "getVouchers ");
            builder.appendQueryParameter("deviceImei", Utility.getDeviceImei(context));
            builder.appendQueryParameter("deviceModel", Utility.getDeviceModel());

            String url = builder.build().toString();
            AppLogger.debug("data_module", "getVouchers url " + url);

            Response.Listener<JSONObject> listener = (JSONObject jsonObject) -> {
                try {
                    Type objectTypeToken = new VoucherTypeToken(this).getType();
                    ApiResponse<PagedResponse<Voucher>> voucherResponse = gson.fromJson(jsonObject.toString(), objectTypeToken);
                    if (voucherResponse.getResultCode() == 0) {
                        if (voucherResponse.getValue() != null) {
                            PagedResponse<Voucher> pagedResponse = voucherResponse.getValue();
                            List<Voucher> voucherList = pagedResponse.getList();
                            AppLogger.debug("data_module", "getVouchers: size = " + voucherList.size());
                            // Only the list inside the paged value is emitted; its total count is
                            // dropped here.
                            emitter.onNext(voucherList);
                        } else {
                            AppLogger.error("data_module", "getVouchers: Value response is null");
                            emitter.onError(new Throwable("Value response is null"));
                        }
                    } else {
                        AppLogger.error("data_module", "getVouchers " + voucherResponse.getMessage());
                        emitter.onError(new Throwable(voucherResponse.getMessage()));
                    }
                    emitter.onCompleted();
                } catch (Exception e) {
                    AppLogger.error("data_module", "getVouchers " + e.getMessage());
                    emitter.onError(e);
                    emitter.onCompleted();
                }
            };

            // The server's error body is only logged when Volley received one; the subscriber gets
            // the original VolleyError either way.
            Response.ErrorListener errorListener = volleyError -> {
                com.android.volley.NetworkResponse error = volleyError.networkResponse;
                if (error != null && error.data != null) {
                    // new String(byte[]) decodes with the default charset, UTF-8 on Android.
                    AppLogger.debug("data_module", "getVouchers: Connect server error: msg = " + new String(volleyError.networkResponse.data));
                }
                emitter.onError(volleyError);
                emitter.onCompleted();
            };

            com.android.volley.Request<JSONObject> request = new BankHeadersRequest(this, context, com.android.volley.Request.Method.GET, url, null, listener, errorListener);
            request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(20000, 0, 1.0f));
            ServerConnector.getInstance().addToRequestQueue(request);
        });
    }

    /**
     * Emits the history of one event. The URL is built at subscription time from
     * HISTORY_EVENT_URL, the raw event id and the device query parameters, and the GET goes
     * through HistoryEventRequest so the stored token is attached.
     */
    public Observable<EventHistoryResponse> getHistoryEvent(String eventId) {
        return Observable.create(emitter -> {
            Uri.Builder builder = Uri.parse(HISTORY_EVENT_URL + eventId).buildUpon();
            builder.appendQueryParameter("deviceImei", Utility.getDeviceImei(context));
            builder.appendQueryParameter("deviceModel", Utility.getDeviceModel());

            String url = builder.build().toString();
            AppLogger.debug("data_module", "getHistoryEvent url = " + url);

            Response.Listener<JSONObject> listener = (JSONObject jsonObject) -> {
                AppLogger.debug("data_module", "getHistoryEvent.onResponse jsonObject = " + jsonObject);
                // A null response emits nothing and never calls onCompleted().
                if (jsonObject != null) {
                    Type objectTypeToken = new DetailTypeToken(this).getType();
                    ApiResponse<EventHistoryResponse> historyEventResponse = new Gson().fromJson(jsonObject.toString(), objectTypeToken);
                    // A null parse result and a non-zero resultCode both end in the same generic
                    // error, which carries no server message; resultCode 0 passes getValue() on as
                    // is.
                    if (historyEventResponse != null && historyEventResponse.getResultCode() == 0) {
                        emitter.onNext(historyEventResponse.getValue());
                    } else {
                        emitter.onError(new Exception("getHistoryEvent: not response"));
                    }
                    emitter.onCompleted();
                }

            };

            Response.ErrorListener errorListener = volleyError -> {
                AppLogger.error("data_module", "getHistoryEvent.onErrorResponse: volleyError = " + volleyError.getMessage());
                emitter.onError(volleyError);
                emitter.onCompleted();
            };

            com.android.volley.Request<JSONObject> request = new HistoryEventRequest(this, context, com.android.volley.Request.Method.GET, url, null, listener, errorListener);
            request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(20000, 0, 1.0f));
            ServerConnector.getInstance().addToRequestQueue(request);
        });
    }

    /**
     * Builds the URL at call time, not per subscription. Uri.Builder keeps path and query apart,
     * so the phone appended last still lands in the path: phone "123", page 2 gives
     * .../favorite/customer-new/123?pageNum=2&pageSize=15&deviceImei=...&deviceModel=....
     */
    public Observable<ItemPage> getBookmarks(String phone, int pageNum) {
        Uri.Builder builder = Uri.parse(FAVORITE_URL).buildUpon();
        builder.appendQueryParameter("pageNum", String.valueOf(pageNum));
        builder.appendQueryParameter("pageSize", "15");
        builder.appendQueryParameter("deviceImei", Utility.getDeviceImei(context));
        builder.appendQueryParameter("deviceModel", Utility.getDeviceModel());
        builder.appendPath(phone);
        String url = builder.build().toString();
        return this.getBookmarkList(url);
    }

    /**
     * Returns a raw Observable whose only value on success is null, so subscribers learn of
     * success from the event, not the value. The voucher id and status travel in the PUT body
     * built by DeleteVoucherRequest, not in the URL.
     */
    public Observable deleteVoucher(String voucherId, String status) {
        // Parsing and rebuilding leaves the string equal to DELETE_VOUCHER_URL; it is computed
        // once per call, outside create.
        String url = Uri.parse(DELETE_VOUCHER_URL).buildUpon().build().toString();
        return Observable.create(emitter -> {
            AppLogger.debug("data_module", "deleteVoucher: " + url);
            Response.Listener<JSONObject> listener = (JSONObject object) -> {
                try {
                    AppLogger.debug("data_module", "deleteVoucher: " + object.toString());
                    Type objectTypeToken = new JsonObjectTypeToken(this).getType();
                    ApiResponse<JSONObject> response = gson.fromJson(object.toString(), objectTypeToken);
                    if (response.getResultCode() == 0) {
                        AppLogger.debug("data_module", "deleteVoucher: success");
                        emitter.onNext(null);
                    } else {
                        AppLogger.debug("data_module", "deleteVoucher: resultCode = " + response.getResultCode());
                        // A non-zero resultCode gives a Throwable with no message; the code itself
                        // is only logged.
                        emitter.onError(new Throwable());
                    }
                    emitter.onCompleted();
                } catch (Exception e) {
                    AppLogger.error("data_module", "deleteVoucher: " + e.getMessage());
                    emitter.onError(e);
                    emitter.onCompleted();
                }
            };

            Response.ErrorListener errorListener = error -> {
                com.android.volley.NetworkResponse err = error.networkResponse;
                // When the server sent a body, the subscriber gets a plain Throwable whose message
                // is that body text instead of the VolleyError; otherwise it gets the VolleyError
                // itself.
                if (err != null && err.data != null) {
                    AppLogger.error("data_module", "deleteVoucher: " + error.getMessage());
                    emitter.onError(new Throwable(new String(err.data)));
                } else {
                    emitter.onError(error);
                }
                emitter.onCompleted();
            };

            com.android.volley.Request<JSONObject> request = new DeleteVoucherRequest(this, context, com.android.volley.Request.Method.PUT, url, null, listener, errorListener, voucherId, status);
            request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(20000, 0, 1.0f));
            ServerConnector.getInstance().addToRequestQueue(request);
        });
    }

    /**
     * Uses the same URL scheme as getBookmarks, against HISTORY_URL: 15 items per page, with the
     * phone as a trailing path segment. The URL is built and logged at call time, and each
     * subscription sends a new GET through HistoryListRequest.
     */
    public Observable<List<DealHolder>> loadHistoryList(String phone, int pageNum) {
        Uri.Builder builder = Uri.parse(HISTORY_URL).buildUpon();
        builder.appendQueryParameter("pageNum", String.valueOf(pageNum));
        builder.appendQueryParameter("pageSize", "15");
        builder.appendQueryParameter("deviceImei", Utility.getDeviceImei(context));
        builder.appendQueryParameter("deviceModel", Utility.getDeviceModel());
        builder.appendPath(phone);
        String url = builder.build().toString();
        AppLogger.debug("data_module", "loadHistoryList: " + url);
        return Observable.create(emitter -> {
            Response.Listener<JSONObject> listener = (JSONObject jsonObject) -> {
                AppLogger.debug("data_module", "loadHistoryList: " + jsonObject.toString());
                try {
                    Type responseTypeToken = new ProductTypeToken(this).getType();
                    // ProductTypeToken reads the list items as EventDetail. DataMapper.mapOfferDetails
                    // turns them into DealHolder entries.
                    ApiResponse<PagedResponse> productResponse = gson.fromJson(jsonObject.toString(), responseTypeToken);

                    if (productResponse.getResultCode() == 0) {
                        if (productResponse.getValue() != null) {
                            PagedResponse pagedProduct = productResponse.getValue();
                            List productList = pagedProduct.getList();
                            List<DealHolder> dealHolderList = DataMapper.mapOfferDetails(productList);
                            AppLogger.debug("data_module", "loadHistoryList: size = " + dealHolderList.size());
                            emitter.onNext(dealHolderList);
                        } else {
                            AppLogger.error("data_module", "loadHistoryList: Value response is null");
                            emitter.onError(new Throwable("Value response is null"));
                        }
                    } else {
                        AppLogger.error("data_module", "loadHistoryList " + productResponse.getMessage());
                        emitter.onError(new Throwable(productResponse.getMessage()));
                    }
                    // onCompleted() follows both the success and the error branches. The catch block calls
                    // it separately.
                    emitter.onCompleted();
                } catch (Exception e) {
                    AppLogger.error("data_module", "loadHistoryList " + e.getMessage());
                    emitter.onError(e);
                    emitter.onCompleted();
                }
            };

            // Only the Volley message is logged here, whereas getVouchers logs the server's
            // response body.
            Response.ErrorListener errorListener = volleyError -> {
                AppLogger.error("data_module", "loadHistoryList: Connect server error: msg = " + volleyError.getMessage());
                emitter.onError(volleyError);
                emitter.onCompleted();
            };

            com.android.volley.Request<JSONObject> request = new HistoryListRequest(this, context, com.android.volley.Request.Method.GET, url, null, listener, errorListener);
            request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(20000, 0, 1.0f));
            ServerConnector.getInstance().addToRequestQueue(request);
        });
    }
}
