// A small working replacement of the app's HR server, for running and testing the app here.
// It keeps its whole state in memory, seeded from stubs/server/seed.json (or -Dhrserver.seed=PATH),
// and routes every call by the last segment of its path, case-insensitively, whatever the host.
// (The JDK server sends header names capitalised, e.g. "Responsetoken"; Volley 1.2.1 reads headers case-insensitively.)
package hrserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class HrServer {

    /** One call's handler: returns a JSONObject/JSONArray, a String (sent as a JSON string) or a Reply. */
    interface Api { Object call(Req r) throws Exception; }

    static class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        HttpError(int status, String msg) { super(msg); this.status = status; }
    }

    static class Reply {
        int status = 200; String type = "application/json; charset=utf-8"; byte[] body; Map<String, String> headers = new HashMap<>();
        // org.json writes '/' as '\/'; stored text but a birthday wish or a notification holds no quote or backslash, so none else is escaped
        Reply(Object json) { body = json.toString().replace("\\/", "/").getBytes(StandardCharsets.UTF_8); }
        Reply(String type, byte[] body) { this.type = type; this.body = body; }
    }

    /** A request: parameters are looked up case-insensitively in the form body, the query string, then the headers. */
    static class Req {
        String method, path, name, host, contentType;
        byte[] body;
        final List<String[]> query = new ArrayList<>(), form = new ArrayList<>();
        final Map<String, String> headers = new HashMap<>();

        String header(String n) { return headers.get(n.toLowerCase(Locale.ROOT)); }

        String p(String n) {
            for (String[] kv : form) if (kv[0].equalsIgnoreCase(n)) return kv[1];
            for (String[] kv : query) if (kv[0].equalsIgnoreCase(n)) return kv[1];
            return header(n);
        }

        String p(String n, String def) { String v = p(n); return v == null ? def : v; }

        /** A form value as sent, quotes and backslashes kept, or "". */
        String raw(String n) {
            for (String[] kv : form) if (kv[0].equalsIgnoreCase(n)) return kv[2];
            return "";
        }

        /** Every value of a repeated parameter, in order (query first, then form). */
        List<String> all(String n) {
            List<String> out = new ArrayList<>();
            for (String[] kv : query) if (kv[0].equalsIgnoreCase(n)) out.add(kv[1]);
            for (String[] kv : form) if (kv[0].equalsIgnoreCase(n)) out.add(kv[1]);
            return out;
        }

        int i(String n, int def) {
            try { return Integer.parseInt(p(n, "").trim()); } catch (NumberFormatException e) { return def; }
        }
    }

    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    final Map<String, Api> routes = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    final JSONObject seed;
    final List<JSONObject> employees = new ArrayList<>();
    // devices by userDeviceRegId: UserId, OTP, Verified, Mpin, FCMRegToken
    final Map<String, JSONObject> devices = new HashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final List<JSONObject> attendance = new ArrayList<>(), leaves = new ArrayList<>(), regularisations = new ArrayList<>(),
            logs = new ArrayList<>(), notifications = new ArrayList<>(), wishes = new ArrayList<>();
    final Map<String, byte[]> photos = new HashMap<>();
    final Map<String, Integer> birthdayIds = new HashMap<>(); // "UserId:year" -> BirthDayId
    int nextId = 1000;
    String lastOtp;
    final Map<String, Reply> fixed = new HashMap<>(); // call name -> the reply a test set for it
    private HttpServer http;

    HrServer(JSONObject seed) throws Exception {
        this.seed = seed;
        LocalDate today = LocalDate.now();
        JSONArray emps = seed.optJSONArray("employees");
        for (int i = 0; i < emps.length(); i++) {
            JSONObject e = emps.optJSONObject(i);
            if (e.optString("BirthDate").startsWith("today")) e.put("BirthDate", today.withYear(e.optInt("BirthYear", 1990)).format(ISO));
            if (!e.has("Profile_pic_url")) e.put("Profile_pic_url", "photos/u" + e.optInt("UserId") + ".png");
            employees.add(e);
        }
        // seeded activity is given in days before today, so the data stays current
        copyDated(seed.optJSONArray("attendance"), attendance);
        copyDated(seed.optJSONArray("leaves"), leaves);
        copyDated(seed.optJSONArray("logs"), logs);
        copyDated(seed.optJSONArray("notifications"), notifications);
        new AuthApi(this);
        new AttendanceApi(this);
        new LeaveApi(this);
        new TimesheetApi(this);
        new PeopleApi(this);
        new LearningApi(this);
    }

    private void copyDated(JSONArray from, List<JSONObject> to) throws Exception {
        if (from == null) return;
        LocalDate today = LocalDate.now();
        for (int i = 0; i < from.length(); i++) {
            JSONObject o = new JSONObject(from.optJSONObject(i).toString());
            for (String k : new String[]{"Date", "FromDate", "ToDate"}) {
                if (o.has(k + "DaysAgo")) o.put(k, today.minusDays(o.optInt(k + "DaysAgo")).format(ISO));
            }
            if (o.has("CreatedDaysAgo")) o.put("Created", today.minusDays(o.optInt("CreatedDaysAgo")).atTime(10, 0).toString());
            if (!o.has("Created") && o.has("Date")) o.put("Created", o.optString("Date") + "T18:00");
            if (!o.has("Id")) o.put("Id", nextId++);
            to.add(o);
        }
    }

    void route(String name, Api api) { routes.put(name.toLowerCase(Locale.ROOT), api); }

    public static HrServer start(int port) {
        try {
            String path = System.getProperty("hrserver.seed", "stubs/server/seed.json");
            HrServer s = new HrServer(new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)));
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.http.createContext("/", s::handle);
            s.http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "hrserver"); t.setDaemon(true); return t; }));
            s.http.start();
            return s;
        } catch (Exception e) {
            throw new RuntimeException("HR server failed to start: " + e, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public synchronized String lastOtp() { return lastOtp; }

    /** From now on, answers the call (e.g. "ResendOTP") with this status and body; a null body restores it. */
    public synchronized void answer(String call, int status, String body) {
        String key = call.toLowerCase(Locale.ROOT);
        if (body == null) { fixed.remove(key); return; }
        Reply reply = new Reply("text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        reply.status = status;
        fixed.put(key, reply);
    }

    public static void main(String[] args) {
        HrServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        System.out.println("HR server listening on http://127.0.0.1:" + s.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = parse(ex);
            reply = dispatch(r);
        } catch (HttpError e) {
            reply = new Reply(o("Message", e.getMessage()));
            reply.status = e.status;
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(o("Message", "An error has occurred. " + e));
            reply.status = 500;
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(reply.body); }
    }

    private synchronized Reply dispatch(Req r) throws Exception {
        int at = r.path.toLowerCase(Locale.ROOT).indexOf("/photos/");
        if (at >= 0) {
            String key = r.path.substring(at + 8);
            byte[] img = photos.containsKey(key) ? photos.get(key) : Base64.getDecoder().decode(PNG);
            return new Reply(key.endsWith(".png") ? "image/png" : "image/jpeg", img);
        }
        Reply set = fixed.get(r.name.toLowerCase(Locale.ROOT));
        if (set != null) return set;
        Api api = routes.get(r.name.toLowerCase(Locale.ROOT));
        if (api == null) throw new HttpError(404, "No HTTP resource was found that matches the request URI " + r.path);
        Object out = api.call(r);
        if (out instanceof Reply) return (Reply) out;
        if (out instanceof String) out = JSONObject.quote((String) out);
        return new Reply(out);
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath();
        if (r.path.contains("&")) { // a query written without its '?'
            split(r.path.substring(r.path.indexOf('&') + 1), r.query);
            r.path = r.path.substring(0, r.path.indexOf('&'));
        }
        String[] segs = r.path.split("/");
        r.name = segs.length == 0 ? "" : segs[segs.length - 1];
        ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(Locale.ROOT), v.isEmpty() ? "" : clean(v.get(0))));
        r.host = r.header("Host");
        r.contentType = r.header("Content-Type");
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            in.transferTo(bo);
            r.body = bo.toByteArray();
        }
        split(ex.getRequestURI().getRawQuery(), r.query);
        if (r.contentType == null || r.contentType.toLowerCase(Locale.ROOT).contains("x-www-form-urlencoded")) {
            split(new String(r.body, StandardCharsets.UTF_8), r.form);
        }
        return r;
    }

    private static void split(String raw, List<String[]> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.add(new String[]{decode(k), clean(decode(v)), decode(v)});
        }
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    /** Most of the app's screens strip every backslash and the outer quotes of a reply, so stored text may hold neither (see raw). */
    static String clean(String s) {
        return s == null ? null : s.replace('"', '\'').replace('\\', '/').replaceAll("[\\r\\n\\t]+", " ");
    }

    // ---- lookups and session checks shared by the API files ----

    JSONObject emp(int userId) {
        for (JSONObject e : employees) if (e.optInt("UserId") == userId) return e;
        return null;
    }

    JSONObject empByEmail(String email) {
        if (email == null) return null;
        for (JSONObject e : employees) if (e.optString("EmailId").equalsIgnoreCase(email.trim())) return e;
        return null;
    }

    /** The session token of a request, from the Authorization header (or a header of a similar name). */
    String token(Req r) {
        for (String h : new String[]{"Authorization", "Auth", "token", "AuthToken", "sessionId", "responsetoken"}) {
            String v = r.header(h);
            if (v != null) return v;
        }
        return null;
    }

    /** The signed-in user of a call that the app sends with its session token: a missing or wrong token is HTTP 401. */
    JSONObject auth(Req r) {
        String t = token(r);
        Integer uid = t == null ? null : sessions.get(t);
        if (uid == null) throw new HttpError(401, "Authorization has been denied for this request.");
        return emp(uid);
    }

    /** The user of a call: by its token when it sends one (a wrong token is 401), else by user name, e-mail or device. */
    JSONObject who(Req r) throws Exception {
        if (token(r) != null) return auth(r);
        List<String> keys = new ArrayList<>();
        for (String n : new String[]{"userName", "username", "authKey"}) if (r.header(n) != null) keys.add(r.header(n));
        for (String n : new String[]{"officialEmailId", "EmailId", "userName", "userDeviceRegId"}) {
            keys.addAll(r.all(n));
            if (r.header(n) != null) keys.add(r.header(n));
        }
        for (String k : keys) {
            JSONObject e = empByEmail(k);
            if (e == null && sessions.containsKey(k)) e = emp(sessions.get(k));
            if (e == null && devices.containsKey(k)) e = emp(devices.get(k).optInt("UserId"));
            if (e == null) for (JSONObject x : employees) if (fullName(x).equalsIgnoreCase(k.trim())) e = x;
            if (e != null) return e;
        }
        throw new HttpError(401, "Authorization has been denied for this request.");
    }

    // ---- JSON and value helpers ----

    static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        } catch (Exception e) { throw new RuntimeException(e); }
        return o;
    }

    /** [{"message": m}] */
    static JSONArray msg(String m) { return new JSONArray().put(o("message", m)); }

    /** {"message":[{"message": m}], key: value, ...} */
    static JSONObject res(String m, Object... kv) {
        JSONObject o = o(kv);
        try { o.put("message", msg(m)); } catch (Exception e) { throw new RuntimeException(e); }
        return o;
    }

    static JSONArray arr(List<?> items) {
        JSONArray a = new JSONArray();
        for (Object x : items) a.put(x);
        return a;
    }

    static String fullName(JSONObject e) { return e.optString("Firstname") + " " + e.optString("LastName"); }

    /** Parses a date in the given pattern; single-letter M/d fields accept padded and unpadded values. */
    static LocalDate date(String s, String pattern) {
        try {
            return LocalDate.parse(s.trim(), DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH));
        } catch (Exception e) {
            return null;
        }
    }

    static String fmt(LocalDate d, String pattern) { return d.format(DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH)); }

    static String fmt(LocalDateTime d, String pattern) { return d.format(DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH)); }

    static String hm(int minutes) { return minutes / 60 + ":" + String.format("%02d", minutes % 60); }

    /** An absolute URL on this server for a stored path such as photos/u101.png. */
    String url(Req r, String path) {
        if (path.isEmpty() || path.startsWith("http")) return path; // no photo: no address
        return "http://" + (r.host != null ? r.host : "127.0.0.1:" + port()) + "/Profile_API/" + path;
    }

    String pic(Req r, JSONObject e) { return url(r, e.optString("Profile_pic_url")); }

    JSONArray table(String name) {
        JSONArray a = seed.optJSONArray(name);
        return a == null ? new JSONArray() : a;
    }

    JSONObject row(String table, String idKey, int id) {
        JSONArray a = table(table);
        for (int i = 0; i < a.length(); i++) if (a.optJSONObject(i).optInt(idKey) == id) return a.optJSONObject(i);
        return new JSONObject();
    }

    /** GetCommonList/GetLeaveCommonList: the rows of a master table, as {ColumnId: id, ColumnName: name}. */
    JSONObject commonTable(Req r) {
        String t = r.p("TableName", ""), id = r.p("ColumnId", ""), name = r.p("ColumnName", "");
        JSONArray rows = new JSONArray(), src = t.endsWith("Master") || t.endsWith("Detail") ? table(t) : new JSONArray();
        for (int i = 0; i < src.length(); i++) {
            JSONObject x = src.optJSONObject(i);
            if (x.has(id) && x.has(name)) rows.put(o(id, x.opt(id), name, x.opt(name)));
        }
        return o("tbl_CommonTable", rows);
    }

    String otp() {
        return String.format("%06d", random.nextInt(1000000));
    }

    String newToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    void notify(int userId, String title, String topic, String desc, String category) throws Exception {
        notifications.add(o("Id", nextId++, "UserId", userId, "Title", title, "Topic", topic, "Desc", desc, "Type", "1",
                "Category", category, "Created", LocalDateTime.now().withNano(0).toString()));
    }
}
