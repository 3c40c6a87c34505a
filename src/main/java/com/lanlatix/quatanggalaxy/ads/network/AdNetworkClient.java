/*
 * Builds ad-server requests with Volley and exposes them as RxJava observables that send nothing
 * until subscribed. loadAds POSTs a JSON body. The slot id and content type in that body come from
 * stored slot settings or from a fixed per-position table, and the body also carries Base64 device
 * identifiers and optional profile fields. On a success result it fires a GET to each
 * impression-tracking URL and then emits the parsed AdResponse. sendAction GETs a click URL and
 * emits the response on success. Every URL is re-rooted on the ads.base.url system property, or a
 * built-in default, and gets a deviceModel query parameter.
 */
package com.lanlatix.quatanggalaxy.ads.network;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.ads.AdResponse;
import com.lanlatix.quatanggalaxy.ads.config.AdConfigMarker;
import com.lanlatix.quatanggalaxy.ads.config.AdSlotConfig;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.network.request.ServerConnector;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import rx.Observable;
import rx.Subscriber;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request goes through ServerConnector's queue. loadAds and sendAction report a value or an
 * error to the subscriber and then always call onCompleted().
 */
public class AdNetworkClient implements AdConfigMarker {

  private static final String TAG_DATA_MODULE = "data_module";

  /**
   * Application context, taken in the constructor so that a passed-in Activity is not retained;
   * getBody reads preferences through it.
   */
  private Context context;

  /**
   * One map shared by every request this client builds. Each getHeaders() override puts the same
   * content-type and returns this same instance.
   */
  Map<String, String> headers;

  private Gson gson;

  public AdNetworkClient(Context context) {
    this.context = context.getApplicationContext();
    gson = new Gson();
    headers = new HashMap<>();
  }

  /**
   * Returns the advertising id, or an empty string when Play services throws one of the three
   * caught exceptions. getAdvertisingIdInfo blocks on a Play services connection, so this belongs
   * off the main thread; both of its calls are inside getBody.
   */
  private String fetchAdvertisingId() {
    com.google.android.gms.ads.identifier.AdvertisingIdClient.Info adInfo = null;
    try {
      adInfo = com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context);
    } catch (IOException ex) {
      AppLogger.debug(TAG_DATA_MODULE, "Unrecoverable error connecting to Google Play services e.g the old version of the service doesn't support getting AdvertisingId");
    } catch (GooglePlayServicesNotAvailableException ex) {
      AppLogger.debug(TAG_DATA_MODULE, "Google Play services is not available entirely");
    } catch (GooglePlayServicesRepairableException ex) {
      AppLogger.debug(TAG_DATA_MODULE, "GooglePlayServicesRepairableException");
    }

