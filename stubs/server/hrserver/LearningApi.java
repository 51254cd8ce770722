package hrserver;

import org.json.JSONArray;
import org.json.JSONObject;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static hrserver.HrServer.fullName;
import static hrserver.HrServer.o;
import static hrserver.HrServer.res;

/** Leader board (points from each employee's logged activity) and the L&D course nodes. */
final class LearningApi {
    private final HrServer s;
    private static final String[] COLORS = {"#FFC107", "#9E9E9E", "#FF7043"};

    LearningApi(HrServer s) {
        this.s = s;
        s.route("GetLeaderboardUserScore", this::userScore);
        s.route("GetMonthlyLeaderBoardUsers", this::topTen);
        s.route("GetLnDCourses", this::courses);
        s.route("OuterAccessGetNodeName", this::nodes);
        s.route("OuterAccessOpenCourse", this::course);
    }

    /** Points in a month: per day attended, per time-sheet entry and per birthday wish posted (weights in the seed). */
    private Map<Integer, Integer> points(int month, int year) {
        JSONObject w = s.seed.optJSONObject("Points");
        Map<Integer, Integer> pts = new HashMap<>();
        for (JSONObject e : s.employees) if (e.optBoolean("Active", true)) pts.put(e.optInt("UserId"), 0);
        addPoints(pts, s.attendance, "Date", w == null ? 10 : w.optInt("Attendance"), month, year);
        addPoints(pts, s.logs, "Date", w == null ? 5 : w.optInt("Log"), month, year);
        addPoints(pts, s.wishes, "Created", w == null ? 2 : w.optInt("Wish"), month, year);
        return pts;
    }

    private static void addPoints(Map<Integer, Integer> pts, List<JSONObject> items, String dateKey, int weight, int month, int year) {
        for (JSONObject x : items) {
            LocalDate d = LocalDate.parse(x.optString(dateKey).substring(0, 10));
            if (d.getMonthValue() == month && d.getYear() == year && pts.containsKey(x.optInt("UserId"))) pts.merge(x.optInt("UserId"), weight, Integer::sum);
        }
    }

    /** Rows of {UserId, Points, Rank, DenseRank, RowNumber}, best first (ties by name). */
    private List<int[]> ranking(int month, int year) {
        List<int[]> rows = new ArrayList<>();
        for (Map.Entry<Integer, Integer> p : points(month, year).entrySet()) rows.add(new int[]{p.getKey(), p.getValue(), 0, 0, 0});
        rows.sort(Comparator.comparingInt((int[] x) -> -x[1]).thenComparing(x -> fullName(s.emp(x[0]))));
        for (int i = 0; i < rows.size(); i++) {
            int[] x = rows.get(i);
            boolean tie = i > 0 && rows.get(i - 1)[1] == x[1];
            x[2] = tie ? rows.get(i - 1)[2] : i + 1;
            x[3] = tie ? rows.get(i - 1)[3] : i == 0 ? 1 : rows.get(i - 1)[3] + 1;
            x[4] = i + 1;
        }
        return rows;
    }

    private Object userScore(HrServer.Req r) throws Exception {
        JSONObject e = s.auth(r);
        LocalDate now = LocalDate.now();
        List<int[]> rows = ranking(now.getMonthValue(), now.getYear());
        JSONArray top = new JSONArray();
        JSONObject me = null;
        for (int[] x : rows) {
            JSONObject u = s.emp(x[0]);
            if (x[0] == e.optInt("UserId")) {
                me = o("ImageURL", s.pic(r, u), "Name", fullName(u), "UserRank", String.valueOf(x[3]), "UserPoints", String.valueOf(x[1]),
                        "TotalUserCount", String.valueOf(rows.size()));
            }
            if (x[4] <= 3) {
                top.put(o("bullet", COLORS[x[4] - 1], "color", COLORS[x[4] - 1], "DenseRank", x[3], "name", fullName(u), "points", x[1],
                        "Rank", x[2], "RowNumber", x[4]));
            }
        }
        return res("Success", "tbl_UserScoreDetails", me == null ? new JSONArray() : new JSONArray().put(me), "tbl_Top3Users", top);
    }

    private Object topTen(HrServer.Req r) throws Exception {
        s.auth(r);
        LocalDate now = LocalDate.now();
        JSONArray out = new JSONArray();
        for (int[] x : ranking(r.i("month", now.getMonthValue()), r.i("year", now.getYear()))) {
            if (x[4] > 10 || x[1] == 0) break;
            JSONObject u = s.emp(x[0]);
            out.put(o("Name", fullName(u), "Points", x[1], "DenseRank", x[3], "ImageURL", s.pic(r, u),
                    "Company", s.row("CompanyMaster", "CompanyId", u.optInt("CompanyId")).optString("CompanyName")));
        }
        return res("Success", "tbl_LeaderBoardUsers", out);
    }

    /**
     * The L&D user: the username value (header, or query of the course page) is the user name encrypted with
     * AES/CBC/PKCS5Padding and Base64; the key is the shared key (system property lnd.key, else the seed's), its first 16 bytes the IV.
     */
    private JSONObject lndUser(HrServer.Req r) {
        JSONObject e = null;
        try {
            byte[] key = System.getProperty("lnd.key", s.seed.optString("LndKey")).getBytes(StandardCharsets.UTF_8);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key, 0, 16));
            String name = new String(c.doFinal(Base64.getDecoder().decode(r.p("username").trim().replace(' ', '+'))), StandardCharsets.UTF_8);
            e = s.empByEmail(name);
        } catch (Exception ignored) {
            // a user name that does not decrypt names nobody
        }
        if (e == null || !"1".equals(e.optString("LndAccess"))) throw new HrServer.HttpError(401, "Authorization has been denied for this request.");
        return e;
    }

    private JSONArray children(int parent) {
        JSONArray out = new JSONArray(), nodes = s.table("nodes");
        for (int i = 0; i < nodes.length(); i++) {
            JSONObject n = nodes.optJSONObject(i);
            if (n.optInt("ParentId") == parent) out.put(o("ParameterValue", n.optString("ParameterValue"), "Nodeid", n.optInt("Nodeid"), "NodeName", n.optString("NodeName")));
        }
        return out;
    }

    private Object courses(HrServer.Req r) throws Exception {
        JSONObject e = s.who(r);
        if (!"1".equals(e.optString("LndAccess"))) return new JSONArray();
        return children(0);
    }

    private Object nodes(HrServer.Req r) throws Exception {
        lndUser(r);
        return children(r.i("nodeId", -1));
    }

    /** The course page opened in the app's WebView. */
    private Object course(HrServer.Req r) throws Exception {
        JSONObject e = lndUser(r);
        JSONArray nodes = s.table("nodes");
        for (int i = 0; i < nodes.length(); i++) {
            JSONObject n = nodes.optJSONObject(i);
            if (n.optInt("Nodeid") != r.i("nodeId", -1)) continue;
            String html = "<html><head><meta name=\"viewport\" content=\"width=device-width\"><title>" + n.optString("NodeName") + "</title></head><body>"
                    + "<h2>" + n.optString("NodeName") + "</h2><p>" + n.optString("ParameterValue") + "</p><p>Learner: " + fullName(e) + "</p></body></html>";
            return new HrServer.Reply("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
        throw new HrServer.HttpError(404, "No such course");
    }
}
