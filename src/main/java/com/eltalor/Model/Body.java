/*
 * Holds one decoded server reply: a message, a status, an optional User, several counts kept as
 * text, and lists of other model types. Every list starts as an empty ArrayList and every count as
 * "0", so a Body whose fields were never assigned still reads as empty or zero. Message and user
 * have no default and stay null until set. Getters return the stored objects themselves and
 * setters store the passed reference, so a list taken from a getter is shared with this Body. No
 * method checks or derives anything; each accessor reads or writes exactly one field.
 */
package com.eltalor.Model;

import com.eltalor.Utility.Constant;

import java.util.ArrayList;

public class Body {
    /**
     * Capitalised name with no default, so this is null until setMessage runs, unlike most fields
     * here.
     */
    String Message;
    /**
     * A single User, null until set; user_detail below is a separate list of User and nothing here
     * keeps the two in step.
     */
    User user;
    /**
     * Starts as a fixed sentinel text instead of null, so a reader that still sees this value
     * knows the status was never assigned.
     */
    String status = "Not IN JSON PART";
    /**
     * Counts are kept as strings; starting at "0" means an unset count still parses as zero
     * instead of being null.
     */
    String total_leave_days = "0";
    String total_announcement = "0";
    String total_polls = "0";
    String ip_address = "";
    /**
     * Defaults to the shared Constant.no value, so an unset QR flag equals whatever callers
     * compare against for "no".
     */
    String is_QR_code = Constant.no;
    /**
     * A separate "0"-defaulted count; it is not derived from the size of leave_requests.
     */
    String total_leave_requests = "0";

    /**
     * Starting as an empty list lets a fresh Body be iterated or sized without a null check; only
     * a setter passed null breaks that.
     */
    ArrayList<Dashboard> Data = new ArrayList<>();

    /**
     * Leave_requests
     */
    ArrayList<Leave_requests> leave_requests = new ArrayList<>();
    ArrayList<User> employee_list = new ArrayList<>();
    ArrayList<Employee_salary_list> employee_salary_list = new ArrayList<>();

    /**
     * These three lists share the Checkin_log_list element type but are independent fields;
     * filling one leaves the other two empty.
     */
    ArrayList<Checkin_log_list> checkin_log_list = new ArrayList<>();
    ArrayList<Checkin_log_list> checkinout_log_list = new ArrayList<>();
    ArrayList<Checkin_log_list> check_in_data = new ArrayList<>();

    ArrayList<User_poll_options> user_poll_options = new ArrayList<>();

    /**
     * Public, so callers can read or replace this list directly, bypassing the accessor;
     * working_hours below is public too.
     */
    public ArrayList<App_detail> app_detail = new ArrayList<>();
    public ArrayList<Working_hours_detail> working_hours = new ArrayList<>();

    ArrayList<User> user_detail = new ArrayList<>();



    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }


    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }


    /**
     * Returns the stored list itself, not a copy: adding to the result changes this Body, and
     * every list getter here behaves the same.
     */
    public ArrayList<Dashboard> getData() {
        return Data;
    }

    /**
     * Stores the reference as given; passing null makes getData return null afterward, and each
     * other list setter works the same way.
     */
    public void setData(ArrayList<Dashboard> data) {
        Data = data;
    }

    public ArrayList<User> getEmployee_list() {
        return employee_list;
    }

    public void setEmployee_list(ArrayList<User> employee_list) {
        this.employee_list = employee_list;
    }

    public ArrayList<Leave_requests> getLeave_requests() {
        return leave_requests;
    }

    public void setLeave_requests(ArrayList<Leave_requests> leave_requests) {
        this.leave_requests = leave_requests;
    }

    public ArrayList<Employee_salary_list> getEmployee_salary_list() {
        return employee_salary_list;
    }

    public void setEmployee_salary_list(ArrayList<Employee_salary_list> employee_salary_list) {
        this.employee_salary_list = employee_salary_list;
    }

    public ArrayList<Checkin_log_list> getCheckin_log_list() {
        return checkin_log_list;
    }

    public void setCheckin_log_list(ArrayList<Checkin_log_list> checkin_log_list) {
        this.checkin_log_list = checkin_log_list;
    }

    public ArrayList<Checkin_log_list> getCheckinout_log_list() {
        return checkinout_log_list;
    }

    public void setCheckinout_log_list(ArrayList<Checkin_log_list> checkinout_log_list) {
        this.checkinout_log_list = checkinout_log_list;
    }

    public String getTotal_leave_days() {
        return total_leave_days;
    }

    public void setTotal_leave_days(String total_leave_days) {
        this.total_leave_days = total_leave_days;
    }

    public ArrayList<User_poll_options> getUser_poll_options() {
        return user_poll_options;
    }

    public void setUser_poll_options(ArrayList<User_poll_options> user_poll_options) {
        this.user_poll_options = user_poll_options;
    }

    public ArrayList<App_detail> getApp_detail() {
        return app_detail;
    }

    public void setApp_detail(ArrayList<App_detail> app_detail) {
        this.app_detail = app_detail;
    }

    public String getTotal_announcement() {
        return total_announcement;
    }

    public void setTotal_announcement(String total_announcement) {
        this.total_announcement = total_announcement;
    }

    public String getTotal_polls() {
        return total_polls;
    }

    public void setTotal_polls(String total_polls) {
        this.total_polls = total_polls;
    }

    public String getIp_address() {
        return ip_address;
    }

    public void setIp_address(String ip_address) {
        this.ip_address = ip_address;
    }

    public String getTotal_leave_requests() {
        return total_leave_requests;
    }

    public void setTotal_leave_requests(String total_leave_requests) {
        this.total_leave_requests = total_leave_requests;
    }

    public ArrayList<Working_hours_detail> getWorking_hours() {
        return working_hours;
    }

    public void setWorking_hours(ArrayList<Working_hours_detail> working_hours) {
        this.working_hours = working_hours;
    }

    /**
     * Returns a text flag, not a boolean; it stays Constant.no until setIs_QR_code replaces it.
     */
    public String getIs_QR_code() {
        return is_QR_code;
    }

    public void setIs_QR_code(String is_QR_code) {
        this.is_QR_code = is_QR_code;
    }

    public ArrayList<Checkin_log_list> getCheck_in_data() {
        return check_in_data;
    }

    public void setCheck_in_data(ArrayList<Checkin_log_list> check_in_data) {
        this.check_in_data = check_in_data;
    }

    public ArrayList<User> getUser_detail() {
        return user_detail;
    }

    public void setUser_detail(ArrayList<User> user_detail) {
        this.user_detail = user_detail;
    }
}
