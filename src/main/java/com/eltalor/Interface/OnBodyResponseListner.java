/*
 * Three outcomes of a Retrofit call: parsed success, parsed failure, or blank response body.
 */
package com.eltalor.Interface;

import com.eltalor.Model.Body;

import okhttp3.ResponseBody;

import retrofit2.Call;

public interface OnBodyResponseListner {
    public void onSucces(Body body);
    public void onFailure(Body body);
    public void onBlankBody(Call<ResponseBody> call);
}
