/*
 * Two-branch dialog callback; each branch receives the Dialog that raised it.
 */
package com.eltalor.Interface;

import android.app.Dialog;

public interface OnBackStackAlertDialogueListner {
    public void onYes(Dialog dialog);
    public void onNo(Dialog dialog);
}
