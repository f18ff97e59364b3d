/*
 * Holds one check-in/check-out record as read from the server, with every server field as a
 * string. It also carries client-side totals and a nested list, which are used when records are
 * grouped by day. A grouped entry keeps its day's records in mCheckin_log_lists, with the worked
 * and break milliseconds beside them. A record that never went through grouping keeps the
 * defaults: zero totals and an empty list.
 */
package com.eltalor.Model;

import java.util.ArrayList;

/**
 * One check-in/check-out record. Date-times are "yyyy-MM-dd HH:mm:ss"; check_out_date_time is ""
 * while the record is open.
 */
public class Checkin_log_list {

    /**
     * id and user_id have getters only, so once the record is filled they are read and never
     * changed from the client.
     */
    private String id;
    private String user_id;
    private String check_in_date_time;
    private String check_out_date_time;
    private String created_at;
    private String remarks;
    private String location;
    private String ip_address;
    /**
     * Client-only: worked and break time in milliseconds, and the day's records, set when the
     * records are grouped by day.
     */
    private long totalHours;
    private long brakHours;
    /**
     * Starts as an empty list rather than null, so the records of an entry that was never grouped
     * can still be iterated. setmCheckin_log_lists swaps in the caller's list object. Anyone still
     * holding the previous list sees none of the later changes.
     */
    private ArrayList<Checkin_log_list> mCheckin_log_lists = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getCheck_in_date_time() {
        return check_in_date_time;
    }

    public void setCheck_in_date_time(String check_in_date_time) {
        this.check_in_date_time = check_in_date_time;
    }

    public String getCheck_out_date_time() {
        return check_out_date_time;
    }

    public void setCheck_out_date_time(String check_out_date_time) {
        this.check_out_date_time = check_out_date_time;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getIp_address() {
        return ip_address;
    }

    public void setIp_address(String ip_address) {
        this.ip_address = ip_address;
    }

    public long getTotalHours() {
        return totalHours;
    }

    public void setTotalHours(long totalHours) {
        this.totalHours = totalHours;
    }

    public long getBrakHours() {
        return brakHours;
    }

    public void setBrakHours(long brakHours) {
        this.brakHours = brakHours;
    }

    public ArrayList<Checkin_log_list> getmCheckin_log_lists() {
        return mCheckin_log_lists;
    }

    public void setmCheckin_log_lists(ArrayList<Checkin_log_list> mCheckin_log_lists) {
        this.mCheckin_log_lists = mCheckin_log_lists;
    }
}
