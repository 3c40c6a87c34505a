package com.lanlatix.quatanggalaxy.data.map;

import com.google.android.gms.maps.model.LatLng;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.network.request.ServerConnector;
import com.lanlatix.quatanggalaxy.service.RouteService;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import rx.Observable;
import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class for get json data of Routes
 * The json parser for the Google Directions API response (data of routes)
 */
public class MapDataRepositoryImpl implements RouteService {

    static {
        // Used to load the 'native-lib' library on application startup.
        System.loadLibrary("native-lib");
    }

    /**
     * A native method that is implemented by the 'native-lib' native library, which is packaged with this application.
     *
     * @return the string
     */
    public static native String apiKey();

    private String buildDirectionsUrl(LatLng origin, LatLng destination) {
        // Origin of route
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;

        // Destination of route
        String str_dest = "destination=" + destination.latitude + "," + destination.longitude;

        // Sensor enabled
        String sensor = "sensor=false";
        // Building the parameters to the web service
        String parameters = str_origin + "&" + str_dest + "&" + sensor;

        // Output format
        String output = "json";

        // Get Map API Key from JNI
        final String mapApiKey = apiKey();

        // Building the url to the web service
        String url = System.getProperty("directions.base.url", "https://maps.googleapis.com/maps/api/directions/") + output + "?" + parameters + "&key=" + mapApiKey;
        return url;
    }

    @Override
    public Observable<List<LatLng>> getRoute(final LatLng origin, final LatLng destination) {
        final String url = buildDirectionsUrl(origin, destination);
        // The API key is left out of the log
        AppLogger.debugGalaxyGift("URL = " + url.substring(0, url.lastIndexOf("&key=")) + " ,origin= " + origin + " ,dest=" + destination);

        return Observable.create(new Observable.OnSubscribe<List<LatLng>>() {
            @Override
            public void call(final Subscriber<? super List<LatLng>> emitter) {
                final Response.Listener<JSONObject> successCallback = new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            List<LatLng> points = parseRoutes(response);
                            emitter.onNext(points);
                            emitter.onCompleted();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            emitter.onError(e);
                        }
                    }
                };
                final Response.ErrorListener failureCallback = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppLogger.error("data_module", error.getMessage());
                        emitter.onError(error);
                        emitter.onCompleted();
                    }
                };
                final JsonObjectRequest jsObjRequest = new JsonObjectRequest(0,
                        url, null,
                        successCallback,
                        failureCallback);
                ServerConnector.getInstance().addToRequestQueue(jsObjRequest);
            }

        });
    }

    /**
     * Get point data
     *
     * @param jsonData The JSONObject containing info about request to
     *                 Google Directions API, then getting the route.
     * @return The PointsList, which contains a list of the points representing
     * the location of the street map in terms of longitude and latitude.
     */
    private ArrayList<LatLng> parseRoutes(JSONObject jsonData) throws JSONException {
        final ArrayList<LatLng> data = new ArrayList<>();
        JSONArray jRoutes, jLegs, jSteps;

        // Jasonify all routes
        jRoutes = jsonData.getJSONArray("routes");
        // If routes are available
        if (jRoutes != null && jRoutes.length() > 0) {
            // Only the first route is used
            // Jsonify all legs
            jLegs = ((JSONObject) jRoutes.get(0)).getJSONArray("legs");
            //If legs are available
            if (jLegs != null && jLegs.length() > 0) {
                // Only the first leg is used
                // Jsonify all steps
                jSteps = ((JSONObject) jLegs.get(0)).getJSONArray("steps");

                //Loop through the steps
                for (int k = 0; k < jSteps.length(); k++) {
                    //Now get the polyline points of each way
                    String polyline = (String) ((JSONObject) ((JSONObject) jSteps.get(k)).get("polyline")).get("points");
                    // Each step's polyline is decoded on its own, with the running sums starting
                    // again from 0,0.
                    List<LatLng> decodePoly = decodePolyline(polyline);
                    //Append the decoded points of this step
                    for (int l = 0; l < decodePoly.size(); l++) {
                        data.add(new LatLng(decodePoly.get(l).latitude, decodePoly.get(l).longitude));
                    }
                }
            }
        }
        return data;
    }

    /**
     * Decode polyline.
     *
     * @param encoded the encoded
     * @return the list
     */
    private List<LatLng> decodePolyline(String encoded) {
        List<LatLng> points = new ArrayList<>();
        int len = encoded.length();
        int index = 0, b, shift, result;
        int lat = 0, lng = 0;
        //Iterating all input polyline
        while (index < len) {
            shift = result = 0;
            // Each value is packed in 5-bit chunks, lowest first. A character minus 63 gives 0 to
            // 63; the low five bits are data and 0x20 means another chunk follows. A string that
            // ends inside a value makes charAt throw StringIndexOutOfBoundsException.
            do {
                //Calculate the value of each point
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int plus;
            // The lowest bit carries the sign: result 4 gives +2, and result 3 gives ~1, that is
            // -2.
            int negative = result & 1;
            if (negative != 0) {
                plus = ~(result >> 1); // Negative -> invert the bits
            } else {
                plus = result >> 1; // Positive
            }
            // Values are deltas from the previous point, so lat and lng are running sums. Points
            // must be read in order, latitude before longitude.
            lat += plus;
            shift = result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            negative = result & 1;
            if (negative != 0) {
                plus = ~(result >> 1);
            } else {
                plus = result >> 1;
            }
            lng += plus;
            // Coordinates are whole units of 1e-5 degrees, e.g. a running lat of 3850000 becomes
            // 38.5.
            double latitude = lat / 100000.0;
            double longitude = lng / 100000.0;
            LatLng point = new LatLng(latitude, longitude);
            points.add(point);
        }
        return points;
    }
}
