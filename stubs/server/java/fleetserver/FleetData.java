// Working replacement of the app's fleet server, written from the app's calls (no real server
// code): the data file and the position reports, fuel readings and events generated from it.
package fleetserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's data: read from the file named by the system property "fleet.data", or else from
 * the class path resource /fleetserver/fleet-data.json. Times in it are minutes before now, so the
 * history always ends now; {@link #snapshot} turns it into reports every five minutes.
 */
final class FleetData {
    static final int STEP = 300;

    String tz;
    double homeLat, homeLon;
    int zoom;
    String sortKey, fuelUnit, distUnit, effiUnit;
    double fuelJump;
    int offlineAfterMin, days;
    String ignitionOn, ignitionOff;
    List<User> users;
    List<Status> statuses;
    List<Group> groups;
    List<Input> inputs;
    List<EventType> eventTypes;
    List<Place> places;
    List<Vehicle> vehicles;

    static final class User {
        String username, password;
        List<String> groups;
    }

    static final class Status {
        String id, label, color;
    }

    static final class Group {
        String id, name;
    }

    static final class Input {
        String type, name;
    }

    static final class EventType {
        String id, name, abbr, color;
        boolean notify;
    }

    static final class Place {
        String name;
        double lat, lon;
    }

    static final class Fuel {
        double tank, start, perKm;
        double[][] fills, drops;
    }

    static final class Vehicle {
        String id, device, no, type, group, driver, mobile;
        int batt;
        boolean ac;
        int allocDays, idleAfter, lastReportMin;
        double[][] route;
        int[][] trips;
        Fuel fuel;
        String[][] events;
    }

    /** One vehicle's reports: index k is the time Snapshot.t[k]; reports after index last never came. */
    static final class Track {
        Vehicle v;
        int last;
        double[] lat, lon, speed, dir;
        boolean[] ign;
        double[] fuel, used;
        List<int[]> jumps = new ArrayList<>();
    }

    static final class Event {
        int id;
        Vehicle v;
        String type;
        int k;
        long t, end;
        String info;
    }

    static final class Snapshot {
        long now, start;
        long[] t;
        Map<String, Track> tracks = new LinkedHashMap<>();
        List<Event> events = new ArrayList<>();

        int index(long time) {
            return (int) Math.floorDiv(time - start, (long) STEP);
        }
    }

    static FleetData load() throws IOException {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        String path = System.getProperty("fleet.data");
        InputStream in = path != null ? Files.newInputStream(Paths.get(path))
                : FleetData.class.getResourceAsStream("/fleetserver/fleet-data.json");
        if (in == null) {
            throw new IOException("fleet-data.json is neither on the class path nor named by -Dfleet.data");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, FleetData.class);
        }
    }

    ZoneId zone() {
        return ZoneId.of(tz);
    }

    Snapshot snapshot(long nowSec) {
        Snapshot s = new Snapshot();
        s.now = nowSec / STEP * STEP;
        s.start = s.now - days * 86400L;
        s.t = new long[(int) ((s.now - s.start) / STEP) + 1];
        for (int k = 0; k < s.t.length; k++) {
            s.t[k] = s.start + (long) k * STEP;
        }
        for (int i = 0; i < vehicles.size(); i++) {
            Vehicle v = vehicles.get(i);
            Track tr = track(v, s, i);
            s.tracks.put(v.id, tr);
            addEvents(s, tr);
        }
        s.events.sort(Comparator.comparingLong((Event e) -> e.t).thenComparing(e -> e.v.id).thenComparing(e -> e.type));
        for (int i = 0; i < s.events.size(); i++) {
            s.events.get(i).id = 1001 + i;
        }
        return s;
    }

    private Track track(Vehicle v, Snapshot s, int seed) {
        int n = s.t.length;
        Track tr = new Track();
        tr.v = v;
        tr.last = Math.max(0, Math.min(n - 1, s.index(s.now - v.lastReportMin * 60L)));
        tr.lat = new double[n];
        tr.lon = new double[n];
        tr.speed = new double[n];
        tr.dir = new double[n];
        tr.ign = new boolean[n];
        double along = 0;
        double driven = 0;
        double dir = 0;
        for (int k = 0; k < n; k++) {
            long t = s.t[k];
            for (int[] trip : v.trips) {
                long from = s.now - trip[0] * 60L;
                long to = trip[1] == 0 ? s.now : from + trip[1] * 60L;
                long idleTo = trip[1] == 0 ? s.now : to + v.idleAfter * 60L;
                if (t > from && t <= to) {
                    tr.speed[k] = Math.round(trip[2] * (1 + 0.3 * Math.sin(t / STEP * 0.7 + seed)));
                }
                tr.ign[k] |= t >= from && t <= idleTo;
            }
            double step = tr.speed[k] * STEP / 3600.0;
            if (step > 0) {
                double[] a = FleetApi.along(v.route, along);
                along += step;
                double[] b = FleetApi.along(v.route, along);
                dir = FleetApi.bearing(a[0], a[1], b[0], b[1]);
                driven += step;
            }
            double[] p = FleetApi.along(v.route, along);
            tr.lat[k] = p[0];
            tr.lon[k] = p[1];
            tr.dir[k] = dir;
            if (v.fuel != null) {
                if (tr.fuel == null) {
                    tr.fuel = new double[n];
                    tr.used = new double[n];
                }
                double level = v.fuel.start - v.fuel.perKm * driven + poured(v.fuel.fills, t, s) - poured(v.fuel.drops, t, s);
                tr.fuel[k] = Math.round(Math.max(0, Math.min(v.fuel.tank, level)) * 10) / 10.0;
            }
        }
        if (tr.fuel != null) {
            findJumps(tr);
        }
        return tr;
    }

    /** Litres of the fills (or drops) that have happened by time t; each takes two reports. */
    private static double poured(double[][] list, long t, Snapshot s) {
        double sum = 0;
        for (double[] e : list) {
            long at = s.now - (long) e[0] * 60L;
            sum += t >= at + STEP ? e[1] : t >= at ? e[1] / 2 : 0;
        }
        return sum;
    }

    /** Jumps above fuelJump between reports are fills or drops ({first k, last k}); the rest is use. */
    private void findJumps(Track tr) {
        int[] open = null;
        for (int k = 1; k <= tr.last; k++) {
            double d = tr.fuel[k] - tr.fuel[k - 1];
            if (Math.abs(d) > fuelJump) {
                boolean same = open != null && open[1] == k - 1
                        && Math.signum(tr.fuel[open[1]] - tr.fuel[open[0]]) == Math.signum(d);
                if (same) {
                    open[1] = k;
                } else {
                    open = new int[] {k - 1, k};
                    tr.jumps.add(open);
                }
            } else if (d < 0) {
                tr.used[k] = -d;
            }
        }
    }

    /** The events of the data file, plus ignition on and off wherever the reports switch it. */
    private void addEvents(Snapshot s, Track tr) {
        Vehicle v = tr.v;
        for (String[] e : v.events) {
            long t = s.now - Long.parseLong(e[0]) * 60L;
            int k = s.index(t);
            if (k < 0 || k > tr.last) {
                continue;
            }
            long dur = Long.parseLong(e[2]) * 60L;
            s.events.add(event(v, e[1], k, t, dur == 0 ? 0 : t + dur, e[3]));
        }
        for (int k = 1; k <= tr.last; k++) {
            if (tr.ign[k] != tr.ign[k - 1]) {
                s.events.add(event(v, tr.ign[k] ? ignitionOn : ignitionOff, k, s.t[k], s.t[k], ""));
            }
        }
    }

    private static Event event(Vehicle v, String type, int k, long t, long end, String info) {
        Event e = new Event();
        e.v = v;
        e.type = type;
        e.k = k;
        e.t = t;
        e.end = end;
        e.info = info;
        return e;
    }
}
