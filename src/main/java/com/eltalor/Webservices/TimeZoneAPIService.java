/*
 * Builds a GET to timezone/json with location, timestamp and key sent as query parameters, and
 * returns the raw reply body for the caller to parse.
 */
package com.eltalor.Webservices;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TimeZoneAPIService {

    @GET("timezone/json?")
    Call<ResponseBody> timeZoneAPIService(
            @Query("location") String lat_lng,
            @Query("timestamp")String timeStamp,
            @Query("key") String apikey
    );
}
