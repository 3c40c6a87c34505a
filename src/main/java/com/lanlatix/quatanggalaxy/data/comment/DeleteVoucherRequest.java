/*
 * Builds the PUT body and headers for VoucherRepository.deleteVoucher, which passes the voucher id
 * and the target status to the constructor. getBody wraps the id as a number in a one-element
 * "ids" array, next to the device IMEI, model and status. getHeaders first has the repository put
 * or remove its Authorization entry from stored preferences, then returns the repository's shared
 * headers map.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import android.content.Context;

import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import com.android.volley.Response;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DeleteVoucherRequest extends SessionJsonRequest {
    final VoucherRepository repository;
    final String voucherId;
    final String status;

    DeleteVoucherRequest(VoucherRepository repository, Context context, int method, String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String voucherId, String status) {
        super(context, method, url, body, listener, errorListener);
        this.repository = repository;
        this.voucherId = voucherId;
        this.status = status;
    }

    // Request body
    @Override
    public byte[] getBody() {
        JSONObject jsonBody = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            // voucherId must be a decimal integer string: "42" is sent as the number 42, giving
            // "ids":[42]; any other text makes Integer.valueOf throw NumberFormatException, which
            // is not a JSONException and so propagates out of getBody past this catch.
            jsonArray.put(Integer.valueOf(voucherId));
            jsonBody.put("deviceImei", Utility.getDeviceImei(repository.context));
            jsonBody.put("deviceModel", Utility.getDeviceModel());
            jsonBody.put("ids", jsonArray);
            jsonBody.put("status", status);
            String bodyString = String.valueOf(jsonBody);
            AppLogger.debug("data_module", "deleteVoucher: body = " + bodyString);
        } catch (JSONException e) {
            AppLogger.error("data_module", "deleteVoucher: body " + e.getMessage());
        }
        return jsonBody.toString().getBytes();
    }

    // Request headers carrying the current authorization token
    @Override
    public Map<String, String> getHeaders() {
        repository.updateAuthorization();
        return repository.headers;
    }
}
