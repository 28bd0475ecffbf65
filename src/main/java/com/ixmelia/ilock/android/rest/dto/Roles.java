package com.ixmelia.ilock.android.rest.dto;

/**
 * One role of an app user, "ADMIN" or "USER".
 */
public class Roles {

    private String role;

    public Roles() {
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
