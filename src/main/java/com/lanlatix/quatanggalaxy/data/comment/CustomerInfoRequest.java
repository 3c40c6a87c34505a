/*
 * Builds the JSON body and headers for a Volley request that submits a customer's details for an
 * event. The constructor stores the owning DealRestApiDataSource, the event id and the
 * CustomerInfo, and Volley calls getBody and getHeaders when it sends the request. getBody nests
 * the customer fields under "customerAddress", next to the event id and the device IMEI and model.
 * getHeaders has the data source load its authorization header and then returns that data source's
 * headers map.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import android.content.Context;

import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.event.model.CustomerInfo;
import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import com.android.volley.Response;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class CustomerInfoRequest extends SessionJsonRequest {
    /**
     * Supplies the Context for the device IMEI lookup and the headers map that getHeaders returns.
     */
    final DealRestApiDataSource repository;
    final String eventId;
    final CustomerInfo customerInfo;

    CustomerInfoRequest(DealRestApiDataSource repository, Context context, int method, String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String eventId, CustomerInfo customerInfo) {
        super(context, method, url, body, listener, errorListener);
        this.repository = repository;
        this.eventId = eventId;
        this.customerInfo = customerInfo;
    }

    // Request body
    @Override
    public byte[] getBody() {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("eventId", eventId);
            jsonBody.put("deviceImei", Utility.getDeviceImei(repository.context));
            jsonBody.put("deviceModel", Utility.getDeviceModel());
            JSONObject customerInfoParam = new JSONObject();
            customerInfoParam.put("name", customerInfo.getName());
            customerInfoParam.put("gender", customerInfo.getGender());
            customerInfoParam.put("email", customerInfo.getEmail());
            customerInfoParam.put("idNumber", customerInfo.getIdNumber());
            customerInfoParam.put("address", customerInfo.getAddress());
            customerInfoParam.put("province", customerInfo.getProvince());
            customerInfoParam.put("district", customerInfo.getDistrict());
            customerInfoParam.put("phone", customerInfo.getPhone());
            jsonBody.put("customerAddress", customerInfoParam);
            jsonBody.put("isWebRequest", false);
            String bodyString = String.valueOf(jsonBody);
            AppLogger.debug("data_module", "pushCustomerInfo: body = " + bodyString);
        } catch (JSONException e) {
            AppLogger.error("data_module", "pushCustomerInfo: " + e.getMessage());
        }
        // The object is serialized after the catch, so if a put throws, the fields added before it
        // are still sent; getBytes uses the platform default charset, which is UTF-8 on Android.
        return jsonBody.toString().getBytes();
    }

    // Request headers carrying the current authorization token
    @Override
    public Map<String, String> getHeaders() {
        repository.loadAuthorizationHeader();
        // This is the data source's own map instance, shared by every request built from it, not a
        // copy.
        return repository.headers;
    }
}
