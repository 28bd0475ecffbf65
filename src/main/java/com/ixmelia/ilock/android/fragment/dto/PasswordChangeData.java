package com.ixmelia.ilock.android.fragment.dto;

/**
 * Body of mail/setNewPass: the user, the hash of the mailed code with the device token, and the new
 * password.
 */
public class PasswordChangeData {

    private final String user;
    private final String tokenHash;
    private final String newPassword;

    public PasswordChangeData(String user, String tokenHash, String newPassword) {
        this.user = user;
        this.tokenHash = tokenHash;
        this.newPassword = newPassword;
    }

    public String getUser() {
        return user;
    }

    public String getTokenHash() {
        return tokenHash;
    }

    public String getNewPassword() {
        return newPassword;
    }
}
