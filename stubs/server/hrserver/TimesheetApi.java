package hrserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static hrserver.HrServer.fmt;
import static hrserver.HrServer.hm;
import static hrserver.HrServer.o;

/** Time-sheet logs: filling, the user's list, and the project-manager and department-head reports. */
final class TimesheetApi {
    private final HrServer s;

    TimesheetApi(HrServer s) {
        this.s = s;
        s.route("fetchProject", r -> projects(s.auth(r), false, true));
        s.route("fetchUserProjects", r -> projects(s.who(r), true, false));
        s.route("addActivity_Get", this::addActivity);
        s.route("fetchActivityLog", this::activityLog);
        s.route("GetTimesheetactivityLogs", this::pmLogs);
        s.route("DownloadPMTimesheetLogs", this::pmDownload);
        s.route("GetPMProjectLogDuration", this::pmDurations);
        s.route("GetPMEmployeewiseProjectLogDuration", this::pmEmployeeDurations);
        s.route("fetchDepartment", this::departments);
        s.route("fetchDepartmentProjects", this::departmentProjects);
        s.route("GetDHProjectTimesheetList", this::dhProjects);
        s.route("GetDHEmployeewiseProjectLogDuration", this::dhEmployeeDurations);
        s.route("GetDH_DowloadTimesheetLogs", this::dhDownload);
    }

    private List<JSONObject> projectList() {
        List<JSONObject> out = new ArrayList<>();
        JSONArray p = s.table("projects");
        for (int i = 0; i < p.length(); i++) out.add(p.optJSONObject(i));
        return out;
    }

    private JSONObject project(int id) {
        for (JSONObject p : projectList()) if (p.optInt("projectId") == id) return p;
        return null;
    }

    private static boolean member(JSONObject p, int uid) {
        JSONArray m = p.optJSONArray("Members");
        for (int i = 0; m != null && i < m.length(); i++) if (m.optInt(i) == uid) return true;
        return p.optInt("ManagerId") == uid;
    }

    /** The projects a user works on (fetchProject) or manages (fetchUserProjects, for the manager's log report). */
    private Object projects(JSONObject e, boolean managed, boolean intIds) {
        JSONArray out = new JSONArray();
        int uid = e.optInt("UserId");
        for (JSONObject p : projectList()) {
            if (managed ? p.optInt("ManagerId") != uid : !member(p, uid)) continue;
            out.put(o("projectId", intIds ? (Object) p.optInt("projectId") : String.valueOf(p.optInt("projectId")), "projectName", p.optString("projectName")));
        }
        return out;
    }

    private static int mins(JSONObject l) { return l.optInt("hours") * 60 + l.optInt("minutes"); }

    private Object addActivity(HrServer.Req r) throws Exception {
        JSONObject e = s.auth(r);
        int uid = e.optInt("UserId");
        LocalDate d = HrServer.date(r.p("activityDate", ""), "yyyy-M-d");
        List<String> hours = r.all("hours"), minutes = r.all("minutes"), text = r.all("activityDescription"), pids = r.all("projectId");
        if (d == null || d.isAfter(LocalDate.now()) || hours.isEmpty() || hours.size() != minutes.size()
                || hours.size() != text.size() || hours.size() != pids.size()) return "failed";
        int total = 0;
        for (JSONObject l : s.logs) if (l.optInt("UserId") == uid && l.optString("Date").equals(d.toString())) total += mins(l);
        List<JSONObject> add = new ArrayList<>();
        for (int i = 0; i < hours.size(); i++) {
            int h, m, pid;
            try { h = Integer.parseInt(hours.get(i).trim()); m = Integer.parseInt(minutes.get(i).trim()); pid = Integer.parseInt(pids.get(i).trim()); }
            catch (NumberFormatException x) { return "failed"; }
            JSONObject p = project(pid);
            if (p == null || !member(p, uid) || h < 0 || m < 0 || m > 59 || h * 60 + m == 0 || text.get(i).trim().isEmpty()) return "failed";
            total += h * 60 + m;
            add.add(o("Id", s.nextId++, "UserId", uid, "projectId", pid, "Date", d.toString(), "hours", h, "minutes", m,
                    "activity", text.get(i).trim(), "Created", LocalDateTime.now().withNano(0).toString()));
        }
        if (total > 16 * 60) return "invalid_time_spent";
        s.logs.addAll(add);
        return "success";
    }

    private static final Comparator<JSONObject> NEWEST = Comparator.comparing((JSONObject l) -> l.optString("Date"))
            .thenComparing(l -> l.optString("Created")).thenComparing(l -> l.optInt("Id")).reversed();

