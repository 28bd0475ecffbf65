/*
 * Drives the admin's geolocation screen in MainActivity through its views and dialogs against the
 * simulated unit. It then checks what was saved on the unit, the "geoRadius", "geoToken",
 * "geoConfirmation" and "geoLocallyActive" preferences, and whether the token check job is
 * pending. `open` logs in, shows the screen, waits for the site's settings and accepts the dialog
 * the screen raises. `clickEnabled`, `answer` and `tokenCheckScheduled` are the steps the tests
 * combine. One test also runs fixes through `check` to show the location rules follow a newly
 * saved site; another drives the precise window through GeolocationService and the PlayServices
 * callbacks.
 */
package com.ixmelia.ilock.android.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.ixmelia.ilock.android.FragmentType;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.jobs.GeolocationTokenCheck;
import com.ixmelia.ilock.android.service.ConstDB;
import com.ixmelia.ilock.android.service.GeolocationService;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The admin's geolocation screen: the site's geofence (jobs 48, 49), this phone (50, 51), the precise window (56). */
public class GeolocationScreenTest extends GeoTest {

    /**
     * The fragment in `frame_container` once `open` has returned; the tests read their views from
     * it.
     */
    private Fragment screen;

    /** Logs in as admin as the app's login leaves it, then opens the screen and waits for the site's settings. */
    private void open() throws Exception {
        logIn("admin", "34");
        // Saving ConstDB after login keeps the session in the form the app's own login leaves it.
        ConstDB.getInstance(app).save();
        main = openMain();
        main.changeView(FragmentType.GEOLOCATION, null, true);
        // The screen stores the site's radius in the preferences once the settings arrive, so its
        // presence marks them loaded.
        await(() -> prefs().contains("geoRadius"));
        screen = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // Each `open` ends by accepting the first dialog the screen shows.
        answer(AlertDialog.BUTTON_POSITIVE);
    }

    private void clickEnabled(int id) {
        // `View.performClick` runs the listener even on a disabled view, so the assertion fails
        // the test where a user could not have tapped.
        assertTrue(screen.getView().findViewById(id).isEnabled());
        screen.getView().findViewById(id).performClick();
    }

    private void answer(int button) throws Exception {
        // Waits for a dialog that is actually showing, then presses the chosen button. The reset
        // means the next call waits for a new dialog instead of finding this one again.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowAlertDialog.reset();
        // Idling runs the work the button posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean tokenCheckScheduled() {
        // The job counts as scheduled only while JobScheduler still has it pending under the token
        // check's id.
        return ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(GeolocationTokenCheck.JOB_ID) != null;
    }

