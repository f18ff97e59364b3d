package com.eltalor.Model;

/**
 * One user's answer to a poll; user_selected_option is Option1..Option4, or null if not answered.
 */
public class User_poll_options {

    private String first_name;
    private String last_name;
    private String profile_photo;
    private String user_selected_option;

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getProfile_photo() {
        return profile_photo;
    }

    public String getUser_selected_option() {
        return user_selected_option;
    }
}
