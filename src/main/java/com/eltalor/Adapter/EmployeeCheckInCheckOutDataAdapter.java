/*
 * Shows check-in and check-out sessions in one of two modes chosen at construction. In summary
 * mode each row is a day showing the date with weekday, total hours and break hours. Tapping a
 * summary row opens SecoundaryActivity's date detail screen, and that day's sessions are handed
 * over through applicationManager. In detail mode each row is one session with its check-in clock
 * time in the date column, its worked duration, its check-out time in the break column and a
 * tappable address that opens a dialog. The name shown on the detail screen has to be supplied
 * through setUser_name before rows are tapped.
 */
package com.eltalor.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Interface.OnBackStackAlertDialogueListner;
import com.eltalor.Model.Checkin_log_list;
import com.eltalor.R;
import com.eltalor.SecoundaryActivity;
import com.eltalor.Utility.BaseActivity;
import com.eltalor.Utility.Constant;
import com.eltalor.Utility.Functions;
import com.eltalor.View.TextView;

import java.util.ArrayList;

public class EmployeeCheckInCheckOutDataAdapter extends RecyclerView.Adapter<EmployeeCheckInCheckOutDataAdapter.Holder> {

    public Context mContext;
    public ArrayList<Checkin_log_list> mCheckin_log_lists;
    /**
     * Fixed for the adapter's life: it picks the row layout in onCreateViewHolder and every mode
     * branch in onBindViewHolder, so one instance never mixes the two row kinds.
     */
    boolean isDetail = false;
    /**
     * Sent as the user_name extra when a summary row is tapped; it stays null until setUser_name
     * is called.
     */
    String user_name;
    BaseActivity baseActivity;

