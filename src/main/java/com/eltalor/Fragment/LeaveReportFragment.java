/*
 * Shows a leave report whose date range and employee filter come from pickers, loads it from the
 * web service and can export it as a PDF. initComponent, initData and initClickListner run in that
 * order from onCreateView, so listeners attach only after the views and the employee list exist.
 * The picked dates and user_id are shared fields: the Filter button passes them to
 * loadLeaveRequest. That method fills mLeave_requests, which the Export button then turns into a
 * PDF. Employees are locked to their own id, while other user types may search for and pick an
 * employee or leave the "all users" box checked.
 */
package com.eltalor.Fragment;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Adapter.EmployeListAdapter;
import com.eltalor.Adapter.LeaveAdapter;
import com.eltalor.Interface.OnBodyResponseListner;
import com.eltalor.Interface.OnDateSelectListner;
import com.eltalor.Interface.OnDownloadCompleteListnert;
import com.eltalor.Interface.OnUserSelectListner;
import com.eltalor.Model.Body;
import com.eltalor.Model.Leave_requests;
import com.eltalor.Model.User;
import com.eltalor.R;
import com.eltalor.TakeLeaveActivity;
import com.eltalor.Utility.BaseFragment;
import com.eltalor.Utility.Constant;
import com.eltalor.Utility.Functions;
import com.eltalor.Utility.LeaveReportPDFUtil;
import com.eltalor.View.Button;
import com.eltalor.View.Checkbox;
import com.eltalor.View.EditText;
import com.eltalor.Webservices.Oprations;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class LeaveReportFragment extends BaseFragment {

    Button btnExport,btnFilter,btnTakeLeave;
    RecyclerView recyclerLeave;
    LinearLayout lnvApplyFilter;
    /**
     * Holds the result of the last successful load, newest order reversed from the server's; the
     * export handler reads this same list, so exporting before any load gives an empty report.
     */
    ArrayList<Leave_requests> mLeave_requests=new ArrayList<>();
    public EmployeListAdapter employeListAdapter;
    Checkbox checkAllUser;
    private RecyclerView recyclerUser;
    private EditText edtUser,edtFromDate,edtToDate;
    private LinearLayout  lnvUserData;
    ArrayList<User> mUsers=new ArrayList<>();
    /**
     * fromDate and toDate keep the formatted value from the picker, separate from the text shown
     * in the edit fields; user_id stays empty when no single employee is chosen, which is how "all
     * users" reaches the request.
     */
    String fromDate="",toDate="",user_id="",user_type="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        }catch (Exception e){ }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.leave_report_fragment, container, false);
        initComponent(view);
        initData();
        initClickListner();

        return view;
    }
    @Override
    public void initComponent(View view) {
        lnvApplyFilter = view.findViewById(R.id.lnvApplyFilter);
        btnExport = view.findViewById(R.id.btnExport);
        edtFromDate=view.findViewById(R.id.edtFromDate);
        edtUser=view.findViewById(R.id.edtUser);
        edtToDate=view.findViewById(R.id.edtToDate);
        recyclerUser = view.findViewById(R.id.recyclerUser);
        btnFilter=view.findViewById(R.id.btnFilter);
        checkAllUser=view.findViewById(R.id.checkAllUser);
        lnvUserData=view.findViewById(R.id.lnvUserData);

        /*handle user recycler*/
        recyclerUser.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerUser.setVisibility(View.GONE);

        recyclerLeave = view.findViewById(R.id.recyclerLeave);
        // One column in a vertical grid behaves like a plain list; nested scrolling is off so the
        // list scrolls with its parent.
        recyclerLeave.setLayoutManager(new GridLayoutManager(mContext, 1, android.widget.GridLayout.VERTICAL, false));
        recyclerLeave.setNestedScrollingEnabled(false);
        btnTakeLeave=view.findViewById(R.id.btnTakeLeave);
        // This runs before initClickListner attaches the checkbox listener, so setting it here
        // does not fire that listener and lnvUserData keeps its layout visibility.
        checkAllUser.setChecked(true);
        recyclerLeave.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        try {
            // If reading the stored list throws, mUsers stays empty and the search list below
            // shows no one.
            mUsers.addAll(preference.getUserList());
        }catch (Exception e){ }
        employeListAdapter=new EmployeListAdapter(mContext,mUsers);
        recyclerUser.setAdapter(employeListAdapter);

        employeListAdapter.setOnUserSelectListner(new OnUserSelectListner() {
            @Override
            public void onUserClick(User mUser) {
                // Order matters: setText fires the TextWatcher, which makes the list visible, so
                // the list is hidden only after the text is set.
                edtUser.setText(mUser.getFirst_name()+" "+mUser.getLast_name());
                user_id=mUser.getId();
                user_type=mUser.getUser_type();
                recyclerUser.setVisibility(View.GONE);
            }
        });
        // Employees cannot pick another person, so their own id and type are fixed here and the
        // search field is hidden.
        if(preference.getUser().getUser_type().equalsIgnoreCase(Constant.user_type_employee))
        {
            edtUser.setVisibility(View.GONE);
            recyclerUser.setVisibility(View.GONE);
            user_id=preference.getUser().getId();
            user_type=preference.getUser().getUser_type();
        }
        else
        {
            edtUser.setVisibility(View.VISIBLE);
            recyclerUser.setVisibility(View.GONE);
        }
    }

    @Override
    public void initClickListner() {
        btnExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Export runs only when getGalleryPermisipon returns true; otherwise the click
                // does nothing.
                if(baseActivity.getGalleryPermisipon()){
                baseActivity.appDialogues.showProgressDialogue();
                // On success the listener hides the progress dialog, shows the path, asks the
                // media scanner to index the file, and opens it 500 ms later.
                new LeaveReportPDFUtil(mContext,new OnDownloadCompleteListnert()
                {
                    @Override
                    public void onSuccessFullyCreated(final File file)
                    {
                        baseActivity.appDialogues.dismisProgressDialogue();
                        Toast.makeText(baseActivity,"Export path to "+file.getAbsolutePath(), Toast.LENGTH_LONG).show();
                        // The scan makes the new file visible to other apps; its callback only
                        // logs the scanned path.
                        MediaScannerConnection.scanFile(mContext, new String[]{file.getAbsolutePath()}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                        Log.i("TAG", "Finished scanning " + path);
                                    }
                                });
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run() {
                                // A FileProvider content URI under the app's authority string,
                                // plus the read grant flag, lets the external PDF viewer open a
                                // file it could not reach by path.
                                Uri uri = FileProvider.getUriForFile(mContext, mContext.getResources().getString(R.string.authority), file);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(uri, "application/pdf");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                try {
                                    // If no app can view PDFs, startActivity throws and the
                                    // message is shown as a toast instead.
                                    startActivity(intent);
                                }catch (Exception e){Toast.makeText(mContext,e.getLocalizedMessage(),Toast.LENGTH_SHORT).show();}
                            }
                        },500);

                    }
                });
                // The title is the two formatted dates joined by " to ", for example fromDate "X"
                // and toDate "Y" give "X to Y".
                LeaveReportPDFUtil.main(mLeave_requests, fromDate +" to "+toDate, "Leave");
                }

            }
        });

        checkAllUser.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Checking "all users" clears any picked employee, so the next load sends an empty
                // user_id; unchecking only reveals the picker, and a new pick sets user_id again.
                if(isChecked) {
                    user_id = "";
                    lnvUserData.setVisibility(View.GONE);
                }
                else
                {
                    lnvUserData.setVisibility(View.VISIBLE);
                }
            }
        });

        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both shown date fields must be filled before loading; either one empty gives
                // only the toast.
                if(!edtFromDate.getText().toString().isEmpty() &&  !edtToDate.getText().toString().isEmpty()){
                    loadLeaveRequest();
                }
                else {
                    Toast.makeText(mContext,"Please enter from date or to date",Toast.LENGTH_SHORT).show();
                }

            }
        });
        edtFromDate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                    Functions.showDatePickerUptoMaxDay(mContext, new OnDateSelectListner() {
                        @Override
                        public void onDateSelect(String date,String formatedDate) {
                            edtFromDate.setText(date);
                            fromDate = formatedDate;
                            // Choosing a new from-date clears the to-date, so a to-date earlier
                            // than the new start cannot remain.
                            edtToDate.setText("");
                            toDate="";
                        }
                    });

            }
        });

        edtToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(edtFromDate.getText().toString().isEmpty())
                {
                    Toast.makeText(mContext,"Please select form date",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // The to-date picker starts at the chosen from-date, converted to
                    // milliseconds, so the range cannot run backwards.
                    Functions.showDatePickerFromToDay(mContext, Functions.miliSecound(fromDate),new OnDateSelectListner() {
                        @Override
                        public void onDateSelect(String date,String formatedDate) {
                            edtToDate.setText(date);
                            toDate = formatedDate;
                        }
                    });
                }
            }
        });

        edtUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                ArrayList<User> mUsersTemp=new ArrayList<>();
                for(User mUser :mUsers)
                {
                    // Case-insensitive substring match on first or last name: typing "an" keeps
                    // "Ann" and "Jordan". Empty text matches everyone, because every string
                    // contains "".
                    if(mUser.getFirst_name().toLowerCase().contains(editable.toString().toLowerCase()) || mUser.getLast_name().toLowerCase().contains(editable.toString().toLowerCase()))
                    {
                        mUsersTemp.add(mUser);
                    }
                }
                employeListAdapter.setmUser(mUsersTemp);
                employeListAdapter.notifyDataSetChanged();
                // The list is shown on every text change, including the setText done after a pick,
                // which is why onUserClick hides it afterwards.
                recyclerUser.setVisibility(View.VISIBLE);

            }
        });

        btnTakeLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext,TakeLeaveActivity.class);
                startActivity(intent);
            }
        });

    }

    public void loadLeaveRequest()
    {
        // An employee's own id is forced again here, so the checkbox clearing user_id cannot widen
        // an employee's query.
        if(preference.getUser().getUser_type().equalsIgnoreCase(Constant.user_type_employee))
        {
            user_id=preference.getUser().getId();

        }
        baseActivity.appDialogues.showProgressDialogue();
        // The logged-in user's organization, id and type identify the caller, while the date range
        // and user_id (empty for all) select the report.
        Call<ResponseBody> call = mService.getAllLeaveRequest(preference.getUser().getOrganization_code(),preference.getUser().getId(),preference.getUser().getUser_type(),fromDate,toDate,user_id);
        Oprations.setOnWebServiceCallListner(call, new OnBodyResponseListner()
        {
            @Override
            public void onSucces(Body vBody)
            {
                baseActivity.appDialogues.dismisProgressDialogue();
                // Clearing first keeps a repeated filter from appending to the previous result.
                mLeave_requests.clear();
                mLeave_requests.addAll(vBody.getLeave_requests());
                // The list is shown and exported in the reverse of the order the server returned.
                Collections.reverse(mLeave_requests);
                LeaveAdapter leaveAdapter=new LeaveAdapter(mContext,mLeave_requests);
                // A new adapter is set on every load instead of updating the old one.
                recyclerLeave.setAdapter(leaveAdapter);
                // Export appears only after a successful load and is hidden again on failure; a
                // blank body leaves it as it was.
                btnExport.setVisibility(View.VISIBLE);

            }

            @Override
            public void onFailure(Body vBody) {
                baseActivity.appDialogues.dismisProgressDialogue();
                Toast.makeText(mContext,vBody.getMessage(),Toast.LENGTH_SHORT).show();
                btnExport.setVisibility(View.GONE);

            }

            @Override
            public void onBlankBody(Call<ResponseBody> call) {
                // A blank body only closes the progress dialog; the previous list and export
                // button stay unchanged.
                baseActivity.appDialogues.dismisProgressDialogue();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
