/*
 * Tests announcements end to end: the owner creates one through the Add Announcement screen, empty
 * and blank input are rejected, and an employee sees the list newest first while the dashboard
 * badge clears. Each test assigns owner first, because data() and announce() read its organization
 * code and id when they post straight to the test server. Results are checked both on screen and
 * in what the server's dashboard data returns.
 */
package com.eltalor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Model.User;
import com.eltalor.Utility.ApplicationManager;
import com.eltalor.Utility.Preference;
import com.eltalor.View.EditText;
import com.eltalor.View.TextView;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class AnnouncementTest extends AppTest {

    private User owner;

    private JsonArray data() {
        // The dashboard's "Data" array is where the stored announcements come back; an empty array
        // means nothing was saved.
        return post("dashboard/getdata", "organization_code", owner.getOrganization_code(), "user_id", owner.getId()).getAsJsonArray("Data");
    }

    private void announce(String text) {
        // Seeds an announcement directly on the server, bypassing the UI.
        post("Announcement/createnew", "organization_code", owner.getOrganization_code(), "user_id", owner.getId(), "announcement_description", text);
    }

    private SecoundaryActivity addAnnouncement(String text) {
        // edtTitle is the field that holds the announcement text on this screen.
        SecoundaryActivity activity = screen(SecoundaryActivity.add_announcment, "Add Announcement");
        ((EditText) activity.findViewById(R.id.edtTitle)).setText(text);
        click(activity, R.id.btnAnnouncement);
        return activity;
    }

    @Test
    public void ownerAddsAnAnnouncement() {
        owner = registerOwner();
        signIn(owner);
        SecoundaryActivity activity = addAnnouncement("Office closed on Monday");
        assertEquals("Announcement created successfully.", toast());
        assertEquals("Office closed on Monday", data().get(0).getAsJsonObject().get("announcement_description").getAsString());
        // After a successful create, the screen clears the field.
        assertEquals("", ((EditText) activity.findViewById(R.id.edtTitle)).getText().toString());
    }

    @Test
    public void refusesAnEmptyAnnouncementAndKeepsARefusedOne() {
        owner = registerOwner();
        signIn(owner);
        // An empty string is caught on the screen itself: the field shows an error and no toast
        // appears.
        SecoundaryActivity activity = addAnnouncement("");
        assertEquals("Please enter title", ((EditText) activity.findViewById(R.id.edtTitle)).getError().toString());
        assertNull(ShadowToast.getLatestToast());
        // Three spaces pass the screen's empty check, so the request is sent; the server refuses
        // it, the typed text stays, and nothing is stored.
        activity = addAnnouncement("   ");
        assertEquals("Please enter the announcement.", toast());
        assertEquals("   ", ((EditText) activity.findViewById(R.id.edtTitle)).getText().toString());
        assertEquals(0, data().size());
    }

    @Test
    public void listsAnnouncementsNewestFirstAndClearsTheBadge() {
        owner = registerOwner();
        announce("Office closed on Monday");
        // A poll is posted between the two announcements, yet the list below is expected to hold
        // only the two announcements.
        post("Polls/createnew", "question", "Lunch?", "option1", "Yes", "option2", "No", "option3", "", "option4", "",
                "organization_code", owner.getOrganization_code(), "user_id", owner.getId());
        announce("Team lunch on Friday");
        signIn(registerEmployee("Emma", "emma@example.com"));
        SecoundaryActivity activity = screen(SecoundaryActivity.announcement, "Announcement");
        RecyclerView list = activity.findViewById(R.id.recyclerLeave);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = row(list, 0);
        assertEquals("Team lunch on Friday", ((TextView) newest.findViewById(R.id.txtTitle)).getText().toString());
        // The name shown on each row is the organization name given at the owner's registration.
        assertEquals("Acme Works", ((TextView) newest.findViewById(R.id.txtName)).getText().toString());
        assertEquals(View.GONE, newest.findViewById(R.id.recyclerOption).getVisibility());
        assertEquals("Office closed on Monday", ((TextView) row(list, 1).findViewById(R.id.txtTitle)).getText().toString());
        // Viewing the list stores the count of announcements seen, here 2.
        assertEquals(2, new Preference(activity).getTotalAnnouncment());

        DashboardActivity dashboard = start(DashboardActivity.class);
        // Waits until the dashboard has fetched the server's total of 2 announcements.
        waitFor(() -> ((ApplicationManager) RuntimeEnvironment.getApplication()).getTotal_announcement().equals("2"));
        RecyclerView menu = dashboard.findViewById(R.id.recyclerMenu);
        assertEquals("Announcement", ((TextView) row(menu, 6).findViewById(R.id.txtName)).getText().toString());
        // Menu entry 6 is Announcement, and its badge reads 0 because both announcements were
        // already seen.
        assertEquals("0", ((TextView) row(menu, 6).findViewById(R.id.txtAnnnouncemntSize)).getText().toString());
    }
}
