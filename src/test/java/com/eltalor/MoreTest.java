/*
 * Checks the More menu and the pages it links to. openMore signs in a new owner and opens the menu
 * screen, keeping it and its list in fields that tiles and tap then read; tap finds a tile by its
 * label and returns the intent its click started. Other tests open the About and Contact pages and
 * the app catalogue, whose rows are compared with the entries in stubs/apps.json.
 */
package com.eltalor;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.View.TextView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MoreTest extends AppTest {

    private static final String STORE = "https://play.google.com/store/apps/details?id=com.eltalor";

    /**
     * Set by openMore, so tiles and tap work only after it has run.
     */
    private SecoundaryActivity more;
    private RecyclerView menu;

    private void openMore() {
        signIn(registerOwner());
        more = screen(SecoundaryActivity.more, "More");
        menu = more.findViewById(R.id.recyclerMenu);
    }

    private List<String> tiles() {
        List<String> names = new ArrayList<>();
        // Reads each row's label in adapter order, so indexOf in tap gives that row's position.
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(menu, i).findViewById(R.id.txtName)).getText().toString());
        }
        return names;
    }

    private Intent tap(String name) {
        // The name must be one of the tiles. getNextStartedActivity removes the intent it returns,
        // so each tap sees only what its own click started, and null when it started nothing.
        row(menu, tiles().indexOf(name)).performClick();
        return shadowOf(more).getNextStartedActivity();
    }

    @Test
    public void entriesOpenTheirScreensAndIntents() {
        openMore();
        // The lnvType view is hidden on this screen, and the menu must list exactly these eight
        // labels in this order.
        assertEquals(View.GONE, more.findViewById(R.id.lnvType).getVisibility());
        assertEquals(Arrays.asList("Change Password", "Share App", "Rate App", "Update App", "About Us", "Contact Us",
                "Visit Website", "Version 1.35"), tiles());
        assertEquals(SecoundaryActivity.change_password, tap("Change Password").getIntExtra(SecoundaryActivity.fragmentID, 0));
        Intent share = tap("Share App");
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Hey check out my app at: " + STORE, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("market://details?id=com.eltalor", tap("Rate App").getDataString());
        assertEquals("market://details?id=com.eltalor", tap("Update App").getDataString());
        assertEquals(AboutAsActivity.class.getName(), tap("About Us").getComponent().getClassName());
        assertEquals(ContactUSActivity.class.getName(), tap("Contact Us").getComponent().getClassName());
        Intent website = tap("Visit Website");
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals("https://vendor.example/", website.getDataString());
        // The version tile starts nothing, so its tap returns null.
        assertNull(tap("Version 1.35"));
    }

    @Test
    public void rateAndUpdateOpenTheWebStoreWithoutAStoreApp() {
        openMore();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(STORE, tap("Rate App").getDataString());
        assertEquals(STORE, tap("Update App").getDataString());
    }

    @Test
    public void aboutAndContactShowTheirPages() {
        signIn(registerOwner());
        AboutAsActivity about = start(AboutAsActivity.class);
        assertEquals("About US", about.txtTitle.getText().toString());
        // Both pages load into a WebView with the same webAboutAs id, whose shadow records the
        // last URL loaded.
        assertEquals("https://vendor.example/about-us.html", shadowOf((WebView) about.findViewById(R.id.webAboutAs)).getLastLoadedUrl());
        ContactUSActivity contact = start(ContactUSActivity.class);
        assertEquals("Contact US", contact.txtTitle.getText().toString());
        assertEquals("https://vendor.example/contact-us", shadowOf((WebView) contact.findViewById(R.id.webAboutAs)).getLastLoadedUrl());
    }

    @Test
    public void ourAppsListsTheCatalogueAndOpensAnApp() throws Exception {
        signIn(registerOwner());
        SecoundaryActivity activity = screen(SecoundaryActivity.cross_marketing, "Our Apps");
        RecyclerView list = activity.findViewById(R.id.recyclerMenu);
        // getAdapter() is null until the list is filled, so rows are counted only after an adapter
        // is set.
        waitFor(() -> list.getAdapter() != null);
        // Each row must show its entry's app_name, description and rating, the rating followed by
        // "/5.0 STAR"; for example, a rating of 4.5 reads "4.5/5.0 STAR".
        JsonArray apps = new Gson().fromJson(Files.readString(Path.of("stubs", "apps.json")), JsonArray.class);
        assertEquals(apps.size(), list.getAdapter().getItemCount());
        for (int i = 0; i < apps.size(); i++) {
            View app = row(list, i);
            assertEquals(apps.get(i).getAsJsonObject().get("app_name").getAsString(), ((TextView) app.findViewById(R.id.txtTitle)).getText().toString());
            assertEquals(apps.get(i).getAsJsonObject().get("description").getAsString(), ((TextView) app.findViewById(R.id.txtCompanyName)).getText().toString());
            assertEquals(apps.get(i).getAsJsonObject().get("rating").getAsString() + "/5.0 STAR", ((TextView) app.findViewById(R.id.txtStar)).getText().toString());
        }
        // Taps the second row, so the file needs at least two entries; the started intent must
        // view that entry's url.
        row(list, 1).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(apps.get(1).getAsJsonObject().get("url").getAsString(), open.getDataString());
    }
}
