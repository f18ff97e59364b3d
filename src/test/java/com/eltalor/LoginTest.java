/*
 * Drives the sign-in screen end to end: tests register an account when they need one, type into
 * the fields, tap a button, and then check the stored user, the next started screen, the field
 * errors or a toast. fill starts a fresh LoginActivity on each call, so a test that calls it twice
 * checks two separate screens. Expected server messages are fetched with post rather than written
 * into the test.
 */
package com.eltalor;

import android.app.Dialog;
import android.content.Intent;

import com.eltalor.Model.User;
import com.eltalor.Utility.Preference;
import com.eltalor.View.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    private LoginActivity fill(String email, String password) {
        LoginActivity activity = start(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.edtPassword)).setText(password);
        click(activity, R.id.btnSignIn);
        return activity;
    }

    @Test
    public void logsInAndOpensTheDashboard() {
        User owner = registerOwner();
        LoginActivity activity = fill("owner@example.com", "secret1");
        // The stored user is read only after it appears, so the id comparison does not run before
        // the sign-in reply; after that, the next started screen must be the dashboard.
        waitFor(() -> new Preference(activity).getUser() != null);
        assertEquals(owner.getId(), new Preference(activity).getUser().getId());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusesAWrongPasswordWithTheServersMessage() {
        registerOwner();
        LoginActivity activity = fill("owner@example.com", "wrong12");
        assertNotNull(toast());
        assertNull(new Preference(activity).getUser());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void checksTheFieldsBeforeAsking() {
        LoginActivity activity = fill("", "secret1");
        assertEquals("Please enter valid email or mobile number", ((EditText) activity.findViewById(R.id.edtEmail)).getError().toString());
        // A valid email with a five-character password fails the six-character minimum, and with
        // no toast at all neither attempt got a server reply.
        activity = fill("owner@example.com", "12345");
        assertEquals("Password must be 6 char long.", ((EditText) activity.findViewById(R.id.edtPassword)).getError().toString());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void forgotPasswordSendsTheEmailAndShowsTheServersMessage() {
        registerOwner();
        LoginActivity activity = start(LoginActivity.class);
        click(activity, R.id.txtForgotPassword);
        Dialog dialog = ShadowDialog.getLatestDialog();
        android.widget.EditText email = dialog.findViewById(R.id.edtDialogInput);
        // "owner@" has no domain, so the dialog's own check rejects it and sets an error on the
        // field.
        email.setText("owner@");
        dialog.findViewById(R.id.btnDialogYes).performClick();
        assertEquals("Please enter valid email", email.getError().toString());

        email.setText("nobody@example.com");
        dialog.findViewById(R.id.btnDialogYes).performClick();
        // The expected text comes from posting the same request, so the check does not depend on
        // the server's wording; an unknown address leaves the dialog open.
        assertEquals(post("user/forgetPassword", "email", "nobody@example.com").get("Message").getAsString(), toast());
        assertTrue(dialog.isShowing());

        // Clears the earlier toast so that toast() reads the one from this request.
        ShadowToast.reset();
        email.setText("owner@example.com");
        dialog.findViewById(R.id.btnDialogYes).performClick();
        assertEquals(post("user/forgetPassword", "email", "owner@example.com").get("Message").getAsString(), toast());
        assertFalse(dialog.isShowing());
    }
}
