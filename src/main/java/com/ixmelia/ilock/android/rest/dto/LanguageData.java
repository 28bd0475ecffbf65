/*
 * Holds one language string. The empty constructor lets a mapper build the object before it calls
 * setLanguage.
 */
package com.ixmelia.ilock.android.rest.dto;

public class LanguageData {

    private String language;

    public LanguageData(String language) {
        this.language = language;
    }

    public LanguageData() {

    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

}
