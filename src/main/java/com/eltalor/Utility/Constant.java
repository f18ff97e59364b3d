package com.eltalor.Utility;

/**
 * Values the app sends to the backend and compares with its answers (ignoring case), plus the
 * date patterns and the QR timings.
 */
public class Constant {

    // Backend address used when the system property eltalor.backend is not set
    public static final String BACKEND_URL = "http://127.0.0.1:8080/";

    // Which build this is; the BookBird build shows its own logo and hides "Our Apps"
    public static final int EAS = 1;
    public static final int BookBird = 2;
    public static final int APP = EAS;

    // Outside pages: opened in the browser / a WebView, nothing is fetched by the app itself
    public static final String WEBURL = "https://vendor.example/";
    public static final String CONTACTUS = "https://vendor.example/contact-us";

    public static final String user_type_owner = "owner";
    public static final String user_type_employee = "employee";

    // is_check_in values
    public static final String check_in = "check_in";
    public static final String check_out = "check_out";

    // Approval and announcement flags
    public static final String yes = "yes";
    public static final String no = "no";
    public static final String pending = "pending";

    // Poll answers, as PollOptionAdapter sends them ("Option" + (position + 1))
    public static final String option1 = "Option1";
    public static final String option2 = "Option2";
    public static final String option3 = "Option3";
    public static final String option4 = "Option4";

    // Prefix of a new organization's code: org_code + first 2 letters of its name + 8 digits
    public static final String org_code = "EL";

    // Date patterns: what the server sends and takes, and what the screens show
    public static final String server_date = "yyyy-MM-dd";
    public static final String server_date_time = "yyyy-MM-dd HH:mm:ss";
    public static final String server_time_zone = "Asia/Kolkata";
    public static final String display_date = "dd-MM-yyyy";
    public static final String HHMMss = "hh:mm:ss a";
    public static final String dd_MMM_yy_HH_mm = "dd MMM yy, hh:mm a";

    // The owner's QR code is regenerated every QRtimer ms; a scanned one is valid for validSecounds
    public static final long QRtimer = 30000;
    public static final long validSecounds = 60;
    public static final String QRtimerText = "The QR code changes every 30 seconds";

    // Milliseconds in one hour: working hours (preference) * wrokingHours = the working day in ms
    public static final long wrokingHours = 60 * 60 * 1000L;

    // Working hours a day until the server says otherwise
    public static final int defaultWorkingHours = 9;
}
