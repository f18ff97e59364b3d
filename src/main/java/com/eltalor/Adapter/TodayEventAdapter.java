/*
 * Lists users with an event today, showing the full name, event text, designation and profile
 * photo. The row background is gray when isTodayBirthDay is true and white otherwise. Views are
 * looked up once per holder and filled on each bind. Rows handle no clicks.
 */
package com.eltalor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Model.User;
import com.eltalor.R;
import com.eltalor.Utility.BaseActivity;
import com.eltalor.Utility.Functions;
import com.eltalor.View.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class TodayEventAdapter extends RecyclerView.Adapter<TodayEventAdapter.Holder>
{
    public Context mContext;

    public ArrayList<User> mUser;
    BaseActivity baseActivity;

    public TodayEventAdapter(Context mContext, ArrayList<User> mUser)
    {
        baseActivity=(BaseActivity) mContext;
        this.mContext = mContext;
        this.mUser = mUser;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.raw_employee_event,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int i)
    {
        final User user=mUser.get(i);
        // First and last name are joined with a space. A null part prints as "null" by Java string
        // concatenation.
        holder.txtName.setText(user.getFirst_name()+" "+user.getLast_name());
        holder.txtBirthDay.setText(user.getEvent());

        Functions.loadUserImage(mContext,user.getProfile_photo(),holder.imgProfile);
        // A null designation is written as empty text, so a recycled row never keeps the previous
        // user's designation.
        if(user.getDesignation()==null)
        {
            holder.txtDesination.setText("");
        }
        else {
            holder.txtDesination.setText(user.getDesignation());
        }

        // Both branches set a color, so a recycled row is always reset to this user's state.
        if(user.isTodayBirthDay())
        {
            holder.lnvBackground.setBackgroundColor(mContext.getResources().getColor(R.color.gray));
        }
        else
        {
            holder.lnvBackground.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
    }

    @Override
    public int getItemCount()
    {
        return mUser.size();
    }

    public class Holder extends RecyclerView.ViewHolder
    {
        private ImageView imgBackground;
        private CircleImageView imgProfile;
        private TextView txtName;
        private TextView txtDesination,txtBirthDay;
        private LinearLayout lnvBackground;

        public Holder(@NonNull View itemView)
        {
            super(itemView);
            imgBackground = itemView.findViewById(R.id.imgBackground);
            imgProfile = itemView.findViewById(R.id.imgProfile);
            txtName = itemView.findViewById(R.id.txtName);
            txtDesination = itemView.findViewById(R.id.txtDesination);
            txtBirthDay = itemView.findViewById(R.id.txtBirthDay);
            lnvBackground = itemView.findViewById(R.id.lnvBackground);
        }
    }
}
