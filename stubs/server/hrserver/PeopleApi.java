package hrserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.MonthDay;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static hrserver.HrServer.fmt;
import static hrserver.HrServer.fullName;
import static hrserver.HrServer.msg;
import static hrserver.HrServer.o;
import static hrserver.HrServer.res;

/** Dashboard data, profile, address book and birthdays. */
final class PeopleApi {
    private final HrServer s;
    static final List<String> EDITABLE = Arrays.asList("ExtNo", "CurrentAddress", "EmergencyContactNo",
            "RelationWithEmergencyContactPerson", "OriginalBirthDate", "BloodGroup", "IsActiveBirthDay");

    PeopleApi(HrServer s) {
        this.s = s;
        s.route("GetRecentNotification", this::notifications);
        s.route("GetUserHeadDetails", this::headDetails);
        s.route("GetBirthDayList", this::birthdays);
        s.route("GetFestivalDetails", this::festival);
        s.route("UploadProfileImage", this::upload);
        s.route("GetUserProfile", this::profile);
        s.route("UpdateUserProfile", this::update);
        s.route("GetAddressBook", this::addressBook);
        s.route("GetAddressBookDetails", this::details);
        s.route("GetCommonList", r -> { s.auth(r); return s.commonTable(r); });
        s.route("GetBirthDayComments_Sorted", this::wishes);
        s.route("InsertBirthDayWishes", this::wish);
    }

    static LocalDate festivalDate(JSONObject f) {
        String d = f.optString("Date");
        if (d.equals("today")) return LocalDate.now();
        return MonthDay.parse("--" + d).atYear(LocalDate.now().getYear());
    }

