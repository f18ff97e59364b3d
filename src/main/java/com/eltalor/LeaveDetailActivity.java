/*
 * Shows one leave request read from preference.getLeaveRequest() and lets users who are not
 * employees accept or decline it with a remark. The title, reason and dates are filled from that
 * stored request and locked. The remark field and the accept and decline buttons appear only when
 * the logged-in user type differs from Constant.user_type_employee. Accepting or declining goes
 * through Oprations, which reports back to an OnBodyResponseListner with a success, failure or
 * blank-body callback. The stored leave request must be set before this screen starts, since
 * onCreate already reads it for the toolbar title.
 */
package com.eltalor;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.eltalor.Interface.OnBodyResponseListner;
import com.eltalor.Interface.OnDateSelectListner;
import com.eltalor.Model.Body;
import com.eltalor.Utility.BaseActivity;
import com.eltalor.Utility.Constant;
import com.eltalor.Utility.Functions;
import com.eltalor.View.Button;
import com.eltalor.View.EditText;
import com.eltalor.Webservices.Oprations;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class LeaveDetailActivity extends BaseActivity {

    private EditText edtTitle,edtFromDate,edtToDate,edtReason,edtRemark;
    private Button btnDecline,btnAccept;
    /**
     * fromDate and toDate hold the second date string returned by the pickers, kept apart from the
     * display text shown in the fields.
     */
    String user_id="",fromDate="",toDate="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_detail_activity);
        // The title is the stored request's first name, a space, the last name, then " Leave
        // Request".
        initToolbar(preference.getLeaveRequest().getFirst_name()+" "+preference.getLeaveRequest().getLast_name()+" Leave Request");
        initComponent();
        initData();
        initClickListner();
    }

    @Override
    public void initComponent() {
        edtTitle = findViewById(R.id.edtTitle);
        edtFromDate = findViewById(R.id.edtFromDate);
        edtToDate = findViewById(R.id.edtToDate);
        edtReason = findViewById(R.id.edtReason);
        edtRemark = findViewById(R.id.edtRemark);
        btnDecline=findViewById(R.id.btnDecline);
        btnAccept=findViewById(R.id.btnAccept);
    }

    @Override
    public void initData() {
        // Disabled views receive no clicks, so the date-picker listeners attached below stay
        // inactive while these fields are disabled.
        edtFromDate.setEnabled(false);
        edtToDate.setEnabled(false);
        edtTitle.setEnabled(false);
        edtReason.setEnabled(false);
        edtTitle.setText(preference.getLeaveRequest().getTitle());
        edtReason.setText(preference.getLeaveRequest().getReason());
        edtFromDate.setText(preference.getLeaveRequest().getFrom_date());
        edtToDate.setText(preference.getLeaveRequest().getTo_date());
        edtRemark.setText(preference.getLeaveRequest().getFeedback_from_organization());

        edtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker returns two strings: the display form goes into the field, and the
                // other form is kept in fromDate for sending.
                Functions.showDatePickerUptoMinDay(mContext, new OnDateSelectListner() {
                    @Override
                    public void onDateSelect(String displayDAte, String date) {
                        edtFromDate.setText(displayDAte);
                        fromDate=date;
                    }
                });
            }
        });

        edtToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Functions.showDatePickerUptoMinDay(mContext, new OnDateSelectListner() {
                    @Override
                    public void onDateSelect(String displayDAte, String date) {
                        edtToDate.setText(displayDAte);
                        toDate=date;
                    }
                });
            }
        });
        // The user type is compared case-insensitively. An employee sees the request read-only,
        // and any other type can add a remark and accept or decline.
        if (preference.getUser().getUser_type().equalsIgnoreCase(Constant.user_type_employee))
        {

            btnAccept.setVisibility(View.GONE);
            btnDecline.setVisibility(View.GONE);
            edtRemark.setVisibility(View.GONE);
            edtRemark.setEnabled(false);
        }
        else {

            btnAccept.setVisibility(View.VISIBLE);
            btnDecline.setVisibility(View.VISIBLE);
            edtRemark.setVisibility(View.VISIBLE);
            edtRemark.setEnabled(true);
        }
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accept sends Constant.yes and decline sends Constant.no, both through the same
                // request.
                doAccpetDecline(Constant.yes);
            }
        });
        btnDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doAccpetDecline(Constant.no);
            }
        });
    }

    @Override
    public void initClickListner() {

    }
    /**
     * Fields are checked in the order title, from date, to date, reason. Only the first empty one
     * gets an error before false is returned, so one error shows at a time.
     */
    public boolean isVaid() {
        if (getEditTextValue(edtTitle).isEmpty()) {
            edtTitle.setError("Please enter title");
            return false;
        } else if (getEditTextValue(edtFromDate).isEmpty()) {
            edtFromDate.setError("Please select from date");
            return false;
        }
        else if (getEditTextValue(edtToDate).isEmpty()) {
            edtToDate.setError("Please select to date");
            return false;
        }
        else if (getEditTextValue(edtReason).isEmpty()) {
            edtReason.setError("Please enter reason");
            return false;
        }
        return true;
    }

    public String getEditTextValue(EditText editText) {
        return editText.getText().toString();

    }


    /**
     * Sends the pickers' fromDate and toDate values rather than the displayed field text.
     */
    public void doLeaveRequest() {
        appDialogues.showProgressDialogue();
        Oprations.setOnWebServiceCallListner(mService.leaveReuest(preference.getUser().getOrganization_code(),user_id,getEditTextValue(edtTitle),getEditTextValue(edtReason),fromDate,toDate), new OnBodyResponseListner() {
            @Override
            public void onSucces(Body body) {
                Toast.makeText(mContext, body.getMessage(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(Body body) {
                // On failure the progress dialogue is dismissed and the server message is shown.
                appDialogues.dismisProgressDialogue();
                Toast.makeText(mContext, body.getMessage(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onBlankBody(Call<ResponseBody> call) {
                appDialogues.dismisProgressDialogue();

            }
        });
    }
    public void doAccpetDecline(String status) {

        appDialogues.showProgressDialogue();
        // The remark is read when the button is clicked, and the date sent is
        // Functions.getCurrentDate() at the moment of the call.
        Oprations.setOnWebServiceCallListner(mService.accept_decline_leaveRequest(preference.getUser().getOrganization_code(), preference.getUser().getId(), preference.getUser().getUser_type(),preference.getLeaveRequest().getId(),edtRemark.getText().toString(),status, Functions.getCurrentDate()), new OnBodyResponseListner() {
            @Override
            public void onSucces(Body body) {
                appDialogues.dismisProgressDialogue();
                Toast.makeText(mContext, body.getMessage(), Toast.LENGTH_LONG).show();

                // After the dialogue is dismissed and the message shown, onBackPressed closes this
                // screen.
                onBackPressed();
            }

            @Override
            public void onFailure(Body body) {
                appDialogues.dismisProgressDialogue();
                Toast.makeText(mContext, body.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onBlankBody(Call<ResponseBody> call) {
                // A blank body only dismisses the dialogue: no message is shown and the screen
                // stays open.
                appDialogues.dismisProgressDialogue();

            }
        });
    }

}
