/*
 * Lists employees with their total working time for today. Tapping a row fetches that employee's
 * check-in and check-out logs for the current date. initCheckInCheckOutData calls
 * getCheckInOutLogsOfAll with the organization code, the user id, the employee type constant and a
 * date range. On success it stores the log list and range on the shared applicationManager, then
 * opens the attendance screen only if logs exist. setmUser replaces the list without notifying, so
 * callers must call notifyDataSetChanged afterwards.
 */
package com.eltalor.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Interface.OnBodyResponseListner;
import com.eltalor.Model.Body;
import com.eltalor.Model.User;
import com.eltalor.R;
import com.eltalor.SecoundaryActivity;
import com.eltalor.Utility.BaseActivity;
import com.eltalor.Utility.Constant;
import com.eltalor.Utility.Functions;
import com.eltalor.View.TextView;
import com.eltalor.Webservices.Oprations;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class TodayWorkingHorsAdapter extends RecyclerView.Adapter<TodayWorkingHorsAdapter.Holder>
{
    public Context mContext;

    public ArrayList<User> mUser;
    BaseActivity baseActivity;

    public TodayWorkingHorsAdapter(Context mContext, ArrayList<User> mUser)
    {
        baseActivity=(BaseActivity) mContext;
        this.mContext = mContext;
        this.mUser = mUser;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.raw_to_day_working_summary_employee,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int i)
    {
        final User user=mUser.get(i);
        holder.txtName.setText(user.getFirst_name()+" "+user.getLast_name());
        holder.txtWorkingHors.setText(user.getTotal_time());

        Functions.loadUserImage(mContext,user.getProfile_photo(),holder.imgProfile);
        if(user.getDesignation()==null)
        {
            holder.txtDesination.setText("");
        }
        else {
            holder.txtDesination.setText(user.getDesignation());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Both dates are today's date without time, so the request covers a single day.
                // The first name is passed on for the screen title and the extras.
                initCheckInCheckOutData(user.getId(),Functions.getCurrentDateWithOutTime(),Functions.getCurrentDateWithOutTime(),user.getFirst_name());
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return mUser.size();
    }

    public ArrayList<User> getmUser() {
        return mUser;
    }

    public void setmUser(ArrayList<User> mUser) {
        this.mUser = mUser;
    }

    public class Holder extends RecyclerView.ViewHolder
    {
        private CircleImageView imgProfile;
        private TextView txtName;
        private TextView txtDesination,txtWorkingHors;

        public Holder(@NonNull View itemView)
        {
            super(itemView);
            imgProfile = itemView.findViewById(R.id.imgProfile);
            txtName = itemView.findViewById(R.id.txtName);
            txtDesination = itemView.findViewById(R.id.txtDesination);
            txtWorkingHors = itemView.findViewById(R.id.txtWorkingHors);
        }
    }

    /************************    function is used to get the user's Checkin Checkout data  *****************/
    public void initCheckInCheckOutData(String user_id, String fromDate, String toDate,final String user_name)
    {
        // The progress dialog shown here is dismissed in every callback: success, failure and
        // blank body.
        baseActivity.appDialogues.showProgressDialogue();
        Oprations.setOnWebServiceCallListner(baseActivity.mService.getCheckInOutLogsOfAll(baseActivity.preference.getUser().getOrganization_code(),user_id, Constant.user_type_employee,fromDate,toDate), new OnBodyResponseListner()
        {
            @Override
            public void onSucces(Body body)
            {
                // The log list and dates are stored before the size check, so the manager holds
                // the latest result even when it is empty.
                baseActivity.applicationManager.setCheckin_log_list(  body.getCheckin_log_list() );
                baseActivity.appDialogues.dismisProgressDialogue();

                baseActivity.applicationManager.setFromDate(  fromDate );
                baseActivity.applicationManager.setToDate(  toDate );

                // The attendance screen (view_employee_attandance) opens only when at least one log exists.
                // Otherwise a toast reports that no record was found.
                if(body.getCheckin_log_list().size()>0)
                {
                    Intent mIntent = new Intent(mContext, SecoundaryActivity.class);
                    mIntent.putExtra(SecoundaryActivity.fragmentID, SecoundaryActivity.view_employee_attandance);
                    // The title is the view_attandance string, then " - ", then the user's name.
                    mIntent.putExtra(SecoundaryActivity.title, mContext.getResources().getString(R.string.view_attandance)+" - "+ user_name);

                    mIntent.putExtra("user_name", user_name);
                    mIntent.putExtra("date", fromDate);
                    mIntent.putExtra("from_date", fromDate);
                    mIntent.putExtra("to_date", fromDate);
                    mContext.startActivity(mIntent);
                }
                else
                {
                    // An empty log list shows this toast instead of opening the screen.
                    Toast.makeText(mContext,"No Record found between "+fromDate,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Body body)
            {
                baseActivity.appDialogues.dismisProgressDialogue();
                // On failure the server's message is shown. A blank body closes the dialog
                // silently.
                Toast.makeText(mContext,body.getMessage(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onBlankBody(Call<ResponseBody> call)
            {
                baseActivity.appDialogues.dismisProgressDialogue();
            }
        });
    }

}
