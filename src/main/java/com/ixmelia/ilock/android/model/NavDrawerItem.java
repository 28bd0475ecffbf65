package com.ixmelia.ilock.android.model;

/**
 * One row of the navigation drawer: its title and the drawable id of its icon (-1 for none).
 */
public class NavDrawerItem {

    private final String title;
    private final int icon;

    public NavDrawerItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
