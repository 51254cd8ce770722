package hrserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static hrserver.HrServer.fmt;
import static hrserver.HrServer.msg;
import static hrserver.HrServer.o;
import static hrserver.HrServer.res;

/** Attendance In/Out, the monthly register, regularisation and the attendance reports. */
final class AttendanceApi {
    private final HrServer s;

    AttendanceApi(HrServer s) {
        this.s = s;
        s.route("GetUserAttendanceStatus", this::status);
        s.route("SubmitUserAttendance", this::submit);
        s.route("GetUserMonthlyAttendance", this::monthly);
        s.route("Get_SubmitLeaveRegularisation", this::regularise);
        s.route("GetCategoryTodayAttendanceCount", this::categoryCount);
        s.route("GetInTimeStatistics", this::inTimeStatistics);
        s.route("GetuserCompanyList", this::companies);
        s.route("GetEmployeeReportCount", this::employeeReportCount);
    }

    JSONObject record(int userId, LocalDate d) {
        for (JSONObject a : s.attendance) if (a.optInt("UserId") == userId && a.optString("Date").equals(d.toString())) return a;
        return null;
    }

    String statusName(int statusId) {
        JSONArray st = s.table("AttendanceStatus");
        for (int i = 0; i < st.length(); i++) if (st.optJSONObject(i).optInt("statusId") == statusId) return st.optJSONObject(i).optString("status");
        return statusId == 6 ? "On Leave" : "Present";
    }

    private static LocalTime time(String t) {
        if (t == null || t.isEmpty()) return null;
        // The patterns are tried in order after trimming and upper-casing, so "13:30" and "9:05
        // am" both parse; any other text gives null.
        for (String p : new String[]{"H:mm", "hh:mma", "hh:mm a", "h:mm a"}) {
            try { return LocalTime.parse(t.trim().toUpperCase(Locale.ROOT), DateTimeFormatter.ofPattern(p, Locale.ENGLISH)); } catch (Exception ignored) { }
        }
        return null;
    }

