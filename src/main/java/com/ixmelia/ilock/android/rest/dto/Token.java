package com.ixmelia.ilock.android.rest.dto;

/**
 * Answer of auth/token: the bearer token and the user's role ("ADMIN" or "USER").
 */
public class Token {

    private String token;
    private String role;

    public Token() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
