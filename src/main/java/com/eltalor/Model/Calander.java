package com.eltalor.Model;

/**
 * One cell of the leave calendar: the day number as text ("" for padding cells) and the leave
 * falling on that day, or null.
 */
public class Calander {

    private String name;
    private Leave_requests leave_requests;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Leave_requests getLeave_requests() {
        return leave_requests;
    }

    public void setLeave_requests(Leave_requests leave_requests) {
        this.leave_requests = leave_requests;
    }
}
