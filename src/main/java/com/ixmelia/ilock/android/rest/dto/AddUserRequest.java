/*
 * Carries one user's data to the unit as JSON and between screens as a Parcelable. of builds a
 * request from an existing UserInfo; the constructors fill only the fields a given call needs, and
 * whatever stays null is not sent. writeToParcel and the Parcel constructor keep one field order,
 * which also covers the form-only fields that never reach the JSON.
 */
package com.ixmelia.ilock.android.rest.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Body of users/new/add, users/new/update and users/new/removeAppUser. Null fields are left out,
 * so null relays are not sent at all. pass2, admin and notification only back the forms, and
 * stability is Parcelable's own getter.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties("stability")
public class AddUserRequest implements Parcelable {

    /**
     * A primitive is never null, so id is always written, as 0 when never set.
     */
    private long id;
    private String firstName;
    private String lastName;
    private String login;
    private String pass;
    /**
     * Parceled but never serialized to JSON, so the form's second password entry survives screen
     * changes without reaching the unit.
     */
    @JsonIgnore
    private String pass2;
    private String mail;
    private String comment;
    @JsonIgnore
    private boolean admin;
    @JsonIgnore
    private boolean notification;
    /**
     * Role names as strings; being a Set, a role given twice is sent once.
     */
    private Set<String> roles;
    private UserRelays relays;

    public AddUserRequest() {
    }

    public AddUserRequest(long id) {
        this.id = id;
    }

    /**
     * Fields not set here stay null and are left out of the JSON.
     */
    public AddUserRequest(long id, Set<String> roles, String pass, String login) {
        this.id = id;
        this.roles = roles;
        this.pass = pass;
        this.login = login;
    }

    /**
     * A request that keeps what the user has: names, mail, comment and, for an app user, login,
     * roles and relays.
     */
    public static AddUserRequest of(UserInfo userInfo) {
        // pass is never copied, so a request built here sends no password; for a user without an
        // app user, login, roles and relays also stay null and are omitted.
        AddUserRequest req = new AddUserRequest(userInfo.getId());
        req.setFirstName(userInfo.getFirstName());
        req.setLastName(userInfo.getLastName());
        req.setMail(userInfo.getMail());
        req.setComment(userInfo.getComment());
        AppUser appUser = userInfo.getAppUser();
        if (appUser != null) {
            req.setLogin(appUser.getLogin());
            req.setRelays(appUser.getRelays());
            Set<String> roles = new HashSet<>();
            // appUser.getRoles() must not be null here; each Roles entry contributes its role
            // string, and equal strings collapse in the set.
            for (Roles role : appUser.getRoles()) {
                roles.add(role.getRole());
            }
            req.setRoles(roles);
        }
        return req;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getPass2() {
        return pass2;
    }

    public void setPass2(String pass2) {
        this.pass2 = pass2;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public boolean isNotification() {
        return notification;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }

    public Set<String> getRoles() {
        return roles;
    }

    public void setRoles(Set<String> roles) {
        this.roles = roles;
    }

    public UserRelays getRelays() {
        return relays;
    }

    public void setRelays(UserRelays relays) {
        this.relays = relays;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, hence 0.
        return 0;
    }

    @Override
    @JsonIgnore
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor. Null roles and null relays are written as
        // null lists and read back as null.
        dest.writeLong(this.id);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.login);
        dest.writeString(this.pass);
        dest.writeString(this.pass2);
        dest.writeString(this.mail);
        dest.writeString(this.comment);
        // Booleans go as single bytes, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.admin ? (byte) 1 : (byte) 0);
        dest.writeByte(this.notification ? (byte) 1 : (byte) 0);
        // The set goes as a list and comes back as a HashSet, so its order is not kept.
        dest.writeStringList(this.roles == null ? null : new ArrayList<>(this.roles));
        // Relays go as a four-entry array in relay order; e.g. relays 1 and 3 on gives {true,
        // false, true, false}.
        dest.writeBooleanArray(this.relays == null ? null : new boolean[]{
                relays.isRelay1(), relays.isRelay2(), relays.isRelay3(), relays.isRelay4()});
    }

    /**
     * Reads back in the order writeToParcel writes; reading one field out of order would shift
     * every later value.
     */
    protected AddUserRequest(Parcel in) {
        this.id = in.readLong();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.login = in.readString();
        this.pass = in.readString();
        this.pass2 = in.readString();
        this.mail = in.readString();
        this.comment = in.readString();
        this.admin = in.readByte() != 0;
        this.notification = in.readByte() != 0;
        List<String> roleList = in.createStringArrayList();
        this.roles = roleList == null ? null : new HashSet<>(roleList);
        boolean[] relayFlags = in.createBooleanArray();
        // Entries 0 to 3 become relay1 to relay4.
        this.relays = relayFlags == null ? null
                : new UserRelays(relayFlags[0], relayFlags[1], relayFlags[2], relayFlags[3]);
    }

    @JsonIgnore
    public static final Creator<AddUserRequest> CREATOR = new Creator<AddUserRequest>() {
        @Override
        public AddUserRequest createFromParcel(Parcel source) {
            return new AddUserRequest(source);
        }

        @Override
        public AddUserRequest[] newArray(int size) {
            return new AddUserRequest[size];
        }
    };
}
