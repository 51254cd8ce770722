package hrserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;

import static hrserver.HrServer.fmt;
import static hrserver.HrServer.msg;
import static hrserver.HrServer.o;
import static hrserver.HrServer.res;

/** LotusLeave: balances, leave types, the to-date check, applying, and the leave reports. */
final class LeaveApi {
    private final HrServer s;

    LeaveApi(HrServer s) {
        this.s = s;
        s.route("GetUserLeaveDetails", this::details);
        s.route("GetUserLeaveCount", this::count);
        s.route("GetLeaveCommonList", r -> s.commonTable(r));
        s.route("GetLeaveTodate", this::toDate);
        s.route("SubmitLeaveDetails", this::submit);
        s.route("GetUserLeaveCountDetailed", this::detailed);
    }

    static String days(double d) { return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d); }

    private boolean deducts(int typeId) { return s.row("LeaveTypeDetail", "LeaveTypeId", typeId).optBoolean("Deduct"); }

    /** {opening balance less approved leave, pending leave} in days, over the leave types that use the balance. */
    private double[] balance(JSONObject e) {
        double used = 0, pending = 0;
        for (JSONObject l : s.leaves) {
            if (l.optInt("UserId") != e.optInt("UserId") || !deducts(l.optInt("LeaveTypeId"))) continue;
            if ("A".equals(l.optString("Status"))) used += l.optDouble("NoOfDays");
            if (l.optString("Status").startsWith("P")) pending += l.optDouble("NoOfDays");
        }
        return new double[]{e.optDouble("LeaveBal") - used, pending};
    }

    private String hrName(JSONObject e) { return s.row("CompanyMaster", "CompanyId", e.optInt("CompanyId")).optString("HRName"); }

    private Object details(HrServer.Req r) throws Exception {
        JSONObject e = s.empByEmail(r.p("officialEmailId"));
        if (e == null) return res("Employee not exists", "tbl_LeaveData", new JSONArray(), "tbl_ApproverData", new JSONArray());
        if (!e.has("LeaveBal")) return res("Leave balance not exists", "tbl_LeaveData", new JSONArray(), "tbl_ApproverData", new JSONArray());
        double[] b = balance(e);
        JSONObject data = o("UserName", HrServer.fullName(e),
                "Location", s.row("LocationMaster", "LocationId", e.optInt("LocationId")).optString("Location"),
                "HRContact", hrName(e), "LeaveBal", days(b[0]), "PipelineBal", days(b[1]), "AvailBal", days(b[0] - b[1]),
                "Company", s.row("CompanyMaster", "CompanyId", e.optInt("CompanyId")).optString("CompanyName"),
                "Department", s.row("DepartmentMaster", "DepartmentId", e.optInt("DepartmentId")).optString("Department"),
                "EmpCode", e.optString("EmpCode"));
        JSONArray approvers = new JSONArray();
        JSONArray list = e.optJSONArray("Approvers");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject a = s.empByEmail(list.optString(i));
            if (a != null) approvers.put(o("ApproverName", HrServer.fullName(a), "ApproverEmailId", a.optString("EmailId")));
        }
        return res("success", "tbl_LeaveData", new JSONArray().put(data), "tbl_ApproverData", approvers);
    }

    private boolean inYear(JSONObject l, HrServer.Req r) {
        LocalDate from = HrServer.date(r.p("FinYearFromDate", ""), "d/M/yyyy"), to = HrServer.date(r.p("FinYearToDate", ""), "d/M/yyyy");
        LocalDate d = LocalDate.parse(l.optString("FromDate"));
        return (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
    }

    private Object count(HrServer.Req r) throws Exception {
        JSONObject e = s.empByEmail(r.p("officialEmailId"));
        int a = 0, p = 0, rej = 0;
        for (JSONObject l : s.leaves) {
            if (e == null || l.optInt("UserId") != e.optInt("UserId") || !inYear(l, r)) continue;
            String st = l.optString("Status");
            if (st.equals("A")) a++; else if (st.startsWith("P")) p++; else if (st.startsWith("R")) rej++;
        }
        return o("tbl_LeaveCountData", new JSONArray().put(o("ApproveCount", String.valueOf(a), "pendingApp", String.valueOf(p), "RejectApp", String.valueOf(rej))));
    }

    /** Why a leave cannot be applied, or null when it can. */
    private String check(JSONObject e, int typeId, double n, LocalDate from, LocalDate to) {
        if (from == null || n <= 0 || typeId <= 0 || s.row("LeaveTypeDetail", "LeaveTypeId", typeId).length() == 0) return "Please enter valid leave details";
        if (to == null || to.isBefore(from)) return "Leave to date can not be before leave from date";
        for (JSONObject l : s.leaves) {
            if (l.optInt("UserId") != e.optInt("UserId") || l.optString("Status").startsWith("R")) continue;
            if (!from.isAfter(LocalDate.parse(l.optString("ToDate"))) && !to.isBefore(LocalDate.parse(l.optString("FromDate")))) {
                return "Leave is already applied for these dates";
            }
        }
        double[] b = balance(e);
        if (deducts(typeId) && n > b[0] - b[1]) return "You do not have sufficient leave balance";
        return null;
    }

    private static LocalDate end(LocalDate from, double n) { return from == null ? null : from.plusDays((long) Math.ceil(n) - 1); }

    private Object toDate(HrServer.Req r) throws Exception {
        JSONObject e = s.who(r);
        LocalDate from = HrServer.date(r.p("LeaveFromDate", ""), "M/d/yyyy");
        double n;
        try { n = Double.parseDouble(r.p("NoOfDays", "").trim()); } catch (NumberFormatException x) { n = 0; }
        LocalDate to = end(from, n);
        String why = check(e, r.i("LeaveTypeId", 0), n, from, to);
        return o("tbl_LeaveToDate", new JSONArray().put(o("CanLeaveApply", why == null ? 1 : 0, "ReasonToNotApply", why == null ? "" : why,
                "LeaveToDate", why == null ? fmt(to, "dd/MM/yyyy") : "")));
    }

    private Object submit(HrServer.Req r) throws Exception {
        JSONObject e = s.who(r);
        LocalDate from = HrServer.date(r.p("LeaveFromDate", ""), "d/M/yyyy"), to = HrServer.date(r.p("LeaveToDate", ""), "d/M/yyyy");
        double n;
        try { n = Double.parseDouble(r.p("NoOfDays", "").trim()); } catch (NumberFormatException x) { n = 0; }
        int typeId = r.i("LeaveTypeId", 0);
        if (check(e, typeId, n, from, to) != null) return msg("failed");
        JSONObject approver = s.empByEmail(r.p("ApproverMail"));
        if (approver == null) return msg("failed");
        s.leaves.add(o("Id", s.nextId++, "UserId", e.optInt("UserId"), "LeaveTypeId", typeId,
                "NoOfDays", n, "FromDate", from.toString(), "ToDate", to.toString(), "Reason", r.p("LeaveReason", ""),
                "Address", r.p("LeaveAddress", ""), "ApproverMail", approver.optString("EmailId"), "Status", "P1",
                "Created", LocalDateTime.now().withNano(0).toString()));
        s.notify(approver.optInt("UserId"), "Leave request", "Leave", HrServer.fullName(e) + " applied for " + days(n) + " day(s) of "
                + s.row("LeaveTypeDetail", "LeaveTypeId", typeId).optString("LeaveType"), "Leave");
        return msg("success");
    }

    private Object detailed(HrServer.Req r) throws Exception {
        JSONObject e = s.empByEmail(r.p("officialEmailId"));
        String status = r.p("ReportStatus", "P").trim().toUpperCase();
        JSONArray one = new JSONArray(), two = new JSONArray();
        for (JSONObject l : s.leaves) {
            if (e == null || l.optInt("UserId") != e.optInt("UserId") || !inYear(l, r) || !l.optString("Status").startsWith(status)) continue;
            JSONObject approver = s.empByEmail(l.optString("ApproverMail"));
            if (approver == null) approver = s.empByEmail(e.optJSONArray("Approvers") == null ? null : e.optJSONArray("Approvers").optString(0));
            boolean hr = l.optString("Status").endsWith("2") || status.equals("A");
            String by = hr ? hrName(e) : approver == null ? "" : HrServer.fullName(approver);
            String created = l.optString("Created");
            JSONObject row = o("NoDays", days(l.optDouble("NoOfDays")),
                    "LeaveType", s.row("LeaveTypeDetail", "LeaveTypeId", l.optInt("LeaveTypeId")).optString("LeaveType"),
                    status.equals("P") ? "PendingWith" : status.equals("A") ? "ApprovedByHR" : "RejectedBy", by,
                    "CreatedDate", created.length() > 10 ? fmt(LocalDateTime.parse(created), "dd-MM-yyyy hh:mm a") : fmt(LocalDate.parse(created), "dd-MM-yyyy") + " 10:00 AM",
                    "FromDate", fmt(LocalDate.parse(l.optString("FromDate")), "dd-MM-yyyy"),
                    "ToDate", fmt(LocalDate.parse(l.optString("ToDate")), "dd-MM-yyyy"));
            (l.optString("Status").endsWith("2") ? two : one).put(row);
        }
        if (status.equals("A")) return res("success", "tbl_Approved", one);
        if (status.equals("R")) return res("success", "tbl_RejectApp1", one, "tbl_RejectApp2", two);
        return res("success", "tbl_PendingApp1", one, "tbl_PendingApp2", two);
    }
}
