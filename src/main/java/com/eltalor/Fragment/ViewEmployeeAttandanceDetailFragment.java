/*
 * Shows one employee's check-in and check-out records for a date and can export them as a PDF. The
 * user name and date come from the host activity's intent extras. The records come from
 * baseActivity.applicationManager.getCheckin_log_list_detail(), which must be filled before this
 * fragment builds its view. Once gallery permission is granted, the export button hands the
 * records to DailyWorkReportPDFUtil. Its completion callback reports the file path, asks the media
 * scanner to index the file and, half a second later, opens it in a PDF viewer through a
 * FileProvider URI.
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

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Adapter.EmployeeCheckInCheckOutDataAdapter;
import com.eltalor.Interface.OnDownloadCompleteListnert;
import com.eltalor.Model.Checkin_log_list;
import com.eltalor.R;
import com.eltalor.Utility.BaseFragment;
import com.eltalor.Utility.DailyWorkReportPDFUtil;
import com.eltalor.View.Button;
import com.eltalor.View.TextView;

import java.io.File;
import java.util.ArrayList;

public class ViewEmployeeAttandanceDetailFragment extends BaseFragment {
    TextView txtTitleBreakTime, txtNote;
    Button btnExport;
    RecyclerView recyclerLeave;
    /**
     * Filled from intent extras in onCreate and passed to the PDF builder; getStringExtra gives
     * null when an extra is absent.
     */
    String userName = "", date = "";
    LinearLayout lnvData, lnvMoreDetail;
    ArrayList<Checkin_log_list> mCheckin_log_lists = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userName = baseActivity.getIntent().getStringExtra("user_name");
        date = baseActivity.getIntent().getStringExtra("date");
        try {
            // A VmPolicy built with no detections replaces the virtual machine policy for the
            // whole process, not only for this fragment.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_employee_attandance_fragmeent_detail,
                container, false);
        initComponent(view);
        initData();
        initClickListner();
        return view;
    }

    @Override
    public void initComponent(View view) {
        btnExport = view.findViewById(R.id.btnExport);
        txtTitleBreakTime = view.findViewById(R.id.txtTitleBreakTime);
        recyclerLeave = view.findViewById(R.id.recyclerLeave);
        lnvMoreDetail = view.findViewById(R.id.lnvMoreDetail);
        lnvData = view.findViewById(R.id.lnvData);
        txtNote = view.findViewById(R.id.txtNote);
        recyclerLeave.setLayoutManager(new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false));
        recyclerLeave.setNestedScrollingEnabled(false);
        // The detail section and the note start hidden on this screen.
        lnvMoreDetail.setVisibility(View.GONE);
        txtNote.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        loadAttendence();
    }

    @Override
    public void initClickListner() {

    }

    public void loadAttendence() {
        // The records are copied into a new list, so the adapter and the export both use this
        // snapshot rather than the list held by applicationManager.
        final ArrayList<Checkin_log_list> checkinLogs = new ArrayList<>();
        checkinLogs.addAll(baseActivity.applicationManager.getCheckin_log_list_detail());
        final EmployeeCheckInCheckOutDataAdapter reportsAdapter = new EmployeeCheckInCheckOutDataAdapter(mContext, checkinLogs, true);
        recyclerLeave.setAdapter(reportsAdapter);
        btnExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The export goes ahead only when getGalleryPermisipon returns true; otherwise
                // this click does nothing further.
                if (baseActivity.getGalleryPermisipon()) {
                    baseActivity.appDialogues.showProgressDialogue();
                    final DailyWorkReportPDFUtil dailyWorkReportPDFUtil = new DailyWorkReportPDFUtil(mContext, new OnDownloadCompleteListnert() {
                        @Override
                        public void onSuccessFullyCreated(final File file) {
                            // The dialogue closes as soon as the file exists, before the scan or
                            // the viewer starts.
                            baseActivity.appDialogues.dismisProgressDialogue();
                            Toast.makeText(baseActivity, "Export path to " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
                            // Scanning adds the PDF to the media store; the scan callback only
                            // logs the path.
                            MediaScannerConnection.scanFile(mContext, new String[]{file.getAbsolutePath()}, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        public void onScanCompleted(String path, Uri uri) {
                                            Log.i("TAG", "Finished scanning " + path);
                                        }
                                    });
                            Handler handler = new Handler();
                            // The viewer opens 500 ms later, posted on a Handler bound to the
                            // looper of the thread running this callback.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The URI comes from the FileProvider named by the
                                    // R.string.authority resource, and
                                    // FLAG_GRANT_READ_URI_PERMISSION lets the viewing app read it.
                                    final Uri fileUri = FileProvider.getUriForFile(mContext, mContext.getResources().getString(R.string.authority), file);
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(fileUri, "application/pdf");
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    try {
                                        // If no app can show the PDF or the start fails, the
                                        // exception's message appears as a toast instead.
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        Toast.makeText(mContext, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, 500);
                        }
                    });
                    // Builds the PDF from the snapshot, the date and the user name; the callback
                    // above runs once the file has been created.
                    dailyWorkReportPDFUtil.main(checkinLogs, date, userName);
                }
            }
        });

    }
}
