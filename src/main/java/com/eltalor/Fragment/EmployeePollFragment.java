/*
 * Loads every user's answers to one poll and lists them. The poll id is read from the dashboard
 * held by baseActivity.applicationManager when the view is created. The fragment reuses the
 * salary_fragment layout and its recyclerLeave list.
 */
package com.eltalor.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Adapter.EmployeePollAdapter;
import com.eltalor.Interface.OnBodyResponseListner;
import com.eltalor.Model.Body;
import com.eltalor.R;
import com.eltalor.Utility.BaseFragment;
import com.eltalor.Webservices.Oprations;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class EmployeePollFragment extends BaseFragment {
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
        // One span and vertical orientation make a single-column list.
        recyclerLeave.setLayoutManager(new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false));
        recyclerLeave.setNestedScrollingEnabled(false);

    }

    @Override
    public void initData() {
        loadPollAnswers();
    }

    @Override
    public void initClickListner() {

    }

    public void loadPollAnswers() {
        // No progress dialog is shown here. The failure and blank-body callbacks do nothing, so
        // the list stays empty in those cases.
        Oprations.setOnWebServiceCallListner(mService.getPoleAnswerOfAllUser(preference.getUser().getOrganization_code(), preference.getUser().getId(), preference.getUser().getUser_type(), baseActivity.applicationManager.getDashboard().getPoll_id()), new OnBodyResponseListner() {
            @Override
            public void onSucces(Body body) {
                // The adapter gets the user_poll_options list from the response body.
                EmployeePollAdapter adapter = new EmployeePollAdapter(mContext, body.getUser_poll_options());
                recyclerLeave.setAdapter(adapter);
            }

            @Override
            public void onFailure(Body body) {
            }

            @Override
            public void onBlankBody(Call<ResponseBody> call) {
            }
        });
    }

}
