/*
 * Turns a stream of location fixes into confirmed entries into, and exits from, one stored
 * circular area, and starts a request service when one is confirmed. checkLocation records each
 * fix with its distance to the stored point in a newest-first history. It watches for an inward
 * crossing past the MAIN radius or an outward crossing past the BUFFER_1 radius, arms a focus
 * flag, and lets checkEntry or checkExit confirm against the latest fixes. All state is static and
 * shared between calls, so fixes must arrive in time order. updateSelectedPoint loads the point
 * and radius from preferences and recomputes stored distances.
 */
package com.ixmelia.ilock.android.geolocation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.Debug;
import android.support.v4.util.Pair;

import com.ixmelia.ilock.android.fragment.util.GeolocationEventType;
import com.ixmelia.ilock.android.model.User;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.service.ConstDB;
import com.ixmelia.ilock.android.service.DB;
import com.ixmelia.ilock.android.service.GeolocationRequest;
import com.ixmelia.ilock.android.util.GeolocationArea;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class LocationController {

    /**
     * Centre of the watched area; created and filled by updateSelectedPoint, which checkLocation
     * calls on first use.
     */
    static Location selectedPoint;

    static Location lastCheckedLocation;

    /**
     * lastCheckedDistance starts at 0 and holds the previous fix's distance to the centre, so each
     * check can compare it with the new one to see a crossing.
     */
    static float selectedRadius, lastCheckedDistance;

    /**
     * History of (fix, distance to centre) pairs with the newest at the head; checkLocation caps
     * it at lastLocationMax entries.
     */
    static ArrayDeque<Pair<Location, Float>> checkedLocations;

    /**
     * The focusOn flags mean a crossing was seen and awaits confirmation; fakeCare marks an entry
     * as doubtful so checkEntry runs extra tests; the blockAnother flags suppress repeats of the
     * event that last fired.
     */
    static boolean focusOnEntry = false, focusOnExit = false, fakeCare = false,
            blockAnotherEntry = false, blockAnotherExit = false;

    /**
     * Velocity limits are in metres per second, since distanceTo gives metres and the time delta
     * is divided down to seconds.
     */
    final static int lastLocationMax = 100, velocityEnterMax = 42, velocityExitMax = 42;

public static void checkLocation(Context context, Location location) {
    SharedPreferences sharedPreferences;
    sharedPreferences = context.getSharedPreferences("iLOCK_GEO", Context.MODE_PRIVATE);
    // Returns without touching any state when no geoToken is stored, or when the stored one equals
    // the default used in this lookup.
    if(!sharedPreferences.contains("geoToken")) {
        return;
    } else if(sharedPreferences.getString("geoToken", "---").equals("---"))  {
        return;
    }

    if(checkedLocations == null) checkedLocations = new ArrayDeque<>();

    // On the first call the previous fix is this same fix, so timeDelta is 0 and velocity is 0/0,
    // which is NaN and fails both speed limits below unless a debugger is attached.
    if(lastCheckedLocation == null) lastCheckedLocation = location;

    if(selectedPoint == null) updateSelectedPoint(context);

    float distance = location.distanceTo(selectedPoint);
    float mainRadius = GeolocationArea.MAIN.getMultiplier()*selectedRadius;
    float buffer1Radius = GeolocationArea.BUFFER_1.getMultiplier()*selectedRadius;

    checkedLocations.addFirst(new Pair<Location, Float>(location, distance));

    long timeDelta = location.getTime()-lastCheckedLocation.getTime();
    // Speed in metres per second: 84 m between fixes 2000 ms apart gives 84 / 2 = 42, which is not
    // below 42, so that crossing would not be armed.
    float velocity = location.distanceTo(lastCheckedLocation) / (timeDelta / 1000f);

    // Inward crossing: the previous fix was beyond the MAIN radius and this one is inside it, e.g.
    // 120 then 80 with a MAIN radius of 100.
    if(lastCheckedDistance > mainRadius && distance < mainRadius) {
        // After a confirmed entry, repeats stay blocked until the newest stored fix beyond the
        // BUFFER_1 radius is more than 5 minutes (300000 ms) older than this fix; with no such fix
        // the gap is 0 and the block holds.
        if(blockAnotherEntry) {
            List<Pair<Location, Float>> valuesList = new ArrayList<>(checkedLocations);

            long oldestCounting = location.getTime(), currentTime = oldestCounting;

            for(int i = 0; i<valuesList.size(); i++) {
                if(valuesList.get(i).second>buffer1Radius) {
                    oldestCounting = valuesList.get(i).first.getTime();
                    break;
                }
            }

            if(currentTime - oldestCounting > 5*60*1000)
                blockAnotherEntry = false;
        }

        if(!blockAnotherEntry && (velocity < velocityEnterMax || Debug.isDebuggerConnected()))
            focusOnEntry(location);
    } else if( lastCheckedDistance < buffer1Radius && distance > buffer1Radius && !blockAnotherExit &&
            (velocity < velocityExitMax || Debug.isDebuggerConnected())) {
        // Outward crossing past the BUFFER_1 radius, armed only while exits are not blocked and
        // the speed is under the limit.
        focusOnExit();
    }

    // Confirmation runs in the same call that armed the flag, and on later calls until checkEntry
    // disarms or confirms; a confirmed event blocks its own repeat and lifts the block on the
    // opposite event.
    if(focusOnEntry && checkEntry(distance)) {
        zalaczGeoPrzejsciaInForeground(context, location, GeolocationEventType.ENTRY);
        focusOnEntry = false;
        blockAnotherEntry = true;
        blockAnotherExit = false;
    }

    if(focusOnExit && checkExit(distance)) {
        zalaczGeoPrzejsciaInForeground(context, location, GeolocationEventType.EXIT);
        focusOnExit = false;
        blockAnotherEntry = false;
        blockAnotherExit = true;
    }

    // At most five tail removals per call; since each call adds one pair, this holds the history
    // at lastLocationMax, e.g. 101 entries lose one.
    for(int i = 0; i<5; i++) {
        if( checkedLocations.size() > lastLocationMax )
            checkedLocations.removeLast();
    }

    // Saved last, so the crossing tests in the next call compare against this fix.
    lastCheckedDistance = distance;
    lastCheckedLocation = location;
}

/**
 * Marks the entry as doubtful when the fix's accuracy is at least half the radius, or when fewer
 * than 3 of the 10 newest stored fixes lay beyond selectedRadius. With 10 or more fixes and 3 or
 * more outside, fakeCare keeps its previous value.
 */
private static void focusOnEntry(Location location) {
    focusOnEntry = true;

    if(location.getAccuracy() >= 0.5 * selectedRadius)
        fakeCare = true;
    else if(checkedLocations.size() >= 10)  {
        List<Pair<Location, Float>> valuesList = new ArrayList<>(checkedLocations);
        int i = 0, counter = 0;
        for(; i<10; i++) {
            if(valuesList.get(i).second > selectedRadius) counter++;
        }
        if(counter < 3) fakeCare = true;
    } else fakeCare = false;
}

private static void focusOnExit() {
    focusOnExit = true;
}

/**
 * Returns true only for a confirmed entry and clears focusOnEntry when it rejects the entry
 * outright; a false return with the flag still set lets the next fix try again.
 */
private static boolean checkEntry(float distance) {
    List<Pair<Location, Float>> valuesList = new ArrayList<>(checkedLocations);
    float radiusMax = GeolocationArea.MAIN.getMultiplier()*selectedRadius;

    if(distance>radiusMax) {
        focusOnEntry = false;
        fakeCare = false;
        return false;
    } else if(fakeCare) {
        // When both of the two newest fixes are less accurate than the radius itself, the entry is
        // dropped but fakeCare stays set.
        int i = 0, counter = 0;
        for(; i<2; i++) {
            if(valuesList.get(i).first.getAccuracy() > selectedRadius) counter++;
        }
        if(counter == 2) {
            focusOnEntry = false;
            return false;
        }

        // With more than 4 fixes, an inside-outside-inside pattern among the four newest (newest
        // and fourth inside, second or third outside) is treated as a bounce and rejected.
        if(valuesList.size() > 4)
            if(valuesList.get(0).second < radiusMax && valuesList.get(3).second < radiusMax) {
                for(i=1; i<3; i++)
                    if(valuesList.get(i).second > radiusMax) {
                        focusOnEntry = false;
                        fakeCare = false;
                        return false;
                    }
            }
    }
    // Past those checks, fakeCare or not, the entry needs the two newest fixes inside.
    if(checkedLocations.size() >= 2){
        for(int i = 0; i<2; i++) {
            if(valuesList.get(i).second > GeolocationArea.MAIN.getMultiplier()*selectedRadius)
                return false;
        }

        return true;
    }

    return false;
}

/**
 * Disarms the exit when the fix is back inside the BUFFER_1 radius. Otherwise it confirms only
 * when each of the five newest stored fixes is at or beyond that radius; with fewer than five
 * fixes it stays armed and returns false.
 */
private static boolean checkExit(float distance) {

    float buffer1Radius = GeolocationArea.BUFFER_1.getMultiplier()*selectedRadius;

    if(distance < buffer1Radius) {
        focusOnExit = false;
        return false;
    } else if(checkedLocations.size() >= 5) {
        List<Pair<Location, Float>> valuesList = new ArrayList<>(checkedLocations);
        for(int i = 0; i<5; i++) {
            if(valuesList.get(i).second < buffer1Radius)
                return false;
        }

        return true;
    }

    return false;
}

public static void updateSelectedPoint(Context context) {
    SharedPreferences sharedPreferences = context.getSharedPreferences("iLOCK_GEO",
            Context.MODE_PRIVATE);

    // Missing keys default to -1 for latitude, longitude and radius.
    float latitude = sharedPreferences.getFloat("geoLatitude", -1),
            longitude = sharedPreferences.getFloat("geoLongitude", -1),
            radius = sharedPreferences.getFloat("geoRadius", -1);

    if(selectedPoint == null) selectedPoint = new Location("selectedLocation");

    selectedPoint.setLatitude(latitude);
    selectedPoint.setLongitude(longitude);
    selectedRadius = radius;

    // Stored distances were measured to the old centre, so they are recomputed; before the first
    // checkLocation there is no history to update.
    if(checkedLocations != null)
        updateDistances();
}

/**
 * Rotates the deque once around, each step moving the tail pair to the head with a fresh distance,
 * so after size steps the order is unchanged: [A,B,C] becomes [C',A,B], then [B',C',A], then
 * [A',B',C']. The size stays fixed because each removal is matched by an addition.
 */
private static void updateDistances() {
    for(int i = 0; i<checkedLocations.size(); i++) {
        Pair<Location, Float> location = checkedLocations.getLast();
        checkedLocations.removeLast();
        checkedLocations.addFirst(new Pair<Location, Float>(location.first, location.first.distanceTo(selectedPoint)));
    }
}

    /**
     * Restores persisted config and the system's addresses before starting the request; nothing
     * is sent when no user is stored for the system.
     */
    private static void zalaczGeoPrzejsciaInForeground(Context context, Location location, GeolocationEventType geolocationEventType) {
        SharedPreferences sharedPreferences;

        sharedPreferences = context.getSharedPreferences("iLOCK_GEO", Context.MODE_PRIVATE);
        ConstDB.getInstance(context).restore();
        DB db = DB.getInstance(context);

        // The same stored system ID, or "-" when absent, also goes to RestService below.
        User lastUser = db.getLastUser(sharedPreferences.getString("geoSystemID", "-"));

        // Also gives RestService the context and the unit's local address, which a process
        // started by a geofence or a job does not have yet.
        RestService.initForBackroundTask(context.getApplicationContext(), sharedPreferences.getString("geoSystemID", "-"));

        if (lastUser != null) {
            zalaczGeoPrzejsciaInForeground(context, lastUser.getLogin(), lastUser.getPass(), location, geolocationEventType);
        }
    }

    /**
     * Passes the credentials, the fix and the event type to GeolocationRequest as extras.
     */
    private static void zalaczGeoPrzejsciaInForeground(Context context, String login, String pass, Location location, GeolocationEventType geolocationEventType) {
        Intent geoPrzejsciaIntent = new Intent(context, GeolocationRequest.class);
        geoPrzejsciaIntent.putExtra("login", login);
        geoPrzejsciaIntent.putExtra("pass", pass);
        geoPrzejsciaIntent.putExtra("location", location);
        geoPrzejsciaIntent.putExtra("type", geolocationEventType);

        // From Android O, background apps must use startForegroundService, and the started service
        // is then expected to call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            context.startForegroundService(geoPrzejsciaIntent);
        else
            context.startService(geoPrzejsciaIntent);
    }

}
