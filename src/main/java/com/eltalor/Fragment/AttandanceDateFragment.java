/*
 * Shows the current user's check-in and check-out log for a month as a four-column grid. The
 * request carries the stored user's organization code, id and user type, plus the current date
 * from Functions.getCurrentDateWithOutTime. The log list in the response goes straight to an
 * AttendanceDaysAdapter.
 */
package com.eltalor.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Adapter.AttendanceDaysAdapter;
import com.eltalor.Interface.OnBodyResponseListner;
import com.eltalor.Model.Body;
import com.eltalor.R;
import com.eltalor.Utility.BaseFragment;
import com.eltalor.Utility.Functions;
import com.eltalor.Webservices.Oprations;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class AttandanceDateFragment extends BaseFragment {
    RecyclerView recyclerLeave;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.attandance_date_fragmenmt, container, false);
        initComponent(v);
        initData();
        initClickListner();
        return v;
    }

    @Override
    public void initComponent(View v) {
        recyclerLeave = v.findViewById(R.id.recyclerLeave);
        // The span count of 4 places four log entries on each row of the grid.
        recyclerLeave.setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false));
        recyclerLeave.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {

        // The logs are fetched each time the view is created; no click handlers are set up on this
        // screen.
        initCheckInCheckOutData();
    }

    @Override
    public void initClickListner() {

    }

    public void initCheckInCheckOutData() {
        // Because the date comes from the device clock at call time, the grid always covers the
        // period around the current day and cannot be moved to another month.
        Call<ResponseBody> call = mService.getCheckInOutLogsByMonth(preference.getUser().getOrganization_code(), preference.getUser().getId(), preference.getUser().getUser_type(), Functions.getCurrentDateWithOutTime());
        Oprations.setOnWebServiceCallListner(call, new OnBodyResponseListner() {
            @Override
            public void onSucces(Body body) {
                baseActivity.appDialogues.dismisProgressDialogue();
                // The list from the response is passed to the adapter without any filtering or
                // sorting, so the cells appear in the order the service sent them.
                AttendanceDaysAdapter attendanceDaysAdapter = new AttendanceDaysAdapter(mContext, body.getCheckinout_log_list());
                recyclerLeave.setAdapter(attendanceDaysAdapter);
            }

            @Override
            public void onFailure(Body body) {
                baseActivity.appDialogues.dismisProgressDialogue();
                // On failure no adapter is set, so the grid stays empty on first load.
                Toast.makeText(mContext, body.getMessage(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onBlankBody(Call<ResponseBody> call) {
                baseActivity.appDialogues.dismisProgressDialogue();

            }


        });

    }

}
