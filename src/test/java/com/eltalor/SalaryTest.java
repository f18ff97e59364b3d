/*
 * Exercises the salary screens of SecoundaryActivity in Robolectric: the salary list, the
 * give-salary screen that gathers an employee, a date range and a salary, and the detail screen
 * that computes the pay and saves it. people provides the owner, emma and noah; paid and
 * approvedLeave create server data directly through post. giveSalary drives the give-salary
 * screen, and detail opens the detail screen from the intent that screen starts, keeping its
 * controller so a test can recreate it.
 */
package com.eltalor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Fragment.GiveSalaryDetailFragment;
import com.eltalor.Model.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SalaryTest extends AppTest {

    /**
     * Dates are taken relative to today, so the 30-day range and leave days stay inside the range
     * whenever the tests run.
     */
    private final LocalDate today = LocalDate.now();
    /**
     * Saves a January salary for the employee with fixed figures; only the final payout varies,
     * which is what the list rows show.
     */
    private void paid(User employee, String finalPayout) {
        post("user/makeSalary", "organization_code", owner.getOrganization_code(), "employee_id", employee.getId(), "user_type", "owner",
                "user_id", owner.getId(), "from_date", "2024-01-01", "to_date", "2024-01-31", "present_days", "29.0", "absent_days", "2",
                "total_hours", "232.0", "employee_salary", "31000", "paid_days", "1", "paid_amount", "1000", "final_payout", finalPayout);
    }

    private void approvedLeave(User employee, LocalDate from, LocalDate to) {
        post("user/addLeaveRequest", "organization_code", owner.getOrganization_code(), "user_id", employee.getId(),
                "title", "Trip", "from_date", from.toString(), "to_date", to.toString());
        JsonObject all = post("user/getAllLeaveRequest", "organization_code", owner.getOrganization_code(), "user_id", owner.getId());
        // Every listed request in the organization is approved, not only the one just added.
        for (JsonElement leave : all.getAsJsonArray("leave_requests")) {
            post("user/accept_decline_leaveRequest", "organization_code", owner.getOrganization_code(), "user_id", owner.getId(),
                    "leave_request_id", leave.getAsJsonObject().get("id").getAsString(), "is_approved", "yes");
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Each row as "name: final payout (from To to)". */
    private List<String> salaries(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerLeave);
        waitFor(() -> list.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            rows.add(text(row, R.id.txtUserName) + ": " + text(row, R.id.txtFinalAmmount) + " (" + text(row, R.id.txtDesignation) + ")");
        }
        return rows;
    }

    /** Screen 7: picks Emma and the last 30 days, enters the salary and asks for the calculation. */
    private SecoundaryActivity giveSalary(String salary) {
        SecoundaryActivity give = screen(SecoundaryActivity.give_salary, "Salary");
        // Typing part of the name filters the user list; clicking its first row picks the
        // employee, which typing alone does not do.
        type(give, R.id.edtUser, "emm");
        row(give.findViewById(R.id.recyclerUser), 0).performClick();
        // today minus 29 through today is 30 days counted inclusively.
        pickDate(give, R.id.edtFromDate, today.minusDays(29));
        pickDate(give, R.id.edtToDate, today);
        type(give, R.id.edtSalary, salary);
        click(give, R.id.btnSalary);
        return give;
    }

    private ActivityController<SecoundaryActivity> detailScreen;

    /** Opens screen 14 with what screen 7 handed over, as the app does. */
    private SecoundaryActivity detail() {
        SecoundaryActivity give = giveSalary("30000");
        waitFor(() -> shadowOf(give).peekNextStartedActivity() != null);
        // The detail screen is built from the exact intent the give-salary screen started, so it
        // sees only what was handed over.
        detailScreen = Robolectric.buildActivity(SecoundaryActivity.class, shadowOf(give).getNextStartedActivity()).setup();
        idle();
        return detailScreen.get();
    }

    @Test
    public void ownerSeesEverySalaryAndAnEmployeeOnlyTheirOwn() {
        people();
        paid(emma, "30000");
        paid(noah, "28000");
        SecoundaryActivity list = screen(SecoundaryActivity.emply_salary, "Employee Salary");
        assertEquals(Arrays.asList("Emma Test: 30000 (2024-01-01 To 2024-01-31)", "Noah Test: 28000 (2024-01-01 To 2024-01-31)"), salaries(list));
        View row = row(list.findViewById(R.id.recyclerLeave), 0);
        assertEquals(Arrays.asList("29.0", "2", "1", "1000"), Arrays.asList(text(row, R.id.txtPresent), text(row, R.id.txtAbsent),
                text(row, R.id.txtPaidLeave), text(row, R.id.txtPaidLeaveAmmount)));
        click(list, R.id.btnSalary);
        assertEquals(SecoundaryActivity.give_salary, shadowOf(list).getNextStartedActivity().getIntExtra(SecoundaryActivity.fragmentID, 0));

        signIn(noah);
        list = screen(SecoundaryActivity.emply_salary, "Salary");
        assertEquals(Arrays.asList("Noah Test: 28000 (2024-01-01 To 2024-01-31)"), salaries(list));
        assertEquals(View.GONE, list.findViewById(R.id.btnSalary).getVisibility());
    }

    @Test
    public void givingSalaryHandsTheRangeAndTakenLeaveDaysToTheDetail() {
        people();
        approvedLeave(emma, today.minusDays(5), today.minusDays(4));
        SecoundaryActivity give = giveSalary("30000");
        waitFor(() -> shadowOf(give).peekNextStartedActivity() != null);
        Intent next = shadowOf(give).getNextStartedActivity();
        assertEquals(SecoundaryActivity.give_salary_detail, next.getIntExtra(SecoundaryActivity.fragmentID, 0));
        assertEquals("Emma Test Salary", next.getStringExtra(SecoundaryActivity.title));
        assertEquals(emma.getId(), next.getStringExtra(GiveSalaryDetailFragment.user_idKey));
        assertEquals(today.minusDays(29).toString(), next.getStringExtra(GiveSalaryDetailFragment.fromDateKey));
        assertEquals(today.toString(), next.getStringExtra(GiveSalaryDetailFragment.toDateKey));
        // Two approved leave days inside the 30-day range leave 2 absent and 28.0 present.
        assertEquals("2", next.getStringExtra(GiveSalaryDetailFragment.absent_daysKey));
        assertEquals("28.0", next.getStringExtra(GiveSalaryDetailFragment.present_dayKey));
        assertEquals("30000", next.getStringExtra(GiveSalaryDetailFragment.salary_key));
    }

    @Test
    public void calculatingNeedsAPickedEmployeeBothDatesAndASalary() {
        people();
        SecoundaryActivity give = screen(SecoundaryActivity.give_salary, "Salary");
        type(give, R.id.edtSalary, "30000");
        type(give, R.id.edtUser, "Emm");
        // A typed name with no row picked is refused.
        refused(give);
        row(give.findViewById(R.id.recyclerUser), 0).performClick();
        pickDate(give, R.id.edtFromDate, today.minusDays(3));
        // Picking the from date leaves the to date empty, so calculating is refused again.
        assertEquals("", text(give, R.id.edtToDate));
        refused(give);
        pickDate(give, R.id.edtToDate, today);
        type(give, R.id.edtSalary, "");
        refused(give);
        type(give, R.id.edtSalary, "30000");
        // Retyping the name after picking makes the selection count as unpicked, and the
        // calculation is refused.
        type(give, R.id.edtUser, "Noah Test");
        refused(give);
        assertNull(shadowOf(give).getNextStartedActivity());
    }

    private void refused(Activity give) {
        ShadowToast.reset();
        click(give, R.id.btnSalary);
        assertEquals("Please fill all above filed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailComputesThePayAndPaysItOnConfirmation() {
        people();
        approvedLeave(emma, today.minusDays(5), today.minusDays(4));
        SecoundaryActivity detail = detail();
        assertEquals("Emma Test Salary", detail.txtTitle.getText().toString());
        // Figures in order: name, salary, total days, working days, present, absent, paid days,
        // paid amount, final. 30000 over 30 days is 1000 a day, and 28 present days give 28000.
        assertEquals(Arrays.asList("Emma Test", "30000", "30", "30", "28.0", "2", "0", "0", "28000"), figures(detail));
        // Recreating the screen must keep every computed figure.
        detail = detailScreen.recreate().get();
        assertEquals(Arrays.asList("Emma Test", "30000", "30", "30", "28.0", "2", "0", "0", "28000"), figures(detail));
        // One paid day adds 1000, making the final 29000.
        type(detail, R.id.edtPaidDays, "1");
        assertEquals("1000", text(detail, R.id.edtPaidAmmount));
        assertEquals("29000", text(detail, R.id.edtFinalAmount));

        click(detail, R.id.btnSalary);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to pay this salary?", ((TextView) confirm.findViewById(R.id.txtDialogMessage)).getText().toString());
        confirm.findViewById(R.id.btnDialogYes).performClick();
        waitFor(detail::isFinishing);
        assertEquals("Salary saved successfully.", ShadowToast.getTextOfLatestToast());
        SecoundaryActivity list = screen(SecoundaryActivity.emply_salary, "Employee Salary");
        // The saved row carries the picked range and the 29000 final, with 28.0 present, 2 absent
        // and the 1 paid day worth 1000.
        assertEquals(Arrays.asList("Emma Test: 29000 (" + today.minusDays(29) + " To " + today + ")"), salaries(list));
        View row = row(list.findViewById(R.id.recyclerLeave), 0);
        assertEquals(Arrays.asList("28.0", "2", "1", "1000"), Arrays.asList(text(row, R.id.txtPresent), text(row, R.id.txtAbsent),
                text(row, R.id.txtPaidLeave), text(row, R.id.txtPaidLeaveAmmount)));
    }

    private static List<String> figures(Activity detail) {
        List<String> figures = new ArrayList<>();
        for (int id : new int[]{R.id.edtUser, R.id.edtSalary, R.id.edtTotalDays, R.id.edtWorkingDays, R.id.edtPresentDays,
                R.id.edtAbsentDay, R.id.edtPaidDays, R.id.edtPaidAmmount, R.id.edtFinalAmount}) {
            figures.add(text(detail, id));
        }
        return figures;
    }

    @Test
    public void clearedPaidDaysClearThePayAndNoPaysNothing() {
        people();
        SecoundaryActivity detail = detail();
        type(detail, R.id.edtPaidDays, "2");
        // Clearing paid days empties both derived fields, and saving is then refused with a toast
        // and no confirmation dialog.
        type(detail, R.id.edtPaidDays, "");
        assertEquals("", text(detail, R.id.edtPaidAmmount));
        assertEquals("", text(detail, R.id.edtFinalAmount));
        refused(detail);
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        type(detail, R.id.edtPaidDays, "2");
        // With no leave all 30 days count as present: 30000 plus 2 paid days at 1000 each is
        // 32000.
        assertEquals("32000", text(detail, R.id.edtFinalAmount));
        click(detail, R.id.btnSalary);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Answering no closes the dialog, keeps the screen open and saves nothing.
        confirm.findViewById(R.id.btnDialogNo).performClick();
        idle();
        assertFalse(confirm.isShowing());
        assertFalse(detail.isFinishing());
        JsonObject stored = post("user/getSalaryList", "organization_code", owner.getOrganization_code(), "user_id", owner.getId());
        assertEquals(0, stored.getAsJsonArray("employee_salary_list").size());
    }
}
