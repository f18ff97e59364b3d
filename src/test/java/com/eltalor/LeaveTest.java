/*
 * Tests the leave workflow end to end against the test backend. It covers filing requests in
 * TakeLeaveActivity, listing and filtering them on the leave screen, answering them in
 * LeaveDetailActivity, the range report with its PDF export, and the monthly calendar. Requests
 * are usually seeded by posting through leave() and read back by stored() from the owner's list of
 * all requests, and each test calls people() before using owner, emma or noah. All dates are
 * relative to today, so seeded ranges keep falling inside the shown month and filter windows.
 */
package com.eltalor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Model.User;
import com.eltalor.Utility.Preference;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LeaveTest extends AppTest {

    /**
     * Captured once per test instance. Every relative date in a test comes from this one value, so
     * the test stays consistent even if it runs across midnight.
     */
    private final LocalDate today = LocalDate.now();
    /** Files a request on the server and answers it ("yes", "no", or null to leave it pending). */
    private void leave(User user, String title, LocalDate from, LocalDate to, String answer) {
        post("user/addLeaveRequest", "organization_code", user.getOrganization_code(), "user_id", user.getId(),
                "title", title, "reason", "because", "from_date", from.toString(), "to_date", to.toString());
        // When an answer is given, the owner answers the request, which is found by its title;
        // titles must therefore be unique within a test.
        if (answer != null) {
            post("user/accept_decline_leaveRequest", "organization_code", owner.getOrganization_code(), "user_id", owner.getId(),
                    "leave_request_id", stored(title).get("id").getAsString(), "is_approved", answer, "feedback_from_organization", "");
        }
    }

    private JsonObject stored(String title) {
        // Queries as the owner so requests from every user are visible. It returns null when no
        // request has the title, and some tests use that to prove nothing was sent.
        JsonObject answer = post("user/getAllLeaveRequest", "organization_code", owner.getOrganization_code(), "user_id", owner.getId());
        for (JsonElement leave : answer.getAsJsonArray("leave_requests")) {
            if (leave.getAsJsonObject().get("title").getAsString().equals(title)) {
                return leave.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Casts to android.widget.TextView, which also covers EditText fields such as the date inputs.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int color(int id) {
        // Resolves a colour resource to its ARGB value, so it can be compared with a view's actual
        // text or background colour.
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }

    /**
     * Waits only until an adapter is set, not for a row count; callers that need filtered contents
     * wait on the count themselves.
     */
    private RecyclerView loaded(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Each row as "name: title state". */
    private List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            rows.add(text(row, R.id.txtUserName) + ": " + text(row, R.id.txtReason) + " " + text(row, R.id.txtApprovedOrNot));
        }
        return rows;
    }

    private LeaveDetailActivity openDetail(Activity activity, RecyclerView list, int position) {
        // Robolectric records started activities but does not launch them, so the recorded intent
        // is started by hand to get the detail screen.
        row(list, position).performClick();
        return start(LeaveDetailActivity.class, shadowOf(activity).getNextStartedActivity());
    }

    private static void assertNoDialogShowing() {
        // Every dialog that was shown, such as a progress dialog, must be dismissed by now.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void employeeAppliesForLeave() {
        people();
        signIn(emma);
        TakeLeaveActivity activity = start(TakeLeaveActivity.class);
        // An employee has no employee picker and files only for themselves.
        assertEquals(View.GONE, activity.findViewById(R.id.edtUser).getVisibility());
        type(activity, R.id.edtTitle, "Family visit");
        pickDate(activity, R.id.edtFromDate, today.plusDays(2));
        pickDate(activity, R.id.edtToDate, today.plusDays(4));
        type(activity, R.id.edtReason, "Going home");
        click(activity, R.id.btnSubmit);
        // Submission is asynchronous, so the test waits for the screen to finish before it reads
        // the backend.
        waitFor(activity::isFinishing);
        JsonObject leave = stored("Family visit");
        assertEquals(emma.getId(), leave.get("user_id").getAsString());
        assertEquals(today.plusDays(2).toString(), leave.get("from_date").getAsString());
        assertEquals(today.plusDays(4).toString(), leave.get("to_date").getAsString());
        assertEquals("Going home", leave.get("reason").getAsString());
        // A request with no is_approved key is pending.
        assertFalse(leave.has("is_approved"));
        assertEquals("Leave request sent successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leaveFormChecksItsFieldsInOrderAndANewFromDateClearsTheTo() {
        people();
        signIn(emma);
        TakeLeaveActivity activity = start(TakeLeaveActivity.class);
        click(activity, R.id.btnSubmit);
        // With an empty form, the title is the first field reported.
        assertEquals("Please enter title", ((TextView) activity.findViewById(R.id.edtTitle)).getError().toString());
        type(activity, R.id.edtTitle, "Exam");
        pickDate(activity, R.id.edtFromDate, today.plusDays(1));
        // After only a from date is picked, the to date is still empty, and the next submit moves
        // on to report the to date.
        assertEquals("", text(activity, R.id.edtToDate));
        click(activity, R.id.btnSubmit);
        assertEquals("Please select to date", ((TextView) activity.findViewById(R.id.edtToDate)).getError().toString());
        pickDate(activity, R.id.edtToDate, today.plusDays(1));
        click(activity, R.id.btnSubmit);
        // With the title and both dates valid, the reason is the last field reported. The null
        // from stored() proves the request never reached the server.
        assertEquals("Please enter reason", ((TextView) activity.findViewById(R.id.edtReason)).getError().toString());
        assertNull(stored("Exam"));
    }

    @Test
    public void ownerFilesForAPickedEmployeeAndGetsAClearedForm() {
        people();
        TakeLeaveActivity activity = start(TakeLeaveActivity.class);
        type(activity, R.id.edtTitle, "Conference");
        type(activity, R.id.edtReason, "Talk");
        click(activity, R.id.btnSubmit);
        // The title and reason are filled, but with no employee picked the picker field carries
        // the error.
        assertEquals("Please enter employee", ((TextView) activity.findViewById(R.id.edtUser)).getError().toString());
        type(activity, R.id.edtUser, "noa");
        // Typing "noa" filters the user suggestions, and the first suggestion is picked as Noah.
        row(activity.findViewById(R.id.recyclerUser), 0).performClick();
        click(activity, R.id.btnSubmit);
        waitFor(() -> stored("Conference") != null);
        assertEquals(noah.getId(), stored("Conference").get("user_id").getAsString());
        // No date was picked, yet the stored request starts today.
        assertEquals(today.toString(), stored("Conference").get("from_date").getAsString());
        // On success the form stays open and is cleared for the next request, and the suggestion
        // list is hidden.
        waitFor(() -> text(activity, R.id.edtTitle).isEmpty());
        assertFalse(activity.isFinishing());
        assertEquals("", text(activity, R.id.edtFromDate));
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerUser).getVisibility());
    }

    @Test
    public void listsRequestsNewestFirstWithTheirStateAndFilters() {
        people();
        leave(emma, "Old trip", today.minusDays(30), today.minusDays(28), "no");
        leave(emma, "Dentist", today.minusDays(3), today.minusDays(3), "yes");
        leave(noah, "Wedding", today.minusDays(2), today.minusDays(1), null);
        SecoundaryActivity activity = screen(SecoundaryActivity.leave, "Leave");
        RecyclerView list = loaded(activity, R.id.recyclerLeave);
        // Requests are listed newest first, whatever the order of seeding. The states read
        // pending, yes and no, and are coloured black, green and red.
        assertEquals(Arrays.asList("Noah Test: Wedding pending", "Emma Test: Dentist yes", "Emma Test: Old trip no"), rows(list));
        assertEquals(color(R.color.black), ((TextView) row(list, 0).findViewById(R.id.txtApprovedOrNot)).getCurrentTextColor());
        assertEquals(color(R.color.green), ((TextView) row(list, 1).findViewById(R.id.txtApprovedOrNot)).getCurrentTextColor());
        assertEquals(color(R.color.red), ((TextView) row(list, 2).findViewById(R.id.txtApprovedOrNot)).getCurrentTextColor());
        // Opening the list stores its total of 3 in Preference.
        assertEquals(3, new Preference(activity).getTotalLeave());

        click(activity, R.id.lnvApplyFilter);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnvFilter).getVisibility());
        // A window of the last ten days drops Old trip, which lies 28 to 30 days back. Picking
        // Emma drops Noah's Wedding, so only Dentist remains and the filter panel closes.
        pickDate(activity, R.id.edtFromDate, today.minusDays(10));
        pickDate(activity, R.id.edtToDate, today);
        type(activity, R.id.edtUser, "emm");
        row(activity.findViewById(R.id.recyclerUser), 0).performClick();
        click(activity, R.id.btnFilter);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Emma Test: Dentist yes"), rows(list));
        assertEquals(View.GONE, activity.findViewById(R.id.lnvFilter).getVisibility());
    }

    @Test
    public void ownerApprovesAndDeclinesFromTheDetail() {
        people();
        leave(emma, "Dentist", today.minusDays(3), today.minusDays(3), null);
        leave(noah, "Wedding", today.minusDays(2), today.minusDays(1), null);
        SecoundaryActivity activity = screen(SecoundaryActivity.leave, "Leave");
        RecyclerView list = loaded(activity, R.id.recyclerLeave);

        // Position 1 is Emma's Dentist, because Noah's later Wedding sorts first.
        LeaveDetailActivity detail = openDetail(activity, list, 1);
        assertEquals("Emma Test Leave Request", detail.txtTitle.getText().toString());
        assertEquals("Dentist", text(detail, R.id.edtTitle));
        type(detail, R.id.edtRemark, "Get well soon");
        click(detail, R.id.btnAccept);
        waitFor(detail::isFinishing);
        assertEquals("yes", stored("Dentist").get("is_approved").getAsString());
        assertEquals("Get well soon", stored("Dentist").get("feedback_from_organization").getAsString());
        assertEquals("Leave request approved.", ShadowToast.getTextOfLatestToast());

        // Position 0 is Noah's Wedding. Declining it must leave the already approved Dentist
        // unchanged.
        detail = openDetail(activity, list, 0);
        click(detail, R.id.btnDecline);
        waitFor(detail::isFinishing);
        assertEquals("no", stored("Wedding").get("is_approved").getAsString());
        assertEquals("yes", stored("Dentist").get("is_approved").getAsString());
    }

    @Test
    public void employeeSeesOnlyTheirOwnRequestsAndCannotAnswerThem() {
        people();
        leave(emma, "Dentist", today.minusDays(3), today.minusDays(3), null);
        leave(noah, "Wedding", today.minusDays(2), today.minusDays(1), null);
        signIn(emma);
        SecoundaryActivity activity = screen(SecoundaryActivity.leave, "Leave");
        RecyclerView list = loaded(activity, R.id.recyclerLeave);
        // Signed in as Emma, only her own request is listed, not Noah's.
        assertEquals(Arrays.asList("Emma Test: Dentist pending"), rows(list));
        LeaveDetailActivity detail = openDetail(activity, list, 0);
        assertEquals(View.GONE, detail.findViewById(R.id.btnAccept).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btnDecline).getVisibility());
        // The remark field and both answer buttons are hidden for an employee.
        assertEquals(View.GONE, detail.findViewById(R.id.edtRemark).getVisibility());
    }

    @Test
    public void reportListsTheRangeAndExportsItsPdf() {
        people();
        leave(emma, "Dentist", today.minusDays(3), today.minusDays(3), "yes");
        leave(noah, "Old trip", today.minusDays(30), today.minusDays(28), "yes");
        SecoundaryActivity activity = screen(SecoundaryActivity.leave_report, "Leave Report");
        pickDate(activity, R.id.edtFromDate, today.minusDays(10));
        pickDate(activity, R.id.edtToDate, today);
        click(activity, R.id.btnFilter);
        RecyclerView list = loaded(activity, R.id.recyclerLeave);
        // Old trip lies outside the ten-day window, so only Dentist is listed and exported.
        assertEquals(Arrays.asList("Emma Test: Dentist yes"), rows(list));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnExport).getVisibility());

        // The storage permission is granted before the export. The next test leaves it ungranted
        // to show that export then only requests it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(activity, R.id.btnExport);
        File pdf = pdf(today.minusDays(10), today);
        assertTrue(pdf.exists());
        String page = page(pdf);
        // The page text is the assertion message, so a failure shows what was extracted.
        assertTrue(page, page.contains("Emma Test") && page.contains("Dentist") && page.contains("yes") && !page.contains("Old trip"));
        assertNoDialogShowing();
        // The viewer intent is only checked after the main looper has advanced 500 ms.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
    }

    /** Where the export writes the report of the range. */
    private static File pdf(LocalDate from, LocalDate to) {
        // Dashes in the dates become underscores. The name is "Leave", the from date, "to", the to
        // date and ".pdf", under EAS in external storage.
        return new File(Environment.getExternalStorageDirectory(), "EAS/Leave" + from.toString().replace('-', '_') + "to" + to.toString().replace('-', '_') + ".pdf");
    }

    private static String page(File pdf) {
        try {
            // Reads the text of page 1. Any failure becomes an AssertionError, so callers need no
            // checked exceptions.
            return PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void reportNeedsBothDatesAndExportWaitsForTheStoragePermission() {
        people();
        leave(emma, "Dentist", today.minusDays(3), today.minusDays(3), "yes");
        SecoundaryActivity activity = screen(SecoundaryActivity.leave_report, "Leave Report");
        click(activity, R.id.btnFilter);
        // Filtering with no dates only shows a toast, and the list gets no adapter.
        assertEquals("Please enter from date or to date", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) activity.findViewById(R.id.recyclerLeave)).getAdapter());

        pickDate(activity, R.id.edtFromDate, today.minusDays(9));
        pickDate(activity, R.id.edtToDate, today);
        click(activity, R.id.btnFilter);
        loaded(activity, R.id.recyclerLeave);
        // Without the permission, export requests WRITE_EXTERNAL_STORAGE, writes no file and shows
        // no dialog.
        click(activity, R.id.btnExport);
        assertNoDialogShowing();
        assertFalse(pdf(today.minusDays(9), today).exists());
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void calendarColoursThePickedEmployeesLeaveDaysAndTurnsMonths() {
        people();
        LocalDate first = today.withDayOfMonth(1);
        // Emma's requests fall on days 2 to 3 (approved), day 10 (pending) and day 20 (declined).
        // Noah's approved day 5 belongs to another employee. Holiday runs from this month's last
        // day into the first two days of next month.
        leave(emma, "Trip", first.plusDays(1), first.plusDays(2), "yes");
        leave(emma, "Exam", first.plusDays(9), first.plusDays(9), null);
        leave(emma, "Party", first.plusDays(19), first.plusDays(19), "no");
        leave(noah, "Fishing", first.plusDays(4), first.plusDays(4), "yes");
        leave(emma, "Holiday", first.plusMonths(1).minusDays(1), first.plusMonths(1).plusDays(1), "yes");
        SecoundaryActivity report = screen(SecoundaryActivity.leave_calander, "Leave Calendar");
        click(report, R.id.edtUser);
        row(report.findViewById(R.id.recyclerUser), 0).performClick();
        click(report, R.id.btnCheckThisMonth);
        SecoundaryActivity calendar = start(SecoundaryActivity.class, shadowOf(report).getNextStartedActivity());
        assertEquals("Emma Test - Monthly Leave Report", calendar.txtTitle.getText().toString());
        RecyclerView days = loaded(calendar, R.id.recyclerDates);

        // getValue is 1 for Monday through 7 for Sunday, so % 7 gives blank leading cells for a
        // grid that starts on Sunday. A month starting on a Wednesday has 3 blanks, and day 1 sits
        // at position 3.
        int blanks = first.getDayOfWeek().getValue() % 7;
        assertEquals(month(first), text(calendar, R.id.txtMonth));
        // For that Wednesday start in a 31-day month there are 3 + 31 = 34 cells.
        assertEquals(blanks + first.lengthOfMonth(), days.getAdapter().getItemCount());
        assertEquals("1", text(row(days, blanks), R.id.txtDay));
        assertEquals(color(R.color.white), background(days, blanks));
        assertEquals(color(R.color.green), background(days, blanks + 1));
        assertEquals(color(R.color.green), background(days, blanks + 2));
        // Day 5 is Noah's approved leave but stays white, because only the picked employee's leave
        // is coloured.
        assertEquals(color(R.color.white), background(days, blanks + 4));
        // Day 10 is pending (black), day 20 is declined (red), and the last day is green from
        // Holiday.
        assertEquals(color(R.color.black), background(days, blanks + 9));
        assertEquals(color(R.color.red), background(days, blanks + 19));
        assertEquals(color(R.color.green), background(days, blanks + first.lengthOfMonth() - 1));

        row(days, blanks + 1).performClick();
        assertEquals(LeaveDetailActivity.class.getName(), shadowOf(calendar).getNextStartedActivity().getComponent().getClassName());
        // Clicking a leave day opens the detail screen and stores that request in Preference;
        // clicking a day without Emma's leave starts nothing.
        assertEquals("Trip", new Preference(calendar).getLeaveRequest().getTitle());
        row(days, blanks + 4).performClick();
        assertNull(shadowOf(calendar).getNextStartedActivity());

        turn(calendar, days, R.id.lnvPrevious);
        LocalDate previous = first.minusMonths(1);
        assertEquals(month(previous), text(calendar, R.id.txtMonth));
        assertEquals(previous.getDayOfWeek().getValue() % 7 + previous.lengthOfMonth(), days.getAdapter().getItemCount());
        // The previous month holds none of the seeded leave, so every cell, blanks included, is
        // white.
        for (int i = 0; i < days.getAdapter().getItemCount(); i++) {
            assertEquals(color(R.color.white), background(days, i));
        }
        // The first click returns to the current month and the second moves to the next one. There
        // Holiday's spill-over makes day 2 green.
        turn(calendar, days, R.id.lnvNext);
        turn(calendar, days, R.id.lnvNext);
        LocalDate next = first.plusMonths(1);
        assertEquals(month(next), text(calendar, R.id.txtMonth));
        assertEquals(next.getDayOfWeek().getValue() % 7 + next.lengthOfMonth(), days.getAdapter().getItemCount());
        assertEquals(color(R.color.green), background(days, next.getDayOfWeek().getValue() % 7 + 1));

        // With the server stopped, turning the month still advances the title and rebuilds the
        // grid, and no dialog is left open.
        server.stop();
        turn(calendar, days, R.id.lnvNext);
        assertEquals(month(next.plusMonths(1)), text(calendar, R.id.txtMonth));
        assertEquals(next.plusMonths(1).getDayOfWeek().getValue() % 7 + next.plusMonths(1).lengthOfMonth(), days.getAdapter().getItemCount());
        assertNoDialogShowing();
    }

    /**
     * Each month change installs a new adapter, so the test waits until the adapter differs from
     * the one shown before the click.
     */
    private void turn(Activity calendar, RecyclerView days, int button) {
        RecyclerView.Adapter<?> shown = days.getAdapter();
        click(calendar, button);
        waitFor(() -> days.getAdapter() != shown);
    }

    private static String month(LocalDate date) {
        // Full English month name followed by the four-digit year, matching the calendar's header
        // text.
        return date.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH));
    }

    private int background(RecyclerView days, int position) {
        // The day cell's background is expected to be a plain ColorDrawable; any other drawable
        // fails the cast.
        return ((ColorDrawable) row(days, position).findViewById(R.id.txtDay).getBackground()).getColor();
    }
}
