package com.eltalor.Model;

/**
 * One entry of the "our apps" catalogue; logo is an image URL and url the link opened on tap.
 */
public class App_detail {

    private String app_name;
    private String description;
    private String rating;
    private String logo;
    private String url;

    public String getApp_name() {
        return app_name;
    }

    public String getDescription() {
        return description;
    }

    public String getRating() {
        return rating;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }
}
