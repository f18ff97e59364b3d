package com.eltalor;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Model.User;
import com.eltalor.Utility.Preference;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a fresh stand-in server for each test and points the app at it. Helpers post to the server
 * directly to set up data, sign a user in as the app stores it, start screens and wait for answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BackendServer server;
    private HttpServer failing;

    @Before
    public void startServer() throws Exception {
        // FileProvider keeps the roots it has read in a static cache, but each test has its own storage folder
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        server = BackendServer.start(0);
        System.setProperty("eltalor.backend", "http://127.0.0.1:" + server.port() + "/");
    }

    @After
    public void stopServer() {
        server.stop();
        if (failing != null) failing.stop(0);
        System.clearProperty("eltalor.backend");
    }

    /** Posts a form (key, value, key, value ...) to the server as the app does and returns its answer. */
    protected JsonObject post(String path, String... form) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < form.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            return new Gson().fromJson(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Points the app at a backend that answers every call with an HTTP error and no body. */
    protected void backendAnswersWithAnError() throws IOException {
        failing = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        System.setProperty("eltalor.backend", "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
    }

    /** Registers a user of the given type in the organization and returns the server's record. */
    protected User register(String userType, String firstName, String email, String orgCode, String orgName) {
        JsonObject answer = post("User/registration", "user_type", userType, "first_name", firstName, "last_name", "Test",
                "email", email, "password", "secret1", "contact_number", "98765" + Math.abs(email.hashCode() % 100000),
                "join_date", "2024-01-15", "designation", "Staff", "organization_code", orgCode, "organization_name", orgName,
                "website", "", "address", "Main Road", "profile_photo", "", "salary", "", "firebase_token", "",
                "date_of_birth", "1990-05-20", "anniversary_date", "0000-00-00", "employee_code", "");
        return new Gson().fromJson(answer.get("user"), User.class);
    }

    protected User owner, emma, noah;

    /** The owner signed in with two employees cached as the app keeps them. */
    protected void people() {
        owner = registerOwner();
        emma = registerEmployee("Emma", "emma@example.com");
        noah = registerEmployee("Noah", "noah@example.com");
        signIn(owner);
        new Preference(RuntimeEnvironment.getApplication()).setUserList(new ArrayList<>(Arrays.asList(emma, noah)));
    }

    protected User registerOwner() {
        return register("owner", "Olivia", "owner@example.com", "ELAc12345678", "Acme Works");
    }

    protected User registerEmployee(String firstName, String email) {
        return register("employee", firstName, email, "ELAc12345678", "");
    }

    /** Stores the user as the app does after a login. */
    protected void signIn(User user) {
        new Preference(RuntimeEnvironment.getApplication()).setUser(user);
    }

    protected <T extends Activity> T start(Class<T> activity) {
        return start(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    protected <T extends Activity> T start(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Opens SecoundaryActivity with a screen id, as the menus do. */
    protected SecoundaryActivity screen(int fragmentId, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecoundaryActivity.class)
                .putExtra(SecoundaryActivity.fragmentID, fragmentId).putExtra(SecoundaryActivity.title, title);
        SecoundaryActivity activity = start(SecoundaryActivity.class, intent);
        idle();
        return activity;
    }

    /** Runs the main looper until the condition holds; the server answers on OkHttp's thread. */
    protected void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 2000; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached");
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a toast and returns its text. */
    protected String toast() {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Creates and binds the row at position of a list's adapter, as the list would show it. */
    @SuppressWarnings("unchecked")
    protected View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The organization's user with this email as the server lists it, or null. */
    protected User member(String orgCode, String email) {
        JsonObject answer = post("user/getlist", "organization_code", orgCode);
        for (JsonElement user : answer.has("employee_list") ? answer.getAsJsonArray("employee_list") : new JsonArray()) {
            if (email.equals(user.getAsJsonObject().get("email").getAsString())) {
                return new Gson().fromJson(user, User.class);
            }
        }
        return null;
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks a date field and sets the date in the picker it opens. */
    protected void pickDate(Activity activity, int id, LocalDate date) {
        click(activity, id);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }
}
