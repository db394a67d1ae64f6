package trackingserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the tracking server behind ApiUtils.Base_Url (both flavours, rentatec.unitrack_com and
 * rentatec.unitrack_vtsII): a small HTTP server on this machine that answers every
 * rentatec.unitrack_com.UserService method at its path and parameter names, computing each reply from
 * the request (user, asset, time window) and the data file beside it (tracking-data.json). The app
 * reaches it with -Dunitrack.server=<baseUrl()>. Anything else gets 404; a missing or unreadable
 * parameter gets 400.
 *
 * Start: java -cp <classes>:<gson jar> trackingserver.TrackingServer [port] [data file]
 */
public final class TrackingServer {

    /** The data file used by main when none is given, relative to the working directory. */
    public static final Path DEFAULT_DATA_FILE = Paths.get("stubs/server/trackingserver/tracking-data.json");

    /** A vehicle whose latest report is older than this has no data (Vehicle_Status "0"). */
    static final Duration NO_DATA_AFTER = Duration.ofHours(1);

    private static final DateTimeFormatter REQUEST_TIME = DateTimeFormatter.ofPattern("u-M-d H:m[:s]");
    private static final DateTimeFormatter REPLY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Path dataFile;

    private TrackingServer(HttpServer http, ExecutorService pool, Path dataFile) {
        this.http = http;
        this.pool = pool;
        this.dataFile = dataFile;
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port), serving dataFile. */
    public static TrackingServer start(int port, Path dataFile) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "tracking-server");
            t.setDaemon(true);
            return t;
        });
        TrackingServer server = new TrackingServer(http, pool, dataFile);
        http.createContext("/", server::handle);
        http.setExecutor(pool);
        http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The base URL for -Dunitrack.server, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = args.length > 1 ? Paths.get(args[1]) : DEFAULT_DATA_FILE;
        TrackingServer server = start(port, data);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP

    private static final class BadRequest extends Exception {
        private static final long serialVersionUID = 1L;

        BadRequest(String message) {
            super(message);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
            Object reply;
            if (path.equals("/login") && method.equals("POST")) {
                reply = login(load(), parseForm(readBody(ex.getRequestBody())));
            } else if (!method.equals("GET")) {
                reply = null;
            } else if (path.equals("/users")) {
                reply = users(load(), q.get("user_id"), now());
            } else if (path.equals("/dashboard")) {
                reply = dashboard(load(), q.get("user_id"), now());
            } else if (path.equals("/alerts")) {
                reply = alerts(load(), q.get("user_id"), time(q, "from"), time(q, "to"), now());
            } else if (path.equals("/running_status")) {
                reply = runningStatus(load(), q.get("asset_id"), time(q, "from"), time(q, "to"), now());
            } else if (path.equals("/travel_summary")) {
                reply = travelSummary(load(), q.get("user_id"), q.get("asset_id"), time(q, "from"), time(q, "to"), now());
            } else if (path.equals("/vehicle_distance")) {
                reply = vehicleDistance(load(), q.get("user_id"), time(q, "from"), time(q, "to"), now());
            } else {
                reply = null;
            }
            if (reply == null) {
                send(ex, 404, "text/plain", "Not found: " + method + " " + path);
            } else {
                send(ex, 200, "application/json", GSON.toJson(reply));
            }
        } catch (BadRequest e) {
            send(ex, 400, "text/plain", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        try (InputStream body = in) {
            return new String(body.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Decodes "a=1&b=2" (a query string or a form body). */
    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** A request time: "yyyy-M-d H:m", with or without zero padding and seconds. */
    private static LocalDateTime time(Map<String, String> q, String name) throws BadRequest {
        String value = q.get(name);
        if (value == null) {
            throw new BadRequest("Missing parameter: " + name);
        }
        try {
            return LocalDateTime.parse(value.trim(), REQUEST_TIME);
        } catch (RuntimeException e) {
            throw new BadRequest("Bad time in parameter " + name + ": " + value);
        }
    }

    private static LocalDateTime now() {
        return LocalDateTime.now().withNano(0);
    }

    private Data load() throws IOException {
        try (Reader in = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            return GSON.fromJson(in, Data.class);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // The data file, and the rules that turn it into reports at real times.
    //
    // Times: every report and alert gives either {"day": d, "time": "HH:mm:ss"}, the clock time on
    // the day d days from today (0 today, -1 yesterday, ...), or {"minutesAgo": m}, m minutes before
    // the moment of the request. "Today" and "now" are the server machine's default time zone.
    // A vehicle's track is: its "day"/"time" reports that fall before its earliest "minutesAgo"
    // report (so the relative tail, which decides the current state, always comes last and never
    // interleaves with fixed times), then its "minutesAgo" reports, dropping anything later than
    // now, sorted by time. Alerts later than now are dropped too.
    //
    // A report holds until the next one: the stretch [report, next report) is running when the
    // report has ignition "on" and speed > 0, idle when ignition "on" and speed 0, stopped when
    // ignition "off". The latest report holds until now if it is at most NO_DATA_AFTER old, else
    // not at all. A trip (and a running interval) is a maximal run of consecutive running reports:
    // it starts at the first of them and ends at the next report (where the vehicle stopped), or
    // where the stretch ends if there is none. Its distance is the haversine sum over those points.

    static class Data {
        List<User> users = new ArrayList<>();
        List<Alert> alerts = new ArrayList<>();
    }

    static class User {
        String id, email, password;
        List<Vehicle> vehicles = new ArrayList<>();
    }

    static class Vehicle {
        String assetId, name, icon = "0", sim = "", fuelLevel = "";
        double odometer;
        List<Report> reports = new ArrayList<>();
    }

    static class When {
        Integer day, minutesAgo;
        String time;

        LocalDateTime at(LocalDateTime now) {
            if (minutesAgo != null) {
                return now.minusMinutes(minutesAgo);
            }
            return now.toLocalDate().plusDays(day == null ? 0 : day).atTime(LocalTime.parse(time == null ? "00:00:00" : time));
        }
    }

    static class Report extends When {
        double lat, lng, speed, dir;
        String ignition = "off", ac = "off", power = "on", fuel = "on", door = "off", gps = "ON", address = "";
        transient LocalDateTime t;

        boolean running() {
            return "on".equals(ignition) && speed > 0;
        }

        boolean idle() {
            return "on".equals(ignition) && speed <= 0;
        }
    }

    static class Alert extends When {
        String asset, type, place = "";
        double lat, lng;
    }

    /** The vehicle's reports at real times, up to now, oldest first (see the rules above). */
    static List<Report> track(Vehicle v, LocalDateTime now) {
        LocalDateTime firstRelative = null;
        for (Report r : v.reports) {
            if (r.minutesAgo != null) {
                r.t = r.at(now);
                if (firstRelative == null || r.t.isBefore(firstRelative)) {
                    firstRelative = r.t;
                }
            }
        }
        List<Report> track = new ArrayList<>();
        for (Report r : v.reports) {
            r.t = r.at(now);
            boolean superseded = r.minutesAgo == null && firstRelative != null && !r.t.isBefore(firstRelative);
            if (!r.t.isAfter(now) && !superseded) {
                track.add(r);
            }
        }
        track.sort(Comparator.comparing((Report r) -> r.t));
        return track;
    }

    /** Where the stretch of report i ends (see the rules above). */
    static LocalDateTime end(List<Report> track, int i, LocalDateTime now) {
        if (i + 1 < track.size()) {
            return track.get(i + 1).t;
        }
        LocalDateTime t = track.get(i).t;
        return Duration.between(t, now).compareTo(NO_DATA_AFTER) <= 0 ? now : t;
    }

    /** "3" running, "2" idle, "1" stopped, "0" no data (no report, or the latest is too old). */
    static String status(List<Report> track, LocalDateTime now) {
        if (track.isEmpty()) {
            return "0";
        }
        Report last = track.get(track.size() - 1);
        if (Duration.between(last.t, now).compareTo(NO_DATA_AFTER) > 0) {
            return "0";
        }
        return last.running() ? "3" : last.idle() ? "2" : "1";
    }

    /** One trip: reports first..last (last is where it stopped), from start to stop. */
    static final class Trip {
        int first, last;
        LocalDateTime start, stop;
        double km;
    }

    /** Every trip of the track, oldest first. */
    static List<Trip> trips(List<Report> track, LocalDateTime now) {
        List<Trip> trips = new ArrayList<>();
        for (int i = 0; i < track.size(); i++) {
            if (!track.get(i).running()) {
                continue;
            }
            int j = i;
            while (j + 1 < track.size() && track.get(j + 1).running()) {
                j++;
            }
            Trip trip = new Trip();
            trip.first = i;
            trip.last = Math.min(j + 1, track.size() - 1);
            trip.start = track.get(i).t;
            trip.stop = end(track, j, now);
            for (int k = i; k < trip.last; k++) {
                trip.km += km(track.get(k), track.get(k + 1));
            }
            trips.add(trip);
            i = j;
        }
        return trips;
    }

    /** The trips that overlap [from, to]. */
    static List<Trip> trips(List<Report> track, LocalDateTime from, LocalDateTime to, LocalDateTime now) {
        List<Trip> inside = new ArrayList<>();
        for (Trip trip : trips(track, now)) {
            if (!trip.start.isAfter(to) && !trip.stop.isBefore(from)) {
                inside.add(trip);
            }
        }
        return inside;
    }

    static double km(Report a, Report b) {
        double dLat = Math.toRadians(b.lat - a.lat), dLng = Math.toRadians(b.lng - a.lng);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    static LocalDateTime max(LocalDateTime a, LocalDateTime b) {
        return a.isAfter(b) ? a : b;
    }

    static LocalDateTime min(LocalDateTime a, LocalDateTime b) {
        return a.isBefore(b) ? a : b;
    }

    static String two(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    static String number(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    static String hms(Duration d) {
        long s = Math.max(0, d.getSeconds());
        return String.format(Locale.ROOT, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    static User user(Data data, String userId) {
        for (User u : data.users) {
            if (u.id.equals(userId)) {
                return u;
            }
        }
        return null;
    }

    static Vehicle vehicle(Data data, String assetId) {
        for (User u : data.users) {
            for (Vehicle v : u.vehicles) {
                if (v.assetId.equals(assetId)) {
                    return v;
                }
            }
        }
        return null;
    }

    /** A list reply whose single element carries only a response (the callers read get(0)). */
    static List<Map<String, String>> only(String response) {
        List<Map<String, String>> list = new ArrayList<>();
        list.add(row(response));
        return list;
    }

    static Map<String, String> row(String response) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("response", response);
        return row;
    }

    // ---------------------------------------------------------------------------------------------
    // Endpoints

    /** login: "OK" and User_id, or a message to show (and no User_id). */
    static Map<String, String> login(Data data, Map<String, String> form) {
        String email = form.getOrDefault("email", "").trim();
        String password = form.getOrDefault("password", "");
        for (User u : data.users) {
            if (u.email.equalsIgnoreCase(email) && u.password.equals(password)) {
                Map<String, String> reply = row("OK");
                reply.put("User_id", u.id);
                return reply;
            }
        }
        return row("Invalid email or password");
    }

    /**
     * getUsers: each of the user's vehicles with its latest report, in the file's order (the app
     * compares lists by index). Derived fields: Vehicle_Status from status(); Label from the status,
     * as the marker name the app maps to its icons (map_icons/on_b.gif running, idle_b idle, off_b
     * stopped, un_b no data); idleTime = how long the current idle stretch has lasted (00:00:00 when
     * not idle); digitmiage = the file's odometer plus the km of every trip up to now. A vehicle with
     * no report at all gets 0 coordinates, "OFF"/"off" flags and dataTime "0000-00-00 00:00:00".
     */
    static List<Map<String, String>> users(Data data, String userId, LocalDateTime now) {
        User u = user(data, userId);
        if (u == null || u.vehicles.isEmpty()) {
            return only("No vehicle found");
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (Vehicle v : u.vehicles) {
            List<Report> track = track(v, now);
            String status = status(track, now);
            Report last = track.isEmpty() ? new Report() : track.get(track.size() - 1);
            double odometer = v.odometer;
            for (Trip trip : trips(track, now)) {
                odometer += trip.km;
            }
            Duration idle = Duration.ZERO;
            if (status.equals("2")) {
                int i = track.size() - 1;
                while (i > 0 && track.get(i - 1).idle()) {
                    i--;
                }
                idle = Duration.between(track.get(i).t, now);
            }
            Map<String, String> row = row("ok");
            row.put("Assetid", v.assetId);
            row.put("Label", "map_icons/" + new String[]{"un_b", "off_b", "idle_b", "on_b"}[Integer.parseInt(status)] + ".gif");
            row.put("Vehicle_Status", status);
            row.put("Lat", String.format(Locale.ROOT, "%.6f", last.lat));
            row.put("Lang", String.format(Locale.ROOT, "%.6f", last.lng));
            row.put("Vehicle_dir", number(last.dir));
            row.put("person", v.name);
            row.put("gps", track.isEmpty() ? "OFF" : last.gps);
            row.put("dataTime", track.isEmpty() ? "0000-00-00 00:00:00" : last.t.format(REPLY_TIME));
            row.put("ignition", last.ignition);
            row.put("address", track.isEmpty() ? "No data" : last.address);
            row.put("speed", number(last.speed));
            row.put("ac", last.ac);
            row.put("idleTime", hms(idle));
            row.put("door", last.door);
            row.put("power", last.power);
            row.put("digitmiage", String.format(Locale.ROOT, "%.1f", odometer));
            row.put("latestfuel", v.fuelLevel);
            row.put("fuel", last.fuel);
            row.put("icon", v.icon);
            row.put("Simnum", v.sim);
            list.add(row);
        }
        return list;
    }

    /**
     * getDashboard: the user's vehicles counted by status. Vehicle_Status "0" splits in two:
     * Inactive = status "0" and no report today at all (the latest is before today's midnight, or
     * there is none); Nodata = status "0" but it did report earlier today. So Running + Stopped +
     * Ideal + Inactive + Nodata = Total.
     */
    static Map<String, String> dashboard(Data data, String userId, LocalDateTime now) {
        User u = user(data, userId);
        if (u == null) {
            return row("No vehicle found");
        }
        int[] counts = new int[5]; // inactive, stopped, idle, running, nodata
        LocalDateTime midnight = now.toLocalDate().atStartOfDay();
        for (Vehicle v : u.vehicles) {
            List<Report> track = track(v, now);
            int status = Integer.parseInt(status(track, now));
            boolean reportedToday = !track.isEmpty() && !track.get(track.size() - 1).t.isBefore(midnight);
            counts[status == 0 && reportedToday ? 4 : status]++;
        }
        Map<String, String> reply = row("OK");
        reply.put("Running", String.valueOf(counts[3]));
        reply.put("Stopped", String.valueOf(counts[1]));
        reply.put("Ideal", String.valueOf(counts[2]));
        reply.put("Inactive", String.valueOf(counts[0]));
        reply.put("Nodata", String.valueOf(counts[4]));
        reply.put("Total", String.valueOf(u.vehicles.size()));
        return reply;
    }

    /** getAlertData: the user's alerts inside [from, to] (and not after now), oldest first. */
    static List<Map<String, String>> alerts(Data data, String userId, LocalDateTime from, LocalDateTime to, LocalDateTime now) {
        User u = user(data, userId);
        List<Alert> found = new ArrayList<>();
        Map<Alert, LocalDateTime> times = new HashMap<>();
        Map<String, String> names = new HashMap<>();
        if (u != null) {
            for (Vehicle v : u.vehicles) {
                names.put(v.assetId, v.name);
            }
            for (Alert a : data.alerts) {
                LocalDateTime t = a.at(now);
                if (names.containsKey(a.asset) && !t.isBefore(from) && !t.isAfter(to) && !t.isAfter(now)) {
                    found.add(a);
                    times.put(a, t);
                }
            }
        }
        if (found.isEmpty()) {
            return only("No data found");
        }
        found.sort(Comparator.comparing(times::get));
        List<Map<String, String>> list = new ArrayList<>();
        for (Alert a : found) {
            Map<String, String> row = row("OK");
            row.put("Asset_id", a.asset);
            row.put("Type", a.type);
            row.put("Name", names.get(a.asset));
            row.put("Address", a.place);
            row.put("address", a.place);
            row.put("Sms_sent_time", times.get(a).format(REPLY_TIME));
            row.put("Lat", String.format(Locale.ROOT, "%.6f", a.lat));
            row.put("Lang", String.format(Locale.ROOT, "%.6f", a.lng));
            list.add(row);
        }
        return list;
    }

    /** getRuningStatus: the asset's running intervals inside [from, to], clipped to it. */
    static List<Map<String, String>> runningStatus(Data data, String assetId, LocalDateTime from, LocalDateTime to, LocalDateTime now) {
        Vehicle v = vehicle(data, assetId);
        List<Map<String, String>> list = new ArrayList<>();
        if (v != null) {
            for (Trip trip : trips(track(v, now), from, to, now)) {
                Map<String, String> row = row("OK");
                row.put("Time1", max(trip.start, from).format(CLOCK));
                row.put("Time2", min(trip.stop, to).format(CLOCK));
                list.add(row);
            }
        }
        return list.isEmpty() ? only("NO RECORD") : list;
    }

    /** getTraverlSumry: the trips of one of the user's assets inside [from, to]. */
    static List<Map<String, String>> travelSummary(Data data, String userId, String assetId, LocalDateTime from, LocalDateTime to, LocalDateTime now) {
        User u = user(data, userId);
        Vehicle v = null;
        for (Vehicle each : u == null ? new ArrayList<Vehicle>() : u.vehicles) {
            if (each.assetId.equals(assetId)) {
                v = each;
            }
        }
        List<Map<String, String>> list = new ArrayList<>();
        if (v != null) {
            List<Report> track = track(v, now);
            for (Trip trip : trips(track, from, to, now)) {
                Report a = track.get(trip.first), b = track.get(trip.last);
                Map<String, String> row = row("OK");
                row.put("Date", trip.start.format(REPLY_TIME));
                row.put("TotalKm", two(trip.km));
                row.put("Position1", String.format(Locale.ROOT, "%.6f,%.6f", a.lat, a.lng));
                row.put("Position2", String.format(Locale.ROOT, "%.6f,%.6f", b.lat, b.lng));
                list.add(row);
            }
        }
        return list.isEmpty() ? only("No trip found") : list;
    }

    /** getAllVehicleDistance: per vehicle of the user, its km, speeds and times inside [from, to]. */
    static List<Map<String, String>> vehicleDistance(Data data, String userId, LocalDateTime from, LocalDateTime to, LocalDateTime now) {
        User u = user(data, userId);
        if (u == null || u.vehicles.isEmpty()) {
            return only("No vehicle found");
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (Vehicle v : u.vehicles) {
            List<Report> track = track(v, now);
            double km = 0, maxSpeed = 0, minSpeed = Double.MAX_VALUE;
            for (Trip trip : trips(track, from, to, now)) {
                km += trip.km;
            }
            Duration running = Duration.ZERO, idle = Duration.ZERO, stopped = Duration.ZERO;
            for (int i = 0; i < track.size(); i++) {
                Report r = track.get(i);
                LocalDateTime start = max(r.t, from), stop = min(end(track, i, now), to);
                Duration d = stop.isAfter(start) ? Duration.between(start, stop) : Duration.ZERO;
                if (r.running()) {
                    running = running.plus(d);
                    if (!r.t.isBefore(from) && !r.t.isAfter(to)) {
                        maxSpeed = Math.max(maxSpeed, r.speed);
                        minSpeed = Math.min(minSpeed, r.speed);
                    }
                } else if (r.idle()) {
                    idle = idle.plus(d);
                } else {
                    stopped = stopped.plus(d);
                }
            }
            Map<String, String> row = row("OK");
            row.put("Vehicle", v.name);
            row.put("SubtotalKm", two(km));
            row.put("Maxspeed", two(maxSpeed));
            row.put("Minspeed", two(minSpeed == Double.MAX_VALUE ? 0 : minSpeed));
            row.put("Runningtime", hms(running));
            row.put("Idletime", hms(idle));
            row.put("Stoptime", hms(stopped));
            list.add(row);
        }
        return list;
    }
}
