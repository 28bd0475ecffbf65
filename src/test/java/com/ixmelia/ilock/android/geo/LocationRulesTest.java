package com.ixmelia.ilock.android.geo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * LocationController's rules, on a site of 100 m: entry is judged on the main circle (100 m), exit on the buffer
 * (150 m).
 */
public class LocationRulesTest extends GeoTest {

    @Test
    public void anEntryIsACrossingOfTheMainCircleConfirmedByTheNextFix() throws Exception {
        siteAndPhone(false);
        prefs().edit().remove("geoToken").commit();
        assertEquals("- - -", check(new int[] {130, 0}, new int[] {80, 10}, new int[] {40, 20}));
        prefs().edit().putString("geoToken", "geo-1").commit();
        // Back outside before the confirmation; then a crossing at 100 m/s; then a fix at 130 m, short of the buffer.
        assertEquals("- - - - - - - ENTRY", check(new int[] {130, 30}, new int[] {80, 40}, new int[] {120, 50},
                new int[] {20, 51}, new int[] {30, 61}, new int[] {130, 70}, new int[] {80, 80}, new int[] {40, 90}));
    }

    @Test
    public void anExitNeedsFiveFixesBeyondTheBufferAndEndsTheEntryBlock() throws Exception {
        siteAndPhone(false);
        assertEquals("- - ENTRY", check(new int[] {130, 0}, new int[] {80, 10}, new int[] {40, 20}));
        // No second entry right after the first; one is allowed again once the phone was last beyond the buffer over 5 minutes ago.
        assertEquals("- - - - - ENTRY", check(new int[] {130, 30}, new int[] {80, 40}, new int[] {40, 50},
                new int[] {160, 60}, new int[] {80, 400}, new int[] {40, 410}));
        assertEquals("- - - - - EXIT -", check(new int[] {120, 420}, new int[] {160, 430}, new int[] {170, 440},
                new int[] {180, 450}, new int[] {190, 460}, new int[] {200, 470}, new int[] {300, 480}));
    }

    @Test
    public void aCrossingSeenByACoarseFixIsConfirmedByTheNextFix() throws Exception {
        siteAndPhone(false);
        // 60 m of accuracy on a 100 m site asks for more care, which the next fix, inside too, satisfies.
        assertEquals("- - ENTRY", check(new int[] {130, 0}, new int[] {80, 10, 60}, new int[] {40, 20}));
    }
}
