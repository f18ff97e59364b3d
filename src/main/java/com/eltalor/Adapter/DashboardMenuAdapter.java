/*
 * Shows the dashboard menu tiles in a RecyclerView, each with a name and icon from a Menu, and
 * opens a screen or external action when a tile is tapped. The tile's display name is the key:
 * binding and tapping both compare it case-insensitively against string resources, so the text of
 * those resources decides which badge and which destination a tile gets. Announcement, poll and,
 * for owner users, leave tiles show a count badge. The count is a total from applicationManager
 * minus a count stored in preference, both read through the BaseActivity the adapter was built
 * with. Most taps start SecoundaryActivity with a fragment id and title extra, while the rest
 * start dedicated activities or system intents.
 */
package com.eltalor.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.AboutAsActivity;
import com.eltalor.ContactUSActivity;
import com.eltalor.Interface.OnRecyclerScrollListner;
import com.eltalor.Model.Menu;
import com.eltalor.NotesActivity;
import com.eltalor.R;
import com.eltalor.SecoundaryActivity;
import com.eltalor.TodayEventActivity;
import com.eltalor.Utility.BaseActivity;
import com.eltalor.Utility.Constant;
import com.eltalor.Utility.Functions;
import com.eltalor.View.TextView;

import java.util.ArrayList;

public class DashboardMenuAdapter extends RecyclerView.Adapter<DashboardMenuAdapter.Holder> {

    OnRecyclerScrollListner onRecyclerScrollListner;
    ArrayList<Menu          > mMenu   = new ArrayList<Menu          >();
    /**
     * Same object as mContext, but typed as BaseActivity so the badge code can reach its
     * applicationManager and preference fields.
     */
    BaseActivity                         baseActivity;
    public Context mContext;


