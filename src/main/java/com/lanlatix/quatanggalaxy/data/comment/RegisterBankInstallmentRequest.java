/*
 * Sends a session JSON request whose body is assembled from a DealSummary plus device details. Its
 * headers are the DealRestApiDataSource's shared map, after the Authorization entry is reloaded
 * and a JSON Content-Type is added. Because getBody is overridden, this method supplies the body
 * that is sent.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import android.content.Context;

import com.android.volley.Response;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.data.model.DealSummary;
import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterBankInstallmentRequest extends SessionJsonRequest {

    final DealRestApiDataSource repository;
    final DealSummary info;

    RegisterBankInstallmentRequest(DealRestApiDataSource repository, Context context, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, DealSummary info) {
        super(context, method, url, jsonRequest, listener, errorListener);
        this.repository = repository;
        this.info = info;
    }

    @Override
    public byte[] getBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Each JSON key here is filled from a DealSummary getter, in the pairing written
            // below.
            jsonObject.put("nameCard", info.getDealId());
            jsonObject.put("phone", info.getDealName());
            jsonObject.put("cmnd", info.getProviderId());
            jsonObject.put("email", info.getProviderName());
            jsonObject.put("eventId", info.getStartTime());
            // getType() and getStatus() must not return null; a null there throws
            // NullPointerException, which the JSONException handler below does not catch.
            jsonObject.put("bankId", info.getType().getId());
            // The device IMEI and model come from Utility, and the IMEI lookup uses the data
            // source's context.
            jsonObject.put("imei", Utility.getDeviceImei(repository.context));
            jsonObject.put("storeName", info.getCode());
            jsonObject.put("productName", info.getImageLink());
            jsonObject.put("money", info.getEndTime());
            jsonObject.put("numberCard", info.getAppDownloadLink());
            jsonObject.put("installmentTermId", info.getStatus().getId());
            jsonObject.put("dayTrading", info.getNumberOfView());
            jsonObject.put("model", Utility.getDeviceModel());

            AppLogger.debug("data_module", "putInfoRegisterBankInstallmentEvent: body = " + jsonObject.toString());
        } catch (JSONException e) {
            AppLogger.error("data_module", "putInfoRegisterBankInstallmentEvent: " + e.getMessage());
        }
        return jsonObject.toString().getBytes();
    }

    @Override
    public Map<String, String> getHeaders() {
        repository.loadAuthorizationHeader();

        // This put lands in the data source's shared map, so the Content-Type entry stays there
        // for every later request that returns the same map.
        repository.headers.put("Content-Type", "application/json");
        AppLogger.debug("data_module", "putInfoRegisterBankInstallmentEvent: header = " + repository.headers.keySet().toString());
        return repository.headers;
    }
}
