// Working replacement of the app's fleet server (getinfo.php) and of the directions service,
// written from the app's calls (no real server code). Binds 127.0.0.1 only.
package fleetserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * GET /tbe01_dev/getinfo.php?uts=..&controller=..&data=<JSON> answers the app's requests (see
 * FleetApi); GET /maps/api/directions/json?origin=LAT,LNG&destination=LAT,LNG computes a route;
 * any other path answers "ok". The app sends its JSON unencoded in the query, which the JDK's
 * HttpServer refuses, so a RawRequestRelay in front takes the connections and encodes it.
 */
public final class FleetServer {
    private static final double DRIVE_KMH = 30;

    private final HttpServer http;
    private final ExecutorService pool;
    private final RawRequestRelay relay;
    private final FleetApi api;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private FleetServer(int port) throws IOException {
        api = new FleetApi(FleetData.load());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        relay = new RawRequestRelay(port, http.getAddress().getPort());
    }

    public static FleetServer start(int port) {
        try {
            FleetServer server = new FleetServer(port);
            server.http.start();
            server.relay.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("fleet server did not start", e);
        }
    }

    public int port() {
        return relay.port();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/tbe01_dev/getinfo.php?";
    }

    public String directionsUrl() {
        return "http://127.0.0.1:" + port() + "/maps/api/directions/json?";
    }

    public void stop() {
        relay.stop();
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        FleetServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("fleet server: " + server.baseUrl());
        System.out.println("directions:   " + server.directionsUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            if (path.endsWith("/getinfo.php")) {
                send(exchange, "application/json; charset=utf-8", gson.toJson(fleet(query, exchange.getRequestHeaders().getFirst("Authorization"))));
            } else if (path.equals("/maps/api/directions/json")) {
                send(exchange, "application/json; charset=utf-8", gson.toJson(directions(query)));
            } else {
                send(exchange, "text/plain; charset=utf-8", "ok");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, "application/json; charset=utf-8", gson.toJson(FleetApi.error("Server error")));
        }
    }

    private static void send(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** data is the last parameter and everything after "data=" is its JSON, '&' included. */
    private JsonObject fleet(String query, String token) {
        String q = "&" + (query == null ? "" : query);
        int at = q.indexOf("&data=");
        JsonElement request = null;
        try {
            request = at < 0 ? null : JsonParser.parseString(decode(q.substring(at + 6), false));
        } catch (RuntimeException e) {
            request = null;
        }
        if (request == null || !request.isJsonObject()) {
            return FleetApi.error("Invalid request");
        }
        Map<String, String> params = params(q.substring(0, at), false);
        return api.answer(params.getOrDefault("controller", ""), request.getAsJsonObject(), token);
    }

    // ---- directions ----

    private JsonObject directions(String query) {
        // Only "lat,lng" text is read for origin and destination, and any other parameter, such as
        // a key or travel mode, is ignored. The Directions API also accepts place names and
        // addresses, but here any text that is not two numbers within ±90 and ±180 gives
        // INVALID_REQUEST with an empty routes list.
        Map<String, String> params = params(query == null ? "" : query, true);
        double[] from = latLng(params.get("origin"));
        double[] to = latLng(params.get("destination"));
        JsonObject reply = new JsonObject();
        JsonArray routes = new JsonArray();
        if (from == null || to == null) {
            reply.addProperty("status", "INVALID_REQUEST");
            reply.add("routes", routes);
            return reply;
        }
        // an L-shaped way: along the origin's latitude to the destination's longitude, then up or down
        List<double[]> points = new ArrayList<>();
        // The Directions API follows roads, but this route is always the same two-part path of
        // nine points, with the corner counted once. No travel mode or traffic is taken into
        // account.
        double[] corner = {from[0], to[1]};
        for (int i = 0; i < 4; i++) {
            points.add(mix(from, corner, i / 4.0));
        }
        for (int i = 0; i <= 4; i++) {
            points.add(mix(corner, to, i / 4.0));
        }
        double km = 0;
        for (int i = 1; i < points.size(); i++) {
            km += FleetApi.km(points.get(i - 1)[0], points.get(i - 1)[1], points.get(i)[0], points.get(i)[1]);
        }
        int metres = (int) Math.round(km * 1000);
        // Duration is the path length at the fixed DRIVE_KMH rather than the road speeds the real
        // service uses. For example, 15 km gives 15 / 30 * 3600 = 1800 seconds, which minutes()
        // shows as "30 mins".
        int seconds = (int) Math.round(km / DRIVE_KMH * 3600);
        JsonObject leg = new JsonObject();
        leg.add("distance", textValue(metres < 1000 ? metres + " m" : FleetApi.fmt(km, 1) + " km", metres));
        leg.add("duration", textValue(minutes(seconds), seconds));
        // These addresses are the coordinates to five decimals, not the street addresses the real
        // service returns. The leg also has no steps list, which the Directions API includes in
        // each leg.
        leg.addProperty("start_address", FleetApi.fmt(from[0], 5) + ", " + FleetApi.fmt(from[1], 5));
        leg.addProperty("end_address", FleetApi.fmt(to[0], 5) + ", " + FleetApi.fmt(to[1], 5));
        leg.add("start_location", latLngJson(from));
        leg.add("end_location", latLngJson(to));
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject route = new JsonObject();
        route.add("legs", legs);
        JsonObject polyline = new JsonObject();
        polyline.addProperty("points", encodePolyline(points));
        route.add("overview_polyline", polyline);
        routes.add(route);
        reply.addProperty("status", "OK");
        reply.add("routes", routes);
        return reply;
    }

    private static double[] mix(double[] a, double[] b, double f) {
        return new double[] {a[0] + f * (b[0] - a[0]), a[1] + f * (b[1] - a[1])};
    }

    private static double[] latLng(String text) {
        try {
            String[] parts = text.split(",");
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[] {lat, lng} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject latLngJson(double[] p) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", p[0]);
        o.addProperty("lng", p[1]);
        return o;
    }

    private static JsonObject textValue(String text, int value) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        o.addProperty("value", value);
        return o;
    }

    private static String minutes(int seconds) {
        int m = Math.max(1, Math.round(seconds / 60f));
        String mins = m % 60 == 1 ? "1 min" : m % 60 + " mins";
        if (m < 60) {
            return mins;
        }
        return m / 60 + (m / 60 == 1 ? " hour " : " hours ") + mins;
    }

    /** The encoded-polyline format: 1e-5 degree deltas, zigzag-signed, in 5-bit chunks plus 63. */
    static String encodePolyline(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5);
            long lng = Math.round(p[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long v, StringBuilder out) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    // ---- query strings ----

    private static Map<String, String> params(String query, boolean plusIsSpace) {
        Map<String, String> out = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(decode(pair.substring(0, eq), plusIsSpace), decode(pair.substring(eq + 1), plusIsSpace));
            }
        }
        return out;
    }

    /** Percent-decoding; '+' stays '+' unless plusIsSpace (form encoding, as URLEncoder writes). */
    private static String decode(String s, boolean plusIsSpace) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                bytes.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (ch == '+' && plusIsSpace) {
                bytes.write(' ');
            } else {
                byte[] b = String.valueOf(ch).getBytes(StandardCharsets.UTF_8);
                bytes.write(b, 0, b.length);
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }
}
