/*
 * Shows the answer options of one poll, each with a letter or vote percentage beside the option
 * text, and lets an employee cast a single vote. selectedOption holds the chosen option code,
 * built as "Option" plus position+1. An empty string means no vote yet, which keeps the rows
 * tappable for employees. A tap calls givePole, which sends the vote through the web service. On
 * success it stores the code and rebinds all rows so the chosen one turns green. The context must
 * be a BaseActivity because the constructor casts it.
 */
package com.eltalor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Interface.OnBodyResponseListner;
import com.eltalor.Model.Body;
import com.eltalor.Model.Dashboard;
import com.eltalor.R;
import com.eltalor.Utility.BaseActivity;
import com.eltalor.Utility.Constant;
import com.eltalor.View.TextView;
import com.eltalor.Webservices.Oprations;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class PollOptionAdapter extends RecyclerView.Adapter<PollOptionAdapter.Holder>
{
    public Context mContext;
    public ArrayList<Dashboard> mDashboardOption;
    BaseActivity baseActivity;
    /**
     * An empty value means no vote. Otherwise it is compared case-insensitively with "Option1"
     * through "Option4".
     */
    String  selectedOption="";

    public PollOptionAdapter(Context mContext, ArrayList<Dashboard> mDashboardOption)
    {
        this.mContext = mContext;
        baseActivity=(BaseActivity) mContext;
        this.mDashboardOption = mDashboardOption;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.raw_poll_option,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position)
    {
        final Dashboard dashboard=mDashboardOption.get(position);
        holder.txtOption.setText(dashboard.getOption());
        holder.txtOptionIndex.setText(dashboard.getIndex());

        // Row position maps to the code, so position 0 matches "Option1". The chosen row gets a
        // green option and a black index with white text. Other rows are reset to white and gray,
        // because holders are recycled.
        if(selectedOption.equalsIgnoreCase("Option"+(position+1)))
        {
            holder.txtOption.setBackgroundColor(mContext.getResources().getColor(R.color.green));
            holder.txtOptionIndex.setBackgroundColor(mContext.getResources().getColor(R.color.black));

            holder.txtOptionIndex.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.txtOption.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        else
        {
            holder.txtOption.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.txtOptionIndex.setBackgroundColor(mContext.getResources().getColor(R.color.gray));

            holder.txtOptionIndex.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.txtOption.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.txtOption.setText(dashboard.getOption());
        }

        // Employees see percentages only after voting, while every other user type always sees
        // them. The count times 100 is integer-divided by the size of the stored user list, then
        // widened to float. For example, 3 votes and 8 users gives 300/8 = 37, shown as "37.0%".
        if(baseActivity.preference.getUser().getUser_type().equalsIgnoreCase(Constant.user_type_employee))
        {
            if(!selectedOption.isEmpty())
            {
                try
                {
                    float percentage=Integer.parseInt(dashboard.getTotal_users_for_option())*100/baseActivity.preference.getUserList().size();
                    holder.txtOptionIndex.setText(percentage+"%");
                }
                catch (Exception e)
                {
                    // An unparseable count, or an empty user list (integer division by zero throws
                    // ArithmeticException), falls back to showing the letter.
                    holder.txtOptionIndex.setText(dashboard.getIndex());
                }

            }
        }
        else
        {
            try
            {
                float percentage=Integer.parseInt(dashboard.getTotal_users_for_option())*100/baseActivity.preference.getUserList().size();
                holder.txtOptionIndex.setText(percentage+"%");
            }
            catch (Exception e)
            {
                holder.txtOptionIndex.setText(dashboard.getIndex());
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // A vote is sent only by an employee with no recorded selection. After a
                // successful vote the non-empty selectedOption blocks further taps.
                if(selectedOption.isEmpty() && baseActivity.preference.getUser().getUser_type().equalsIgnoreCase(Constant.user_type_employee))
                {
                    givePole(dashboard.getPoll_id(),"Option"+(position+1));
                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return mDashboardOption.size();
    }

    public class Holder extends RecyclerView.ViewHolder
    {
        private TextView txtOptionIndex;
        private TextView txtOption;

        public Holder(@NonNull View itemView) {
            super(itemView);
            txtOptionIndex = itemView.findViewById(R.id.txtOptionIndex);
            txtOption = itemView.findViewById(R.id.txtOption);
        }
    }

    /**
     * Sends the organization code, user id, poll id and option code. Each of the three callbacks
     * dismisses the progress dialog shown first.
     */
    public void givePole(String poll_id,final   String pollOption)
    {
        baseActivity.appDialogues.showProgressDialogue();
        Oprations.setOnWebServiceCallListner(baseActivity.mService.givepole(baseActivity.preference.getUser().getOrganization_code(), baseActivity. preference.getUser().getId(),poll_id,pollOption ), new OnBodyResponseListner()
        {
            @Override
            public void onSucces(Body body)
            {
                baseActivity.appDialogues.dismisProgressDialogue();
                Toast.makeText(mContext,body.getMessage(),Toast.LENGTH_SHORT).show();
               // The choice is recorded only on success. The whole list is then rebound so every
               // row updates its highlight and percentage. On failure or a blank body,
               // selectedOption stays empty and the user can tap again.
               selectedOption=pollOption;
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(Body body)
            {
                // On failure the server message is shown and selectedOption is left unchanged.
                baseActivity.appDialogues.dismisProgressDialogue();
                Toast.makeText(mContext,body.getMessage(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onBlankBody(Call<ResponseBody> call)
            {
                baseActivity.appDialogues.dismisProgressDialogue();
            }
        });
    }

    public String getSelectedOption() {
        return selectedOption;
    }

    /**
     * This only assigns the field without refreshing rows, so it must be called before the adapter
     * is attached or followed by notifyDataSetChanged.
     */
    public void setSelectedOption(String selectedOption) {
        this.selectedOption = selectedOption;
    }
}
