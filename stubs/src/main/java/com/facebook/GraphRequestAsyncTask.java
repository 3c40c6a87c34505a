// A stand-in for the Facebook SDK's GraphRequestAsyncTask (com.facebook.android:facebook-core), which sends Graph requests to Facebook's servers: there are none here.
package com.facebook;

import android.os.AsyncTask;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import stubs.facebook.Graph;

/**
 * Runs a batch of Graph requests, as GraphRequest.executeAsync does, against stubs.facebook.Graph
 * in place of Facebook's servers: each request gets Graph's answer as its response (its error as
 * a FacebookRequestError), and its callback hears it on the main thread.
 */
public class GraphRequestAsyncTask extends AsyncTask<Void, Void, List<GraphResponse>> {
    private final GraphRequestBatch requests;

    public GraphRequestAsyncTask(GraphRequestBatch requests) {
        this.requests = requests;
    }

    /** The connection a batch was serialised into is not opened: Graph answers the batch. */
    public GraphRequestAsyncTask(HttpURLConnection connection, GraphRequestBatch requests) {
        this(requests);
    }

    @Override
    protected List<GraphResponse> doInBackground(Void... params) {
        List<GraphResponse> responses = new ArrayList<>();
        for (GraphRequest request : requests) {
            AccessToken token = request.getAccessToken();
            JSONObject answer = Graph.answer(token == null ? null : token.getToken(), token == null ? null : token.getPermissions(),
                    request.getHttpMethod() == null ? "GET" : request.getHttpMethod().name(), request.getGraphPath(), request.getParameters());
            JSONObject error = answer.optJSONObject("error");
            responses.add(error == null ? new GraphResponse(request, null, answer.toString(), answer)
                    : new GraphResponse(request, null, new FacebookRequestError(error.optInt("code"), error.optString("type"), error.optString("message"))));
        }
        return responses;
    }

    @Override
    protected void onPostExecute(List<GraphResponse> responses) {
        for (int i = 0; i < responses.size(); i++) {
            GraphRequest.Callback callback = requests.get(i).getCallback();
            if (callback != null) {
                callback.onCompleted(responses.get(i));
            }
        }
    }
}
