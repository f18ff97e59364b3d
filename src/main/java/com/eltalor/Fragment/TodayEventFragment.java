/*
 * Shows a two-column grid of employees with a birthday or a work anniversary, chosen by the event
 * code passed at construction: birthdate (0) picks birthdays, and any other value, such as
 * anivarsary, picks anniversaries. onCreateView reads the code back from the arguments, binds the
 * RecyclerView and starts loadEmployeeList, which fetches the organisation's users through
 * mService. The success callback filters and labels the users, sorts them by their event date,
 * saves the list in preference and hands it to a new TodayEventAdapter. A progress dialogue covers
 * the request.
 */
package com.eltalor.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Adapter.TodayEventAdapter;
import com.eltalor.Interface.OnBodyResponseListner;
import com.eltalor.Model.Body;
import com.eltalor.Model.User;
import com.eltalor.R;
import com.eltalor.Utility.BaseFragment;
import com.eltalor.Utility.Functions;
import com.eltalor.Webservices.Oprations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class TodayEventFragment extends BaseFragment {
    RecyclerView recyclerEmployee;
    TodayEventAdapter employeeAdapter;
    ArrayList<User> mUsers = new ArrayList<>();
    /**
     * Mode read from the arguments in onCreateView; the success callback uses it to pick both the
     * filtering rules and the sort key.
     */
    int event;
    public static final int birthdate = 0;
    public static final int anivarsary = 1;

    public TodayEventFragment() {
    }

    /** The event travels in the arguments, so a fragment the system recreates keeps it. */
    public TodayEventFragment(int event) {
        Bundle arguments = new Bundle();
        arguments.putInt("event", event);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before initData, because the request's callback reads event to decide which
        // users to keep.
        event = getArguments().getInt("event");
        View view = inflater.inflate(R.layout.today_working_hours_fragment, container, false);
        initComponent(view);
        initData();
        initClickListner();
        return view;
    }

    @Override
    public void initComponent(View view) {
        recyclerEmployee = view.findViewById(R.id.recyclerEmployee);
        // Two columns, filled row by row from top to bottom.
        recyclerEmployee.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL,
                false));
        recyclerEmployee.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        loadEmployeeList();
    }

    @Override
    public void initClickListner() {

    }

    /**
     * The progress dialogue opened here is closed in onSucces, onFailure or onBlankBody.
     */
    public void loadEmployeeList() {
        baseActivity.appDialogues.showProgressDialogue();
        // The request is keyed by the stored user's organization code and id, so
        // preference.getUser() must be set before this fragment loads.
        Call<ResponseBody> call = mService.getlistUser(preference.getUser().getOrganization_code(),
                preference.getUser().getId());
        Oprations.setOnWebServiceCallListner(call, new OnBodyResponseListner() {
            @Override
            public void onSucces(Body body) {
                // Cleared first so a repeated load replaces the earlier result instead of
                // appending to it.
                mUsers.clear();
                for (User user : body.getEmployee_list()){
                    if (event==birthdate){
                        // In birthday mode every user starts unflagged; only a match with today's
                        // date sets the flag again.
                        user.setTodayBirthDay(false);
                        // A user is flagged and labelled "Today " when the DOB or the anniversary
                        // date, passed through getBirdayComparisoon, equals
                        // getCurrentDateWithDDMM() ignoring case. The three branches differ only
                        // in which date matched. For example, when both dates match, the first
                        // branch adds the user once and the others are skipped.
                        if(user.getDOB()!=null && user.getAnniversary_date()!=null && !(user.getDOB().isEmpty() ||user.getAnniversary_date().isEmpty()) && Functions.getBirdayComparisoon(user.getDOB()).equalsIgnoreCase(Functions.getCurrentDateWithDDMM())
                         && Functions.getBirdayComparisoon(user.getAnniversary_date()).equalsIgnoreCase(Functions.getCurrentDateWithDDMM()) ){
                            user.setTodayBirthDay(true);
                            user.setEvent("Today ");
                            mUsers.add(user);
                        }else if (user.getDOB()!=null && !user.getDOB().isEmpty() &&
                                Functions.getBirdayComparisoon(user.getDOB()).equalsIgnoreCase(Functions.getCurrentDateWithDDMM())){
                            user.setTodayBirthDay(true);
                            user.setEvent("Today ");
                            mUsers.add(user);
                        }else if (user.getAnniversary_date()!=null && !user.getAnniversary_date().isEmpty()
                                && Functions.getBirdayComparisoon(user.getAnniversary_date()).equalsIgnoreCase(Functions.getCurrentDateWithDDMM())){
                            user.setTodayBirthDay(true);
                            user.setEvent("Today ");
                            mUsers.add(user);
                        }
                        else {
                            // With no match today the user is still listed. The label comes from
                            // the DOB, or from the anniversary date when the DOB is empty or
                            // 0000-00-00. A user with neither usable date is left out.
                            if (user.getDOB()!=null && !user.getDOB().isEmpty() && !user.getDOB().equalsIgnoreCase("0000-00-00")){
                                user.setEvent(Functions.getBirthDate(user.getDOB()));
                                mUsers.add(user);
                            }else if (user.getAnniversary_date()!=null && !user.getAnniversary_date().isEmpty() && !user.getAnniversary_date().equalsIgnoreCase("0000-00-00")){
                                user.setEvent(Functions.getBirthDate(user.getAnniversary_date()));
                                mUsers.add(user);
                            }
                        }
                    }else { if (user.getAnniversary_date()!=null && !user.getAnniversary_date().isEmpty() &&
                            Functions.getBirdayComparisoon(user.getAnniversary_date()).equalsIgnoreCase(Functions.getCurrentDateWithDDMM())){
                        // Anniversary mode looks only at the anniversary date: a match today gets
                        // "Today ", any other usable date gets a label from getBirthDate, and
                        // users without one are dropped.
                        user.setTodayBirthDay(true);
                        user.setEvent("Today ");
                        mUsers.add(user);
                    }else if (user.getAnniversary_date()!=null && !user.getAnniversary_date().isEmpty()
                            && !user.getAnniversary_date().equalsIgnoreCase("0000-00-00")){
                        user.setEvent(Functions.getBirthDate(user.getAnniversary_date()));
                        mUsers.add(user);

                    }}
                }
                // The sort key is the DOB (the anniversary date for a user listed without one),
                // or the anniversary date in anniversary mode.
                Collections.sort(mUsers, new Comparator<User>() {
                    public int compare(User obj1, User obj2) {
                        if (event != birthdate) {
                            return Functions.getDateMonthFomrate(obj2.getAnniversary_date()).compareTo(Functions.getDateMonthFomrate(obj1.getAnniversary_date()));
                        }
                        return Functions.getDateMonthFomrate(birthdayDate(obj2)).compareTo(Functions.getDateMonthFomrate(birthdayDate(obj1)));
                    }
                });
                // The comparator puts the latest key first, and this reversal turns the list into
                // earliest first. For example, A and B sort to B, A and reverse to A, B. Because
                // the sort is stable, users with equal keys end up in the opposite of their list
                // order.
                Collections.reverse(mUsers);

                        // The adapter receives the same list object that is stored here.
                        preference.setUserList(mUsers);
                employeeAdapter = new TodayEventAdapter(mContext, mUsers);
                recyclerEmployee.setAdapter(employeeAdapter);
                baseActivity.appDialogues.dismisProgressDialogue();
                // An empty result still sets the adapter, so the grid is empty and only the toast
                // explains it.
                if(mUsers.size()>0){

                }else {
                    Toast.makeText(mContext, "No event found today", Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(Body body) {
                // Shows the server's message from the failed body.
                Toast.makeText(mContext, body.getMessage(), Toast.LENGTH_SHORT).show();
                baseActivity.appDialogues.dismisProgressDialogue();
            }

            @Override
            public void onBlankBody(Call<ResponseBody> call) {
                baseActivity.appDialogues.dismisProgressDialogue();
            }
        });
    }

    /** The date a user is listed by on the birthday tab: the DOB, else the anniversary date. */
    private static String birthdayDate(User user) {
        // A DOB of 0000-00-00 counts as missing, as in the labelling checks, so a user listed
        // through the anniversary fallback sorts by that date.
        return user.getDOB() != null && !user.getDOB().isEmpty() && !user.getDOB().equalsIgnoreCase("0000-00-00") ? user.getDOB() : user.getAnniversary_date();
    }
}
