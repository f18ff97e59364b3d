/*
 * Lets the user pick an employee, or fixes the choice to the signed-in employee, and opens that
 * person's monthly leave calendar in SecoundaryActivity. It also holds a date-range attendance
 * lookup whose button and date fields start hidden. onCreateView runs initComponent, initData and
 * initClickListner in that order, because later steps use views bound by earlier ones. The picker
 * callbacks and the user list write the shared fields (user_id, user_name, user_type, fromDate,
 * toDate), and the button handlers read them. The chosen id and the fetched logs reach the next
 * screen through baseActivity.applicationManager rather than through intent extras.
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

public class LeaveCalanderWiseReportFragment extends BaseFragment{

    /*
     * Layout Initilization
     *
     *
     * */
    Button btnFilter, btnCheckThisMonth;
    /**
     * edtUser is not typed into here; a click on it only shows or hides recyclerUser.
     */
    private EditText edtFromDate, edtUser, edtToDate;
    private RecyclerView recyclerUser;
    private LinearLayout lnvFilter;

    public EmployeListAdapter employeListAdapter;

    /*
     * Variable Initilization
     *
     *
     * */

    ArrayList<User> mUsers = new ArrayList<>();
    /**
     * fromDate and toDate hold the server-format dates, while the edit texts show display-format
     * dates. An empty user_id means no employee is chosen yet, and the month button then refuses
     * to proceed.
     */
    String fromDate = "", toDate = "", user_id = "", user_type = "", user_name = "";

    public LeaveCalanderWiseReportFragment()
    {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.employee_attandance_fragment, container, false);
        // Views must be bound before initData toggles them and before listeners are attached to
        // them.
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
        lnvFilter = view.findViewById(R.id.lnvFilter);
        btnFilter = view.findViewById(R.id.btnFilter);
        btnCheckThisMonth = view.findViewById(R.id.btnCheckThisMonth);
        recyclerUser.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerUser.setVisibility(View.GONE);
        btnFilter.setText(mContext.getResources().getString(R.string.view_attandance));
        // The default range runs from the first day of the current month to today. The display
        // strings (edit texts) and the server strings (fields) are computed separately from the
        // same clock.
        edtFromDate.setText(Functions.getFirstDay(System.currentTimeMillis()));
        edtToDate.setText(Functions.getCurrentDateWithDDMMYY());
        fromDate = Functions.getFirstDayServer(System.currentTimeMillis());
        toDate = Functions.getCurrentDateWithOutTime();
        lnvFilter.setVisibility(View.VISIBLE);
        recyclerUser.setNestedScrollingEnabled(false);
        // With the filter button and both date fields hidden, btnCheckThisMonth is the visible
        // action on this screen.
        btnFilter.setVisibility(View.GONE);
        edtFromDate.setVisibility(View.GONE);
        edtToDate.setVisibility(View.GONE);

        // This last call wins over the earlier setNestedScrollingEnabled(false), so nested
        // scrolling ends up enabled.
        recyclerUser.setNestedScrollingEnabled(true);
    }

    @Override
    public void initData() {
        // An employee can only report on themselves, so their id, name and type come from the
        // stored profile and the picker is hidden. Other roles must choose someone from the list.
        if (preference.getUser().getUser_type().equalsIgnoreCase(Constant.user_type_employee)) {
            edtUser.setVisibility(View.GONE);
            recyclerUser.setVisibility(View.GONE);
            user_id = preference.getUser().getId();
            user_name = preference.getUser().getFirst_name() + " " + preference.getUser().getLast_name();
            user_type = preference.getUser().getUser_type();
        } else {
            edtUser.setVisibility(View.VISIBLE);
            recyclerUser.setVisibility(View.GONE);
        }
        // If reading the stored user list throws, the error is ignored and the adapter is built
        // over an empty list.
        try {
            mUsers.addAll(preference.getUserList());
        } catch (Exception e) {
        }
        employeListAdapter = new EmployeListAdapter(mContext, mUsers);
        recyclerUser.setAdapter(employeListAdapter);
        // A selection copies id, type and the "First Last" name into the shared fields and
        // collapses the list.
        employeListAdapter.setOnUserSelectListner(new OnUserSelectListner() {
            @Override
            public void onUserClick(User user) {
                edtUser.setText(user.getFirst_name() + " " + user.getLast_name());
                user_id = user.getId();
                user_type = user.getUser_type();
                user_name = user.getFirst_name() + " " + user.getLast_name();
                recyclerUser.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void initClickListner() {
        edtUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recyclerUser.getVisibility() == View.VISIBLE) {
                    recyclerUser.setVisibility(View.GONE);
                } else {
                    recyclerUser.setVisibility(View.VISIBLE);
                }
            }
        });
        btnCheckThisMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This case is reached by non-employee roles who have not chosen anyone yet.
                if (user_id.isEmpty()) {
                    Toast.makeText(mContext, "please select employee", Toast.LENGTH_SHORT).show();

                } else {
                    // The calendar screen receives the user id through applicationManager. The
                    // intent carries only the fragment selector and a title such as "Jane Doe -
                    // Monthly Leave Report".
                    baseActivity.applicationManager.setUserid(user_id);
                    Intent intent = new Intent(mContext, SecoundaryActivity.class);
                    intent.putExtra(SecoundaryActivity.fragmentID, SecoundaryActivity.calanderView);
                    intent.putExtra(SecoundaryActivity.title, user_name+" - Monthly Leave Report");
                    startActivity(intent);
                }
            }
        });
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               initCheckInCheckOutData();
            }
        });
        edtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Functions.showDatePickerUptoMaxDay(mContext, new OnDateSelectListner() {
                    @Override
                    public void onDateSelect(String date, String formatedDate) {
                        edtFromDate.setText(date);
                        fromDate = formatedDate;
                    }
                });

            }
        });
        edtToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The to-date picker needs a from date, because its earliest selectable day is
                // fromDate converted to milliseconds.
                if (edtFromDate.getText().toString().isEmpty()) {
                    Toast.makeText(mContext, "Please select form date", Toast.LENGTH_SHORT).show();
                } else {
                    Functions.showDatePickerFromToDay(mContext, Functions.miliSecound(fromDate), new OnDateSelectListner() {
                        @Override
                        public void onDateSelect(String date, String formatedDate) {
                            edtToDate.setText(date);
                            toDate = formatedDate;
                        }
                    });
                }
            }
        });
    }


    /**
     * Fetches check-in and check-out logs for user_id between fromDate and toDate. It stores the
     * logs and the range in applicationManager, then opens the attendance view only if at least
     * one log came back.
     */
    public void initCheckInCheckOutData() {

        Log.e("User ID",user_id);
        baseActivity.appDialogues.showProgressDialogue();

        // The user-type argument is always the employee constant, whatever user_type holds.
        Oprations.setOnWebServiceCallListner(mService.getCheckInOutLogsOfAll(preference.getUser().getOrganization_code(), user_id, Constant.user_type_employee, fromDate, toDate), new OnBodyResponseListner() {
            @Override
            public void onSucces(Body body) {
                // The logs and dates are stored before the navigation so the attendance screen can
                // read them. They are stored even when the list is empty.
                baseActivity.applicationManager.setCheckin_log_list(body.getCheckin_log_list());
                baseActivity.appDialogues.dismisProgressDialogue();
                baseActivity.applicationManager.setFromDate(fromDate);
                baseActivity.applicationManager.setToDate(toDate);
                if (body.getCheckin_log_list().size() > 0) {
                    Intent intent = new Intent(mContext, SecoundaryActivity.class);
                    intent.putExtra(SecoundaryActivity.fragmentID, SecoundaryActivity.view_employee_attandance);
                    intent.putExtra(SecoundaryActivity.title, mContext.getResources().getString(R.string.view_attandance) + " - " + user_name);
                    intent.putExtra("user_name", user_name);
                    intent.putExtra("date", edtFromDate.getText().toString() + " to " + edtToDate.getText().toString());
                    mContext.startActivity(intent);
                } else {
                    // An empty result shows the range in display format, for example "No Record
                    // found between 01-05-2024 to 15-05-2024".
                    Toast.makeText(mContext, "No Record found between " + edtFromDate.getText().toString() + " to " + edtToDate.getText().toString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Body body) {
                // Each of the three callbacks dismisses the progress dialog, so it never stays up
                // after a response.
                baseActivity.appDialogues.dismisProgressDialogue();
                Toast.makeText(mContext, body.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onBlankBody(Call<ResponseBody> call) {
                baseActivity.appDialogues.dismisProgressDialogue();
            }
        });
    }

}
