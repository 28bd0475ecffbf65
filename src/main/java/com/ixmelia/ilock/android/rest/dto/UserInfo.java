/*
 * Represents a user with an optional app login part and reader part, each null when absent, and
 * gives users a natural order for sorting lists. compareTo compares last names and falls back to
 * first names only on a tie, both through compareNames.
 */
package com.ixmelia.ilock.android.rest.dto;

/**
 * A user of the unit. Users sort by last name, then by first name, ignoring case.
 */
public class UserInfo implements Comparable<UserInfo> {

    private long id;
    private String firstName;
    private String lastName;
    private String mail;
    private String comment;
    private AppUser appUser;
    private ReaderUser readerUser;

    public UserInfo() {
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

    public AppUser getAppUser() {
        return appUser;
    }

    public void setAppUser(AppUser appUser) {
        this.appUser = appUser;
    }

    public ReaderUser getReaderUser() {
        return readerUser;
    }

    public void setReaderUser(ReaderUser readerUser) {
        this.readerUser = readerUser;
    }

    @Override
    public int compareTo(UserInfo other) {
        // Example: "smith, Anna" and "Smith, Bob" tie on last name when case is ignored, so first
        // names decide and Anna comes first.
        int byLastName = compareNames(lastName, other.lastName);
        return byLastName != 0 ? byLastName : compareNames(firstName, other.firstName);
    }

    /**
     * A null name sorts as the text "null", the way the lists show it.
     */
    private static int compareNames(String a, String b) {
        // String.valueOf turns null into "null", so a null name never throws here; a null last
        // name against "Nowak" compares "null" with "nowak" and, since u comes after o, sorts
        // after it.
        return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
    }
}
