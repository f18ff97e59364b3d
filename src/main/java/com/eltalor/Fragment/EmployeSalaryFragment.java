/*
 * Fetches a salary list from the web service and shows it, with a filter by date range and, for
 * non-employee accounts, by a chosen user. onCreateView runs initComponent, initData and
 * initClickListner in that order: views are bound, then role-based visibility and the user picker
 * are set up and the first load runs, then listeners are wired. The fields fromDate, toDate,
 * user_id and user_type hold the current filter, and loadSalaryList reads them on every call. The
 * visibility of lnvFilter is the toggle state that shouldSwitchToFilter flips, and a successful
 * load and the back key both use it to close the panel.
 */
package com.eltalor.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Adapter.EmployeListAdapter;
import com.eltalor.Adapter.EmployeSalaryAdapter;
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

public class EmployeSalaryFragment extends BaseFragment {
    RecyclerView recyclerLeave;
    Button btnSalary, btnFilter;

    LinearLayout lnvFilter,lnvApplyFilter;

    private EditText edtFromDate, edtToDate, edtUser;
    private RecyclerView recyclerUser;

    ImageView imgFilter;
    public EmployeListAdapter employeListAdapter;

    /**
     * Full user list for the picker. The search watcher builds a new filtered list from it each
     * time, so this list itself is never narrowed.
     */
    ArrayList<User> mUsers = new ArrayList<>();

