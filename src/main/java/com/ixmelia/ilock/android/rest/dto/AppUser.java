package com.ixmelia.ilock.android.rest.dto;

import java.util.List;

/**
 * The login part of a user: null in UserInfo when the user cannot log in to the app.
 */
public class AppUser {

    private String login;
    private UserRelays relays;
    private List<Roles> roles;

    public AppUser() {
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public UserRelays getRelays() {
        return relays;
    }

    public void setRelays(UserRelays relays) {
        this.relays = relays;
    }

    public List<Roles> getRoles() {
        return roles;
    }

    public void setRoles(List<Roles> roles) {
        this.roles = roles;
    }
}
