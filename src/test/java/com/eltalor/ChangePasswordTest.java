/*
 * Tests the change-password screen of SecoundaryActivity against the test backend. One test
 * submits a wrong old password and then the right one, and checks through the login endpoint that
 * afterwards only the new password is accepted. The other test submits invalid field combinations
 * and reads each field's error, with no dialog allowed to appear.
 */
package com.eltalor;

import com.eltalor.View.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ChangePasswordTest extends AppTest {

    /**
     * Fills the three password fields in screen order and then presses submit, so every case goes
     * through the same sequence of inputs.
     */
    private void submit(SecoundaryActivity activity, String old, String password, String confirm) {
        type(activity, R.id.edtOldPassword, old);
        type(activity, R.id.edtNewassword, password);
        type(activity, R.id.edtConfirmPassword, confirm);
        click(activity, R.id.btnSubmit);
    }

    /**
     * Calls the login endpoint directly instead of going through the UI, and treats only the
     * string "true" in the reply's "status" field as a successful login.
     */
    private boolean logsIn(String password) {
        return post("User/login", "email", "owner@example.com", "password", password).get("status").getAsString().equals("true");
    }

    @Test
    public void changesThePasswordWhenTheServerAcceptsTheOldOne() {
        signIn(registerOwner());
        SecoundaryActivity activity = screen(SecoundaryActivity.change_password, "Change Password");
        submit(activity, "wrong12", "newpass1", "newpass1");
        assertEquals("Old password is incorrect.", toast());
        assertFalse(activity.isFinishing());

        // Clears the recorded toasts so that the next toast() call belongs to the second submit,
        // not to the rejection from the first.
        ShadowToast.reset();
        submit(activity, "secret1", "newpass1", "newpass1");
        // The success toast is read but not compared; the checks that matter are that the screen
        // finishes and that the server now accepts the new password.
        toast();
        assertTrue(activity.isFinishing());
        assertTrue(logsIn("newpass1"));
        assertFalse(logsIn("secret1"));
    }

    private String refusal(SecoundaryActivity activity, int field, String old, String password, String confirm) {
        submit(activity, old, password, confirm);
        // String.valueOf turns a missing error into the text "null", so a field without an error
        // fails the comparison instead of throwing.
        return String.valueOf(((EditText) activity.findViewById(field)).getError());
    }

    @Test
    public void checksTheFieldsBeforeAsking() {
        signIn(registerOwner());
        SecoundaryActivity activity = screen(SecoundaryActivity.change_password, "Change Password");
        // Each case fills every earlier field correctly, so only the named field can be at fault;
        // five characters is one short of the required six.
        assertEquals("Old Password must be 6 char long.", refusal(activity, R.id.edtOldPassword, "secre", "newpass1", "newpass1"));
        assertEquals("NEw Password must be 6 char long.", refusal(activity, R.id.edtNewassword, "secret1", "newpa", "newpa"));
        assertEquals("Confirm Password must be 6 char long.", refusal(activity, R.id.edtConfirmPassword, "secret1", "newpass1", "newpa"));
        assertEquals("Confirm Password does not match", refusal(activity, R.id.edtConfirmPassword, "secret1", "newpass1", "newpass2"));
        // No dialog may have appeared, because every invalid submit must be stopped before a
        // request is made.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
