/*
 * Hosts one fragment per launch, chosen by an int extra stored under the key fragmentID, with the
 * toolbar title taken from a string extra stored under the key title. onCreate sets the layout,
 * calls the application manager's loader and sets a default toolbar title. initData then reads
 * both extras and swaps in the matching fragment through replaceFragment. Callers pick the screen
 * with the int constants declared here. For give_salary_detail they must also pass seven string
 * extras keyed by GiveSalaryDetailFragment's constants.
 */
package com.eltalor;

import android.app.Activity;
import android.os.Bundle;

import com.eltalor.Fragment.AddAnnouncementFragment;
import com.eltalor.Fragment.AddPollFragment;
import com.eltalor.Fragment.AnnouncemntFragment;
import com.eltalor.Fragment.AttandanceDateFragment;
import com.eltalor.Fragment.CalanderFragment;
import com.eltalor.Fragment.ChangePasswordFrgament;
import com.eltalor.Fragment.CheckInOutFragment;
import com.eltalor.Fragment.CommingSoonProjectFragment;
import com.eltalor.Fragment.CrossMarketingFragment;
import com.eltalor.Fragment.EmployeSalaryFragment;
import com.eltalor.Fragment.EmployeeAttandanceFragment;
import com.eltalor.Fragment.EmployeePollFragment;
import com.eltalor.Fragment.GiveSalaryDetailFragment;
import com.eltalor.Fragment.GiveSalaryFragment;
import com.eltalor.Fragment.LeaveCalanderWiseReportFragment;
import com.eltalor.Fragment.LeaveFragment;
import com.eltalor.Fragment.LeaveReportFragment;
import com.eltalor.Fragment.ManualCheckInOutFragment;
import com.eltalor.Fragment.MoreFragment;
import com.eltalor.Fragment.PollFragment;
import com.eltalor.Fragment.QrCodeFragment;
import com.eltalor.Fragment.SalaryFragment;
import com.eltalor.Fragment.SetIpAddressFragment;
import com.eltalor.Fragment.TodayWorkingHoursSummaryFragment;
import com.eltalor.Fragment.ViewEmployeeAttandanceDetailFragment;
import com.eltalor.Fragment.ViewEmployeeAttandanceFragment;
import com.eltalor.Fragment.ViewEmployeeFragment;
import com.eltalor.Utility.BaseActivity;

public class SecoundaryActivity extends BaseActivity {

    /**
     * Intent extra key that initData reads for the screen number.
     */
    public static String fragmentID = "FragmentID";
    /**
     * Screen numbers 1 to 29, each distinct, which callers put under fragmentID. attandance and
     * attandance_history open the same fragment, and todayEvent opens none.
     */
    public static final int leave = 1;
    public static final int attandance = 2;
    public static final int salary = 3;
    public static final int announcement = 4;
    public static final int checkIncheckOut = 5;
    public static final int view_employee = 6;
    public static final int give_salary = 7;
    public static final int emply_salary = 8;
    public static final int employee_attandance = 9;
    public static final int view_employee_attandance = 10;
    public static final int add_poll = 11;
    public static final int add_announcment = 12;
    public static final int poll = 13;
    public static final int give_salary_detail = 14;
    public static final int attandance_history = 15;
    public static final int view_poll_employee = 16;
    public static final int set_ip = 17;
    public static final int change_password = 18;
    public static final int more = 19;
    public static final int cross_marketing = 20;
    public static final int date_detail = 21;
    public static final int calanderView = 22;
    public static final int qrcode = 23;
    public static final int commingSoon = 24;
    public static final int leave_calander = 25;
    public static final int leave_report = 26;
    public static final int todayWorkingHours = 27;
    public static final int todayEvent = 28;
    public static final int manualCheckInOut = 29;

