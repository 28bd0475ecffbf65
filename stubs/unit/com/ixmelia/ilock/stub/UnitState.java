/*
 * Stand-in of the central unit (the device the app controls), for tests and manual runs: NOT the device's code.
 * This is what the unit keeps and what a backup snapshots: plain public fields, written as JSON by Jackson.
 */
package com.ixmelia.ilock.stub;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

public class UnitState {

    public String name, deviceId, cloudAddress, version, appLogo, language, timeZone;
    public long nextId = 1;
    public List<User> users = new ArrayList<>();
    public List<Relay> relays = new ArrayList<>();
    public List<Device> readers = new ArrayList<>();
    public List<Device> keypads = new ArrayList<>();
    public List<Schedule> schedules = new ArrayList<>();
    /** The site's GeoSettingsData as the app last saved it. */
    public ObjectNode geo = JsonNodeFactory.instance.objectNode().put("active", false).put("confirmation", false)
            .put("type", "NONE").put("latitude", 0.0).put("longitude", 0.0).put("radius", 100.0);
    public List<Phone> phones = new ArrayList<>();

    public static class User {
        public long id;
        public String firstName, lastName, mail, comment;
        /** null when the user may not log in to the app. */
        public String login;
        /** sha256 lowercase hex, as the app sends it. */
        public String pass;
        public List<String> roles = new ArrayList<>();
        public Rights relays = new Rights();
        public boolean notification;
        public List<Finger> fingers = new ArrayList<>();
        public List<Code> codes = new ArrayList<>();

        public boolean admin() {
            return login != null && roles.contains("ADMIN");
        }
    }

    /** UserRelays: the relays the user's app may open. */
    public static class Rights {
        public boolean relay1 = true, relay2 = true, relay3 = true, relay4 = true;
    }

    /** Written as the app's RelayDescription. */
    public static class Relay {
        public int relay, time;
        public String description, type;
        public boolean active = true;
        public Notification entryNotification = new Notification();
        public String logicInversion = "OFF";
    }

    public static class Notification {
        public boolean notificationActivity;
    }

    /** A reader or a keypad on the unit's bus. */
    public static class Device {
        public long id;
        public int address;
        public String description;
    }

    public static class Finger {
        public int finger, deviceId;
        public Set<Integer> relays = new TreeSet<>();
    }

    public static class Code {
        public int deviceId, length;
        public String code;
        public Set<Integer> relays = new TreeSet<>();
    }

    public static class Schedule {
        public long id;
        public String name, type;
        /** ISO "yyyy-MM-dd" / "HH:mm", or null. */
        public String startDate, endDate, startTime, endTime;
        public boolean monday, tuesday, wednesday, thursday, friday, saturday, sunday;
        public Set<Long> users = new LinkedHashSet<>(), readers = new LinkedHashSet<>(), keypads = new LinkedHashSet<>();
    }

    /** A phone registered for geolocation by a user. */
    public static class Phone {
        public String login, deviceName, token;
        public boolean active;
    }

    /** Reads the seed: the classpath's /seed.properties, else the file named by -Dunit.seed or stubs/unit/seed.properties. */
    static UnitState seed() throws IOException {
        Properties p = new Properties();
        InputStream in = UnitState.class.getResourceAsStream("/seed.properties");
        if (in == null) {
            Path file = Paths.get(System.getProperty("unit.seed", "stubs/unit/seed.properties"));
            in = Files.newInputStream(file);
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            p.load(r);
        }
        UnitState s = new UnitState();
        s.name = p.getProperty("name");
        s.deviceId = p.getProperty("deviceId");
        s.version = p.getProperty("version");
        s.cloudAddress = p.getProperty("cloudAddress");
        s.appLogo = p.getProperty("appLogo");
        s.language = p.getProperty("language");
        s.timeZone = p.getProperty("timeZone");
        for (String key : new TreeSet<>(p.stringPropertyNames())) {
            if (!key.contains(".")) {
                continue;
            }
            long id = Long.parseLong(key.substring(key.indexOf('.') + 1));
            String[] v = Arrays.copyOf(p.getProperty(key).split(",", -1), 6);
            s.nextId = Math.max(s.nextId, id + 1);
            if (key.startsWith("user.")) {
                User u = new User();
                u.id = id;
                u.login = v[0];
                u.pass = v[1];
                u.firstName = v[2];
                u.lastName = v[3];
                u.roles.add(v[4]);
                u.mail = v[5] == null || v[5].isEmpty() ? null : v[5];
                s.users.add(u);
            } else if (key.startsWith("relay.")) {
                Relay r = new Relay();
                r.relay = (int) id;
                r.description = v[0];
                r.type = v[1];
                r.time = Integer.parseInt(v[2]);
                s.relays.add(r);
            } else {
                Device d = new Device();
                d.id = id;
                d.address = Integer.parseInt(v[0]);
                d.description = v[1];
                (key.startsWith("reader.") ? s.readers : s.keypads).add(d);
            }
        }
        return s;
    }
}
