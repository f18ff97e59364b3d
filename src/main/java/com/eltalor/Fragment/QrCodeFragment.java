/*
 * Shows a QR code that a Timer regenerates periodically, and records an employee's check-in or
 * check-out once their code is typed. Typing exactly four characters starts a chain of calls:
 * checkEmployeeExist looks up the user, initCheckInCheckOutData fetches today's log, checkButton
 * picks the action from the last entry, and toDayCheckIn confirms it in a dialog and sends it.
 * Each network step opens the shared progress dialog and closes it in each of its callbacks. The
 * timer is started in initComponent and cancelled in onDestroyView.
 */
package com.eltalor.Fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.eltalor.Interface.OnBackCheckInOutRemarkListner;
import com.eltalor.Interface.OnBodyResponseListner;
import com.eltalor.Model.Body;
import com.eltalor.Model.Checkin_log_list;
import com.eltalor.Model.User;
import com.eltalor.R;
import com.eltalor.Utility.BaseFragment;
import com.eltalor.Utility.Constant;
import com.eltalor.Utility.Functions;
import com.eltalor.View.EditText;
import com.eltalor.View.TextView;
import com.eltalor.Webservices.Oprations;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.taldevex.lib.qrmodule.encoding.QrGenerator;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class QrCodeFragment extends BaseFragment {

    EditText edtEmployeeCode;
    ImageView imgQrCode;
    TextView txtRefresh, txtQrcode;
    /**
     * Created for each view in initComponent.
     */
    Timer timer;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Adjust-pan makes the window pan instead of resizing when the keyboard opens for the
        // employee code field.
        baseActivity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.qr_code_fragment, container, false);
        initComponent(view);
        initData();
        initClickListner();
        return view;
    }

    @Override
    public void initComponent(View view) {

        edtEmployeeCode = view.findViewById(R.id.edtEmployeeCode);
        imgQrCode = view.findViewById(R.id.imgQrCode);
        txtRefresh = view.findViewById(R.id.txtRefresh);
        txtQrcode = view.findViewById(R.id.txtQrcode);
        txtQrcode.setText(Constant.QRtimerText);
        // Starts location tracking in the activity, so that latitude, longitude and location can
        // be read when toDayCheckIn sends a check-in or check-out.
        baseActivity.initGpsLocation();
        // Created on the thread running onCreateView, the main thread, so posted work runs where
        // views may be touched; TimerTask.run itself runs on the Timer's own thread.
        final Handler handler = new Handler();
        timer = new Timer();
        // Regenerates the QR code periodically on the main thread
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            // Any exception thrown while regenerating is caught here on the main
                            // thread and ignored.
                            initData();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };
        // With zero delay, the first tick comes right after onCreateView's own initData call;
        // later ticks follow every Constant.QRtimer milliseconds.
        timer.schedule(doAsynchronousTask, 0, Constant.QRtimer);
    }

    /** The view's timer stops with it; a new view starts its own. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        timer.cancel();
    }

    @Override
    public void initData() {

        // This guard matters because timer ticks and the refresh button can call this method at
        // any moment.
        if (getActivity() != null) {

            baseActivity.appDialogues.showProgressDialogue();
            new Thread((new Runnable() {
                @Override
                public void run() {

                    // Encoding runs on a new background thread; only the finished bitmap is handed
                    // to the UI thread.
                    Bitmap qrCode = null;
                    try {

                        // The content joins the organization code, the literal EAS and the current
                        // epoch milliseconds, so each generation gives a different code; for
                        // example, org code X1 at 1700000000000 ms encodes X1EAS1700000000000.
                        qrCode = new QrGenerator.Builder()
                                .content(preference.getUser().getOrganization_code() + "EAS"  + System.currentTimeMillis())  // content string
                                .qrSize(300)    // size in pixel
                                .margin(2)
                                .color(0xFF000000) // Color of QRCode
                                .bgColor(0xFFFFFFFF) // Background color
                                .ecc(ErrorCorrectionLevel.H) // Error Correction Level
                                .overlaySize(100)
                                .overlayAlpha(255)
                                .encode();
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                    // A null bitmap means encoding threw WriterException, and in that case only
                    // the progress dialog is closed.
                    if (qrCode != null) {
                        final Bitmap finalQrCode = qrCode;
                        baseActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imgQrCode.setImageBitmap(finalQrCode);
                                baseActivity.appDialogues.dismisProgressDialogue();
                            }
                        });

                    } else {
                        baseActivity.appDialogues.dismisProgressDialogue();
                    }

                }
            })).start();
        }
    }

    @Override
    public void initClickListner() {

        // Regenerates the code at once, independent of the timer's schedule.
        txtRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                initData();
            }
        });

        edtEmployeeCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Fires only when the text is exactly four characters long; typing a fifth
                // character or clearing the field sends nothing.
                if (editable.toString().length() == 4)
                    checkEmployeeExist(editable.toString());
            }
        });
    }

    public void checkEmployeeExist(final String employeeCode) {

        baseActivity.appDialogues.showProgressDialogue();
        Oprations.setOnWebServiceCallListner(mService.getUserDataByEmpAndOrgCode(preference.getUser().getOrganization_code(), employeeCode), new OnBodyResponseListner() {
            @Override
            public void onSucces(Body body) {

                baseActivity.appDialogues.dismisProgressDialogue();
                // Takes the first user returned for this organization and employee code.
                User user = body.getUser_detail().get(0);
                initCheckInCheckOutData(user);
            }

            @Override
            public void onFailure(Body body) {

                baseActivity.appDialogues.dismisProgressDialogue();
                // Shows a fixed validation string rather than the server's message.
                Toast.makeText(mContext, mContext.getResources().getString(R.string.employee_code_validation), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onBlankBody(Call<ResponseBody> call) {

                baseActivity.appDialogues.dismisProgressDialogue();
            }
        });
    }

    public void initCheckInCheckOutData(final User user) {

        baseActivity.appDialogues.showProgressDialogue();
        Oprations.setOnWebServiceCallListner(mService.getCheckInDetail(preference.getUser().getOrganization_code(), user.getId(), Constant.user_type_employee, Functions.getCurrentDateWithOutTime()), new OnBodyResponseListner() {
            @Override
            public void onSucces(Body body) {

                baseActivity.appDialogues.dismisProgressDialogue();
                // Both outcomes pass the returned log list to checkButton, so a failure response
                // still decides between check-in and check-out.
                checkButton(body.getCheckin_log_list(), user);
            }

            @Override
            public void onFailure(Body body) {

                baseActivity.appDialogues.dismisProgressDialogue();
                checkButton(body.getCheckin_log_list(), user);
            }

            @Override
            public void onBlankBody(Call<ResponseBody> call) {

                baseActivity.appDialogues.dismisProgressDialogue();
            }
        });
    }

    public void checkButton(ArrayList<Checkin_log_list> checkin_log_lists, User user) {

        // An empty log means nothing is recorded for today, so the action is a check-in with no
        // entry id.
        if (checkin_log_lists.size() > 0) {

            // An open last entry (no check-out time) means the employee is checking out
            if (checkin_log_lists.get(checkin_log_lists.size() - 1).getCheck_out_date_time() == null || checkin_log_lists.get(checkin_log_lists.size() - 1).getCheck_out_date_time().isEmpty()) {

                // Check-out passes the open entry's id; for example, logs of a closed entry
                // followed by an open one with id 42 give check_out with id 42.
                toDayCheckIn(Constant.check_out, checkin_log_lists.get(checkin_log_lists.size() - 1).getId(), user);
            } else {

                // A closed last entry starts a new check-in, again with an empty id.
                toDayCheckIn(Constant.check_in, "", user);
            }
        } else {

            toDayCheckIn(Constant.check_in, "", user);
        }
    }

    public void toDayCheckIn(final String status, final String id, final User user) {

        String message = mContext.getResources().getString(R.string.check_in_dialogue);
        // Tells the dialog which mode it is in; the message puts the user's full name before the
        // check-in or check-out text.
        boolean isForCheckOut = false;

        if (status.equalsIgnoreCase(Constant.check_in)) {

            message = user.getFirst_name() + " " + user.getLast_name() + " " + mContext.getResources().getString(R.string.check_in_dialogue);
        } else {

            isForCheckOut = true;
            message = user.getFirst_name() + " " + user.getLast_name() + " " + mContext.getResources().getString(R.string.check_out_dialogue);
        }

        baseActivity.appDialogues.showCheckinOutDialogue(isForCheckOut,message, new OnBackCheckInOutRemarkListner() {
            @Override
            public void onYes(Dialog dialog, String remark) {

                dialog.dismiss();
                baseActivity.appDialogues.showProgressDialogue();
                // Sends the chosen status and entry id, the remark typed in the dialog, and the
                // activity's current latitude, longitude and location, each as a string.
                Oprations.setOnWebServiceCallListner(mService.fillCheckInCheckOut(preference.getUser().getOrganization_code(), user.getId(), Constant.user_type_employee, status, id, "", remark,""+baseActivity.latitute,""+baseActivity.langitute,baseActivity.getLocation()), new OnBodyResponseListner() {
                    @Override
                    public void onSucces(Body body) {

                        baseActivity.appDialogues.dismisProgressDialogue();
                        if (status.equalsIgnoreCase(Constant.check_in)) {

                            Toast.makeText(mContext, user.getFirst_name() + " you have successfully Check in...\nHave a Great day at work.", Toast.LENGTH_LONG).show();
                        } else {

                            Toast.makeText(mContext, user.getFirst_name() + " you have successfully Check out...\nHope you enjoyed.", Toast.LENGTH_LONG).show();
                        }
                        // Clearing the code readies the screen for the next employee; the watcher
                        // sees length zero and makes no request.
                        edtEmployeeCode.setText("");
                    }

                    @Override
                    public void onFailure(Body body) {
                        baseActivity.appDialogues.dismisProgressDialogue();
                        Toast.makeText(mContext, (body.getMessage()), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onBlankBody(Call<ResponseBody> call) {

                        baseActivity.appDialogues.dismisProgressDialogue();
                    }
                });
            }

            @Override
            public void onNo(Dialog dialog) {
                // Declining only closes the dialog; the typed code stays in the field.
                dialog.dismiss();
            }
        });
    }
}
