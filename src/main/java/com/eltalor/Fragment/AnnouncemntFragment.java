/*
 * Shows announcements from the dashboard data. It fetches the full list for the stored user's
 * organization and id, keeps only the entries whose is_announcement flag matches Constant.yes, and
 * hands them in reverse order to a one-column PollAnouncementAdapter. The number of announcements
 * kept is also written to preference, so anything reading that value depends on this screen having
 * loaded.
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

public class AnnouncemntFragment extends BaseFragment {
    RecyclerView recyclerLeave;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.salary_fragment, container, false);
        initComponent(v);
        initData();
        initClickListner();
        return v;
    }

    @Override
    public void initComponent(View v) {
        recyclerLeave = v.findViewById(R.id.recyclerLeave);
        // A GridLayoutManager with a span count of 1 gives a single vertical column. Nested
        // scrolling is turned off so that a parent scrolling container handles the scrolling.
        recyclerLeave.setLayoutManager(new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false));
        recyclerLeave.setNestedScrollingEnabled(false);

    }

    @Override
    public void initData() {
        // The data is loaded when the view is created, so it is fetched again each time the
        // fragment's view is rebuilt.
        onLoadDashboardData();
    }

    @Override
    public void initClickListner() {

    }

    public void onLoadDashboardData() {
        baseActivity.appDialogues.showProgressDialogue();
        Call<ResponseBody> call = mService.getdata(preference.getUser().getOrganization_code(), preference.getUser().getId());
        Oprations.setOnWebServiceCallListner(call, new OnBodyResponseListner() {
            @Override
            public void onSucces(Body body) {
                baseActivity.appDialogues.dismisProgressDialogue();
                ArrayList<Dashboard> announcment = new ArrayList<>();
                for (Dashboard dashboard : body.getData()) {
                    // The flag comparison ignores case, so "Yes" and "YES" both match Constant.yes
                    // if its value is "yes". Entries with any other value, including poll entries,
                    // are dropped.
                    if (dashboard.getIs_announcement().equalsIgnoreCase(Constant.yes)) {
                        announcment.add(dashboard);
                    }
                }
                // The kept entries are shown in the reverse of the order the service returned them
                // in.
                Collections.reverse(announcment);
                PollAnouncementAdapter pollAnouncementAdapter = new PollAnouncementAdapter(mContext, announcment);
                recyclerLeave.setAdapter(pollAnouncementAdapter);
                // The stored total is the count after filtering. For example, with 10 entries of
                // which 3 are announcements, 3 is saved.
                preference.setTotalAnnouncemnt(announcment.size());
            }

            @Override
            public void onFailure(Body body) {
                baseActivity.appDialogues.dismisProgressDialogue();
                // On failure no adapter is set, so any list already shown stays in place.
                Toast.makeText(mContext, body.getMessage(), Toast.LENGTH_LONG).show();

            }

            @Override
            public void onBlankBody(Call<ResponseBody> call) {
                baseActivity.appDialogues.dismisProgressDialogue();
            }
        });
    }
}
