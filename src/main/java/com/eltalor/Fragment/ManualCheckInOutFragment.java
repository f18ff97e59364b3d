/*
 * Lets a user record one check-in and one check-out time for a chosen date, either for themselves
 * as an employee or for a picked employee, and sends both to the web service. initData fills the
 * employee picker from stored preferences, or fixes the logged-in employee's id and name.
 * initClickListner wires the date and time pickers. The pickers build check_in_date and
 * check_out_date as the chosen date plus the picked time, and isVaid must pass before
 * doCheckCheckInOut sends them.
 */
package com.eltalor.Fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Adapter.EmployeListAdapter;
import com.eltalor.Interface.OnBackStackAlertDialogueListner;
import com.eltalor.Interface.OnBodyResponseListner;
import com.eltalor.Interface.OnDateSelectListner;
import com.eltalor.Interface.OnUserSelectListner;
import com.eltalor.Model.Body;
import com.eltalor.Model.User;
import com.eltalor.R;
import com.eltalor.Utility.BaseFragment;
import com.eltalor.Utility.Constant;
import com.eltalor.Utility.Functions;
import com.eltalor.View.Button;
import com.eltalor.View.EditText;
import com.eltalor.Webservices.Oprations;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ManualCheckInOutFragment extends BaseFragment {

    private LinearLayout lnvFilter,lnvSearch;
    private EditText edtUser,edtFromDate,edtCheckInTime,edtCheckOutTime,edtremark;
    private Button btnCheckInOut;
    private RecyclerView recyclerUser;
    ArrayList<User> mUsers=new ArrayList<>();
    public EmployeListAdapter employeListAdapter;

    /**
     * fromDate is the formatted date from the picker; check_in_date and check_out_date are each
     * "fromDate + space + time stamp", or empty until a time is picked.
     */
    String fromDate="",check_in_date="",check_out_date="",user_id="",user_type="",user_name="";
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.manual_check_in_out_fragment, container, false);
        initComponent(view);
        initData();
        initClickListner();

        return view;
    }

    @Override
    public void initComponent(View view)
    {
        lnvFilter = view.findViewById(R.id.lnvFilter);
        edtUser=view.findViewById(R.id.edtUser);
        lnvSearch=view.findViewById(R.id.lnvSearch);
        recyclerUser=view.findViewById(R.id.recyclerUser);
        edtFromDate=view.findViewById(R.id.edtFromDate);
        edtCheckInTime=view.findViewById(R.id.edtCheckInTime);
        edtCheckOutTime=view.findViewById(R.id.edtCheckOutTime);
        edtremark=view.findViewById(R.id.edtremark);
        btnCheckInOut=view.findViewById(R.id.btnCheckInOut);

    }

    @Override
    public void initData() {

        recyclerUser.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerUser.setVisibility(View.GONE);
        // Nested scrolling is on here, so the employee list can scroll inside its parent.
        recyclerUser.setNestedScrollingEnabled(true);
        // Employees record only for themselves: their id, name and type are taken from the stored
        // user and the picker stays hidden.
        if(preference.getUser().getUser_type().equalsIgnoreCase(Constant.user_type_employee))
        {
            edtUser.setVisibility(View.GONE);
            lnvSearch.setVisibility(View.GONE);
            recyclerUser.setVisibility(View.GONE);
            user_id=preference.getUser().getId();
            user_name=preference.getUser().getFirst_name()+" "+preference.getUser().getLast_name();
            user_type=preference.getUser().getUser_type();
        }
        else
        {
            edtUser.setVisibility(View.VISIBLE);
            lnvSearch.setVisibility(View.GONE);
            recyclerUser.setVisibility(View.GONE);
        }

        try {
            // If the stored list cannot be read, mUsers stays empty and the picker lists no one.
            mUsers.addAll(preference.getUserList());
        }catch (Exception e){ }
        employeListAdapter=new EmployeListAdapter(mContext,mUsers);
        recyclerUser.setAdapter(employeListAdapter);
        employeListAdapter.setOnUserSelectListner(new OnUserSelectListner() {
            @Override
            public void onUserClick(User mUser) {
                recyclerUser.setVisibility(View.GONE);
                edtUser.setText(mUser.getFirst_name()+" "+mUser.getLast_name());
                user_id=mUser.getId();
                user_type=mUser.getUser_type();
                user_name=mUser.getFirst_name()+" "+mUser.getLast_name();
            }
        });
    }

    @Override
    public void initClickListner()
    {
        // Tapping the employee field toggles the list open or closed; picking a name closes it
        // through onUserClick.
        edtUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(recyclerUser.getVisibility()==View.VISIBLE){
                    recyclerUser.setVisibility(View.GONE);
                }
                else {
                    recyclerUser.setVisibility(View.VISIBLE);
                }
            }
        });

        edtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Functions.showDatePickerUptoMaxDay(mContext, new OnDateSelectListner() {
                    @Override
                    public void onDateSelect(String date,String formatedDate) {
                        // Times already picked move to the new date.
                        edtFromDate.setText(date);
                        fromDate = formatedDate;
                        // Because each stored value is built as date + " " + time, lastIndexOf('
                        // ') always finds that space. If a time "T" was picked before any date,
                        // check_in_date is " T", and choosing date "D" turns it into "D T".
                        if (!check_in_date.isEmpty()) check_in_date = fromDate + check_in_date.substring(check_in_date.lastIndexOf(' '));
                        if (!check_out_date.isEmpty()) check_out_date = fromDate + check_out_date.substring(check_out_date.lastIndexOf(' '));
                    }
                });
            }
        });

        edtCheckInTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Functions.showTimePickerManual(mContext, new OnDateSelectListner() {
                    @Override
                    public void onDateSelect(String time, String timeStamp) {
                        edtCheckInTime.setText(time);
                        // Copies fromDate at pick time; a later date change replaces it.
                        check_in_date=fromDate+" "+timeStamp;
                    }
                });
            }
        });

        edtCheckOutTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Functions.showTimePickerManual(mContext, new OnDateSelectListner() {
                    @Override
                    public void onDateSelect(String time, String timeStamp) {
                        edtCheckOutTime.setText(time);
                        // Picking a time before a date stores " T" with an empty date part; the
                        // date listener later puts the date in front.
                        check_out_date=fromDate+" "+timeStamp;
                    }
                });
            }
        });

        btnCheckInOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    if(isVaid())
                    {
                        doCheckCheckInOut();
                    }
            }
        });

    }

    public boolean isVaid()
    {
        // Checks run in this order and stop at the first gap, so only one field shows an error per
        // tap.
        if(user_id.isEmpty())
        {
            edtUser.setError("Please Select Employee");
            return false;
        }
        else if(fromDate.isEmpty())
        {
            edtFromDate.setError("Please Select Date");
            return false;
        }
        else if(check_in_date.isEmpty())
        {
            edtCheckInTime.setError("Please Select Check In Time");
            return false;
        }
        else if(check_out_date.isEmpty())
        {
            edtCheckOutTime.setError("Please Select Check Out Time");
            return false;
        }
        return true;
    }

    public void doCheckCheckInOut()
    {   Log.d("cio  check in",check_in_date);
        Log.d("cio  check out",check_out_date);
        baseActivity.appDialogues.showProgressDialogue();
        // The employee type constant is sent whatever user_type was picked, along with three empty
        // strings, the remark text and the two combined date-time values.
        Call<ResponseBody>call=mService.fillManualCheckInCheckOutByAdmin(preference.getUser().getOrganization_code(),user_id, Constant.user_type_employee,"","","",edtremark.getText().toString(),check_in_date,check_out_date);
        Oprations.setOnWebServiceCallListner(call, new OnBodyResponseListner() {
            @Override
            public void onSucces(Body vBody) {
                baseActivity.appDialogues.dismisProgressDialogue();
                // On success a dialog confirms the entry. Its first button closes the dialog and
                // leaves the screen through onBackPressed, while the second button only closes the
                // dialog.
                baseActivity.appDialogues.showPurchase("Added Successfully.", "OK", "NO",new OnBackStackAlertDialogueListner()
                {          @Override
                public void onYes(Dialog dialog)
                {
                    dialog.dismiss();
                    baseActivity.onBackPressed();
                }
                    @Override
                    public void onNo(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onFailure(Body vBody) {
                baseActivity.appDialogues.dismisProgressDialogue();
                // Failure shows the server's message and keeps the form as filled, so the user can
                // correct it and resend.
                Toast.makeText(mContext,vBody.getMessage(),Toast.LENGTH_LONG).show();


            }

            @Override
            public void onBlankBody(Call<ResponseBody> call) {
                // A blank body only closes the progress dialog; no message is shown.
                baseActivity.appDialogues.dismisProgressDialogue();
            }
        });

    }
}