    private Object notifications(HrServer.Req r) throws Exception {
        JSONObject e = s.auth(r);
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject n : s.notifications) {
            LocalDateTime at = LocalDateTime.parse(n.optString("Created"));
            if ((n.optInt("UserId") == 0 || n.optInt("UserId") == e.optInt("UserId")) && at.isAfter(LocalDateTime.now().minusDays(30))) mine.add(n);
        }
        mine.sort(Comparator.comparing((JSONObject n) -> n.optString("Created")).reversed());
        JSONArray rows = new JSONArray();
        for (JSONObject n : mine) {
            LocalDateTime at = LocalDateTime.parse(n.optString("Created"));
            rows.put(o("NotificationId", String.valueOf(n.optInt("Id")), "NotificationTitle", n.optString("Title"),
                    "NotificationTopic", n.optString("Topic"), "NotificationDesc", n.optString("Desc"), "NotificationType", n.optString("Type", "1"),
                    "NotificationCategory", n.optString("Category"), "CreatedDate", fmt(at, "yyyy-MM-dd'T'HH:mm:ss"),
                    "NotificationDate", fmt(at, "dd-MM-yyyy"), "TimePart", fmt(at, "hh:mm a")));
        }
        return o("tbl_RecentNotification", rows);
    }

    private Object headDetails(HrServer.Req r) throws Exception {
        JSONObject e = s.who(r);
        int uid = e.optInt("UserId");
        boolean pm = false, dh = false;
        JSONArray p = s.table("projects"), d = s.table("DepartmentMaster");
        for (int i = 0; i < p.length(); i++) pm |= p.optJSONObject(i).optInt("ManagerId") == uid;
        for (int i = 0; i < d.length(); i++) dh |= d.optJSONObject(i).optInt("HeadUserId") == uid;
        return res("Success", "tbl_UserHeadDetails", new JSONArray().put(o("ProjectManager", pm ? "1" : "0", "DepartmentHead", dh ? "1" : "0")));
    }

    private JSONObject card(HrServer.Req r, JSONObject e) throws Exception {
        LocalDate b = LocalDate.parse(e.optString("BirthDate"));
        return o("UserId", e.optInt("UserId"), "Name", fullName(e), "Profile_pic_url", s.pic(r, e),
                "Location", s.row("LocationMaster", "LocationId", e.optInt("LocationId")).optString("Location"),
                "Company", s.row("CompanyMaster", "CompanyId", e.optInt("CompanyId")).optString("CompanyName"),
                "Department", s.row("DepartmentMaster", "DepartmentId", e.optInt("DepartmentId")).optString("Department"),
                "Designation", e.optString("Designation"), "EmailId", e.optString("EmailId"), "BirthDate", fmt(b, "dd MMM"));
    }

    /** Today's birthdays (count and list) and the coming ones within a month, of people who have not opted out. */
    private Object birthdays(HrServer.Req r) throws Exception {
        s.auth(r);
        JSONArray today = new JSONArray(), coming = new JSONArray();
        MonthDay now = MonthDay.now();
        for (JSONObject e : s.employees) {
            if (!e.optBoolean("Active", true) || "1".equals(e.optString("IsActiveBirthDay")) || !e.has("BirthDate")) continue;
            MonthDay b = MonthDay.from(LocalDate.parse(e.optString("BirthDate")));
            LocalDate next = b.atYear(LocalDate.now().getYear());
            if (next.isBefore(LocalDate.now())) next = next.plusYears(1);
            if (b.equals(now)) today.put(card(r, e));
            else if (!next.isAfter(LocalDate.now().plusDays(30))) coming.put(card(r, e));
        }
        return res("Success", "tbl_CurrentBirthdayCount", new JSONArray().put(o("Count", today.length())),
                "tbl_CurrentBirthdayList", today, "tbl_UpcomingBirthdayList", coming);
    }

    private Object festival(HrServer.Req r) throws Exception {
        s.auth(r);
        JSONArray f = s.table("festivals");
        for (int i = 0; i < f.length(); i++) {
            LocalDate d = festivalDate(f.optJSONObject(i));
            if (!d.isBefore(LocalDate.now()) && !d.isAfter(LocalDate.now().plusDays(f.optJSONObject(i).optInt("ShowDaysBefore", 0)))) {
                return o("tbl_Status", new JSONArray().put(o("Status", true)), "tbl_CurrentFestival", new JSONArray().put(o(
                        "FestivalName", f.optJSONObject(i).optString("Name"), "Festival_pic_url", s.url(r, "photos/festival" + (i + 1) + ".png"))));
            }
        }
        return o("tbl_Status", new JSONArray().put(o("Status", false)), "tbl_CurrentFestival", new JSONArray());
    }

    /** The bytes of the multipart part named "file" (or the first part with a file name). */
    static byte[] filePart(HrServer.Req r) {
        String ct = r.contentType == null ? "" : r.contentType;
        int b = ct.indexOf("boundary=");
        if (b < 0) return null;
        String boundary = "--" + ct.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end).toLowerCase(Locale.ROOT);
            if (!head.contains("name=\"file\"") && !head.contains("filename=")) continue;
            String data = part.substring(end + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            return data.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    private Object upload(HrServer.Req r) throws Exception {
        JSONObject e = s.auth(r);
        byte[] img = filePart(r);
        if (img == null || img.length == 0) return msg("Invalid");
        String key = "u" + e.optInt("UserId") + "-" + s.nextId++ + ".jpg";
        s.photos.put(key, img);
        e.put("Profile_pic_url", "photos/" + key);
        return new JSONArray().put(o("message", "Success", "Profile_pic_url", s.pic(r, e)));
    }

    /** The signed-in user's profile, with the values UpdateUserProfile writes. */
    private Object profile(HrServer.Req r) throws Exception {
        JSONObject e = s.who(r);
        JSONObject c = card(r, e);
        JSONObject rm = s.empByEmail(e.optJSONArray("Approvers") == null ? null : e.optJSONArray("Approvers").optString(0));
        for (String k : new String[]{"BloodGroup", "Mobile", "OfficeNo", "ExtNo", "CurrentAddress", "EmergencyContactNo",
                "RelationWithEmergencyContactPerson", "PAN", "Aadhaar", "Mediclaim", "UAN", "ESIC", "PFNo"}) {
            c.put(k, e.optString(k));
        }
        c.put("EmployeeCode", e.optString("EmpCode"));
        c.put("Grade", s.row("GradeMaster", "GradeId", e.optInt("GradeId")).optString("Grade"));
        c.put("DOB", fmt(LocalDate.parse(e.optString("BirthDate")), "dd/MM/yyyy"));
        c.put("TypeOfEngagement", e.optString("EmpType"));
        c.put("ReportingTo", rm == null ? "" : fullName(rm));
        c.put("IsActiveBirthDay", e.optInt("IsActiveBirthDay", 0));
        return res("Success", "tbl_UserProfile", new JSONArray().put(c));
    }

    private Object details(HrServer.Req r) throws Exception {
        s.auth(r);
        JSONObject e = s.emp(r.i("UserId", 0));
        if (e == null || !e.optBoolean("Active", true)) return res("Invalid", "tbl_AddressBookDetails", new JSONArray());
        JSONObject c = card(r, e);
        c.put("EmployeeCode", e.optString("EmpCode"));
        c.put("Mobile", e.optString("Mobile"));
        return res("success", "tbl_AddressBookDetails", new JSONArray().put(c));
    }

    private Object update(HrServer.Req r) throws Exception {
        JSONObject e = s.auth(r);
        String field = r.p("FieldName", ""), value = r.p("FieldValue", "").trim();
        if (!EDITABLE.contains(field)) return msg("Invalid");
        if (field.equals("OriginalBirthDate")) {
            LocalDate d = HrServer.date(value, "M/d/yyyy");
            if (d == null || d.isAfter(LocalDate.now())) return msg("Invalid");
            e.put("BirthDate", d.toString());
        } else {
            e.put(field, value);
        }
        return msg("Success");
    }

    private static String norm(String s) { return s.replace('+', ' ').replaceAll("\\s+", " ").trim().toLowerCase(Locale.ROOT); }

    private static boolean in(String list, String value) {
        if (list == null || list.trim().isEmpty()) return true;
        for (String x : list.split(",")) if (norm(x).equals(norm(value))) return true;
        return false;
    }

    private Object addressBook(HrServer.Req r) throws Exception {
        s.auth(r);
        String text = r.p("SearchText", "").trim().toLowerCase(Locale.ROOT);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject e : s.employees) {
            if (!e.optBoolean("Active", true)) continue;
            String hay = (fullName(e) + " " + e.optString("EmpCode") + " " + e.optString("Mobile") + " " + e.optString("EmailId")).toLowerCase(Locale.ROOT);
            if (!text.isEmpty() && !hay.contains(text)) continue;
            if (!in(r.p("CompanyId"), String.valueOf(e.optInt("CompanyId"))) || !in(r.p("LocationId"), String.valueOf(e.optInt("LocationId")))
                    || !in(r.p("GradeID"), String.valueOf(e.optInt("GradeId"))) || !in(r.p("BloodGroup"), e.optString("BloodGroup"))) continue;
            found.add(e);
        }
        found.sort(Comparator.comparing(HrServer::fullName));
        int from = Math.max(1, r.i("StartRowNum", 1)), to = r.i("EndRowNum", from + 9);
        JSONArray rows = new JSONArray();
        for (int i = from; i <= Math.min(to, found.size()); i++) {
            JSONObject e = found.get(i - 1);
            rows.put(o("R", i, "SerialNo", i, "UserId", e.optInt("UserId"), "Name", fullName(e),
                    "Company", s.row("CompanyMaster", "CompanyId", e.optInt("CompanyId")).optString("CompanyName"),
                    "Profile_pic_url", s.pic(r, e), "Location", s.row("LocationMaster", "LocationId", e.optInt("LocationId")).optString("Location"),
                    "EmployeeCode", e.optString("EmpCode"), "Mobile", e.optString("Mobile")));
        }
        return res("success", "tbl_AddressBook", rows);
    }

    /** This year's birthday of a user, under a stable id. */
    private int birthdayId(int userId) {
        return s.birthdayIds.computeIfAbsent(userId + ":" + LocalDate.now().getYear(), k -> s.nextId++);
    }

    private Object wishes(HrServer.Req r) throws Exception {
        s.auth(r);
        JSONObject person = s.emp(r.i("CommentUserID", 0));
        if (person == null) {
            return res("Invalid", "tbl_BirthDaywishersComments", new JSONArray(), "tbl_UserDetails", new JSONArray(), "tbl_CurrentBirthDayId", new JSONArray());
        }
        int id = birthdayId(person.optInt("UserId"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject w : s.wishes) if (w.optInt("BirthDayId") == id) list.add(w);
        list.sort(Comparator.comparing((JSONObject w) -> w.optInt("Id")).reversed());
        JSONArray rows = new JSONArray();
        for (JSONObject w : list) {
            JSONObject by = s.emp(w.optInt("UserId"));
            rows.put(o("Profile_pic_url", s.pic(r, by), "CommentDate", fmt(LocalDateTime.parse(w.optString("Created")), "dd MMM yyyy hh:mm a"),
                    "CommentDesc", w.optString("Wish"), "Name", fullName(by), "MailId", by.optString("EmailId")));
        }
        return res("success", "tbl_BirthDaywishersComments", rows,
                "tbl_UserDetails", new JSONArray().put(o("Profile_pic_url", s.pic(r, person), "Name", fullName(person),
                        "Location", s.row("LocationMaster", "LocationId", person.optInt("LocationId")).optString("Location"))),
                "tbl_CurrentBirthDayId", new JSONArray().put(o("BirthDayId", String.valueOf(id))));
    }

    private Object wish(HrServer.Req r) throws Exception {
        JSONObject e = s.auth(r);
        int id = r.i("BirthDayId", 0);
        String text = r.raw("BirthDayWish").trim(); // as written: the app reads quotes and backslashes back
        Integer person = null;
        for (java.util.Map.Entry<String, Integer> b : s.birthdayIds.entrySet()) if (b.getValue() == id) person = Integer.parseInt(b.getKey().split(":")[0]);
        if (person == null || text.isEmpty()) return msg("Invalid");
        s.wishes.add(o("Id", s.nextId++, "BirthDayId", id, "UserId", e.optInt("UserId"), "Wish", text,
                "Created", LocalDateTime.now().withNano(0).toString()));
        if (person != e.optInt("UserId")) s.notify(person, "Birthday wish", "Birthday", fullName(e) + " wished you: " + text, "Birthday");
        return msg("success");
    }
}
