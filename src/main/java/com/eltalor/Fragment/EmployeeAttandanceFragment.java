/*
 * Lets the user pick a date range and, for non-employee accounts, an employee, then fetches
 * check-in and check-out logs and opens a screen that shows them. onCreateView binds views, then
 * sets role-based visibility and the user picker, then wires listeners. Both dates default to
 * today, kept in two forms: display text in the fields and server format in fromDate and toDate.
 * On a non-empty result, the log list and dates are stored in baseActivity.applicationManager and
 * also passed as intent extras before SecoundaryActivity starts. An empty result shows a toast
 * instead.
 */
package com.eltalor.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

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
import com.eltalor.Utility.Constant;
import com.eltalor.Utility.Functions;
import com.eltalor.View.Button;
import com.eltalor.View.EditText;
import com.eltalor.Webservices.Oprations;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class EmployeeAttandanceFragment extends BaseFragment {

    Button btnCheckThisMonth, btnFilter;
    private EditText edtFromDate, edtToDate, edtUser;
    private RecyclerView recyclerUser;
    public EmployeListAdapter employeListAdapter;
    private LinearLayout lnvSearch, lnvFilter;
    ArrayList<User> mUsers = new ArrayList<>();

    /**
     * user_name goes into screen titles and extras. For non-employee accounts it stays empty until
     * someone is picked.
     */
    String fromDate = "", toDate = "", user_id = "", user_type = "", user_name = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.employee_attandance_fragment, container, false);
        initComponent(view);
        initData();
        initClickListner();
        return view;
    }

    @Override
    public void initComponent(View view) {

        edtFromDate = view.findViewById(R.id.edtFromDate);
        edtUser = view.findViewById(R.id.edtUser);
        edtToDate = view.findViewById(R.id.edtToDate);
        recyclerUser = view.findViewById(R.id.recyclerUser);
        lnvSearch = view.findViewById(R.id.lnvSearch);
        lnvFilter = view.findViewById(R.id.lnvFilter);
        btnFilter = view.findViewById(R.id.btnFilter);
        btnCheckThisMonth = view.findViewById(R.id.btnCheckThisMonth);

        recyclerUser.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerUser.setVisibility(View.GONE);
        btnFilter.setText(mContext.getResources().getString(R.string.view_attandance));

        // The display and server forms are set separately. Both start at today, so a query works
        // without opening either picker.
        edtFromDate.setText(Functions.getCurrentDateWithDDMMYY());
        edtToDate.setText(Functions.getCurrentDateWithDDMMYY());
        fromDate = Functions.getCurrentDateWithOutTime();
        toDate = Functions.getCurrentDateWithOutTime();

        lnvFilter.setVisibility(View.VISIBLE);
        recyclerUser.setNestedScrollingEnabled(true);

        btnCheckThisMonth.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // An employee queries their own logs with their own name. Other roles start with an empty
        // user_id and pick one from the list.
        if (preference.getUser().getUser_type().equalsIgnoreCase(Constant.user_type_employee)) {
            edtUser.setVisibility(View.GONE);
            lnvSearch.setVisibility(View.GONE);
            recyclerUser.setVisibility(View.GONE);
            user_id = preference.getUser().getId();
            user_name = preference.getUser().getFirst_name() + " " + preference.getUser().getLast_name();
            user_type = preference.getUser().getUser_type();
        } else {
            edtUser.setVisibility(View.VISIBLE);
            // lnvSearch is hidden for both roles, so the picker list is opened by tapping edtUser.
            lnvSearch.setVisibility(View.GONE);
            recyclerUser.setVisibility(View.GONE);
        }

        // If getUserList throws, the exception is swallowed and the picker lists nobody.
        try {
            mUsers.addAll(preference.getUserList());
        } catch (Exception e) {
        }
        employeListAdapter = new EmployeListAdapter(mContext, mUsers);
        recyclerUser.setAdapter(employeListAdapter);

        // Picking a user sets the id, type and name used by the query and the titles, then hides
        // the list.
        employeListAdapter.setOnUserSelectListner(new OnUserSelectListner() {
            @Override
            public void onUserClick(User mUser) {
                edtUser.setText(mUser.getFirst_name() + " " + mUser.getLast_name());
                user_id = mUser.getId();
                user_type = mUser.getUser_type();
                user_name = mUser.getFirst_name() + " " + mUser.getLast_name();
                recyclerUser.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void initClickListner() {
        btnCheckThisMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a chosen user. The id is stored in applicationManager for the calendar
                // screen, and the title carries the user's name.
                if (user_id.isEmpty()) {
                    Toast.makeText(mContext, "please select employee", Toast.LENGTH_SHORT).show();
                } else {
                    baseActivity.applicationManager.setUserid(user_id);
                    Intent i = new Intent(mContext, SecoundaryActivity.class);
                    i.putExtra(SecoundaryActivity.fragmentID, SecoundaryActivity.calanderView);
                    i.putExtra(SecoundaryActivity.title, user_name + " - Monthly Leave Report");
                    startActivity(i);
                }
            }
        });

        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCheckInCheckOutData();
            }
        });
        edtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here a new start date leaves toDate and the end field as they were.
                Functions.showDatePickerUptoMaxDay(mContext, new OnDateSelectListner() {
                    @Override
                    public void onDateSelect(String mydate, String dateForServer) {
                        edtFromDate.setText(mydate);
                        fromDate = dateForServer;
                    }
                });
            }
        });
        edtToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end picker is given the millisecond value of fromDate, so a start date is
                // needed first. The check reads the field text, not fromDate.
                if (!edtFromDate.getText().toString().isEmpty()) {
                    Functions.showDatePickerFromToDay(mContext, Functions.miliSecound(fromDate), new OnDateSelectListner() {
                        @Override
                        public void onDateSelect(String mydate, String dateForServer) {
                            edtToDate.setText(mydate);
                            toDate = dateForServer;

                        }
                    });
                } else {
                    Toast.makeText(mContext, "Please select form date", Toast.LENGTH_SHORT).show();
                }
            }
        });

        lnvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerUser.getVisibility() == View.VISIBLE) {
                    recyclerUser.setVisibility(View.GONE);
                } else {
                    recyclerUser.setVisibility(View.VISIBLE);
                }
            }
        });
        // Tapping the field only toggles the picker. No text search is wired here, so the list
        // always holds every loaded user.
        edtUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerUser.getVisibility() == View.VISIBLE) {
                    recyclerUser.setVisibility(View.GONE);
                } else {
                    recyclerUser.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Queries with the filter user_id and the Constant.user_type_employee type, not the picked
     * user_type. user_id is empty for a non-employee who has not picked anyone.
     */
    public void initCheckInCheckOutData() {
        Log.e("User ID", user_id);
        baseActivity.appDialogues.showProgressDialogue();
        Oprations.setOnWebServiceCallListner(mService.getCheckInOutLogsOfAll(preference.getUser().getOrganization_code(), user_id, Constant.user_type_employee, fromDate, toDate), new OnBodyResponseListner() {
            @Override
            public void onSucces(Body body) {
                // The list and both server-format dates are stored in applicationManager before
                // the next screen starts, and the dates also go in the extras.
                baseActivity.applicationManager.setCheckin_log_list(body.getCheckin_log_list());
                baseActivity.appDialogues.dismisProgressDialogue();
                baseActivity.applicationManager.setFromDate(fromDate);
                baseActivity.applicationManager.setToDate(toDate);
                if (body.getCheckin_log_list().size() > 0) {
                    Intent intent = new Intent(mContext, SecoundaryActivity.class);
                    intent.putExtra(SecoundaryActivity.fragmentID, SecoundaryActivity.view_employee_attandance);
                    intent.putExtra(SecoundaryActivity.title, mContext.getResources().getString(R.string.view_attandance) + " - " + user_name);
                    intent.putExtra("user_name", user_name);
                    intent.putExtra("from_date", fromDate);
                    intent.putExtra("to_date", toDate);
                    // The "date" extra holds the two display dates joined by " to ", the same text
                    // the no-record toast uses.
                    intent.putExtra("date", edtFromDate.getText().toString() + " to " + edtToDate.getText().toString());
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(mContext, "No Record found between " + edtFromDate.getText().toString() + " to " + edtToDate.getText().toString(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Body body) {
                // The dialog is dismissed before the server message shows, and no screen opens.
                baseActivity.appDialogues.dismisProgressDialogue();
                Toast.makeText(mContext, body.getMessage(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onBlankBody(Call<ResponseBody> call) {
                baseActivity.appDialogues.dismisProgressDialogue();
            }
        });
    }
}
