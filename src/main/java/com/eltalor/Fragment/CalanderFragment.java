/*
 * Draws a seven-column month calendar and marks the days that fall inside leave requests.
 * loadLeaveRequest uses Functions helpers and the offset to work out the date range, the first
 * weekday and the number of days. It then fetches the leave requests for that range, and every
 * callback ends in makeCalender, which builds the cells and calls isLeave for each day. isLeave
 * reads the monthOffset field rather than a parameter, so that field must already hold the offset
 * of the month being drawn.
 */
package com.eltalor.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Adapter.CalanderAdapter;
import com.eltalor.Interface.OnBodyResponseListner;
import com.eltalor.Model.Body;
import com.eltalor.Model.Calander;
import com.eltalor.Model.Leave_requests;
import com.eltalor.R;
import com.eltalor.Utility.BaseFragment;
import com.eltalor.Utility.Functions;
import com.eltalor.Webservices.Oprations;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Month grid that marks leave days. monthOffset is the offset passed to the Functions date
 * helpers. Previous and Next move it by one and reload.
 */
public class CalanderFragment extends BaseFragment {
    RecyclerView recyclerDates;
    TextView txtMonth;
    LinearLayout lnvPrevious, lnvNext, lnvHeadrDays;
    /**
     * 0 is the starting month; -1 and 1 are one step back and one step forward, as passed to the
     * Functions helpers.
     */
    int monthOffset = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.calander_fragment, container, false);
        initComponent(v);
        initData();
        initClickListner();
        return v;
    }

    @Override
    public void initComponent(View v) {
        recyclerDates = v.findViewById(R.id.recyclerDates);
        txtMonth = v.findViewById(R.id.txtMonth);
        lnvPrevious = v.findViewById(R.id.lnvPrevious);
        lnvNext = v.findViewById(R.id.lnvNext);
        lnvHeadrDays = v.findViewById(R.id.lnvHeadrDays);
        recyclerDates.setLayoutManager(new GridLayoutManager(mContext, 7, GridLayoutManager.VERTICAL, false));
    }

    @Override
    public void initData() {
        loadLeaveRequest(monthOffset);
    }

    @Override
    public void initClickListner() {
        lnvPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is changed before the reload so that isLeave, which reads the field,
                // works with the same month that loadLeaveRequest requests.
                monthOffset = monthOffset - 1;
                loadLeaveRequest(monthOffset);
            }
        });

        lnvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthOffset = monthOffset + 1;
                loadLeaveRequest(monthOffset);
            }
        });
    }

    /**
     * Turns a three-letter weekday name, in any case, into a Sunday-based column index, from 0 for
     * "sun" to 6 for "sat"; any other text gives -1.
     */
    public int getposition(String pos) {
        Log.d("Cv Day", pos);
        if (pos.equalsIgnoreCase("sun")) {
            return 0;
        }
        if (pos.equalsIgnoreCase("mon")) {
            return 1;
        }
        if (pos.equalsIgnoreCase("tue")) {
            return 2;
        }
        if (pos.equalsIgnoreCase("wed")) {
            return 3;
        }
        if (pos.equalsIgnoreCase("thu")) {
            return 4;
        }
        if (pos.equalsIgnoreCase("fri")) {
            return 5;
        }
        if (pos.equalsIgnoreCase("sat")) {
            return 6;
        }
        return -1;
    }

    public void loadLeaveRequest(int monthOffset) {
        baseActivity.appDialogues.showProgressDialogue();
        // The id from applicationManager is sent as an extra argument, in addition to the stored
        // user's id.
        String userId = baseActivity.applicationManager.getUserid();
        String fromDate = Functions.geFirstCalanderDate(monthOffset);
        String toDate = Functions.getLastDate(monthOffset);
        // startPosition is the column of the month's first day and is used as the number of blank
        // cells before day 1. For example, "wed" gives 3 blank cells.
        final int startPosition = getposition(Functions.getFirstDateDat(monthOffset));
        final int totalDay = Functions.getTotalDay(monthOffset);
        txtMonth.setText(Functions.getCalanderMonth(monthOffset));
        Log.d("CV positionStart", startPosition + "");
        Log.d("CV totalDay", totalDay + "");
        Log.d("CV FromDate", fromDate);
        Log.d("CV totalDay", toDate);
        ArrayList<Leave_requests> leave = new ArrayList<>();
        Call<ResponseBody> call = mService.getAllLeaveRequest(preference.getUser().getOrganization_code(), preference.getUser().getId(), preference.getUser().getUser_type(),
                fromDate, toDate, userId);
        Oprations.setOnWebServiceCallListner(call, new OnBodyResponseListner() {
            @Override
            public void onSucces(Body body) {
                // The weekday header is made visible only after a response arrives, so it never
                // appears above an empty grid on first load.
                lnvHeadrDays.setVisibility(View.VISIBLE);
                ArrayList<Leave_requests> leave_requests = new ArrayList<>();
                leave_requests.clear();
                // The leave requests are copied into a new list, so the list passed to
                // makeCalender is separate from the one held by the response body.
                leave_requests.addAll(body.getLeave_requests());
                makeCalender(startPosition, totalDay, leave_requests);
            }

            @Override
            public void onFailure(Body body) {
                Toast.makeText(mContext, body.getMessage(), Toast.LENGTH_SHORT).show();
                baseActivity.appDialogues.dismisProgressDialogue();
                ArrayList<Leave_requests> leave_requests = new ArrayList<>();
                // Even when the request fails, the month is still drawn with no marked days, so
                // the grid and txtMonth stay in step.
                makeCalender(startPosition, totalDay, leave_requests);
            }

            @Override
            public void onBlankBody(Call<ResponseBody> call) {
                lnvHeadrDays.setVisibility(View.VISIBLE);
                // As on failure, the grid is drawn with no leave entries.
                makeCalender(startPosition, totalDay, new ArrayList<Leave_requests>());
            }
        });
    }

    /**
     * Returns the first leave whose from/to day numbers include the given day, both ends
     * inclusive; a leave that starts before or ends after the shown month counts from its first
     * or to its last day. Returns null when none matches.
     */
    public Leave_requests isLeave(ArrayList<Leave_requests> leaveList, int day) {
        Leave_requests leaveRequest = null;
        // Both bounds are compared with the leave dates as plain strings. They follow date order
        // only if the service's date format sorts in that order.
        String monthStart = Functions.geFirstCalanderDate(monthOffset), monthEnd = Functions.getLastDate(monthOffset);

        for (Leave_requests leave : leaveList) {
            try {
                // Example: with the month running from the 1st to the 30th, a leave from the 28th
                // of the previous month to the 3rd gives fromDay 1 and an upper bound of 3, so
                // days 1 to 3 match.
                int fromDay = leave.getFrom_date().compareTo(monthStart) < 0 ? 1 : Functions.getLeaveDay(leave.getFrom_date());
                // A leave that ends after the month's last date is cut off at getTotalDay, so it
                // covers the remaining days of the month.
                int totalDay = leave.getTo_date().compareTo(monthEnd) > 0 ? Functions.getTotalDay(monthOffset) : Functions.getLeaveDay(leave.getTo_date());
                if (day >= fromDay && day <= totalDay) {
                    leaveRequest = leave;
                    break;
                }
            } catch (Exception ex) {
                // entries with unparsable dates are skipped
            }

        }
        return leaveRequest;

    }

    public int getMonthOffset() {
        return monthOffset;
    }

    public void setMonthOffset(int monthOffset) {
        this.monthOffset = monthOffset;
    }

    /**
     * Builds the cells in grid order, with startPosition blank cells and then one cell per day
     * numbered from 1, and puts them in a CalanderAdapter. The progress dialogue is closed here,
     * so a callback that reaches this method does not need to close it itself.
     */
    public void makeCalender(int startPosition, int totalDay, ArrayList<Leave_requests> leave) {

        ArrayList<Calander> calanderArrayList = new ArrayList<>();

        int count = 0;
        // The upper bound allows at most 35 day cells, and the break below ends the loop sooner.
        // For example, startPosition 3 and totalDay 30 give blanks at 0 to 2 and days 1 to 30 at 3
        // to 32; when ls is 33, count becomes 31 and the loop stops, leaving 33 cells. With
        // startPosition -1, no cell is left blank.
        for (int ls = 0; ls <= startPosition + 34; ls++) {
            Calander calander = new Calander();
            if (ls >= startPosition) {
                count = count + 1;
                calander.setName(count + "");
                Leave_requests leaveRequest = isLeave(leave, count);
                calander.setLeave_requests(leaveRequest);
                // The check comes after setName but before add, so the cell for day totalDay + 1
                // is built and then thrown away, never shown.
                if (count > totalDay) {
                    break;
                }
            } else {
                calander.setName("");

            }

            calanderArrayList.add(calander);

        }
        CalanderAdapter calanderAdapter = new CalanderAdapter(mContext, calanderArrayList);
        recyclerDates.setAdapter(calanderAdapter);
        baseActivity.appDialogues.dismisProgressDialogue();

    }
}
