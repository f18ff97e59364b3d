package com.eltalor.Utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltalor.Model.Leave_requests;
import com.eltalor.Model.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * What the app keeps between runs, in SharedPreferences. Objects are stored as Gson JSON; a null
 * removes the key. Some setter/getter pairs are spelled differently but share one key.
 */
public class Preference {

    private static final String NAME = "eltalor_preference";
    private static final String USER = "user";
    private static final String USER_LIST = "user_list";
    private static final String TOTAL_ANNOUNCEMENT = "total_announcement";
    private static final String TOTAL_POLL = "total_poll";
    private static final String TOTAL_LEAVE = "total_leave";
    private static final String RATE_OUR_APP = "rate_our_app";
    private static final String LEAVE_REQUEST = "leave_request";
    private static final String WORKING_HOURS = "working_hours";
    private static final String NOTES = "notes";

    private SharedPreferences sharedPreferences;
    private Gson gson = new Gson();

    public Preference(Context context) {
        sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private void putJson(String key, Object value) {
        if (value == null) {
            sharedPreferences.edit().remove(key).apply();
        } else {
            sharedPreferences.edit().putString(key, gson.toJson(value)).apply();
        }
    }

    /**
     * The signed-in user, or null when nobody is signed in.
     */
    public User getUser() {
        return gson.fromJson(sharedPreferences.getString(USER, null), User.class);
    }

    public void setUser(User user) {
        putJson(USER, user);
    }

    /**
     * The last cached user list; empty when none was stored.
     */
    public ArrayList<User> getUserList() {
        ArrayList<User> users = gson.fromJson(sharedPreferences.getString(USER_LIST, null), new TypeToken<ArrayList<User>>() {
        }.getType());
        return users == null ? new ArrayList<User>() : users;
    }

    public void setUserList(ArrayList<User> users) {
        putJson(USER_LIST, users);
    }

    // Seen totals of announcements, polls and leave requests (the dashboard badges show the rest)

    public int getTotalAnnouncment() {
        return sharedPreferences.getInt(TOTAL_ANNOUNCEMENT, 0);
    }

    public void setTotalAnnouncemnt(int total) {
        sharedPreferences.edit().putInt(TOTAL_ANNOUNCEMENT, total).apply();
    }

    public int getTotalPoll() {
        return sharedPreferences.getInt(TOTAL_POLL, 0);
    }

    public void setTotalPoll(int total) {
        sharedPreferences.edit().putInt(TOTAL_POLL, total).apply();
    }

    public int getTotalLeave() {
        return sharedPreferences.getInt(TOTAL_LEAVE, 0);
    }

    public void setTotalLeave(int total) {
        sharedPreferences.edit().putInt(TOTAL_LEAVE, total).apply();
    }

    /**
     * True once the user has chosen to rate the app.
     */
    public boolean isOurRate() {
        return sharedPreferences.getBoolean(RATE_OUR_APP, false);
    }

    public void setRateOurApp(boolean rated) {
        sharedPreferences.edit().putBoolean(RATE_OUR_APP, rated).apply();
    }

    /**
     * The leave request being opened in LeaveDetailActivity.
     */
    public Leave_requests getLeaveRequest() {
        return gson.fromJson(sharedPreferences.getString(LEAVE_REQUEST, null), Leave_requests.class);
    }

    public void setLeaveRequest(Leave_requests leaveRequest) {
        putJson(LEAVE_REQUEST, leaveRequest);
    }

    /**
     * The organization's working hours a day; 9 until the server says otherwise.
     */
    public int getWorkingHours() {
        return sharedPreferences.getInt(WORKING_HOURS, Constant.defaultWorkingHours);
    }

    public void setWorkingHours(int hours) {
        sharedPreferences.edit().putInt(WORKING_HOURS, hours).apply();
    }

    /**
     * The to-do notes; empty when none were stored.
     */
    public ArrayList<String> getNotes() {
        ArrayList<String> notes = gson.fromJson(sharedPreferences.getString(NOTES, null), new TypeToken<ArrayList<String>>() {
        }.getType());
        return notes == null ? new ArrayList<String>() : notes;
    }

    public void setNotes(ArrayList<String> notes) {
        putJson(NOTES, notes);
    }
}
