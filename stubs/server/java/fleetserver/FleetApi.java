// Working replacement of the app's fleet server, written from the app's calls (no real server
// code): every answer of getinfo.php, computed from FleetData and the request.
package fleetserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fleetserver.FleetData.Event;
import fleetserver.FleetData.EventType;
import fleetserver.FleetData.Group;
import fleetserver.FleetData.Snapshot;
import fleetserver.FleetData.Status;
import fleetserver.FleetData.Track;
import fleetserver.FleetData.User;
import fleetserver.FleetData.Vehicle;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers {"c","p","t"} requests with {"r","s","p"}: (s=0,r=1) success, (0,3) no data, (0,14) end
 * of the event report, (1,99) unknown token, (1,0) an error with p.message.
 */
final class FleetApi {
    /**
     * Request dates (fdate, tdate) are read with DAY_IN's day-month-year pattern. The other
     * formats build replies: DAY_KEY keys the per-day objects, DAY_SHOWN groups event rows by day,
     * STAMP and SHOWN give full local times, and CLOCK gives a trip's start time.
     */
    private static final DateTimeFormatter DAY_IN = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.US);
    private static final DateTimeFormatter DAY_KEY = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US);
    private static final DateTimeFormatter DAY_SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.US);
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US);
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy hh:mm a", Locale.US);
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);

    private final FleetData data;
    /**
     * Maps each login token to its user. login() adds entries and login/2 removes them; nothing is
     * saved, so sessions last only as long as this object.
     */
    private final Map<String, User> sessions = new ConcurrentHashMap<>();
    /**
     * Per username, a map from event type id to the notify flag. settings() fills it from the
     * event types' defaults on first use, and toggleEvent() changes it.
     */
    private final Map<String, Map<String, Boolean>> notify = new ConcurrentHashMap<>();
    /**
     * Username to the last device_id sent at login or with login/5; a later value replaces the
     * earlier one.
     */
    private final Map<String, String> pushTokens = new ConcurrentHashMap<>();
    /**
     * Supplies the 16 bytes of each session token.
     */
    private final SecureRandom random = new SecureRandom();

    FleetApi(FleetData data) {
        this.data = data;
    }

    /**
     * Thrown by need(), epoch(), date() and the handlers for bad input. answer() catches it and
     * turns its message into an error reply (r=0, s=1).
     */
    private static final class BadRequest extends RuntimeException {
        private static final long serialVersionUID = 1L;

        BadRequest(String message) {
            super(message);
        }
    }

    /**
     * Login with c=1 is the only call that needs no session; every other call first maps the token
     * to a user or gets reply 99. One Snapshot is taken per request at the current epoch second,
     * so every figure in a reply shares the same "now". Routing then uses controller + "/" + c;
     * for example, mob_api_v3 with c=22 reaches fuelReport with fillDrop true.
     */
    JsonObject answer(String controller, JsonObject request, String token) {
        try {
            String c = text(request, "c");
            // A missing or non-object p becomes an empty object, so handlers fail through need()
            // with "Missing <key>" rather than on a null.
            JsonObject p = request.has("p") && request.get("p").isJsonObject() ? request.getAsJsonObject("p") : new JsonObject();
            if ("login".equals(controller) && "1".equals(c)) {
                return login(p);
            }
            User user = token == null ? null : sessions.get(token);
            if (user == null) {
                return reply(99, 1, message("Session expired"));
            }
            Snapshot s = data.snapshot(System.currentTimeMillis() / 1000);
            switch (controller + "/" + c) {
                case "login/2":
                    sessions.remove(token);
                    return ok(new JsonObject());
                case "login/5":
                    pushTokens.put(user.username, need(p, "device_id"));
                    return ok(new JsonObject());
                case "mob_api_v3/1":
                    return groups(user, s);
                case "mob_api_v3/2":
                    return information(user, p, s);
                case "mob_api_v3/4":
                    return tripPath(user, p, s);
                case "mob_api_v3/5":
                    return tripSummary(user, p, s);
                case "mob_api_v3/7":
                    return statusColours();
                case "mob_api_v3/8":
                    // With an "action" key, c=8 changes a setting; without one it lists the
                    // settings.
                    return p.has("action") ? toggleEvent(user, p) : eventSettings(user);
                case "mob_api_v3/9":
                // c=9 and c=22 share one handler; c=22 gives fill and drop totals instead of
                // consumption rows.
                case "mob_api_v3/22":
                    return fuelReport(user, p, s, "22".equals(c));
                case "mob_api_v3/12":
                    return performance(user, p, s);
                case "mob_api_v3/15":
                    return notifications(user, p, s);
                case "mob_api_v3/16":
                    return eventReport(user, p, s);
                case "mob_api_v3/21":
                    return fuelChart(user, p, s);
                case "mob_api_v3/23":
                    return fillDropEvents(user, p, s);
                default:
                    return error("Unknown request");
            }
        } catch (BadRequest e) {
            return error(e.getMessage());
        }
    }

    // ---- R1 login ----

    private JsonObject login(JsonObject p) {
        // Users are scanned in data order, and the first whose username and password both match
        // gets a session. The token is 16 random bytes written as 32 lowercase hex digits; "%02x"
        // gives two digits even for a negative byte, so -1 gives "ff".
        String name = text(p, "username");
        for (User u : data.users) {
            if (u.username.equals(name) && u.password.equals(text(p, "password"))) {
                byte[] bytes = new byte[16];
                random.nextBytes(bytes);
                StringBuilder token = new StringBuilder();
                for (byte b : bytes) {
                    token.append(String.format("%02x", b));
                }
                sessions.put(token.toString(), u);
                // device_id is optional at login; when it is empty, a push token stored earlier is
                // kept.
                if (!text(p, "device_id").isEmpty()) {
                    pushTokens.put(u.username, text(p, "device_id"));
                }
                return ok(obj("username", u.username, "token", token.toString(), "h_lat", fmt(data.homeLat, 4),
                        "h_lon", fmt(data.homeLon, 4), "sort_key", data.sortKey, "tz_idfier", data.tz,
                        "zoom_lvl", String.valueOf(data.zoom)));
            }
        }
        // Gives the same message for an unknown user and for a wrong password.
        return error("Invalid username or password");
    }

    // ---- R4 groups, vehicles and live status ----

    private JsonObject groups(User u, Snapshot s) {
        // Lists only the user's groups, in data order. For each group it gives its vehicles' live
        // rows plus a count per status. For example, a group of three vehicles with two moving and
        // one offline gives sts_cnt 2 for id 1, 0 for ids 3 and 2, and 1 for id 7.
        JsonArray groups = new JsonArray();
        for (Group g : groupsOf(u)) {
            List<Vehicle> vs = vehicles(u, g.id);
            Map<String, Integer> counts = new LinkedHashMap<>();
            JsonArray veh = new JsonArray();
            for (Vehicle v : vs) {
                Track tr = s.tracks.get(v.id);
                String status = statusOf(tr, s);
                counts.merge(status, 1, Integer::sum);
                veh.add(vehicleJson(tr, status, s));
            }
            JsonArray sts = new JsonArray();
            // In the order the app colours its group pie slices: moving, stopped, idle, offline.
            for (String id : new String[] {"1", "3", "2", "7"}) {
                Status st = status(id);
                sts.add(obj("sts_cnt", String.valueOf(counts.getOrDefault(st.id, 0)), "sts_id", st.id, "sts_lbl", st.label));
            }
            JsonObject o = obj("id", g.id, "name", g.name, "total_count", String.valueOf(vs.size()));
            o.add("sts_arr", sts);
            o.add("veh_arr", veh);
            groups.add(o);
        }
        // A user with no groups gets noData; a group with no vehicles still appears, with
        // total_count 0 and empty arrays.
        return groups.size() == 0 ? noData() : ok(with(new JsonObject(), "arr_data", groups));
    }

    private JsonObject vehicleJson(Track tr, String status, Snapshot s) {
        Vehicle v = tr.v;
        // The latest report of this vehicle in the snapshot; every live field comes from this
        // index.
        int k = tr.last;
        boolean online = !"7".equals(status);
        Status st = status(status);
        // A vehicle with a driver shows an allocation time of 08:00, allocDays days before today
        // in the data zone. Without a driver the field is empty.
        String alloc = v.driver.isEmpty() ? ""
                : LocalDate.ofInstant(Instant.ofEpochSecond(s.now), data.zone()).minusDays(v.allocDays)
                        .atTime(8, 0).format(SHOWN);
        JsonObject o = obj("veh_id", v.id, "curr_datetime", time(s.now, STAMP), "drv_alloc_dt", alloc,
                "drv_name", v.driver, "gpssts", online ? "1" : "0", "loc_str", place(tr.lat[k], tr.lon[k]),
                "sts_colr", st.color.toLowerCase(Locale.US), "sts_str", st.label, "rec_dt", time(s.t[k], STAMP),
                "veh_ID", v.device, "lat", fmt(tr.lat[k], 6), "loc_dir", fmt(tr.dir[k], 0), "lon", fmt(tr.lon[k], 6),
                "veh_no", v.no, "status", status, "drv_mob_no", v.mobile);
        JsonObject fuel;
        if (tr.fuel != null) {
            // fuel_lvl is a 0 to 4 step from the percentage, capped at 4. For example, 60 units in
            // a 100-unit tank gives 60% and ceil(2.4) = 3.
            double pct = 100 * tr.fuel[k] / v.fuel.tank;
            // Only fills or drops that started within the last 24 hours appear on the live row.
            String[] jump = lastJump(tr, s.now - 86400, s);
            fuel = obj("veh_fuel_ed", "1", "fuel_lvl", String.valueOf((int) Math.min(4, Math.ceil(pct / 25))),
                    "fuel_lvl_percent", fmt(pct, 0), "fuel_unit", data.fuelUnit, "fuel_val", fmt(tr.fuel[k], 1),
                    "fuel_tank_vol", fmt(v.fuel.tank, 0), "fuel_fldp_lbl", jump[0], "fuel_fldp_sts", jump[1]);
        } else {
            fuel = obj("veh_fuel_ed", "0", "fuel_lvl", "0", "fuel_lvl_percent", "0", "fuel_unit", data.fuelUnit,
                    "fuel_val", "0", "fuel_tank_vol", "0", "fuel_fldp_lbl", "", "fuel_fldp_sts", "0");
        }
        boolean openEvent = false;
        for (Event e : s.events) {
            // event_sts is "1" while this vehicle has any event whose end is still 0, that is,
            // still open.
            openEvent |= e.v == v && e.end == 0;
        }
        o.add("fuel_obj", fuel);
        o.add("batt_obj", obj("batt_sts", String.valueOf(v.batt)));
        o.add("event_obj", obj("event_sts", openEvent ? "1" : "0"));
        // Inputs read as off while the vehicle is offline; the second input is on only when
        // ignition is on and v.ac is set. Both lines read data.inputs at index 0 and 1.
        boolean ign = online && tr.ign[k];
        o.add("ip1_obj", obj("ip_type_id", data.inputs.get(0).type, "ip_name", data.inputs.get(0).name, "ip_sts", ign ? "1" : "0"));
        o.add("ip2_obj", obj("ip_type_id", data.inputs.get(1).type, "ip_name", data.inputs.get(1).name, "ip_sts", ign && v.ac ? "1" : "0"));
        return o;
    }

    /** {label, status}: the latest fill ("1") or drop ("2") since a time, or {"", "0"}. */
    private String[] lastJump(Track tr, long since, Snapshot s) {
        // Each jump is {start k, end k}. Later qualifying jumps overwrite earlier ones, so the
        // last in list order wins. For example, fuel going from 20.0 to 55.0 gives "Filled 35.0 "
        // plus the unit, with status "1".
        String[] out = {"", "0"};
        for (int[] j : tr.jumps) {
            if (s.t[j[0]] >= since) {
                double d = tr.fuel[j[1]] - tr.fuel[j[0]];
                out = new String[] {(d > 0 ? "Filled " : "Dropped ") + fmt(Math.abs(d), 1) + " " + data.fuelUnit, d > 0 ? "1" : "2"};
            }
        }
        return out;
    }

    private String statusOf(Track tr, Snapshot s) {
        int k = tr.last;
        // The vehicle is offline ("7") when its last report is more than offlineAfterMin minutes
        // old. With a limit of 30, a report 1801 s old is offline and one 1800 s old is not.
        if (s.now - s.t[k] > data.offlineAfterMin * 60L) {
            return "7";
        }
        // An online vehicle is moving ("1") with speed above 0, idle ("2") with ignition on, and
        // stopped ("3") otherwise.
        return tr.speed[k] > 0 ? "1" : tr.ign[k] ? "2" : "3";
    }

    // ---- R5 vehicle information ----

    private JsonObject information(User u, JsonObject p, Snapshot s) {
        // track() gives null for a vehicle outside the user's groups, so such an id gets noData.
        Track tr = track(u, s, need(p, "veh_id"));
        if (tr == null) {
            return noData();
        }
        LocalDate today = today(s);
        // The upper bound of sums() is exclusive, so now + 1 includes the report made at now.
        // "all" covers the snapshot from its start, and "day" covers it from today's local
        // midnight.
        Sums all = sums(tr, s, s.start, s.now + 1);
        Sums day = sums(tr, s, dayStart(today), s.now + 1);
        JsonObject o = obj("tot_dist", fmt(all.km, 1), "tday_dist", fmt(day.km, 1), "tot_drv_dur", hhmm(all.driveSec),
                "tday_drv_dur", hhmm(day.driveSec), "tot_vio_cnt", String.valueOf(all.violations),
                "tday_vio_cnt", String.valueOf(day.violations), "tot_flcons", fmt(all.fuelUsed, 1), "tday_flcons", fmt(day.fuelUsed, 1));
        // One distance per local day, from the snapshot's first day through today, in date order.
        List<Double> km = new ArrayList<>();
        LocalDate first = LocalDate.ofInstant(Instant.ofEpochSecond(s.start), data.zone());
        for (LocalDate d = first; !d.isAfter(today); d = d.plusDays(1)) {
            km.add(sums(tr, s, dayStart(d), dayStart(d.plusDays(1))).km);
        }
        double max = km.stream().mapToDouble(Double::doubleValue).max().orElse(0);
        JsonArray daily = new JsonArray();
        for (int i = 0; i < km.size(); i++) {
            // Each day's lvl is its distance scaled 0 to 4 against the longest day. With a 80 km
            // maximum, a 30 km day gives round(1.5) = 2; when every day is 0 km, all levels are 0.
            String lvl = String.valueOf(max > 0 ? Math.round(4 * km.get(i) / max) : 0);
            daily.add(with(new JsonObject(), first.plusDays(i).format(DAY_KEY), obj("dist", fmt(km.get(i), 1), "lvl", lvl)));
        }
        o.add("dly_dist_arr", daily);
        return ok(with(new JsonObject(), "arr_data", o));
    }

    // ---- R6 trip path, R7 trip summary ----

    private JsonObject tripPath(User u, JsonObject p, Snapshot s) {
        // fdate and edate are epoch seconds and both ends are inclusive. This differs from the
        // fuel calls, which take whole days with an exclusive end. A non-number gives "Invalid
        // fdate" or "Invalid edate".
        Track tr = track(u, s, need(p, "veh_id"));
        long from = epoch(p, "fdate");
        long to = epoch(p, "edate");
        JsonArray points = new JsonArray();
        for (int k = 0; tr != null && k <= tr.last; k++) {
            if (s.t[k] >= from && s.t[k] <= to) {
                points.add(obj("lat", fmt(tr.lat[k], 6), "lon", fmt(tr.lon[k], 6)));
            }
        }
        return points.size() == 0 ? noData() : ok(with(new JsonObject(), "arr_data", points));
    }

    private JsonObject tripSummary(User u, JsonObject p, Snapshot s) {
        // The vehicle comes in element_id here, not veh_id.
        Track tr = track(u, s, need(p, "element_id"));
        LocalDate today = today(s);
        String period = need(p, "req_period");
        // Period "2" is yesterday only, "3" the last 7 days including today, "4" the last 30 days,
        // and any other value today alone.
        LocalDate from = "2".equals(period) ? today.minusDays(1) : "3".equals(period) ? today.minusDays(6)
                : "4".equals(period) ? today.minusDays(29) : today;
        LocalDate to = "2".equals(period) ? from : today;
        Map<LocalDate, JsonArray> byDay = new LinkedHashMap<>();
        int count = 0;
        double km = 0;
        long sec = 0;
        // Trips are taken from local midnight of the first day up to midnight after the last day,
        // and grouped under the local day on which each one starts.
        for (int[] trip : tr == null ? new ArrayList<int[]>() : trips(tr, s, dayStart(from), dayStart(to.plusDays(1)))) {
            long st = s.t[trip[0]];
            long ed = s.t[trip[1]];
            double d = distance(tr, trip[0], trip[1]);
            byDay.computeIfAbsent(LocalDate.ofInstant(Instant.ofEpochSecond(st), data.zone()), x -> new JsonArray())
                    .add(obj("st_date", time(st, CLOCK), "st_loc", place(tr.lat[trip[0]], tr.lon[trip[0]]),
                            "distance", fmt(d, 1), "tot_duration", hhmm(ed - st), "ed_date", String.valueOf(ed),
                            "st_date_1", String.valueOf(st), "ed_loc", place(tr.lat[trip[1]], tr.lon[trip[1]])));
            count++;
            km += d;
            sec += ed - st;
        }
        if (count == 0) {
            return noData();
        }
        JsonArray days = new JsonArray();
        List<LocalDate> keys = new ArrayList<>(byDay.keySet());
        // Days are listed newest first; inside a day, trips keep their start order.
        for (int i = keys.size() - 1; i >= 0; i--) {
            // the day's key is its noon in epoch seconds, so the date reads the same in any zone near ours
            days.add(with(new JsonObject(), String.valueOf(dayStart(keys.get(i)) + 12 * 3600), byDay.get(keys.get(i))));
        }
        JsonObject arr = with(new JsonObject(), "arr_trip", days);
        arr.add("smry", obj("trip_count", String.valueOf(count), "smry_dist", fmt(km, 1), "smry_dur", hhmm(sec)));
        return ok(with(new JsonObject(), "arr_data", arr));
    }

    /** Trips are runs of reports with the ignition on that moved: {first k, last k}. */
    private List<int[]> trips(Track tr, Snapshot s, long from, long to) {
        List<int[]> out = new ArrayList<>();
        // The bounds come from Snapshot.index in the same way as in sums(), with the end clipped
        // to the vehicle's last report.
        int k0 = Math.max(0, s.index(from - 1) + 1);
        int k1 = Math.min(tr.last, s.index(to - 1));
        for (int k = k0; k <= k1; k++) {
            // A run starts where ignition turns on. It also starts at k0 when ignition is already
            // on there, so a trip that crosses the window start is cut at the window.
            if (tr.ign[k] && (k == k0 || !tr.ign[k - 1])) {
                int e = k;
                // Extends the run while the next report still has ignition on, without passing k1.
                // Reports inside a run never restart one, because each needs ignition off just
                // before it.
                while (e < k1 && tr.ign[e + 1]) {
                    e++;
                }
                // A run that covers no distance, such as idling with ignition on, is not a trip.
                if (distance(tr, k, e) > 0) {
                    out.add(new int[] {k, e});
                }
            }
        }
        return out;
    }

    // ---- R8 status colours, R9/R10 event notification settings ----

    private JsonObject statusColours() {
        // Each status colour is a '#' followed by six hex digits. For example, "#102030" gives R
        // 16, G 32 and B 48.
        JsonArray arr = new JsonArray();
        for (Status st : data.statuses) {
            int rgb = Integer.parseInt(st.color.substring(1), 16);
            arr.add(obj("B", String.valueOf(rgb & 0xff), "G", String.valueOf(rgb >> 8 & 0xff), "color", st.color,
                    "R", String.valueOf(rgb >> 16 & 0xff), "id", st.id, "status", st.label));
        }
        return ok(with(new JsonObject(), "arr_data", arr));
    }

    private Map<String, Boolean> settings(User u) {
        // On a user's first use, the map copies each event type's default notify flag. Later
        // toggles stay per username while this object lives.
        return notify.computeIfAbsent(u.username, x -> {
            Map<String, Boolean> m = new ConcurrentHashMap<>();
            for (EventType t : data.eventTypes) {
                m.put(t.id, t.notify);
            }
            return m;
        });
    }

    private JsonObject eventSettings(User u) {
        JsonArray arr = new JsonArray();
        for (EventType t : data.eventTypes) {
            // Event types are listed in data order, with "1" for notify on.
            arr.add(obj("event_id", t.id, "event_name", t.name, "status", settings(u).get(t.id) ? "1" : "0"));
        }
        return ok(with(new JsonObject(), "arr_data", arr));
    }

    /**
     * status must be "1" or "0". event_id "all" sets every type, and an unknown id is rejected
     * before any flag changes.
     */
    private JsonObject toggleEvent(User u, JsonObject p) {
        String id = need(p, "event_id");
        String status = need(p, "status");
        if (!"1".equals(status) && !"0".equals(status)) {
            throw new BadRequest("Invalid status");
        }
        Map<String, Boolean> m = settings(u);
        if (!"all".equals(id) && !m.containsKey(id)) {
            throw new BadRequest("Unknown event");
        }
        for (String key : m.keySet()) {
            if ("all".equals(id) || key.equals(id)) {
                m.put(key, "1".equals(status));
            }
        }
        return ok(new JsonObject());
    }

    // ---- R11/R12 fuel reports, R13 fills and drops, R14 fuel chart ----

    private JsonObject fuelReport(User u, JsonObject p, Snapshot s, boolean fillDrop) {
        // veh_arr and grp_arr narrow the report; a missing or non-list value means all. The range
        // runs from local midnight of fdate to midnight after tdate.
        Set<String> vehs = ids(p, "veh_arr");
        Set<String> grps = ids(p, "grp_arr");
        long from = dayStart(date(p, "fdate"));
        long to = dayStart(date(p, "tdate").plusDays(1));
        JsonObject byGroup = new JsonObject();
        for (Group g : groupsOf(u)) {
            JsonArray rows = new JsonArray();
            for (Vehicle v : vehicles(u, g.id)) {
                Track tr = s.tracks.get(v.id);
                // Vehicles without fuel readings (tr.fuel null) are left out of both reports.
                if (tr.fuel == null || (vehs != null && !vehs.contains(v.id)) || (grps != null && !grps.contains(g.id))) {
                    continue;
                }
                double filled = 0;
                double dropped = 0;
                // Jumps are picked by start time and split into fills and drops. For example,
                // +30.0 and -5.0 give fl 30.0 and drp 5.0.
                for (int[] j : jumps(tr, s, from, to)) {
                    double d = tr.fuel[j[1]] - tr.fuel[j[0]];
                    filled += Math.max(d, 0);
                    dropped += Math.max(-d, 0);
                }
                if (fillDrop) {
                    rows.add(obj("veh_no", v.no, "veh_ID", v.device, "drv_name", v.driver, "veh_id", v.id,
                            "veh_type", v.type, "fl", fmt(filled, 1), "drp", fmt(dropped, 1)));
                } else {
                    Sums sum = sums(tr, s, from, to);
                    // effi is distance per unit of fuel used. For example, 240 km on 20.0 gives
                    // 12.0; it is 0 when no fuel was used.
                    rows.add(obj("veh_id", v.id, "veh_no", v.no, "drv_name", v.driver, "fl", fmt(filled, 1),
                            "dist", fmt(sum.km, 1), "effi", fmt(sum.fuelUsed > 0 ? sum.km / sum.fuelUsed : 0, 1),
                            "consm", fmt(sum.fuelUsed, 1)));
                }
            }
            // Groups with no rows are left out, and the rest are keyed by group name, not id.
            if (rows.size() > 0) {
                byGroup.add(g.name, rows);
            }
        }
        if (byGroup.size() == 0) {
            return noData();
        }
        JsonObject o = fillDrop ? obj("fuel_unit", data.fuelUnit)
                : obj("fuel_unit", data.fuelUnit, "dist_unit", data.distUnit, "effi_unit", data.effiUnit);
        return ok(with(o, "arr_data", byGroup));
    }

    private List<int[]> jumps(Track tr, Snapshot s, long from, long to) {
        List<int[]> out = new ArrayList<>();
        for (int[] j : tr.jumps) {
            // A jump belongs to the range by its start report's time, with the end exclusive.
            if (s.t[j[0]] >= from && s.t[j[0]] < to) {
                out.add(j);
            }
        }
        return out;
    }

    private JsonObject fillDropEvents(User u, JsonObject p, Snapshot s) {
        Track tr = track(u, s, need(p, "veh_id"));
        long from = dayStart(date(p, "fdate"));
        long to = dayStart(date(p, "tdate").plusDays(1));
        JsonArray arr = new JsonArray();
        // A vehicle outside the user's groups, or one without fuel readings, gives an empty list.
        for (int[] j : tr == null || tr.fuel == null ? new ArrayList<int[]>() : jumps(tr, s, from, to)) {
            double d = tr.fuel[j[1]] - tr.fuel[j[0]];
            arr.add(obj("loc", place(tr.lat[j[0]], tr.lon[j[0]]), "event_type", d > 0 ? "1" : "2", "veh_id", tr.v.id,
                    "sfl", fmt(tr.fuel[j[0]], 1), "efl", fmt(tr.fuel[j[1]], 1), "fl_drp_val", fmt(Math.abs(d), 1),
                    "sdt", time(s.t[j[0]], SHOWN), "edt", time(s.t[j[1]], SHOWN), "dur", hhmm(s.t[j[1]] - s.t[j[0]])));
        }
        // the screen waits for a success reply even when there is nothing, so none is an empty list
        return ok(with(obj("fuel_unit", data.fuelUnit), "arr_data", arr));
    }

    private JsonObject fuelChart(User u, JsonObject p, Snapshot s) {
        Track tr = track(u, s, need(p, "veh_id"));
        long from = dayStart(date(p, "fdate"));
        long to = dayStart(date(p, "tdate").plusDays(1));
        JsonArray arr = new JsonArray();
        // Every fuel reading of the range is one chart point. min_fuel is fixed at 0 and max_fuel
        // is the tank volume.
        for (int k = 0; tr != null && tr.fuel != null && k <= tr.last; k++) {
            if (s.t[k] >= from && s.t[k] < to) {
                arr.add(obj("ep_time", String.valueOf(s.t[k]), "fuel", fmt(tr.fuel[k], 1)));
            }
        }
        if (arr.size() == 0) {
            return noData();
        }
        return ok(with(obj("min_fuel", "0", "max_fuel", fmt(tr.v.fuel.tank, 0), "fuel_unit", data.fuelUnit), "arr_data", arr));
    }

    // ---- R15-R19 performance ----

    private JsonObject performance(User u, JsonObject p, Snapshot s) {
        LocalDate from = date(p, "fdate");
        LocalDate to = date(p, "tdate");
        // The range may span at most 367 days counting both ends; a reversed range is rejected
        // too.
        if (to.isBefore(from) || ChronoUnit.DAYS.between(from, to) > 366) {
            throw new BadRequest("Invalid period");
        }
        String kind = need(p, "is_smry");
        JsonArray arr = new JsonArray();
        boolean any = false;
        // is_smry "1" gives one "All" row over every vehicle of the user. "2" gives totals per
        // group, and any other value gives metrics per group. The per-day form is chosen by
        // whether period_type or day_avg is present, not by its value.
        if ("1".equals(kind)) {
            List<Vehicle> vs = vehicles(u, null);
            arr.add(metrics("All", vs, s, from, to, p.has("period_type")));
            any = reported(vs, s, from, to);
        } else {
            for (Group g : groupsOf(u)) {
                List<Vehicle> vs = vehicles(u, g.id);
                arr.add("2".equals(kind) ? totals(g.name, vs, s, from, to) : metrics(g.name, vs, s, from, to, p.has("day_avg")));
                any |= reported(vs, s, from, to);
            }
        }
        // The reply is noData unless at least one vehicle reported in the range, even when rows
        // were built.
        return any ? ok(with(new JsonObject(), "arr_data", arr)) : noData();
    }

    private boolean reported(List<Vehicle> vs, Snapshot s, LocalDate from, LocalDate to) {
        for (Vehicle v : vs) {
            if (sums(s.tracks.get(v.id), s, dayStart(from), dayStart(to.plusDays(1))).reported) {
                return true;
            }
        }
        return false;
    }

    /** Counts and sums of the vehicles over the days; active = moved, stopped = reported only. */
    private Sums fleet(List<Vehicle> vs, Snapshot s, LocalDate from, LocalDate to) {
        // Each vehicle counts once, in exactly one of three buckets: active if it moved, stopped
        // if it reported but never moved, offline if it made no report.
        Sums f = new Sums();
        for (Vehicle v : vs) {
            Sums one = sums(s.tracks.get(v.id), s, dayStart(from), dayStart(to.plusDays(1)));
            f.active += one.moved ? 1 : 0;
            f.stopped += one.reported && !one.moved ? 1 : 0;
            f.offline += one.reported ? 0 : 1;
            f.km += one.km;
            f.driveSec += one.driveSec;
            f.fuelUsed += one.fuelUsed;
            f.violations += one.violations;
        }
        return f;
    }

    private JsonObject metrics(String name, List<Vehicle> vs, Snapshot s, LocalDate from, LocalDate to, boolean perDay) {
        // n counts both end days, so a single day gives 1.
        long n = ChronoUnit.DAYS.between(from, to) + 1;
        Sums f = fleet(vs, s, from, to);
        // Dividing by at least 1 keeps the averages finite when no vehicle moved.
        int av = Math.max(f.active, 1);
        // "_pd" averages over days and "_pav" over active vehicles. For example, 600 km, 3 active
        // vehicles and 5 days give a_d_pav 200.0 and a_d_pavd 40.0, or a_d_pd 120.0 in the per-day
        // form. The drive-time divisions on longs truncate.
        String per = perDay ? "_pd" : "_pav";
        double div = perDay ? n : av;
        JsonObject o = obj("t_v", String.valueOf(vs.size()), "t_av", String.valueOf(f.active), "t_d", fmt(f.km, 1),
                "a_d" + per, fmt(f.km / div, 1), "a_d_pavd", fmt(f.km / av / n, 1), "t_f", fmt(f.fuelUsed, 1),
                "a_f" + per, fmt(f.fuelUsed / div, 1), "a_f_pavd", fmt(f.fuelUsed / av / n, 1), "t_dd", hhmm(f.driveSec),
                "a_dd" + per, hhmm((long) (f.driveSec / div)), "a_dd_pavd", hhmm(f.driveSec / av / n), "grp_name", name,
                "t_sv", String.valueOf(f.stopped), "t_ov", String.valueOf(f.offline), "t_vc", String.valueOf(f.violations),
                "a_vc_pd", fmt((double) f.violations / n, 1));
        if (perDay) {
            JsonArray graph = new JsonArray();
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                // Each graph day reruns fleet() over that single day, so a vehicle may be active
                // one day and offline the next.
                Sums day = fleet(vs, s, d, d);
                graph.add(with(new JsonObject(), d.format(DAY_KEY), obj("act_cnt", String.valueOf(day.active),
                        "stopped_cnt", String.valueOf(day.stopped), "oflne_cnt", String.valueOf(day.offline))));
            }
            o.add("grph_arr", graph);
        }
        return o;
    }

    private JsonObject totals(String name, List<Vehicle> vs, Snapshot s, LocalDate from, LocalDate to) {
        long n = ChronoUnit.DAYS.between(from, to) + 1;
        Sums f = fleet(vs, s, from, to);
        int av = Math.max(f.active, 1);
        // Gives the same figures as metrics() under fixed key names: per active vehicle and per
        // active vehicle per day, with no graph.
        return obj("tot_veh", String.valueOf(vs.size()), "tot_act_veh", String.valueOf(f.active), "tot_dist", fmt(f.km, 1),
                "avg_dist_act_veh", fmt(f.km / av, 1), "avg_dist_act_veh_day", fmt(f.km / av / n, 1),
                "tot_flcons", fmt(f.fuelUsed, 1), "tot_flcons_act_veh", fmt(f.fuelUsed / av, 1),
                "tot_flcons_act_veh_day", fmt(f.fuelUsed / av / n, 1), "tot_drvdur", hhmm(f.driveSec),
                "tot_drvdur_act_veh", hhmm(f.driveSec / av), "tot_drvdur_act_veh_day", hhmm(f.driveSec / av / n), "grp_name", name);
    }

    // ---- R20 notifications, R21 event report ----

    private JsonObject notifications(User u, JsonObject p, Snapshot s) {
        int after;
        try {
            // lst_rec_id is the newest id the app already holds, and only later events are sent. A
            // missing or non-numeric value gives 0, which means all events.
            after = Integer.parseInt(text(p, "lst_rec_id").trim());
        } catch (NumberFormatException e) {
            after = 0;
        }
        Set<String> mine = vehicleIds(u);
        JsonArray arr = new JsonArray();
        // Walks from the end of the event list so that the newest come first, and stops at 200
        // messages.
        for (int i = s.events.size() - 1; i >= 0 && arr.size() < 200; i--) {
            Event e = s.events.get(i);
            EventType type = eventType(e.type);
            // Event types without a setting count as notify off.
            if (e.id > after && mine.contains(e.v.id) && settings(u).getOrDefault(e.type, false)) {
                String msg = e.v.no + " " + type.name + (e.info.isEmpty() ? "" : " (" + e.info + ")") + " at "
                        + place(s.tracks.get(e.v.id).lat[e.k], s.tracks.get(e.v.id).lon[e.k]) + ", " + time(e.t, SHOWN);
                arr.add(obj("rec_id", String.valueOf(e.id), "msg", msg));
            }
        }
        return arr.size() == 0 ? noData() : ok(with(new JsonObject(), "arr_data", arr));
    }

    private JsonObject eventReport(User u, JsonObject p, Snapshot s) {
        // An empty veh_id or "all" means every vehicle of the user.
        String veh = text(p, "veh_id");
        Set<String> grps = ids(p, "grp_arr");
        Set<String> types = ids(p, "evnt_arr");
        long from = dayStart(date(p, "fdate"));
        long to = dayStart(date(p, "tdate").plusDays(1));
        // rec_lmt defaults to 150 when missing or not above 0; last_rec_no is the number of rows
        // already sent.
        int limit = number(p, "rec_lmt") > 0 ? number(p, "rec_lmt") : 150;
        int offset = Math.max(0, number(p, "last_rec_no"));
        // A first page starts a new report; the app still sends the previous report's ed_rec_id.
        int upTo = offset == 0 ? 0 : number(p, "ed_rec_id");
        Set<String> mine = vehicleIds(u);
        List<String> groupOrder = new ArrayList<>();
        for (Group g : data.groups) {
            groupOrder.add(g.id);
        }
        List<Event> list = new ArrayList<>();
        for (Event e : s.events) {
            if (mine.contains(e.v.id) && (veh.isEmpty() || "all".equals(veh) || veh.equals(e.v.id))
                    && (grps == null || grps.contains(e.v.group)) && (types == null || types.contains(e.type))
                    && e.t >= from && e.t < to && (upTo <= 0 || e.id <= upTo)) {
                list.add(e);
            }
        }
        // An empty first page gives noData (3). A later page past the end gives 14, the end of the
        // report.
        if (list.isEmpty() || offset >= list.size()) {
            return offset == 0 ? noData() : reply(14, 0, new JsonObject());
        }
        // Sorts by group in data order, then newest first, then by higher id, so pages keep a
        // stable order.
        list.sort(Comparator.comparingInt((Event e) -> groupOrder.indexOf(e.v.group)).thenComparing(e -> -e.t).thenComparing(e -> -e.id));
        // st_rec_id and ed_rec_id span every matching event, not just this page.
        int first = Integer.MAX_VALUE;
        int last = 0;
        for (Event e : list) {
            first = Math.min(first, e.id);
            last = Math.max(last, e.id);
        }
        JsonObject byGroup = new JsonObject();
        // Takes the page slice. For example, 320 events with limit 150 and offset 300 give events
        // 300 to 319.
        for (Event e : list.subList(offset, Math.min(list.size(), offset + limit))) {
            String group = group(e.v.group).name;
            if (!byGroup.has(group)) {
                byGroup.add(group, new JsonObject());
            }
            JsonObject byDay = byGroup.getAsJsonObject(group);
            String day = time(e.t, DAY_SHOWN);
            if (!byDay.has(day)) {
                byDay.add(day, new JsonArray());
            }
            Track tr = s.tracks.get(e.v.id);
            EventType type = eventType(e.type);
            // An open event's duration runs to now, and its end time is empty.
            boolean open = e.end == 0;
            byDay.getAsJsonArray(day).add(obj("loc", place(tr.lat[e.k], tr.lon[e.k]), "e_name", type.name,
                    "sdt", time(e.t, SHOWN), "ests", open ? "1" : "0", "drv_name", e.v.driver, "loc_lat", fmt(tr.lat[e.k], 6),
                    "eotherdet", e.info, "dur", hhmm((open ? s.now : e.end) - e.t), "vehno", e.v.no,
                    "edt", open ? "" : time(e.end, SHOWN), "gpname", group, "loc_long", fmt(tr.lon[e.k], 6),
                    "ests_str", open ? "Open" : "Closed", "e_sname", type.abbr, "e_sname_clr", type.color));
        }
        JsonObject arr = obj("st_rec_id", String.valueOf(first), "ed_rec_id", String.valueOf(last));
        arr.add("grp_arr", byGroup);
        return ok(with(new JsonObject(), "arr_data", arr));
    }

    // ---- sums over a vehicle's reports ----

    private static final class Sums {
        /**
         * The fields from reported to violations are one vehicle's figures; active, stopped and
         * offline are filled only by fleet().
         */
        boolean reported, moved;
        double km, fuelUsed;
        long driveSec;
        int violations, active, stopped, offline;
    }

    /** Sums of one vehicle's reports with from <= time < to. */
    private Sums sums(Track tr, Snapshot s, long from, long to) {
        Sums sum = new Sums();
        // The index bounds keep reports with from <= time < to, clipped to the vehicle's last
        // report.
        int k0 = Math.max(0, s.index(from - 1) + 1);
        int k1 = Math.min(tr.last, s.index(to - 1));
        for (int k = k0; k <= k1; k++) {
            sum.reported = true;
            if (tr.speed[k] > 0) {
                sum.moved = true;
                // Each report with speed counts as FleetData.STEP seconds of driving.
                sum.driveSec += FleetData.STEP;
            }
            if (k > k0) {
                // Only legs between two reports inside the window add distance, so the leg leading
                // into the window is not counted.
                sum.km += km(tr.lat[k - 1], tr.lon[k - 1], tr.lat[k], tr.lon[k]);
            }
            sum.fuelUsed += tr.used != null ? tr.used[k] : 0;
        }
        for (Event e : s.events) {
            // Violations are this vehicle's events that start in the window, except ignition on
            // and off.
            boolean ignition = e.type.equals(data.ignitionOn) || e.type.equals(data.ignitionOff);
            sum.violations += e.v == tr.v && !ignition && e.t >= from && e.t < to ? 1 : 0;
        }
        return sum;
    }

    /**
     * Gives the length of the path through reports k0 to k1; it is 0 when they are equal.
     */
    private static double distance(Track tr, int k0, int k1) {
        double d = 0;
        for (int k = k0 + 1; k <= k1; k++) {
            d += km(tr.lat[k - 1], tr.lon[k - 1], tr.lat[k], tr.lon[k]);
        }
        return d;
    }

    // ---- look-ups ----

    private List<Group> groupsOf(User u) {
        List<Group> out = new ArrayList<>();
        for (Group g : data.groups) {
            if (u.groups.contains(g.id)) {
                out.add(g);
            }
        }
        return out;
    }

    /** The user's vehicles, of one group or (null) of all the user's groups. */
    private List<Vehicle> vehicles(User u, String groupId) {
        List<Vehicle> out = new ArrayList<>();
        for (Vehicle v : data.vehicles) {
            // Vehicles are kept in data order, and only those in one of the user's groups.
            if (u.groups.contains(v.group) && (groupId == null || groupId.equals(v.group))) {
                out.add(v);
            }
        }
        return out;
    }

    private Set<String> vehicleIds(User u) {
        Set<String> out = new HashSet<>();
        for (Vehicle v : vehicles(u, null)) {
            out.add(v.id);
        }
        return out;
    }

    private Track track(User u, Snapshot s, String vehicleId) {
        // Vehicles outside the user's groups read as null, so handlers answer as if there were no
        // data.
        return vehicleIds(u).contains(vehicleId) ? s.tracks.get(vehicleId) : null;
    }

    private Group group(String id) {
        // An unknown id throws NoSuchElementException, which answer() does not catch; the same
        // holds for status() and eventType().
        return data.groups.stream().filter(g -> g.id.equals(id)).findFirst().orElseThrow();
    }

    private Status status(String id) {
        return data.statuses.stream().filter(st -> st.id.equals(id)).findFirst().orElseThrow();
    }

    private EventType eventType(String id) {
        return data.eventTypes.stream().filter(t -> t.id.equals(id)).findFirst().orElseThrow();
    }

    /** The nearest named place, or the distance to it when it is over a kilometre away. */
    private String place(double lat, double lon) {
        // Scans every place for the nearest one. For example, one 0.4 km away gives its bare name,
        // and one 3.26 km away gives "3.3 km from " plus the name.
        FleetData.Place best = null;
        double bestKm = Double.MAX_VALUE;
        for (FleetData.Place pl : data.places) {
            double d = km(lat, lon, pl.lat, pl.lon);
            if (d < bestKm) {
                best = pl;
                bestKm = d;
            }
        }
        return bestKm < 1 ? best.name : fmt(bestKm, 1) + " km from " + best.name;
    }

    // ---- request values ----

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // Missing keys, JSON null, objects and arrays give "". A number gives its text, so 12
        // gives "12".
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static String need(JsonObject o, String key) {
        String v = text(o, key);
        // An empty value counts as missing.
        if (v.isEmpty()) {
            throw new BadRequest("Missing " + key);
        }
        return v;
    }

    private static int number(JsonObject o, String key) {
        try {
            // A missing or non-numeric value gives 0, which the callers treat as "use the
            // default".
            return Integer.parseInt(text(o, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long epoch(JsonObject o, String key) {
        try {
            return Long.parseLong(need(o, key).trim());
        } catch (NumberFormatException e) {
            throw new BadRequest("Invalid " + key);
        }
    }

    /** A list of ids, or null for "all" (or anything that is not a list). */
    private static Set<String> ids(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // Each element is read with getAsString, so numbers are accepted as ids.
        if (e == null || !e.isJsonArray()) {
            return null;
        }
        Set<String> out = new HashSet<>();
        for (JsonElement x : e.getAsJsonArray()) {
            out.add(x.getAsString());
        }
        return out;
    }

    private static LocalDate date(JsonObject o, String key) {
        try {
            // The value must match day-month-year with dashes; otherwise it gives "Invalid fdate"
            // or "Invalid tdate".
            return LocalDate.parse(need(o, key), DAY_IN);
        } catch (DateTimeParseException e) {
            throw new BadRequest("Invalid " + key);
        }
    }

    // ---- time and number formats ----

    private long dayStart(LocalDate d) {
        // Gives local midnight in the data zone as epoch seconds; days around a clock change are
        // not 86400 s long.
        return d.atStartOfDay(data.zone()).toEpochSecond();
    }

    private LocalDate today(Snapshot s) {
        return LocalDate.ofInstant(Instant.ofEpochSecond(s.now), data.zone());
    }

    private String time(long epochSec, DateTimeFormatter f) {
        return Instant.ofEpochSecond(epochSec).atZone(data.zone()).format(f);
    }

    private static String hhmm(long seconds) {
        // Negative spans count as 0, seconds are dropped, and hours may pass 99. For example,
        // 90061 s gives "25:01".
        long m = Math.max(0, seconds) / 60;
        return String.format(Locale.US, "%02d:%02d", m / 60, m % 60);
    }

    static String fmt(double x, int decimals) {
        // Locale.US keeps '.' as the decimal mark. For example, fmt(3.14159, 2) gives "3.14".
        return String.format(Locale.US, "%." + decimals + "f", x);
    }

    // ---- geometry ----

    /** Great-circle distance in kilometres. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        // Uses the haversine formula on a sphere of radius 6371 km, so one degree of latitude is
        // about 111.2 km.
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static double bearing(double lat1, double lon1, double lat2, double lon2) {
        double y = Math.sin(Math.toRadians(lon2 - lon1)) * Math.cos(Math.toRadians(lat2));
        double x = Math.cos(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2))
                - Math.sin(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(lon2 - lon1));
        // Gives the initial bearing in degrees clockwise from north, moved into 0 to 360. For
        // example, due east along the equator gives 90.
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /** The point a distance (km) along a route driven to its end and back, over and over. */
    static double[] along(double[][] route, double distance) {
        double total = 0;
        for (int i = 1; i < route.length; i++) {
            total += km(route[i - 1][0], route[i - 1][1], route[i][0], route[i][1]);
        }
        if (total == 0) {
            return route[0];
        }
        // The route is driven out and back. With a 10 km route, 27 km gives 27 % 20 = 7 km out,
        // and 33 km gives 13, folded to 20 - 13 = 7 km on the way back.
        double m = distance % (2 * total);
        if (m > total) {
            m = 2 * total - m;
        }
        for (int i = 1; i < route.length; i++) {
            double seg = km(route[i - 1][0], route[i - 1][1], route[i][0], route[i][1]);
            // On the last segment the fraction is capped at 1, so rounding cannot carry the point
            // past the end.
            if (m <= seg || i == route.length - 1) {
                double f = seg == 0 ? 0 : Math.min(1, m / seg);
                return new double[] {route[i - 1][0] + f * (route[i][0] - route[i - 1][0]),
                        route[i - 1][1] + f * (route[i][1] - route[i - 1][1])};
            }
            m -= seg;
        }
        return route[route.length - 1];
    }

    // ---- replies ----

    private static JsonObject reply(int r, int s, JsonObject p) {
        JsonObject o = new JsonObject();
        // r and s go out as JSON numbers, unlike the values built with obj(), which are all
        // strings.
        o.addProperty("r", r);
        o.addProperty("s", s);
        o.add("p", p);
        return o;
    }

    private static JsonObject ok(JsonObject p) {
        return reply(1, 0, p);
    }

    private static JsonObject noData() {
        return reply(3, 0, message("No data"));
    }

    static JsonObject error(String text) {
        return reply(0, 1, message(text));
    }

    private static JsonObject message(String text) {
        return obj("message", text);
    }

    /** An object of string values from key, value, key, value... */
    private static JsonObject obj(String... kv) {
        // Needs an even number of arguments, as key and value pairs; a repeated key keeps the
        // later value.
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    private static JsonObject with(JsonObject o, String key, JsonElement value) {
        // Returns the same object, so replies can be nested in one expression.
        o.add(key, value);
        return o;
    }
}
