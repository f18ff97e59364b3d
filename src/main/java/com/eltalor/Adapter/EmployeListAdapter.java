/*
 * Lists employees with photo, full name and designation, and lets the user pick one by its radio
 * button or by tapping the row. selectedPosition holds the one chosen position. A tap stores it,
 * then notifyDataSetChanged redraws every row so that only that row stays checked, and finally the
 * User is passed to onUserSelectListner. The listener must be set before any tap, since it is
 * called without a null check.
 */
package com.eltalor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Interface.OnUserSelectListner;
import com.eltalor.Model.User;
import com.eltalor.R;
import com.eltalor.Utility.Functions;
import com.eltalor.View.RadioButton;
import com.eltalor.View.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class EmployeListAdapter extends RecyclerView.Adapter<EmployeListAdapter.Holder> {

    public Context mContext;
    public ArrayList<User> mUser;
    OnUserSelectListner onUserSelectListner;
    /**
     * -1 means nothing is selected; positions start at 0, so no row matches it.
     */
    public int selectedPosition = -1;

    public EmployeListAdapter(Context context, ArrayList<User> users) {
        this.mContext = context;
        this.mUser    = users;
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.raw_employee_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        final User user = mUser.get(position);
        // A null first or last name is joined as the text "null" by string concatenation.
        holder.txtName.setText(user.getFirst_name() + " " + user.getLast_name());

        Functions.loadUserImage(mContext, user.getProfile_photo(), holder.imgProfile);

        // setText runs on both paths, so a recycled row never keeps a previous employee's
        // designation; null shows as empty.
        if (user.getDesignation() == null) {
            holder.txtDesination.setText("");
        } else {
            holder.txtDesination.setText(user.getDesignation());
        }

        // The checked state is set in both branches because holders are reused and would otherwise
        // keep an earlier row's check.
        if(selectedPosition==position){
            holder.radioGroup.setChecked(true);
        }else{
            holder.radioGroup.setChecked(false);
        }

        // The radio button and the whole row run the same three steps, so either one selects the
        // employee; position is the value captured at this bind.
        holder.radioGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPosition(position);
                notifyDataSetChanged();
                onUserSelectListner.onUserClick(user);
            }
        });


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPosition(position);
                notifyDataSetChanged();
                onUserSelectListner.onUserClick(user);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mUser.size();
    }

     public class Holder extends RecyclerView.ViewHolder {
        private ImageView imgBackground;
        private CircleImageView imgProfile;
        private TextView txtName;
        private TextView txtDesination;
        private RadioButton radioGroup;


        public Holder(View v) {
            super(v);
            imgBackground   = v.findViewById(R.id.imgBackground);
            imgProfile      = v.findViewById(R.id.imgProfile);
            txtName         = v.findViewById(R.id.txtName);
            txtDesination   = v.findViewById(R.id.txtDesination);
            radioGroup      = v.findViewById(R.id.radioGroup);

        }
    }

    public OnUserSelectListner getOnUserSelectListner() {
        return onUserSelectListner;
    }

    public void setOnUserSelectListner(OnUserSelectListner onUserSelectListner) {
        this.onUserSelectListner = onUserSelectListner;
    }

    public ArrayList<User> getmUser() {
        return mUser;
    }

    /**
     * Replaces the list without notifying and without resetting selectedPosition, so the caller
     * must call notifyDataSetChanged and reset the selection if needed.
     */
    public void setmUser(ArrayList<User> mUser) {
        this.mUser = mUser;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

}
