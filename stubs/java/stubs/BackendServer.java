/*
 * Registers each handler under its lowercased path before the server starts, so paths match in any
 * case; handle is synchronized, so requests run one at a time over the shared lists and the single
 * id counter. Each handler reads the parsed form, resolves the organization and user through org
 * and user, and either returns the ok map or throws Refused; handle also turns an unknown path or
 * any other runtime exception into a status "false" answer. Records are changed in place, so view
 * fills a user's or leave's derived fields on the stored object before it is sent.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Stand-in for the app's REST backend (the APIService paths), which can't be had. A small HTTP
 * server on 127.0.0.1 that keeps organizations, users, attendance, leave, polls, announcements and
 * salaries in memory while it runs. Every path takes a form-encoded POST and answers HTTP 200 with
 * a JSON object: status "true"/"false", Message, and the Body fields the app's callers read.
 * Profile photos sent as Base64 are served back at GET /photos/&lt;file&gt;.
 *
 * Run: java -cp target/classes:gson-2.10.1.jar stubs.BackendServer [port]
 * (port from args[0], else -Deltalor.port, else 8080).
 */
public class BackendServer {

    static final String OWNER = "owner", EMPLOYEE = "employee", YES = "yes", NO = "no";
    static final String UNSET_DATE = "0000-00-00";
    static final ZoneId IST = ZoneId.of("Asia/Kolkata");
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DATE_TIME_IN = DateTimeFormatter.ofPattern("yyyy-MM-dd H:mm[:ss]");

    // State: JSON keys are the field names; transient fields are kept but never sent.
    static class Org {
        String code, name, website, ip_address = "", is_QR_code = "No";
        int working_hours = 9;
    }

    static class User {
        String id, first_name, last_name, user_type, email, contact_no, join_date, designation,
                organization_code, organization_name, website, address, profile_photo = "",
                DOB, anniversary_date, employee_code = "";
        @SerializedName("password") String sent_password; // URL-encoded, as the app decodes it
        transient String password, firebase_token;
    }

    static class Log {
        String id, user_id, check_in_date_time, check_out_date_time = "", created_at, remarks,
                location, ip_address;
        transient String org, latitude, longitude;
    }

    static class Leave {
        String id, user_id, first_name, last_name, title, reason, description, from_date, to_date,
                is_approved, feedback_from_organization = "", created_at, approved_date;
        transient String org;
    }

    static class Poll {
        String id, org, user_id, question, created_at;
        String[] options = new String[4];
        Map<String, String> answers = new LinkedHashMap<>(); // user id -> "Option1".."Option4"
    }

    static class Announcement {
        String id, org, user_id, description, created_at;
    }

    /** Thrown by a handler to answer status "false" with this Message. */
    static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Function<Map<String, String>, Map<String, Object>>> routes = new HashMap<>();
    private final List<Org> orgs = new ArrayList<>();
    private final List<User> users = new ArrayList<>();
    private final List<Log> logs = new ArrayList<>();
    private final List<Leave> leaves = new ArrayList<>();
    private final List<Poll> polls = new ArrayList<>();
    private final List<Announcement> announcements = new ArrayList<>();
    private final List<Map<String, String>> salaries = new ArrayList<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private int nextId = 1; // one sequence for every record, so ids also give creation order

