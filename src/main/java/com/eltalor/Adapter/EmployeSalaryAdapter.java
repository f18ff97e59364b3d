/*
 * Shows one row per salary record of an employee: name, creation date, payout, attendance counts
 * and paid leave amount, plus a pay period line and a detail block that a tap opens or closes. The
 * constructor keeps the caller's list and getItemCount reads its size, so the caller must notify
 * the adapter after changing the list. onCreateViewHolder inflates raw_employee_salary, and the
 * Holder looks each view up once. onBindViewHolder then fills those cached views on every bind,
 * because rows are recycled.
 */
package com.eltalor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Model.Employee_salary_list;
import com.eltalor.R;
import com.eltalor.Utility.Functions;
import com.eltalor.View.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class EmployeSalaryAdapter extends RecyclerView.Adapter<EmployeSalaryAdapter.Holder> {

    /**
     * Used to inflate rows and to load profile images; kept as passed in.
     */
    public Context mContext;
    /**
     * Read by position in onBindViewHolder; the assignment keeps the caller's list itself, so
     * changes the caller makes show up on the next bind.
     */
    public ArrayList<Employee_salary_list> mEmployee_salary_lists;

    public EmployeSalaryAdapter(Context mContext, ArrayList<Employee_salary_list> mEmployee_salary_lists) {
        this.mContext = mContext;
        this.mEmployee_salary_lists = mEmployee_salary_lists;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.raw_employee_salary, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        final Employee_salary_list employee_salary_list = mEmployee_salary_lists.get(position);

        // Plain concatenation: a first name A and last name B render as "A B", and a null part
        // shows as the word null.
        holder.txtUserName.setText(employee_salary_list.getFirst_name()
                + " " + employee_salary_list.getLast_name());
        holder.txtCreatedDate.setText(employee_salary_list.getCreated_at());
        holder.txtFinalAmmount.setText(employee_salary_list.getFinal_payout());
        holder.txtPresent.setText(employee_salary_list.getPresent_days());
        holder.txtAbsent.setText(employee_salary_list.getAbsent_days());
        holder.txtPaidLeave.setText(employee_salary_list.getPaid_days());
        holder.txtPaidLeaveAmmount.setText(employee_salary_list.getPaid_amount());


        // The designation view is reused for the pay period; a from date F and a to date T give "F
        // To T".
        String date = employee_salary_list.getFrom_date() + " To " + employee_salary_list.getTo_date();
        holder.txtDesignation.setText(date);

        // Image loading is delegated to Functions with the adapter's context, and the circular
        // profile view is the target.
        Functions.loadUserImage(mContext, employee_salary_list.getProfile_photo(), holder.imgProfile);

        // Toggle the salary detail section on tap; a row starts collapsed
        holder.lnvDetailSalary.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The expanded state is read from the view itself; nothing in the item records it,
                // so each bind collapses the row again.
                if (holder.lnvDetailSalary.getVisibility()==View.VISIBLE){
                    holder.lnvDetailSalary.setVisibility(View.GONE);
                }else {
                    holder.lnvDetailSalary.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEmployee_salary_lists.size();
    }

    /**
     * Caches the row's views so binding does not repeat findViewById; every ID looked up here must
     * exist in raw_employee_salary.
     */
    public class Holder extends RecyclerView.ViewHolder {

        private CircleImageView imgProfile;
        private TextView txtUserName, txtCreatedDate, txtDesignation, txtFinalAmmount,
                txtPresent, txtAbsent, txtPaidLeave, txtPaidLeaveAmmount;

        /**
         * Container of the detail part that the row's click listener shows and hides.
         */
        private LinearLayout lnvDetailSalary;

        public Holder(@NonNull View itemView) {
            super(itemView);
            imgProfile = itemView.findViewById(R.id.imgProfile);
            txtUserName = itemView.findViewById(R.id.txtUserName);
            txtCreatedDate = itemView.findViewById(R.id.txtCreatedDate);
            txtDesignation = itemView.findViewById(R.id.txtDesignation);
            txtFinalAmmount = itemView.findViewById(R.id.txtFinalAmmount);
            txtPresent = itemView.findViewById(R.id.txtPresent);
            txtAbsent = itemView.findViewById(R.id.txtAbsent);
            txtPaidLeave = itemView.findViewById(R.id.txtPaidLeave);
            txtPaidLeaveAmmount = itemView.findViewById(R.id.txtPaidLeaveAmmount);
            lnvDetailSalary = itemView.findViewById(R.id.lnvDetailSalary);
        }
    }
}