    /** Jobs 48, 49: a point by long press on the map, 200 m, entry relay 1, exit relay 2, confirmation; saved, then switched off. */
    @Test
    public void theSiteIsSavedThenSwitchedOff() throws Exception {
        phoneOnUnit();
        // The phone already holds token "geo-1" for this unit, so saving the site can schedule the
        // token check.
        prefs().edit().putString("geoToken", "geo-1").putString("geoSystemID", unit.deviceId()).commit();
        // A fix at 500 m goes through the location rules before the screen opens, so the later
        // `check` is judged by the same controller.
        check(new int[] {500, 0});
        open();
        SupportMapFragment map = (SupportMapFragment) screen.getChildFragmentManager().findFragmentById(R.id.map);
        map.getMapAsync(m -> m.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LAT, LON), 15)));
        // The map is centred on the site, and the test waits until the site's latitude shows in
        // the map view before long-pressing there.
        await(() -> visibleTexts(map.getView()).contains(String.valueOf(LAT)));
        map.getView().performLongClick();
        clickEnabled(R.id.aktywnosc_geo);
        // `radioButton2` is the choice that stores a radius of 200.
        clickEnabled(R.id.radioButton2);
        clickEnabled(R.id.wejscie_checkbox);
        clickEnabled(R.id.wejscie_checkbox_r1);
        clickEnabled(R.id.wyjscie_checkbox);
        clickEnabled(R.id.wyjscie_checkbox_r2);
        clickEnabled(R.id.potwierdzenie);
        clickEnabled(R.id.zapisz);
        // Saving ends when the unit reports the site active, the radius preference reads 200 and
        // the token check is pending.
        await(() -> unit.geo().path("active").asBoolean() && prefs().getFloat("geoRadius", 0) == 200 && tokenCheckScheduled());
        JsonNode geo = unit.geo();
        // The expected line reads: type BOTH, radius 200, confirmation on, entry relay 1 only and
        // exit relay 2 only, matching the boxes ticked above.
        assertEquals(LAT + " " + LON + " BOTH 200.0 true true false false true", geo.path("latitude").asDouble() + " "
                + geo.path("longitude").asDouble() + " " + geo.path("type").asText() + " " + geo.path("radius").asDouble() + " "
                + geo.path("confirmation").asBoolean() + " " + geo.path("entry_relay1").asBoolean() + " "
                + geo.path("entry_relay2").asBoolean() + " " + geo.path("exit_relay1").asBoolean() + " " + geo.path("exit_relay2").asBoolean());
        assertTrue(prefs().getBoolean("geoConfirmation", false) && prefs().getBoolean("geoLocallyActive", false));
        // The LocationController that ran before the screen now judges fixes against the new point and radius.
        assertEquals("- - ENTRY", check(new int[] {250, 100}, new int[] {150, 110}, new int[] {100, 120}));

        // Unticking active and saving again switches the site off on the unit and locally, and
        // unschedules the token check.
        clickEnabled(R.id.aktywnosc_geo);
        clickEnabled(R.id.zapisz);
        await(() -> !unit.geo().path("active").asBoolean() && !prefs().getBoolean("geoLocallyActive", true));
        assertFalse(tokenCheckScheduled());
    }

    /** Jobs 50, 51: this phone is assigned to the active site, keeps its token, then is removed. */
    @Test
    public void thisPhoneIsAssignedThenRemoved() throws Exception {
        // The unit already has an active entry-only site of 150 m before the screen opens.
        unit.state().geo.put("active", true).put("type", "ENTRY").put("latitude", LAT).put("longitude", LON).put("radius", 150.0);
        open();
        clickEnabled(R.id.przypisz);
        // Accepting the assignment dialog adds this phone to the unit.
        answer(AlertDialog.BUTTON_POSITIVE);
        await(() -> !unit.phones().isEmpty() && prefs().getBoolean("geoLocallyActive", false));
        assertEquals(Build.MODEL, unit.phones().get(0).deviceName);
        // The token the unit issued is the one kept in the preferences.
        assertEquals(unit.phones().get(0).token, prefs().getString("geoToken", null));
        assertTrue(tokenCheckScheduled());

        clickEnabled(R.id.przypisz);
        // Pressing the negative button on the same dialog removes the phone.
        answer(AlertDialog.BUTTON_NEGATIVE);
        // The unit keeps the phone's entry but marks it inactive, while the phone drops its token
        // and local activation.
        await(() -> !unit.phones().get(0).active);
        assertNull(prefs().getString("geoToken", null));
        assertFalse(prefs().getBoolean("geoLocallyActive", true) || tokenCheckScheduled());
    }

    /** Job 48: the site's settings arrive while the map waits for the location permission; it shows them once ready. */
    @Test
    public void theSiteShowsOnceTheMapIsReady() throws Exception {
        unit.state().geo.put("active", true).put("type", "ENTRY").put("latitude", LAT).put("longitude", LON).put("radius", 150.0);
        // With location denied, the map cannot be ready when the settings arrive.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        open();
        CheckBox active = screen.getView().findViewById(R.id.aktywnosc_geo);
        // The active box already reflects the loaded settings before the map exists.
        assertTrue(active.isChecked());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The grant is handed to the activity the way the system reports it, using the request the
        // screen made.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        SupportMapFragment map = (SupportMapFragment) screen.getChildFragmentManager().findFragmentById(R.id.map);
        // Waits until the map shows the site and no unit requests are left in flight.
        await(() -> visibleTexts(map.getView()).contains(String.valueOf(LAT)) && noRequests());
        assertTrue(active.isChecked() && screen.getView().findViewById(R.id.przypisz).isEnabled());
    }

    /** Job 56: the toolbar button starts an hour of precise fixes, and stops them. */
    @Test
    public void thePreciseWindowStartsAndStops() throws Exception {
        open();
        // The toolbar refresh button opens the start/stop dialog for precise fixes.
        View refresh = main.findViewById(R.id.refreshButton);
        refresh.performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        runServices();
        assertTrue(GeolocationService.isActive);
        // 3600 s is the hour the window lasts.
        assertEquals(3600, GeolocationService.lifeTimeSec);
        assertNotNull(shadowOf(service(GeolocationService.class)).getLastForegroundNotification());
        // One location callback is registered with Play services while the window runs.
        assertEquals(1, PlayServices.callbacks.size());

        refresh.performClick();
        // The negative answer stops the window and removes the callback.
        answer(AlertDialog.BUTTON_NEGATIVE);
        runServices();
        assertFalse(GeolocationService.isActive);
        assertTrue(PlayServices.callbacks.isEmpty());

        // This phone is not assigned (no token): started again, the window ends at its first fix.
        refresh.performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        runServices();
        // A fix at 500 m is delivered after the window is started again.
        deliver(fix(500, 0));
        runServices();
        assertFalse(GeolocationService.isActive);
        assertTrue(PlayServices.callbacks.isEmpty());
    }
}
