/*
 * Robolectric tests of the launch path: the splash screen's timed hand-off to the introduction or,
 * once signed in, the dashboard, and the introduction's seven-slide pager, its dots, its state
 * after a recreate and its buttons. Helpers such as start, signIn, registerOwner, idle, row and
 * click are inherited from AppTest.
 */
package com.eltalor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eltalor.Adapter.ViewPagerAdapter;
import com.eltalor.View.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartupTest extends AppTest {

    /**
     * Pops the next intent the activity started from Robolectric's record, so each call consumes
     * one; null when nothing was started.
     */
    private String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void splashOpensTheIntroductionOrTheDashboardAfterItsDelay() {
        SplashScreenActivity splash = start(SplashScreenActivity.class);
        // Nothing starts after 900 ms and something does after 100 ms more, which puts the splash
        // delay above 900 ms and at most 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(nextScreen(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(IntroductionActivity.class.getName(), nextScreen(splash));
        assertTrue(splash.isFinishing());

        // The first splash has finished, so a fresh one is started after signing in; one second is
        // enough by the bound above.
        signIn(registerOwner());
        splash = start(SplashScreenActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(DashboardActivity.class.getName(), nextScreen(splash));
    }

    @Test
    public void introductionPagesSevenSlidesWithTheirDotsAndOpensLoginAndRegistration() {
        ActivityController<IntroductionActivity> screen = Robolectric.buildActivity(IntroductionActivity.class).setup();
        IntroductionActivity intro = screen.get();
        ViewPager pager = intro.findViewById(R.id.pager);
        RecyclerView dots = intro.findViewById(R.id.recyclerDot);
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(7, dots.getAdapter().getItemCount());

        pager.setCurrentItem(3);
        idle();
        // The check below expects getItem to hand back the fragment the pager attached; a new
        // instance would not be resumed.
        Fragment slide = ((ViewPagerAdapter) pager.getAdapter()).getItem(3);
        assertTrue(slide.isResumed());
        assertEquals("Check in-out with Qr Code", ((TextView) slide.getView().findViewById(R.id.txtTitle)).getText().toString());
        // Only dot 3 may use the selected drawable after paging; getCreatedFromResId tells which
        // resource each image was built from.
        for (int i = 0; i < 7; i++) {
            ImageView dot = row(dots, i).findViewById(R.id.imgDot);
            assertEquals(i == 3 ? R.drawable.circle_selected_dot : R.drawable.circle_unselected_dot,
                    shadowOf(dot.getDrawable()).getCreatedFromResId());
        }

        // recreate rebuilds the activity as on a configuration change, so the titles read below
        // come from the pages the fragment manager restored.
        intro = screen.recreate().get();
        List<String> titles = new ArrayList<>();
        for (Fragment page : intro.getSupportFragmentManager().getFragments()) {
            titles.add(((TextView) page.getView().findViewById(R.id.txtTitle)).getText().toString());
        }
        assertTrue(titles.toString(), titles.contains("Check in-out with Qr Code"));

        // Each click is checked at once, so nextScreen pops exactly the intent that click started.
        click(intro, R.id.btnLogin);
        assertEquals(LoginActivity.class.getName(), nextScreen(intro));
        click(intro, R.id.btnRegiistration);
        assertEquals(RegistrationActivity.class.getName(), nextScreen(intro));
    }
}
