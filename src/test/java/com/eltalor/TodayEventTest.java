/*
 * Robolectric tests of the today-event screen: each sets dates of birth and anniversary through
 * the backend's updateProfile path, signs in an owner, starts TodayEventActivity and reads each
 * tab's list as "Name: label" rows. Tab 0 holds birthdays and tab 1 anniversaries; the tests cover
 * the order of dates, the empty case and a recreate.
 */
package com.eltalor;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Adapter.TodayEventAdapter;
import com.eltalor.Fragment.TodayEventFragment;
import com.eltalor.Model.User;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TodayEventTest extends AppTest {

    /**
     * "0000-00-00" is the value the backend keeps for no date, so passing it clears that date.
     */
    private void dates(User user, String birth, String anniversary) {
        post("user/updateProfile", "organization_code", "ELAc12345678", "user_id", user.getId(),
                "date_of_birth", birth, "anniversary_date", anniversary);
    }

    /** "Name: label" of each row the tab's list shows, in order. */
    private List<String> rows(TodayEventActivity activity, int tab) {
        RecyclerView list = activity.viewPagerAdapter.getItem(tab).getView().findViewById(R.id.recyclerEmployee);
        // Waits until the list carries a TodayEventAdapter, so rows are not read from an earlier,
        // unfilled state.
        waitFor(() -> list.getAdapter() instanceof TodayEventAdapter);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(((TextView) row(list, i).findViewById(R.id.txtName)).getText() + ": "
                    + ((TextView) row(list, i).findViewById(R.id.txtBirthDay)).getText());
        }
        return rows;
    }

    @Test
    public void birthdaysAndAnniversariesOfTodayAndTheYear() {
        LocalDate today = LocalDate.now(ZoneId.of("Asia/Kolkata"));
        // The fixed dates lie in the half of the year that today is not in, so none of them is
        // ever today: in March, for instance, Arun's birthday is 10 August and the birthday rows
        // run August, September, December.
        boolean firstHalf = today.getMonthValue() <= 6;
        User owner = registerOwner();
        dates(owner, "0000-00-00", "0000-00-00");
        dates(registerEmployee("Tara", "tara@example.com"), today.withYear(1992).toString(), "0000-00-00");
        dates(registerEmployee("Kiran", "kiran@example.com"), "0000-00-00", today.withYear(2016).toString());
        dates(registerEmployee("Arun", "arun@example.com"), firstHalf ? "1995-08-10" : "1995-01-10", firstHalf ? "2015-11-20" : "2015-06-20");
        dates(registerEmployee("Bina", "bina@example.com"), firstHalf ? "1980-12-30" : "1980-05-30", firstHalf ? "2012-09-05" : "2012-03-05");
        dates(registerEmployee("Dev", "dev@example.com"), "0000-00-00", firstHalf ? "2010-09-01" : "2010-03-01");
        signIn(owner);
        TodayEventActivity activity = start(TodayEventActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals("Birthday", tabs.getTabAt(0).getText().toString());
        assertEquals("Anniversary", tabs.getTabAt(1).getText().toString());

        // Rows come in day-of-year order; Tara and Kiran carry the "Today " label, which
        // withoutToday checks and drops before the rest is compared.
        assertEquals(List.of("Arun Test: " + (firstHalf ? "10 August" : "10 January"), "Dev Test: " + (firstHalf ? "01 September" : "01 March"),
                "Bina Test: " + (firstHalf ? "30 December" : "30 May")), withoutToday(withoutToday(rows(activity, 0), "Tara Test"), "Kiran Test"));
        assertEquals(List.of("Dev Test: " + (firstHalf ? "01 September" : "01 March"), "Bina Test: " + (firstHalf ? "05 September" : "05 March"),
                "Arun Test: " + (firstHalf ? "20 November" : "20 June")), withoutToday(rows(activity, 1), "Kiran Test"));
    }

    @Test
    public void saysSoWhenNoOneHasADate() {
        User owner = registerOwner();
        dates(owner, "0000-00-00", "0000-00-00");
        signIn(owner);
        TodayEventActivity activity = start(TodayEventActivity.class);
        // With every date cleared the birthday list stays empty and a toast says so.
        assertEquals(List.of(), rows(activity, 0));
        assertEquals("No event found today", toast());
    }

    @Test
    public void eachTabKeepsItsEventWhenTheScreenIsRecreated() {
        User owner = registerOwner();
        dates(owner, "0000-00-00", "0000-00-00");
        dates(registerEmployee("Tara", "tara@example.com"), "1992-03-01", "0000-00-00");
        signIn(owner);
        // recreate follows setup at once, so the counts come from the fragments the manager
        // restored; Tara's 1 March birthday gives the first tab one row and the second none, in
        // the order the manager lists them.
        TodayEventActivity activity = Robolectric.buildActivity(TodayEventActivity.class).setup().recreate().get();
        List<Integer> shown = new ArrayList<>();
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (!(tab instanceof TodayEventFragment)) continue;
            RecyclerView list = tab.getView().findViewById(R.id.recyclerEmployee);
            waitFor(() -> list.getAdapter() instanceof TodayEventAdapter);
            shown.add(list.getAdapter().getItemCount());
        }
        assertEquals(List.of(1, 0), shown);
    }

    /** Today's event sorts by its day in the year, which moves with the date: it is checked, then left out. */
    private static List<String> withoutToday(List<String> rows, String name) {
        // remove gives false when the row is absent, so the assertion fails and prints the rows;
        // the list is changed in place and returned, which lets calls nest.
        assertTrue(rows.toString(), rows.remove(name + ": Today "));
        return rows;
    }
}
