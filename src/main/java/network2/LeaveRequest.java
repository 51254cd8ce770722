/*
 * Files a leave application by POSTing fifteen form fields to a caller-given URL, together with a
 * separate userName header. The constructor captures all leave details. submitLeaveRequest builds
 * a Volley StringRequest whose getParams sends those details as the form-encoded body and whose
 * getHeaders adds the user name, then queues it. The reply body or the error text comes back later
 * through ResponseListener.
 */
package network2;

import app.AppController;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class LeaveRequest {

    /**
     * leaveTypeId is the only numeric field; it is turned into text when the body is built, so 3
     * is sent as "3", while noOfDays and the rest are sent as the strings given.
     */
    private int leaveTypeId;
    private String leaveType, leaveFromDate, leaveToDate, leaveReason, leaveAddress, userName, location;
    private String approverName, approverMail, hrName, noOfDays, empCode, company, department;

    /**
     * The parameter order differs from the field order, with noOfDays second and empCode last.
     * Because nearly all parameters are Strings, a swapped argument still compiles and sends a
     * value under the wrong key.
     */
    public LeaveRequest(int leaveTypeId, String noOfDays, String leaveType, String leaveFromDate,
                        String leaveToDate, String leaveReason, String leaveAddress, String approverName,
                        String approverMail, String userName, String location, String hrName, String company,
                        String department, String empCode) {
        this.leaveTypeId = leaveTypeId;
        this.leaveType = leaveType;
        this.leaveFromDate = leaveFromDate;
        this.leaveToDate = leaveToDate;
        this.leaveReason = leaveReason;
        this.leaveAddress = leaveAddress;
        this.approverName = approverName;
        this.approverMail = approverMail;
        this.userName = userName;
        this.location = location;
        this.hrName = hrName;
        this.noOfDays = noOfDays;
        this.empCode = empCode;
        this.company = company;
        this.department = department;
    }

    /**
     * The userName argument feeds only the header, while the UserName body field comes from the
     * value given to the constructor, so the two can differ if callers pass different names.
     */
    public void submitLeaveRequest(String url, final ResponseListener listener, final String userName){
        StringRequest leaveRequest = new StringRequest(Request.Method.POST, url,
                new Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onSuccess(response);
                    }
                },
                new ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(error.toString());
                    }
                }
        ){
            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> params = new HashMap<String, String>();
                // Here userName is the method parameter, which shadows the field of the same name.
                params.put("userName", userName);

                return params;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("LeaveTypeId", String.valueOf(leaveTypeId));
                params.put("NoOfDays", noOfDays);
                params.put("LeaveType", leaveType);
                params.put("LeaveFromDate", leaveFromDate);
                params.put("LeaveToDate", leaveToDate);
                params.put("LeaveReason", leaveReason);
                params.put("LeaveAddress", leaveAddress);
                params.put("ApproverName", approverName);
                params.put("ApproverMail", approverMail);
                // LeaveRequest.this selects the field explicitly, because the plain name would
                // bind to the method parameter.
                params.put("UserName", LeaveRequest.this.userName);
                params.put("Location", location);
                params.put("HRName", hrName);
                params.put("Company", company);
                params.put("Department", department);
                params.put("EmpCode", empCode);
                return params;
            }


        };
        AppController.getInstance().addToRequestQueue(leaveRequest);
    }

    public interface ResponseListener {
        void onSuccess(String response);

        void onError(String error);
    }
}
