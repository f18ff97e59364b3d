/*
 * Lists leave requests with the requester's name, creation date, title and an approval status
 * coloured by its value, and opens LeaveDetailActivity for a tapped request. The status has three
 * outcomes: a value matching Constant.yes shows in green, one matching Constant.no shows in red,
 * and anything else, null included, shows as Constant.pending in black. The tapped request is not
 * put in the Intent; it is stored through the activity's preference before the start. For that
 * reason the context has to be a BaseActivity.
 */
package com.eltalor.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.LeaveDetailActivity;
import com.eltalor.Model.Leave_requests;
import com.eltalor.R;
import com.eltalor.Utility.BaseActivity;
import com.eltalor.Utility.Constant;
import com.eltalor.View.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class LeaveAdapter extends RecyclerView.Adapter<LeaveAdapter.Holder> {

    public Context mContext;
    public ArrayList<Leave_requests> mLeave_requests;
    BaseActivity baseActivity;

    public LeaveAdapter(Context mContext, ArrayList<Leave_requests> mLeave_requests) {
        // The cast fails with ClassCastException for any context that is not a BaseActivity; the
        // click handler relies on its preference.
        this.baseActivity = (BaseActivity) mContext;
        this.mContext = mContext;
        this.mLeave_requests = mLeave_requests;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.row_leave, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        final Leave_requests leave_requests = mLeave_requests.get(position);

        holder.txtUserName.setText(leave_requests.getFirst_name() + " " + leave_requests.getLast_name());
        // The creation date is shown as the raw string from the item, without formatting.
        holder.txtDate.setText(leave_requests.getCreated_at());
        holder.txtReason.setText(leave_requests.getTitle());
        holder.txtApprovedOrNot.setText(leave_requests.getIs_approved());
        // Unknown or missing approval states are shown as pending
        if (leave_requests.getIs_approved() == null) {
            holder.txtApprovedOrNot.setText(Constant.pending);
            holder.txtApprovedOrNot.setTextColor(mContext.getResources().getColor(R.color.black));
        } else if (leave_requests.getIs_approved().equalsIgnoreCase(Constant.yes)) {
            holder.txtApprovedOrNot.setText(leave_requests.getIs_approved());
            holder.txtApprovedOrNot.setTextColor(mContext.getResources().getColor(R.color.green));
        } else if (leave_requests.getIs_approved().equalsIgnoreCase(Constant.no)) {
            holder.txtApprovedOrNot.setText(leave_requests.getIs_approved());
            holder.txtApprovedOrNot.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            holder.txtApprovedOrNot.setText(Constant.pending);
            holder.txtApprovedOrNot.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored before startActivity, so the request is already in preference when
                // LeaveDetailActivity starts.
                baseActivity.preference.setLeaveRequest(leave_requests);
                Intent intent = new Intent(mContext, LeaveDetailActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLeave_requests.size();
    }

    /**
     * Holds the row_leave views, looked up once per inflated row.
     */
    public class Holder extends RecyclerView.ViewHolder {

        private ImageView imgBackground;
        private CircleImageView imgProfile;
        private TextView txtUserName;
        private TextView txtDate;
        private TextView txtReason;
        private TextView txtApprovedOrNot;

        public Holder(@NonNull View itemView) {
            super(itemView);
            imgBackground = itemView.findViewById(R.id.imgBackground);
            imgProfile = itemView.findViewById(R.id.imgProfile);
            txtUserName = itemView.findViewById(R.id.txtUserName);
            txtReason = itemView.findViewById(R.id.txtReason);
            txtApprovedOrNot = itemView.findViewById(R.id.txtApprovedOrNot);
            txtDate = itemView.findViewById(R.id.txtDate);
        }
    }
}
