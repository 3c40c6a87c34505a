/*
 * Volley request that sends a Java object as a JSON body and maps the JSON reply onto a given
 * class, using one Gson instance for both directions. Volley calls getBody and getHeaders while
 * sending, parseNetworkResponse on its worker thread to decode the reply, then deliverResponse to
 * pass the result to the listener. Parse failures reach the error listener as ParseError instead.
 * The cache key mixes in the body's hash, so requests sharing a URL but differing in body are kept
 * apart.
 */
package com.lanlatix.quatanggalaxy.network.request;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

import com.lanlatix.quatanggalaxy.common.AppLogger;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class JsonRequest<REQ, RES> extends Request<RES> {
    private final Gson gson = new Gson();
    private final Class<RES> responseClass;
    private final Map<String, String> headers;
    private final Response.Listener<RES> listener;
    private final REQ requestBody;
    private String encoding = null;

    public JsonRequest(int method, String url, REQ body, Class<RES> resClass, Map<String, String> headers, Response.Listener<RES> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.responseClass = resClass;
        this.headers = headers;
        this.listener = listener;
        this.requestBody = body;
        // With the package's DefaultRetryPolicy defaults (10000 ms, one retry, multiplier 1), a
        // first timeout at 10000 ms grows to 20000 ms for the single retry; a second failure makes
        // retryCount 2, which exceeds 1, so the error is rethrown.
        setRetryPolicy(new DefaultRetryPolicy());
    }

    @Override
    public byte[] getBody() {
        // Gson turns a null body into the text "null", which is logged but never sent, because the
        // return below gives null whenever requestBody is null.
        String str = gson.toJson(requestBody);

        AppLogger.debug(ServerConnector.TAG, str);
        return this.requestBody == null ? null : str.getBytes();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=UTF-8";
    }

    @Override
    protected Response<RES> parseNetworkResponse(NetworkResponse response) {
        try {
            String json;
            // An explicit encoding takes precedence over the charset derived from response.headers.
            if (encoding != null) {
                json = new String(response.data, encoding);
            } else {
                json = new String(response.data, com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers));
            }
            AppLogger.debug(ServerConnector.TAG,"json : " + json);
            // Any decoding or parsing failure below is wrapped in ParseError and returned, never thrown.
            return Response.success(gson.fromJson(json, responseClass), com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
        }catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }catch (JsonParseException e) {
            ParseError volleyError = new ParseError(e);
            AppLogger.verbose(ServerConnector.TAG, "error"+e.getMessage()+volleyError.getMessage());
            return Response.error(new ParseError(e));
        } catch (Exception e) {
            ParseError volleyError = new ParseError(e);
            AppLogger.verbose(ServerConnector.TAG, "error"+e.getMessage()+volleyError.getMessage());
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(RES response) {
        // Requires the non-null listener given to the constructor; Volley calls this only after
        // parseNetworkResponse returned a success.
        listener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Null headers fall back to super.getHeaders().
        return headers == null ? super.getHeaders() : headers;
    }

    @Override
    public String getCacheKey() {
        String postParams = super.getCacheKey();
        if (requestBody != null) {
            // Example: a base key ending in "/items" with a body whose hashCode is 42 becomes a
            // key ending in "/items42"; bodies with equal hashCodes share a key, so body classes
            // need a meaningful hashCode.
            postParams += requestBody.hashCode();
        }
        return postParams;
    }
}