    private BackendServer(int port) throws IOException {
        route("dashboard/getdata", this::getData);
        route("user/getlist", this::getList);
        route("User/login", this::login);
        route("Polls/createnew", this::createPoll);
        route("Polls/givepole", this::givePoll);
        route("polls/getPoleAnswerOfAllUser", this::pollAnswers);
        route("Announcement/createnew", this::createAnnouncement);
        route("user/forgetPassword", this::forgetPassword);
        route("User/registration", this::registration);
        route("user/updateProfile", this::updateProfile);
        route("user/changePassword", this::changePassword);
        route("user/getCheckInDetailByDay", this::checkInDetailByDay);
        route("user/fillCheckInCheckOut", this::fillCheckInCheckOut);
        route("user/fillManualCheckInCheckOutByAdmin", this::fillManual);
        route("user/getCheckInOutLogsOfAll", this::logsOfAll);
        route("user/getCheckInOutLogsByMonth", this::logsByMonth);
        route("user/getTodaysPunchingUsers", this::todaysPunching);
        route("user/getUserDataByEmpAndOrgCode", this::userByEmployeeCode);
        route("dashboard/getWorkingHoursData", this::workingHoursData);
        route("user/updateWorkingHours", this::updateWorkingHours);
        route("user/addLeaveRequest", this::addLeave);
        route("user/getAllLeaveRequest", this::allLeaves);
        route("user/accept_decline_leaveRequest", this::acceptDeclineLeave);
        route("user/getTakenLeaveDays", this::takenLeaveDays);
        route("user/makeSalary", this::makeSalary);
        route("user/getSalaryList", this::salaryList);
        route("user/getAppDetail", this::appDetail);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free one. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot listen on 127.0.0.1:" + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("eltalor.port", "8080"));
        BackendServer backend = start(port);
        System.out.println("Backend stand-in listening on " + backend.base());
    }

    // ---------------------------------------------------------------- HTTP

