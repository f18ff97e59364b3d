/*
 * Lists check-in log entries as day rows, each showing a day name and a day derived from the
 * entry's created_at value through Functions. Tapping a row opens SecoundaryActivity with a
 * fragment ID extra and a title built from the row's own displayed text. The caller's list is kept
 * by reference, so changes to it show only after the caller notifies the adapter.
 */
package com.eltalor.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Model.Checkin_log_list;
import com.eltalor.R;
import com.eltalor.SecoundaryActivity;
import com.eltalor.Utility.Functions;
import com.eltalor.View.TextView;

import java.util.ArrayList;

public class AttendanceDaysAdapter extends RecyclerView.Adapter<AttendanceDaysAdapter.Holder> {

    public Context mContext;

    public ArrayList<Checkin_log_list> mCheckin_log_lists;

    public AttendanceDaysAdapter(Context mContext,ArrayList<Checkin_log_list> checkin_log_lists) {
        this.mContext = mContext;
        mCheckin_log_lists=checkin_log_lists;
    }

    @Override
    public AttendanceDaysAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(mContext).inflate(R.layout.row_day, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(AttendanceDaysAdapter.Holder holder, int position) {
        Checkin_log_list checkin_log_list=mCheckin_log_lists.get(position);
        // Both texts come from the same created_at value, so the name and the number describe the
        // same day.
        holder.txtDayName.setText(Functions.getDayName(checkin_log_list.getCreated_at()));
        holder.txtDate.setText(Functions.getDay(checkin_log_list.getCreated_at()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext, SecoundaryActivity.class);
                // 5 selects the check-in history fragment
                intent.putExtra(SecoundaryActivity.fragmentID,SecoundaryActivity.checkIncheckOut);
                // The title is read back from the views rather than the model; for example, date
                // text "12" and day name "Mon" give "12 Mon".
                intent.putExtra(SecoundaryActivity.title,holder.txtDate.getText().toString()+" "+holder.txtDayName.getText().toString());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list given to the constructor fails here with a NullPointerException on the first
        // layout pass.
        return mCheckin_log_lists.size();
    }


    public class Holder extends RecyclerView.ViewHolder {
        TextView txtDate;
        TextView txtDayName;

        public Holder(View itemView) {
            super(itemView);
            txtDate=itemView.findViewById(R.id.txtDate);
            txtDayName=itemView.findViewById(R.id.txtDayName);

        }
    }
}
