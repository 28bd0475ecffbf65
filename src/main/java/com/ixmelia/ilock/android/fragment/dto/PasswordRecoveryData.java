package com.ixmelia.ilock.android.fragment.dto;

/**
 * Answer of the password-reset requests: the device token and the user whose password is reset.
 */
public class PasswordRecoveryData {

    private String token;
    private String user;

    public PasswordRecoveryData() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
