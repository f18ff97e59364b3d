/*
 * Tests the employee list screen and the add-employee flow. Employees are registered through
 * inherited helpers, the view_employee screen is opened, and each test waits until the list's
 * adapter holds the expected number of rows. The tests check four things: the owner is left out of
 * the list; after a server error the list has no adapter once the progress dialog closes; the add
 * form creates an employee record on the backend; and at ten employees the add button shows a
 * contact dialog instead of opening the form.
 */
package com.eltalor;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Model.User;
import com.eltalor.Utility.Preference;
import com.eltalor.View.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EmployeeTest extends AppTest {

    private SecoundaryActivity employees(int expected) {
        SecoundaryActivity activity = screen(SecoundaryActivity.view_employee, "Employees");
        RecyclerView list = activity.findViewById(R.id.recyclerEmployee);
        // The null check keeps the lambda from throwing while no adapter is set; the count is then
        // checked to match exactly.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == expected);
        return activity;
    }

    private String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.txtName)).getText().toString();
    }

    @Test
    public void listsTheOrganizationsEmployeesWithoutTheOwner() {
        signIn(registerOwner());
        registerEmployee("Eve", "eve@example.com");
        registerEmployee("Ann", "ann@example.com");
        // Together with the owner there are three users in the organization, but only the two
        // employees are expected, in the order they were registered.
        SecoundaryActivity activity = employees(2);
        RecyclerView list = activity.findViewById(R.id.recyclerEmployee);
        assertEquals("Eve Test", name(list, 0));
        assertEquals("Ann Test", name(list, 1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtEmployeeTitle).getVisibility());
    }

    @Test
    public void theListLetsGoOfTheScreenWhenTheServerAnswersWithAnError() throws Exception {
        signIn(registerOwner());
        backendAnswersWithAnError();
        SecoundaryActivity activity = screen(SecoundaryActivity.view_employee, "Employees");
        // The latest dialog is read without a null check, so a dialog must exist by the time
        // screen() returns; the wait ends once it is no longer showing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // With an error answer, no adapter is ever attached.
        assertNull(((RecyclerView) activity.findViewById(R.id.recyclerEmployee)).getAdapter());
    }

    @Test
    public void addsAnEmployeeToTheOrganization() {
        User owner = registerOwner();
        signIn(owner);
        SecoundaryActivity list = employees(0);
        click(list, R.id.btnAddEmployee);
        Intent next = shadowOf(list).getNextStartedActivity();
        // Starts the intent from the add button unchanged, so any extras it carries reach
        // AddEmployeeActivity.
        AddEmployeeActivity form = start(AddEmployeeActivity.class, next);
        type(form, R.id.edtFirstName, "Nina");
        type(form, R.id.edtLastName, "Noor");
        type(form, R.id.edtEmail, "nina@example.com");
        type(form, R.id.edtMobileNumber, "9000000001");
        type(form, R.id.edtPassword, "secret1");
        type(form, R.id.edtDesignation, "Clerk");
        type(form, R.id.edtEmployeeCode, "N001");
        click(form, R.id.btnAddEmployee);
        assertEquals(form.getString(R.string.employee_added_succesfully), toast());
        assertTrue(form.isFinishing());
        // Reads the new user back from the backend by organization code and email, to confirm the
        // type and code the form sent.
        User added = member(owner.getOrganization_code(), "nina@example.com");
        assertEquals("employee", added.getUser_type());
        assertEquals("N001", added.getEmployee_code());
    }

    @Test
    public void theEleventhEmployeeIsRefused() {
        signIn(registerOwner());
        for (int i = 0; i < 10; i++) {
            registerEmployee("E" + i, "e" + i + "@example.com");
        }
        SecoundaryActivity list = employees(10);
        // The ten fetched users are also kept in Preference. At this count the add button must not
        // start any activity and shows the contact dialog instead.
        assertEquals(10, new Preference(list).getUserList().size());
        click(list, R.id.btnAddEmployee);
        assertNull(shadowOf(list).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(list.getString(R.string.dialog_contact_message),
                ((TextView) dialog.findViewById(R.id.txtDialogMessage)).getText().toString());
    }
}
