/*
 * Holds one leave request as read from the server. Every field is a string with a getter and no
 * setter, so the client only reads requests.
 */
package com.eltalor.Model;

/**
 * A leave request. Dates are yyyy-MM-dd; is_approved is yes, no, or null while pending.
 */
public class Leave_requests {

    private String id;
    private String first_name;
    private String last_name;
    private String title;
    private String reason;
    private String from_date;
    private String to_date;
    /**
     * One string carries three states: "yes", "no" and null for pending. Comparing from the
     * literal, as in "yes".equals(value), avoids a NullPointerException while the request is still
     * pending.
     */
    private String is_approved;
    private String feedback_from_organization;
    private String created_at;

    public String getId() {
        return id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getTitle() {
        return title;
    }

    public String getReason() {
        return reason;
    }

    public String getFrom_date() {
        return from_date;
    }

    public String getTo_date() {
        return to_date;
    }

    public String getIs_approved() {
        return is_approved;
    }

    public String getFeedback_from_organization() {
        return feedback_from_organization;
    }

    public String getCreated_at() {
        return created_at;
    }
}
