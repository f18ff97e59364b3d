/*
 * Shows one row per check-in log entry with its check-in and check-out times, both formatted by
 * Functions with the Constant.HHMMss pattern. The list is held by reference and can be swapped
 * through the setter; getItemCount and binding always read the current field.
 */
package com.eltalor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Model.Checkin_log_list;
import com.eltalor.R;
import com.eltalor.Utility.Constant;
import com.eltalor.Utility.Functions;
import com.eltalor.View.TextView;

import java.util.ArrayList;

public class CheckInCheckOutDataAdapter extends RecyclerView.Adapter<CheckInCheckOutDataAdapter.Holder> {

    public Context mContext;

    public ArrayList<Checkin_log_list> mCheckin_log_lists;

    public CheckInCheckOutDataAdapter(Context mContext,ArrayList<Checkin_log_list> checkin_log_lists) {
        this.mContext = mContext;
        mCheckin_log_lists=checkin_log_lists;
    }

    @Override
    public CheckInCheckOutDataAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(mContext).inflate(R.layout.row_check_in, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(CheckInCheckOutDataAdapter.Holder holder, int position) {
        Checkin_log_list checkin_log_list=mCheckin_log_lists.get(position);
        holder.txtCheckInTime.setText(Functions.getDisplayTimeFormateIndiaToOther(checkin_log_list.getCheck_in_date_time(), Constant.HHMMss));
        // A null or empty check-out shows "-", and setting the dash in this branch also replaces
        // text left over from a recycled row.
        if(checkin_log_list.getCheck_out_date_time()!=null&&!checkin_log_list.getCheck_out_date_time().isEmpty()){
            holder.txtCheckOutTime.setText(Functions.getDisplayTimeFormateIndiaToOther(checkin_log_list.getCheck_out_date_time(), Constant.HHMMss));
        }else{
            holder.txtCheckOutTime.setText("-");
        }

    }

    @Override
    public int getItemCount() {
        return mCheckin_log_lists.size();
    }


    public class Holder extends RecyclerView.ViewHolder {
        TextView txtCheckOutTime;
        TextView txtCheckInTime;

        public Holder(View itemView) {
            super(itemView);
            txtCheckOutTime=itemView.findViewById(R.id.txtCheckOutTime);
            txtCheckInTime=itemView.findViewById(R.id.txtCheckInTime);
        }
    }

    /**
     * Returns the live list, so edits made through it change what the adapter binds.
     */
    public ArrayList<Checkin_log_list> getmCheckin_log_lists() {
        return mCheckin_log_lists;
    }

    /**
     * Replacing the list does not refresh the view. The caller must call notifyDataSetChanged or
     * another notify method afterwards, or the visible rows and getItemCount will disagree.
     */
    public void setmCheckin_log_lists(ArrayList<Checkin_log_list> mCheckin_log_lists) {
        this.mCheckin_log_lists = mCheckin_log_lists;
    }


}
