/*
 * Static helpers that report whether any network is connected and whether a string looks like an
 * email address, using Android's ConnectivityManager and Patterns.EMAIL_ADDRESS.
 */
package com.eltalor;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Patterns;

public class Validations {
    /**
     * Returns true as soon as any network reports CONNECTED. It returns false when the service or
     * the network list is missing.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
        if (allNetworkInfo != null) {
            for (int i = 0; i < allNetworkInfo.length; i++) {
                if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public static boolean emailPatern(CharSequence charSequence) {
        // Null and empty input are rejected before matching, so the pattern only sees non-empty
        // text.
        if (TextUtils.isEmpty(charSequence)) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(charSequence).matches();
    }

    public static boolean isValidEmail(String str) {
        // A null argument throws NullPointerException here because equals is called on it; an
        // empty string returns false, and anything else defers to emailPatern.
        if (str.equals("")) {
            return false;
        }
        if (emailPatern(str)) {
            return true;
        }
        return false;
    }
}
