/*
 * Delivers a picked date as two strings, raw and formatted.
 */
package com.eltalor.Interface;

public interface OnDateSelectListner {
    public void onDateSelect(String date, String formatedDate);
}
