/*
 * Collects a salary period, an employee and a base salary, asks the server for that employee's
 * leave days in the period, then opens the detail screen with the derived present days.
 * initComponent pre-fills the period from the first day of the current month to today. It keeps
 * display text in the edit texts and server-format text in fromDate and toDate. initData loads the
 * stored user list into the adapter; typing in the user field filters that list, and picking a row
 * sets user_id and user_type. The button proceeds only when both dates, a picked user and a salary
 * are present, and calclulateSalary does the request and the hand-off.
 */
package com.eltalor.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Adapter.EmployeListAdapter;
import com.eltalor.Interface.OnBodyResponseListner;
import com.eltalor.Interface.OnDateSelectListner;
import com.eltalor.Interface.OnUserSelectListner;
import com.eltalor.Model.Body;
import com.eltalor.Model.User;
import com.eltalor.R;
import com.eltalor.SecoundaryActivity;
import com.eltalor.Utility.BaseFragment;
import com.eltalor.Utility.Functions;
import com.eltalor.View.Button;
import com.eltalor.View.EditText;
import com.eltalor.Webservices.Oprations;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class GiveSalaryFragment extends BaseFragment {
    private EditText edtFromDate;
    private EditText edtToDate;
    private EditText edtUser;
    private RecyclerView recyclerUser;
    private Button btnSalary;
    public EmployeListAdapter employeListAdapter;
    /**
     * Full list, loaded once from preference; filtering builds new lists and leaves this one
     * unchanged.
     */
    ArrayList<User> mUsers = new ArrayList<>();
    private EditText edtSalary;
    /**
     * Server-format dates and the picked employee; an empty value means not chosen, and the salary
     * button checks these rather than the edit texts.
     */
    String fromDate = "";
    String toDate = "";
    String user_id = "";
    String user_type = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.give_salary_activity, container, false);
        initComponent(view);
        initData();
        initClickListner();
        return view;
    }

    @Override
    public void initComponent(View view) {


        edtFromDate = view.findViewById(R.id.edtFromDate);
        edtToDate = view.findViewById(R.id.edtToDate);
        edtUser = view.findViewById(R.id.edtUser);
        edtSalary = view.findViewById(R.id.edtSalary);
        recyclerUser = view.findViewById(R.id.recyclerUser);
        btnSalary = view.findViewById(R.id.btnSalary);

        recyclerUser.setLayoutManager(new LinearLayoutManager(mContext));

        // The list stays hidden until the user field is edited.
        recyclerUser.setVisibility(View.GONE);
        btnSalary.setVisibility(View.VISIBLE);
        btnSalary.setText("Calculate Salary");

        // Each date is set twice: the edit text gets the display format and the field gets the
        // server format, which is what the request uses.
        edtFromDate.setText(Functions.getFirstDay(System.currentTimeMillis()));
        edtToDate.setText(Functions.getCurrentDateWithDDMMYY());
        fromDate = Functions.getFirstDayServer(System.currentTimeMillis());
        toDate =Functions.getCurrentDateWithOutTime();


    }

    @Override
    public void initData() {

        // If the stored list can't be read, the exception is swallowed and the list stays empty,
        // so filtering finds nobody.
        try {
            mUsers.addAll(preference.getUserList());
        } catch (Exception e) {

        }
        // The adapter starts with the full list; afterTextChanged later swaps in filtered lists
        // through setmUser.
        employeListAdapter = new EmployeListAdapter(mContext, mUsers);
        recyclerUser.setAdapter(employeListAdapter);

        employeListAdapter.setOnUserSelectListner(new OnUserSelectListner() {
            @Override
            public void onUserClick(User user) {
                if (edtFromDate.getText().toString().isEmpty() && edtToDate.getText().toString().isEmpty()) {
                    Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
                } else {
                    // Setting this text fires the filter watcher, which shows the list again and
                    // drops the picked id, so both must come after.
                    edtUser.setText(user.getFirst_name() + " " + user.getLast_name());
                    user_id = user.getId();
                    user_type = user.getUser_type();
                    recyclerUser.setVisibility(View.GONE);


                }
            }
        });

    }



    @Override
    public void initClickListner() {

        edtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a new from date clears the to date, so the to date has to be picked
                // again against the new start.
                Functions.showDatePickerUptoMaxDay(mContext, new OnDateSelectListner() {
                    @Override
                    public void onDateSelect(String date, String dateForServer) {
                        edtFromDate.setText(date);
                        fromDate = dateForServer;
                        edtToDate.setText("");
                        toDate = "";
                    }
                });
            }
        });
        edtToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtFromDate.getText().toString().isEmpty()) {
                    Toast.makeText(mContext, "Please select form date", Toast.LENGTH_SHORT).show();
                } else {
                    // The to-date picker is given the from date in milliseconds, parsed from its
                    // server-format string.
                    long fromdate = Functions.miliSecound(fromDate);

                    Functions.showDatePickerFromToDay(mContext, fromdate, new OnDateSelectListner() {
                        @Override
                        public void onDateSelect(String date, String dateForServer) {
                            edtToDate.setText(date);
                            toDate = dateForServer;
                        }
                    });

                }
            }
        });

        edtUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Matching is a case-insensitive substring test on first or last name; empty text
                // matches every user. Any edit drops the picked user, until one is picked again.
                user_id = "";
                ArrayList<User> filterUser = new ArrayList<>();
                for (User user : mUsers) {
                    if (user.getFirst_name().toLowerCase().contains(editable.toString().toLowerCase()) || user.getLast_name().toLowerCase().contains(editable.toString().toLowerCase())) {
                        filterUser.add(user);
                    }
                }
                employeListAdapter.setmUser(filterUser);
                employeListAdapter.notifyDataSetChanged();
                recyclerUser.setVisibility(View.VISIBLE);
            }
        });
        btnSalary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // user_id is emptied by any edit of the user field, so a typed but unpicked name
                // fails this check.
                if (!fromDate.isEmpty() && !toDate.isEmpty() && !user_id.isEmpty() && !edtSalary.getText().toString().isEmpty()) {
                    calclulateSalary();

                } else {
                    Toast.makeText(mContext, "Please fill all above filed", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public void calclulateSalary() {
        // Every callback dismisses the progress dialog; onFailure does nothing else, so the user
        // stays on this screen.
        baseActivity.appDialogues.showProgressDialogue();

        // Sends the picked employee's own user_type, with the period in server format.
        Oprations.setOnWebServiceCallListner(mService.getTakenLeaveDays(preference.getUser().getOrganization_code(),
                user_id, user_type, fromDate, toDate),
                new OnBodyResponseListner() {
                    @Override
                    public void onSucces(Body body) {
                        baseActivity.appDialogues.dismisProgressDialogue();

                        Toast.makeText(mContext, body.getTotal_leave_days(), Toast.LENGTH_SHORT).show();
                        // Both default to "0", so a missing or unparsable leave count leaves
                        // present at "0", while a parsed count gives days in the period minus
                        // leave days.
                        String totallveaes = "0";
                        String present = "0";
                        try {
                            totallveaes = body.getTotal_leave_days();
                        } catch (Exception e) {

                        }

                        try {
                            double totalDays = Functions.getDaysBetweenDates(fromDate, toDate);
                            // If getDaysBetweenDates gives 30 and the server reports "4", present
                            // becomes "26.0", because a double is turned into text with its
                            // decimal.
                            double pre = totalDays - Double.parseDouble(totallveaes);
                            present = pre + "";
                        } catch (Exception e) {

                        }


                        // The hand-off uses GiveSalaryDetailFragment's keys as extra names; the
                        // employee name and salary are read from the edit texts at this moment,
                        // and absent days are the raw leave-count text.
                        Intent salaryActivity = new Intent(mContext, SecoundaryActivity.class);
                        salaryActivity.putExtra(SecoundaryActivity.fragmentID, SecoundaryActivity.give_salary_detail);
                        salaryActivity.putExtra(SecoundaryActivity.title, edtUser.getText().toString() + " Salary");
                        salaryActivity.putExtra(GiveSalaryDetailFragment.fromDateKey, fromDate);
                        salaryActivity.putExtra(GiveSalaryDetailFragment.toDateKey, toDate);
                        salaryActivity.putExtra(GiveSalaryDetailFragment.user_idKey, user_id);
                        salaryActivity.putExtra(GiveSalaryDetailFragment.user_nameKey, edtUser.getText().toString());
                        salaryActivity.putExtra(GiveSalaryDetailFragment.present_dayKey, present);
                        salaryActivity.putExtra(GiveSalaryDetailFragment.absent_daysKey, totallveaes);
                        salaryActivity.putExtra(GiveSalaryDetailFragment.salary_key, edtSalary.getText().toString());
                        mContext.startActivity(salaryActivity);
                    }

                    @Override
                    public void onFailure(Body body) {
                        baseActivity.appDialogues.dismisProgressDialogue();

                    }

                    @Override
                    public void onBlankBody(Call<ResponseBody> call) {
                        baseActivity.appDialogues.dismisProgressDialogue();
                    }
                });
    }
}
