/*
 * Shows today's check-in and check-out log for the signed-in user and lets them open or close a
 * session. initCheckInCheckOutData fetches the day's entries, refreshes the list, the button label
 * and the total time, and stores the server's IP and QR-mode flag in fields that later requests
 * reuse. A button tap, or an accepted QR scan when QR mode is on, picks check-in or check-out by
 * whether the last entry lacks a check-out time. toDayCheckIn then asks for a remark in a dialog
 * before posting. Each successful post reloads the log, so the list, label and total follow the
 * server.
 */
package com.eltalor.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Adapter.CheckInCheckOutDataAdapter;
import com.eltalor.Interface.OnBackCheckInOutRemarkListner;
import com.eltalor.Interface.OnBodyResponseListner;
import com.eltalor.Model.Body;
import com.eltalor.Model.Checkin_log_list;
import com.eltalor.R;
import com.eltalor.Utility.BaseFragment;
import com.eltalor.Utility.Constant;
import com.eltalor.Utility.Functions;
import com.eltalor.View.Button;
import com.eltalor.View.TextView;
import com.eltalor.Webservices.Oprations;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import me.taldevex.lib.qrmodule.activity.QrScannerActivity;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class CheckInOutFragment extends BaseFragment {

    int type = 0;
    public static int detail;
    public static int todayCheckInCheckOut = 1;
    RecyclerView recyclerLeave;
    /**
     * Kept in server order, and the last element is read as the current session: a null or empty
     * check-out time there means the user is still checked in.
     */
    public ArrayList<Checkin_log_list> mCheckin_log_lists = new ArrayList<>();
    CheckInCheckOutDataAdapter checkInOutAdapter;
    Button btnCheckIn;
    TextView txtIpAddress;
    /**
     * Set once in initData to today's date without time and sent with every log fetch.
     */
    String date = "";
    /**
     * Filled from each server reply, or from the device when a QR code is accepted, and sent with
     * every check-in or check-out.
     */
    String ip_address = "";
    /**
     * Starts as Constant.no, so until the first reply arrives a tap takes the direct, non-QR path.
     */
    String is_QR_code=Constant.no;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cehck_in_check_out_fragment,
                container, false);
        initComponent(view);
        initData();
        initClickListner();
        return view;
    }

    @Override
    public void initComponent(View view) {
        baseActivity.initGpsLocation();
        recyclerLeave = view.findViewById(R.id.recyclerLeave);
        txtIpAddress = view.findViewById(R.id.txtIpAddress);
        btnCheckIn = view.findViewById(R.id.btnCheckIn);
        recyclerLeave.setLayoutManager(new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false));

        recyclerLeave.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        date = Functions.getCurrentDateWithOutTime();
        checkInOutAdapter = new CheckInCheckOutDataAdapter(mContext, mCheckin_log_lists);
        // The adapter is given the same list object that the fetch later clears and refills in
        // place.
        recyclerLeave.setAdapter(checkInOutAdapter);
        // The list is still empty at this point, so this shows the check-in label before the fetch
        // returns.
        checkButton();
        initCheckInCheckOutData();
        // Location is requested again here, and toDayCheckIn sends the latitude, longitude and
        // location text that baseActivity holds at the moment of posting.
        baseActivity.initGpsLocation();

    }

    @Override
    public void initClickListner() {
        btnCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In QR mode a tap only opens the scanner with request code 200, and the choice
                // between check-in and check-out is made in onActivityResult. If
                // getCameraPermisssion returns false, nothing starts.
                if(is_QR_code.equalsIgnoreCase(Constant.yes)){
                    if(baseActivity.getCameraPermisssion()) {
                        Intent intent = new Intent(baseActivity, QrScannerActivity.class);
                        startActivityForResult(intent, 200);
                    }
                }else
                if(mCheckin_log_lists.size()>0){
                    // Example: if the last entry has a check-in but no check-out, a check-out is
                    // sent with that entry's id. If it already has a check-out, a new check-in
                    // with an empty id starts another session.
                    if(mCheckin_log_lists.get(mCheckin_log_lists.size()-1).getCheck_out_date_time()==null||mCheckin_log_lists.get(mCheckin_log_lists.size()-1).getCheck_out_date_time().isEmpty()){
                        toDayCheckIn(Constant.check_out,mCheckin_log_lists.get(mCheckin_log_lists.size()-1).getId());
                    }else{
                        toDayCheckIn(Constant.check_in,"");
                    }
                }else{
                    // An empty log means no session today, so check-in is the only possible
                    // action.
                    toDayCheckIn(Constant.check_in,"");
                }
            }
        });
    }

    /**
     * status sets both the dialog text and the isCheck_Out flag passed to the dialog. id is the
     * open entry's id for a check-out and empty for a check-in.
     */
    public void toDayCheckIn(String status,String id) {
        String msg = mContext.getResources().getString(R.string.check_in_dialogue);
        boolean isCheck_Out=false;
        if (status.equalsIgnoreCase(Constant.check_in)) {
            isCheck_Out=false;
            msg = mContext.getResources().getString(R.string.check_in_dialogue);
        } else {
            isCheck_Out=true;
            msg = mContext.getResources().getString(R.string.check_out_dialogue);
        }

        baseActivity.appDialogues.showCheckinOutDialogue(isCheck_Out,msg, new OnBackCheckInOutRemarkListner() {
            @Override
            public void onYes(Dialog dialog,String remark) {
                dialog.dismiss();
                baseActivity.appDialogues.showProgressDialogue();
                // Sends the organization code, user id and user type from preferences, plus the
                // status, entry id, IP, typed remark and current location. The coordinates become
                // strings by concatenation with "".
                Oprations.setOnWebServiceCallListner(mService.fillCheckInCheckOut(preference.getUser().getOrganization_code(), preference.getUser().getId(), preference.getUser().getUser_type(), status, id, ip_address,remark,""+baseActivity.latitute,""+baseActivity.langitute,baseActivity.getLocation()), new OnBodyResponseListner() {
                    @Override
                    public void onSucces(Body body) {
                        // Reloading the log also refreshes the button label, so the next tap
                        // offers the opposite action.
                        initCheckInCheckOutData();
                        baseActivity.appDialogues.dismisProgressDialogue();
                        Toast.makeText(mContext, body.getMessage(),
                                Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onFailure(Body body) {
                        // On failure the list and label stay as they were, so the same action is
                        // offered again.
                        baseActivity.appDialogues.dismisProgressDialogue();
                        Toast.makeText(mContext, body.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onBlankBody(Call<ResponseBody> c) {
                        baseActivity.appDialogues.dismisProgressDialogue();
                    }
                });
            }

            @Override
            public void onNo(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Replaces the whole list with the server's entries for date instead of appending, so repeated
     * calls never duplicate rows.
     */
    public void initCheckInCheckOutData() {
        baseActivity.appDialogues.showProgressDialogue();
        Oprations.setOnWebServiceCallListner(mService.getCheckInDetail(preference.getUser().getOrganization_code(), preference.getUser().getId(), preference.getUser().getUser_type(), date), new OnBodyResponseListner() {
            @Override
            public void onSucces(Body body) {
                baseActivity.appDialogues.dismisProgressDialogue();
                mCheckin_log_lists.clear();
                mCheckin_log_lists.addAll(body.getCheckin_log_list());
                checkInOutAdapter.setmCheckin_log_lists(mCheckin_log_lists);
                checkInOutAdapter.notifyDataSetChanged();
                // Both values come from every successful reply and decide how the next tap and the
                // next post behave.
                ip_address = body.getIp_address();
                is_QR_code=body.getIs_QR_code();
                checkButton();
                calculateHours();
            }

            @Override
            public void onFailure(Body body) {
                baseActivity.appDialogues.dismisProgressDialogue();
                // Even a failure body overwrites the IP and QR flag fields.
                ip_address = body.getIp_address();
                is_QR_code=body.getIs_QR_code();
            }

            @Override
            public void onBlankBody(Call<ResponseBody> c) {
                baseActivity.appDialogues.dismisProgressDialogue();
            }
        });
    }

    /**
     * Uses the same last-entry rule as the click handler, so the label names the action a tap will
     * perform. The button ends up visible in both branches.
     */
    public void checkButton() {
        if (mCheckin_log_lists.size() > 0) {
            btnCheckIn.setVisibility(View.VISIBLE);
            if (mCheckin_log_lists.get(mCheckin_log_lists.size() - 1).getCheck_out_date_time() == null || mCheckin_log_lists.get(mCheckin_log_lists.size() - 1).getCheck_out_date_time().isEmpty()) {
                btnCheckIn.setText(mContext.getResources().getString(R.string.check_out));
            } else {
                btnCheckIn.setText(mContext.getResources().getString(R.string.check_in));
            }
        } else {
            btnCheckIn.setText(mContext.getResources().getString(R.string.check_in));
            btnCheckIn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only closed entries add to the total, and an open session counts as zero. Example: entries
     * 09:00–12:00 and 13:00 with no check-out give the same total as the first entry alone.
     */
    public void calculateHours() {

        long totalTime = 0;
        for (Checkin_log_list checkin_log_list : mCheckin_log_lists) {
            long milisecound = 0;
            if (checkin_log_list.getCheck_out_date_time() != null && !checkin_log_list.getCheck_out_date_time().isEmpty())
                milisecound = Functions.getTotalHoursBetwween(checkin_log_list.getCheck_in_date_time(), checkin_log_list.getCheck_out_date_time());
            totalTime += milisecound;
        }
        // The formatted total is written into txtIpAddress.
        txtIpAddress.setText(Functions.getTotalHours(totalTime));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // If data or its extras are missing, the exception is swallowed and result stays empty, so
        // a cancelled scan does nothing. A result without the marker is ignored as well.
        String result= "";
        try{
            result=data.getExtras().getString("result");
        }catch (Exception e){ }
        if(!result.isEmpty()) {
            if (result.contains("EAS")) {
                Log.d("QRCode Final", result);
                // The QR payload carries the organization code, the "EAS" marker and a timestamp
                result = result.startsWith(preference.getUser().getOrganization_code()) ? result.substring(preference.getUser().getOrganization_code().length()) : "";
                result = result.replaceAll("EAS", "");
                Log.d("QRCode Final", result);
                long timee = 0;
                try {
                    // If parsing fails, timee stays 0. The age is then measured from the epoch,
                    // which makes it the whole current time in seconds.
                    timee = Long.parseLong(result);

                } catch (Exception e) {
                }
                long diff = System.currentTimeMillis() - timee;
                long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
                // Because of Math.abs, a timestamp slightly ahead of the device clock passes as
                // well as one slightly behind, as long as the gap is under Constant.validSecounds.
                if (Math.abs(seconds) < Constant.validSecounds) {
                    Toast.makeText(mContext, "Qr Code Matched Succesfully...", Toast.LENGTH_SHORT).show();
                    // On an accepted code, the device's own IP replaces the server-supplied value
                    // before the post.
                    ip_address = Functions.getIpAddress(mContext);

                    // The same last-entry rule as the direct path decides between check-in and
                    // check-out.
                    if (mCheckin_log_lists.size() > 0) {
                        if (mCheckin_log_lists.get(mCheckin_log_lists.size() - 1).getCheck_out_date_time() == null || mCheckin_log_lists.get(mCheckin_log_lists.size() - 1).getCheck_out_date_time().isEmpty()) {
                            toDayCheckIn(Constant.check_out, mCheckin_log_lists.get(mCheckin_log_lists.size() - 1).getId());
                        } else {
                            toDayCheckIn(Constant.check_in, "");
                        }
                    } else {
                        toDayCheckIn(Constant.check_in, "");
                    }
                } else {
                    Toast.makeText(mContext, "This Qr Code is Expired refresh your company qr code and try again...", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