    private void route(String path, Function<Map<String, String>, Map<String, Object>> handler) {
        routes.put(path.toLowerCase(Locale.ROOT), handler);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("photos/") && photos.containsKey(path.substring(7))) {
                byte[] image = photos.get(path.substring(7));
                boolean png = image.length > 3 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
                send(ex, png ? "image/png" : "image/jpeg", image);
                return;
            }
            Map<String, Object> answer;
            Function<Map<String, String>, Map<String, Object>> handler = routes.get(path.toLowerCase(Locale.ROOT));
            if (handler == null) {
                answer = fail("Unknown path: " + path);
            } else {
                try {
                    answer = handler.apply(form(ex));
                } catch (Refused e) {
                    answer = fail(e.getMessage());
                } catch (RuntimeException e) {
                    answer = fail("Server error: " + e);
                }
            }
            send(ex, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** Form fields of the body (and the query string); a missing field reads as "". */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = ex.getRequestURI().getRawQuery();
        Map<String, String> fields = new HashMap<>() {
            @Override
            public String get(Object key) {
                return getOrDefault(key, "");
            }
        };
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    private String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    // ---------------------------------------------------------------- helpers

    /** status "true", Message, then key/value pairs. */
    private static Map<String, Object> ok(String message, Object... keyValues) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "true");
        answer.put("Message", message);
        for (int i = 0; i < keyValues.length; i += 2) answer.put((String) keyValues[i], keyValues[i + 1]);
        return answer;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "false");
        answer.put("Message", message);
        return answer;
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private static String now() {
        return LocalDateTime.now(IST).format(DATE_TIME);
    }

    private static String today() {
        return LocalDate.now(IST).toString();
    }

    private static boolean isOwner(User u) {
        return OWNER.equalsIgnoreCase(u.user_type);
    }

    /** A yyyy-MM-dd date, or null for "". */
    private static LocalDate date(String value) {
        if (value.isEmpty()) return null;
        try {
            return LocalDate.parse(value.length() > 10 ? value.substring(0, 10) : value);
        } catch (RuntimeException e) {
            throw new Refused("Dates must be yyyy-MM-dd: " + value);
        }
    }

    /** A date field as stored: given value, or "0000-00-00" when none. */
    private static String storedDate(String value) {
        if (value.isEmpty() || value.equals(UNSET_DATE)) return UNSET_DATE;
        return date(value).toString();
    }

    /** True when the yyyy-MM-dd start of value lies in [from, to]; null bounds are open. */
    private static boolean inRange(String value, LocalDate from, LocalDate to) {
        LocalDate d = LocalDate.parse(value.substring(0, 10));
        return (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
    }

    private Org findOrg(String code) {
        for (Org o : orgs) if (o.code.equalsIgnoreCase(code.trim())) return o;
        return null;
    }

    private Org org(Map<String, String> f) {
        Org o = findOrg(f.get("organization_code"));
        if (o == null) throw new Refused("Invalid organization code.");
        return o;
    }

    private User user(Org o, String id) {
        for (User u : users) if (u.id.equals(id) && u.organization_code.equals(o.code)) return u;
        throw new Refused("User not found in this organization.");
    }

    private User owner(Org o, String id) {
        User u = user(o, id);
        if (!isOwner(u)) throw new Refused("Only the organization owner can do this.");
        return u;
    }

    private List<User> members(Org o) {
        List<User> list = new ArrayList<>();
        for (User u : users) if (u.organization_code.equals(o.code)) list.add(view(u));
        return list;
    }

    /** The user as sent: organization name and website come from the organization. */
    private User view(User u) {
        Org o = findOrg(u.organization_code);
        u.organization_name = o.name;
        u.website = o.website;
        u.sent_password = URLEncoder.encode(u.password, StandardCharsets.UTF_8);
        return u;
    }

    /** Keeps a Base64 image and returns its URL on this server; a URL or "" is kept as is. */
    private String photo(String value, String userId) {
        if (value.isEmpty() || value.startsWith("http")) return value;
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(value.replace('-', '+').replace('_', '/'));
        } catch (IllegalArgumentException e) {
            throw new Refused("The profile photo is not valid Base64.");
        }
        String file = "user" + userId + "-" + newId() + ".jpg";
        photos.put(file, image);
        return base() + "photos/" + file;
    }

    private void checkUniqueContact(User self, String email, String contact) {
        for (User u : users) {
            if (u == self) continue;
            if (u.email.equalsIgnoreCase(email)) throw new Refused("This email is already registered.");
            if (!contact.isEmpty() && u.contact_no.equals(contact))
                throw new Refused("This mobile number is already registered.");
        }
    }

    /** A given code (4+ characters, unique in the org), or a new 4-digit one when empty. */
    private String employeeCode(Org o, User self, String code) {
        Set<String> taken = new HashSet<>();
        for (User u : users)
            if (u != self && u.organization_code.equals(o.code)) taken.add(u.employee_code.toLowerCase(Locale.ROOT));
        if (code.isEmpty()) {
            int n = 1001;
            while (taken.contains(String.valueOf(n))) n++;
            return String.valueOf(n);
        }
        if (code.length() < 4) throw new Refused("Employee code must be at least 4 characters long.");
        if (taken.contains(code.toLowerCase(Locale.ROOT))) throw new Refused("This employee code is already in use.");
        return code;
    }

    // ---------------------------------------------------------------- account

    private Map<String, Object> registration(Map<String, String> f) {
        String type = f.get("user_type");
        if (!type.equalsIgnoreCase(OWNER) && !type.equalsIgnoreCase(EMPLOYEE)) throw new Refused("Unknown user type.");
        if (f.get("email").isEmpty() || f.get("password").isEmpty()) throw new Refused("Email and password are required.");
        checkUniqueContact(null, f.get("email"), f.get("contact_number"));
        Org o = findOrg(f.get("organization_code"));
        if (type.equalsIgnoreCase(OWNER)) {
            if (f.get("organization_code").isEmpty() || o != null) throw new Refused("This organization code is already taken, please try again.");
            if (f.get("organization_name").isEmpty()) throw new Refused("Organization name is required.");
            o = new Org();
            o.code = f.get("organization_code");
            o.name = f.get("organization_name");
            o.website = f.get("website");
        } else if (o == null) {
            throw new Refused("Invalid organization code.");
        }
        User u = new User();
        u.id = newId();
        u.user_type = type;
        u.organization_code = o.code;
        u.employee_code = type.equalsIgnoreCase(EMPLOYEE) ? employeeCode(o, null, f.get("employee_code")) : f.get("employee_code");
        u.first_name = f.get("first_name");
        u.last_name = f.get("last_name");
        u.email = f.get("email");
        u.password = f.get("password");
        u.contact_no = f.get("contact_number");
        u.join_date = storedDate(f.get("join_date"));
        u.designation = f.get("designation");
        u.address = f.get("address");
        u.DOB = storedDate(f.get("date_of_birth"));
        u.anniversary_date = storedDate(f.get("anniversary_date"));
        u.firebase_token = f.get("firebase_token");
        u.profile_photo = photo(f.get("profile_photo"), u.id);
        if (!orgs.contains(o)) orgs.add(o);
        users.add(u);
        return ok("Registration successful.", "user", view(u));
    }

    private Map<String, Object> login(Map<String, String> f) {
        String login = f.get("email").trim();
        for (User u : users) {
            if ((u.email.equalsIgnoreCase(login) || u.contact_no.equals(login)) && u.password.equals(f.get("password"))) {
                if (!f.get("firebase_token").isEmpty()) u.firebase_token = f.get("firebase_token");
                return ok("Login successful.", "user", view(u));
            }
        }
        throw new Refused("Invalid email/mobile number or password.");
    }

    private Map<String, Object> forgetPassword(Map<String, String> f) {
        for (User u : users) {
            if (u.email.equalsIgnoreCase(f.get("email").trim()))
                return ok("This email is registered. No mail is sent by this server: ask your organization owner to set a new password.");
        }
        throw new Refused("No account is registered with this email.");
    }

    private Map<String, Object> updateProfile(Map<String, String> f) {
        Org o = org(f);
        User u = user(o, f.get("user_id"));
        checkUniqueContact(u, f.get("email"), f.get("contact_number").equals(u.contact_no) ? "" : f.get("contact_number"));
        if (!isOwner(u) && !f.get("employee_code").isEmpty()) u.employee_code = employeeCode(o, u, f.get("employee_code"));
        if (!f.get("first_name").isEmpty()) u.first_name = f.get("first_name");
        if (!f.get("last_name").isEmpty()) u.last_name = f.get("last_name");
        if (!f.get("email").isEmpty()) u.email = f.get("email");
        if (!f.get("password").isEmpty()) u.password = f.get("password");
        if (!f.get("contact_number").isEmpty()) u.contact_no = f.get("contact_number");
        if (!f.get("join_date").isEmpty()) u.join_date = storedDate(f.get("join_date"));
        if (!f.get("date_of_birth").isEmpty()) u.DOB = storedDate(f.get("date_of_birth"));
        if (!f.get("anniversary_date").isEmpty()) u.anniversary_date = storedDate(f.get("anniversary_date"));
        u.designation = f.get("designation");
        u.address = f.get("address");
        if (!f.get("profile_photo").isEmpty()) u.profile_photo = photo(f.get("profile_photo"), u.id);
        if (isOwner(u)) {
            if (!f.get("organization_name").isEmpty()) o.name = f.get("organization_name");
            o.website = f.get("website");
        }
        return ok("Profile updated successfully.", "user", view(u));
    }

    private Map<String, Object> changePassword(Map<String, String> f) {
        User u = user(org(f), f.get("user_id"));
        if (!u.password.equals(f.get("old_password"))) throw new Refused("Old password is incorrect.");
        if (f.get("new_password").isEmpty()) throw new Refused("Please enter a new password.");
        u.password = f.get("new_password");
        return ok("Password changed successfully.");
    }

    private Map<String, Object> getList(Map<String, String> f) {
        Org o = org(f);
        return ok("Users of the organization.", "employee_list", members(o),
                "total_announcement", String.valueOf(announcements.stream().filter(a -> a.org.equals(o.code)).count()),
                "total_polls", String.valueOf(polls.stream().filter(p -> p.org.equals(o.code)).count()),
                "total_leave_requests", String.valueOf(leaves.stream().filter(l -> l.org.equals(o.code)).count()));
    }

    private Map<String, Object> userByEmployeeCode(Map<String, String> f) {
        Org o = org(f);
        String code = f.get("employee_code").trim();
        for (User u : members(o))
            if (!code.isEmpty() && u.employee_code.equalsIgnoreCase(code)) return ok("Employee found.", "user_detail", List.of(u));
        throw new Refused("Invalid employee code.");
    }

    // ---------------------------------------------------------------- attendance

    private List<Log> logs(Org o, String userId, LocalDate from, LocalDate to) {
        List<Log> list = new ArrayList<>();
        for (Log l : logs)
            if (l.org.equals(o.code) && (userId == null || l.user_id.equals(userId)) && inRange(l.check_in_date_time, from, to))
                list.add(l);
        list.sort(Comparator.comparing((Log l) -> l.check_in_date_time).thenComparing(l -> Integer.parseInt(l.id)));
        return list;
    }

    private Map<String, Object> checkInDetailByDay(Map<String, String> f) {
        Org o = org(f);
        User u = user(o, f.get("user_id"));
        LocalDate day = f.get("date").isEmpty() ? LocalDate.now(IST) : date(f.get("date"));
        return ok("Check-in details.", "checkin_log_list", logs(o, u.id, day, day),
                "ip_address", o.ip_address, "is_QR_code", o.is_QR_code);
    }

    private Map<String, Object> fillCheckInCheckOut(Map<String, String> f) {
        Org o = org(f);
        User u = user(o, f.get("user_id"));
        String remarks = f.get("remarks");
        if (f.get("id").isEmpty()) {
            LocalDate day = LocalDate.now(IST);
            for (Log l : logs(o, u.id, day, day))
                if (l.check_out_date_time.isEmpty()) throw new Refused("You are already checked in; please check out first.");
            Log l = new Log();
            l.id = newId();
            l.org = o.code;
            l.user_id = u.id;
            l.check_in_date_time = l.created_at = now();
            l.remarks = remarks;
            l.location = f.get("location");
            l.ip_address = f.get("ip_address");
            l.latitude = f.get("latitude");
            l.longitude = f.get("longitude");
            logs.add(l);
            return ok("Checked in successfully.");
        }
        for (Log l : logs(o, u.id, null, null)) {
            if (!l.id.equals(f.get("id"))) continue;
            if (!l.check_out_date_time.isEmpty()) throw new Refused("This entry is already checked out.");
            l.check_out_date_time = now();
            if (!remarks.isEmpty()) l.remarks = l.remarks.isEmpty() ? remarks : l.remarks + "; " + remarks;
            return ok("Checked out successfully.");
        }
        throw new Refused("Check-in entry not found.");
    }

    private Map<String, Object> fillManual(Map<String, String> f) {
        Org o = org(f);
        User u = user(o, f.get("user_id"));
        LocalDateTime in, out;
        try {
            in = LocalDateTime.parse(f.get("check_in_date_time").trim(), DATE_TIME_IN);
            out = LocalDateTime.parse(f.get("check_out_date_time").trim(), DATE_TIME_IN);
        } catch (RuntimeException e) {
            throw new Refused("Please select the date, check-in time and check-out time.");
        }
        if (!out.isAfter(in)) throw new Refused("Check-out time must be after check-in time.");
        for (Log l : logs(o, u.id, in.toLocalDate(), in.toLocalDate())) {
            LocalDateTime lIn = LocalDateTime.parse(l.check_in_date_time, DATE_TIME);
            LocalDateTime lOut = l.check_out_date_time.isEmpty() ? LocalDateTime.MAX : LocalDateTime.parse(l.check_out_date_time, DATE_TIME);
            if (in.isBefore(lOut) && lIn.isBefore(out)) throw new Refused("This entry overlaps an existing check-in.");
        }
        Log l = new Log();
        l.id = newId();
        l.org = o.code;
        l.user_id = u.id;
        l.check_in_date_time = l.created_at = in.format(DATE_TIME);
        l.check_out_date_time = out.format(DATE_TIME);
        l.remarks = f.get("remarks");
        l.location = "";
        l.ip_address = f.get("ip_address");
        logs.add(l);
        return ok("Added successfully.");
    }

    private Map<String, Object> logsOfAll(Map<String, String> f) {
        Org o = org(f);
        if (f.get("user_id").isEmpty()) throw new Refused("Please select employee");
        User u = user(o, f.get("user_id"));
        return ok("Attendance records.", "checkin_log_list", logs(o, u.id, date(f.get("from_date")), date(f.get("to_date"))));
    }

    /** The first record of each day attended in the month of date. */
    private Map<String, Object> logsByMonth(Map<String, String> f) {
        Org o = org(f);
        User u = user(o, f.get("user_id"));
        LocalDate day = f.get("date").isEmpty() ? LocalDate.now(IST) : date(f.get("date"));
        LocalDate first = day.withDayOfMonth(1);
        Map<String, Log> perDay = new LinkedHashMap<>();
        for (Log l : logs(o, u.id, first, first.plusMonths(1).minusDays(1)))
            perDay.putIfAbsent(l.check_in_date_time.substring(0, 10), l);
        return ok("Attendance of the month.", "checkinout_log_list", new ArrayList<>(perDay.values()));
    }

    private Map<String, Object> todaysPunching(Map<String, String> f) {
        LocalDate day = LocalDate.now(IST);
        return ok("Today's check-ins.", "check_in_data", logs(org(f), null, day, day));
    }

    private Map<String, Object> workingHoursData(Map<String, String> f) {
        Map<String, Object> hours = new LinkedHashMap<>();
        hours.put("working_hours", org(f).working_hours);
        return ok("Working hours.", "working_hours", List.of(hours));
    }

    private Map<String, Object> updateWorkingHours(Map<String, String> f) {
        Org o = org(f);
        owner(o, f.get("user_id"));
        int hours;
        try {
            hours = Integer.parseInt(f.get("working_hours").trim());
        } catch (NumberFormatException e) {
            throw new Refused("Working hours must be a whole number.");
        }
        if (hours < 1 || hours > 24) throw new Refused("Working hours must be between 1 and 24.");
        o.working_hours = hours;
        if (!f.get("is_QR_code").isEmpty()) o.is_QR_code = f.get("is_QR_code");
        return ok("Settings saved successfully.");
    }

    // ---------------------------------------------------------------- leave

    private Leave view(Leave l) {
        User u = users.stream().filter(x -> x.id.equals(l.user_id)).findFirst().orElseThrow();
        l.first_name = u.first_name;
        l.last_name = u.last_name;
        return l;
    }

    private Map<String, Object> addLeave(Map<String, String> f) {
        Org o = org(f);
        User u = user(o, f.get("user_id"));
        LocalDate from = date(f.get("from_date")), to = date(f.get("to_date"));
        if (from == null || to == null) throw new Refused("Please select the leave dates.");
        if (to.isBefore(from)) throw new Refused("The to date must not be before the from date.");
        Leave l = new Leave();
        l.id = newId();
        l.org = o.code;
        l.user_id = u.id;
        l.title = f.get("title");
        l.reason = f.get("reason");
        l.description = f.get("description");
        l.from_date = from.toString();
        l.to_date = to.toString();
        l.created_at = now();
        leaves.add(l); // is_approved stays null (pending) until the owner answers
        return ok("Leave request sent successfully.");
    }

    private Map<String, Object> allLeaves(Map<String, String> f) {
        Org o = org(f);
        User requester = user(o, f.get("user_id"));
        String only = !isOwner(requester) ? requester.id : f.get("employee_id");
        LocalDate from = date(f.get("from_date")), to = date(f.get("to_date"));
        List<Leave> list = new ArrayList<>();
        for (Leave l : leaves) {
            if (!l.org.equals(o.code) || (!only.isEmpty() && !l.user_id.equals(only))) continue;
            if (from != null && to != null && (LocalDate.parse(l.to_date).isBefore(from) || LocalDate.parse(l.from_date).isAfter(to))) continue;
            list.add(view(l));
        }
        return ok("Leave requests.", "leave_requests", list);
    }

    private Map<String, Object> acceptDeclineLeave(Map<String, String> f) {
        Org o = org(f);
        owner(o, f.get("user_id"));
        String answer = f.get("is_approved");
        if (!answer.equalsIgnoreCase(YES) && !answer.equalsIgnoreCase(NO)) throw new Refused("Please accept or decline the request.");
        for (Leave l : leaves) {
            if (!l.org.equals(o.code) || !l.id.equals(f.get("leave_request_id"))) continue;
            l.is_approved = answer.toLowerCase(Locale.ROOT);
            l.feedback_from_organization = f.get("feedback_from_organization");
            l.approved_date = f.get("approved_date").isEmpty() ? now() : f.get("approved_date");
            return ok(answer.equalsIgnoreCase(YES) ? "Leave request approved." : "Leave request declined.");
        }
        throw new Refused("Leave request not found.");
    }

    /** Calendar days in [from, to] covered by the user's approved leave. */
    private Map<String, Object> takenLeaveDays(Map<String, String> f) {
        Org o = org(f);
        User u = user(o, f.get("user_id"));
        LocalDate from = date(f.get("from_date")), to = date(f.get("to_date"));
        if (from == null || to == null) throw new Refused("Please select the dates.");
        Set<LocalDate> days = new HashSet<>();
        for (Leave l : leaves) {
            if (!l.user_id.equals(u.id) || !YES.equalsIgnoreCase(l.is_approved)) continue;
            for (LocalDate d = LocalDate.parse(l.from_date); !d.isAfter(LocalDate.parse(l.to_date)); d = d.plusDays(1))
                if (!d.isBefore(from) && !d.isAfter(to)) days.add(d);
        }
        return ok("Taken leave days.", "total_leave_days", String.valueOf(days.size()));
    }

    // ---------------------------------------------------------------- salary

    private static final String[] SALARY_FIELDS = {"from_date", "to_date", "present_days", "absent_days",
            "total_hours", "employee_salary", "paid_days", "paid_amount", "final_payout"};

    private Map<String, Object> makeSalary(Map<String, String> f) {
        Org o = org(f);
        owner(o, f.get("user_id"));
        User employee = user(o, f.get("employee_id"));
        if (date(f.get("from_date")) == null || date(f.get("to_date")) == null) throw new Refused("Please select the dates.");
        Map<String, String> salary = new LinkedHashMap<>();
        salary.put("org", o.code);
        salary.put("employee_id", employee.id);
        for (String key : SALARY_FIELDS) salary.put(key, f.get(key));
        salary.put("created_at", now());
        salaries.add(salary);
        return ok("Salary saved successfully.");
    }

    private Map<String, Object> salaryList(Map<String, String> f) {
        Org o = org(f);
        User requester = user(o, f.get("user_id"));
        String only = !isOwner(requester) ? requester.id : f.get("employee_id");
        LocalDate from = date(f.get("from_date")), to = date(f.get("to_date"));
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> s : salaries) {
            if (!s.get("org").equals(o.code) || (!only.isEmpty() && !s.get("employee_id").equals(only))) continue;
            if (from != null && to != null && (date(s.get("to_date")).isBefore(from) || date(s.get("from_date")).isAfter(to))) continue;
            User e = user(o, s.get("employee_id"));
            Map<String, String> row = new LinkedHashMap<>(s);
            row.remove("org");
            row.put("first_name", e.first_name);
            row.put("last_name", e.last_name);
            row.put("profile_photo", e.profile_photo);
            row.put("created_date", s.get("created_at").substring(0, 10));
            list.add(row);
        }
        return ok("Salary list.", "employee_salary_list", list);
    }

    // ---------------------------------------------------------------- polls and announcements

    private Map<String, Object> createPoll(Map<String, String> f) {
        Org o = org(f);
        User u = owner(o, f.get("user_id"));
        if (f.get("question").isEmpty() || f.get("option1").isEmpty() || f.get("option2").isEmpty())
            throw new Refused("A poll needs a question and at least two options.");
        Poll p = new Poll();
        p.id = newId();
        p.org = o.code;
        p.user_id = u.id;
        p.question = f.get("question");
        for (int i = 0; i < 4; i++) p.options[i] = f.get("option" + (i + 1));
        p.created_at = now();
        polls.add(p);
        return ok("Poll created successfully.");
    }

    private Poll poll(Org o, String id) {
        for (Poll p : polls) if (p.org.equals(o.code) && p.id.equals(id)) return p;
        throw new Refused("Poll not found.");
    }

    private Map<String, Object> givePoll(Map<String, String> f) {
        Org o = org(f);
        User u = user(o, f.get("user_id"));
        Poll p = poll(o, f.get("poll_id"));
        String option = f.get("poll_option");
        int n = option.toLowerCase(Locale.ROOT).matches("option[1-4]") ? option.charAt(6) - '0' : 0;
        if (n == 0 || p.options[n - 1].isEmpty()) throw new Refused("Unknown poll option.");
        if (p.answers.containsKey(u.id)) throw new Refused("You have already answered this poll.");
        p.answers.put(u.id, "Option" + n);
        return ok("Thank you for your answer.");
    }

    private Map<String, Object> pollAnswers(Map<String, String> f) {
        Org o = org(f);
        Poll p = poll(o, f.get("poll_id"));
        List<Map<String, String>> list = new ArrayList<>();
        p.answers.forEach((userId, option) -> {
            User u = user(o, userId);
            Map<String, String> row = new LinkedHashMap<>();
            row.put("first_name", u.first_name);
            row.put("last_name", u.last_name);
            row.put("profile_photo", u.profile_photo);
            row.put("user_selected_option", option);
            list.add(row);
        });
        return ok("Poll answers.", "user_poll_options", list);
    }

    private Map<String, Object> createAnnouncement(Map<String, String> f) {
        Org o = org(f);
        User u = owner(o, f.get("user_id"));
        if (f.get("announcement_description").trim().isEmpty()) throw new Refused("Please enter the announcement.");
        Announcement a = new Announcement();
        a.id = newId();
        a.org = o.code;
        a.user_id = u.id;
        a.description = f.get("announcement_description");
        a.created_at = now();
        announcements.add(a);
        return ok("Announcement created successfully.");
    }

    /** Announcements and polls of the organization, oldest first. */
    private Map<String, Object> getData(Map<String, String> f) {
        Org o = org(f);
        String me = f.get("user_id");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Announcement a : announcements) {
            if (!a.org.equals(o.code)) continue;
            Map<String, String> row = dashboardRow(o, a.id, a.user_id, a.created_at, YES);
            row.put("announcement_id", a.id);
            row.put("announcement_description", a.description);
            rows.add(row);
        }
        for (Poll p : polls) {
            if (!p.org.equals(o.code)) continue;
            Map<String, String> row = dashboardRow(o, p.id, p.user_id, p.created_at, NO);
            row.put("poll_id", p.id);
            row.put("question", p.question);
            for (int i = 1; i <= 4; i++) {
                row.put("option" + i, p.options[i - 1]);
                String key = "Option" + i;
                row.put("total_users_for_option" + i, String.valueOf(p.answers.values().stream().filter(key::equals).count()));
            }
            row.put("user_selected_poll_option", p.answers.getOrDefault(me, ""));
            rows.add(row);
        }
        rows.sort(Comparator.comparing(r -> Integer.parseInt(r.get("index"))));
        return ok("Announcements and polls.", "Data", rows);
    }

    private Map<String, String> dashboardRow(Org o, String id, String authorId, String createdAt, String isAnnouncement) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("index", id);
        row.put("is_announcement", isAnnouncement);
        row.put("is_poll", isAnnouncement.equals(YES) ? NO : YES);
        row.put("user_id", authorId);
        row.put("organization_code", o.code);
        row.put("organization_name", o.name);
        row.put("profile_photo", user(o, authorId).profile_photo);
        row.put("created_at", createdAt);
        return row;
    }

    // ---------------------------------------------------------------- our apps

    /** The catalogue in stubs/apps.json, under the working directory (the project's). */
    private Map<String, Object> appDetail(Map<String, String> f) {
        try (Reader reader = Files.newBufferedReader(Path.of("stubs", "apps.json"), StandardCharsets.UTF_8)) {
            List<Map<String, String>> apps = gson.fromJson(reader, new TypeToken<List<Map<String, String>>>() {}.getType());
            return ok("Our apps.", "app_detail", apps);
        } catch (IOException e) {
            throw new Refused("Cannot read the app catalogue: " + e.getMessage());
        }
    }
}
