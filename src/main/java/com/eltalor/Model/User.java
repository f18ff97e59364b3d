package com.eltalor.Model;

/**
 * A user of the organization, the owner or an employee. Filled by Gson from the server's user,
 * employee_list and user_detail; every value is a string, dates are yyyy-MM-dd ("0000-00-00" when
 * unset).
 */
public class User {

    private String id;
    private String first_name;
    private String last_name;
    private String user_type;
    private String email;
    private String password;
    private String contact_no;
    private String join_date;
    private String designation;
    private String organization_code;
    private String organization_name;
    private String website;
    private String address;
    private String profile_photo;
    private String DOB;
    private String anniversary_date;
    private String employee_code;
    /**
     * Client-only: today's worked time as "HH:mm:ss", set by the working hours summary.
     */
    private String total_time;
    /**
     * Client-only: the event text and today flag set by the today's event list.
     */
    private String event;
    private boolean todayBirthDay;

    public String getId() {
        return id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getContact_no() {
        return contact_no;
    }

    public String getJoin_date() {
        return join_date;
    }

    public String getDesignation() {
        return designation;
    }

    public String getOrganization_code() {
        return organization_code;
    }

    public String getOrganization_name() {
        return organization_name;
    }

    public String getWebsite() {
        return website;
    }

    public String getAddress() {
        return address;
    }

    public String getProfile_photo() {
        return profile_photo;
    }

    public String getDOB() {
        return DOB;
    }

    public String getAnniversary_date() {
        return anniversary_date;
    }

    public String getEmployee_code() {
        return employee_code;
    }

    public String getTotal_time() {
        return total_time;
    }

    public void setTotal_time(String total_time) {
        this.total_time = total_time;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public boolean isTodayBirthDay() {
        return todayBirthDay;
    }

    public void setTodayBirthDay(boolean todayBirthDay) {
        this.todayBirthDay = todayBirthDay;
    }
}
