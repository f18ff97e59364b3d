/*
 * Tests attendance: an employee checking in and out with remarks, the owner entering a manual
 * check-in/out, the attendance-by-range report with its day detail and both PDF exports, an empty
 * range, and the ranking by today's working hours. Each test seeds records by posting straight to
 * the server, signs in as owner or employee, drives a SecoundaryActivity screen, then compares the
 * screen text with the server's logs. Dates are taken in the Asia/Kolkata zone because the server
 * keeps India's date, and one test moves the phone's time zone so that its date differs from
 * India's.
 */
package com.eltalor;

import android.Manifest;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Model.User;
import com.eltalor.Utility.Preference;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AttendanceTest extends AppTest {

    /**
     * The same organization code that registerOwner and registerEmployee use.
     */
    static final String ORG = "ELAc12345678";
    /**
     * Computed in India's zone to match the server's idea of today, not the phone's.
     */
    final LocalDate today = LocalDate.now(ZoneId.of("Asia/Kolkata"));

    /**
     * The admin endpoint stores a finished entry; day.toString() is ISO yyyy-MM-dd, so a field
     * reads like yyyy-MM-dd 09:00:00.
     */
    private void manual(User user, LocalDate day, String in, String out) {
        post("user/fillManualCheckInCheckOutByAdmin", "organization_code", ORG, "user_id", user.getId(),
                "remarks", "", "check_in_date_time", day + " " + in, "check_out_date_time", day + " " + out);
    }

    /**
     * Returns the server's check-in/out entries for one user between the two ISO dates.
     */
    private JsonArray logs(User user, LocalDate from, LocalDate to) {
        return post("user/getCheckInOutLogsOfAll", "organization_code", ORG, "user_id", user.getId(),
                "from_date", from.toString(), "to_date", to.toString()).getAsJsonArray("checkin_log_list");
    }

    /** The employee list as the dashboard leaves it for the pickers. */
    private void listed(User user) {
        // The owner screens' employee pickers read this stored list rather than asking the server.
        new Preference(RuntimeEnvironment.getApplication()).setUserList(new ArrayList<>(List.of(user)));
    }

    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }

    /** Confirms the check-in/out dialog with a remark, after checking its question. */
    private void punch(String question, String remark) {
        // The confirmation dialog opened by the check-in button is the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, text(dialog.findViewById(R.id.txtDialogMessage)));
        ((TextView) dialog.findViewById(R.id.edtDialogInput)).setText(remark);
        dialog.findViewById(R.id.btnDialogYes).performClick();
        idle();
    }

    private void pickTime(SecoundaryActivity activity, int id, int hour, int minute) {
        click(activity, id);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hours are on the 24-hour clock, so 17 means 5 PM.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void pickFirstUser(SecoundaryActivity activity) {
        click(activity, R.id.edtUser);
        // row() creates and binds a fresh row for position 0, and clicking it picks that employee.
        row(activity.findViewById(R.id.recyclerUser), 0).performClick();
    }

    private String exported(SecoundaryActivity activity) throws Exception {
        // Clearing earlier toasts makes toast() wait for the export's own message.
        ShadowToast.reset();
        click(activity, R.id.btnExport);
        // The toast reads "Export path to " followed by the file path, so stripping the prefix
        // leaves the path.
        String path = toast().replace("Export path to ", "");
        assertTrue(new File(path).exists());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "EAS"), new File(path).getParentFile());
        // Advancing the main looper 500 ms lets the delayed start of the PDF viewer run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/pdf", viewer.getType());
        PdfReader reader = new PdfReader(path);
        // Only the first page's text is extracted, which is enough for the short reports checked
        // here.
        String text = PdfTextExtractor.getTextFromPage(reader, 1);
        reader.close();
        return text;
    }

    @Test
    public void checksInAndOutWithARemark() {
        checkInAndOut();
    }

    /** On a phone whose date is not yet (or already no longer) India's date, as the server's. */
    @Test
    public void checksInAndOutOnAPhoneWhoseDateIsNotIndias() {
        TimeZone zone = TimeZone.getDefault();
        // Before 17:30 in India, UTC-12 is 17h30 behind, so its date is still yesterday; from
        // 17:30 on, Kiritimati at UTC+14 is 8h30 ahead, e.g. 17:30 becomes 02:00 on the next day.
        boolean beforeHalfPastFive = LocalTime.now(ZoneId.of("Asia/Kolkata")).isBefore(LocalTime.of(17, 30));
        // Etc/GMT+12 means UTC-12, since the Etc names invert the sign.
        TimeZone.setDefault(TimeZone.getTimeZone(beforeHalfPastFive ? "Etc/GMT+12" : "Pacific/Kiritimati"));
        try {
            checkInAndOut();
        } finally {
            // Restored in finally so later tests keep the default zone even when the check fails.
            TimeZone.setDefault(zone);
        }
    }

    private void checkInAndOut() {
        registerOwner();
        User ravi = registerEmployee("Ravi", "ravi@example.com");
        // A finished 00:00 to 01:00 entry today gives the list one row and a worked total of
        // 01:00:00 before any punch.
        manual(ravi, today, "00:00:00", "01:00:00");
        signIn(ravi);
        SecoundaryActivity activity = screen(SecoundaryActivity.checkIncheckOut, "Check In");
        RecyclerView list = activity.findViewById(R.id.recyclerLeave);
        TextView button = activity.findViewById(R.id.btnCheckIn);
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        button.performClick();
        punch("Check in now?", "Client visit");
        waitFor(() -> button.getText().toString().equals("Check Out"));
        // Index 1 is the entry just opened, after the seeded one at index 0.
        JsonObject open = logs(ravi, today, today).get(1).getAsJsonObject();
        assertEquals("", open.get("check_out_date_time").getAsString());
        assertEquals("Client visit", open.get("remarks").getAsString());
        // The total stays 01:00:00 while the new entry is open: it holds only the finished time.
        assertEquals("01:00:00", text(activity.findViewById(R.id.txtIpAddress)));
        // A row without a check-out shows "-".
        assertEquals("-", text(row(list, 1).findViewById(R.id.txtCheckOutTime)));

        button.performClick();
        punch("Check out now?", "Report sent");
        waitFor(() -> button.getText().toString().equals("Check In"));
        JsonObject closed = logs(ravi, today, today).get(1).getAsJsonObject();
        assertTrue(closed.get("check_out_date_time").getAsString().startsWith(today.toString()));
        // contains rather than equals: the check-out remark is only required to appear in the
        // stored remarks.
        assertTrue(closed.get("remarks").getAsString().contains("Report sent"));
        // The prefix check allows up to 9 seconds to pass between check-in and check-out.
        assertTrue(text(activity.findViewById(R.id.txtIpAddress)).startsWith("01:00:0"));
        // Check-out times are shown on a 12-hour clock, e.g. 05:42:10 PM.
        assertTrue(text(row(list, 1).findViewById(R.id.txtCheckOutTime)).matches("\\d\\d:\\d\\d:\\d\\d [AP]M"));
    }

    @Test
    public void ownerEntersAManualCheckInAndOut() {
        User owner = registerOwner();
        User ravi = registerEmployee("Ravi", "ravi@example.com");
        signIn(owner);
        listed(ravi);
        SecoundaryActivity activity = screen(SecoundaryActivity.manualCheckInOut, "Manual");
        click(activity, R.id.btnCheckInOut);
        // The employee is checked before the date, so each missing field shows its error in turn.
        assertEquals("Please Select Employee", ((TextView) activity.findViewById(R.id.edtUser)).getError().toString());
        pickFirstUser(activity);
        assertEquals("Ravi Test", text(activity.findViewById(R.id.edtUser)));
        click(activity, R.id.btnCheckInOut);
        assertEquals("Please Select Date", ((TextView) activity.findViewById(R.id.edtFromDate)).getError().toString());

        LocalDate day = today.minusDays(1);
        // The times are picked before the date; each field is filled on its own.
        pickTime(activity, R.id.edtCheckInTime, 9, 30);
        pickDate(activity, R.id.edtFromDate, day);
        pickTime(activity, R.id.edtCheckOutTime, 17, 45);
        type(activity, R.id.edtremark, "Forgot to punch");
        click(activity, R.id.btnCheckInOut);
        // Waits until the result dialog with its message view has been shown.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogMessage) != null);
        assertEquals("Added Successfully.", text(ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogMessage)));
        JsonObject entry = logs(ravi, day, day).get(0).getAsJsonObject();
        assertEquals(day + " 09:30:00", entry.get("check_in_date_time").getAsString());
        assertEquals(day + " 17:45:00", entry.get("check_out_date_time").getAsString());
        assertEquals("Forgot to punch", entry.get("remarks").getAsString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void attendanceByRangeWithDayDetailAndBothPdfs() throws Exception {
        User owner = registerOwner();
        User ravi = registerEmployee("Ravi", "ravi@example.com");
        LocalDate day = today.minusDays(2);
        // The two sessions, 3 h and 4 h, give 07:00:00 worked and the 12:00 to 13:00 gap a
        // 01:00:00 break.
        manual(ravi, day, "09:00:00", "12:00:00");
        manual(ravi, day, "13:00:00", "17:00:00");
        // An empty id opens a live check-in for today, with location Pune, so today counts as
        // present too.
        post("user/fillCheckInCheckOut", "organization_code", ORG, "user_id", ravi.getId(), "id", "",
                "remarks", "On site", "location", "Pune");
        signIn(owner);
        listed(ravi);
        // Storage permission is needed for the PDF export to write its file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        SecoundaryActivity filter = screen(SecoundaryActivity.employee_attandance, "Attendance");
        pickFirstUser(filter);
        // Only the start date is picked; the range runs from day to today, three days with records
        // on two, hence "2/3".
        pickDate(filter, R.id.edtFromDate, day);
        click(filter, R.id.btnFilter);
        waitFor(() -> shadowOf(filter).peekNextStartedActivity() != null);
        // The filter screen opens the report through an intent, which is started here to reach the
        // report.
        SecoundaryActivity range = start(SecoundaryActivity.class, shadowOf(filter).getNextStartedActivity());
        assertEquals("07:00:00", text(range.findViewById(R.id.txtTotalPresentHours)));
        assertEquals("01:00:00", text(range.findViewById(R.id.txtBreakTime)));
        assertEquals("2/3", text(range.findViewById(R.id.txtEmployePresentDay)));
        RecyclerView days = range.findViewById(R.id.recyclerLeave);
        assertEquals("07:00:00", text(row(days, 0).findViewById(R.id.txtHours)));
        assertEquals("01:00:00", text(row(days, 0).findViewById(R.id.txtBreakTime)));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) days.getAdapter();
        // One holder is bound to row 1, then rebound to row 0, to check that row 1's "-" is
        // cleared to "" when a view is reused.
        RecyclerView.ViewHolder recycled = adapter.createViewHolder(days, 0);
        adapter.bindViewHolder(recycled, 1);
        assertEquals("-", text(recycled.itemView.findViewById(R.id.txtCheckOutTime)));
        adapter.bindViewHolder(recycled, 0);
        assertEquals("", text(recycled.itemView.findViewById(R.id.txtCheckOutTime)));
        String report = exported(range);
        assertTrue(report, report.contains("Total Hours - 07:00:00") && report.contains("Break Time - 01:00:00"));

        // Row 1 is today, whose only entry is the live check-in at Pune.
        row(days, 1).performClick();
        SecoundaryActivity detail = start(SecoundaryActivity.class, shadowOf(range).getNextStartedActivity());
        RecyclerView entries = detail.findViewById(R.id.recyclerLeave);
        assertEquals(1, entries.getAdapter().getItemCount());
        assertEquals("Pune\n View", text(row(entries, 0).findViewById(R.id.txtLocation)));
        String dayReport = exported(detail);
        assertTrue(dayReport, dayReport.contains("Day Work Report") && dayReport.contains("Pune"));
    }

    @Test
    public void aRangeWithoutRecordsOpensNothing() {
        User owner = registerOwner();
        User ravi = registerEmployee("Ravi", "ravi@example.com");
        // The only record lies three days back, outside the default range of today to today.
        manual(ravi, today.minusDays(3), "09:00:00", "10:00:00");
        signIn(owner);
        listed(ravi);
        SecoundaryActivity filter = screen(SecoundaryActivity.employee_attandance, "Attendance");
        click(filter, R.id.btnFilter);
        assertEquals("Please select employee", toast());
        pickFirstUser(filter);
        // Clearing the first toast makes toast() wait for the new message.
        ShadowToast.reset();
        click(filter, R.id.btnFilter);
        // The message shows dates as dd-MM-yyyy.
        String shown = today.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        assertEquals("No Record found between " + shown + " to " + shown, toast());
        // No report screen is started when the range holds no records.
        assertNull(shadowOf(filter).getNextStartedActivity());
    }

    @Test
    public void todaysWorkingHoursRankTheEmployees() {
        User owner = registerOwner();
        User asha = registerEmployee("Asha", "asha@example.com");
        User bala = registerEmployee("Bala", "bala@example.com");
        registerEmployee("Chitra", "chitra@example.com");
        // Bala's 10-hour entry yesterday must not count, leaving 01:00:00 today.
        manual(bala, today, "10:00:00", "11:00:00");
        manual(bala, today.minusDays(1), "08:00:00", "18:00:00");
        manual(asha, today, "09:00:00", "12:00:00");
        // Asha's 3 h plus 1 h 30 give 04:30:00, the most, so she is listed first; Chitra has no
        // entries and shows 00:00:00.
        manual(asha, today, "13:00:00", "14:30:00");
        signIn(owner);
        SecoundaryActivity activity = screen(SecoundaryActivity.todayWorkingHours, "Today");
        RecyclerView list = activity.findViewById(R.id.recyclerEmployee);
        // The rows arrive before their hours, so this waits until the first row shows a value.
        waitFor(() -> list.getAdapter() != null && !text(row(list, 0).findViewById(R.id.txtWorkingHors)).isEmpty());
        String[][] expected = {{"Asha Test", "04:30:00"}, {"Bala Test", "01:00:00"}, {"Chitra Test", "00:00:00"}};
        assertEquals(3, list.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i][0], text(row(list, i).findViewById(R.id.txtName)));
            assertEquals(expected[i][1], text(row(list, i).findViewById(R.id.txtWorkingHors)));
        }
        // Clicking a ranked employee opens that employee's attendance screen.
        row(list, 1).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(SecoundaryActivity.view_employee_attandance,
                shadowOf(activity).getNextStartedActivity().getIntExtra(SecoundaryActivity.fragmentID, 0));
    }
}
