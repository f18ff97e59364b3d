/*
 * Runs a Retrofit call in the background and routes its reply to an OnBodyResponseListner. Both
 * helpers enqueue the call, read the body as a string, parse it into Body with Gson and pick a
 * callback. setOnWebServiceCallListner chooses onSucces or onFailure from the body's status, while
 * the time-zone variant passes any parsed body to onSucces. Transport errors, error replies with
 * no body and parse failures all end in onBlankBody.
 */
package com.eltalor.Webservices;

import android.content.Context;
import android.util.Log;

import com.eltalor.Interface.OnBodyResponseListner;
import com.eltalor.Model.Body;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Oprations {

    private Context mContext;

    public Oprations(Context mContext) {
        this.mContext = mContext;
    }

    public static String TAG = "Opration";




    /**
     * A status of "true" in any letter case, such as "TRUE", goes to onSucces, and any other value
     * such as "false" or "0" goes to onFailure. For an empty reply string Gson returns null, and a
     * null Body or null getStatus() throws inside the try, so the listener gets onBlankBody
     * instead.
     */
    public static void setOnWebServiceCallListner(Call<ResponseBody> call, final OnBodyResponseListner onBodyResponseListner) {

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {//If Response not Blank
                try {
                    call.cancel();
                    Gson gson = new Gson();
                    Body body;
                    String responseStringData = response.body().string();
                    Log.d(TAG, responseStringData + "  ~ Response ~  " + responseStringData);
                    body = gson.fromJson(responseStringData, Body.class);
                    if (body.getStatus().equalsIgnoreCase("true")) {
                        onBodyResponseListner.onSucces(body);

                    } else {
                        onBodyResponseListner.onFailure(body);
                    }
                } catch (Exception e) {
                    // An error status (no body) or an unreadable answer counts as a blank body
                    onBodyResponseListner.onBlankBody(call);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {//If Response Blank
                // Reached when no HTTP response arrives at all, for example on a network error or
                // timeout. The listener is told first and the error is logged afterwards.
                onBodyResponseListner.onBlankBody(call);
                Log.d(TAG, "~ Response Message Blank ~ " + t.getMessage() + " \n Localize Message ~ " + t.getLocalizedMessage() + " \n" + t.getStackTrace().toString());

            }
        });

    }

    /**
     * Skips the status check, so any reply Gson can map reaches onSucces. An empty reply string
     * makes Gson return null, which is passed to onSucces as a null Body.
     */
    public static void setOnWebServiceCallListnerTimeZone(Call<ResponseBody> call, final OnBodyResponseListner onBodyResponseListner) {

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {//If Response not Blank
                try {
                    call.cancel();
                    Gson gson = new Gson();
                    String responseStringData = response.body().string();
                    Log.d(TAG, responseStringData + "  ~ Response Map ~  " + responseStringData);
                    Body timeZone = gson.fromJson(responseStringData, Body.class);
                        onBodyResponseListner.onSucces(timeZone);

                } catch (Exception e) {
                    // An error status (no body) or an unreadable answer counts as a blank body
                    onBodyResponseListner.onBlankBody(call);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {//If Response Blank
                onBodyResponseListner.onBlankBody(call);
                Log.d(TAG, "~ Response Message Blank ~ " + t.getMessage() + " \n Localize Message ~ " + t.getLocalizedMessage() + " \n" + t.getStackTrace().toString());

            }
        });

    }



}
