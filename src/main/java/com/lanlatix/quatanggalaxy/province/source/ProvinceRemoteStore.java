/*
 * Fetches province and district lists from the server through Volley, each wrapped in a cold
 * Observable that enqueues the request on subscription. The constructor reads the stored server
 * token once and sends it as the Authorization header on every request from this instance; without
 * a token it clears the user profile and device caches and sends no auth header. Responses are
 * parsed into ApiResponse of ProvinceDto and copied into Province, for districts as well as
 * provinces.
 */
package com.lanlatix.quatanggalaxy.province.source;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.common.AppConfig;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.network.request.ServerConnector;
import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;
import com.lanlatix.quatanggalaxy.province.model.Province;
import com.lanlatix.quatanggalaxy.province.model.ProvinceDto;

import rx.Observable;
import rx.Subscriber;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProvinceRemoteStore implements ProvinceSource {
  /**
   * Both URLs are fixed once from AppConfig.BASE_URL when the class loads.
   */
  private static final String provinceUrl = AppConfig.BASE_URL + "province/";
  private static final String districtUrl = AppConfig.BASE_URL + "district/by/provinceId";
  /**
   * One Gson instance parses every response handled by this store.
   */
  private Gson gson = new Gson();
  private Context context;
  /**
   * Filled once in the constructor and returned as-is by getHeaders, so a token stored later is
   * not picked up by this instance.
   */
  private Map<String, String> headers;


  public ProvinceRemoteStore(Context context) {
    this.context = context;
    headers = new HashMap<String, String>();
    String serverToken = PrefsStore.getStringPref(
            context,
            "galaxy_gift_prefs",
            "server_token"
    );
    // A null or empty token is treated as a logged-out user.
    if (TextUtils.isEmpty(serverToken)) {
      AppLogger.debug(
              "USER_DATA",
              "UserDataRestApiImpl.init>Server token is null. User is not login"
      );
      PrefsStore.clearPrefs(context, "cache_user_profile");
      PrefsStore.clearPrefs(context, "cache_user_devices");
      headers.clear();
    } else {
      AppLogger.debug("USER_DATA", "serverToken= ***");
      headers.put("Authorization", serverToken);
    }
  }


  /**
   * Nothing is sent until subscription, and each subscription enqueues a fresh request to the
   * given URL.
   */
  private Observable<List<Province>> requestList(final String url) {
    Observable.OnSubscribe<List<Province>> onSubscribe = new Observable.OnSubscribe<List<Province>>() {
      @Override
      public void call(final Subscriber<? super List<Province>> listSubscriber) {
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
          @Override
          public void onResponse(JSONObject response) {
            AppLogger.debug("data_module", "getProvinceList: " + response.toString());
            try {
              Type provinceResponseType = new TypeToken<ApiResponse<ArrayList<ProvinceDto>>>() {
              }.getType();
              ApiResponse<ArrayList<ProvinceDto>> apiResponse = gson.fromJson(response.toString(), provinceResponseType);
              // Result code 0 means success; any other code is forwarded as an error carrying the
              // server's message.
              if (apiResponse.getResultCode() == 0) {
                // A null value with code 0 is an error, while an empty array gives an empty list.
                if (apiResponse.getValue() != null) {
                  ArrayList<ProvinceDto> provinceDto = apiResponse.getValue();
                  List<Province> provinceList = new ArrayList<>();
                  // Each DTO's id, nameEn and nameVi are copied into a new Province, keeping
                  // server order.
                  for (ProvinceDto item : provinceDto) {
                    Province province = new Province();
                    province.setId(item.getId());
                    province.setNameEn(item.getNameEn());
                    province.setNameVi(item.getNameVi());
                    provinceList.add(province);
                  }
                  listSubscriber.onNext(provinceList);
                } else {
                  AppLogger.error("data_module", "getProvinceList: Value response is null");
                  listSubscriber.onError(new Throwable("Value response is null"));
                }
              } else {
                AppLogger.error("data_module", "getProvinceList " + apiResponse.getMessage());
                listSubscriber.onError(new Throwable(apiResponse.getMessage()));
              }
              listSubscriber.onCompleted();
            } catch (Exception e) {
              AppLogger.error("data_module", "getProvinceList " + e.getMessage());
              listSubscriber.onError(e);
              listSubscriber.onCompleted();
            }
          }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            AppLogger.error("data_module", "getProvinceList: Connect server error: msg = " + error.getMessage());
            listSubscriber.onError(error);
            listSubscriber.onCompleted();
          }
        };
        // The anonymous subclass overrides getHeaders so the request carries this store's header
        // map.
        Request<JSONObject> request = new SessionJsonRequest(
                context,
                Request.Method.GET,
                url,
                null,
                listener,
                errorListener) {
          @Override
          public Map<String, String> getHeaders() {
            return ProvinceRemoteStore.this.headers;
          }
        };

        // First attempt times out after 20000 ms; one retry follows, and Volley grows the timeout
        // by 20000 × 1.0 to 40000 ms for it.
        request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));

        // Requests go through the shared ServerConnector queue, which sends them asynchronously.
        ServerConnector.getInstance().addToRequestQueue(request);
      }
    };
    return Observable.create(onSubscribe);
  }

  public Observable<List<Province>> fetchDistricts(String id) {
    // Example: id "5" becomes the district URL with "?provinceId=5"; Uri.Builder encodes the
    // value.
    Uri.Builder builder = Uri.parse(districtUrl).buildUpon();
    builder.appendQueryParameter("provinceId", id);
    String send = builder.build().toString();
    AppLogger.debug("data_module", "getDistrictList: " + send);
    return requestList(send);
  }

  public Observable<List<Province>> fetchProvinces(String region) {
    Uri.Builder builder = Uri.parse(provinceUrl).buildUpon();
    // A null region omits the parameter, but an empty string still sends "region=" with no value.
    if (region != null) {
      builder.appendQueryParameter("region", region);
    }
    String send = builder.build().toString();
    AppLogger.debug("data_module", "getProvinceList: " + send);
    return requestList(send);
  }
}
