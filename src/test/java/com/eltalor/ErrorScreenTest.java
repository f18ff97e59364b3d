/*
 * Tests ErrorRecoveryActvity, the crash screen. Started with an "error" extra, it shows that text;
 * its restart button sends the text as a mail through a chooser and then finishes the screen. The
 * second test calls the installed default uncaught-exception handler and checks that the handler
 * starts this screen and kills the process.
 */
package com.eltalor;

import android.content.Intent;
import android.os.Process;

import com.eltalor.View.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ErrorScreenTest extends AppTest {

    @Test
    public void showsTheErrorAndSendsItThroughAChooser() {
        // The screen reads the text to show from the "error" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrorRecoveryActvity.class).putExtra("error", "java.lang.IllegalStateException: boom");
        ErrorRecoveryActvity activity = start(ErrorRecoveryActvity.class, intent);
        assertEquals("java.lang.IllegalStateException: boom", ((TextView) activity.findViewById(R.id.txtError)).getText().toString());

        click(activity, R.id.btnRestart);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT. That mail has one fixed
        // recipient and the error text as its body.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"developer@vendor.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("java.lang.IllegalStateException: boom", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUncaughtExceptionOpensTheErrorScreen() {
        // Calls the installed handler directly rather than throwing, so the test thread survives
        // and can inspect what the handler did.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ErrorRecoveryActvity.class.getName(), next.getComponent().getClassName());
        // ShadowProcess records the kill instead of ending the JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        ErrorRecoveryActvity activity = start(ErrorRecoveryActvity.class, next);
        // Only the start is compared, so the handler's text may continue past the exception's
        // first line.
        assertTrue(((TextView) activity.findViewById(R.id.txtError)).getText().toString()
                .startsWith("java.lang.IllegalStateException: boom"));
    }
}
