/*
 * Tests the DashboardActivity menu for an owner and for an employee. Each test seeds data by
 * posting straight to the backend, starts the dashboard for the signed-in user, and waits until
 * ApplicationManager holds the totals from the server before it reads tile names and badges.
 * dashboard() sets the menu field that tiles(), tile() and badge() read, so it must run before
 * them. The last test clicks each tile and checks which activity the started intent targets; for
 * SecoundaryActivity it also checks which fragment id the intent carries.
 */
package com.eltalor;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Model.User;
import com.eltalor.Utility.ApplicationManager;
import com.eltalor.Utility.Functions;
import com.eltalor.Utility.Preference;
import com.eltalor.View.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends AppTest {

    /**
     * Menu list of the most recently started dashboard. It is reassigned on each dashboard() call,
     * so after the second call in tilesOpenTheirScreens the helpers read the employee's menu.
     */
    private RecyclerView menu;

    private DashboardActivity dashboard(User user) {
        signIn(user);
        DashboardActivity activity = start(DashboardActivity.class);
        idle();
        menu = activity.findViewById(R.id.recyclerMenu);
        return activity;
    }

    private void waitForTotals(String announcements, String polls, String leave) {
        ApplicationManager app = (ApplicationManager) RuntimeEnvironment.getApplication();
        // The totals are compared as strings ("3", not 3). The badge assertions are only
        // meaningful once this wait has returned.
        waitFor(() -> app.getTotal_announcement().equals(announcements) && app.getTotal_polls().equals(polls) && app.getTotal_leave().equals(leave));
    }

    private List<String> tiles() {
        List<String> names = new ArrayList<>();
        // Reads each row's txtName label in adapter order.
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(menu, i).findViewById(R.id.txtName)).getText().toString());
        }
        return names;
    }

    private View tile(String name) {
        // An unknown name gives index -1, and that position is passed on to row().
        return row(menu, tiles().indexOf(name));
    }

    /** The tile's badge, or null when it has none. */
    private String badge(String name) {
        TextView badge = tile(name).findViewById(R.id.txtAnnnouncemntSize);
        // Only a VISIBLE badge counts; GONE and INVISIBLE both give null.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }

    private void announce(User owner, String text) {
        post("Announcement/createnew", "organization_code", owner.getOrganization_code(), "user_id", owner.getId(), "announcement_description", text);
    }

    private void poll(User owner, String question) {
        post("Polls/createnew", "question", question, "option1", "Yes", "option2", "No", "option3", "", "option4", "",
                "organization_code", owner.getOrganization_code(), "user_id", owner.getId());
    }

    private void leave(User employee) {
        // Every request uses the same fixed two-day range, because these tests only count
        // requests.
        post("user/addLeaveRequest", "organization_code", employee.getOrganization_code(), "user_id", employee.getId(),
                "from_date", "2024-03-01", "to_date", "2024-03-02", "title", "Trip", "reason", "Family", "description", "");
    }

    @Test
    public void ownerSeesTheOrganizationMenuWithUnseenCounts() {
        User owner = registerOwner();
        leave(registerEmployee("Emma", "emma@example.com"));
        announce(owner, "One");
        announce(owner, "Two");
        announce(owner, "Three");
        poll(owner, "Lunch?");
        poll(owner, "Party?");
        // Stores the counts the user has already seen. With 3 announcements on the server and 1
        // seen, the badge reads 2. With 2 polls and 5 seen, the test expects "0", not "-3".
        Preference preference = new Preference(RuntimeEnvironment.getApplication());
        preference.setTotalAnnouncemnt(1);
        preference.setTotalPoll(5);
        DashboardActivity activity = dashboard(owner);
        // The server totals are 3 announcements, 2 polls and 1 leave request. The Leave badge
        // shows the full 1, because no seen-leave count was stored.
        waitForTotals("3", "2", "1");
        assertEquals("Organization Dashboard\nCode : ELAc12345678", ((TextView) activity.findViewById(R.id.txtEmployeeType)).getText().toString());
        assertEquals(Arrays.asList("Add Employee", "View Attendance", "Today's Summary", "Today's Event", "Manual Check In/Out",
                "QR Code", "To Do List", "Leave", "Leave Report", "Calendar Leave Report", "Add Poll", "Poll", "Add Announcement",
                "Announcement", "Set IP Address", "Employee Salary", "More", "Our Apps"), tiles());
        assertEquals("2", badge("Announcement"));
        assertEquals("0", badge("Poll"));
        assertEquals("1", badge("Leave"));
        // Only Announcement, Poll and Leave carry badges; other tiles such as Leave Report and Add
        // Poll show none.
        assertNull(badge("Leave Report"));
        assertNull(badge("Add Poll"));
    }

    @Test
    public void employeeSeesTheEmployeeMenuWithoutALeaveCount() {
        User owner = registerOwner();
        User employee = registerEmployee("Emma", "emma@example.com");
        leave(employee);
        announce(owner, "One");
        poll(owner, "Lunch?");
        DashboardActivity activity = dashboard(employee);
        waitForTotals("1", "1", "1");
        assertEquals("Employee Dashboard", ((TextView) activity.findViewById(R.id.txtEmployeeType)).getText().toString());
        assertEquals(Arrays.asList("Attendance", "My Attendance", "Today's Summary", "Today's Event", "To Do List", "Poll",
                "Announcement", "Leave", "Salary", "More", "Our Apps"), tiles());
        assertEquals("1", badge("Announcement"));
        assertEquals("1", badge("Poll"));
        // The employee's leave total is loaded (the wait above required "1"), but their Leave tile
        // shows no badge.
        assertNull(badge("Leave"));
    }

    /**
     * An Integer target means a SecoundaryActivity intent whose fragmentID extra must equal that
     * number; a Class target means a dedicated activity. The tile name is passed as the assertion
     * message, so a failure names the tile. getNextStartedActivity removes the intent it returns,
     * so each click is checked against its own intent.
     */
    private void assertOpens(DashboardActivity activity, String name, Object screen) {
        tile(name).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (screen instanceof Integer) {
            assertEquals(name, SecoundaryActivity.class.getName(), next.getComponent().getClassName());
            // A missing extra defaults to 0, which no route uses, so a missing fragmentID fails.
            assertEquals(name, screen, next.getIntExtra(SecoundaryActivity.fragmentID, 0));
        } else {
            assertEquals(name, ((Class<?>) screen).getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void tilesOpenTheirScreens() {
        User owner = registerOwner();
        DashboardActivity activity = dashboard(owner);
        Object[][] routes = {{"Add Employee", 6}, {"View Attendance", 9}, {"Today's Summary", 27},
                {"Today's Event", TodayEventActivity.class}, {"Manual Check In/Out", 29}, {"QR Code", 23},
                {"To Do List", NotesActivity.class}, {"Leave", 1}, {"Leave Report", 26}, {"Calendar Leave Report", 25},
                {"Add Poll", 11}, {"Poll", 13}, {"Add Announcement", 12}, {"Announcement", 4}, {"Set IP Address", 17},
                {"Employee Salary", 8}, {"More", 19}, {"Our Apps", 20}};
        for (Object[] route : routes) {
            assertOpens(activity, (String) route[0], route[1]);
        }
        // The Poll intent was already taken by assertOpens, so the tile is clicked again to check
        // the title extra.
        tile("Poll").performClick();
        assertEquals("Poll", shadowOf(activity).getNextStartedActivity().getStringExtra(SecoundaryActivity.title));

        // Signs in a new employee and replaces the menu field with the employee's menu.
        activity = dashboard(registerEmployee("Emma", "emma@example.com"));
        assertOpens(activity, "My Attendance", 9);
        assertOpens(activity, "Salary", 8);
        tile("Attendance").performClick();
        Intent attendance = shadowOf(activity).getNextStartedActivity();
        assertEquals(5, attendance.getIntExtra(SecoundaryActivity.fragmentID, 0));
        // The expected title is built with the app's own Functions helpers, so the test does not
        // depend on the date format.
        assertEquals(Functions.getNameDateFormate(Functions.getCurrentDate()), attendance.getStringExtra(SecoundaryActivity.title));
    }
}
