/*
 * Lets a user file a leave request with a title, reason and date range, and submits it through
 * Oprations to the web service. Employees file for themselves, while other user types pick the
 * target employee by typing into edtUser, which filters a stored user list shown in recyclerUser.
 * Dates are kept twice: the fields show a display format, while fromDate and toDate hold the
 * format sent to the server. The activity relies on BaseActivity for preference, mService,
 * appDialogues and mContext.
 */
package com.eltalor;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Adapter.EmployeListAdapter;
import com.eltalor.Interface.OnBodyResponseListner;
import com.eltalor.Interface.OnDateSelectListner;
import com.eltalor.Interface.OnUserSelectListner;
import com.eltalor.Model.Body;
import com.eltalor.Model.User;
import com.eltalor.Utility.BaseActivity;
import com.eltalor.Utility.Constant;
import com.eltalor.Utility.Functions;
import com.eltalor.View.Button;
import com.eltalor.View.EditText;
import com.eltalor.Webservices.Oprations;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class TakeLeaveActivity extends BaseActivity {

    private EditText edtTitle;
    private EditText edtFromDate;
    private EditText edtToDate;
    private EditText edtReason;
    private RecyclerView recyclerUser;
    private EditText edtUser;
    private Button btnSubmit;
    String fromDate = "";
    String toDate = "";
    /**
     * user_id and user_type stay empty until a target user is set, and an empty user_id blocks
     * submission in isVaid.
     */
    String user_id = "";
    String user_type = "";
    ArrayList<User> mUsers = new ArrayList<>();

    public EmployeListAdapter employeListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_leave_activity);
        initToolbar(mContext.getResources().getString(R.string.leave));
        // initComponent must run before initData and initClickListner, since both attach adapters
        // and listeners to the views it looks up.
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
        btnSubmit = findViewById(R.id.btnSubmit);
        recyclerUser = findViewById(R.id.recyclerUser);
        edtUser = findViewById(R.id.edtUser);
        recyclerUser.setLayoutManager(new LinearLayoutManager(mContext));
        // The suggestion list stays hidden until the user types into edtUser.
        recyclerUser.setVisibility(View.GONE);

        // Both dates default to today, and the display fields and the submission strings are
        // filled from the current date.
        edtFromDate.setText(Functions.getCurrentDateWithDDMMYY());
        edtToDate.setText(Functions.getCurrentDateWithDDMMYY());

        fromDate = Functions.getCurrentDateWithOutTime();
        toDate = Functions.getCurrentDateWithOutTime();
    }

    @Override
    public void initData() {
        // Filter passes build new lists, so mUsers keeps every stored user.
        mUsers.addAll(preference.getUserList());
        employeListAdapter = new EmployeListAdapter(mContext, mUsers);
        recyclerUser.setAdapter(employeListAdapter);
        employeListAdapter.setOnUserSelectListner(new OnUserSelectListner() {
            @Override
            public void onUserClick(User user) {
                edtUser.setText(user.getFirst_name() + " " + user.getLast_name());
                user_id = user.getId();
                user_type = user.getUser_type();
                // The setText above fires afterTextChanged, which shows the list again, so the
                // list must be hidden after that call.
                recyclerUser.setVisibility(View.GONE);
            }
        });
        // Employees file for themselves: the picker is hidden and their own id and type are used,
        // while other types must choose someone.
        if (preference.getUser().getUser_type().equalsIgnoreCase(Constant.user_type_employee)) {
            edtUser.setVisibility(View.GONE);
            user_id = preference.getUser().getId();
            user_type = preference.getUser().getUser_type();
        } else {
            edtUser.setVisibility(View.VISIBLE);
        }
        edtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (preference.getUser().getUser_type().equalsIgnoreCase(Constant.user_type_employee)) {
                    // Employees can start the leave only from today onward, while other types get
                    // the picker from showDatePickerUptoMaxDay.
                    Functions.showDatePickerFromToDay(mContext, System.currentTimeMillis(), new OnDateSelectListner() {
                        @Override
                        public void onDateSelect(String dispDate, String formDate) {
                            edtFromDate.setText(dispDate);
                            fromDate = formDate;
                            // Changing the from date clears the to date, so a to date earlier than
                            // the new from date cannot remain.
                            edtToDate.setText("");
                            toDate = "";
                        }
                    });
                } else {
                    Functions.showDatePickerUptoMaxDay(mContext, new OnDateSelectListner() {
                        @Override
                        public void onDateSelect(String dispDate, String formDate) {
                            edtFromDate.setText(dispDate);
                            fromDate = formDate;
                            edtToDate.setText("");
                            toDate = "";
                        }
                    });
                }
            }
        });
        edtToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This checks the display text, not fromDate; after a non-employee submit the
                // field is blank, so a new from date must be picked first.
                if (edtFromDate.getText().toString().isEmpty()) {
                    Toast.makeText(mContext, "Please select form date", Toast.LENGTH_SHORT).show();
                } else {
                    // The to-date picker starts from the chosen from date converted to
                    // milliseconds, so the range cannot end before it starts.
                    Functions.showDatePickerFromToDay(mContext, Functions.miliSecound(fromDate), new OnDateSelectListner() {
                        @Override
                        public void onDateSelect(String dispDate, String formDate) {
                            edtToDate.setText(dispDate);
                            toDate = formDate;
                        }
                    });
                }
            }
        });
        edtUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ArrayList<User> users = new ArrayList<>();
                for (User user : mUsers) {
                    // Matching is a case-insensitive substring test on first or last name, so
                    // typing "AL" keeps any user whose first or last name contains "al", and empty
                    // text keeps everyone.
                    if (user.getFirst_name().toLowerCase().contains(s.toString().toLowerCase()) || user.getLast_name().toLowerCase().contains(s.toString().toLowerCase())) {
                        users.add(user);
                    }
                }
                // Each change swaps in the filtered list and shows the suggestions, even when the
                // result is empty.
                employeListAdapter.setmUser(users);
                employeListAdapter.notifyDataSetChanged();
                recyclerUser.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void initClickListner() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isVaid()) {
                    doLeaveRequest();
                }
            }
        });
    }

    public boolean isVaid() {
        // Fields are checked in screen order, and only the first failure gets an error before the
        // check stops.
        if (getEditTextValue(edtTitle).isEmpty()) {
            edtTitle.setError("Please enter title");
            return false;
        } else if (getEditTextValue(edtFromDate).isEmpty()) {
            edtFromDate.setError("Please select from date");
            return false;
        } else if (getEditTextValue(edtToDate).isEmpty()) {
            edtToDate.setError("Please select to date");
            return false;
        } else if (getEditTextValue(edtReason).isEmpty()) {
            edtReason.setError("Please enter reason");
            return false;
        } else if (user_id.isEmpty()) {
            {
                edtUser.setError("Please enter employee");
                return false;
            }
        } else {
            return true;
        }
    }

    public String getEditTextValue(EditText editText) {
        return editText.getText().toString();
    }

    public void doLeaveRequest() {

        appDialogues.showProgressDialogue();

        // Sends the submission-format dates, the title and reason, Constant.pending as the status,
        // the logged-in user's organization code, and the chosen user's id and type.
        Oprations.setOnWebServiceCallListner(mService.addLeaveRequest(fromDate, toDate, getEditTextValue(edtTitle), getEditTextValue(edtReason), Constant.pending, preference.getUser().getOrganization_code(), getEditTextValue(edtReason), user_id, user_type, ""), new OnBodyResponseListner() {
            @Override
            public void onSucces(Body body) {
                // Employees leave the screen after a successful request, while other types stay
                // and get a cleared form for the next one.
                if (preference.getUser().getUser_type().equalsIgnoreCase(Constant.user_type_employee)) {
                    onBackPressed();
                } else {
                    edtTitle.setText("");
                    edtToDate.setText("");
                    edtFromDate.setText("");
                    edtReason.setText("");
                    // Clearing edtUser fires afterTextChanged, which shows the full list, so the
                    // list is hidden again below; fromDate and toDate keep their old values while
                    // the date fields are blank.
                    edtUser.setText("");
                    user_id = "";
                    recyclerUser.setVisibility(View.GONE);
                }
                Toast.makeText(mContext, body.getMessage(), Toast.LENGTH_SHORT).show();
                appDialogues.dismisProgressDialogue();
            }

            @Override
            public void onFailure(Body body) {
                appDialogues.dismisProgressDialogue();
                Toast.makeText(mContext, body.getMessage(), Toast.LENGTH_SHORT).show();
                appDialogues.dismisProgressDialogue();
            }

            @Override
            public void onBlankBody(Call<ResponseBody> responseBodyCall) {
                appDialogues.dismisProgressDialogue();
            }
        });
    }
}
