/*
 * Shows a read-only summary of one employee's salary period, lets the user enter paid days, and
 * then submits the payout. The argument constructor packs the period, employee, present and absent
 * days and base salary into the arguments. onCreateView copies them back into fields, then runs
 * initComponent, initData and initClickListner in that order. initData fills the fields and
 * computes the amounts once; after that, edits to paid days recompute them through
 * calculteFinalAmmounnt, which also sets totalhour. The salary button asks for confirmation in a
 * dialog, and makeSalary then posts the figures held in the fields and edit texts.
 */
package com.eltalor.Fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Adapter.EmployeListAdapter;
import com.eltalor.Interface.OnBackStackAlertDialogueListner;
import com.eltalor.Interface.OnBodyResponseListner;
import com.eltalor.Model.Body;
import com.eltalor.Model.User;
import com.eltalor.R;
import com.eltalor.Utility.BaseFragment;
import com.eltalor.Utility.Functions;
import com.eltalor.View.Button;
import com.eltalor.View.EditText;
import com.eltalor.Webservices.Oprations;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class GiveSalaryDetailFragment extends BaseFragment {

    private EditText edtFromDate;
    private EditText edtToDate;
    private EditText edtUser;
    private RecyclerView recyclerUser;
    private LinearLayout lnvCalSalary;
    private EditText edtTotalDays;
    private EditText edtWorkingDays;
    private EditText edtPresentDays;
    private EditText edtAbsentDay;
    private EditText edtPaidDays;
    private EditText edtPaidAmmount;
    private EditText edtFinalAmount;
    private Button btnSalary;
    public EmployeListAdapter employeListAdapter;
    ArrayList<User> mUsers = new ArrayList<>();
    private EditText edtSalary;
    /**
     * Worked hours sent with the payout; calculteFinalAmmounnt sets it, and it stays 0 until a
     * calculation succeeds.
     */
    double totalhour = 0;


    /**
     * Argument keys; GiveSalaryFragment also uses them as intent extra names when it opens the
     * detail screen.
     */
    public static String fromDateKey = "fromDate";
    public static String toDateKey = "toDate";
    public static String user_idKey = "user_id";
    public static String user_nameKey = "user_name";
    public static String present_dayKey = "present_day";
    public static String absent_daysKey = "absent_days";
    public static String salary_key = "salary_key";
    /**
     * Copies of the arguments, all kept as strings; present_day and salary are parsed as doubles,
     * so a value such as "25.0" works as well as "25".
     */
    String fromDate;
    String toDate;
    String user_id;
    String user_name;
    String present_day;
    String absent_days;

    String salary;

    public GiveSalaryDetailFragment(String salary,String fromDate, String toDate, String user_id, String user_name, String present_day, String absent_days ) {
        // The values travel in the arguments, so a fragment the system recreates keeps them.
        Bundle arguments = new Bundle();
        arguments.putString(salary_key, salary);
        arguments.putString(fromDateKey, fromDate);
        arguments.putString(toDateKey, toDate);
        arguments.putString(user_idKey, user_id);
        arguments.putString(user_nameKey, user_name);
        arguments.putString(present_dayKey, present_day);
        arguments.putString(absent_daysKey, absent_days);
        setArguments(arguments);
    }

    /**
     * Public no-argument constructor, which Android uses when it recreates the fragment; the saved
     * arguments are restored then rather than passed here.
     */
    public GiveSalaryDetailFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments must already be set, as the argument constructor does; they are read before
        // the view is built so that initData can show them.
        salary = getArguments().getString(salary_key);
        fromDate = getArguments().getString(fromDateKey);
        toDate = getArguments().getString(toDateKey);
        user_id = getArguments().getString(user_idKey);
        user_name = getArguments().getString(user_nameKey);
        present_day = getArguments().getString(present_dayKey);
        absent_days = getArguments().getString(absent_daysKey);
        View view = inflater.inflate(R.layout.give_salary_detail_activity, container, false);
        initComponent(view);
        initData();
        initClickListner();
        return view;
    }

    @Override
    public void initComponent(View view) {

        edtFromDate = view.findViewById(R.id.edtFromDate);
        edtToDate = view.findViewById(R.id.edtToDate);
        edtUser = view.findViewById(R.id.edtUser);
        recyclerUser = view.findViewById(R.id.recyclerUser);
        lnvCalSalary = view.findViewById(R.id.lnvCalSalary);
        edtSalary = view.findViewById(R.id.edtSalary);
        edtTotalDays = view.findViewById(R.id.edtTotalDays);
        edtWorkingDays = view.findViewById(R.id.edtWorkingDays);
        edtPresentDays = view.findViewById(R.id.edtPresentDays);
        edtAbsentDay = view.findViewById(R.id.edtAbsentDay);
        edtPaidDays = view.findViewById(R.id.edtPaidDays);
        edtPaidAmmount = view.findViewById(R.id.edtPaidAmmount);
        edtFinalAmount = view.findViewById(R.id.edtFinalAmount);
        btnSalary = view.findViewById(R.id.btnSalary);

        // This screen never shows the employee list; the salary fields and button are shown
        // instead.
        recyclerUser.setLayoutManager(new LinearLayoutManager(mContext));

        recyclerUser.setVisibility(View.GONE);
        lnvCalSalary.setVisibility(View.VISIBLE);
        btnSalary.setVisibility(View.VISIBLE);

    }

    @Override
    public void initData() {


        // Every value that came from the previous screen is read-only; paid days, paid amount and
        // final amount stay enabled.
        edtFromDate.setEnabled(false);
        edtToDate.setEnabled(false);
        edtUser.setEnabled(false);
        edtAbsentDay.setEnabled(false);
        edtPresentDays.setEnabled(false);
        edtTotalDays.setEnabled(false);
        edtSalary.setEnabled(false);
        edtWorkingDays.setEnabled(false);

        edtFromDate.setText(fromDate);
        edtToDate.setText(toDate);
        edtPaidAmmount.setText(toDate);
        edtPresentDays.setText(present_day);
        edtAbsentDay.setText(absent_days);
        edtUser.setText(user_name);
        edtSalary.setText(salary);

        // Total and working days both start as the day count between the two dates, so the per-day
        // rate is salary divided by that count.
        edtTotalDays.setText(Functions.getDaysBetweenDates(fromDate, toDate) + "");
        edtWorkingDays.setText(Functions.getDaysBetweenDates(fromDate, toDate) + "");
        // Paid days start at 0, so the first amount is just per-day rate times present days.
        edtPaidDays.setText(0+"");
        edtPaidAmmount.setText(0+"");
        // Called directly because the text watchers are attached only later, in initClickListner,
        // so the setText calls above do not trigger it.
        calculteFinalAmmounnt();

    }

    @Override
    public void initClickListner() {

        // Recalculates on every keystroke, so a partly typed or empty value just fails to parse
        // and clears the amounts.
        edtPaidDays.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculteFinalAmmounnt();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Recomputes when working days change, since the per-day rate divides by that field.
        edtWorkingDays.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculteFinalAmmounnt();

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btnSalary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payout is only sent after the user confirms in the dialog, and never
                // without an amount.
                if (edtFinalAmount.getText().toString().isEmpty()) {
                    Toast.makeText(mContext, "Please fill all above filed", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only onYes goes on to makeSalary; onNo just closes the dialog and leaves the
                // figures as they are.
                baseActivity.appDialogues.showBackDialogue(mContext.getResources().getString(R.string.are_you_sure_want_to_salary), new OnBackStackAlertDialogueListner() {
                    @Override
                    public void onYes(Dialog dialog) {
                        dialog.dismiss();
                        makeSalary();
                    }

                    @Override
                    public void onNo(Dialog dialog) {
                        dialog.dismiss();

                    }
                });
            }
        });

    }


    /**
     * Final pay is per-day rate times present days, plus paid days at the same rate. For example,
     * salary 30000 over 30 working days gives 1000 per day; 25 present days plus 2 paid days gives
     * 27000. Any parse failure clears both amounts, so no stale figure is shown or sent, and
     * leaves totalhour at its last value.
     */
    public void calculteFinalAmmounnt() {
        try {
            double totlaDays = Functions.getDaysBetweenDates(fromDate, toDate);
            double sa = Double.parseDouble(salary);
            double perDayPrice = sa / Double.parseDouble(edtWorkingDays.getText().toString());
            double paidAmt = Double.parseDouble(edtPaidDays.getText().toString()) * perDayPrice;
            double presentDays = Double.parseDouble(present_day);
            double totalSalary = perDayPrice * presentDays;
            double finalAmt = totalSalary + paidAmt;
            // Math.round gives whole units: salary 10000 over 30 working days is about 333.33 per
            // day, so 2 paid days show 667.
            edtFinalAmount.setText(Math.round(finalAmt) + "");
            edtPaidAmmount.setText(Math.round(paidAmt) + "");
            // 8 working hours per present day
            totalhour = presentDays * 8;
        } catch (Exception e) {
            edtFinalAmount.setText("");
            edtPaidAmmount.setText("");

        }
    }


    /**
     * Shows a progress dialog that each of the three callbacks dismisses; the request carries the
     * organisation code, the employee id, the type and id of the user stored in preference, the
     * period, present and absent days, totalhour, the salary and the three amounts as currently
     * shown.
     */
    public void makeSalary() {
        baseActivity.appDialogues.showProgressDialogue();

        // totalhour goes as text; for example, 25 present days send "200.0".
        Oprations.setOnWebServiceCallListner(mService.makeSalary(
                preference.getUser().getOrganization_code(),
                user_id,
                preference.getUser().getUser_type(),
                preference.getUser().getId(),fromDate,toDate,present_day,absent_days,totalhour+"",salary,edtPaidDays.getText().toString(),edtPaidAmmount.getText().toString(),edtFinalAmount.getText().toString()),
                new OnBodyResponseListner() {
                    @Override
                    public void onSucces(Body body) {
                        baseActivity.appDialogues.dismisProgressDialogue();
                        Toast.makeText(mContext, body.getMessage(), Toast.LENGTH_SHORT).show();
                        // On success the screen closes through the activity's back handling, after
                        // the server message is shown.
                        getActivity().onBackPressed();

                    }

                    @Override
                    public void onFailure(Body body) {
                        Toast.makeText(mContext, body.getMessage(), Toast.LENGTH_SHORT).show();
                        baseActivity.appDialogues.dismisProgressDialogue();
                    }

                    @Override
                    public void onBlankBody(Call<ResponseBody> call) {
                        // An empty response only hides the progress dialog, with no message, and
                        // the screen stays open.
                        baseActivity.appDialogues.dismisProgressDialogue();
                    }
                });
    }
}
