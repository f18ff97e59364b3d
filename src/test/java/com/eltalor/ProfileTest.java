/*
 * Tests the profile screen for the signed-in user, for an employee opened from the owner's
 * employee list, and for logging out. Checks look at the screen's fields, the user stored in
 * Preference, and the server record fetched with member. The employee test also wraps the
 * activity's APIService to capture what is sent.
 */
package com.eltalor;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Model.User;
import com.eltalor.Utility.Preference;
import com.eltalor.View.EditText;
import com.eltalor.Webservices.APIService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {

    @Test
    public void updatesTheSignedInUsersProfile() {
        User owner = registerOwner();
        signIn(owner);
        ProfileActivity profile = start(ProfileActivity.class);
        assertEquals("Olivia", ((EditText) profile.findViewById(R.id.edtFirstName)).getText().toString());
        type(profile, R.id.edtDesignation, "Director");
        click(profile, R.id.btnUpdate);
        // The stored designation changes only after the update reply, so the test waits for it and
        // then checks the server copy.
        waitFor(() -> "Director".equals(new Preference(profile).getUser().getDesignation()));
        assertEquals("Director", member(owner.getOrganization_code(), "owner@example.com").getDesignation());
    }

    @Test
    public void anOwnerEditsAnEmployeeWhoStaysAnEmployee() {
        User owner = registerOwner();
        User eve = registerEmployee("Eve", "eve@example.com");
        // The new password holds '+', a space and '%20', which form encoding treats specially; the
        // profile field must show it exactly as set.
        post("user/changePassword", "organization_code", owner.getOrganization_code(), "user_id", eve.getId(),
                "old_password", "secret1", "new_password", "a+b %20c");
        signIn(owner);
        SecoundaryActivity list = screen(SecoundaryActivity.view_employee, "Employees");
        RecyclerView employees = list.findViewById(R.id.recyclerEmployee);
        waitFor(() -> employees.getAdapter() != null);
        row(employees, 0).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        ProfileActivity profile = start(ProfileActivity.class, next);
        assertEquals("Eve", ((EditText) profile.findViewById(R.id.edtFirstName)).getText().toString());
        // Logout is hidden while editing another user's profile.
        assertEquals(View.GONE, profile.findViewById(R.id.btnLogout).getVisibility());
        assertEquals("a+b %20c", ((EditText) profile.findViewById(R.id.edtPassword)).getText().toString());

        String[] sentType = new String[1];
        APIService service = profile.mService;
        // A dynamic proxy forwards every call to the original service and, for updateProfile,
        // keeps its first argument in sentType.
        profile.mService = (APIService) Proxy.newProxyInstance(APIService.class.getClassLoader(), new Class<?>[]{APIService.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("updateProfile")) {
                        sentType[0] = (String) args[0];
                    }
                    return method.invoke(service, args);
                });
        type(profile, R.id.edtDesignation, "Lead");
        click(profile, R.id.btnUpdate);
        // The text is not checked; the call comes between the update and the reads of the captured
        // type and the server record.
        toast();
        assertEquals("employee", sentType[0]);
        User onServer = member(owner.getOrganization_code(), "eve@example.com");
        assertEquals("Lead", onServer.getDesignation());
        // The employee keeps the employee type, and the stored user is still the owner, so editing
        // someone else leaves the sign-in unchanged.
        assertEquals("employee", onServer.getUser_type());
        assertEquals(owner.getId(), new Preference(profile).getUser().getId());
    }

    @Test
    public void logsOutAfterConfirming() {
        signIn(registerOwner());
        ProfileActivity profile = start(ProfileActivity.class);
        click(profile, R.id.btnLogout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnDialogYes).performClick();
        assertNull(new Preference(profile).getUser());
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK must be set on the login intent, tested as one bit of the
        // flags.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
