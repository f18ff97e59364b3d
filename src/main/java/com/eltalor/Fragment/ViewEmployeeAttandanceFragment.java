/*
 * Shows one employee's attendance log grouped by day, with totals for worked time, break time and
 * days present, and exports it to PDF. onCreate reads the employee name and date range from the
 * hosting activity's intent. onCreateView then finds the views and calls loadAttendence, which
 * reads the check-in log held by the activity's application manager. loadAttendence merges entries
 * that share a created date into one row per day, fills the adapter and the summary texts, and
 * wires the export button to that grouped list. The export hands PDFUtil the grouped rows plus the
 * texts currently on screen, then opens the finished file in a PDF viewer.
 */
package com.eltalor.Fragment;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Adapter.EmployeeCheckInCheckOutDataAdapter;
import com.eltalor.Interface.OnDownloadCompleteListnert;
import com.eltalor.Model.Checkin_log_list;
import com.eltalor.R;
import com.eltalor.Utility.BaseFragment;
import com.eltalor.Utility.Constant;
import com.eltalor.Utility.Functions;
import com.eltalor.Utility.PDFUtil;
import com.eltalor.View.Button;
import com.eltalor.View.TextView;

import java.io.File;
import java.util.ArrayList;

public class ViewEmployeeAttandanceFragment extends BaseFragment {
    RecyclerView recyclerLeave;
    TextView txtNote, txtBreakTime, txtTotalPresentHours, txtEmployePresentDay;
    Button btnExport;
    /**
     * These are filled from the intent in onCreate. from_date and to_date feed the day count and
     * the note, while date is used only by the PDF export.
     */
    String userName = "", date = "",from_date="",to_date="";
    ArrayList<Checkin_log_list> mCheckin_log_lists = new ArrayList<>();
    LinearLayout lnvData;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // baseActivity must already be attached here. Extras missing from the intent leave these
        // fields null rather than the empty defaults.
        userName = baseActivity.getIntent().getStringExtra("user_name");
        date = baseActivity.getIntent().getStringExtra("date");
        try{
            from_date =  baseActivity.getIntent().getStringExtra("from_date") ;
        to_date = baseActivity.getIntent().getStringExtra("to_date");
        }catch (Exception e){

        }
        try{
            // Installs a process-wide VM policy built with no detections set, replacing any policy
            // set earlier; any failure is ignored.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        }catch (Exception e){

        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_employee_attandance_fragmeent, container, false);
        // initComponent must run first, since initData fills the views it looks up.
        initComponent(view);
        initData();
        initClickListner();
        return view;
    }

    @Override
    public void initComponent(View v) {
        btnExport = v.findViewById(R.id.btnExport);
        txtTotalPresentHours = v.findViewById(R.id.txtTotalPresentHours);
        txtEmployePresentDay = v.findViewById(R.id.txtEmployePresentDay);
        txtNote = v.findViewById(R.id.txtNote);
        txtBreakTime = v.findViewById(R.id.txtBreakTime);
        recyclerLeave = v.findViewById(R.id.recyclerLeave);
        lnvData = v.findViewById(R.id.lnvData);
        // A one-column grid lays the days out as a plain vertical list. Nested scrolling is off so
        // the list scrolls together with its parent.
        recyclerLeave.setLayoutManager(new GridLayoutManager(mContext, 1, RecyclerView.VERTICAL, false));
        recyclerLeave.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        // The note with the expected total hours is shown only to owner accounts, though
        // loadAttendence sets its text for every user.
        if(preference.getUser().getUser_type().equalsIgnoreCase(Constant.user_type_owner)){
            txtNote.setVisibility(View.VISIBLE);
        }else {
            txtNote.setVisibility(View.GONE);
        }
        loadAttendence();
    }

    public void loadAttendence() {
        long totalBreakHours = 0, totalPresentHours = 0, btm;
        ArrayList<Checkin_log_list> mNewCheckin_log_lists = new ArrayList<>();

        // Works on a copy so that removing merged entries below does not shrink the application
        // manager's list. The entry objects themselves are shared, and their totals get
        // overwritten here.
        mNewCheckin_log_lists.addAll(baseActivity.applicationManager.getCheckin_log_list());
        for (int i = 0; i < mNewCheckin_log_lists.size(); i++) {
            long total_hours = 0;
            ArrayList<Checkin_log_list> mCheckin_log_lists=new ArrayList<>();
            Checkin_log_list checkin_log_list = mNewCheckin_log_lists.get(i);

            // Entry i joins its own day group as a fresh copy, because the original object becomes
            // the day row whose totals are replaced below. Later same-day entries are added as the
            // objects themselves.
            Checkin_log_list mCheckin_log_list = new Checkin_log_list();
            mCheckin_log_list.setCheck_in_date_time(checkin_log_list.getCheck_in_date_time());
            mCheckin_log_list.setCheck_out_date_time(checkin_log_list.getCheck_out_date_time());
            mCheckin_log_list.setRemarks(checkin_log_list.getRemarks());
            mCheckin_log_list.setCreated_at(checkin_log_list.getCreated_at());
            mCheckin_log_list.setLocation(checkin_log_list.getLocation());
            mCheckin_log_list.setIp_address(checkin_log_list.getIp_address());
            // This is computed even for an entry without a check-out, but it counts toward bt only
            // when a check-out exists.
            total_hours = Functions.getTotalHoursBetwween(checkin_log_list.getCheck_in_date_time(), checkin_log_list.getCheck_out_date_time());
            mCheckin_log_list.setTotalHours(total_hours);
            mCheckin_log_lists.add(mCheckin_log_list);

            // The span runs from entry i's check-in to the last non-empty check-out found in list
            // order among its same-day entries.
            String newCkeckIn = mCheckin_log_list.getCheck_in_date_time();
            String newCkeckOut = "";
            if (mCheckin_log_list.getCheck_out_date_time() != null && !mCheckin_log_list.getCheck_out_date_time().isEmpty()) {
                newCkeckOut = mCheckin_log_list.getCheck_out_date_time();
            }
            long bt = 0;
            if (checkin_log_list.getCheck_out_date_time() != null && !checkin_log_list.getCheck_out_date_time().isEmpty()) {
                bt = total_hours;
            }

            // Merge the later entries of the same day into this row and drop them from the list
            for (int j = i + 1; j < mNewCheckin_log_lists.size(); j++) {
                // Days are compared by the date part of created_at, so same-day entries do not
                // need to be adjacent in the list.
                String cmparingdate = Functions.getDateFromt(checkin_log_list.getCreated_at());
                String refdate = Functions.getDateFromt(mNewCheckin_log_lists.get(j).getCreated_at());
                if (cmparingdate.equalsIgnoreCase(refdate)) {
                    Checkin_log_list mCheckin_log_list1 = mNewCheckin_log_lists.get(j);
                    long tt = 0;
                    if (mCheckin_log_list1.getCheck_out_date_time() != null && !mCheckin_log_list1.getCheck_out_date_time().isEmpty()) {
                        tt = Functions.getTotalHoursBetwween(mCheckin_log_list1.getCheck_in_date_time(), mCheckin_log_list1.getCheck_out_date_time());
                        mCheckin_log_list1.setTotalHours(tt);
                        bt = bt + tt;
                    } else {
                        // An entry without a check-out counts zero worked time.
                        mCheckin_log_list1.setTotalHours(0);
                    }

                    if (mCheckin_log_list1.getCheck_out_date_time() != null && !mCheckin_log_list1.getCheck_out_date_time().isEmpty()) {
                        newCkeckOut = mCheckin_log_list1.getCheck_out_date_time();

                    }
                    mCheckin_log_lists.add(mCheckin_log_list1);
                    // After the removal, the next entry shifts into index j, so j steps back to
                    // check it instead of skipping it.
                    mNewCheckin_log_lists.remove(j);
                    j = j - 1;
                }
            }
            // Break time is the span from first check-in to last check-out minus the worked time
            if (newCkeckIn.equalsIgnoreCase(newCkeckOut)) {
                // Identical check-in and check-out strings mean no break for the day.
                checkin_log_list.setBrakHours(0);
            } else if (newCkeckIn != null && !newCkeckIn.isEmpty() && newCkeckOut != null && !newCkeckOut.isEmpty()) {
                // Example: 09:00–12:00 and 13:00–17:00 on one day give bt = 3 h + 4 h = 7 h and a
                // span of 09:00–17:00 = 8 h, so the break is 1 h, in the unit
                // Functions.getTotalHoursBetwween returns. When either end is empty, no break is
                // set or counted.
                btm = Functions.getTotalHoursBetwween(newCkeckIn, newCkeckOut) - bt;
                checkin_log_list.setBrakHours(btm);
                totalBreakHours = totalBreakHours + btm;
            }
            // The day row's total becomes the summed worked time of its group, replacing the
            // single-entry value computed above.
            checkin_log_list.setTotalHours(bt);
            checkin_log_list.setmCheckin_log_lists(mCheckin_log_lists);
            totalPresentHours = totalPresentHours + bt;
            mNewCheckin_log_lists.set(i,checkin_log_list);
        }

        // By now the list holds one row per distinct day, and each row carries its entries through
        // setmCheckin_log_lists.
        EmployeeCheckInCheckOutDataAdapter adapter = new EmployeeCheckInCheckOutDataAdapter(mContext, mNewCheckin_log_lists, false);
        adapter.setUser_name(userName);
        recyclerLeave.setAdapter(adapter);

        try {
            // Formatting failures are swallowed, which leaves the previous texts in place.
            txtTotalPresentHours.setText("" + Functions.getTotalHours(totalPresentHours));
            txtBreakTime.setText("" + Functions.getTotalHours(totalBreakHours));
        } catch (Exception e) {

        }
        long daysBetween = Functions.getDaysBetweenDates(from_date, to_date);
        try {
            // Example: 8 working hours over 22 days reads "8hrs * 22days = 176 Hours".
            txtNote.setText("Employee Name : " + userName + "\nDate : " + Functions.getDateFromtWithDayYYY(from_date) + " to " + Functions.getDateFromtWithDayYYY(to_date) + "\nTotal Hours : " + baseActivity.preference.getWorkingHours() + "hrs * " + daysBetween + "days = " + baseActivity.preference.getWorkingHours() * daysBetween + " Hours");
            // Days present is the number of day rows over the range length, for example 18/22.
            txtEmployePresentDay.setText(mNewCheckin_log_lists.size()+"/"+daysBetween);
        } catch (Exception e) {
        }

        // This is registered on every loadAttendence run and captures that run's grouped list.
        btnExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the gallery permission, the click does nothing here.
                if (baseActivity.getGalleryPermisipon()) {
                    baseActivity.appDialogues.showProgressDialogue();
                    // The PDFUtil instance is not kept: only its constructor receives the
                    // completion listener, and the export itself starts with the static main call
                    // below.
                    new PDFUtil(mContext, new OnDownloadCompleteListnert() {
                        @Override
                        public void onSuccessFullyCreated(final File file) {
                            baseActivity.appDialogues.dismisProgressDialogue();
                            Toast.makeText(baseActivity, "Export path to " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
                            // Scanning makes the new file known to the media store; the scan
                            // result is only logged.
                            MediaScannerConnection.scanFile(mContext, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    Log.i("TAG", "Finished scanning " + path);
                                }
                            });
                            // The viewer opens 500 ms later, posted on the looper of the thread
                            // that delivered the callback. The content URI comes from the
                            // FileProvider authority in string resources and carries a read grant.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getResources().getString(R.string.authority), file);
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(contentUri, "application/pdf");
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    try {
                                        // When no app can open the PDF, the exception message is
                                        // shown instead.
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        Toast.makeText(mContext, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, 500);
                        }
                    });
                    // The summary values are read back from the text views so the PDF shows what
                    // is on screen.
                    PDFUtil.main(mNewCheckin_log_lists, date, userName, txtEmployePresentDay.getText().toString(), txtTotalPresentHours.getText().toString(), txtBreakTime.getText().toString());
                }
            }
        });
    }

    /**
     * Left empty because the only button is wired in loadAttendence.
     */
    @Override
    public void initClickListner() {

    }
}
