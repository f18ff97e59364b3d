/*
 * Covers creating, answering and viewing polls. Setup goes straight to the server through post:
 * createPoll and answer make a poll and record votes, and poll reads back the first poll in the
 * organization's dashboard data. Each test must set owner before those helpers run. On screen,
 * polls opens the dashboard and then the poll list, options finds the first poll's option list,
 * and shown turns its rows into strings for the asserts.
 */
package com.eltalor;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Model.User;
import com.eltalor.Utility.Preference;
import com.eltalor.View.EditText;
import com.eltalor.View.TextView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PollTest extends AppTest {

    /**
     * Assigned at the start of each test; poll and createPoll read its organization code and id.
     */
    private User owner;

    private JsonObject poll() {
        // Returns element 0 of Data; each test here creates at most one poll, so that element is
        // the poll under test.
        return post("dashboard/getdata", "organization_code", owner.getOrganization_code(), "user_id", owner.getId())
                .getAsJsonArray("Data").get(0).getAsJsonObject();
    }

    private String createPoll() {
        // option4 is sent empty, so the poll has three options and the list shows three rows.
        post("Polls/createnew", "question", "Lunch on Friday?", "option1", "Pizza", "option2", "Salad", "option3", "Soup", "option4", "",
                "organization_code", owner.getOrganization_code(), "user_id", owner.getId());
        return poll().get("poll_id").getAsString();
    }

    private void answer(User user, String pollId, String option) {
        post("Polls/givepole", "organization_code", user.getOrganization_code(), "user_id", user.getId(), "poll_id", pollId, "poll_option", option);
    }

    /** Opens the dashboard (which stores the organization's users) and then the poll list. */
    private SecoundaryActivity polls(User user, int users) {
        signIn(user);
        start(DashboardActivity.class);
        // The stored user list must reach the given size, owner plus employees, before the poll
        // screen opens: 2 with one employee, 3 with two.
        waitFor(() -> new Preference(RuntimeEnvironment.getApplication()).getUserList().size() == users);
        SecoundaryActivity activity = screen(SecoundaryActivity.poll, "Poll");
        RecyclerView list = activity.findViewById(R.id.recyclerLeave);
        waitFor(() -> list.getAdapter() != null);
        return activity;
    }

    private RecyclerView options(SecoundaryActivity activity) {
        return row(activity.findViewById(R.id.recyclerLeave), 0).findViewById(R.id.recyclerOption);
    }

    /** Each option row as "index|option", with "*" after a highlighted choice. */
    private List<String> shown(RecyclerView options) {
        List<String> rows = new ArrayList<>();
        // Each option's text background must be a ColorDrawable, or the cast below throws; a row
        // is marked when that color equals R.color.green.
        int green = RuntimeEnvironment.getApplication().getColor(R.color.green);
        for (int i = 0; i < options.getAdapter().getItemCount(); i++) {
            View option = row(options, i);
            TextView text = option.findViewById(R.id.txtOption);
            rows.add(((TextView) option.findViewById(R.id.txtOptionIndex)).getText() + "|" + text.getText()
                    + (((ColorDrawable) text.getBackground()).getColor() == green ? "*" : ""));
        }
        return rows;
    }

    private void fill(SecoundaryActivity activity, String question, String... options) {
        ((EditText) activity.findViewById(R.id.edtQuestion)).setText(question);
        // Each call rewrites all four fields, blanking those past the given options, so values
        // from an earlier call in the same test cannot hide a missing one.
        int[] ids = {R.id.edtOptionOne, R.id.edtOption2, R.id.edtOption3, R.id.edtOption4};
        for (int i = 0; i < 4; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(i < options.length ? options[i] : "");
        }
        click(activity, R.id.btnAddPoll);
    }

    @Test
    public void ownerAddsAPoll() {
        owner = registerOwner();
        signIn(owner);
        SecoundaryActivity activity = screen(SecoundaryActivity.add_poll, "Add Poll");
        fill(activity, "Lunch on Friday?", "Pizza", "Salad", "Soup");
        assertEquals("Poll created successfully.", toast());
        JsonObject poll = poll();
        assertEquals("Lunch on Friday?", poll.get("question").getAsString());
        assertEquals(Arrays.asList("Pizza", "Salad", "Soup", ""), Arrays.asList(poll.get("option1").getAsString(),
                poll.get("option2").getAsString(), poll.get("option3").getAsString(), poll.get("option4").getAsString()));
        assertEquals("", ((EditText) activity.findViewById(R.id.edtQuestion)).getText().toString());
    }

    @Test
    public void pollFormNamesTheFirstMissingField() {
        owner = registerOwner();
        signIn(owner);
        SecoundaryActivity activity = screen(SecoundaryActivity.add_poll, "Add Poll");
        // Each call leaves one field empty ahead of the others, and the error lands on that first
        // empty field; option 4 may stay empty, since ownerAddsAPoll succeeds without it.
        fill(activity, "", "Pizza", "Salad");
        assertEquals("Please enter Question", ((EditText) activity.findViewById(R.id.edtQuestion)).getError().toString());
        fill(activity, "Lunch?", "", "Salad");
        assertEquals("Please enter Option", ((EditText) activity.findViewById(R.id.edtOptionOne)).getError().toString());
        fill(activity, "Lunch?", "Pizza", "");
        // The expected messages for options 2 and 3 end with a space and must match exactly.
        assertEquals("Please enter Option ", ((EditText) activity.findViewById(R.id.edtOption2)).getError().toString());
        fill(activity, "Lunch?", "Pizza", "Salad", "", "Soup");
        assertEquals("Please enter Option ", ((EditText) activity.findViewById(R.id.edtOption3)).getError().toString());
        // No toast and an empty Data array show that none of the four attempts created a poll.
        assertNull(ShadowToast.getLatestToast());
        assertEquals(0, post("dashboard/getdata", "organization_code", owner.getOrganization_code(), "user_id", owner.getId())
                .getAsJsonArray("Data").size());
    }

    @Test
    public void employeeAnswersAPoll() {
        owner = registerOwner();
        String pollId = createPoll();
        SecoundaryActivity activity = polls(registerEmployee("Emma", "emma@example.com"), 2);
        RecyclerView options = options(activity);
        // Before this employee answers, each row shows a letter index, A to C, and no highlight.
        assertEquals(Arrays.asList("A|Pizza", "B|Salad", "C|Soup"), shown(options));
        row(options, 1).performClick();
        assertEquals("Thank you for your answer.", toast());
        JsonObject poll = poll();
        assertEquals(pollId, poll.get("poll_id").getAsString());
        assertEquals("1", poll.get("total_users_for_option2").getAsString());
        assertEquals("0", poll.get("total_users_for_option1").getAsString());
        // After answering, each index shows a share instead; the regex turns each
        // number-plus-percent into %, so only the option texts and the green mark on Salad, row 1,
        // are compared.
        assertEquals("[%|Pizza, %|Salad*, %|Soup]", shown(options).toString().replaceAll("[\\d.]+%", "%"));
        assertEquals(1, new Preference(activity).getTotalPoll());
    }

    @Test
    public void anEmployeeWhoAnsweredSeesTheChoiceAndCannotAnswerAgain() {
        owner = registerOwner();
        User emma = registerEmployee("Emma", "emma@example.com");
        User liam = registerEmployee("Liam", "liam@example.com");
        String pollId = createPoll();
        answer(emma, pollId, "Option1");
        answer(liam, pollId, "Option3");
        RecyclerView options = options(polls(emma, 3));
        // Each vote counts as one of three users and is shown as 33.0%, while Salad has none; only
        // Emma's own choice, Pizza, is highlighted.
        assertEquals(Arrays.asList("33.0%|Pizza*", "0.0%|Salad", "33.0%|Soup"), shown(options));
        int dialogs = ShadowDialog.getShownDialogs().size();
        row(options, 1).performClick();
        // The dialog count stays the same, so tapping another option after answering opens no
        // dialog.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void ownerSeesSharesWithoutAnsweringAndWhoAnsweredWhat() {
        owner = registerOwner();
        User emma = registerEmployee("Emma", "emma@example.com");
        User liam = registerEmployee("Liam", "liam@example.com");
        String pollId = createPoll();
        answer(emma, pollId, "Option1");
        answer(liam, pollId, "Option2");
        SecoundaryActivity activity = polls(owner, 3);
        RecyclerView options = options(activity);
        // The owner sees the same kind of shares, but no row is highlighted because the owner has
        // not voted.
        assertEquals(Arrays.asList("33.0%|Pizza", "33.0%|Salad", "0.0%|Soup"), shown(options));
        int dialogs = ShadowDialog.getShownDialogs().size();
        row(options, 2).performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // Tapping the poll row itself, not an option, opens the per-user answers screen with the
        // question as its title.
        row(activity.findViewById(R.id.recyclerLeave), 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecoundaryActivity.view_poll_employee, next.getIntExtra(SecoundaryActivity.fragmentID, 0));
        assertEquals("Lunch on Friday?", next.getStringExtra(SecoundaryActivity.title));
        // Starts the captured intent directly; each row pairs a voter's name with the option text
        // they chose.
        RecyclerView answers = start(SecoundaryActivity.class, next).findViewById(R.id.recyclerLeave);
        waitFor(() -> answers.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < answers.getAdapter().getItemCount(); i++) {
            View answer = row(answers, i);
            rows.add(((TextView) answer.findViewById(R.id.txtName)).getText() + ": " + ((TextView) answer.findViewById(R.id.txtUserPoll)).getText());
        }
        assertEquals(Arrays.asList("Emma Test: Pizza", "Liam Test: Salad"), rows);
    }
}
