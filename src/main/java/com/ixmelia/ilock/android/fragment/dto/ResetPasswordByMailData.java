package com.ixmelia.ilock.android.fragment.dto;

/**
 * Body of mail/resetPasswordMail: the address of the user who forgot the login.
 */
public class ResetPasswordByMailData {

    private final String mail;

    public ResetPasswordByMailData(String mail) {
        this.mail = mail;
    }

    public String getMail() {
        return mail;
    }
}
