/*
 * Callback for a two-choice dialog; only the yes branch also receives remark text.
 */
package com.eltalor.Interface;

import android.app.Dialog;

public interface OnBackCheckInOutRemarkListner {
    public void onYes(Dialog dialog, String remark);
    public void onNo(Dialog dialog);
}
