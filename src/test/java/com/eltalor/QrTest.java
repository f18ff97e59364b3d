/*
 * Drives the QR check-in flows in Robolectric against the server the base class talks to. The
 * owner's QR screen shows a code that the test decodes back to its text, then checks employees in
 * by typing their code. An employee's check-in screen launches the scanner activity, which reads a
 * synthetic camera frame and returns the code for matching. Each test opens one SecoundaryActivity
 * through open, whose controller in screen is torn down after the test; logs reads the server's
 * check-in log to confirm what was saved.
 */
package com.eltalor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalor.Model.User;
import com.google.gson.JsonArray;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Set;

import me.taldevex.lib.qrmodule.activity.QrScannerActivity;
import me.taldevex.lib.qrmodule.encoding.QrGenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QrTest extends AppTest {

    /**
     * Organization code used in every post here; the QR text must begin with it, so the tests
     * depend on registerOwner giving the owner this code.
     */
    static final String ORG = "ELAc12345678";
    /**
     * Controller of the screen last opened by open; it is replaced on each call, and the tests and
     * helpers reach the live activity through it.
     */
    private ActivityController<SecoundaryActivity> screen;

    /** The screen is destroyed after each test, so the QR screen's timer finds no activity later. */
    @After
    public void closeScreen() {
        // The first test closes the screen itself to prove the timer stops, so this guard skips a
        // second teardown of an already destroyed activity.
        if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
    }

    /**
     * Runs create, start and resume, then idles so the fragment's first work is done before the
     * caller looks at the screen.
     */
    private SecoundaryActivity open(int fragmentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecoundaryActivity.class)
                .putExtra(SecoundaryActivity.fragmentID, fragmentId).putExtra(SecoundaryActivity.title, "QR");
        screen = Robolectric.buildActivity(SecoundaryActivity.class, intent).setup();
        idle();
        return screen.get();
    }

    /**
     * Returns the user's check-in log list; the tests read an empty check_out_date_time as checked
     * in but not yet out.
     */
    private JsonArray logs(User user) {
        return post("user/getCheckInDetailByDay", "organization_code", ORG, "user_id", user.getId(), "date", "")
                .getAsJsonArray("checkin_log_list");
    }

    /**
     * Checks the newest dialog's message word for word, presses yes, and idles so the work the
     * answer starts is handled before the caller asserts.
     */
    private void confirm(String question) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(R.id.txtDialogMessage)).getText().toString());
        dialog.findViewById(R.id.btnDialogYes).performClick();
        idle();
    }

    /** Opens the check-in screen as the employee of an organization that asks for the QR code. */
    private void checkInScreen(User owner, User employee) {
        // Turns the QR requirement on for the organization, so tapping check in starts the scanner
        // instead of checking in directly.
        post("user/updateWorkingHours", "organization_code", ORG, "user_id", owner.getId(), "working_hours", "9", "is_QR_code", "Yes");
        signIn(employee);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        open(SecoundaryActivity.checkIncheckOut);
        // Waits until the newest dialog is no longer showing before the caller taps the screen.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private ShadowActivity.IntentForResult tapCheckIn() {
        click(screen.get(), R.id.btnCheckIn);
        return shadowOf(screen.get()).getNextStartedActivityForResult();
    }

    private void deliver(ShadowActivity.IntentForResult request, Intent result) {
        shadowOf(screen.get()).receiveResult(request.intent, Activity.RESULT_OK, result);
        idle();
    }

    /** An NV21 camera frame of 640 x 480 with the bitmap in its middle. */
    private static byte[] frame(Bitmap code) {
        int width = 640, height = 480, size = code.getWidth();
        // NV21 is a full luma plane plus half as many interleaved chroma bytes, so 640 x 480 needs
        // 307200 * 3 / 2 = 460800 bytes.
        byte[] data = new byte[width * height * 3 / 2];
        Arrays.fill(data, (byte) 0xFF);
        int[] pixels = new int[size * size];
        code.getPixels(pixels, 0, size, 0, 0, size, size);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Only luma is written, taking each ARGB pixel's low byte as its gray level, which
                // matches for a black and white code. A 300 pixel code is centred, so its top-left
                // pixel goes to row 90, column 170, index 90 * 640 + 170 = 57770. The bitmap must
                // be square and at most 480 pixels.
                data[(y + (height - size) / 2) * width + x + (width - size) / 2] = (byte) (pixels[y * size + x] & 0xFF);
            }
        }
        return data;
    }

    @Test
    public void ownersScreenShowsTheCodeAndChecksInByEmployeeCode() throws Exception {
        User owner = registerOwner();
        User ravi = registerEmployee("Ravi", "ravi@example.com");
        signIn(owner);
        long before = System.currentTimeMillis();
        // Threads alive before the screen opens are recorded, so the refresh timer can be found as
        // the one new thread with java.util.Timer's default Timer- name.
        Set<Thread> threads = Thread.getAllStackTraces().keySet();
        SecoundaryActivity activity = open(SecoundaryActivity.qrcode);
        Thread timer = Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().startsWith("Timer-") && !threads.contains(thread)).findFirst().get();
        ImageView image = activity.findViewById(R.id.imgQrCode);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Decodes the displayed bitmap with ZXing to read back the exact text the app encoded.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertTrue(text, text.matches(ORG + "EAS\\d+"));
        // The digits after EAS must be a millisecond time taken between opening the screen and
        // now.
        long time = Long.parseLong(text.substring((ORG + "EAS").length()));
        assertTrue(time >= before && time <= System.currentTimeMillis());

        ((TextView) activity.findViewById(R.id.edtEmployeeCode)).setText(ravi.getEmployee_code());
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogMessage) != null);
        confirm("Ravi Test Check in now?");
        assertEquals("Ravi you have successfully Check in...\nHave a Great day at work.", toast());
        assertEquals("", logs(ravi).get(0).getAsJsonObject().get("check_out_date_time").getAsString());
        // After the check-in the code field is emptied for the next employee.
        assertEquals("", ((TextView) activity.findViewById(R.id.edtEmployeeCode)).getText().toString());

        ShadowToast.reset();
        ((TextView) activity.findViewById(R.id.edtEmployeeCode)).setText("9999");
        assertEquals("No employee found with this code", toast());
        closeScreen();
        // Waits up to five seconds for the timer thread to end once the screen is destroyed.
        timer.join(5000);
        assertFalse("the code is still refreshed after the screen closed", timer.isAlive());
    }

    @Test
    public void employeeChecksInByScanningTheOwnersCode() throws Exception {
        User owner = registerOwner();
        User ravi = registerEmployee("Ravi", "ravi@example.com");
        checkInScreen(owner, ravi);
        ShadowActivity.IntentForResult request = tapCheckIn();
        assertEquals(QrScannerActivity.class.getName(), request.intent.getComponent().getClassName());
        // Requests started from a fragment carry extra bits above the low 16, so only the low 16
        // bits are compared with 200.
        assertEquals(200, request.requestCode & 0xFFFF);

        Bitmap code = new QrGenerator.Builder().content(ORG + "EAS" + System.currentTimeMillis()).qrSize(300).margin(2)
                .color(0xFF000000).bgColor(0xFFFFFFFF).ecc(ErrorCorrectionLevel.H).encode();
        QrScannerActivity scanner = Robolectric.buildActivity(QrScannerActivity.class, request.intent).setup().get();
        // The preview size must match the 640 x 480 layout that frame builds.
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(640, 480);
        camera.setParameters(parameters);
        // A single frame is enough: the scanner decodes it, sets RESULT_OK and finishes.
        scanner.onPreviewFrame(frame(code), camera);
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());

        deliver(request, shadowOf(scanner).getResultIntent());
        assertEquals("Qr Code Matched Succesfully...", ShadowToast.getTextOfLatestToast());
        confirm("Check in now?");
        // The check-in is saved asynchronously after the yes, so the test waits for the log to
        // appear.
        waitFor(() -> logs(ravi).size() == 1);
        assertEquals("", logs(ravi).get(0).getAsJsonObject().get("check_out_date_time").getAsString());
    }

    @Test
    public void refusesAnExpiredOrForeignCodeAndIgnoresACancelledScan() {
        User owner = registerOwner();
        User ravi = registerEmployee("Ravi", "ravi@example.com");
        checkInScreen(owner, ravi);
        String expired = "This Qr Code is Expired refresh your company qr code and try again...";
        // Refused codes: 61 seconds old, one day ahead, another organization, and no organization
        // prefix; each gets the same expired message.
        for (String scanned : new String[]{ORG + "EAS" + (System.currentTimeMillis() - 61_000), ORG + "EAS" + (System.currentTimeMillis() + 86_400_000),
                "OTHERorgEAS" + System.currentTimeMillis(), "EAS" + System.currentTimeMillis()}) {
            ShadowToast.reset();
            deliver(tapCheckIn(), new Intent().putExtra("result", scanned));
            assertEquals(expired, ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        // A cancelled scan with no data must produce no toast, and after all five attempts no
        // check-in log exists.
        shadowOf(screen.get()).receiveResult(tapCheckIn().intent, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(ShadowToast.getLatestToast());
        assertEquals(0, logs(ravi).size());
    }
}
