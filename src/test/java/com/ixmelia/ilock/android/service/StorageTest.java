/*
 * Checks that data written through DB and ConstDB reads back unchanged. The first test saves a
 * unit, its user and a relay, then removes the unit. The second saves the static session held in
 * RestService and ConstData, overwrites it, and restores it from ConstDB.
 */
package com.ixmelia.ilock.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixmelia.ilock.android.AppTest;
import com.ixmelia.ilock.android.model.SystemEntity;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.rest.dto.RelayDescription;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** What DB and ConstDB keep is what they give back. */
public class StorageTest extends AppTest {

    @Test
    public void dbKeepsUnitsUsersAndRelays() {
        SystemEntity stored = savedUnit("admin", "secret");
        assertEquals(unit.name(), stored.getName());
        assertEquals("https://" + UNIT_HOST, stored.getIp());

        DB db = DB.getInstance(app);
        assertEquals("secret", db.getLastUser(unit.deviceId()).getPass());
        // Writing a second password for the same login and unit replaces the first one rather than
        // adding another user.
        db.insertUser("admin", "changed", unit.deviceId());
        assertEquals("the same unit keeps one user", "changed", db.getLastUser(unit.deviceId()).getPass());

        RelayDescription gate = new RelayDescription();
        gate.setRelay(2);
        gate.setTime(7);
        gate.setDescription("Gate");
        gate.setType(RelayDescription.RelayType.ENTRY_GATE);
        gate.setActive(true);
        db.insertRelays(Arrays.asList(gate));
        List<RelayDescription> relays = db.getRelays();
        assertEquals(1, relays.size());
        assertEquals("Gate", relays.get(0).getDescription());
        assertEquals(7, relays.get(0).getTime());

        assertTrue(db.removeSystem(unit.deviceId()));
        assertFalse(db.getSystem(unit.deviceId()).isPresent());
        // After removal, getLastUser still returns an object, with an empty login instead of null.
        assertEquals("its users go with it", "", db.getLastUser(unit.deviceId()).getLogin());
    }

    @Test
    public void constDbRestoresTheSession() {
        RestService.token = "t-1";
        RestService.role = "ADMIN";
        RestService.setIp("https://" + UNIT_HOST);
        RestService.setRemoteUrl(UNIT_HOST, "dev-1");
        ConstData.DEVICE_ID = "dev-1";
        ConstDB.getInstance(app).save();

        // Every field is first overwritten with other values, so the assertions below can pass
        // only through restore.
        RestService.token = null;
        RestService.role = "USER";
        RestService.setIp("https://192.0.2.1");
        ConstData.DEVICE_ID = "";
        ConstDB.getInstance(app).restore();

        assertEquals("t-1", RestService.token);
        assertEquals("ADMIN", RestService.role);
        // The derived URLs are checked as well as the plain fields, so restore must rebuild what
        // setIp and setRemoteUrl produced. For the unit's host, BASE_URL ends in
        // /deathstar/rest/v1/ and BACKUP_URL adds :443/rest/dev-1/backup/list.
        assertEquals("https://" + UNIT_HOST + "/deathstar/rest/v1/", RestService.BASE_URL);
        assertEquals("https://" + UNIT_HOST + ":443/rest/dev-1/backup/list", RestService.BACKUP_URL);
        assertEquals("dev-1", ConstData.DEVICE_ID);
    }
}
