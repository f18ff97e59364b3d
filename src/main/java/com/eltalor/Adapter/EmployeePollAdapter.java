/*
 * Lists each user with the poll option they chose, showing name, profile image and the option
 * text. A user's record holds only an option key. onBindViewHolder turns that key into text by
 * matching it against the four Constant option keys and reading the matching option from the
 * Dashboard held by the activity's applicationManager. That dashboard must therefore be loaded
 * before rows bind, and the adapter must be created with a BaseActivity context.
 */
package com.eltalor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Interface.OnUserSelectListner;
import com.eltalor.Model.Dashboard;
import com.eltalor.Model.User_poll_options;
import com.eltalor.R;
import com.eltalor.Utility.BaseActivity;
import com.eltalor.Utility.Constant;
import com.eltalor.Utility.Functions;
import com.eltalor.View.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class EmployeePollAdapter extends RecyclerView.Adapter<EmployeePollAdapter.Holder> {

    public Context mContext;
    public ArrayList<User_poll_options> mUser;
    OnUserSelectListner onUserSelectListner;


    public EmployeePollAdapter(Context mContext, ArrayList<User_poll_options> mUser) {
        this.mContext = mContext;
        this.mUser = mUser;
    }

    @NonNull
    @Override
    public EmployeePollAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EmployeePollAdapter.Holder(LayoutInflater.from(mContext).inflate(R.layout.row_employee_poll, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final EmployeePollAdapter.Holder holder, final int position) {
        // The cast and the dashboard lookup happen on every bind, so rows show the dashboard's
        // current option texts. A context that is not a BaseActivity fails here with
        // ClassCastException, not in the constructor.
        BaseActivity baseActivity = (BaseActivity) mContext;
        final Dashboard dashboard = baseActivity.applicationManager.getDashboard();
        final User_poll_options user_poll_options = mUser.get(position);

        String name = user_poll_options.getFirst_name() + " " + user_poll_options.getLast_name();
        holder.txtName.setText(name);
        Functions.loadUserImage(mContext, user_poll_options.getProfile_photo(), holder.imgProfile);
        // No choice yet gives empty text, which also clears text left behind by a recycled row.
        if (user_poll_options.getUser_selected_option() == null) {
            holder.txtUserPoll.setText("");
        } else {

            // Map the selected option key to the poll option text
            if (user_poll_options.getUser_selected_option().equalsIgnoreCase(Constant.option1)) {
                holder.txtUserPoll.setText(dashboard.getOption1());
            } else if (user_poll_options.getUser_selected_option().equalsIgnoreCase(Constant.option2)) {
                holder.txtUserPoll.setText(dashboard.getOption2());
            } else if (user_poll_options.getUser_selected_option().equalsIgnoreCase(Constant.option3)) {
                holder.txtUserPoll.setText(dashboard.getOption3());
            } else if (user_poll_options.getUser_selected_option().equalsIgnoreCase(Constant.option4)) {
                holder.txtUserPoll.setText(dashboard.getOption4());
            } else {

                // A key that matches none of the four constants is shown as stored, so the row
                // still displays the user's answer.
                holder.txtUserPoll.setText(user_poll_options.getUser_selected_option());
            }
        }
    }

    @Override
    public int getItemCount() {
        return mUser.size();
    }

    /**
     * Holds the row_employee_poll views, looked up once when a row is inflated.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private ImageView imgBackground;
        private CircleImageView imgProfile;
        private TextView txtName, txtUserPoll;

        public Holder(@NonNull View itemView) {
            super(itemView);
            imgBackground = itemView.findViewById(R.id.imgBackground);
            imgProfile = itemView.findViewById(R.id.imgProfile);
            txtName = itemView.findViewById(R.id.txtName);
            txtUserPoll = itemView.findViewById(R.id.txtUserPoll);
        }
    }

    public OnUserSelectListner getOnUserSelectListner() {
        return onUserSelectListner;
    }

    public void setOnUserSelectListner(OnUserSelectListner onUserSelectListner) {
        this.onUserSelectListner = onUserSelectListner;
    }
}
