/*
 * Shows the organisation's leave requests, with a filter panel (date range and employee) that
 * takes the list's place when opened, a PDF export and a button that opens TakeLeaveActivity.
 * onResume calls loadLeaveRequest each time, using whatever filter values are currently held. On
 * success it replaces the list and shows it reversed, then either closes the filter panel or saves
 * the count to preference. The visibility of lnvFilter serves as the mode flag:
 * shouldSwitchToFilter flips it, and loadLeaveRequest and the back-key handler read it. The
 * pickers and the user list set fromDate, toDate and user_id, which the request then sends.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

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
import com.eltalor.View.EditText;
import com.eltalor.Webservices.Oprations;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class LeaveFragment extends BaseFragment {

    /*
     * Layout Initilization
     *
     *
     * */
    RecyclerView recyclerLeave;
    /**
     * lnvFilter being VISIBLE means filter mode. lnvApplyFilter is the control that opens filter
     * mode.
     */
    LinearLayout lnvFilter, lnvApplyFilter;
    ImageView imgFilter;
    Button btnFilter, btnExport, btnTakeLeave;
    private EditText edtFromDate, edtUser, edtToDate;
    private RecyclerView recyclerUser;

    /*
     * Variable Initilization
     *
     *
     * */
    ArrayList<Leave_requests> mLeave_requests = new ArrayList<>();
    ArrayList<User> mUsers = new ArrayList<>();
    /**
     * Unset filters are sent to the server as empty strings.
     */
    String fromDate = "", toDate = "", user_id = "", user_type = "";

    public LeaveFragment() {

    }

    public EmployeListAdapter employeListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs a VM policy built with no checks enabled, replacing the process's current VM
        // policy. Any exception from this is ignored.
        try {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.leave_fragment, container, false);
        initComponent(view);
        initData();
        initClickListner();
        return view;
    }

    @Override
    public void initComponent(View view) {
        // The back-key listener only receives events while the root view holds focus, so the view
        // is made focusable and focused first.
        onBackEvenManagae(view);
        lnvApplyFilter = view.findViewById(R.id.lnvApplyFilter);
        btnExport = view.findViewById(R.id.btnExport);
        imgFilter = view.findViewById(R.id.imgFilter);
        lnvFilter = view.findViewById(R.id.lnvFilter);
        edtFromDate = view.findViewById(R.id.edtFromDate);
        edtUser = view.findViewById(R.id.edtUser);
        edtToDate = view.findViewById(R.id.edtToDate);
        recyclerUser = view.findViewById(R.id.recyclerUser);
        btnFilter = view.findViewById(R.id.btnFilter);
        recyclerUser.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerUser.setVisibility(View.GONE);
        // shouldSwitchToFilter also sets the export button to GONE in both of its branches.
        btnExport.setVisibility(View.GONE);

        recyclerLeave = view.findViewById(R.id.recyclerLeave);
        // A grid with a span count of 1 lays out as a single vertical column.
        recyclerLeave.setLayoutManager(new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false));
        recyclerLeave.setNestedScrollingEnabled(false);

        btnTakeLeave = view.findViewById(R.id.btnTakeLeave);
    }

    @Override
    public void initData() {
        try {
            mUsers.addAll(preference.getUserList());
        } catch (Exception e) {
        }
        employeListAdapter = new EmployeListAdapter(mContext, mUsers);
        recyclerUser.setAdapter(employeListAdapter);
        employeListAdapter.setOnUserSelectListner(new OnUserSelectListner() {
            @Override
            public void onUserClick(User user) {
                edtUser.setText(user.getFirst_name() + " " + user.getLast_name());
                user_id = user.getId();
                user_type = user.getUser_type();
                // setText above fires the text watcher synchronously, and the watcher makes the
                // list visible. This hide must come after setText, or the list would stay open
                // after a selection.
                recyclerUser.setVisibility(View.GONE);
            }
        });
        // Employees get their own id and no picker. For other roles the user list is visible from
        // the start.
        if (preference.getUser().getUser_type().equalsIgnoreCase(Constant.user_type_employee)) {
            edtUser.setVisibility(View.GONE);
            recyclerUser.setVisibility(View.GONE);
            user_id = preference.getUser().getId();
            user_type = preference.getUser().getUser_type();
        } else {
            edtUser.setVisibility(View.VISIBLE);
            recyclerUser.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initClickListner() {
        lnvApplyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shouldSwitchToFilter();
            }
        });
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadLeaveRequest();
            }
        });
        btnExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the PDF is created, the handler dismisses progress and toasts the file
                // path. It asks the media scanner to index the file, then after 500 ms opens it
                // through the FileProvider authority with read permission granted.
                LeaveReportPDFUtil mLeaveReportPDFUtil = new LeaveReportPDFUtil(mContext, new OnDownloadCompleteListnert() {
                    @Override
                    public void onSuccessFullyCreated(File file) {
                        baseActivity.appDialogues.dismisProgressDialogue();
                        Toast.makeText(baseActivity, "Export path to " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
                        MediaScannerConnection.scanFile(mContext, new String[]{ file.getAbsolutePath() }, null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("TAG", "Finished scanning " + path);
                            }
                        });
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Uri path = FileProvider.getUriForFile(mContext, mContext.getResources().getString(R.string.authority), file);
                                Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                                pdfIntent.setDataAndType(path, "application/pdf");
                                pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // Starting the viewer can fail, for example when no installed app
                                // handles application/pdf. The error text is then shown as a
                                // toast.
                                try {
                                    startActivity(pdfIntent);
                                } catch (Exception e) {
                                    Toast.makeText(mContext, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 500);
                    }
                });
                // The file name is the current time in milliseconds, so each export gets a new
                // name.
                mLeaveReportPDFUtil.main(mLeave_requests, System.currentTimeMillis() + "", "Leave");
            }
        });
        edtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Functions.showDatePickerUptoMaxDay(mContext, new OnDateSelectListner() {
                    @Override
                    public void onDateSelect(String date, String formatedDate) {
                        edtFromDate.setText(date);
                        fromDate = formatedDate;
                        // Picking a new from date clears the to date, because the old to date
                        // could fall before the new start. The to-date picker is then bounded by
                        // the new start.
                        edtToDate.setText("");
                        toDate = "";
                    }
                });

            }
        });
        edtToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edtFromDate.getText().toString().isEmpty()) {
                    Toast.makeText(mContext, "Please select form date", Toast.LENGTH_SHORT).show();
                } else {
                    // fromDate is converted to milliseconds and used as the earliest day the
                    // to-date picker allows.
                    Functions.showDatePickerFromToDay(mContext, Functions.miliSecound(fromDate), new OnDateSelectListner() {
                        @Override
                        public void onDateSelect(String date, String formatedDate) {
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
                // Keeps users whose first or last name contains the typed text, ignoring case. For
                // example, "an" matches first name "Anita" or last name "Khan". Empty text matches
                // everyone, because every string contains "".
                ArrayList<User> mTemp = new ArrayList<>();
                for (User user : mUsers) {
                    if (user.getFirst_name().toLowerCase().contains(editable.toString().toLowerCase()) || user.getLast_name().toLowerCase().contains(editable.toString().toLowerCase())) {
                        mTemp.add(user);
                    }
                }
                // Only the adapter's data is replaced, and mUsers keeps the full list, so each new
                // search runs over every user again.
                employeListAdapter.setmUser(mTemp);
                employeListAdapter.notifyDataSetChanged();
                recyclerUser.setVisibility(View.VISIBLE);
            }
        });

        btnTakeLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext, TakeLeaveActivity.class);
                startActivity(intent);
            }
        });

    }


    public void loadLeaveRequest() {

        // An employee always sees only their own requests, whatever user_id held before.
        if(preference.getUser().getUser_type().equalsIgnoreCase(Constant.user_type_employee))
        {
            user_id=preference.getUser().getId();
        }

        baseActivity.appDialogues.showProgressDialogue();
        // The request sends the signed-in user's id and type for authorisation, and user_id as the
        // filter.
        Oprations.setOnWebServiceCallListner(mService.getAllLeaveRequest(preference.getUser().getOrganization_code(), preference.getUser().getId(), preference.getUser().getUser_type(), fromDate, toDate, user_id), new OnBodyResponseListner() {
            @Override
            public void onSucces(Body body) {
                baseActivity.appDialogues.dismisProgressDialogue();
                mLeave_requests.clear();
                mLeave_requests.addAll(body.getLeave_requests());
                // Reverses the server's order. For example, [A, B, C] becomes [C, B, A].
                Collections.reverse(mLeave_requests);
                LeaveAdapter mLeaveAdapter = new LeaveAdapter(mContext, mLeave_requests);
                recyclerLeave.setAdapter(mLeaveAdapter);

                // A load started from the filter panel closes the panel to show the results. A
                // load started elsewhere, such as onResume with the panel closed, saves the count
                // as the total leave.
                if (lnvFilter.getVisibility() == View.VISIBLE) {
                    shouldSwitchToFilter();
                } else {
                    preference.setTotalLeave(mLeave_requests.size());
                }
            }

            @Override
            public void onFailure(Body body) {
                Toast.makeText(mContext, body.getMessage(), Toast.LENGTH_SHORT).show();
                baseActivity.appDialogues.dismisProgressDialogue();
                lnvFilter.getVisibility();
            }

            @Override
            public void onBlankBody(Call<ResponseBody> call) {
                baseActivity.appDialogues.dismisProgressDialogue();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume makes a request added in TakeLeaveActivity show up after returning
        // to this screen.
        loadLeaveRequest();
    }

    /**
     * Switches between the two modes. Filter mode hides the list, the take-leave button and the
     * apply-filter control; list mode restores them.
     */
    public void shouldSwitchToFilter() {
        if (lnvFilter.getVisibility() == View.GONE) {
            btnTakeLeave.setVisibility(View.GONE);
            lnvFilter.setVisibility(View.VISIBLE);
            recyclerLeave.setVisibility(View.GONE);
            btnExport.setVisibility(View.GONE);
            lnvApplyFilter.setVisibility(View.GONE);
        } else {
            btnTakeLeave.setVisibility(View.VISIBLE);
            lnvFilter.setVisibility(View.GONE);
            recyclerLeave.setVisibility(View.VISIBLE);
            btnExport.setVisibility(View.GONE);
            lnvApplyFilter.setVisibility(View.VISIBLE);
        }
    }

    public void onBackEvenManagae(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only ACTION_UP is handled, so one back press acts once. Returning true consumes
                // the press while closing the filter panel; returning false lets the activity
                // handle back as usual.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (lnvFilter.getVisibility() == View.VISIBLE) {
                        shouldSwitchToFilter();
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }

        });
    }

}