    /**
     * Screen number read from the intent in initData. It falls back to leave when the extra is
     * absent.
     */
    int fragment;
    /**
     * Intent extra key for the toolbar title.
     */
    public static String title = "title";
    String toolbarTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secoundary_activity);
        // The cast requires mContext to refer to an Activity at this point.
        applicationManager.LoadInitIndustrial((Activity) mContext);
        // initData runs after this, so the title taken from the intent is set after "Home" and
        // replaces it.
        initToolbar("Home");
        initComponent();
        initData();
        initClickListner();
    }

    /**
     * There is nothing to bind here, because the content comes from the fragment placed in
     * initData.
     */
    @Override
    public void initComponent() {

    }

    @Override
    public void initData() {
        // With no extra, the default opens LeaveFragment.
        fragment = getIntent().getIntExtra(fragmentID, leave);
        // Any exception from reading or setting the title is swallowed, so a fragment is still
        // chosen below.
        try {
            toolbarTitle = getIntent().getStringExtra(title);
            txtTitle.setText(toolbarTitle);
        } catch (Exception e) {

        }
        // Each case builds a new fragment and hands it to replaceFragment. A number not listed
        // here matches no case, and no fragment is placed.
        switch (fragment) {
            case leave:
                replaceFragment(new LeaveFragment());
                break;
            case attandance:
                replaceFragment(new AttandanceDateFragment());
                break;
            case salary:
                replaceFragment(new SalaryFragment());
                break;
            case announcement:
                replaceFragment(new AnnouncemntFragment());
                break;
            case checkIncheckOut:
                replaceFragment(new CheckInOutFragment());
                break;
            case view_employee:
                replaceFragment(new ViewEmployeeFragment());
                break;
            case give_salary:
                replaceFragment(new GiveSalaryFragment());
                break;
            case emply_salary:
                replaceFragment(new EmployeSalaryFragment());
                break;
            case employee_attandance:
                replaceFragment(new EmployeeAttandanceFragment());
                break;
            case view_employee_attandance:
                replaceFragment(new ViewEmployeeAttandanceFragment());
                break;
            case add_poll:
                replaceFragment(new AddPollFragment());
                break;
            case add_announcment:
                replaceFragment(new AddAnnouncementFragment());
                break;
            case poll:
                replaceFragment(new PollFragment());
                break;
            case give_salary_detail:
                // This screen reads seven extras, and any missing one reaches the fragment as
                // null.
                String fromDate = getIntent().getStringExtra(GiveSalaryDetailFragment.fromDateKey);
                String toDate = getIntent().getStringExtra(GiveSalaryDetailFragment.toDateKey);
                String user_id = getIntent().getStringExtra(GiveSalaryDetailFragment.user_idKey);
                String user_name = getIntent().getStringExtra(GiveSalaryDetailFragment.user_nameKey);
                String present_day = getIntent().getStringExtra(GiveSalaryDetailFragment.present_dayKey);
                String absent_days = getIntent().getStringExtra(GiveSalaryDetailFragment.absent_daysKey);
                String salary_key = getIntent().getStringExtra(GiveSalaryDetailFragment.salary_key);
                // The constructor takes salary_key first, then the two dates, user id, user name
                // and the two day counts, which differs from the order in which they are read
                // above.
                replaceFragment(new GiveSalaryDetailFragment(salary_key, fromDate, toDate, user_id, user_name, present_day, absent_days));
                break;
            case view_poll_employee:
                replaceFragment(new EmployeePollFragment());
                break;
            case set_ip:
                replaceFragment(new SetIpAddressFragment());
                break;
            case change_password:
                replaceFragment(new ChangePasswordFrgament());
                break;
            case more:
                replaceFragment(new MoreFragment());
                break;
            case cross_marketing:
                replaceFragment(new CrossMarketingFragment());
                break;
            case date_detail:
                replaceFragment(new ViewEmployeeAttandanceDetailFragment());
                break;
            case calanderView:
                replaceFragment(new CalanderFragment());
                break;
            // Same fragment as the attandance case, so both numbers show the same screen.
            case attandance_history:
                replaceFragment(new AttandanceDateFragment());
                break;
            case qrcode:
                replaceFragment(new QrCodeFragment());
                break;
            case commingSoon:
                replaceFragment(new CommingSoonProjectFragment());
                break;
            case leave_calander:
                replaceFragment(new LeaveCalanderWiseReportFragment());
                break;
            case leave_report:
                replaceFragment(new LeaveReportFragment());
                break;
            case todayWorkingHours:
                replaceFragment(new TodayWorkingHoursSummaryFragment());
                break;
            // This number matches but places no fragment.
            case todayEvent:
                break;
            case manualCheckInOut:
                replaceFragment(new ManualCheckInOutFragment());
                break;
        }
    }

    @Override
    public void initClickListner() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
