/*
 * Builds the dashboard menu grid for the signed-in user and keeps its counters current from the
 * server. initData picks one fixed list of menu entries by user type, then sets the title and
 * profile photo and links the photo to the profile screen. It then starts loadDashboard, which
 * copies the announcement, poll and leave-request totals into applicationManager and saves the
 * employee list in preferences. After that the adapter is told to rebind. onResume repeats the
 * load, so counts changed on other screens appear when the user returns.
 */
package com.eltalor.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Adapter.DashboardMenuAdapter;
import com.eltalor.Interface.OnBodyResponseListner;
import com.eltalor.Model.Body;
import com.eltalor.Model.Menu;
import com.eltalor.ProfileActivity;
import com.eltalor.R;
import com.eltalor.Utility.BaseFragment;
import com.eltalor.Utility.Constant;
import com.eltalor.Utility.Functions;
import com.eltalor.View.TextView;
import com.eltalor.Webservices.Oprations;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class DashboardFragment extends BaseFragment {

    RecyclerView recyclerMenu;
    DashboardMenuAdapter dashboardAdapter;
    TextView txtEmployeeType;
    CircleImageView imgEmployeeType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dashboard_fragment,
                container, false);
        initComponent(view);
        initData();
        initClickListner();
        return view;
    }

    @Override
    public void initComponent(View view) {
        recyclerMenu = view.findViewById(R.id.recyclerMenu);
        txtEmployeeType = view.findViewById(R.id.txtEmployeeType);
        imgEmployeeType = view.findViewById(R.id.imgEmployeeType);
        // Two-column grid; nested scrolling is off so the menu scrolls with its parent.
        recyclerMenu.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
        recyclerMenu.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {

        ArrayList<Menu> list = new ArrayList<>();
        // The comparison ignores case, and any other user type falls to the longer list. Example:
        // an employee gets 10 entries, or 11 with the our-app entry; everyone else gets 17, or 18.
        if (preference.getUser().getUser_type().equalsIgnoreCase(Constant.user_type_employee)) {
            list.add(new Menu(R.drawable.icon_menu_attendance, mContext.getResources().getString(R.string.attendance)));
            list.add(new Menu(R.drawable.icon_menu_view_attendance, mContext.getResources().getString(R.string.view_attandancess)));
            list.add(new Menu(R.drawable.icon_menu_to_day_summary, mContext.getResources().getString(R.string.to_day_summary)));
            list.add(new Menu(R.drawable.icon_menu_to_day_event, mContext.getResources().getString(R.string.to_day_event)));
            list.add(new Menu(R.drawable.icon_menu_to_do_list, mContext.getResources().getString(R.string.to_do_list)));
            list.add(new Menu(R.drawable.icon_menu_poll, mContext.getResources().getString(R.string.poll)));
            list.add(new Menu(R.drawable.icon_menu_announcement, mContext.getResources().getString(R.string.announcement)));
            list.add(new Menu(R.drawable.icon_menu_leave, mContext.getResources().getString(R.string.leave)));
            // The salary entry reuses the attendance icon.
            list.add(new Menu(R.drawable.icon_menu_attendance, mContext.getResources().getString(R.string.salary)));
            list.add(new Menu(R.drawable.icon_menu_more, mContext.getResources().getString(R.string.more)));
            // The our-app entry is added for every app build except BookBird, in both lists.
            if(Constant.APP !=Constant.BookBird) {
                list.add(new Menu(R.drawable.icon_menu_our_app, mContext.getResources().getString(R.string.our_app)));
            }
            txtEmployeeType.setText(mContext.getResources().getString(R.string.employee_dashboard));
            Functions.loadProfileUserImage(mContext, preference.getUser().getProfile_photo(), imgEmployeeType);
        } else {
            list.add(new Menu(R.drawable.icon_menu_add_employee, mContext.getResources().getString(R.string.add_employee)));
            list.add(new Menu(R.drawable.icon_menu_view_attendance, mContext.getResources().getString(R.string.view_attandance)));
            list.add(new Menu(R.drawable.icon_menu_to_day_summary, mContext.getResources().getString(R.string.to_day_summary)));
            list.add(new Menu(R.drawable.icon_menu_to_day_event, mContext.getResources().getString(R.string.to_day_event)));
            list.add(new Menu(R.drawable.icon_menu_manual_check_in_out, mContext.getResources().getString(R.string.manual_check_in_out)));
            list.add(new Menu(R.drawable.icon_menu_qr, mContext.getResources().getString(R.string.qrcode)));
            list.add(new Menu(R.drawable.icon_menu_to_do_list, mContext.getResources().getString(R.string.to_do_list)));
            list.add(new Menu(R.drawable.icon_menu_leave, mContext.getResources().getString(R.string.leave)));
            list.add(new Menu(R.drawable.icon_menu_calander, mContext.getResources().getString(R.string.leave_report)));
            list.add(new Menu(R.drawable.icon_menu_leave_calander, mContext.getResources().getString(R.string.calender_leave_Report)));
            list.add(new Menu(R.drawable.icon_menu_add_poll, mContext.getResources().getString(R.string.add_poll)));
            list.add(new Menu(R.drawable.icon_menu_poll, mContext.getResources().getString(R.string.poll)));
            list.add(new Menu(R.drawable.icon_menu_add_annoncement, mContext.getResources().getString(R.string.add_announcement)));
            list.add(new Menu(R.drawable.icon_menu_announcement, mContext.getResources().getString(R.string.announcement)));
            list.add(new Menu(R.drawable.icon_menu_ip_address, mContext.getResources().getString(R.string.set_ip)));
            list.add(new Menu(R.drawable.icon_menu_attendance, mContext.getResources().getString(R.string.employee_salary)));
            list.add(new Menu(R.drawable.icon_menu_more, mContext.getResources().getString(R.string.more)));
            if(Constant.APP !=Constant.BookBird) {
                list.add(new Menu(R.drawable.icon_menu_our_app, mContext.getResources().getString(R.string.our_app)));
            }
            // For organizations the title adds the organization code on a second line.
            txtEmployeeType.setText(mContext.getResources().getString(R.string.organizations_dashboard) + "\nCode : " + preference.getUser().getOrganization_code());

            Functions.loadProfileUserImage(mContext, preference.getUser().getProfile_photo(), imgEmployeeType);

        }

        imgEmployeeType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user held in applicationManager is cleared before ProfileActivity starts;
                // the user in preferences is not touched here.
                baseActivity.applicationManager.setUser(null);
                Intent profileIntent = new Intent(mContext, ProfileActivity.class);
                startActivity(profileIntent);
            }
        });

        // The adapter gets the finished list, and later notifyDataSetChanged calls only rebind
        // these same entries.
        dashboardAdapter = new DashboardMenuAdapter(mContext, list);
        recyclerMenu.setAdapter(dashboardAdapter);

        loadDashboard();
    }

    @Override
    public void initClickListner() {
    }

    public void loadDashboard() {
        Oprations.setOnWebServiceCallListner(mService.getlistUser(preference.getUser().getOrganization_code(), preference.getUser().getId()), new OnBodyResponseListner() {
            @Override
            public void onSucces(Body body) {
                // All three setters share one try block, so an exception skips the remaining
                // setters. The employee list is still saved and the adapter is still refreshed.
                try {
                    baseActivity.applicationManager.setTotal_announcement(body.getTotal_announcement());
                    baseActivity.applicationManager.setTotal_polls(body.getTotal_polls());
                    baseActivity.applicationManager.setTotal_leave(body.getTotal_leave_requests());
                } catch (Exception e) {
                }
                // Only a successful reply saves the employee list; after a failure the previously
                // saved list stays.
                preference.setUserList(body.getEmployee_list());
                dashboardAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Body body) {

                // Failure bodies can still carry totals, so they are read the same way as on
                // success.
                try {
                    baseActivity.applicationManager.setTotal_announcement(body.getTotal_announcement());
                    baseActivity.applicationManager.setTotal_polls(body.getTotal_polls());
                    baseActivity.applicationManager.setTotal_leave(body.getTotal_leave_requests());
                } catch (Exception e) {
                }
                dashboardAdapter.notifyDataSetChanged();
            }

            @Override
            public void onBlankBody(Call<ResponseBody> c) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds first with the totals already held, then fetches fresh ones. On first display,
        // onCreateView has already called loadDashboard, so two requests go out.
        dashboardAdapter.notifyDataSetChanged();
        loadDashboard();
    }
}
