/*
 * Renders calendar days as cells colored by each day's leave request, and opens leave details for
 * days that have one. The context is cast to BaseActivity because the tapped leave is handed over
 * through that activity's preference store rather than through the intent.
 */
package com.eltalor.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.LeaveDetailActivity;
import com.eltalor.Model.Calander;
import com.eltalor.Model.Leave_requests;
import com.eltalor.R;
import com.eltalor.Utility.BaseActivity;
import com.eltalor.Utility.Constant;
import com.eltalor.View.TextView;

import java.util.ArrayList;

public class CalanderAdapter extends RecyclerView.Adapter<CalanderAdapter.Holder> {

    public Context mContext;

    BaseActivity baseActivity;

    public ArrayList<Calander> mCalanderDays;

    public CalanderAdapter(Context mContext, ArrayList<Calander> mCalanderDays) {
        this.mContext = mContext;
        // The cast runs in the constructor, so any context that is not a BaseActivity throws
        // ClassCastException when the adapter is created.
        baseActivity = (BaseActivity) mContext;
        this.mCalanderDays = mCalanderDays;
    }

    @Override
    public CalanderAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(mContext).inflate(R.layout.raw_calander, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(CalanderAdapter.Holder holder, int position) {
        Calander calander = mCalanderDays.get(position);
        holder.txtDay.setText(calander.getName());
        // With no leave the cell gets black text on white. A null approval gives white on black, a
        // match for Constant.yes gives white on green, and a match for Constant.no gives white on
        // red, all compared ignoring case. Any other approval value sets no colors, so a recycled
        // cell keeps the colors of the day it showed before.
        if (calander.getLeave_requests() != null) {
            Leave_requests leave = calander.getLeave_requests();
            if(leave.getIs_approved()==null){
                holder.txtDay.setBackgroundColor(mContext.getResources().getColor(R.color.black));
                holder.txtDay.setTextColor(mContext.getResources().getColor(R.color.white));
            }else if (leave.getIs_approved().equalsIgnoreCase(Constant.yes)) {
                holder.txtDay.setTextColor(mContext.getResources().getColor(R.color.white));

                holder.txtDay.setBackgroundColor(mContext.getResources().getColor(R.color.green));
            } else if (leave.getIs_approved().equalsIgnoreCase(Constant.no)) {
                holder.txtDay.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.txtDay.setBackgroundColor(mContext.getResources().getColor(R.color.red));
            }
        } else {
            holder.txtDay.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.txtDay.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The leave is read again at tap time, and days without one ignore taps.
                if (calander.getLeave_requests() != null) {
                    // The leave is written to preference before the activity starts and the intent
                    // carries no extras, so preference is the only channel here for the chosen
                    // leave.
                    baseActivity.preference.setLeaveRequest(calander.getLeave_requests());
                    Intent intent = new Intent(mContext, LeaveDetailActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCalanderDays.size();
    }


    public class Holder extends RecyclerView.ViewHolder {
        TextView txtDay;

        public Holder(View itemView) {
            super(itemView);
            txtDay = itemView.findViewById(R.id.txtDay);

        }
    }
}
