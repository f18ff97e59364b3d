package com.eltalor.Utility;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Process;

import com.eltalor.ErrorRecoveryActvity;

import com.eltalor.Model.Checkin_log_list;
import com.eltalor.Model.Dashboard;
import com.eltalor.Model.User;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import stubs.AdService;

/**
 * The application object. Holds the state that one screen hands to the next while the process
 * lives (nothing here is saved), and forwards the ad calls to the ad service.
 */
public class ApplicationManager extends Application {

    // Server totals shown on the dashboard badges
    private String total_announcement = "0";
    private String total_polls = "0";
    private String total_leave = "0";
    // The poll or announcement being opened
    private Dashboard dashboard;
    // The employee being edited in ProfileActivity; null means the signed-in user
    private User user;
    // The employee and date range of the attendance and leave reports
    private String userid = "";
    private String fromDate = "";
    private String toDate = "";
    private ArrayList<Checkin_log_list> checkin_log_list = new ArrayList<>();
    private ArrayList<Checkin_log_list> checkin_log_list_detail = new ArrayList<>();

    /**
     * A crash opens the error screen with the stack trace, from which the user can mail it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                StringWriter error = new StringWriter();
                throwable.printStackTrace(new PrintWriter(error));
                startActivity(new Intent(ApplicationManager.this, ErrorRecoveryActvity.class).putExtra("error", error.toString())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                Process.killProcess(Process.myPid());
            }
        });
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

    public String getTotal_leave() {
        return total_leave;
    }

    public void setTotal_leave(String total_leave) {
        this.total_leave = total_leave;
    }

    public Dashboard getDashboard() {
        return dashboard;
    }

    public void setDashboard(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    public User getUser_2() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public ArrayList<Checkin_log_list> getCheckin_log_list() {
        return checkin_log_list;
    }

    public void setCheckin_log_list(ArrayList<Checkin_log_list> checkin_log_list) {
        this.checkin_log_list = checkin_log_list;
    }

    public ArrayList<Checkin_log_list> getCheckin_log_list_detail() {
        return checkin_log_list_detail;
    }

    public void setCheckin_log_list_detail(ArrayList<Checkin_log_list> checkin_log_list_detail) {
        this.checkin_log_list_detail = checkin_log_list_detail;
    }

    // Ads: the ad network is not part of this build, see stubs.AdService

    public void initAddmob(Activity activity) {
        AdService.initAddmob(activity);
    }

    public void LoadInitIndustrial(Activity activity) {
        AdService.LoadInitIndustrial(activity);
    }

    public void showAds(Activity activity) {
        AdService.showAds(activity);
    }
}
