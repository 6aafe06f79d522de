/*
 * Builds a directions request from the two points, queues it on the app's shared Volley queue and
 * turns the reply into Route objects. execute calls onDirectionFinderStart first, then one of
 * success or fail. Fail covers a transport error, an unparseable reply or a reply with no routes.
 * parseJson reads the first leg of each route, and decodePolyLine expands the route's overview
 * polyline into points.
 */
package in.co.dalrorex.traceroman.common;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.model.LatLng;

import in.co.dalrorex.traceroman.app.App;
import in.co.dalrorex.traceroman.model.Distance;
import in.co.dalrorex.traceroman.model.Duration;
import in.co.dalrorex.traceroman.model.Route;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the directions service for the routes between two "lat,lng" points and hands them to the
 * listener. The service address is the system property "tracer.directions.url"; Volley delivers
 * the reply on the main thread, so the listener is always called there.
 */
public class DirectionFinder {
    private static final String TAG = DirectionFinder.class.getSimpleName();
    /**
     * Used when the property is not set; the query parameters are appended directly, so the value
     * must end where a new parameter can start, as with the trailing "?".
     */
    private static final String DIRECTION_URL_API = "https://maps.googleapis.com/maps/api/directions/json?";

    private DirectionFinderListener listener;
    private String origin;
    private String destination;

    public DirectionFinder(DirectionFinderListener listener, String origin, String destination, Context context) {
        this.listener = listener;
        this.origin = origin;
        this.destination = destination;
    }

    public void execute() throws UnsupportedEncodingException {
        // Runs synchronously on the caller's thread, before the request is built or queued.
        listener.onDirectionFinderStart();
        // Both points are URL-encoded, so "12.9,77.6" is sent as "12.9%2C77.6". Java always
        // supports utf-8, so the declared exception does not occur.
        String url = System.getProperty("tracer.directions.url", DIRECTION_URL_API)
                + "origin=" + URLEncoder.encode(origin, "utf-8")
                + "&destination=" + URLEncoder.encode(destination, "utf-8");
        Log.e(TAG, url);
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        List<Route> routes;
                        try {
                            // A truncated polyline makes decodePolyLine throw
                            // StringIndexOutOfBoundsException, which is why RuntimeException is
                            // caught along with JSONException.
                            routes = parseJson(response);
                        } catch (JSONException | RuntimeException e) {
                            // A reply that is not the expected shape (or a broken polyline) fails.
                            e.printStackTrace();
                            listener.onDirectionFinderFail();
                            return;
                        }
                        // No route between the points counts as a failure.
                        if (routes.isEmpty()) {
                            listener.onDirectionFinderFail();
                        } else {
                            listener.onDirectionFinderSuccess(routes);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "direction request failed: " + error);
                listener.onDirectionFinderFail();
            }
        });
        App.getInstance().getRequestQueue().add(request);
    }

    private List<Route> parseJson(String data) throws JSONException {
        List<Route> routes = new ArrayList<Route>();
        JSONObject jsonData = new JSONObject(data);
        JSONArray jsonRoutes = jsonData.optJSONArray("routes");
        // A reply without a "routes" array yields an empty list, which onResponse reports as a
        // failure.
        if (jsonRoutes == null) {
            return routes;
        }
        for (int i = 0; i < jsonRoutes.length(); i++) {
            JSONObject jsonRoute = jsonRoutes.getJSONObject(i);
            // Only the first leg is read: distance, duration, addresses and end points come from
            // it, while the points come from the whole route's overview polyline.
            JSONObject jsonLeg = jsonRoute.getJSONArray("legs").getJSONObject(0);
            JSONObject jsonDistance = jsonLeg.getJSONObject("distance");
            JSONObject jsonDuration = jsonLeg.getJSONObject("duration");
            JSONObject jsonStart = jsonLeg.getJSONObject("start_location");
            JSONObject jsonEnd = jsonLeg.getJSONObject("end_location");

            Route route = new Route();
            // getString and getInt throw JSONException for a missing field, which fails the whole
            // parse; the addresses use optString instead and become empty strings.
            route.distance = new Distance(jsonDistance.getString("text"), jsonDistance.getInt("value"));
            route.duration = new Duration(jsonDuration.getString("text"), jsonDuration.getInt("value"));
            route.startAddress = jsonLeg.optString("start_address");
            route.endAddress = jsonLeg.optString("end_address");
            route.startLocation = new LatLng(jsonStart.getDouble("lat"), jsonStart.getDouble("lng"));
            route.endLocation = new LatLng(jsonEnd.getDouble("lat"), jsonEnd.getDouble("lng"));
            route.points = decodePolyLine(jsonRoute.getJSONObject("overview_polyline").getString("points"));
            routes.add(route);
        }
        return routes;
    }

    /**
     * Decodes the encoded-polyline format: each coordinate is a delta from the previous one, in
     * 1e-5 degrees, zigzag-signed and written as 5-bit chunks offset by 63.
     */
    private List<LatLng> decodePolyLine(String poly) {
        List<LatLng> decoded = new ArrayList<LatLng>();
        int index = 0;
        int len = poly.length();
        int lat = 0;
        int lng = 0;
        // Each pass reads one latitude delta and then one longitude delta, and the running sums
        // make each point absolute.
        while (index < len) {
            int b;
            int shift = 0;
            int result = 0;
            do {
                // A chunk value of 0x20 or more means another chunk follows. For example, 'A' is
                // 65, so b is 2 and the number ends at once with result 2.
                b = poly.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // An even result halves to a positive delta and an odd one to a negative delta: result
            // 2 gives +1, and result 1 (from '@') gives ~0, which is -1.
            lat += ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);

            shift = 0;
            result = 0;
            do {
                b = poly.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            lng += ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);

            // Dividing the sums by 100000 gives degrees, so the string "A@" decodes to the single
            // point (0.00001, -0.00001).
            decoded.add(new LatLng(lat / 100000d, lng / 100000d));
        }
        return decoded;
    }
}
