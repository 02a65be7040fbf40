package com.pririren.yunyue.chat.value;

/**
 * A failed request: the error code (NET_ERROR, JSON_ERROR, NOT_FOUND, ...) and the message to show.
 */
public class ErrorValue {

    private String error;
    private String message;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
