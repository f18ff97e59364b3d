/*
 * Lists the organisation's non-owner employees in a single column, ranked by the time they have
 * worked today. loadEmployeeList fetches the users, drops those whose type matches
 * Constant.user_type_owner, then saves and shows the rest. It then calls getTodaysPunchingUsers,
 * which fetches today's check-in logs and sums each user's logged durations. That method writes
 * the total onto the user and re-sorts the adapter's list by it. The two requests run one after
 * the other under a single progress dialogue, and the second reads the mUsers list that the first
 * one fills.
 */
package com.eltalor.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Adapter.TodayWorkingHorsAdapter;
import com.eltalor.Interface.OnBodyResponseListner;
import com.eltalor.Model.Body;
import com.eltalor.Model.Checkin_log_list;
import com.eltalor.Model.User;
import com.eltalor.R;
import com.eltalor.Utility.BaseFragment;
import com.eltalor.Utility.Constant;
import com.eltalor.Utility.Functions;
import com.eltalor.Webservices.Oprations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class TodayWorkingHoursSummaryFragment extends BaseFragment {
    RecyclerView recyclerEmployee;
    TodayWorkingHorsAdapter employeeAdapter;
    /**
     * Filled by the user-list callback and read by getTodaysPunchingUsers, so the second method
     * must only run after the first has succeeded.
     */
    ArrayList<User> mUsers = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.today_working_hours_fragment, container, false);
        initComponent(view);
        initData();
        initClickListner();
        return view;
    }

    @Override
    public void initComponent(View view) {
        recyclerEmployee = view.findViewById(R.id.recyclerEmployee);
        recyclerEmployee.setLayoutManager(new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL,
                false));
        recyclerEmployee.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        loadEmployeeList();
    }

    @Override
    public void initClickListner() {

    }

    public void loadEmployeeList() {
        // This dialogue stays open across both calls. It closes only when getTodaysPunchingUsers
        // finishes or either call fails or answers with a blank body.
        baseActivity.appDialogues.showProgressDialogue();
        Call<ResponseBody> call = mService.getlistUser(preference.getUser().getOrganization_code(),
                preference.getUser().getId());
        Oprations.setOnWebServiceCallListner(call, new OnBodyResponseListner() {
            @Override
            public void onSucces(Body body) {
                mUsers.clear();
                for (User user : body.getEmployee_list()) {
                    // Owner accounts are skipped; getUser_type() must be non-null for every user
                    // returned.
                    if (user.getUser_type().equalsIgnoreCase(Constant.user_type_owner)) {

                    } else {
                        mUsers.add(user);
                    }
                }

                preference.setUserList(mUsers);
                // The adapter first shows users without totals, and getTodaysPunchingUsers later
                // updates this same adapter in place.
                employeeAdapter = new TodayWorkingHorsAdapter(mContext, mUsers);
                recyclerEmployee.setAdapter(employeeAdapter);
                // Called only from this success path, so the check-in logs are matched against a
                // filled mUsers.
                getTodaysPunchingUsers();
            }

            @Override
            public void onFailure(Body body) {
                Toast.makeText(mContext, body.getMessage(), Toast.LENGTH_SHORT).show();
                baseActivity.appDialogues.dismisProgressDialogue();
            }

            @Override
            public void onBlankBody(Call<ResponseBody> call) {
                baseActivity.appDialogues.dismisProgressDialogue();
            }
        });
    }

    public void getTodaysPunchingUsers() {
        final Call<ResponseBody> call = mService.getTodaysPunchingUsers(preference.getUser().getOrganization_code());
        Oprations.setOnWebServiceCallListner(call, new OnBodyResponseListner() {
            @Override
            public void onSucces(Body body) {
                ArrayList<Checkin_log_list> listCheckin_log_lists = new ArrayList<>();
                listCheckin_log_lists.addAll(body.getCheck_in_data());
                ArrayList<User> mUsers1 = new ArrayList<>();
                for (User user : mUsers) {
                    // time adds up Functions.getTotalHoursBetwween for every log whose user_id
                    // matches this user's id, ignoring case. A user with no logs keeps 0.
                    long time = 0;
                    for (Checkin_log_list checkinLogList : listCheckin_log_lists) {
                        if (user.getId().equalsIgnoreCase(checkinLogList.getUser_id())) {
                            // A log without a check-out time is an open session, so it is measured
                            // up to Functions.getCurrentDate() and the ongoing shift counts too.
                            if (checkinLogList.getCheck_out_date_time() != null && !checkinLogList.getCheck_out_date_time().isEmpty()) {
                                time = time + Functions.getTotalHoursBetwween(checkinLogList.getCheck_in_date_time(),
                                        checkinLogList.getCheck_out_date_time());
                            } else {
                                time = time + Functions.getTotalHoursBetwween(checkinLogList.getCheck_in_date_time(),
                                        Functions.getCurrentDate());
                            }
                        }
                    }
                    // Functions.getTotalHours turns the summed value into the total set on the
                    // same User objects held in mUsers.
                    user.setTotal_time(Functions.getTotalHours(time));
                    mUsers1.add(user);
                }
                Collections.sort(mUsers1, new Comparator<User>() {
                    public int compare(User obj1, User obj2) {
                        // Compares the two totals with obj2 first, so the largest getTotal_time
                        // value leads. For example, totals X above Y give X, then Y.
                        return obj2.getTotal_time().compareTo(obj1.getTotal_time());
                    }
                });
                // Swaps the ranked list into the adapter built in loadEmployeeList, and then
                // closes the dialogue opened there.
                employeeAdapter.setmUser(mUsers1);
                employeeAdapter.notifyDataSetChanged();
                baseActivity.appDialogues.dismisProgressDialogue();
            }

            @Override
            public void onFailure(Body body) {
                // A failure in this second request also closes the shared dialogue, so it never
                // stays open after either call ends.
                Toast.makeText(mContext, body.getMessage(), Toast.LENGTH_SHORT).show();
                baseActivity.appDialogues.dismisProgressDialogue();
            }


            @Override
            public void onBlankBody(Call<ResponseBody> call) {
                baseActivity.appDialogues.dismisProgressDialogue();
            }
        });
    }
}