    private static String ampm(String t) {
        LocalTime lt = time(t);
        return lt == null ? "" : lt.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH));
    }

    private static int minutes(String in, String out) {
        LocalTime a = time(in), b = time(out);
        // If the Out is earlier than the In, or either time is missing, the result is 0 instead of
        // wrapping past midnight; 09:00 to 17:30 gives 510.
        return a == null || b == null || b.isBefore(a) ? 0 : (b.toSecondOfDay() - a.toSecondOfDay()) / 60;
    }

    private Object status(HrServer.Req r) throws Exception {
        JSONObject e = s.auth(r);
        JSONObject rec = record(e.optInt("UserId"), LocalDate.now());
        // an approved leave over today counts as the day's attendance, with status 6 (On Leave)
        JSONObject leave = rec == null ? leaveOn(e.optInt("UserId"), LocalDate.now()) : null;
        boolean onLeave = leave != null && "A".equals(leave.optString("Status"));
        LocalTime close = LocalTime.parse(s.seed.optString("AttendanceCloseTime", "23:59"));
        JSONObject today = o("Data", rec != null || onLeave, "IsPassedLogOutTime", rec == null && LocalTime.now().isAfter(close) ? 1 : 0,
                "statusId", rec != null ? rec.optInt("statusId") : onLeave ? 6 : 0,
                "OutTime", rec == null || !rec.has("OutTime") ? JSONObject.NULL : rec.optString("OutTime"));
        int h = LocalTime.now().getHour();
        String greeting = h < 12 ? "Good Morning" : h < 17 ? "Good Afternoon" : "Good Evening";
        return res("Success", "tbl_TodaysAttendance", new JSONArray().put(today),
                "tbl_UserInfo", new JSONArray().put(o("UserName", HrServer.fullName(e), "GreetingMessage", greeting)),
                "tbl_RevisedAttendanceStatus", s.table("AttendanceStatus"));
    }

    private Object submit(HrServer.Req r) throws Exception {
        JSONObject e = s.auth(r);
        int uid = e.optInt("UserId");
        LocalDate today = LocalDate.now();
        JSONObject rec = record(uid, today);
        String now = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
        if ("Out".equalsIgnoreCase(r.p("from", ""))) {
            // An Out needs today's In and no earlier Out, so a second Out is refused.
            if (rec == null || rec.has("OutTime")) return msg("Invalid");
            rec.put("OutTime", now);
            return msg("success");
        }
        if (rec != null) return msg("Attendance already marked");
        int statusId = r.i("statusId", 1);
        boolean known = false;
        for (int i = 0; i < s.table("AttendanceStatus").length(); i++) known |= s.table("AttendanceStatus").optJSONObject(i).optInt("statusId") == statusId;
        if (!known || statusId != 1 && r.p("message", "").trim().isEmpty()) return msg("Invalid"); // every status but Present needs a remark
        s.attendance.add(o("Id", s.nextId++, "UserId", uid, "Date", today.toString(), "InTime", now, "statusId", statusId,
                "Remark", r.p("message", ""), "Latitude", r.p("latitude", ""), "Longitude", r.p("longitude", ""),
                "Address", r.p("address", "")));
        return msg("success");
    }

    /** The leave covering a day for a user, if any: approved first, then pending. */
    JSONObject leaveOn(int userId, LocalDate d) throws Exception {
        JSONObject found = null;
        for (JSONObject l : s.leaves) {
            // Leaves whose status starts with R are skipped. An approved match returns at once; if
            // there is none, the last pending match is kept.
            if (l.optInt("UserId") != userId || l.optString("Status").startsWith("R")) continue;
            LocalDate from = LocalDate.parse(l.optString("FromDate")), to = LocalDate.parse(l.optString("ToDate"));
            if (d.isBefore(from) || d.isAfter(to)) continue;
            if ("A".equals(l.optString("Status"))) return l;
            found = l;
        }
        return found;
    }

    String holiday(LocalDate d) {
        JSONArray f = s.table("festivals");
        for (int i = 0; i < f.length(); i++) {
            JSONObject x = f.optJSONObject(i);
            if (x.optBoolean("Holiday") && PeopleApi.festivalDate(x).equals(d)) return x.optString("Name");
        }
        return null;
    }

    private Object monthly(HrServer.Req r) throws Exception {
        JSONObject e = s.auth(r);
        int uid = e.optInt("UserId");
        LocalDate today = LocalDate.now();
        LocalDate first = LocalDate.of(r.i("year", today.getYear()), r.i("month", today.getMonthValue()), 1);
        JSONArray rows = new JSONArray();
        int total = 0;
        List<String> weeklyOff = new ArrayList<>();
        JSONArray wo = s.seed.optJSONArray("WeeklyOff");
        for (int i = 0; wo != null && i < wo.length(); i++) weeklyOff.add(wo.optString(i));
        // The walk stops at the month's end or at today, whichever comes first, so a future month
        // gives no rows.
        for (LocalDate d = first; d.getMonth() == first.getMonth() && !d.isAfter(today); d = d.plusDays(1)) {
            JSONObject rec = record(uid, d), reg = null, leave = leaveOn(uid, d);
            for (JSONObject g : s.regularisations) if (g.optInt("UserId") == uid && g.optString("Date").equals(d.toString())) reg = g;
            String in = "", out = "", hours = "", status;
            // The first matching source wins, in this order: the day's record, a regularisation, a
            // leave, a holiday, a weekly off. Only days with an Out time add to the total.
            if (rec != null) {
                in = ampm(rec.optString("InTime"));
                out = ampm(rec.optString("OutTime", ""));
                int m = minutes(rec.optString("InTime"), rec.optString("OutTime", ""));
                if (!out.isEmpty()) { hours = String.format("%02d:%02d", m / 60, m % 60); total += m; }
                status = statusName(rec.optInt("statusId"));
            } else if (reg != null) {
                in = ampm(reg.optString("FromTime"));
                out = ampm(reg.optString("ToTime"));
                status = reg.optString("LeaveType") + " (Regularisation Pending)";
            } else if (leave != null) {
                status = "A".equals(leave.optString("Status")) ? "On Leave" : "Leave Applied";
            } else if (holiday(d) != null) {
                status = "Holiday - " + holiday(d);
            } else if (weeklyOff.contains(d.getDayOfWeek().toString())) {
                status = "Weekly Off";
            } else {
                status = "Not Marked";
            }
            rows.put(o("Date", fmt(d, "EEE, dd-MM-yyyy"), "InTime", in, "OutTime", out, "Hours", hours, "status", status));
        }
        return res("success", "tbl_TotalHrs", new JSONArray().put(o("Total", String.format("%02d:%02d", total / 60, total % 60))),
                "tbl_MonthlyAttendance", rows);
    }

    /** LotusLeave/Get_SubmitLeaveRegularisation: one request per regularised day, pending with the approver. */
    private Object regularise(HrServer.Req r) throws Exception {
        JSONObject e = s.empByEmail(r.p("OfficialEmailId"));
        if (e == null) return msg("Invalid");
        int uid = e.optInt("UserId");
        List<String> ids = r.all("LeaveTypeId"), types = r.all("LeaveType"), dates = r.all("RegiularizationDate"),
                from = r.all("FromTime"), to = r.all("ToTime");
        // Every date is checked before any is stored, so one bad date rejects the whole batch.
        if (dates.isEmpty() || dates.size() > 15) return msg("Invalid");
        List<JSONObject> add = new ArrayList<>();
        for (int i = 0; i < dates.size(); i++) {
            LocalDate d = HrServer.date(dates.get(i), "M-d-yyyy");
            if (d == null || d.isAfter(LocalDate.now()) || record(uid, d) != null) return msg("Invalid");
            add.add(o("Id", s.nextId++, "UserId", uid, "Date", d.toString(), "LeaveTypeId", i < ids.size() ? ids.get(i) : "",
                    "LeaveType", i < types.size() ? types.get(i) : "", "FromTime", i < from.size() ? from.get(i) : "",
                    "ToTime", i < to.size() ? to.get(i) : "", "Reason", r.p("RegularisationReason", ""),
                    "ApproverName", r.p("ApproverName", ""), "ApproverMail", r.p("ApproverMail", ""), "Status", "P",
                    "Department", r.p("Department", "")));
        }
        s.regularisations.addAll(add);
        JSONObject approver = s.empByEmail(r.p("ApproverMail"));
        if (approver == null) approver = s.empByEmail(r.p("ApproverName"));
        if (approver != null) {
            s.notify(approver.optInt("UserId"), "Regularisation request", "Attendance",
                    HrServer.fullName(e) + " asked to regularise " + add.size() + " day(s)", "Attendance");
        }
        return msg("success");
    }

    private List<JSONObject> active(int companyId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : s.employees) if (e.optBoolean("Active", true) && (companyId == 0 || e.optInt("CompanyId") == companyId)) out.add(e);
        return out;
    }

    private Object categoryCount(HrServer.Req r) throws Exception {
        s.auth(r);
        int present = 0, leave = 0, wfh = 0, none = 0, others = 0;
        LocalDate today = LocalDate.now();
        for (JSONObject e : active(0)) {
            JSONObject rec = record(e.optInt("UserId"), today);
            JSONObject l = leaveOn(e.optInt("UserId"), today);
            if (rec == null) {
                if (l != null && "A".equals(l.optString("Status"))) leave++; else none++;
            } else if (rec.optInt("statusId") == 1) present++;
            else if (rec.optInt("statusId") == 5) wfh++;
            else if (rec.optInt("statusId") == 6) leave++;
            else others++;
        }
        return res("Success", "tbl_CategoryTodayAttendanceCount", new JSONArray().put(o("presentcount", present,
                "onleavecount", leave, "workfromhomecount", wfh, "notmarked", none, "otherscount", others)));
    }

    private Object inTimeStatistics(HrServer.Req r) throws Exception {
        s.auth(r);
        int[] n = new int[4];
        for (JSONObject a : s.attendance) {
            LocalTime t = time(a.optString("InTime"));
            if (!a.optString("Date").equals(LocalDate.now().toString()) || t == null) continue;
            n[t.getHour() < 9 ? 0 : t.getHour() < 10 ? 1 : t.getHour() < 11 ? 2 : 3]++;
        }
        String[] labels = {"Before 9 AM : ", "9-10 AM : ", "10-11 AM : ", "After 11 AM : "};
        JSONArray rows = new JSONArray();
        for (int i = 0; i < 4; i++) rows.put(o("title", labels[i] + n[i]));
        return res("Success", "tbl_InTimeStatistics", rows);
    }

    private Object companies(HrServer.Req r) throws Exception {
        s.auth(r);
        JSONArray rows = new JSONArray();
        JSONArray c = s.table("CompanyMaster");
        for (int i = 0; i < c.length(); i++) {
            rows.put(o("CompanyId", String.valueOf(c.optJSONObject(i).optInt("CompanyId")), "CompanyName", c.optJSONObject(i).optString("CompanyName")));
        }
        return res("Success", "tbl_CompanyList", rows);
    }

    private Object employeeReportCount(HrServer.Req r) throws Exception {
        s.auth(r);
        LocalDate from = HrServer.date(r.p("StartDate", ""), "M/d/yyyy"), to = HrServer.date(r.p("EndDate", ""), "M/d/yyyy");
        if (from == null || to == null) return res("Invalid", "tbl_EmployeeStatusCount", new JSONArray(), "tbl_EmployeeDesignationCount", new JSONArray());
        int company = r.i("CompanyId", 0);
        int act = 0, inact = 0, fresh = 0, emp = 0, assoc = 0, male = 0, female = 0;
        JSONArray grades = s.table("GradeMaster");
        int[] perGrade = new int[grades.length()];
        for (JSONObject e : s.employees) {
            if (company != 0 && e.optInt("CompanyId") != company) continue;
            LocalDate doj = HrServer.date(e.optString("DOJ"), "d/M/yyyy");
            if (doj != null && doj.isAfter(to)) continue;
            if (!e.optBoolean("Active", true)) {
                LocalDate left = HrServer.date(e.optString("ResignDate"), "d/M/yyyy");
                // An inactive employee is counted if the resign date falls inside the range or is
                // missing.
                if (left == null || !left.isBefore(from) && !left.isAfter(to)) inact++;
                continue;
            }
            act++;
            if (doj != null && !doj.isBefore(from)) fresh++;
            if (e.optString("EmpType").equalsIgnoreCase("Employee")) emp++;
            if (e.optString("EmpType").equalsIgnoreCase("Associates")) assoc++;
            // Any gender other than M is counted as female.
            if (e.optString("Gender").equalsIgnoreCase("M")) male++; else female++;
            for (int i = 0; i < grades.length(); i++) if (grades.optJSONObject(i).optInt("GradeId") == e.optInt("GradeId")) perGrade[i]++;
        }
        JSONArray designations = new JSONArray();
        for (int i = 0; i < grades.length(); i++) {
            designations.put(o("Count", perGrade[i], "Grade", grades.optJSONObject(i).optString("Grade"),
                    "GradeId", grades.optJSONObject(i).optInt("GradeId"), "SerialNo", i + 1));
        }
        return res("Success", "tbl_EmployeeStatusCount", new JSONArray().put(o("ActiveEmpCount", act, "InActiveEmpCount", inact,
                "NewEmpCount", fresh, "ActiveEmployee", emp, "ActiveAssociates", assoc, "MaleEmployee", male, "FemaleEmployee", female)),
                "tbl_EmployeeDesignationCount", designations);
    }
}
