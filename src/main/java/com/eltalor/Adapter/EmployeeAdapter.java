/*
 * Lists users as tappable cards with name, designation and profile image, and opens
 * ProfileActivity for a tapped user. The selected user does not travel in the Intent; it is stored
 * on the activity's applicationManager just before the start, so ProfileActivity has to read it
 * from there. The constructor casts the context to BaseActivity, so the adapter works only when
 * created from such an activity.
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

import com.eltalor.Model.User;
import com.eltalor.ProfileActivity;
import com.eltalor.R;
import com.eltalor.Utility.BaseActivity;
import com.eltalor.Utility.Functions;
import com.eltalor.View.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class EmployeeAdapter extends RecyclerView.Adapter<EmployeeAdapter.Holder> {

    public Context mContext;
    public ArrayList<User> mUser;
    BaseActivity baseActivity;

    public EmployeeAdapter(Context mContext, ArrayList<User> mUser) {
        // Throws ClassCastException if the context is not a BaseActivity; the click handler needs
        // its applicationManager.
        this.baseActivity = (BaseActivity) mContext;
        this.mContext = mContext;
        this.mUser = mUser;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.raw_employee, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        final User user = mUser.get(position);

        String name = user.getFirst_name() + " " + user.getLast_name();
        holder.txtName.setText(name);
        Functions.loadUserImage(mContext, user.getProfile_photo(), holder.imgProfile);
        // A null designation is set to empty text, so a recycled card does not keep the previous
        // user's designation.
        if (user.getDesignation() == null) {
            holder.txtDesination.setText("");
        } else {
            holder.txtDesination.setText(user.getDesignation());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order matters: the user must be stored before startActivity, because the Intent
                // carries no extras.
                baseActivity.applicationManager.setUser(user);
                Intent intent = new Intent(mContext, ProfileActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mUser.size();
    }

    /**
     * Looks the card's views up once per inflated row from raw_employee.
     */
    public class Holder extends RecyclerView.ViewHolder {

        private ImageView imgBackground;
        private CircleImageView imgProfile;
        private TextView txtName,txtDesination;

        public Holder(@NonNull View itemView) {
            super(itemView);
            imgBackground = itemView.findViewById(R.id.imgBackground);
            imgProfile = itemView.findViewById(R.id.imgProfile);
            txtName = itemView.findViewById(R.id.txtName);
            txtDesination = itemView.findViewById(R.id.txtDesination);
        }
    }
}