    /**
     * Empty strings mean no filter value chosen, and loadSalaryList passes them to the service
     * unchanged.
     */
    String fromDate = "", toDate = "", user_id = "", user_type = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.employe_salary_fragment, container, false);
        // initData uses btnSalary, edtUser and recyclerUser, which initComponent binds, so
        // swapping these calls would dereference null fields.
        initComponent(view);
        initData();
        initClickListner();
        return view;
    }

    @Override
    public void initComponent(View view) {
        // The key listener reads lnvFilter only when a key arrives, so it can be installed before
        // lnvFilter is bound below.
        onBackEvenManagae(view);
        recyclerLeave = view.findViewById(R.id.recyclerLeave);
        btnSalary = view.findViewById(R.id.btnSalary);
        btnSalary.setText("+ "+mContext.getResources().getString(R.string.pay_salary));

        // A GridLayoutManager with one span and vertical orientation lays the rows out as a single
        // column.
        recyclerLeave.setLayoutManager(new GridLayoutManager(mContext, 1, LinearLayoutManager.VERTICAL, false));
        recyclerLeave.setNestedScrollingEnabled(false);

        lnvApplyFilter = view.findViewById(R.id.lnvApplyFilter);
        imgFilter = view.findViewById(R.id.imgFilter);
        lnvFilter = view.findViewById(R.id.lnvFilter);
        edtFromDate = view.findViewById(R.id.edtFromDate);
        edtUser = view.findViewById(R.id.edtUser);
        edtToDate = view.findViewById(R.id.edtToDate);
        recyclerUser = view.findViewById(R.id.recyclerUser);
        btnFilter = view.findViewById(R.id.btnFilter);


        recyclerUser.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerUser.setVisibility(View.GONE);

    }

    @Override
    public void initData() {
        // An employee sees only their own salaries: the pay button and the user picker are hidden
        // and the filter is fixed to their own id. Other roles start with an empty user_id until
        // they pick someone.
        if (preference.getUser().getUser_type().equalsIgnoreCase(Constant.user_type_employee)) {
            btnSalary.setVisibility(View.GONE);
            edtUser.setVisibility(View.GONE);
            recyclerUser.setVisibility(View.GONE);
            user_id = preference.getUser().getId();
            user_type = preference.getUser().getUser_type();
        } else {
            btnSalary.setVisibility(View.VISIBLE);
            edtUser.setVisibility(View.VISIBLE);
            recyclerUser.setVisibility(View.VISIBLE);
        }
        // If getUserList throws, the exception is swallowed and mUsers stays empty, so the picker
        // lists nobody.
        try {
            mUsers.addAll(preference.getUserList());
        } catch (Exception e) {
        }
        employeListAdapter = new EmployeListAdapter(mContext, mUsers);
        recyclerUser.setAdapter(employeListAdapter);
        employeListAdapter.setOnUserSelectListner(new OnUserSelectListner() {
            @Override
            public void onUserClick(User mUser) {
                edtUser.setText(mUser.getFirst_name() + " " + mUser.getLast_name());
                user_id = mUser.getId();
                user_type = mUser.getUser_type();
                // setText above fires the TextWatcher, which makes this list visible again, so the
                // list must be hidden after the text is set.
                recyclerUser.setVisibility(View.GONE);
            }
        });


        // The first load uses the filter as it stands: for an employee their own id, for other
        // roles an empty id and empty dates.
        loadSalaryList();
    }

    @Override
    public void initClickListner() {
        btnSalary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, SecoundaryActivity.class);
                i.putExtra(SecoundaryActivity.fragmentID, SecoundaryActivity.give_salary);
                i.putExtra(SecoundaryActivity.title, mContext.getResources().getString(R.string.salary));
                mContext.startActivity(i);
            }
        });
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads with the current filter fields. On success the panel closes because
                // lnvFilter is still visible.
                loadSalaryList();
            }
        });

        lnvApplyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shouldSwitchToFilter();
            }
        });
        edtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a new start date clears the end date and toDate, so an end date must be
                // chosen again after the start changes.
                Functions.showDatePickerUptoMaxDay(mContext, new OnDateSelectListner() {
                    @Override
                    public void onDateSelect(String mydate, String dateForServer) {
                        edtFromDate.setText(mydate);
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
        edtUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Case-insensitive substring match on first or last name. For example, typing "an"
                // keeps "Anna" and "Dan". Empty text keeps every user.
                ArrayList<User> filterUser = new ArrayList<>();
                for (User mUser : mUsers) {
                    if (mUser.getFirst_name().toLowerCase().contains(s.toString().toLowerCase()) || mUser.getLast_name().toLowerCase().contains(s.toString().toLowerCase())) {
                        filterUser.add(mUser);
                    }
                }
                employeListAdapter.setmUser(filterUser);
                employeListAdapter.notifyDataSetChanged();
                // Any text change, including one made by a selection, shows the list again.
                recyclerUser.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Sends the organization code and the logged-in user's id and type, plus the filter user_id,
     * fromDate and toDate. Each of the three callbacks dismisses the progress dialog shown here.
     */
    public void loadSalaryList() {
        // Sets the employee's own id again so their query cannot use another user's id.
        if (preference.getUser().getUser_type().equalsIgnoreCase(Constant.user_type_employee)) {
            user_id = preference.getUser().getId();
        }
        baseActivity.appDialogues.showProgressDialogue();
        Oprations.setOnWebServiceCallListner(mService.getSalaryList(preference.getUser().getOrganization_code(), preference.getUser().getId(), preference.getUser().getUser_type(), user_id, fromDate, toDate), new OnBodyResponseListner() {
            @Override
            public void onSucces(Body body) {
                // Each success builds a new adapter, which replaces the list shown before.
                EmployeSalaryAdapter adapter = new EmployeSalaryAdapter(mContext, body.getEmployee_salary_list());
                recyclerLeave.setAdapter(adapter);
                baseActivity.appDialogues.dismisProgressDialogue();
                // After a load started from the open filter panel, the panel closes so the results
                // are visible.
                if (lnvFilter.getVisibility() == View.VISIBLE) {
                    shouldSwitchToFilter();
                }
            }

            @Override
            public void onFailure(Body body) {
                // Only the server message is shown. The filter panel and the current list stay as
                // they are.
                Toast.makeText(mContext, body.getMessage(),Toast.LENGTH_SHORT).show();
                if(lnvFilter.getVisibility() == View.GONE){
                }
                baseActivity.appDialogues.dismisProgressDialogue();
            }

            @Override
            public void onBlankBody(Call<ResponseBody> call) {
                baseActivity.appDialogues.dismisProgressDialogue();
            }
        });
    }


    /**
     * When the panel is hidden, it is shown and the list, the pay button and the filter trigger
     * are hidden. Otherwise the switch is reversed, and the pay button comes back only for
     * non-employee accounts.
     */
    public void shouldSwitchToFilter() {
        if (lnvFilter.getVisibility() == View.GONE) {
            btnSalary.setVisibility(View.GONE);
            lnvFilter.setVisibility(View.VISIBLE);
            recyclerLeave.setVisibility(View.GONE);
            lnvApplyFilter.setVisibility(View.GONE);
        } else {
            if (preference.getUser().getUser_type().equalsIgnoreCase(Constant.user_type_employee)) {
                btnSalary.setVisibility(View.GONE);
            } else {
                btnSalary.setVisibility(View.VISIBLE);
            }
            lnvFilter.setVisibility(View.GONE);
            recyclerLeave.setVisibility(View.VISIBLE);
            lnvApplyFilter.setVisibility(View.VISIBLE);
        }
    }

    // Back key closes the filter panel when it is open
    public void onBackEvenManagae(View v) {
        // The root view must be focusable in touch mode and hold focus, or its OnKeyListener gets
        // no key events.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on ACTION_UP, so one press toggles the panel once. It returns true
                // only when it closed the panel. Otherwise it returns false so back works as
                // usual.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (lnvFilter.getVisibility() == View.VISIBLE) {
                        shouldSwitchToFilter();
                        return true;
                    }
                }
                return false;
            }
        });
    }

}