    private Object activityLog(HrServer.Req r) throws Exception {
        JSONObject e = s.auth(r);
        LocalDate now = LocalDate.now();
        int month = r.i("month", now.getMonthValue()), year = r.i("year", now.getYear()), start = Math.max(1, r.i("start", 0));
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject l : s.logs) {
            LocalDate d = LocalDate.parse(l.optString("Date"));
            if (l.optInt("UserId") == e.optInt("UserId") && d.getMonthValue() == month && d.getYear() == year) mine.add(l);
        }
        mine.sort(NEWEST);
        JSONArray out = new JSONArray();
        for (int i = start - 1; i < Math.min(mine.size(), start + 9); i++) {
            JSONObject l = mine.get(i);
            out.put(o("project", project(l.optInt("projectId")).optString("projectName"), "activity", l.optString("activity"),
                    "activityDate", fmt(LocalDate.parse(l.optString("Date")), "dd-MM-yyyy"), "hours", l.optInt("hours"),
                    "minutes", String.format("%02d", l.optInt("minutes"))));
        }
        return out;
    }

    /** Logs on the given projects between StartDate and EndDate (M/d/yyyy), optionally of one employee, newest first. */
    private List<JSONObject> logs(List<JSONObject> projects, HrServer.Req r, String employee) {
        LocalDate from = HrServer.date(r.p("StartDate", ""), "M/d/yyyy"), to = HrServer.date(r.p("EndDate", ""), "M/d/yyyy");
        String who = employee == null ? "" : employee.toLowerCase(Locale.ROOT).replaceAll("\\s", "");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : s.logs) {
            LocalDate d = LocalDate.parse(l.optString("Date"));
            JSONObject emp = s.emp(l.optInt("UserId"));
            if (!projects.contains(project(l.optInt("projectId")))) continue;
            if (from != null && d.isBefore(from) || to != null && d.isAfter(to)) continue;
            if (!HrServer.fullName(emp).toLowerCase(Locale.ROOT).replaceAll("\\s", "").contains(who)) continue;
            out.add(l);
        }
        out.sort(NEWEST);
        return out;
    }

    /** The manager's projects, or just ProjectId when it is one of them (0 = all). */
    private List<JSONObject> managed(JSONObject e, int projectId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : projectList()) {
            if (p.optInt("ManagerId") == e.optInt("UserId") && (projectId == 0 || p.optInt("projectId") == projectId)) out.add(p);
        }
        return out;
    }

    private Object pmLogs(HrServer.Req r) throws Exception {
        JSONObject e = s.who(r);
        List<JSONObject> all = logs(managed(e, r.i("ProjectId", 0)), r, r.p("EmployeeName"));
        int startRow = r.i("StartRow", 0), endRow = r.i("EndRow", startRow + 10);
        JSONArray rows = new JSONArray();
        for (int i = startRow; i < Math.min(endRow, all.size()); i++) {
            JSONObject l = all.get(i);
            rows.put(o("activity", l.optString("activity"), "activityDate", fmt(LocalDate.parse(l.optString("Date")), "dd-MM-yyyy"),
                    "fullName", HrServer.fullName(s.emp(l.optInt("UserId"))), "Duration", hm(mins(l)),
                    "project", project(l.optInt("projectId")).optString("projectName"), "remarks", l.optString("remarks", ""),
                    "isAccepted", l.optString("isAccepted", "0"), "Approval Status", l.optString("ApprovalStatus", "Pending")));
        }
        return o("tbl_TimesheetactivityLogs", rows, "tbl_TotalLogCount", new JSONArray().put(o("Count", all.size())));
    }

    private Object pmDownload(HrServer.Req r) throws Exception {
        JSONObject e = s.who(r);
        JSONArray rows = new JSONArray();
        for (JSONObject l : logs(managed(e, r.i("ProjectId", 0)), r, r.p("EmployeeName"))) {
            rows.put(o("Project", project(l.optInt("projectId")).optString("projectName"), "UserName", HrServer.fullName(s.emp(l.optInt("UserId"))),
                    "Activity Date", fmt(LocalDate.parse(l.optString("Date")), "dd-MM-yyyy"),
                    "Created Date", fmt(LocalDateTime.parse(l.optString("Created")), "dd-MM-yyyy hh:mm a"),
                    "Activity", l.optString("activity"), "Hours", String.valueOf(l.optInt("hours")), "Minutes", String.valueOf(l.optInt("minutes"))));
        }
        return o("tbl_PMTimesheetLogs", rows);
    }

    private int duration(JSONObject p, Integer uid, List<JSONObject> within) {
        int m = 0;
        for (JSONObject l : within) if (l.optInt("projectId") == p.optInt("projectId") && (uid == null || l.optInt("UserId") == uid)) m += mins(l);
        return m;
    }

    /** Total logged time per managed project (the list behind ProjectLogDurationFetcher). */
    private Object pmDurations(HrServer.Req r) throws Exception {
        JSONObject e = s.who(r);
        JSONArray rows = new JSONArray();
        int n = 0;
        for (JSONObject p : managed(e, 0)) {
            rows.put(o("SrNo", String.valueOf(++n), "ProjectId", String.valueOf(p.optInt("projectId")), "ProjectName", p.optString("projectName"),
                    "Duration", hm(duration(p, null, s.logs))));
        }
        return o("tbl_ProjectLogDuration", rows);
    }

    /** Per employee: their logged time on one project, within the given logs. */
    private JSONArray perEmployee(JSONObject p, List<JSONObject> within, boolean strings) {
        Map<Integer, Integer> by = new LinkedHashMap<>();
        for (JSONObject l : within) if (l.optInt("projectId") == p.optInt("projectId")) by.merge(l.optInt("UserId"), mins(l), Integer::sum);
        JSONArray rows = new JSONArray();
        for (Map.Entry<Integer, Integer> x : by.entrySet()) {
            rows.put(o("ProjectId", strings ? (Object) String.valueOf(p.optInt("projectId")) : p.optInt("projectId"), "ProjectName", p.optString("projectName"),
                    "EmployeeName", HrServer.fullName(s.emp(x.getKey())), "Duration", hm(x.getValue())));
        }
        return rows;
    }

    private Object pmEmployeeDurations(HrServer.Req r) throws Exception {
        JSONObject e = s.who(r);
        List<JSONObject> p = managed(e, r.i("ProjectId", -1));
        return o("tbl_EmpwiseProjectLogDuration", p.isEmpty() ? new JSONArray() : perEmployee(p.get(0), s.logs, true));
    }

    private List<JSONObject> headedDepartments(JSONObject e) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray d = s.table("DepartmentMaster");
        for (int i = 0; i < d.length(); i++) if (d.optJSONObject(i).optInt("HeadUserId") == e.optInt("UserId")) out.add(d.optJSONObject(i));
        return out;
    }

    private Object departments(HrServer.Req r) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject d : headedDepartments(s.who(r))) out.put(o("deptId", String.valueOf(d.optInt("DepartmentId")), "deptName", d.optString("Department")));
        return out;
    }

    /** The projects of DeptId when the user heads it, or only ProjectId among them (0 = all). */
    private List<JSONObject> deptProjects(JSONObject e, int deptId, int projectId) {
        List<JSONObject> out = new ArrayList<>();
        boolean heads = false;
        for (JSONObject d : headedDepartments(e)) if (d.optInt("DepartmentId") == deptId) heads = true;
        for (JSONObject p : projectList()) {
            if (heads && p.optInt("DeptId") == deptId && (projectId == 0 || p.optInt("projectId") == projectId)) out.add(p);
        }
        return out;
    }

    private Object departmentProjects(HrServer.Req r) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject p : deptProjects(s.who(r), r.i("DeptId", 0), 0)) out.put(o("projectName", p.optString("projectName"), "projectId", p.optInt("projectId")));
        return out;
    }

    private Object dhProjects(HrServer.Req r) throws Exception {
        JSONObject e = s.who(r);
        List<JSONObject> projects = deptProjects(e, r.i("DeptId", 0), r.i("ProjectId", 0));
        List<JSONObject> within = logs(projects, r, null);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : projects) {
            int m = duration(p, null, within);
            if (m == 0) continue;
            JSONObject pm = s.emp(p.optInt("ManagerId"));
            rows.add(o("ProjectManager", pm == null ? "" : HrServer.fullName(pm), "ProjectId", p.optInt("projectId"),
                    "ProjectName", p.optString("projectName"), "Duration", hm(m), "R", rows.size() + 1));
        }
        int startRow = r.i("StartRow", 0), endRow = r.i("EndRow", startRow + 10);
        JSONArray page = new JSONArray();
        for (int i = startRow; i < Math.min(endRow, rows.size()); i++) page.put(rows.get(i));
        return o("tbl_DHProjectList", page, "tbl_TotalCount", new JSONArray().put(o("Count", rows.size())));
    }

    private Object dhEmployeeDurations(HrServer.Req r) throws Exception {
        JSONObject e = s.who(r);
        List<JSONObject> p = deptProjects(e, r.i("DeptId", 0), r.i("ProjectId", -1));
        return o("tbl_EmpwiseProject", p.isEmpty() ? new JSONArray() : perEmployee(p.get(0), logs(p, r, null), false));
    }

    private Object dhDownload(HrServer.Req r) throws Exception {
        JSONObject e = s.who(r);
        JSONArray rows = new JSONArray();
        for (JSONObject l : logs(deptProjects(e, r.i("DeptId", 0), r.i("ProjectId", 0)), r, null)) {
            JSONObject p = project(l.optInt("projectId")), pm = s.emp(p.optInt("ManagerId"));
            rows.put(o("Project Name", p.optString("projectName"), "PM Name", pm == null ? "" : HrServer.fullName(pm),
                    "User Name", HrServer.fullName(s.emp(l.optInt("UserId"))), "Log Date", fmt(LocalDate.parse(l.optString("Date")), "dd-MM-yyyy"),
                    "Hours", String.valueOf(l.optInt("hours")), "Minutes", String.valueOf(l.optInt("minutes")),
                    "Log Filled Date", fmt(LocalDateTime.parse(l.optString("Created")), "dd-MM-yyyy hh:mm a"), "Activity Description", l.optString("activity")));
        }
        return o("tbl_DownloadLogs", rows);
    }
}