    if (adInfo == null) {
      return "";
    }
    String adId = adInfo.getId();
    AppLogger.debug(TAG_DATA_MODULE, "id: "+ adId+" ,isLAT = " +adInfo.isLimitAdTrackingEnabled());
    return adId;
  }

  /**
   * imSlot is the ad position number as decimal text, for example "3". It is parsed only when
   * Volley asks for the body, so a non-numeric value fails there rather than here.
   */
  public Observable<AdResponse> loadAds(final String ua, final String imSlot, final UserProfile profile) {

    AppLogger.debug(TAG_DATA_MODULE, "loadAds: https://api.stg.ads-service.example/gg-ads/v1/api/store/match?");

    return Observable.create(new Observable.OnSubscribe<AdResponse>() {
      @Override
      public void call(final Subscriber<? super AdResponse> subscriber) {


        // The body must be a JSON array whose first element is the ad object. A result of 1 fires
        // the impressions and then calls onNext. Any other number, or a missing or non-numeric
        // result (NumberFormatException), becomes onError with a bare Throwable. Unparsable JSON
        // or an empty array (JSONException) does the same.
        Response.Listener<String> listener = new Response.Listener<String>() {
          @Override
          public void onResponse(String onSuccess) {
            AppLogger.debug(TAG_DATA_MODULE, "loadAds: onSuccess = " + onSuccess);
            Type type = new TypeToken<AdResponse>() {}.getType();
            AdResponse adResponse = null;
            try {
              JSONArray result = new JSONArray(onSuccess);
              JSONObject response = (JSONObject) result.get(0);
              AppLogger.debug(TAG_DATA_MODULE, "loadAds: JSONObject = " + response.toString());
              adResponse = gson.fromJson(response.toString(), type);

              try {
                int code = Integer.valueOf(adResponse.getResult());
                if (code == 1) {
                  ArrayList<String> pushImpUrls = adResponse.getTrackingImpUrls();
                  if (pushImpUrls != null && pushImpUrls.size() > 0) {
                    // Each non-empty tracking URL keeps only its path and encoded query, which are
                    // appended to the base URL; the tracking URL's own scheme and host are
                    // dropped. Example: path /t/imp and query a=1 become the base followed by
                    // /t/imp?a=1. Impressions are queued without waiting, so they do not delay
                    // onNext.
                    for (String pushImpUrl : pushImpUrls) {
                      AppLogger.debug(TAG_DATA_MODULE, "loadAds success ==> push Imp: impUrl = " + pushImpUrl);
                      if (!TextUtils.isEmpty(pushImpUrl)) {
                        Uri uri = Uri.parse(pushImpUrl);
                        String query = uri.getEncodedQuery();
                        sendImpression(System.getProperty("ads.base.url", "https://api.stg.ads-service.example/gg-ads/v1") + uri.getPath() + (query != null ? "?" + query : ""));
                      }
                    }
                  }
                  subscriber.onNext(adResponse);
                } else {
                  subscriber.onError(new Throwable());
                }
              } catch (NumberFormatException e) {
                AppLogger.debug(TAG_DATA_MODULE, "Ads error : wrong result code");
                subscriber.onError(new Throwable());
              }
            } catch (JSONException e) {
              e.printStackTrace();
              subscriber.onError(new Throwable());
            }
            subscriber.onCompleted();
          }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError volleyError) {
            // When volleyError.networkResponse.data is non-null, its bytes, decoded with the default charset,
            // become the message. Otherwise the Volley error is passed on unchanged.
            if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
              subscriber.onError(new Throwable(new String(volleyError.networkResponse.data)));
            } else {
              subscriber.onError(volleyError);
            }
            subscriber.onCompleted();
          }
        };

        // The trailing ? leaves an empty query, which appendQueryParameter replaces, giving
        // /api/store/match?deviceModel=<model>.
        Uri.Builder builder = Uri.parse(System.getProperty("ads.base.url", "https://api.stg.ads-service.example/gg-ads/v1") + "/api/store/match?").buildUpon();
        builder.appendQueryParameter("deviceModel", Utility.getDeviceModel());

        // POST data
        Request<String> request = new StringRequest(1,
            builder.build().toString(), listener, errorListener) {
          // Method 1 is Volley's POST. Volley calls getBody when it sends the request, so the slot
          // settings, advertising id and IP are read at that point.
          @Override
          public byte[] getBody() {
            // Starting values. The stored-settings branch replaces both of them. The fallback
            // table replaces the id in every case except positions other than 3 on a legacy
            // device.
            String imSlotId = "32";
            String slotType = "image";

            int slotNum = Integer.parseInt(imSlot);
            Gson gson = new Gson();
            // A JSON array of AdSlotConfig entries, stored under KEY_AD_SETTING_MODE in the
            // galaxy_gift_prefs file. A null or empty value takes the fallback table below.
            String slotConfig = PrefsStore.getStringPref(context, "galaxy_gift_prefs", "KEY_AD_SETTING_MODE");
            if (!TextUtils.isEmpty(slotConfig)) {
              // The first setting whose pos equals the requested position wins; its type 0 maps to
              // html and any other type to image. Example: [{"pos":2,"id":50,"type":0}] with
              // imSlot "2" sends sid "50" and content_type html. The on and order fields are not
              // consulted.
              AdSlotConfig[] slots = gson.fromJson(slotConfig, AdSlotConfig[].class);
              if (slots != null && slots.length > 0) {
                // a position missing from the settings is sent with an empty slot id and content type
                imSlotId = "";
                slotType = "";
                for (AdSlotConfig slot : slots) {
                  if (slot.getPosition() == slotNum) {
                    imSlotId = String.valueOf(slot.getSlotId());
                    slotType = slot.getType() == 0 ? "html" : "image";
                    break;
                  }
                }
              } else {
                // Fallback when the stored array is empty. Positions 1 and 2 and any other number
                // get ids 36, 37 and 39 with image content. Position 3 gets 38, or 29 on a legacy
                // device, with html content.
                switch (slotNum) {
                  case 1:
                    if (!isLegacyDevice()) {
                      imSlotId = "36";
                    }
                    break;
                  case 2:
                    if (!isLegacyDevice()) {
                      imSlotId = "37";
                    }
                    break;
                  case 3:
                    slotType = "html";
                    if (isLegacyDevice()) {
                      imSlotId = "29";
                    } else {
                      imSlotId = "38";
                    }
                    break;
                  default:
                    if (!isLegacyDevice()) {
                      imSlotId = "39";
                    }
                    break;
                }
              }
            } else {
              // Same fallback table, used when no setting is stored at all.
              switch (slotNum) {
                case 1:
                  if (!isLegacyDevice()) {
                    imSlotId = "36";
                  }
                  break;
                case 2:
                  if (!isLegacyDevice()) {
                    imSlotId = "37";
                  }
                  break;
                case 3:
                  slotType = "html";
                  if (isLegacyDevice()) {
                    imSlotId = "29";
                  } else {
                    imSlotId = "38";
                  }
                  break;
                default:
                  if (!isLegacyDevice()) {
                    imSlotId = "39";
                  }
                  break;
              }
            }
            // Body shape: {"context": {device and user fields}, "imp": [{"sid": slot id}]}. The
            // two try blocks are separate, so a failure while filling context still leaves imp in
            // the body.
            JSONObject root = new JSONObject();
            try {
              // This local JSON object shadows the context field, so inside this block context
              // means the request's context object, not the Android Context.
              JSONObject context = new JSONObject();
              // Each value is passed through Base64.encodeBase64 and then turned back into a String with the
              // default charset.
              context.put("uid", new String(org.apache.commons.codec.binary.Base64.encodeBase64("galaxygift".getBytes())));
              // ua must not be null, since getBytes is called on it unguarded.
              context.put("ua", new String(org.apache.commons.codec.binary.Base64.encodeBase64(ua.getBytes())));
              context.put("gaid", new String(org.apache.commons.codec.binary.Base64.encodeBase64((fetchAdvertisingId()).getBytes())));
              context.put("andid", new String(org.apache.commons.codec.binary.Base64.encodeBase64((Utility.getAndroidId()).getBytes())));
              context.put("content_type", slotType);
              // The same 600 by 500 creative size is requested for every slot.
              context.put("content_width", 600);
              context.put("content_height", 500);
              String dip = Utility.getDeviceIp();
              AppLogger.debug(TAG_DATA_MODULE, "loadAds: dip = "+dip);
              // ip and dos are added only when non-empty; for example, a RELEASE of "9" is sent as
              // dos "android9".
              if (!TextUtils.isEmpty(dip)) {
                context.put("ip", dip);
              }

              String androidOs = android.os.Build.VERSION.RELEASE;
              if (!TextUtils.isEmpty(androidOs)) {
                context.put("dos", "android" + androidOs);
              }
              root.put("context", context);

              // These fields are added after context has been put into root; root holds the same
              // object, so they still appear in the body. Gender 1 sends male, 2 sends female, and
              // anything else omits gender. yob is the calendar year of the birthday in
              // milliseconds, read in the default time zone; for example, 0 ms gives 1970 in UTC.
              // yob is sent whenever a profile is given.
              if (profile != null) {
                int gender = profile.getGender();
                if (gender > 0 && gender == 1) {
                  context.put("gender", "male");
                }
                if (gender > 0 && gender == 2) {
                  context.put("gender", "female");
                }

                long yob = profile.getBirthday();
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(yob);
                int year = cal.get(Calendar.YEAR);
                context.put("yob", year);
              }

            } catch (JSONException err) {
              AppLogger.error(TAG_DATA_MODULE, "loadAds: " + err.getMessage());
            }

            try {
              // imp always holds exactly one entry, carrying the id chosen above, which may be
              // empty.
              JSONArray imps = new JSONArray();
              JSONObject imp = new JSONObject();
              imp.put("sid", imSlotId);
              imps.put(imp);
              root.put("imp", imps);
              AppLogger.debug(TAG_DATA_MODULE, "loadAds: body_1 = " + imp.toString() );
            } catch (JSONException err) {
              AppLogger.error(TAG_DATA_MODULE, "loadAds: body " + err.getMessage());
            }

            AppLogger.debug(TAG_DATA_MODULE, "loadAds: body = "+root.toString());
            AppLogger.debug(TAG_DATA_MODULE, "loadAds: ua = "+ua+", GG Ads id = "+fetchAdvertisingId()+", android Id = "+Utility.getAndroidId());
            // The body is the string's default-charset bytes, which on Android is UTF-8 and
            // matches the content-type header.
            return root.toString().getBytes();
          }

          @Override
          public Map<String, String> getHeaders() {
            headers.put("content-type", "application/json;charset=utf-8");
            return headers;
          }
        };

        // 20 s timeout, zero retries and a backoff multiplier of 1.0, so a timed-out request fails
        // once and goes to errorListener.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0F));
        ServerConnector.getInstance().addToRequestQueue(request);
      }
    });
  }

  /**
   * Fires one GET (method 0) to an impression URL that is already re-rooted, with deviceModel
   * appended. The reply is parsed as a single JSON object, unlike the array in loadAds, and is
   * only logged. Nothing reaches any subscriber, and a failure here has no effect on the ad that
   * triggered it.
   */
  private void sendImpression(String push_imp_url) {
    Response.Listener<String> listener = new Response.Listener<String>() {
      @Override
      public void onResponse(String onSuccess) {
        AppLogger.debug(TAG_DATA_MODULE, "pushImp: onSuccess = " + onSuccess);
        Type type = new TypeToken<AdResponse>() {}.getType();
        AdResponse adResponse = null;
        try {
          JSONObject response = new JSONObject(onSuccess);
          AppLogger.debug(TAG_DATA_MODULE, "pushImp: JSONObject = " + response.toString());
          adResponse = gson.fromJson(response.toString(), type);
          try {
            int code = Integer.valueOf(adResponse.getResult());
            if (code == 1) {
              AppLogger.debug(TAG_DATA_MODULE, "pushImp: SUCCESS");
            } else {
              AppLogger.debug(TAG_DATA_MODULE, "pushImp: Error");
            }
          } catch (NumberFormatException e) {
            AppLogger.debug(TAG_DATA_MODULE, "pushImp : wrong result code");
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError volleyError) {
        AppLogger.debug(TAG_DATA_MODULE, "push imp error : volleyError = " + volleyError);
        if (volleyError != null) {
          AppLogger.debug(TAG_DATA_MODULE, "push imp error : volleyError message = " + volleyError.getMessage());
        }
      }
    };

    Uri uri = Uri.parse(push_imp_url);
    Uri.Builder builder = uri.buildUpon();
    // appendQueryParameter adds deviceModel after any query already in the URL.
    builder.appendQueryParameter("deviceModel", Utility.getDeviceModel());

    Request<String> request = new StringRequest(0,
        builder.build().toString(), listener, errorListener) {
      @Override
      public Map<String, String> getHeaders() {
        headers.put("content-type", "application/json;charset=utf-8");
        return headers;
      }
    };

    // Same no-retry 20 s policy as loadAds.
    request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0F));
    ServerConnector.getInstance().addToRequestQueue(request);
  }

  /**
   * Picks the legacy branches of the fallback slot table in getBody; since it returns false, those
   * branches choose the non-legacy ids.
   */
  private boolean isLegacyDevice() {
    return false;
  }

  /**
   * Reports a click: url is the ad's click URL, re-rooted like the impressions and then fetched
   * with GET. The parsed response is emitted only when result is 1; any other outcome goes to
   * onError, as in loadAds.
   */
  public Observable sendAction(final String url) {
    return Observable.create(new Observable.OnSubscribe<AdResponse>() {
      @Override
      public void call(final Subscriber<? super AdResponse> subscriber) {

        Response.Listener<String> listener = new Response.Listener<String>() {
          @Override
          public void onResponse(String onSuccess) {
            AppLogger.debug(TAG_DATA_MODULE, "pushAct: onSuccess = " + onSuccess);
            Type type = new TypeToken<AdResponse>() {}.getType();
            AdResponse adResponse = null;
            try {
              JSONObject response = new JSONObject(onSuccess);
              AppLogger.debug(TAG_DATA_MODULE, "pushAct: JSONObject = " + response.toString());
              adResponse = gson.fromJson(response.toString(), type);
              try {
                int code = Integer.valueOf(adResponse.getResult());
                if (code == 1) {
                  AppLogger.debug(TAG_DATA_MODULE, "pushAct: SUCCESS");
                  subscriber.onNext(adResponse);
                } else {
                  AppLogger.debug(TAG_DATA_MODULE, "pushAct: Error");
                  subscriber.onError(new Throwable());
                }
              } catch (NumberFormatException e) {
                AppLogger.debug(TAG_DATA_MODULE, "pushAct : wrong result code");
                subscriber.onError(new Throwable());
              }
            } catch (JSONException e) {
              e.printStackTrace();
              subscriber.onError(new Throwable());
            }
            subscriber.onCompleted();
          }
        };

        // Unlike loadAds, this passes the Volley error on unchanged, even when the server sent a
        // body.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError volleyError) {
            AppLogger.debug(TAG_DATA_MODULE, "pushAct error : volleyError = " + volleyError);
            if (volleyError != null) {
              AppLogger.debug(TAG_DATA_MODULE, "pushAct error : volleyError message = " + volleyError.getMessage());
            }
            subscriber.onError(volleyError);
            subscriber.onCompleted();
          }
        };

        Uri uri = Uri.parse(url);
        // Example: a click URL with path /c and query id=7 becomes the base followed by /c?id=7,
        // and deviceModel is appended after that.
        StringBuilder strBuilder = new StringBuilder(System.getProperty("ads.base.url", "https://api.stg.ads-service.example/gg-ads/v1"));
        strBuilder.append(uri.getPath());
        if (uri.getEncodedQuery() != null) {
          strBuilder.append("?");
          strBuilder.append(uri.getEncodedQuery());
        }
        Uri.Builder builder = Uri.parse(strBuilder.toString()).buildUpon();
        builder.appendQueryParameter("deviceModel", Utility.getDeviceModel());

        Request<String> request = new StringRequest(0,
            builder.build().toString(), listener, errorListener) {
          @Override
          public Map<String, String> getHeaders() {
            headers.put("content-type", "application/json;charset=utf-8");
            return headers;
          }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0F));
        ServerConnector.getInstance().addToRequestQueue(request);
      }
    });
  }
}
