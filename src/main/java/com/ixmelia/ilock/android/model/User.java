package com.ixmelia.ilock.android.model;

/**
 * The login and password last saved on this phone for one system (its device id).
 */
public class User {

    private final String login;
    private String pass;
    private final String systemId;

    public User(String login, String pass, String systemId) {
        this.login = login;
        this.pass = pass;
        this.systemId = systemId;
    }

    public String getLogin() {
        return login;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }
}
