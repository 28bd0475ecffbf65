package com.ixmelia.ilock.android.fragment.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Error body of the password-reset calls, e.g. {"error": "NO_USER"}. Read with a strict mapper,
 * hence the other fields of the body are ignored here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RespError {

    private String error;

    public RespError() {
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
