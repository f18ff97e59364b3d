/*
 * Fills and submits the registration form in Robolectric and checks both the locally stored user
 * and the server's record. form fills every field validly, signUp submits and waits for the stored
 * user before expecting the dashboard, and refusal breaks one field at a time to read its
 * validation error. Owners register with an organization name and receive a generated code;
 * employees join with an owner's code.
 */
package com.eltalor;

import android.content.Intent;

import com.eltalor.Model.User;
import com.eltalor.Utility.Preference;
import com.eltalor.View.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegistrationTest extends AppTest {

    /** Fills every field validly; organization is the owner's name or the employee's code. */
    private RegistrationActivity form(boolean employee, String email, String organization) {
        RegistrationActivity activity = start(RegistrationActivity.class);
        if (employee) {
            // Choosing employee swaps the organization name field for the organization code field,
            // which form then fills instead.
            click(activity, R.id.radioEmployee);
        }
        type(activity, R.id.edtFirstName, "Rita");
        type(activity, R.id.edtLastName, "Ray");
        type(activity, R.id.edtEmail, email);
        type(activity, R.id.edtMobileNumber, "9123456780");
        type(activity, R.id.edtPassword, "secret1");
        type(activity, R.id.edtConfirmPassword, "secret1");
        type(activity, employee ? R.id.edtOrganizationCode : R.id.edtOrganizationName, organization);
        type(activity, R.id.edtDesignation, "Manager");
        type(activity, R.id.edtAddress, "Main Road");
        return activity;
    }

    private User signUp(RegistrationActivity activity) {
        click(activity, R.id.btnSignUp);
        // The stored user appears only after the server replies, so this wait must come before
        // checking for the dashboard.
        waitFor(() -> new Preference(activity).getUser() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        return new Preference(activity).getUser();
    }

    @Test
    public void registersAnOwnerUnderTheCodeTheAppMakes() {
        User stored = signUp(form(false, "rita@example.com", "Acme Works"));
        // The app generates an owner's code as ELAc plus eight digits; the server record must
        // match the stored user by type, organization name and id.
        assertTrue(stored.getOrganization_code(), stored.getOrganization_code().matches("ELAc\\d{8}"));
        User onServer = member(stored.getOrganization_code(), "rita@example.com");
        assertEquals("owner", onServer.getUser_type());
        assertEquals("Acme Works", onServer.getOrganization_name());
        assertEquals(stored.getId(), onServer.getId());
    }

    @Test
    public void registersAnEmployeeWithTheOwnersCode() {
        User owner = registerOwner();
        User stored = signUp(form(true, "rita@example.com", owner.getOrganization_code()));
        assertEquals(owner.getOrganization_code(), stored.getOrganization_code());
        assertEquals("employee", member(owner.getOrganization_code(), "rita@example.com").getUser_type());
    }

    @Test
    public void refusesAnUnknownOrganizationCodeWithTheServersMessage() {
        registerOwner();
        // A well-formed code no owner has; the server's refusal message is shown, nothing is
        // stored and no screen is started.
        RegistrationActivity activity = form(true, "rita@example.com", "ELXX00000000");
        click(activity, R.id.btnSignUp);
        assertEquals("Invalid organization code.", toast());
        assertNull(new Preference(activity).getUser());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private String refusal(RegistrationActivity activity, int field, String value) {
        EditText editText = activity.findViewById(field);
        String valid = editText.getText().toString();
        // The valid value is put back right after the click, so each later refusal in a test is
        // caused only by its own field. String.valueOf turns a missing error into the text null,
        // making the assertion fail rather than throw.
        editText.setText(value);
        click(activity, R.id.btnSignUp);
        editText.setText(valid);
        return String.valueOf(editText.getError());
    }

    @Test
    public void checksTheFormBeforeSending() {
        RegistrationActivity owner = form(false, "rita@example.com", "Acme Works");
        assertEquals("Please enter valid first name", refusal(owner, R.id.edtFirstName, ""));
        assertEquals("Please enter valid last name", refusal(owner, R.id.edtLastName, ""));
        assertEquals("Please enter valid email", refusal(owner, R.id.edtEmail, "rita@"));
        // Nine digits, one short of the ten required.
        assertEquals("Mobile number must be 10 digits long.", refusal(owner, R.id.edtMobileNumber, "912345678"));
        assertEquals("Password must be 6 char long.", refusal(owner, R.id.edtPassword, "12345"));
        assertEquals("Password doesn't match.", refusal(owner, R.id.edtConfirmPassword, "secret2"));
        // A two-letter organization name is refused.
        assertEquals("Please enter valid organization name", refusal(owner, R.id.edtOrganizationName, "Ac"));
        assertEquals("Please enter designation", refusal(owner, R.id.edtDesignation, ""));
        // An employee form with an empty code checks the code field that owners never see.
        RegistrationActivity employee = form(true, "rita@example.com", "");
        assertEquals("Please enter valid organization code", refusal(employee, R.id.edtOrganizationCode, ""));
        // No dialog appeared during any of the refusals.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
