package hrserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;

import static hrserver.HrServer.msg;
import static hrserver.HrServer.o;

/** Device registration, OTP, MPIN and MPIN login. */
final class AuthApi {
    private final HrServer s;

    AuthApi(HrServer s) {
        this.s = s;
        s.route("CheckRegistration", this::checkRegistration);
        s.route("CheckValidOTP", this::checkValidOtp);
        s.route("ResendOTP", this::resendOtp);
        s.route("SetMpin", this::setMpin);
        s.route("ValidateMLogin", this::validateMLogin);
        s.route("GetResponseToken", this::responseToken);
    }

    private static String digits(String mobile) {
        String d = mobile == null ? "" : mobile.replaceAll("\\D", "");
        // Only the last ten digits are compared, so a number with a leading country code still
        // matches its ten-digit form.
        return d.length() > 10 ? d.substring(d.length() - 10) : d;
    }

    private void sendOtp(JSONObject device, JSONObject emp) throws Exception {
        String otp = s.otp();
        device.put("OTP", otp);
        s.lastOtp = otp;
        // This stub only prints the OTP to standard output and keeps it in lastOtp.
        System.out.println("SMS to " + emp.optString("Mobile") + ": OTP " + otp);
    }

    private Object checkRegistration(HrServer.Req r) throws Exception {
        JSONObject emp = s.empByEmail(r.p("officialEmailId"));
        if (emp == null || !emp.optBoolean("Active", true) || !digits(emp.optString("Mobile")).equals(digits(r.p("mobile")))) {
            return msg("Invalid");
        }
        String regId = String.valueOf(5000 + s.nextId++);
        JSONObject device = o("UserId", emp.optInt("UserId"), "deviceId", r.p("deviceId", ""),
                "deviceDetails", r.p("deviceDetails", ""), "Verified", false);
        s.devices.put(regId, device);
        sendOtp(device, emp);
        return new JSONArray().put(o("message", "Success", "userDeviceRegId", regId));
    }

    private JSONObject device(HrServer.Req r) {
        String regId = r.p("userDeviceRegId");
        return regId == null ? null : s.devices.get(regId.trim());
    }

    private Object checkValidOtp(HrServer.Req r) throws Exception {
        JSONObject device = device(r);
        String otp = r.p("OTP");
        if (device == null || otp == null || !otp.trim().equals(device.optString("OTP"))) return msg("Invalid");
        device.put("Verified", true);
        device.remove("OTP");
        return msg("Success");
    }

    private Object resendOtp(HrServer.Req r) throws Exception {
        JSONObject device = device(r);
        if (device == null) return msg("Invalid");
        sendOtp(device, s.emp(device.optInt("UserId")));
        return msg("Success");
    }

    private Object setMpin(HrServer.Req r) throws Exception {
        JSONObject device = device(r);
        String mpin = r.p("Mpin", "").trim();
        if (device == null || !device.optBoolean("Verified") || !mpin.matches("\\d{4}")) return msg("Invalid");
        device.put("Mpin", mpin);
        device.put("Verified", false); // each MPIN change needs a fresh OTP
        return msg("Success");
    }

    private Object validateMLogin(HrServer.Req r) throws Exception {
        JSONObject device = device(r);
        if (device == null || !device.has("Mpin")) return msg("token not found");
        if (!device.optString("Mpin").equals(r.p("Mpin", "").trim())) return msg("Invalid");
        device.put("FCMRegToken", r.p("FCMRegToken", ""));
        JSONObject e = s.emp(device.optInt("UserId"));
        String token = s.newToken();
        s.sessions.remove(device.optString("Token")); // one session per device: the new login ends the old one
        s.sessions.put(token, e.optInt("UserId"));
        device.put("Token", token);
        boolean marked = false;
        for (JSONObject a : s.attendance) {
            if (a.optInt("UserId") == e.optInt("UserId") && a.optString("Date").equals(LocalDate.now().toString())) marked = true;
        }
        JSONObject dept = s.row("DepartmentMaster", "DepartmentId", e.optInt("DepartmentId"));
        JSONObject user = o("message", "Success",
                "Firstname", e.optString("Firstname"), "LastName", e.optString("LastName"),
                "CompanyId", String.valueOf(e.optInt("CompanyId")), "Profile_pic_url", s.pic(r, e),
                "Company", s.row("CompanyMaster", "CompanyId", e.optInt("CompanyId")).optString("CompanyName"),
                "Mobile", e.optString("Mobile"), "Designation", e.optString("Designation"),
                "DepartmentId", String.valueOf(e.optInt("DepartmentId")), "Department", dept.optString("Department"),
                "EmailId", e.optString("EmailId"), "RoleId", String.valueOf(e.optInt("RoleId")),
                "CurrentAddress", e.optString("CurrentAddress"), "PermanentAddress", e.optString("PermanentAddress"),
                // 1 opens the dashboard, 0 the attendance screen (when the day's attendance is still to be marked)
                "CheckAttendance", marked || !e.optBoolean("MarksAttendance", true) ? 1 : 0,
                "isActiveMenu", e.optString("LndAccess", "0"), "EmpType", e.optString("EmpType"),
                "UserId", String.valueOf(e.optInt("UserId")), "DOJ", e.optString("DOJ"),
                "AppVersion", s.seed.optString("AppVersion", "1"), "IsMonthResigned", e.optString("IsMonthResigned", "0"),
                "GroupId", e.optString("ReportAccess", "0"),
                "ReportAccess", e.optString("ReportAccess", "0"), "LndAccess", e.optString("LndAccess", "0"));
        HrServer.Reply reply = new HrServer.Reply(new JSONArray().put(user));
        reply.headers.put("responsetoken", token);
        return reply;
    }

    /** GetResponseToken?userDeviceRegId=: a fresh token for a device that has logged in with its MPIN. */
    private Object responseToken(HrServer.Req r) throws Exception {
        JSONObject device = device(r);
        // A device with no MPIN gets an HTTP 401 here, where the other handlers answer with a
        // message.
        if (device == null || !device.has("Mpin")) throw new HrServer.HttpError(401, "Authorization has been denied for this request.");
        String token = s.newToken();
        s.sessions.remove(device.optString("Token"));
        s.sessions.put(token, device.optInt("UserId"));
        device.put("Token", token);
        HrServer.Reply reply = new HrServer.Reply(o("message", "Success"));
        reply.headers.put("responsetoken", token);
        return reply;
    }
}
