/*
 * Holds one feed entry whose fields cover both announcement text and a poll with four numbered
 * options, plus the posting organisation, a profile photo and a creation time. The kind of entry
 * is flagged by two strings, is_announcement and is_poll, which the class stores independently
 * without checking them against each other. Each poll count is a string defaulting to "0" and
 * pairs by number with one of option1 to option4, so an option whose count was never supplied
 * reads as zero users. Every accessor reads or writes one field with no conversion or validation.
 */
package com.eltalor.Model;

public class Dashboard {

    private String announcement_description;
    private String option1;
    private String option2;
    private String option3;
    private String option4;
    private String question;
    /**
     * An unnumbered option string alongside option1 to option4; the class does not tie it to any
     * of them.
     */
    private String option;
    /**
     * is_announcement and is_poll are raw strings; nothing here converts them to booleans or stops
     * both from being set.
     */
    private String is_announcement;
    private String is_poll;
    private String user_id;
    private String poll_id;
    private String announcement_id;
    /**
     * Position held as text; no code here converts it to a number or bounds it.
     */
    private String index;
    /**
     * Starts as an empty string rather than null, so a caller can call equals or isEmpty on it
     * before any selection has been stored.
     */
    private String user_selected_poll_option = "";
    private String organization_code;
    /**
     * Count for option1, and so on up to option4, as text. For example, if option3 is set but
     * total_users_for_option3 is never assigned, getTotal_users_for_option3 returns "0".
     */
    private String total_users_for_option1 = "0";
    private String total_users_for_option2 = "0";
    private String total_users_for_option3 = "0";
    private String total_users_for_option4 = "0";
    /**
     * Unnumbered count that pairs by name with option; it also defaults to "0".
     */
    private String total_users_for_option = "0";
    private String organization_name;
    private String profile_photo;
    /**
     * Defaults to the text "0" rather than a real timestamp, so code that formats it must handle
     * that value.
     */
    private String created_at = "0";



    public String getIs_announcement ()
    {
        return is_announcement;
    }

    public void setIs_announcement (String is_announcement)
    {
        this.is_announcement = is_announcement;
    }

    public String getOrganization_code() {
        return organization_code;
    }

    public void setOrganization_code(String organization_code) {
        this.organization_code = organization_code;
    }

    public String getAnnouncement_description() {
        return announcement_description;
    }

    public void setAnnouncement_description(String announcement_description) {
        this.announcement_description = announcement_description;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAnnouncement_id() {
        return announcement_id;
    }

    public void setAnnouncement_id(String announcement_id) {
        this.announcement_id = announcement_id;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getIs_poll ()
    {
        return is_poll;
    }

    public void setIs_poll (String is_poll)
    {
        this.is_poll = is_poll;
    }

    public String getOption2 ()
    {
        return option2;
    }

    public void setOption2 (String option2)
    {
        this.option2 = option2;
    }

    public String getOption3 ()
    {
        return option3;
    }

    public void setOption3 (String option3)
    {
        this.option3 = option3;
    }

    public String getOption4 ()
    {
        return option4;
    }

    public void setOption4 (String option4)
    {
        this.option4 = option4;
    }

    public String getQuestion ()
    {
        return question;
    }

    public void setQuestion (String question)
    {
        this.question = question;
    }

    public String getPoll_id() {
        return poll_id;
    }

    public void setPoll_id(String poll_id) {
        this.poll_id = poll_id;
    }

    public String getOption ()
    {
        return option;
    }

    public void setOption (String option)
    {
        this.option = option;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    /**
     * Returns "" until a selection is set, or null if the setter was passed null.
     */
    public String getUser_selected_poll_option() {
        return user_selected_poll_option;
    }

    public void setUser_selected_poll_option(String user_selected_poll_option) {
        this.user_selected_poll_option = user_selected_poll_option;
    }

    public String getTotal_users_for_option1() {
        return total_users_for_option1;
    }

    public void setTotal_users_for_option1(String total_users_for_option1) {
        this.total_users_for_option1 = total_users_for_option1;
    }

    public String getTotal_users_for_option2() {
        return total_users_for_option2;
    }

    public void setTotal_users_for_option2(String total_users_for_option2) {
        this.total_users_for_option2 = total_users_for_option2;
    }

    public String getTotal_users_for_option3() {
        return total_users_for_option3;
    }

    public void setTotal_users_for_option3(String total_users_for_option3) {
        this.total_users_for_option3 = total_users_for_option3;
    }

    public String getTotal_users_for_option4() {
        return total_users_for_option4;
    }

    public void setTotal_users_for_option4(String total_users_for_option4) {
        this.total_users_for_option4 = total_users_for_option4;
    }

    /**
     * Count for the unnumbered option; it is not a sum of the four numbered counts.
     */
    public String getTotal_users_for_option() {
        return total_users_for_option;
    }

    public void setTotal_users_for_option(String total_users_for_option) {
        this.total_users_for_option = total_users_for_option;
    }

    public String getOrganization_name() {
        return organization_name;
    }

    public void setOrganization_name(String organization_name) {
        this.organization_name = organization_name;
    }

    public String getProfile_photo() {
        return profile_photo;
    }

    public void setProfile_photo(String profile_photo) {
        this.profile_photo = profile_photo;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
