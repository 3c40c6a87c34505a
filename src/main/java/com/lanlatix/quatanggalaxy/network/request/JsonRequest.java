package com.lanlatix.quatanggalaxy.network.request;

import com.google.gson.Gson;
import com.google.gson.r;

import e.a.a.i;
import e.a.a.k;
import e.a.a.l;
import e.a.a.n;

import com.lanlatix.quatanggalaxy.common.AppLogger;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Sends REQ serialized by Gson and parses the reply into RES using responseClass.
 */
public class JsonRequest<REQ, RES> extends l<RES> {
    private final Gson gson = new Gson();
    /**
     * This is a raw Class, so Gson cannot see generic type arguments inside RES.
     */
    private final Class<RES> responseClass;
    private final Map<String, String> headers;
    private final n.b_2<RES> listener;
    private final REQ requestBody;
    private String encoding = null;

    public JsonRequest(int method, String url, REQ body, Class<RES> resClass, Map<String, String> headers, n.b_2<RES> listener, n.a_2 errorListener) {
        super(method, url, errorListener);
        this.responseClass = resClass;
        this.headers = headers;
        this.listener = listener;
        this.requestBody = body;
        // Ten-second timeout with one retry and multiplier 1, per DefaultRetryPolicy's no-arg
        // constructor.
        a(new DefaultRetryPolicy());
    }

    @Override
    public byte[] a() {
        String str = gson.toJson(requestBody);

        AppLogger.debug(ServerConnector.TAG, str);
        // A null body sends no bytes.
        return this.requestBody == null ? null : str.getBytes();
    }

    @Override
    public String b() {
        return "application/json; charset=UTF-8";
    }

    @Override
    protected n<RES> a(i response) {
        try {
            String json;
            // An explicit encoding takes precedence over the charset derived from response.c.
            if (encoding != null) {
                json = new String(response.b, encoding);
            } else {
                json = new String(response.b, e.a.a.u.e_2.a(response.c));
            }
            AppLogger.debug(ServerConnector.TAG,"json : " + json);
            // Any decoding or parsing failure below is wrapped in k and returned, never thrown.
            return n.a(gson.fromJson(json, responseClass), e.a.a.u.e_2.a(response));
        }catch (UnsupportedEncodingException e) {
            return n.a(new k(e));
        }catch (r e) {
            k volleyError = new k(e);
            AppLogger.verbose(ServerConnector.TAG, "error"+e.getMessage()+volleyError.getMessage());
            return n.a(new k(e));
        } catch (Exception e) {
            k volleyError = new k(e);
            AppLogger.verbose(ServerConnector.TAG, "error"+e.getMessage()+volleyError.getMessage());
            return n.a(new k(e));
        }
    }

    @Override
    protected void a(RES response) {
        // listener must be non-null or this throws.
        listener.a(response);
    }

    @Override
    public Map<String, String> j() {
        // Null headers fall back to super.j().
        return headers == null ? super.j() : headers;
    }

    @Override
    public String i() {
        String postParams = super.i();
        if (requestBody != null) {
            // Appends the body's hashCode so requests to the same URL with different bodies give
            // different strings; a null body leaves the value unchanged.
            postParams += requestBody.hashCode();
        }
        return postParams;
    }
}
