/*
 * Loads the dashboard feed for the logged-in user's organization and lists only the entries whose
 * announcement flag equals Constant.no, in a single-column list. onCreateView sets up the list
 * before initData fires the request, so the RecyclerView exists when the success callback sets its
 * adapter. The number of entries shown is saved to preference as the total poll count.
 */
package com.eltalor.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Adapter.PollAnouncementAdapter;
import com.eltalor.Interface.OnBodyResponseListner;
import com.eltalor.Model.Body;
import com.eltalor.Model.Dashboard;
import com.eltalor.R;
import com.eltalor.Utility.BaseFragment;
import com.eltalor.Utility.Constant;
import com.eltalor.Webservices.Oprations;

import java.util.ArrayList;
import java.util.Collections;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class PollFragment extends BaseFragment {


    /**
     * Bound in initComponent; each successful response from onLoadDashboardData gives it a new
     * adapter.
     */
    RecyclerView recyclerLeave;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.salary_fragment, container, false);
        initComponent(view);
        initData();
        initClickListner();
        return view;
    }

    @Override
    public void initComponent(View view) {
        recyclerLeave = view.findViewById(R.id.recyclerLeave);
        // A vertical grid with a span of one lays items out as a plain vertical list.
        recyclerLeave.setLayoutManager(new GridLayoutManager(mContext, 1, LinearLayoutManager.VERTICAL, false));
        recyclerLeave.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {

        onLoadDashboardData();
    }

    @Override
    public void initClickListner() {

    }

    public void onLoadDashboardData(){

        baseActivity.appDialogues.showProgressDialogue();
        Oprations.setOnWebServiceCallListner(mService.getdata(preference.getUser().getOrganization_code(), preference.getUser().getId()), new OnBodyResponseListner() {
            @Override
            public void onSucces(Body body) {

                baseActivity.appDialogues.dismisProgressDialogue();
                ArrayList<Dashboard> alDashboard=new ArrayList<>();
                // Polls are the entries that are not announcements
                for (Dashboard dashboard:body.getData()) {

                    // Announcement entries are dropped; for example, A, B and C with flags
                    // Constant.no, something else and Constant.no keep only A and C.
                    if(dashboard.getIs_announcement().equalsIgnoreCase(Constant.no)){

                        alDashboard.add(dashboard);
                    }
                }
                // Reverses the server's order, so the kept A and C display as C then A.
                Collections.reverse(alDashboard);
                PollAnouncementAdapter pollAnouncementAdapter= new PollAnouncementAdapter(mContext,alDashboard);
                recyclerLeave.setAdapter(pollAnouncementAdapter);
                // Stores the filtered count, 2 in the example above, not the size of the whole
                // feed.
                preference.setTotalPoll(alDashboard.size());
            }

            @Override
            public void onFailure(Body body) {
                baseActivity.appDialogues.dismisProgressDialogue();
                Toast.makeText(mContext, body.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onBlankBody(Call<ResponseBody> call) {
                // An empty body only closes the progress dialog; the list keeps whatever adapter
                // it had.
                baseActivity.appDialogues.dismisProgressDialogue();
            }
        });
    }
}
