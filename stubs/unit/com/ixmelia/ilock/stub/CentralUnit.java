/*
 * Stand-in of the central unit (the device the app controls), for tests and manual runs: NOT the device's code.
 * Plain HTTP on host:80 (info/active and the WebSocket), HTTPS on host:443 with a certificate made at start (all REST,
 * under /deathstar/rest/v1/... and the cloud path /rest/<deviceId>/...). Every answer is computed from its state.
 */
package com.ixmelia.ilock.stub;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.hash.Hashing;
import com.ixmelia.ilock.stub.UnitState.Code;
import com.ixmelia.ilock.stub.UnitState.Device;
import com.ixmelia.ilock.stub.UnitState.Finger;
import com.ixmelia.ilock.stub.UnitState.Phone;
import com.ixmelia.ilock.stub.UnitState.Relay;
import com.ixmelia.ilock.stub.UnitState.Schedule;
import com.ixmelia.ilock.stub.UnitState.User;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public class CentralUnit {

    /**
     * Shared by every instance; ignoring unknown properties lets readerForUpdating and the backup
     * import accept JSON with fields the target classes lack.
     */
    static final ObjectMapper JSON = new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
    /**
     * Held in a static field because java.util.logging keeps loggers only weakly, so the WARNING
     * level set in start would otherwise be lost with the logger; it hides MockWebServer's
     * per-request info lines.
     */
    private static final Logger QUIET = Logger.getLogger(MockWebServer.class.getName());
    /**
     * Fields run from year to second, zero-padded, so names sort by time as plain text; the
     * reverse-ordered backups map then lists the newest first, and two exports in the same second
     * get the same name.
     */
    private static final DateTimeFormatter BACKUP_NAME = DateTimeFormatter.ofPattern("yyyy_MM_dd_HH_mm_ss");
    /**
     * Local date-time with milliseconds and no zone; timeData sends the zone in separate fields.
     */
    private static final DateTimeFormatter TIME_STRING = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Counted on the unit clock, so moving it with setClockOffset past 15 minutes makes a pending
     * reset answer TOKEN_EXPIRED.
     */
    private static final long MAIL_CODE_MINUTES = 15;
    /**
     * Routes whose last segment is a parameter: route uses the matching prefix as the switch key
     * and the rest as the argument, e.g. "users/new/info/42" gives key "users/new/info/" and
     * argument "42".
     */
    private static final String[] WITH_PARAMETER = {"users/new/info/", "users/new/remove/", "keypad/generateCode/",
            "schedule/update/", "schedule/remove/", "schedule/manageReaderAssignment/", "schedule/manageUserAssignment/",
            "schedule/manageKeypadAssignment/", "events/start/", "system/setTimezone/", "backups/import/",
            "notification/checkNotification/"};

    /** One thing that happened on the unit, as the app's Event shows it. */
    public static class Event {
        /**
         * Assigned by event() as the entry's 1-based position in the events list.
         */
        public final long id;
        public final LocalDateTime at;
        public final String description;

        Event(long id, LocalDateTime at, String description) {
            this.id = id;
            this.at = at;
            this.description = description;
        }
    }

    /** A relay opening: relay 1..4, for how many seconds, by whom (a login, or "geo:" + phone). */
    public static class Opening {
        public final int relay, seconds;
        public final String by;
        public final LocalDateTime at;

        Opening(int relay, int seconds, String by, LocalDateTime at) {
            this.relay = relay;
            this.seconds = seconds;
            this.by = by;
            this.at = at;
        }
    }

    /**
     * One pending password reset, stored in resets by login, so a newer request for the same login
     * replaces the older code.
     */
    private static class Reset {
        String login, code, deviceToken;
        ZonedDateTime expires;
    }

    /**
     * Thrown inside route to leave the synchronized block with a status; dispatch answers a String
     * body as text/plain and any other body as JSON.
     */
    private static class Fail extends RuntimeException {
        final int code;
        final Object body;

        Fail(int code, Object body) {
            super(String.valueOf(body));
            this.code = code;
            this.body = body;
        }
    }

    private final MockWebServer http = new MockWebServer();
    private final MockWebServer https = new MockWebServer();
    /**
     * One daemon thread that runs the timers putting inputs back after relay openings; as a daemon
     * it does not keep the JVM running.
     */
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "unit-relays");
        t.setDaemon(true);
        return t;
    });
    /**
     * Replaced as a whole by a backup import, so an object got earlier from state() no longer
     * reflects the unit afterwards.
     */
    private UnitState state;
    /**
     * Bearer token to login; tokens never expire and leave only when their user is deleted.
     */
    private final Map<String, String> tokens = new HashMap<>();
    private final List<Event> events = new ArrayList<>();
    private final List<Opening> openings = new ArrayList<>();
    /**
     * Input per relay, index = relay number - 1, true = closed; all start closed.
     */
    private final boolean[] pins = {true, true, true, true};
    /**
     * Pending openings per relay, so overlapping openings keep the input open until the last timer
     * ends.
     */
    private final int[] held = new int[4];
    /**
     * Copy-on-write so push can iterate while WebSocket listener threads add and remove sockets
     * without holding the unit's lock.
     */
    private final List<WebSocket> sockets = new CopyOnWriteArrayList<>();
    /**
     * Queued finger enrolments as {user id, reader address, finger}, taken one per opening socket
     * in Socket.onOpen.
     */
    private final Deque<long[]> enrolls = new ArrayDeque<>();
    /**
     * Backup name to JSON snapshot of state, newest name first.
     */
    private final Map<String, String> backups = new TreeMap<>(Collections.reverseOrder());
    private final Map<String, Reset> resets = new HashMap<>();
    /**
     * What the password-reset mail would carry and its recipient, kept for tests to read.
     */
    private String lastMailedCode, lastMailedTo;
    /**
     * Milliseconds added to the real clock in unitNow; updateTime sets it back to 0.
     */
    private long clockOffset;
    private int reboots, readerReboots, updates, clears, readerScans, keypadScans;
    /**
     * The result the next finger enrolment reports on the WebSocket: ENROLLED, or TIMEOUT, ERROR...;
     * null while the finger is not yet on the reader, when the socket gets no result.
     */
    public volatile String enrollResult = "ENROLLED";
    /** The socket that opened while an enrolment waited for its finger. */
    private volatile WebSocket waiting;

    /**
     * Order matters: state is seeded and given its cloud address before any server starts, and
     * dispatchers are set before start so no request is served without one.
     */
    public static CentralUnit start(String host) throws IOException {
        QUIET.setLevel(Level.WARNING);
        CentralUnit unit = new CentralUnit();
        unit.state = UnitState.seed();
        // Its cloud address is its own address, so the app's cloud calls reach it too.
        unit.state.cloudAddress = host;
        // The certificate is made anew each start and names the host as subject alternative name,
        // so hostname checks pass only for a client that trusts this run's certificate.
        HeldCertificate cert = new HeldCertificate.Builder().addSubjectAlternativeName(host).build();
        HandshakeCertificates certs = new HandshakeCertificates.Builder().heldCertificate(cert).build();
        unit.https.useHttps(certs.sslSocketFactory(), false);
        for (MockWebServer s : new MockWebServer[] {unit.http, unit.https}) {
            // Both servers stay on HTTP/1.1, which the WebSocket upgrade needs.
            s.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
            // Captured per server so dispatch can tell the HTTPS server's requests from the plain
            // ones.
            boolean secure = s == unit.https;
            s.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return unit.dispatch(request, secure);
                }
            });
        }
        InetAddress address = InetAddress.getByName(host);
        unit.http.start(address, 80);
        unit.https.start(address, 443);
        return unit;
    }

    /**
     * The timer stops first so no pending input restore pushes to sockets while they close.
     */
    public void stop() throws IOException {
        timer.shutdownNow();
        closeSockets();
        http.shutdown();
        https.shutdown();
    }

    /** Closes every status socket from the unit's side, as a restart of its WebSocket server does. */
    public void closeSockets() {
        for (WebSocket ws : sockets) {
            // Code 1001 is the WebSocket "going away" close code, which clients see as the server
            // shutting down.
            ws.close(1001, "going away");
        }
    }

    public static void main(String[] args) throws Exception {
        // Defaults to a loopback address other than 127.0.0.1.
        String host = args.length > 0 ? args[0] : "127.0.0.2";
        CentralUnit unit = start(host);
        System.out.println("Stand-in central unit '" + unit.name() + "' (deviceId " + unit.deviceId() + ") serves:");
        System.out.println("  http://" + host + ":80/deathstar/rest/v1/info/active");
        System.out.println("  ws://" + host + ":80/deathstar/ws/application and ws://" + host + ":80/ws/client2/" + unit.deviceId());
        System.out.println("  https://" + host + ":443/deathstar/rest/v1/... and https://" + host + ":443/rest/" + unit.deviceId() + "/...");
        System.out.println("Log in as admin / admin. Stop with Ctrl-C.");
        // Parks the main thread so the process keeps serving until it is killed.
        Thread.sleep(Long.MAX_VALUE);
    }

    // ---- state for tests ----

    public synchronized UnitState state() { return state; }
    /**
     * These accessors copy the collections so callers can iterate while requests change them, but
     * the elements are the live objects.
     */
    public synchronized List<User> users() { return new ArrayList<>(state.users); }
    /**
     * Users whose login is null never match.
     */
    public synchronized User user(String login) { return state.users.stream().filter(u -> login.equals(u.login)).findFirst().orElse(null); }
    public synchronized User user(long id) { return state.users.stream().filter(u -> u.id == id).findFirst().orElse(null); }
    public synchronized List<Relay> relays() { return new ArrayList<>(state.relays); }
    public synchronized List<Opening> openings() { return new ArrayList<>(openings); }
    public synchronized boolean[] pins() { return pins.clone(); }
    public synchronized List<Device> readers() { return new ArrayList<>(state.readers); }
    public synchronized List<Device> keypads() { return new ArrayList<>(state.keypads); }
    public synchronized List<Schedule> schedules() { return new ArrayList<>(state.schedules); }
    public synchronized List<Event> events() { return new ArrayList<>(events); }
    public synchronized ObjectNode geo() { return state.geo.deepCopy(); }
    public synchronized List<Phone> phones() { return new ArrayList<>(state.phones); }
    public synchronized Map<String, String> tokens() { return new HashMap<>(tokens); }
    public synchronized List<String> backups() { return new ArrayList<>(backups.keySet()); }
    public synchronized String name() { return state.name; }
    public synchronized String deviceId() { return state.deviceId; }
    public synchronized String language() { return state.language; }
    public synchronized String timeZone() { return state.timeZone; }
    public synchronized long clockOffset() { return clockOffset; }
    /** Moves the unit's clock: unit time = now + millis. */
    public synchronized void setClockOffset(long millis) { clockOffset = millis; }
    public synchronized String lastMailedCode() { return lastMailedCode; }
    public synchronized String lastMailedTo() { return lastMailedTo; }
    public synchronized int reboots() { return reboots; }
    public synchronized int readerReboots() { return readerReboots; }
    public synchronized int updates() { return updates; }
    public synchronized int clears() { return clears; }
    public synchronized int readerScans() { return readerScans; }
    public synchronized int keypadScans() { return keypadScans; }
    /**
     * Not synchronized: the copy-on-write list can be read without the unit's lock.
     */
    public int connectedSockets() { return sockets.size(); }
    /**
     * True while the socket that opened during a pending enrolment is still registered for status
     * pushes.
     */
    public boolean waitingSocketOpen() { return sockets.contains(waiting); }

    /** Sends a DTO (or a ready JSON string) to every connected status socket. */
    public void push(Object dto) {
        try {
            // A String is sent as it is; anything else is serialised once and the same text goes
            // to every socket.
            String text = dto instanceof String ? (String) dto : JSON.writeValueAsString(dto);
            for (WebSocket ws : sockets) {
                ws.send(text);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** An input changes as its sensor reports (true = closed, the app's white lock), pushed to the sockets. */
    public synchronized void setInput(int input, boolean closed) {
        // Input is 1-based, so 1..4 only; any other number throws ArrayIndexOutOfBoundsException.
        pins[input - 1] = closed;
        push(pinState());
    }

    // ---- HTTP ----

    MockResponse dispatch(RecordedRequest r, boolean secure) {
        // Repeated slashes collapse, e.g. "/deathstar//rest/v1/info/active" becomes
        // "/deathstar/rest/v1/info/active", and the query string is dropped since no route reads
        // it.
        String path = r.getPath() == null ? "/" : r.getPath().replaceAll("/{2,}", "/");
        if (path.contains("?")) {
            path = path.substring(0, path.indexOf('?'));
        }
        String cloud;
        synchronized (this) {
            // Read under the lock because a backup import can replace state and with it the
            // deviceId.
            cloud = "/rest/" + state.deviceId + "/";
            // WebSocket upgrades are served only on plain HTTP, each connection with its own
            // listener.
            if (!secure && (path.equals("/deathstar/ws/application") || path.equals("/ws/client2/" + state.deviceId))) {
                return new MockResponse().withWebSocketUpgrade(new Socket());
            }
        }
        boolean onCloud = path.startsWith(cloud);
        // 19 is the length of "/deathstar/rest/v1/"; the cloud path is stripped the same way, so
        // both give the same relative route.
        String rel = path.startsWith("/deathstar/rest/v1/") ? path.substring(19) : onCloud ? path.substring(cloud.length()) : null;
        // 404 when no prefix matched, when plain HTTP asks for anything but info/active, or when
        // backup/list comes without the cloud path.
        if (rel == null || !secure && !rel.equals("info/active") || rel.equals("backup/list") && !onCloud) {
            return text(404, "Not found");
        }
        try {
            // Every request is handled under the unit's lock, one at a time, so a request's
            // changes are never seen half done by the accessors or the relay timer.
            synchronized (this) {
                String method = r.getMethod();
                String body = r.getBody().readUtf8();
                Object answer = route(method, rel, body, r.getHeader("Authorization"));
                if (answer instanceof MockResponse) {
                    return (MockResponse) answer;
                }
                // A null answer becomes an empty 200.
                return answer == null ? new MockResponse() : json(200, answer);
            }
        } catch (Fail f) {
            return f.body instanceof String ? text(f.code, (String) f.body) : json(f.code, f.body);
        } catch (IOException | RuntimeException e) {
            // Other failures, such as a bad number, unreadable JSON or an unknown time zone,
            // become a 400 whose body is the exception text.
            return text(400, String.valueOf(e));
        }
    }

    private static MockResponse text(int code, String body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "text/plain; charset=utf-8").setBody(body);
    }

    private static MockResponse json(int code, Object body) {
        try {
            return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
                    .setBody(JSON.writeValueAsString(body));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Fail fail(int code, Object body) {
        return new Fail(code, body);
    }

    /**
     * An OAuth-style error body, e.g. {"error":"invalid_grant"}.
     */
    private static Map<String, String> error(String code) {
        return Collections.singletonMap("error", code);
    }

    /**
     * Order matters: token, info/active, mail/ and backup/list answer without a bearer token;
     * every route after the token check needs one that maps to an existing user.
     */
    private Object route(String method, String rel, String body, String auth) throws IOException {
        if (rel.equals("auth/token") && method.equals("POST")) {
            return token(body);
        }
        if (rel.equals("info/active")) {
            return systemEntity();
        }
        if (rel.startsWith("mail/")) {
            return mail(rel.substring(5), body);
        }
        if (rel.equals("backup/list")) {
            return new ArrayList<>(backups.keySet());
        }
        String login = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
        // A token whose login was removed or changed maps to no user and gets 401.
        if (login == null || user(login) == null) {
            return text(401, "Unauthorized");
        }
        // An empty body reads as an empty object, so the path lookups give missing nodes: 0 for
        // numbers, false for flags.
        JsonNode in = body.isEmpty() ? JSON.createObjectNode() : JSON.readTree(body);
        String key = rel;
        for (String prefix : WITH_PARAMETER) {
            // The prefix is taken only when something follows it, so "users/new/remove/" alone
            // keeps its full path as key and ends in the 404 default.
            if (rel.startsWith(prefix) && rel.length() > prefix.length()) key = prefix;
        }
        // For routes without a parameter this is the last path segment, e.g. "assign" for
        // "relay/assign", which tells the shared assign and unsign cases apart.
        String last = key.equals(rel) ? rel.substring(rel.lastIndexOf('/') + 1) : rel.substring(key.length());
        switch (method + " " + key) {
            case "GET info/systemInfo": return systemEntity();
            case "GET relay/getRelaysDescription": return relaysSorted();
            case "POST relay/setRelayDescription": {
                Relay relay = relay(in.path("relay").asInt());
                // Merges every field of the body into the relay, its number included.
                JSON.readerForUpdating(relay).readValue(in);
                event("Relay " + relay.relay + " set: " + relay.description);
                return null;
            }
            case "GET relay/state": return pinState();
            case "POST relay/relay":
                // The body is an array of {relay, time}; an unknown relay stops with 400, but
                // entries before it stay opened.
                for (JsonNode t : in) {
                    open(relay(t.path("relay").asInt()), t.path("time").asInt(), login);
                }
                return null;
            case "POST relay/assign":
            case "POST relay/unsign":
                for (JsonNode d : in) {
                    User u = userById(d.path("userId").asLong());
                    // Called only to reject an unknown relay number with 400.
                    relay(d.path("relayNumber").asInt());
                    for (Finger f : u.fingers) {
                        // A finger is matched by its number and reader; when none matches the
                        // entry changes nothing.
                        if (f.finger == d.path("finger").asInt() && f.deviceId == d.path("deviceId").asInt()) {
                            if (last.equals("assign")) f.relays.add(d.path("relayNumber").asInt());
                            else f.relays.remove(d.path("relayNumber").asInt());
                        }
                    }
                }
                return null;
            case "POST relay/geoRelay": return geoRelay(in);
            case "POST users/new/add": {
                User u = new User();
                // The id is taken before applyUser but the counter moves only after it succeeds,
                // so a rejected request uses no id.
                u.id = state.nextId;
                applyUser(u, in, true);
                state.nextId++;
                state.users.add(u);
                event("User added: " + u.firstName + " " + u.lastName);
                return userInfo(u);
            }
            case "POST users/new/update": {
                User u = userById(in.path("id").asLong());
                applyUser(u, in, false);
                event("User changed: " + u.firstName + " " + u.lastName);
                return null;
            }
            case "POST users/new/removeAppUser": {
                User u = userById(in.path("id").asLong());
                checkNotLastAdmin(u);
                // Fingers and codes stay; with the login gone any token of this user gets 401.
                u.login = null;
                u.pass = null;
                u.roles.clear();
                event("App access removed: " + u.firstName + " " + u.lastName);
                return null;
            }
            case "DELETE users/new/remove/": {
                User u = userById(Long.parseLong(last));
                checkNotLastAdmin(u);
                state.users.remove(u);
                // A user without login matches no token.
                tokens.values().removeIf(l -> l.equals(u.login));
                for (Schedule s : state.schedules) s.users.remove(u.id);
                event("User removed: " + u.firstName + " " + u.lastName);
                return null;
            }
            case "GET users/new/info/": return userInfo(userById(Long.parseLong(last)));
            // Both lists give the same full user objects.
            case "GET users/new/all/small":
            case "GET users/new/all/schedule": {
                ArrayNode all = JSON.createArrayNode();
                for (User u : state.users) all.add(userInfo(u));
                return all;
            }
            // Readers and keypads share the device shape but name the address differently.
            case "GET system/list": return devices(state.readers, "deviceAddress");
            case "GET system/keypadsList": return devices(state.keypads, "keypadAddress");
            // Scans are only counted; the device lists do not change.
            case "POST system/updateReaders": readerScans++; return null;
            case "POST system/updateKeypads": keypadScans++; return null;
            case "POST system/description": {
                int found = 0;
                for (Device d : allDevices()) {
                    // Readers and keypads are searched together, so a reader and a keypad at the
                    // same address are both renamed; 404 only when none matched.
                    if (d.address == in.path("deviceAddress").asInt()) {
                        d.description = in.path("description").asText();
                        found++;
                    }
                }
                if (found == 0) throw fail(404, "No device at " + in.path("deviceAddress"));
                return null;
            }
            case "GET keypad/generateCode/": {
                int len = Integer.parseInt(last);
                // Accepts lengths 4 to 6; each digit is drawn separately, so
                // "keypad/generateCode/5" gives five random digits.
                if (len < 4 || len > 6) throw fail(400, "Code length 4-6");
                StringBuilder code = new StringBuilder();
                while (code.length() < len) code.append(RANDOM.nextInt(10));
                ObjectNode info = JSON.createObjectNode().put("generatedCode", code.toString()).put("length", len);
                return info.put("mode", "RANDOM");
            }
            case "POST keypad/addUserCode": {
                User u = userById(in.path("userId").asLong());
                Device k = device(state.keypads, in.path("deviceAddr").asInt());
                String digits = in.path("code").asText();
                // The code must be 4 to 6 digits and as long as the "len" field says, e.g. "1234"
                // with len 4 passes and with len 5 fails.
                if (!digits.matches("[0-9]{4,6}") || digits.length() != in.path("len").asInt()) {
                    throw fail(400, "Bad code");
                }
                // One code per user per keypad: a new code replaces the old one together with its
                // relay assignments.
                u.codes.removeIf(c -> c.deviceId == k.address);
                Code c = new Code();
                c.deviceId = k.address;
                c.length = digits.length();
                c.code = digits;
                u.codes.add(c);
                event("Code set on keypad " + k.description + ": " + u.firstName + " " + u.lastName);
                return null;
            }
            case "POST keypad/removeUserCode":
                // No check that the keypad exists; an unknown address changes nothing.
                userById(in.path("userId").asLong()).codes.removeIf(c -> c.deviceId == in.path("deviceAddr").asInt());
                return null;
            case "POST keypad/assign":
            case "POST keypad/unsign":
                for (JsonNode d : in) {
                    int number = relay(d.path("relayNumber").asInt()).relay;
                    // Each entry needs the user's code on that keypad, else 400; entries before
                    // the failing one stay applied.
                    Code c = userById(d.path("userId").asLong()).codes.stream()
                            .filter(x -> x.deviceId == d.path("deviceId").asInt()).findFirst()
                            .orElseThrow(() -> fail(400, "No code on keypad " + d.path("deviceId")));
                    if (last.equals("assign")) c.relays.add(number);
                    else c.relays.remove(number);
                }
                return null;
            case "POST fingers/add": {
                User u = userById(in.path("user").asLong());
                // The device arrives as text and is parsed to an address; the finger is stored
                // only when the next WebSocket opens, see Socket.onOpen.
                Device reader = device(state.readers, Integer.parseInt(in.path("device").asText()));
                int finger = in.path("finger").asInt();
                if (finger < 1 || finger > 10) throw fail(400, "Finger 1-10");
                enrolls.add(new long[] {u.id, reader.address, finger});
                return null;
            }
            case "POST fingers/remove":
                for (JsonNode e : in) {
                    // The reader is compared as text, so "3" matches reader 3.
                    userById(e.path("user").asLong()).fingers.removeIf(f -> f.finger == e.path("finger").asInt()
                            && String.valueOf(f.deviceId).equals(e.path("device").asText()));
                }
                return null;
            case "GET schedule/all": {
                ArrayNode all = JSON.createArrayNode();
                for (Schedule s : state.schedules) all.add(scheduleEntity(s));
                return all;
            }
            case "POST schedule/add": {
                Schedule s = new Schedule();
                // Schedules take ids from the same counter as users.
                s.id = state.nextId;
                applySchedule(s, in);
                state.nextId++;
                state.schedules.add(s);
                event("Schedule added: " + s.name);
                return null;
            }
            // Update rewrites all fields; user and device memberships stay.
            case "POST schedule/update/": applySchedule(schedule(last), in); return null;
            case "DELETE schedule/remove/": state.schedules.remove(schedule(last)); return null;
            case "POST schedule/manageReaderAssignment/": assign(schedule(last).readers, in, state.readers); return null;
            case "POST schedule/manageKeypadAssignment/": assign(schedule(last).keypads, in, state.keypads); return null;
            case "POST schedule/manageUserAssignment/": {
                // Every id is checked before the set is touched, so one unknown user leaves the
                // schedule unchanged.
                List<Long> ids = ids(in);
                for (long id : ids) userById(id);
                Set<Long> users = schedule(last).users;
                users.clear();
                users.addAll(ids);
                return null;
            }
            case "GET events/start/": {
                ArrayNode list = JSON.createArrayNode();
                // Newest first, at most the number given: with five events, "events/start/3"
                // returns ids 5, 4 and 3; 0 returns none.
                for (int i = events.size() - 1; i >= 0 && list.size() < Integer.parseInt(last); i--) {
                    Event e = events.get(i);
                    ObjectNode n = list.addObject().put("id", e.id);
                    n.set("date", date(e.at.toLocalDate()));
                    n.set("time", time(e.at.toLocalTime()));
                    n.put("description", e.description);
                }
                return list;
            }
            case "GET system/getFullTimeInfo": return timeData();
            case "GET system/updateTime": clockOffset = 0; event("Clock synchronised"); return null;
            case "POST system/setTimezoneWithDST": setZone(ZoneId.of(in.path("timezone").asText())); return null;
            case "GET system/setTimezone/": {
                // Offset from the path: "+02:30" gives h 2, m 30; "-05:30" gives h -5 and m -30,
                // since ofHoursMinutes needs both parts with the same sign; "3" gives +03:00.
                String[] hm = last.replace("+", "").trim().split(":");
                int h = Integer.parseInt(hm[0]);
                int m = hm.length > 1 ? Integer.parseInt(hm[1]) * (last.trim().startsWith("-") ? -1 : 1) : 0;
                setZone(ZoneId.ofOffset("GMT", ZoneOffset.ofHoursMinutes(h, m)));
                return null;
            }
            case "GET backups/export": {
                // Backups hold only state; tokens, events, openings and input states are not part
                // of them.
                String name = unitNow().format(BACKUP_NAME);
                backups.put(name, JSON.writeValueAsString(state));
                event("Backup made: " + name);
                return null;
            }
            case "GET backups/import/": {
                String snapshot = backups.get(last);
                if (snapshot == null) throw fail(404, "No backup " + last);
                // The whole state is replaced; tokens, events, inputs and queued enrolments stay
                // as they were.
                state = JSON.readValue(snapshot, UnitState.class);
                event("Backup restored: " + last);
                return null;
            }
            // Returned live but serialised at once in dispatch while the lock is still held.
            case "GET geolocation/getSystemGeolocation": return state.geo;
            case "POST geolocation/setSystemGeolocation": {
                // Needs an object with a non-null type; it replaces the whole stored object, which
                // is where geoRelay reads its entry_relayN and exit_relayN flags.
                if (!in.isObject() || in.path("type").isNull() || in.path("type").isMissingNode()) throw fail(400, "type");
                state.geo = (ObjectNode) in;
                event("Geolocation " + (in.path("active").asBoolean() ? "activated" : "deactivated"));
                return null;
            }
            // With no phone for this login the answer has null token and name and active false.
            case "GET geolocation/getMyGeolocation": return phoneData(phoneOf(login), null);
            case "POST geolocation/setMyGeolocation": {
                Phone phone = phoneOf(login);
                if (phone == null) {
                    phone = new Phone();
                    phone.login = login;
                    state.phones.add(phone);
                }
                phone.deviceName = in.path("deviceName").asText(null);
                phone.active = in.path("active").asBoolean();
                // Activating issues a new token; deactivating clears it, so geoRelay no longer
                // accepts the phone.
                phone.token = phone.active ? newToken() : null;
                event("Phone " + phone.deviceName + (phone.active ? " registered by " : " unregistered by ") + login);
                return phoneData(phone, null);
            }
            case "POST geolocation/checkMyGeoToken": {
                String token = in.path("token").asText(null);
                // Falls back to the caller's own phone, which may be null, when no active phone
                // has that token.
                Phone phone = state.phones.stream().filter(x -> x.active && x.token.equals(token)).findFirst()
                        .orElse(phoneOf(login));
                return phoneData(phone, null);
            }
            case "GET notification/checkNotification/": {
                return Collections.singletonMap("result", userById(Long.parseLong(last)).notification);
            }
            case "POST notification/setNotification":
            case "POST notification/resetNotification":
                // Set and reset share code: the route's last segment decides true or false.
                userById(in.path("senderId").asLong()).notification = last.equals("setNotification");
                return null;
            case "POST system/name": {
                // Trimmed, so a name of only spaces is rejected as empty.
                String name = in.path("name").asText("").trim();
                if (name.isEmpty()) throw fail(400, "Empty name");
                state.name = name;
                event("Unit renamed: " + name);
                return null;
            }
            case "GET system/language": return Collections.singletonMap("language", state.language);
            case "POST system/language": {
                if (in.path("language").asText("").isEmpty()) throw fail(400, "language");
                state.language = in.path("language").asText();
                return null;
            }
            // These four only count the request and log an event.
            case "GET system/update": updates++; event("Firmware update"); return null;
            case "GET system/rebootReaders": readerReboots++; event("Readers rebooted"); return null;
            case "GET system/reboot": reboots++; event("Unit rebooted"); return null;
            case "GET system/clear": clears++; event("Unit cleared"); return null;
            default: return text(404, "No endpoint " + method + " " + rel);
        }
    }

    // ---- auth and the mail reset ----

    private Object token(String form) {
        Map<String, String> f = new HashMap<>();
        // Pairs without "=" or with an empty name are skipped; values are URL-decoded.
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    f.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        String login = f.get("client_id");
        User u = login == null ? null : user(login);
        // The secret is compared with the stored pass as it is: applyUser stores what was sent,
        // while setNewPass stores the SHA-256 hex of the new password.
        if (u == null || u.pass == null || !u.pass.equals(f.get("client_secret"))) {
            event("Failed login: " + login);
            throw fail(400, error("invalid_grant"));
        }
        // Every login gets a new token and earlier tokens stay valid.
        String token = newToken();
        tokens.put(token, login);
        event("Login: " + login);
        Map<String, String> t = new HashMap<>();
        t.put("token", token);
        // ADMIN when u.admin() holds, USER otherwise.
        t.put("role", u.admin() ? "ADMIN" : "USER");
        return t;
    }

    private Object mail(String what, String body) throws IOException {
        if (what.equals("check")) {
            // "check" always answers an empty 200.
            return null;
        }
        User u;
        if (what.startsWith("resetPassword/")) {
            u = user(what.substring(14));
            if (u == null) throw fail(404, error("NO_USER"));
            if (u.mail == null || u.mail.isEmpty()) throw fail(400, error("USER_WITH_NO_MAIL"));
        } else if (what.equals("resetPasswordMail")) {
            String mail = JSON.readTree(body).path("mail").asText("");
            // Only app users, those with a login, are found by mail, compared ignoring case.
            u = state.users.stream().filter(x -> x.login != null && mail.equalsIgnoreCase(x.mail)).findFirst()
                    .orElseThrow(() -> fail(404, error("NO_MAIL")));
        } else if (what.equals("setNewPass")) {
            JsonNode in = JSON.readTree(body);
            Reset reset = resets.get(in.path("user").asText());
            if (reset == null) throw fail(400, error("BAD_TOKEN"));
            // Expiry is read on the unit clock, so moving it 15 minutes ahead expires the code.
            if (unitNow().isAfter(reset.expires)) throw fail(400, error("TOKEN_EXPIRED"));
            // The expected hash is SHA-256 hex of code followed by device token: the code went
            // only to the mail and the token only to the requesting app, so both are needed.
            String hash = Hashing.sha256().hashString(reset.code + reset.deviceToken, StandardCharsets.UTF_8).toString();
            if (!hash.equals(in.path("tokenHash").asText())) throw fail(400, error("BAD_TOKEN"));
            String pass = in.path("newPassword").asText("");
            // An empty new password also answers BAD_TOKEN.
            if (pass.isEmpty()) throw fail(400, error("BAD_TOKEN"));
            User user = user(reset.login);
            if (user == null) throw fail(404, error("NO_USER"));
            user.pass = Hashing.sha256().hashString(pass, StandardCharsets.UTF_8).toString();
            // Removed only on success, so a code works once and failed tries leave it pending.
            resets.remove(reset.login);
            event("Password reset: " + reset.login);
            return null;
        } else {
            return text(404, "No endpoint mail/" + what);
        }
        Reset reset = new Reset();
        reset.login = u.login;
        // Six digits, zero-padded: 4821 becomes "004821".
        reset.code = String.format("%06d", RANDOM.nextInt(1_000_000));
        reset.deviceToken = newToken();
        reset.expires = unitNow().plusMinutes(MAIL_CODE_MINUTES);
        resets.put(u.login, reset);
        lastMailedCode = reset.code;
        lastMailedTo = u.mail;
        Map<String, String> data = new HashMap<>();
        data.put("token", reset.deviceToken);
        data.put("user", u.login);
        return data;
    }

    /**
     * 16 random bytes as 32 lowercase hex characters.
     */
    private static String newToken() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    // ---- users ----

    private User userById(long id) {
        User u = user(id);
        if (u == null) throw fail(404, "No user " + id);
        return u;
    }

    /**
     * On add, a user with no roles is not an app user and its login and password are ignored; on
     * update they are always read. Text fields missing from the body never change.
     */
    private void applyUser(User u, JsonNode in, boolean adding) throws IOException {
        List<String> roles = new ArrayList<>();
        in.path("roles").forEach(r -> roles.add(r.asText()));
        boolean appUser = !adding || !roles.isEmpty();
        String login = appUser ? in.path("login").asText("") : "";
        String pass = appUser ? in.path("pass").asText("") : "";
        // Another user with the same login gives 500; the user being changed is excluded.
        if (!login.isEmpty() && state.users.stream().anyMatch(x -> x != u && login.equals(x.login))) {
            throw fail(500, "Could not commit transaction.");
        }
        // A new login needs a password unless the user already has both: adding "bob" without pass
        // gives 400, while updating an app user with an empty pass keeps the old one.
        if (!login.isEmpty() && pass.isEmpty() && (u.pass == null || u.login == null)) {
            throw fail(400, "A login needs a password");
        }
        // Dropping ADMIN from the only admin gives 409.
        if (u.admin() && !roles.isEmpty() && !roles.contains("ADMIN")) {
            checkNotLastAdmin(u);
        }
        for (String field : new String[] {"firstName", "lastName", "mail", "comment"}) {
            JsonNode v = in.get(field);
            // On add an explicit null clears the field; on update null leaves it as it was.
            if (v != null && (adding || !v.isNull())) {
                String text = v.asText(null);
                switch (field) {
                    case "firstName": u.firstName = text; break;
                    case "lastName": u.lastName = text; break;
                    case "mail": u.mail = text; break;
                    default: u.comment = text;
                }
            }
        }
        if (!login.isEmpty()) u.login = login;
        if (!pass.isEmpty()) u.pass = pass;
        // Roles are replaced only when sent and only for app users, and an app user left without
        // roles gets USER.
        if (u.login != null && !roles.isEmpty()) u.roles = roles;
        if (u.login != null && u.roles.isEmpty()) u.roles.add("USER");
        // Relay rights are replaced only when the body has a non-null relays field.
        if (in.hasNonNull("relays")) u.relays = JSON.treeToValue(in.get("relays"), UnitState.Rights.class);
    }

    private void checkNotLastAdmin(User u) {
        // 409 only when this user is an admin and no other admin exists.
        if (u.admin() && state.users.stream().filter(User::admin).count() == 1) {
            throw fail(409, "Cannot remove the last admin");
        }
    }

    private ObjectNode userInfo(User u) {
        ObjectNode n = JSON.createObjectNode().put("id", u.id).put("firstName", u.firstName).put("lastName", u.lastName)
                .put("mail", u.mail).put("comment", u.comment);
        // Users without login get appUser null; roles go out as objects like {"role":"ADMIN"}.
        if (u.login == null) {
            n.putNull("appUser");
        } else {
            ObjectNode a = n.putObject("appUser").put("login", u.login);
            a.set("relays", JSON.valueToTree(u.relays));
            ArrayNode roles = a.putArray("roles");
            u.roles.forEach(r -> roles.addObject().put("role", r));
        }
        n.set("readerUser", readerUser(u));
        return n;
    }

    private ObjectNode readerUser(User u) {
        // Access is always FULL, and keypad codes give only their length, never the digits.
        ObjectNode ru = JSON.createObjectNode().put("id", u.id).put("access", "FULL");
        ArrayNode fingers = ru.putArray("fingers");
        for (Finger f : u.fingers) {
            relayList(fingers.addObject().put("finger", f.finger).put("deviceId", f.deviceId), f.relays);
        }
        ArrayNode codes = ru.putArray("keypadCodes");
        for (Code c : u.codes) {
            relayList(codes.addObject().put("deviceId", c.deviceId).put("length", c.length), c.relays);
        }
        return ru;
    }

    private void relayList(ObjectNode owner, Set<Integer> numbers) {
        ArrayNode list = owner.putArray("relays");
        for (int number : numbers) {
            Relay r = relay(number);
            // Each assigned number is looked up, so a number with no relay makes the whole answer
            // a 400.
            list.addObject().put("number", number).put("comment", r.description).put("openTime", r.time);
        }
    }

    // ---- relays, the WebSocket and geolocation ----

    private Relay relay(int number) {
        return state.relays.stream().filter(r -> r.relay == number).findFirst()
                .orElseThrow(() -> fail(400, "No relay " + number));
    }

    private List<Relay> relaysSorted() {
        List<Relay> list = new ArrayList<>(state.relays);
        list.sort((a, b) -> Integer.compare(a.relay, b.relay));
        return list;
    }

    private Map<String, Boolean> pinState() {
        // Sorted map, so the keys come out in1 to in4 in order.
        Map<String, Boolean> s = new TreeMap<>();
        for (int i = 0; i < 4; i++) s.put("in" + (i + 1), pins[i]);
        return s;
    }

    /** An opened relay drops its input (true = closed, the app's white lock) for its time, pushing each change. */
    private void open(Relay relay, int seconds, String by) {
        // Each opening drops the input at once and a timer raises it after the time; held counts
        // overlaps: relay 2 opened for 5 s, then again 3 s later for 5 s, gives held 2, the first
        // timer leaves it at 1 and open, the second at 8 s closes it.
        int i = relay.relay - 1;
        openings.add(new Opening(relay.relay, seconds, by, unitNow().toLocalDateTime()));
        event("Relay " + relay.relay + " (" + relay.description + ") opened by " + by);
        held[i]++;
        pins[i] = false;
        push(pinState());
        timer.schedule(() -> {
            // The timer thread takes the unit's lock so it does not race requests or setInput.
            synchronized (this) {
                if (--held[i] == 0) {
                    pins[i] = true;
                    push(pinState());
                }
            }
        }, seconds, TimeUnit.SECONDS);
    }

    private class Socket extends WebSocketListener {
        @Override
        public void onOpen(WebSocket ws, Response response) {
            synchronized (CentralUnit.this) {
                // While enrollResult is null nothing is taken from the queue; the socket is
                // registered and, with an enrolment pending, marked as waiting.
                long[] e = enrollResult == null ? null : enrolls.poll();
                if (e == null) {
                    if (!enrolls.isEmpty()) waiting = ws;
                    // Only status sockets are registered; a socket that completed an enrolment
                    // gets its result but no input pushes.
                    sockets.add(ws);
                    return;
                }
                User u = user(e[0]);
                // The finger is stored only for ENROLLED and only while the user still exists,
                // replacing the same finger on the same reader; other results are just sent.
                if (enrollResult.equals("ENROLLED") && u != null) {
                    u.fingers.removeIf(f -> f.deviceId == e[1] && f.finger == e[2]);
                    Finger f = new Finger();
                    f.deviceId = (int) e[1];
                    f.finger = (int) e[2];
                    u.fingers.add(f);
                    event("Finger " + f.finger + " enrolled: " + u.firstName + " " + u.lastName);
                }
                // Sent as {"type":"<result>"}, the result text put in unescaped.
                ws.send("{\"type\":\"" + enrollResult + "\"}");
            }
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            sockets.remove(ws);
            // Answers the peer's close with 1000 to finish the closing handshake.
            ws.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            sockets.remove(ws);
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            sockets.remove(ws);
        }
    }

    private Phone phoneOf(String login) {
        return state.phones.stream().filter(p -> p.login.equals(login)).findFirst().orElse(null);
    }

    private static ObjectNode phoneData(Phone phone, String type) {
        ObjectNode n = JSON.createObjectNode();
        // A null phone gives null token and name and active false; type is null except from
        // geoRelay.
        n.put("token", phone == null ? null : phone.token).put("deviceName", phone == null ? null : phone.deviceName);
        return n.put("active", phone != null && phone.active).put("type", type);
    }

    private Object geoRelay(JsonNode in) {
        String token = in.path("token").asText("");
        // The token must belong to an active phone, else 409.
        Phone phone = state.phones.stream().filter(p -> p.active && p.token.equals(token)).findFirst()
                .orElseThrow(() -> fail(409, "Bad geolocation token"));
        String type = in.path("type").asText(null);
        // ENTRY opens each relay whose entry_relayN flag is true in the stored geolocation, EXIT
        // uses exit_relayN, each for the relay's own time; any other type opens nothing, e.g.
        // ENTRY with entry_relay2 true opens relay 2 by "geo:" + the phone name.
        if ("ENTRY".equals(type) || "EXIT".equals(type)) {
            String prefix = type.equals("ENTRY") ? "entry_relay" : "exit_relay";
            for (Relay r : relaysSorted()) {
                if (state.geo.path(prefix + r.relay).asBoolean()) open(r, r.time, "geo:" + phone.deviceName);
            }
        }
        // The token changes on every call, even without opening, so each token works once and the
        // answer carries the next one.
        phone.token = newToken();
        return phoneData(phone, type);
    }

    // ---- devices, schedules, time ----

    private List<Device> allDevices() {
        List<Device> all = new ArrayList<>(state.readers);
        all.addAll(state.keypads);
        return all;
    }

    private static Device device(List<Device> list, int address) {
        // 400 when no device has this address.
        return list.stream().filter(d -> d.address == address).findFirst()
                .orElseThrow(() -> fail(400, "No device at " + address));
    }

    private static ArrayNode devices(List<Device> list, String addressKey) {
        ArrayNode a = JSON.createArrayNode();
        for (Device d : list) a.addObject().put("id", d.id).put(addressKey, d.address).put("description", d.description);
        return a;
    }

    private Schedule schedule(String id) {
        // Ids are compared as text, so "07" does not find schedule 7.
        return state.schedules.stream().filter(s -> String.valueOf(s.id).equals(id)).findFirst()
                .orElseThrow(() -> fail(404, "No schedule " + id));
    }

    private static List<Long> ids(JsonNode in) {
        List<Long> ids = new ArrayList<>();
        // Non-numeric entries read as 0.
        for (JsonNode n : in) ids.add(n.asLong());
        return ids;
    }

    private static void assign(Set<Long> target, JsonNode in, List<Device> devices) {
        List<Long> ids = ids(in);
        for (long id : ids) {
            // Every id is checked before the set is cleared, so one unknown device leaves the
            // assignment unchanged.
            if (devices.stream().noneMatch(d -> d.id == id)) throw fail(400, "No device " + id);
        }
        target.clear();
        target.addAll(ids);
    }

    private static void applySchedule(Schedule s, JsonNode in) {
        String name = in.path("name").asText("").trim();
        String type = in.path("type").asText("");
        // Name and type are checked first, and dates and times are parsed before any field is
        // written, so a rejected request leaves the schedule unchanged.
        if (name.isEmpty() || !type.equals("DAYSOFWEEK") && !type.equals("PERIOD")) throw fail(400, "name/type");
        String[] t = new String[4];
        String[] keys = {"startDate", "endDate", "startTime", "endTime"};
        for (int i = 0; i < 4; i++) {
            t[i] = in.path(keys[i]).asText(null);
            if (t[i] != null) {
                // ISO parsing stores the normal form, e.g. "08:00:00" is kept as "08:00"; a bad
                // value throws and dispatch answers 400.
                t[i] = (i < 2 ? LocalDate.parse(t[i]) : LocalTime.parse(t[i])).toString();
            }
        }
        s.name = name;
        s.type = type;
        s.startDate = t[0];
        s.endDate = t[1];
        s.startTime = t[2];
        s.endTime = t[3];
        // Missing weekdays read as false, missing dates and times as null.
        s.monday = in.path("monday").asBoolean();
        s.tuesday = in.path("tuesday").asBoolean();
        s.wednesday = in.path("wednesday").asBoolean();
        s.thursday = in.path("thursday").asBoolean();
        s.friday = in.path("friday").asBoolean();
        s.saturday = in.path("saturday").asBoolean();
        s.sunday = in.path("sunday").asBoolean();
    }

    private ObjectNode scheduleEntity(Schedule s) {
        ObjectNode n = JSON.createObjectNode().put("id", s.id).put("name", s.name).put("type", s.type);
        n.set("startDate", s.startDate == null ? null : date(LocalDate.parse(s.startDate)));
        n.set("endDate", s.endDate == null ? null : date(LocalDate.parse(s.endDate)));
        n.set("startTime", s.startTime == null ? null : time(LocalTime.parse(s.startTime)));
        n.set("endTime", s.endTime == null ? null : time(LocalTime.parse(s.endTime)));
        n.put("monday", s.monday).put("tuesday", s.tuesday).put("wednesday", s.wednesday).put("thursday", s.thursday)
                .put("friday", s.friday).put("saturday", s.saturday).put("sunday", s.sunday);
        ArrayNode users = n.putArray("userList");
        // Members are listed in user order, each as its reader user; devices are always reported
        // active.
        state.users.stream().filter(u -> s.users.contains(u.id)).forEach(u -> users.add(readerUser(u)));
        ArrayNode readers = n.putArray("readerList");
        state.readers.stream().filter(d -> s.readers.contains(d.id)).forEach(d -> readers.addObject().put("id", d.id)
                .put("deviceAddress", d.address).put("description", d.description).put("active", true));
        ArrayNode keypads = n.putArray("keypadList");
        state.keypads.stream().filter(d -> s.keypads.contains(d.id)).forEach(d -> keypads.addObject().put("id", d.id)
                .put("keypadAddress", d.address).put("description", d.description).put("active", true));
        return n;
    }

    private static ObjectNode date(LocalDate d) {
        return JSON.createObjectNode().put("year", d.getYear()).put("monthValue", d.getMonthValue()).put("dayOfMonth", d.getDayOfMonth());
    }

    private static ObjectNode time(LocalTime t) {
        return JSON.createObjectNode().put("hour", t.getHour()).put("minute", t.getMinute());
    }

    private ZonedDateTime unitNow() {
        // Real time in the unit's zone, moved by clockOffset.
        return ZonedDateTime.now(ZoneId.of(state.timeZone)).plus(Duration.ofMillis(clockOffset));
    }

    private void setZone(ZoneId zone) {
        state.timeZone = zone.getId();
        event("Time zone set: " + zone.getId());
    }

    private ObjectNode timeData() {
        ZonedDateTime now = unitNow();
        // Zero offset is written "+00:00" because ZoneOffset.UTC has the id "Z": offset 0 gives
        // "GMT+00:00", +02:00 gives "GMT+02:00".
        String offset = now.getOffset().getTotalSeconds() == 0 ? "+00:00" : now.getOffset().getId();
        ObjectNode n = JSON.createObjectNode().put("timezone", "GMT" + offset).put("timeString", now.format(TIME_STRING));
        n.putObject("timezoneExtended").put("timeName", now.getZone().getDisplayName(TextStyle.FULL, Locale.ENGLISH))
                .put("timeZoneName", now.getZone().getId()).put("offset", offset);
        return n;
    }

    private Map<String, Object> systemEntity() {
        Map<String, Object> s = new HashMap<>();
        s.put("name", state.name);
        s.put("deviceId", state.deviceId);
        s.put("cloudAddress", state.cloudAddress);
        s.put("version", state.version);
        s.put("appLogo", state.appLogo);
        return s;
    }

    private void event(String description) {
        // Ids follow list size, so events are numbered 1, 2, 3 in order and stamped on the unit
        // clock.
        events.add(new Event(events.size() + 1, unitNow().toLocalDateTime(), description));
    }
}