    public EmployeeCheckInCheckOutDataAdapter(Context mContext, ArrayList<Checkin_log_list> mCheckin_log_lists, boolean isDetail) {
        this.mContext = mContext;
        // The cast requires a BaseActivity context, whose preference, appDialogues and
        // applicationManager are used while binding and on tap.
        this.baseActivity = (BaseActivity) mContext;
        this.mCheckin_log_lists = mCheckin_log_lists;
        this.isDetail = isDetail;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (isDetail) {
            return new Holder(LayoutInflater.from(mContext).inflate(R.layout.raw_employee_check_in_out_status, parent, false));
        } else {
            return new Holder(LayoutInflater.from(mContext).inflate(R.layout.raw_employee_check_in_out, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        final Checkin_log_list checkin_log_list = mCheckin_log_lists.get(position);

        // Both modes show the check-in time by passing the raw check-in string to
        // Functions.getTime.
        holder.txtCheckInTime.setText(Functions.getTime(checkin_log_list.getCheck_in_date_time()));

        // Entries without a check-out are highlighted in red
        if (checkin_log_list.getCheck_out_date_time() == null || checkin_log_list.getCheck_out_date_time().isEmpty()) {
            holder.txtCheckOutTime.setText("-");
            holder.txtDate.setTextColor(mContext.getResources().getColor(R.color.red));
            holder.txtBreakTime.setTextColor(mContext.getResources().getColor(R.color.red));
            holder.txtHours.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            // A summary row's entry is the day's first session, whose check-out is not the day's,
            // so a closed row shows none (detail rows show it in txtBreakTime). Clearing it keeps
            // a recycled row from showing an open entry's "-".
            holder.txtCheckOutTime.setText("");
            holder.txtDate.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.txtBreakTime.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.txtHours.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        if (isDetail) {//Get the time from indian times zone
            // A session with a location gets a tappable address and an info icon. Without one, the
            // listener is removed and the icon hidden, so a recycled row never opens another
            // session's address.
            if (checkin_log_list.getLocation() != null && !checkin_log_list.getLocation().isEmpty()) {
                holder.txtLocation.setText(checkin_log_list.getLocation() + "\n View");
                holder.lnvAdddress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The OK button and the empty second button both just dismiss the dialog;
                        // it only displays the address.
                        baseActivity.appDialogues.showPurchase("Address : \n\n" + checkin_log_list.getLocation(), "OK", "", new OnBackStackAlertDialogueListner() {
                            @Override
                            public void onYes(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onNo(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
                holder.imgInfo.setVisibility(View.VISIBLE);
            } else {
                holder.txtLocation.setText("-");
                holder.lnvAdddress.setOnClickListener(null);
                holder.imgInfo.setVisibility(View.GONE);
            }

            // In detail mode the date column holds the session's check-in time in Constant.HHMMss
            // form; summary mode instead shows the created_at date with its weekday.
            holder.txtDate.setText(Functions.getDisplayTimeFormateIndiaToOther(checkin_log_list.getCheck_in_date_time(), Constant.HHMMss));
        } else {
            holder.txtDate.setText(Functions.getDateFromtWithDay(checkin_log_list.getCreated_at()));
        }

        // Null, empty and "0" addresses all display as "-".
        if (checkin_log_list.getIp_address() == null || checkin_log_list.getIp_address().isEmpty() || checkin_log_list.getIp_address().equalsIgnoreCase("0")) {
            holder.txtIPAddress.setText("-");
        } else {
            holder.txtIPAddress.setText(checkin_log_list.getIp_address());
        }

        if (baseActivity.preference.getUser().getUser_type().equalsIgnoreCase(Constant.user_type_owner)) {
            holder.lnvIpAddress.setVisibility(View.GONE);
        } else {
            holder.lnvIpAddress.setVisibility(View.GONE);
        }

        // Every branch sets both txtHours and txtBreakTime, overwriting what a recycled row
        // showed. If formatting throws, the catch resets only txtHours to "0:0:0".
        try {
            if (checkin_log_list.getCheck_out_date_time() == null || checkin_log_list.getCheck_out_date_time().isEmpty()) {
                if (isDetail) {
                    // An open session in detail mode has no duration yet, so its hours show 0.
                    holder.txtHours.setText("0");
                    holder.txtBreakTime.setText(Functions.getDisplayTimeFormateIndiaToOther(checkin_log_list.getCheck_out_date_time(), Constant.HHMMss));
                } else {
                    holder.txtHours.setText("" + Functions.getTotalHours(checkin_log_list.getTotalHours()));
                    // For an open day in summary mode, the zero test compares formatted text, so
                    // it relies on getTotalHours producing "00:00:00" for zero. Otherwise the
                    // break column shows the time still to work: the stored working hours times
                    // Constant.wrokingHours, minus the day's total. A target W and a total T give
                    // getTotalHours(W × Constant.wrokingHours − T).
                    if (Functions.getTotalHours(checkin_log_list.getTotalHours()).equalsIgnoreCase("00:00:00")) {
                        holder.txtBreakTime.setText("00:00:00");
                    } else {
                        holder.txtBreakTime.setText("" + Functions.getTotalHours((baseActivity.preference.getWorkingHours() * Constant.wrokingHours) - checkin_log_list.getTotalHours()));
                    }
                }

            } else {
                if (isDetail) {
                    // A closed session's duration comes from its two timestamps via
                    // getTotalHoursBetwween and is then formatted; the break column shows the
                    // check-out clock time.
                    long time = Functions.getTotalHoursBetwween(checkin_log_list.getCheck_in_date_time(), checkin_log_list.getCheck_out_date_time());
                    holder.txtHours.setText("" + Functions.getTotalHours(time));
                    holder.txtBreakTime.setText(Functions.getDisplayTimeFormateIndiaToOther(checkin_log_list.getCheck_out_date_time(), Constant.HHMMss));
                } else {
                    // A closed day in summary mode formats the worked and break totals that the
                    // item already carries.
                    holder.txtHours.setText("" + Functions.getTotalHours(checkin_log_list.getTotalHours()));
                    Log.d("Working Hours", "" + baseActivity.preference.getWorkingHours());
                    holder.txtBreakTime.setText("" + Functions.getTotalHours(checkin_log_list.getBrakHours()));
                }
            }
        } catch (Exception e) {
            holder.txtHours.setText("0:0:0");
        }

        // Only summary rows react to a tap; in detail mode the listener is set but its body does
        // nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (!isDetail) {
                        Intent intent = new Intent(mContext, SecoundaryActivity.class);
                        intent.putExtra(SecoundaryActivity.fragmentID, SecoundaryActivity.date_detail);
                        // The screen title reuses the date text already bound on this row.
                        intent.putExtra(SecoundaryActivity.title, holder.txtDate.getText().toString());
                        intent.putExtra("user_name", getUser_name());
                        intent.putExtra("date", Functions.getDateFromtWithDayPDF(checkin_log_list.getCreated_at()));
                        // The day's sessions go through applicationManager rather than the Intent,
                        // and they are set before startActivity so they are in place when the new
                        // screen opens.
                        baseActivity.applicationManager.setCheckin_log_list_detail(checkin_log_list.getmCheckin_log_lists());
                        mContext.startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCheckin_log_lists.size();
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Serves both layouts; the views that exist only in the detail layout stay null when the
     * summary layout is inflated, since findViewById returns null for absent IDs.
     */
    public class Holder extends RecyclerView.ViewHolder {

        private TextView txtDate, txtCheckInTime, txtCheckOutTime, txtHours, txtIPAddress, txtBreakTime;
        private LinearLayout lnvIpAddress, lnvMain, lnvAdddress;

        private TextView txtLocation;
        private ImageView imgInfo;

        public Holder(@NonNull View itemView) {
            super(itemView);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtCheckInTime = itemView.findViewById(R.id.txtCheckInTime);
            txtCheckOutTime = itemView.findViewById(R.id.txtCheckOutTime);
            txtHours = itemView.findViewById(R.id.txtHours);
            txtIPAddress = itemView.findViewById(R.id.txtIPAddress);
            txtBreakTime = itemView.findViewById(R.id.txtBreakTime);
            lnvIpAddress = itemView.findViewById(R.id.lnvIpAddress);
            lnvMain = itemView.findViewById(R.id.lnvMain);
            lnvAdddress = itemView.findViewById(R.id.lnvAdddress);

            // Views present only in the detail layout
            try {
                txtLocation = itemView.findViewById(R.id.txtLocation);
                imgInfo = itemView.findViewById(R.id.imgInfo);
                lnvAdddress = itemView.findViewById(R.id.lnvAdddress);

            } catch (Exception e) {
            }

        }
    }
}
