/*
 * Builds the dialogs for one activity. A progress dialog is not opened a second time while one is
 * showing. Yes/no message dialogs are created by messageDialog and displayed by show. showPurchase
 * and showCheckinOutDialogue wire the two buttons to a listener. The forgotten-password dialog
 * sends the typed email to the server through mService, and every answer closes the progress
 * dialog.
 */
package com.eltalor.Utility;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalor.Interface.OnBackCheckInOutRemarkListner;
import com.eltalor.Interface.OnBackStackAlertDialogueListner;
import com.eltalor.Interface.OnBodyResponseListner;
import com.eltalor.Model.Body;
import com.eltalor.R;
import com.eltalor.Validations;
import com.eltalor.Webservices.APIService;
import com.eltalor.Webservices.Oprations;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * The dialogs of one activity. The yes/no dialogs hand themselves to the listener, which
 * dismisses them.
 */
public class AppDialogues {

    /**
     * Every Dialog is created on this context, and every label and hint is read from it.
     */
    private Context mContext;
    private APIService mService;
    /**
     * The progress dialog on screen, or null. Only showProgressDialogue and dismisProgressDialogue
     * assign it, so a second show while one is up does not stack another.
     */
    private Dialog progressDialog;

    public AppDialogues(Context mContext, APIService mService) {
        this.mContext = mContext;
        this.mService = mService;
    }

    /**
     * Shows the progress dialog unless it is already showing.
     */
    public void showProgressDialogue() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = new Dialog(mContext);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.dialog_progress);
        // Not cancelable, so the back key cannot close it. Only dismisProgressDialogue does, which
        // means every started request path must reach that call.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Hides the progress dialog; does nothing when it is not showing.
     */
    public void dismisProgressDialogue() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            // the activity is already gone
        }
        // Cleared even when dismiss threw. The next showProgressDialogue then builds a new dialog
        // instead of testing the old one.
        progressDialog = null;
    }

    /**
     * A dialog with the message and two buttons; a button whose label is empty is hidden.
     */
    private Dialog messageDialog(String message, String yesText, String noText) {
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message);
        ((TextView) dialog.findViewById(R.id.txtDialogMessage)).setText(message);
        setLabel((Button) dialog.findViewById(R.id.btnDialogYes), yesText);
        setLabel((Button) dialog.findViewById(R.id.btnDialogNo), noText);
        return dialog;
    }

    private void setLabel(Button button, String text) {
        // Null and "" both hide the button. For example, messageDialog(msg, "OK", "") shows only
        // the yes button.
        if (text == null || text.isEmpty()) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(text);
        }
    }

    private void show(Dialog dialog) {
        dialog.show();
        // Width fills the screen and height wraps the content. This runs after show(), once the
        // dialog's window is in place.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Yes/No dialog whose buttons answer through the listener.
     */
    public void showPurchase(String message, String yesText, String noText, final OnBackStackAlertDialogueListner listner) {
        final Dialog dialog = messageDialog(message, yesText, noText);
        // Neither button closes the dialog here. The listener receives the dialog and must dismiss
        // it itself.
        dialog.findViewById(R.id.btnDialogYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listner.onYes(dialog);
            }
        });
        dialog.findViewById(R.id.btnDialogNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listner.onNo(dialog);
            }
        });
        show(dialog);
    }

    public void showBackDialogue(String message, OnBackStackAlertDialogueListner listner) {
        showPurchase(message, mContext.getString(R.string.dialog_yes), mContext.getString(R.string.dialog_no), listner);
    }

    /**
     * Asks for a rating: yes means rate now, no means leave.
     */
    public void showRatingDialogue(OnBackStackAlertDialogueListner listner) {
        // "Rate now" arrives as onYes and "exit" as onNo, the same callbacks as any yes/no dialog.
        showPurchase(mContext.getString(R.string.dialog_rate_message), mContext.getString(R.string.dialog_rate_now),
                mContext.getString(R.string.dialog_rate_exit), listner);
    }

    /**
     * Confirms a check-in or check-out; the remark typed in the dialog reaches onYes.
     */
    public void showCheckinOutDialogue(boolean isCheckOut, String message, final OnBackCheckInOutRemarkListner listner) {
        final Dialog dialog = messageDialog(message, mContext.getString(R.string.dialog_yes), mContext.getString(R.string.dialog_no));
        final EditText edtRemark = dialog.findViewById(R.id.edtDialogInput);
        edtRemark.setVisibility(View.VISIBLE);
        // A check-out shows the work-remark hint and a check-in the plain remark hint. The input
        // field is the same in both cases.
        edtRemark.setHint(isCheckOut ? R.string.dialog_work_remark_hint : R.string.dialog_remark_hint);
        dialog.findViewById(R.id.btnDialogYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remark is read at the moment of the tap and passed untrimmed, so an empty
                // field yields "".
                listner.onYes(dialog, edtRemark.getText().toString());
            }
        });
        dialog.findViewById(R.id.btnDialogNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listner.onNo(dialog);
            }
        });
        show(dialog);
    }

    /**
     * Asks for the account's email and sends it to the server, then shows the server's message.
     */
    public void showForgotPassword() {
        final Dialog dialog = messageDialog(mContext.getString(R.string.dialog_forgot_message), mContext.getString(R.string.dialog_send),
                mContext.getString(R.string.dialog_cancel));
        final EditText edtEmail = dialog.findViewById(R.id.edtDialogInput);
        edtEmail.setVisibility(View.VISIBLE);
        edtEmail.setHint(R.string.dialog_email_hint);
        edtEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        dialog.findViewById(R.id.btnDialogYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = edtEmail.getText().toString().trim();
                // An invalid address sets an error on the field and keeps the dialog open without
                // calling the server.
                if (!Validations.isValidEmail(email)) {
                    edtEmail.setError(mContext.getString(R.string.dialog_invalid_email));
                    return;
                }
                // The non-cancelable progress dialog covers the form while the request runs. Each
                // of the three callbacks below dismisses it.
                showProgressDialogue();
                Oprations.setOnWebServiceCallListner(mService.forgot_paaword(email), new OnBodyResponseListner() {
                    @Override
                    public void onSucces(Body body) {
                        dismisProgressDialogue();
                        // Only success closes the input dialog. Failure leaves it open with the
                        // typed email, so the user can send again.
                        dialog.dismiss();
                        Toast.makeText(mContext, body.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(Body body) {
                        dismisProgressDialogue();
                        Toast.makeText(mContext, body.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onBlankBody(Call<ResponseBody> call) {
                        // An empty body only clears the progress dialog: no message is shown and
                        // the input dialog stays open.
                        dismisProgressDialogue();
                    }
                });
            }
        });
        dialog.findViewById(R.id.btnDialogNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        show(dialog);
    }
}
