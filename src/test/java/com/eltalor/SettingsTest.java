/*
 * Checks the owner's settings screen, which edits the organization's working hours and whether
 * check-in needs the QR code. serverHours and serverQr read those values back from the server, and
 * preference reads the working hours kept on the device. Each test sets owner before calling the
 * helpers, which depend on it.
 */
package com.eltalor;

import com.eltalor.Model.User;
import com.eltalor.Utility.Preference;
import com.eltalor.View.Checkbox;
import com.eltalor.View.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends AppTest {

    private User owner;

    private int serverHours() {
        // Reads the hours from the first entry of the working_hours array.
        return post("dashboard/getWorkingHoursData", "organization_code", owner.getOrganization_code())
                .getAsJsonArray("working_hours").get(0).getAsJsonObject().get("working_hours").getAsInt();
    }

    private String serverQr() {
        return post("user/getCheckInDetailByDay", "organization_code", owner.getOrganization_code(), "user_id", owner.getId(),
                "user_type", "owner", "date", "").get("is_QR_code").getAsString();
    }

    private SecoundaryActivity settings() {
        SecoundaryActivity activity = screen(SecoundaryActivity.set_ip, "Set IP Address");
        // Waits until the newest dialog has closed, so the fields hold the values loaded from the
        // server.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    private EditText hours(SecoundaryActivity activity) {
        return activity.findViewById(R.id.edtHours);
    }

    private Checkbox qr(SecoundaryActivity activity) {
        return activity.findViewById(R.id.checkInOut);
    }

    private Preference preference() {
        return new Preference(RuntimeEnvironment.getApplication());
    }

    @Test
    public void ownerSetsWorkingHoursAndTheQrRequirement() {
        owner = registerOwner();
        signIn(owner);
        SecoundaryActivity activity = settings();
        // A new organization starts with 9 hours and the QR requirement off.
        assertEquals("9", hours(activity).getText().toString());
        assertFalse(qr(activity).isChecked());
        hours(activity).setText("8");
        qr(activity).setChecked(true);
        click(activity, R.id.btnSetIpAddress);
        assertEquals("Settings saved successfully.", toast());
        // Saving writes both values to the server and the hours to the device preference.
        assertEquals(8, serverHours());
        assertEquals("Yes", serverQr());
        assertEquals(8, preference().getWorkingHours());

        // Reopening loads the saved values back into the fields.
        SecoundaryActivity again = settings();
        assertTrue(qr(again).isChecked());
        assertEquals("8", hours(again).getText().toString());
    }

    @Test
    public void dashboardReadsTheWorkingHours() {
        owner = registerOwner();
        post("user/updateWorkingHours", "organization_code", owner.getOrganization_code(), "user_id", owner.getId(),
                "user_type", "owner", "working_hours", "7", "is_QR_code", "No");
        signIn(registerEmployee("Emma", "emma@example.com"));
        start(DashboardActivity.class);
        // An employee's dashboard copies the organization's hours into the preference; the wait
        // passes only once the value is 7.
        waitFor(() -> preference().getWorkingHours() == 7);
    }

    @Test
    public void refusesMissingOrOutOfRangeHours() {
        owner = registerOwner();
        signIn(owner);
        SecoundaryActivity activity = settings();
        hours(activity).setText("");
        click(activity, R.id.btnSetIpAddress);
        // An empty field sets an error on the field and shows no toast.
        assertEquals("Please enter hours", hours(activity).getError().toString());
        assertNull(ShadowToast.getLatestToast());
        hours(activity).setText("30");
        click(activity, R.id.btnSetIpAddress);
        // 30 is outside 1 to 24, so nothing is saved: server and preference keep 9 and the field
        // keeps the typed value.
        assertEquals("Working hours must be between 1 and 24.", toast());
        assertEquals(9, serverHours());
        assertEquals(9, preference().getWorkingHours());
        assertEquals("30", hours(activity).getText().toString());
    }
}