    public DashboardMenuAdapter(Context context, ArrayList<Menu> menus){
        // The cast throws ClassCastException unless the context is a BaseActivity, so this adapter
        // can only be created from such an activity.
        baseActivity = (BaseActivity) context;
        this.mContext   = context;
        // The caller's list itself is kept, not a copy, so the owner must notify the adapter after
        // adding to or removing from it.
        this.mMenu = menus;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself;
        // attaching here as well would fail when it does.
        View      v     = LayoutInflater.from(mContext).inflate(R.layout.raw_dashboard_menu, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // Final so the click listener below can capture this row's Menu; each bind installs a new
        // listener, so a recycled holder never acts on the item it showed before.
        final Menu menu = mMenu.get(position);
        holder.txtName.setText(menu.getName());

        try {
            // getIcon() supplies a drawable resource id; if the lookup throws, the exception is
            // swallowed and the ImageView keeps whatever drawable it had.
            holder.imgIcon.setImageDrawable(mContext.getResources().getDrawable(menu.getIcon()));
        } catch (Exception e) {}

        // The badge shows the server total minus the count stored in preferences, floored at 0.
        // For example, a total of "12" with 9 stored shows 3, and 15 stored shows 0. A null or
        // non-numeric total throws NumberFormatException, and the badge then shows 0.
        if (menu.getName().equalsIgnoreCase(mContext.getResources().getString(R.string.announcement))){
            // Visibility is set in every branch, including GONE at the end, because holders are
            // reused across tiles and would otherwise carry a badge onto tiles that have none.
            holder.txtAnnnouncemntSize.setVisibility(View.VISIBLE);
            try {
                int total = Integer.parseInt(baseActivity.applicationManager.getTotal_announcement())-baseActivity.preference.getTotalAnnouncment();
                if (total > 0) {
                    holder.txtAnnnouncemntSize.setText("" + total);
                } else {
                    holder.txtAnnnouncemntSize.setText("" + 0);
                }
            } catch (Exception e) {
                holder.txtAnnnouncemntSize.setText("" + 0);
            }
        } else if (menu.getName().equalsIgnoreCase(mContext.getResources().getString(R.string.poll))) {
            holder.txtAnnnouncemntSize.setVisibility(View.VISIBLE);
            try {
                // Same rule as the announcement badge, using the poll total and the stored poll
                // count; for example a total of "4" with 4 stored shows 0.
                int total = Integer.parseInt(baseActivity.applicationManager.getTotal_polls()) - baseActivity.preference.getTotalPoll();
                if (total > 0) {
                    holder.txtAnnnouncemntSize.setText("" + total);
                } else {
                    holder.txtAnnnouncemntSize.setText("" + 0);
                }
            } catch (Exception e) {
                holder.txtAnnnouncemntSize.setText("" + 0);
            }
        } else if (menu.getName().equalsIgnoreCase(mContext.getResources().getString(R.string.leave)) && baseActivity.preference.getUser().getUser_type().equalsIgnoreCase(Constant.user_type_owner)) {
            holder.txtAnnnouncemntSize.setVisibility(View.VISIBLE);
            try {
                // Leave total minus the stored leave count, floored at 0 like the other badges; a
                // total of "7" with 2 stored shows 5.
                int total = Integer.parseInt(baseActivity.applicationManager.getTotal_leave()) - baseActivity.preference.getTotalLeave();
                if (total > 0) {
                    holder.txtAnnnouncemntSize.setText("" + total);
                } else {
                    holder.txtAnnnouncemntSize.setText("" + 0);
                }
            } catch (Exception e) {
                holder.txtAnnnouncemntSize.setText("" + 0);
            }
        } else {
            holder.txtAnnnouncemntSize.setVisibility(View.GONE);
        }

        // The first matching name wins. Most branches open SecoundaryActivity with a fragment id
        // that selects the screen. Some ids are shared: emply_salary for salary and employee
        // salary, and employee_attandance for both attendance views.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names are compared against resource strings at tap time; a name that matches
                // none of the branches makes the tap do nothing.
                if (menu.getName().equalsIgnoreCase(mContext.getResources().getString(R.string.leave))) {
                    // This branch runs for every user type; the owner check above applies only to
                    // the leave badge.
                    Intent intent1 = new Intent(mContext, SecoundaryActivity.class);
                    intent1.putExtra(SecoundaryActivity.fragmentID, SecoundaryActivity.leave);
                    intent1.putExtra(SecoundaryActivity.title, menu.getName());
                    mContext.startActivity(intent1);
                } else if (menu.getName().equalsIgnoreCase(mContext.getResources().getString(R.string.attendance))) {
                    Intent intent1 = new Intent(mContext, SecoundaryActivity.class);
                    intent1.putExtra(SecoundaryActivity.fragmentID, SecoundaryActivity.checkIncheckOut);
                    // Unlike the other branches, the title is today's date passed through
                    // Functions.getNameDateFormate, not the menu name.
                    intent1.putExtra(SecoundaryActivity.title, Functions.getNameDateFormate(Functions.getCurrentDate()));
                    mContext.startActivity(intent1);
                } else if (menu.getName().equalsIgnoreCase(mContext.getResources().getString(R.string.salary))) {
                    Intent intent1 = new Intent(mContext, SecoundaryActivity.class);
                    intent1.putExtra(SecoundaryActivity.fragmentID, SecoundaryActivity.emply_salary);
                    intent1.putExtra(SecoundaryActivity.title, menu.getName());
                    mContext.startActivity(intent1);
                } else if (menu.getName().equalsIgnoreCase(mContext.getResources().getString(R.string.calender_leave_Report))) {
                    Intent intent1 = new Intent(mContext, SecoundaryActivity.class);
                    intent1.putExtra(SecoundaryActivity.fragmentID, SecoundaryActivity.leave_calander);
                    intent1.putExtra(SecoundaryActivity.title, menu.getName());
                    mContext.startActivity(intent1);
                } else if (menu.getName().equalsIgnoreCase(mContext.getResources().getString(R.string.leave_report))) {
                    Intent intent = new Intent(mContext, SecoundaryActivity.class);
                    intent.putExtra(SecoundaryActivity.fragmentID, SecoundaryActivity.leave_report);
                    intent.putExtra(SecoundaryActivity.title, menu.getName());
                    mContext.startActivity(intent);
                } else if (menu.getName().equalsIgnoreCase(mContext.getResources().getString(R.string.announcement))) {
                    // Before the screen opens, the badge is set to the same difference used when
                    // binding, floored at 0 as there, and a parse failure only skips the update.
                    try {
                        int total = Integer.parseInt(baseActivity.applicationManager.getTotal_announcement()) - baseActivity.preference.getTotalAnnouncment();
                        holder.txtAnnnouncemntSize.setText("" + Math.max(total, 0));
                    }catch (Exception e){}

                    Intent intent = new Intent(mContext, SecoundaryActivity.class);
                    intent.putExtra(SecoundaryActivity.fragmentID, SecoundaryActivity.announcement);
                    intent.putExtra(SecoundaryActivity.title, menu.getName());
                    mContext.startActivity(intent);
                } else if (menu.getName().equalsIgnoreCase(mContext.getResources().getString(R.string.add_employee))) {
                    Intent intent = new Intent(mContext, SecoundaryActivity.class);
                    intent.putExtra(SecoundaryActivity.fragmentID, SecoundaryActivity.view_employee);
                    intent.putExtra(SecoundaryActivity.title, menu.getName());
                    mContext.startActivity(intent);
                } else if (menu.getName().equalsIgnoreCase(mContext.getResources().getString(R.string.employee_salary))) {
                    Intent intent1 = new Intent(mContext, SecoundaryActivity.class);
                    intent1.putExtra(SecoundaryActivity.fragmentID, SecoundaryActivity.emply_salary);
                    intent1.putExtra(SecoundaryActivity.title, menu.getName());
                    mContext.startActivity(intent1);
                } else if (menu.getName().equalsIgnoreCase(mContext.getResources().getString(R.string.view_attandance))) {
                    Intent intent1 = new Intent(mContext, SecoundaryActivity.class);
                    intent1.putExtra(SecoundaryActivity.fragmentID, SecoundaryActivity.employee_attandance);
                    intent1.putExtra(SecoundaryActivity.title, menu.getName());
                    mContext.startActivity(intent1);
                } else if (menu.getName().equalsIgnoreCase(mContext.getResources().getString(R.string.add_poll))) {
                    Intent intent1 = new Intent(mContext, SecoundaryActivity.class);
                    intent1.putExtra(SecoundaryActivity.fragmentID, SecoundaryActivity.add_poll);
                    intent1.putExtra(SecoundaryActivity.title, menu.getName());
                    mContext.startActivity(intent1);
                } else if (menu.getName().equalsIgnoreCase(mContext.getResources().getString(R.string.add_announcement))) {
                    Intent intent1 = new Intent(mContext, SecoundaryActivity.class);
                    intent1.putExtra(SecoundaryActivity.fragmentID, SecoundaryActivity.add_announcment);
                    intent1.putExtra(SecoundaryActivity.title, menu.getName());
                    mContext.startActivity(intent1);
                } else if (menu.getName().equalsIgnoreCase(mContext.getResources().getString(R.string.qrcode))) {
                    Intent intent1 = new Intent(mContext, SecoundaryActivity.class);
                    intent1.putExtra(SecoundaryActivity.fragmentID, SecoundaryActivity.qrcode);
                    intent1.putExtra(SecoundaryActivity.title, menu.getName());
                    mContext.startActivity(intent1);
                } else if (menu.getName().equalsIgnoreCase(mContext.getResources().getString(R.string.poll))) {
                    // Unlike the announcement branch, tapping poll leaves the badge text as it was
                    // bound.
                    Intent intent = new Intent(mContext, SecoundaryActivity.class);
                    intent.putExtra(SecoundaryActivity.fragmentID, SecoundaryActivity.poll);
                    intent.putExtra(SecoundaryActivity.title, menu.getName());
                    mContext.startActivity(intent);
                } else if (menu.getName().equalsIgnoreCase(mContext.getResources().getString(R.string.view_attandancess))) {
                    Intent intent1 = new Intent(mContext, SecoundaryActivity.class);
                    intent1.putExtra(SecoundaryActivity.fragmentID, SecoundaryActivity.employee_attandance);
                    intent1.putExtra(SecoundaryActivity.title, menu.getName());
                    mContext.startActivity(intent1);
                } else if (menu.getName().equalsIgnoreCase(mContext.getResources().getString(R.string.set_ip))) {
                    Intent intent1 = new Intent(mContext, SecoundaryActivity.class);
                    intent1.putExtra(SecoundaryActivity.fragmentID, SecoundaryActivity.set_ip);
                    intent1.putExtra(SecoundaryActivity.title, menu.getName());
                    mContext.startActivity(intent1);
                } else if (menu.getName().equalsIgnoreCase(mContext.getResources().getString(R.string.to_do_list))) {
                    // NotesActivity is started with no extras, so it receives neither a fragment
                    // id nor a title.
                    Intent intent1 = new Intent(mContext, NotesActivity.class);
                    mContext.startActivity(intent1);
                } else if (menu.getName().equalsIgnoreCase(mContext.getResources().getString(R.string.to_day_summary))) {
                    Intent intent = new Intent(mContext, SecoundaryActivity.class);
                    intent.putExtra(SecoundaryActivity.fragmentID, SecoundaryActivity.todayWorkingHours);
                    intent.putExtra(SecoundaryActivity.title, menu.getName());
                    mContext.startActivity(intent);
                } else if (menu.getName().equalsIgnoreCase(mContext.getResources().getString(R.string.more))) {
                    Intent intent = new Intent(mContext, SecoundaryActivity.class);
                    intent.putExtra(SecoundaryActivity.fragmentID, SecoundaryActivity.more);
                    intent.putExtra(SecoundaryActivity.title, menu.getName());
                    mContext.startActivity(intent);
                } else if (menu.getName().equalsIgnoreCase(mContext.getResources().getString(R.string.change_password))) {
                    Intent intent1 = new Intent(mContext, SecoundaryActivity.class);
                    intent1.putExtra(SecoundaryActivity.fragmentID, SecoundaryActivity.change_password);
                    intent1.putExtra(SecoundaryActivity.title, menu.getName());
                    mContext.startActivity(intent1);
                } else if (menu.getName().equalsIgnoreCase(mContext.getResources().getString(R.string.contact_us))) {
                    // ContactUSActivity, AboutAsActivity and TodayEventActivity are started
                    // directly, yet still receive the same fragmentID and title extras as the
                    // SecoundaryActivity branches.
                    Intent intent1 = new Intent(mContext, ContactUSActivity.class);
                    intent1.putExtra(SecoundaryActivity.fragmentID, SecoundaryActivity.change_password);
                    intent1.putExtra(SecoundaryActivity.title, menu.getName());
                    mContext.startActivity(intent1);
                } else if (menu.getName().equalsIgnoreCase(mContext.getResources().getString(R.string.about))) {
                    Intent intent1 = new Intent(mContext, AboutAsActivity.class);
                    intent1.putExtra(SecoundaryActivity.fragmentID, SecoundaryActivity.change_password);
                    intent1.putExtra(SecoundaryActivity.title, menu.getName());
                    mContext.startActivity(intent1);
                } else if (menu.getName().equalsIgnoreCase(mContext.getResources().getString(R.string.to_day_event))) {
                    Intent intent1 = new Intent(mContext, TodayEventActivity.class);
                    intent1.putExtra(SecoundaryActivity.fragmentID, SecoundaryActivity.todayEvent);
                    intent1.putExtra(SecoundaryActivity.title, menu.getName());
                    mContext.startActivity(intent1);
                } else if (menu.getName().equalsIgnoreCase(mContext.getResources().getString(R.string.our_app))) {
                    Intent intent1 = new Intent(mContext, SecoundaryActivity.class);
                    intent1.putExtra(SecoundaryActivity.fragmentID, SecoundaryActivity.cross_marketing);
                    intent1.putExtra(SecoundaryActivity.title, menu.getName());
                    mContext.startActivity(intent1);
                } else if (menu.getName().equalsIgnoreCase(mContext.getResources().getString(R.string.visit_website))) {
                    // Implicit ACTION_VIEW intent for Constant.WEBURL; the system chooses which
                    // installed app opens it.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.WEBURL));
                    mContext.startActivity(browserIntent);
                }else if (menu.getName().equalsIgnoreCase(mContext.getResources().getString(R.string.project))) {
                    Intent intent = new Intent(mContext, SecoundaryActivity.class);
                    // The project entry is routed to the commingSoon fragment id rather than one
                    // of its own.
                    intent.putExtra(SecoundaryActivity.fragmentID, SecoundaryActivity.commingSoon);
                    intent.putExtra(SecoundaryActivity.title, menu.getName());
                    mContext.startActivity(intent);
                }else if (menu.getName().equalsIgnoreCase(mContext.getResources().getString(R.string.manual_check_in_out))) {
                    Intent intent = new Intent(mContext, SecoundaryActivity.class);
                    intent.putExtra(SecoundaryActivity.fragmentID, SecoundaryActivity.manualCheckInOut);
                    intent.putExtra(SecoundaryActivity.title, menu.getName());
                    mContext.startActivity(intent);
                }else if (menu.getName().equalsIgnoreCase(mContext.getResources().getString(R.string.share_app))) {
                    // Plain-text ACTION_SEND whose message ends with this app's package name, so
                    // the shared store link always names the installed package; the system lets
                    // the user pick the receiving app.
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=" + mContext.getPackageName());
                    shareIntent.setType("text/plain");
                    mContext.startActivity(shareIntent);
                } else if (menu.getName().equalsIgnoreCase(mContext.getResources().getString(R.string.rate_app))) {
                    final String appPackageName = mContext.getPackageName(); // getPackageName() from Context or Activity object
                    try {
                        // The market: scheme is tried first so a store app opens the listing; if
                        // no activity handles it, the ActivityNotFoundException leads to the https
                        // store page for the same package id.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));                    }
                } else if (menu.getName().equalsIgnoreCase(mContext.getResources().getString(R.string.update_app))) {
                    final String appPackageName = mContext.getPackageName(); // getPackageName() from Context or Activity object
                    try {
                        // Same two-step launch as the rate_app branch, so both entries open the
                        // same store listing.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list directly, so its size must match what RecyclerView was last
        // notified of.
        return mMenu.size();
    }


    public OnRecyclerScrollListner getOnRecyclerScrollListner() {
        return onRecyclerScrollListner;
    }


    public void setOnRecyclerScrollListner(OnRecyclerScrollListner onRecyclerScrollListner) {
        this.onRecyclerScrollListner = onRecyclerScrollListner;
    }



    /**
     * Inner, non-static holder that looks up its views once when created, so binding needs no
     * findViewById calls.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private ImageView imgBackground;
        private ImageView imgIcon;
        private TextView txtName;
        private TextView txtAnnnouncemntSize;

        public Holder(View v) {
            super(v);
            imgBackground   = v.findViewById(R.id.imgBackground);
            imgIcon         = v.findViewById(R.id.imgIcon);
            txtName         = v.findViewById(R.id.txtName);
            txtAnnnouncemntSize         = v.findViewById(R.id.txtAnnnouncemntSize);

        }
    }



}
