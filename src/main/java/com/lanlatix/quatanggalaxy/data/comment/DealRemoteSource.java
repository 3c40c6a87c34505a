/*
 * Builds GET URLs for the event and deal endpoints, sends them through Volley via ServerConnector,
 * and wraps each exchange in an RxJava 1 Observable. Each URL carries device IMEI and model, plus
 * paging, filter or location query parameters. Four public methods hand their URL to fetchDeals.
 * fetchDeals picks a Gson type token by URL prefix, requires resultCode 0 and a non-null value,
 * maps entries with DataMapper, and emits an ItemPage holding the server total. Nearby, Bixby and
 * promotion calls have their own listeners. The shared headers map is rewritten by
 * refreshAuthHeader from the stored server token.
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
import com.lanlatix.quatanggalaxy.data.mapper.DataMapper;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.data.model.ItemPage;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;
import com.lanlatix.quatanggalaxy.data.response.PagedResponse;
import com.lanlatix.quatanggalaxy.event.model.EventDetail;
import com.lanlatix.quatanggalaxy.event.model.NearestEventResult;
import com.lanlatix.quatanggalaxy.network.request.ServerConnector;
import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import com.android.volley.Request;
import com.android.volley.Response;

import rx.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DealRemoteSource {

    /**
     * Each endpoint is fixed once at class load from AppConfig.BASE_URL. EVENT_CATEGORY_URL is
     * also the prefix fetchDeals tests to choose its parser.
     */
    private static final String HOT_BANNER_URL = AppConfig.BASE_URL + "banner/hot";
    private static final String EVENT_URL = AppConfig.BASE_URL + "event";
    private static final String EVENT_CATEGORY_URL = AppConfig.BASE_URL + "event/category";
    private static final String RECOMMENDS_URL = AppConfig.BASE_URL + "event/recommends";
    private static final String RECOMMEND_BIGDATA_URL = AppConfig.BASE_URL + "event/recommend-bigdata";
    private static final String BIXBY_URL = AppConfig.BASE_URL + "event/bixby";
    private static final String NEARBY_URL = AppConfig.BASE_URL + "event/listevent/nearby";

    private Gson gson;
    private Context context;
    /**
     * Has no access modifier, so request classes in this package can read it. After construction,
     * only refreshAuthHeader changes it here.
     */
    Map<String, String> headers;

    /**
     * The context is kept for the preference lookup, the IMEI lookup and building requests. The
     * header map starts empty.
     */
    public DealRemoteSource(Context context) {
        this.context = context;
        this.gson = new Gson();
        headers = new HashMap<>();
    }

    /**
     * The URL is logged when the Observable is built. No request is queued until something
     * subscribes.
     */
    private Observable<ItemPage> fetchDeals(final String url) {
        AppLogger.debug("data_module", "url = " + url);
        // Every subscription creates and queues a new Volley request, so subscribing twice sends
        // two requests.
        return Observable.create((Observable.OnSubscribe<ItemPage>) emitter -> {

            Response.Listener<JSONObject> listener = response -> {
                AppLogger.debug("data_module", "getDeals: " + response.toString());
                try {
                    Type type;
                    ApiResponse apiResponse;
                    // For example, getDeals(3, 1, 0, "Hanoi") builds
                    // "event/category?pageNum=1&pageSize=15&...&category=3&sortBy=0", which takes
                    // this branch. The recommends, bigdata and search URLs do not start with this
                    // prefix and take the generic branch.
                    if (url.startsWith(EVENT_CATEGORY_URL)) {
                        type = new DealListResponseType(DealRemoteSource.this).getType();
                        apiResponse = gson.fromJson(response.toString(), type);
                        if (apiResponse.getResultCode() == 0) {
                            if (apiResponse.getValue() != null) {
                                //mapping
                                PagedResponse<NearestEventResult> nearestEventPagedResponse = (PagedResponse<NearestEventResult>) apiResponse.getValue();
                                // Each entry wraps an EventDetail next to its own nearestDistance.
                                // The loop unwraps the details and copies the distance onto each
                                // one.
                                ArrayList<NearestEventResult> categoryEntityList = nearestEventPagedResponse.getList();

                                ArrayList<EventDetail> dealEntityList = new ArrayList<>();
                                for (NearestEventResult categoryEntity : categoryEntityList) {
                                    Double nearestDistance = categoryEntity.getNearestDistance();
                                    AppLogger.debugGalaxyGift("categoryEntity.getNearestDistance() = " + nearestDistance);
                                    EventDetail dealEntity = categoryEntity.getResponse();
                                    // A null distance, or one equal to Double.MAX_VALUE, is not
                                    // copied, so the EventDetail keeps whatever distance it
                                    // already had.
                                    if (nearestDistance != null && nearestDistance < Double.MAX_VALUE) {
                                        dealEntity.setNearestDistance(nearestDistance);
                                    }
                                    dealEntityList.add(dealEntity);
                                }

                                // mapOffers receives the unwrapped EventDetail list, not the
                                // wrapper entries.
                                List<Deal> deals = DataMapper.mapOffers(dealEntityList);
                                // The total count comes from the server's paged response, so it
                                // can be larger than deals.size() for a single 15-item page.
                                ItemPage itemDetails = new ItemPage(deals, nearestEventPagedResponse.getTotalCount());
                                AppLogger.debug("data_module", "getDeals: size = " + deals.size());
                                emitter.onNext(itemDetails);
                            } else {
                                AppLogger.error("data_module", "getDeals: Value response is null");
                                emitter.onError(new Throwable("Value response is null"));
                            }
                        } else {
                            AppLogger.error("data_module", "getDeals " + apiResponse.getMessage());
                            emitter.onError(new Throwable(apiResponse.getMessage()));
                        }
                    } else {
                        // This is the generic branch for recommends, bigdata and search URLs. Here
                        // the paged list is passed to mapOffers directly, with no distance
                        // handling.
                        type = new CustomerCommentTypeToken(DealRemoteSource.this).getType();
                        apiResponse = gson.fromJson(response.toString(), type);
                        if (apiResponse.getResultCode() == 0) {
                            if (apiResponse.getValue() != null) {
                                PagedResponse offerPagedResponse = (PagedResponse) apiResponse.getValue();
                                List<Deal> deals = DataMapper.mapOffers(offerPagedResponse.getList());
                                ItemPage itemDetails = new ItemPage(deals, offerPagedResponse.getTotalCount());
                                AppLogger.debug("data_module", "getDeals: size = " + deals.size());
                                emitter.onNext(itemDetails);
                            } else {
                                AppLogger.error("data_module", "getDeals: Value response is null");
                                emitter.onError(new Throwable("Value response is null"));
                            }
                        } else {
                            AppLogger.error("data_module", "getDeals " + apiResponse.getMessage());
                            emitter.onError(new Throwable(apiResponse.getMessage()));
                        }
                    }

                    // Every path, success or failure, ends with emitter.onCompleted() after the result or
                    // error has been handed over.
                    emitter.onCompleted();
                } catch (Exception e) {
                    // Any failure while parsing or mapping, such as a Gson error or a failed cast
                    // of the value, is reported to the subscriber here instead of escaping the
                    // Volley callback.
                    AppLogger.error("data_module", "getDeals " + e.getMessage());
                    emitter.onError(e);
                    emitter.onCompleted();
                }
            };

            Response.ErrorListener errorListener = volleyError -> {
                AppLogger.error("data_module", "getDeals: volleyError = " + String.valueOf(volleyError));
                emitter.onError(volleyError);
                emitter.onCompleted();
            };

            // The request gets this instance and the URL, unlike the Bixby and promotion calls,
            // which build a SessionJsonRequest directly.
            Request<JSONObject> jsonRequest = new CustomerHeadersRequest(DealRemoteSource.this, context, Request.Method.GET, url, null, listener, errorListener, url);
            // The Volley policy is a 20-second timeout, zero retries and a backoff multiplier of
            // 1, so a timeout goes straight to errorListener with no resend.
            jsonRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(20000, 0, 1));
            ServerConnector.getInstance().addToRequestQueue(jsonRequest);
        });
    }

    /**
     * The token is read from the "galaxy_gift_prefs" preferences on every call, so a changed token
     * takes effect on the next call. A missing or empty token removes the Authorization entry
     * rather than sending an empty value.
     */
    final void refreshAuthHeader() {
        String accessToken = PrefsStore.getStringPref(context, "galaxy_gift_prefs", "server_token");
        if (TextUtils.isEmpty(accessToken)) {
            AppLogger.debug("data_module", "Server token is null");
            headers.remove("Authorization");
        } else {
            AppLogger.debug("data_module", "accessToken set");
            headers.put("Authorization", accessToken);
        }
    }

    /**
     * Bixby
     */
    public Observable<List<Deal>> getBixbyDeals() {
        // Unlike the other list calls, the URL and the IMEI lookup happen inside the callback
        // given to Observable.create. The result is a plain list with no total count.
        return Observable.create((Observable.OnSubscribe<List<Deal>>) emitter -> {
            // The URL is built inside the subscription callback, so the IMEI is looked up again
            // for each subscription.
            Uri.Builder builder = Uri.parse(BIXBY_URL).buildUpon();
            AppLogger.debug("data_module", "getBixbyDeal ");

            builder.appendQueryParameter("deviceImei", Utility.getDeviceImei(context));
            builder.appendQueryParameter("deviceModel", Utility.getDeviceModel());

            final String url = builder.build().toString();
            AppLogger.debug("data_module", "getBixbyDeal url " + url);

            Response.Listener<JSONObject> listener = response -> {
                try {
                    // The parsed value's list is mapped, but its total count is dropped because
                    // this method emits only a List.
                    Type deviceImeiType = new CustomerDealTypeToken(DealRemoteSource.this).getType();
                    ApiResponse pagedQAResponse = gson.fromJson(response.toString(), deviceImeiType);
                    if (pagedQAResponse.getResultCode() == 0) {
                        if (pagedQAResponse.getValue() != null) {
                            PagedResponse pagedResponse = (PagedResponse) pagedQAResponse.getValue();
                            List<Deal> deals = DataMapper.mapOffers(pagedResponse.getList());
                            AppLogger.debug("data_module", "getBixbyDeal: size = " + deals.size());
                            emitter.onNext(deals);
                        } else {
                            AppLogger.error("data_module", "getBixbyDeal: Value response is null");
                            emitter.onError(new Throwable("Value response is null"));
                        }
                    } else {
                        AppLogger.error("data_module", "getBixbyDeal " + pagedQAResponse.getMessage());
                        emitter.onError(new Throwable(pagedQAResponse.getMessage()));
                    }
                    emitter.onCompleted();
                } catch (Exception e) {
                    AppLogger.error("data_module", "getBixbyDeal " + e.getMessage());
                    emitter.onError(e);
                    emitter.onCompleted();
                }
            };
            Response.ErrorListener errorListener = volleyError -> {
                // The server's error body is decoded with the platform default charset and logged
                // only when a network response with data exists. Timeouts and connection failures
                // skip this step.
                if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                    String errMsg = new String(volleyError.networkResponse.data);
                    AppLogger.debug("data_module", "getBixbyDeal: Connect server error: msg = " + errMsg);
                }
                emitter.onError(volleyError);
                emitter.onCompleted();
            };

            Request<JSONObject> jsonRequest = new SessionJsonRequest(context, Request.Method.GET, url, null, listener, errorListener);
            jsonRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(20000, 0, 1));
            ServerConnector.getInstance().addToRequestQueue(jsonRequest);
        });

    }

    /**
     * Deals
     */
    public Observable<ItemPage> getDeals(int categoryId, int pageNum, int sortBy, String cityNameEN) {
        // categoryId 10 selects RECOMMENDS_URL, and every other value, negatives included, selects
        // EVENT_CATEGORY_URL.
        String baseUrl;
        switch (categoryId) {
            case 10:
                baseUrl = RECOMMENDS_URL;
                break;
            default:
                baseUrl = EVENT_CATEGORY_URL;
                break;
        }

        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        builder.appendQueryParameter("pageNum", String.valueOf(pageNum));
        builder.appendQueryParameter("pageSize", "15");
        builder.appendQueryParameter("deviceImei", Utility.getDeviceImei(context));
        builder.appendQueryParameter("deviceModel", Utility.getDeviceModel());

        // For categoryId 10, the province, category and sortBy parameters are all left off. Only
        // paging and device parameters reach RECOMMENDS_URL.
        if (categoryId != 10) {
            // TextUtils.isEmpty is true for both null and "", so either one omits provinceNameEn.
            if (!TextUtils.isEmpty(cityNameEN)) {
                builder.appendQueryParameter("provinceNameEn", cityNameEN);
            }

            // A negative categoryId keeps the category endpoint but sends no category filter.
            if (categoryId >= 0) {
                builder.appendQueryParameter("category", String.valueOf(categoryId));
            }

            // sort type
            builder.appendQueryParameter("sortBy", String.valueOf(sortBy));
        }
        return fetchDeals(builder.build().toString());
    }

    /**
     * Builds the same URL as getDeals, plus isCalculate and optional coordinates. Unlike the
     * filters, the coordinates are sent even when categoryId is 10.
     */
    public Observable<ItemPage> getDealsWithLocation(int categoryId, int pageNum, int sortBy, String cityNameEN,
                                              Double latitude, Double longitude,boolean isCalculateDistance) {
        String baseUrl;
        switch (categoryId) {
            case 10:
                baseUrl = RECOMMENDS_URL;
                break;
            default:
                baseUrl = EVENT_CATEGORY_URL;
                break;
        }

        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        builder.appendQueryParameter("pageNum", String.valueOf(pageNum));
        builder.appendQueryParameter("pageSize", "15");
        // The boolean is sent as the text "true" or "false".
        builder.appendQueryParameter("isCalculate", String.valueOf(isCalculateDistance));

        builder.appendQueryParameter("deviceImei", Utility.getDeviceImei(context));
        builder.appendQueryParameter("deviceModel", Utility.getDeviceModel());

        // Both coordinates must be non-null. If either one is null, neither is sent.
        if (latitude != null && longitude != null) {
            builder.appendQueryParameter("latitude", String.valueOf(latitude));
            builder.appendQueryParameter("longitude", String.valueOf(longitude));
        }

        if (categoryId != 10) {
            if (!TextUtils.isEmpty(cityNameEN)) {
                builder.appendQueryParameter("provinceNameEn", cityNameEN);
            }

            if (categoryId >= 0) {
                builder.appendQueryParameter("category", String.valueOf(categoryId));
            }

            //sort type
            builder.appendQueryParameter("sortBy", String.valueOf(sortBy));
        }
        return fetchDeals(builder.build().toString());
    }

    /**
     * Nearby Deals
     */
    public Observable<ItemPage> loadNearbyDeals(Double lat, Double lon, int page,boolean fromLocation) {
        // Always uses NEARBY_URL with a fixed page size of 15. The URL is built and logged when
        // the method is called, not at subscription.
        Uri.Builder builder = Uri.parse(NEARBY_URL).buildUpon();
        builder.appendQueryParameter("pageNum", String.valueOf(page));
        builder.appendQueryParameter("pageSize", "15");
        if (lat != null && lon != null) {
            builder.appendQueryParameter("latitude", String.valueOf(lat));
            builder.appendQueryParameter("longitude", String.valueOf(lon));
        }
        builder.appendQueryParameter("isCalculate",String.valueOf(fromLocation));

        builder.appendQueryParameter("deviceImei", Utility.getDeviceImei(context));
        builder.appendQueryParameter("deviceModel", Utility.getDeviceModel());

        final String url = builder.build().toString();
        AppLogger.debug("data_module", "loadNearbyDeals: " + url);

        // Each subscription queues its own request, as in fetchDeals.
        return Observable.create((Observable.OnSubscribe<ItemPage>) emitter -> {
            Response.Listener<JSONObject> listener = response -> {
                AppLogger.debug("data_module", "loadNearbyDeals: " + response.toString());
                try {
                    // The response is read by hand with org.json rather than through a Gson type
                    // token. A missing resultCode, value, list or totalCount throws a
                    // JSONException, which the catch below reports.
                    if (response.getInt("resultCode") == 0) {
                        ArrayList<Deal> nearbyEvents = new ArrayList<>();
                        JSONObject valueJson = response.getJSONObject("value");
                        JSONArray listJson = valueJson.getJSONArray("list");
                        for (int i = 0; i < listJson.length(); i++) {
                            JSONObject nearbyEvent = listJson.getJSONObject(i);
                            AppLogger.debug("data_module", "loadNearbyDeals: i = " + i + " , nearbyEvent =" + nearbyEvent);
                            Double nearestDistance = null;
                            // A distance that is absent or JSON null stays null instead of making
                            // getDouble throw.
                            if (!nearbyEvent.isNull("nearestDistance")) {
                                nearestDistance = nearbyEvent.getDouble("nearestDistance");
                            }
                            // getString returns the nested "response" object as JSON text, which
                            // Gson then parses into an EventDetail.
                            EventDetail eventDetail = gson.fromJson(nearbyEvent.getString("response"), EventDetail.class);
                            // Entries that parse to null are skipped, so the emitted list can be
                            // shorter than listJson while totalCount still comes from the server.
                            if (eventDetail != null) {
                                Deal dealEntity = DataMapper.mapOffer(eventDetail);
                                // The distance, which may be null, is stored on the mapped Deal
                                // through setRating.
                                dealEntity.setRating(nearestDistance);
                                nearbyEvents.add(dealEntity);
                            }
                        }
                        ItemPage result = new ItemPage(nearbyEvents, valueJson.getInt("totalCount"));
                        AppLogger.debug("data_module", "loadNearbyDeals: size = " + nearbyEvents.size());
                        emitter.onNext(result);
                    } else {
                        AppLogger.error("data_module", "loadNearbyDeals: " + response.getString("message"));
                        emitter.onError(new Throwable(response.getString("message")));
                    }
                    emitter.onCompleted();
                } catch (Exception e) {
                    AppLogger.error("data_module", "loadNearbyDeals: " + e.getMessage());
                    emitter.onError(e);
                    emitter.onCompleted();
                }
            };

            Response.ErrorListener errorListener = volleyError -> {
                AppLogger.error("data_module", "loadNearbyDeals: Connect server error: msg = " + volleyError.getMessage());
                emitter.onError(volleyError);
                emitter.onCompleted();
            };

            // This request gets this instance, like CustomerHeadersRequest in fetchDeals.
            Request<JSONObject> jsonRequest = new ResetRequest(DealRemoteSource.this, context, Request.Method.GET, url, null, listener, errorListener);
            jsonRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(20000, 0, 1));
            ServerConnector.getInstance().addToRequestQueue(jsonRequest);
        });
    }

    /**
     * Bigdata
     */
    public Observable<ItemPage> getBigdataRecommends(String eventId) {
        // No paging parameters are added, so the server decides the page. The URL takes the
        // generic branch in fetchDeals.
        Uri.Builder builder = Uri.parse(RECOMMEND_BIGDATA_URL).buildUpon();
        builder.appendQueryParameter("eventId", eventId);

        builder.appendQueryParameter("deviceImei", Utility.getDeviceImei(context));
        builder.appendQueryParameter("deviceModel", Utility.getDeviceModel());

        return fetchDeals(builder.build().toString());
    }

    /**
     * Search event
     */
    public Observable<ItemPage> searchEvents(String keywordSearch, int pageNum, long customerId) {
        Uri.Builder builder = Uri.parse(EVENT_URL).buildUpon();
        builder.appendQueryParameter("pageNum", String.valueOf(pageNum));
        builder.appendQueryParameter("pageSize", "15");

        builder.appendQueryParameter("deviceImei", Utility.getDeviceImei(context));
        builder.appendQueryParameter("deviceModel", Utility.getDeviceModel());

        // A customerId of -1 leaves idCustomer off the query, and any other value is sent as is.
        if (customerId != -1) {
            builder.appendQueryParameter("idCustomer", String.valueOf(customerId));
        }
        builder.appendQueryParameter("searchText", keywordSearch);

        return fetchDeals(builder.build().toString());
    }


    /**
     * The return type is fully qualified because the imported EventDetail is the event.model
     * class, while this method emits the data.model class produced by DataMapper.mapCategories.
     */
    public Observable<List<com.lanlatix.quatanggalaxy.data.model.EventDetail>> getPromotionList() {

        Uri.Builder builder = Uri.parse(HOT_BANNER_URL).buildUpon();
        builder.appendQueryParameter("deviceImei", Utility.getDeviceImei(context));
        builder.appendQueryParameter("deviceModel", Utility.getDeviceModel());

        final String url = builder.build().toString();
        AppLogger.debug("data_module", "promotion url: " + url);

        return Observable.create((Observable.OnSubscribe<List<com.lanlatix.quatanggalaxy.data.model.EventDetail>>) emitter -> {

            Response.Listener<JSONObject> listener = response -> {
                try {
                    // The hot-banner response is parsed with its own type token and mapped with
                    // mapCategories, not mapOffers.
                    Type deviceImeiType = new DealStatusResponseType(DealRemoteSource.this).getType();
                    ApiResponse pagedApiResponse = gson.fromJson(response.toString(), deviceImeiType);

                    AppLogger.debug("data_module", "promotion json response: " + response.toString());

                    if (pagedApiResponse.getResultCode() == 0) {
                        if (pagedApiResponse.getValue() != null) {
                            PagedResponse pagedResponse = (PagedResponse) pagedApiResponse.getValue();
                            List<com.lanlatix.quatanggalaxy.data.model.EventDetail> qaDeals = DataMapper.mapCategories(pagedResponse.getList());

                            AppLogger.debug("data_module", "promotions size: " + qaDeals.size());
                            emitter.onNext(qaDeals);
                        } else {
                            AppLogger.error("data_module", "getPromotionList: Value response is null");
                            emitter.onError(new Throwable("Value response is null"));
                        }
                    } else {
                        AppLogger.error("data_module", "getPromotionList " +  pagedApiResponse.getMessage());
                        emitter.onError(new Throwable( pagedApiResponse.getMessage()));
                    }
                    emitter.onCompleted();
                } catch (Exception e) {
                    AppLogger.debug("data_module", e.getMessage());
                    emitter.onError(e);
                    emitter.onCompleted();
                }
            };

            Response.ErrorListener errorListener = volleyError -> {
                AppLogger.error("data_module", "getPromotionList: Connect server error: msg = " + volleyError.getMessage());
                emitter.onError(volleyError);
                emitter.onCompleted();
            };

            Request<JSONObject> jsonRequest = new SessionJsonRequest(context, Request.Method.GET, url, null, listener, errorListener);
            // Only this request turns off Volley's response cache. It is also queued through
            // addRequest with the context, rather than addToRequestQueue.
            jsonRequest.setShouldCache(false);
            jsonRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(20000, 0, 1));
            ServerConnector.getInstance().addRequest(context, jsonRequest);
        });
    }

}
