/*
 * Maps a brand name string to a logo constant that carries a toolbar background drawable. getValue
 * scans the constants in declaration order for an exact match and falls back to OTHERS.
 */
package com.ixmelia.ilock.android.rest.dto;

import com.ixmelia.ilock.android.R;

public enum AppLogo {

    ILOCK("ILOCK"),
    WICONTROL("WICONTROL_WIKED", R.drawable.toolbar_background_wikeys),
    CAL_DRZWI("CAL", R.drawable.toolbar_background_cal),
    FAKRO("FAKRO", R.drawable.toolbar_background_fakro),
    MATPLAST("MATPLAST", R.drawable.toolbar_background_avanport),
    GUPOLSKA("GUPOLSKA"),
    AVANPORT("AVANPORT", R.drawable.toolbar_background_avanport),
    WIKEYS("WIKEYS", R.drawable.toolbar_background_wikeys),
    /**
     * OTHERS uses the no-argument constructor, so it carries the name ILOCK and the default
     * toolbar background.
     */
    OTHERS;

    private final String name;
    private final int style;

    AppLogo() {
        this("ILOCK");
    }

    AppLogo(String name, int style) {
        this.name = name;
        this.style = style;
    }

    AppLogo(String name) {
        this.name = name;
        this.style = R.drawable.toolbar_background;
    }

    public int getStyle() {
        return style;
    }

    public String getName() {
        return name;
    }

    public static AppLogo getValue(String name) {
        for (AppLogo logo : AppLogo.values()) {
            // The match is case-sensitive, so "fakro" or null returns OTHERS. "ILOCK" matches
            // ILOCK before OTHERS, which shares that name.
            if (logo.getName().equals(name)) return logo;
        }
        return OTHERS;
    }
}
