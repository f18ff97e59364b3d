/*
 * Renders a feed of dashboard entries that are either polls or announcements. Each row shows the
 * organization name, its photo and the formatted creation time. For a poll, onBindViewHolder turns
 * up to four option fields into new Dashboard objects labelled A to D and hands them to a nested
 * PollOptionAdapter, seeded with the user's saved answer. For an announcement, the option list is
 * hidden and the announcement text fills the title. The context must be a BaseActivity, because
 * the constructor casts it and the click handler reads its preference and applicationManager.
 */
package com.eltalor.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Model.Dashboard;
import com.eltalor.R;
import com.eltalor.SecoundaryActivity;
import com.eltalor.Utility.BaseActivity;
import com.eltalor.Utility.Constant;
import com.eltalor.Utility.Functions;
import com.eltalor.View.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class PollAnouncementAdapter extends RecyclerView.Adapter<PollAnouncementAdapter.Holder>
{
    public Context mContext;

    public ArrayList<Dashboard> mDashboards;
    BaseActivity baseActivity;

    public PollAnouncementAdapter(Context mContext, ArrayList<Dashboard> mDashboards)
    {
        // Casting here makes a non-BaseActivity context fail at construction with a
        // ClassCastException, rather than later on a tap.
        baseActivity=(BaseActivity) mContext;
        this.mContext = mContext;
        this.mDashboards = mDashboards;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        // The row is inflated with attachToRoot false because RecyclerView attaches the view
        // itself.
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.raw_poll_announcement,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int i)
    {
        final Dashboard dashboard=mDashboards.get(i);
        holder.txtName.setText(dashboard.getOrganization_name());
        Functions.loadUserImage(mContext,dashboard.getProfile_photo(),holder.imgLogo);
        holder.txtDate.setText(Functions.getDisplayTimeFormateIndiaToOther(dashboard.getCreated_at(),Constant.dd_MMM_yy_HH_mm));

        // A new listener is set on every bind, so a recycled row captures the entry bound now and
        // not an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Only a poll (is_announcement equal to Constant.no, ignoring case) opens the
                // detail screen, and only when the logged-in user's type matches the owner
                // constant. Every other tap does nothing.
                if(dashboard.getIs_announcement().equalsIgnoreCase(Constant.no) && baseActivity.preference.getUser().getUser_type().equalsIgnoreCase(Constant.user_type_owner))
                {
                    // The selected poll is stored on the shared application manager before the
                    // secondary screen is started with view_poll_employee and the question as its
                    // title.
                    baseActivity.applicationManager.setDashboard(dashboard);

                    Intent mIntent = new Intent(mContext, SecoundaryActivity.class);
                    mIntent.putExtra(SecoundaryActivity.fragmentID, SecoundaryActivity.view_poll_employee);
                    mIntent.putExtra(SecoundaryActivity.title,   dashboard.getQuestion() );
                    mContext.startActivity(mIntent);
                }
            }
        });

        // The same flag picks the layout: a poll shows its option list, and an announcement hides
        // it.
        if(dashboard.getIs_announcement().equalsIgnoreCase(Constant.no))
        {
            holder.txtDesciption.setVisibility(View.GONE);
            holder.recyclerOption.setVisibility(View.VISIBLE);

            holder.txtTitle.setText(dashboard.getQuestion());


            // Each pass of the loop takes one option field. Options 1 and 2 are skipped only when
            // null, while 3 and 4 are also skipped when empty. For example, option3 "" with
            // option4 "Maybe" yields rows A, B, D. Each child copies the poll id and that option's
            // vote count.
            ArrayList<Dashboard> mDashboardOption=new ArrayList<>();
            for (int j=0;j<4;j++)
            {
                if(j==0)
                {
                    if(dashboard.getOption1()!=null)
                    {
                        final Dashboard mDashboard = new Dashboard();
                        mDashboard.setOption(dashboard.getOption1());
                        mDashboard.setIndex("A");
                        mDashboard.setPoll_id(dashboard.getPoll_id());
                        mDashboard.setTotal_users_for_option(dashboard.getTotal_users_for_option1());
                        mDashboardOption.add(mDashboard);
                    }
                }
                else if(j==1)
                {
                    if(dashboard.getOption2()!=null)
                    {
                        final Dashboard mDashboard = new Dashboard();
                        mDashboard.setPoll_id(dashboard.getPoll_id());
                        mDashboard.setTotal_users_for_option(dashboard.getTotal_users_for_option2());
                        mDashboard.setOption(dashboard.getOption2());
                        mDashboard.setIndex("B");
                        mDashboardOption.add(mDashboard);
                    }
                }
                else if(j==2)
                {
                    if(dashboard.getOption3()!=null && !dashboard.getOption3().isEmpty())
                    {
                        final Dashboard mDashboard = new Dashboard();
                        mDashboard.setPoll_id(dashboard.getPoll_id());
                        mDashboard.setOption(dashboard.getOption3());
                        mDashboard.setTotal_users_for_option(dashboard.getTotal_users_for_option3());
                        mDashboard.setIndex("C");

                        mDashboardOption.add(mDashboard);
                    }
                }
                else if(j==3)
                {
                    if(dashboard.getOption4()!=null && !dashboard.getOption4().isEmpty())
                    {
                        final Dashboard mDashboard = new Dashboard();
                        mDashboard.setTotal_users_for_option(dashboard.getTotal_users_for_option4());
                        mDashboard.setOption(dashboard.getOption4());
                        mDashboard.setPoll_id(dashboard.getPoll_id());
                        mDashboard.setIndex("D");
                        mDashboardOption.add(mDashboard);
                    }
                }
            }

            // A fresh child adapter is built on each bind. The server-side selection is set before
            // setAdapter, so the first bind already shows the highlight and the voted state.
            final PollOptionAdapter mPoleOptionAdapter = new PollOptionAdapter(mContext,mDashboardOption);
            mPoleOptionAdapter.setSelectedOption(dashboard.getUser_selected_poll_option());
            holder.recyclerOption.setAdapter(mPoleOptionAdapter);
        }
        else
        {
            // For announcements, both the description and the option list are hidden, and the
            // announcement text goes into txtTitle.
            holder.txtDesciption.setVisibility(View.GONE);
            holder.recyclerOption.setVisibility(View.GONE);
            holder.txtTitle.setText(dashboard.getAnnouncement_description());
        }
    }

    @Override
    public int getItemCount()
    {
        return mDashboards.size();
    }

    public class Holder extends RecyclerView.ViewHolder
    {
        private CircleImageView imgLogo;
        private TextView txtName;
        private TextView txtDate;
        private TextView txtTitle;
        private TextView txtDesciption;
        private RecyclerView recyclerOption;

        public Holder(@NonNull View itemView)
        {
            super(itemView);
            recyclerOption = itemView.findViewById(R.id.recyclerOption);
            // The layout manager is assigned once per holder. onBindViewHolder only swaps the
            // adapter.
            recyclerOption.setLayoutManager(new LinearLayoutManager(mContext));

            imgLogo = itemView.findViewById(R.id.imgLogo);
            txtName = itemView.findViewById(R.id.txtName);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtDesciption = itemView.findViewById(R.id.txtDesciption);
            recyclerOption = itemView.findViewById(R.id.recyclerOption);
        }
    }
}
