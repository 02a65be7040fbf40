/*
 * Replacement of the app's own back end (which can't be had): a failure answered as {"error":code,"message":message}.
 */
package com.pririren.yunyue.server;

public final class ApiError extends Exception {
    public final String code;

    public ApiError(String code, String message) {
        super(message);
        this.code = code;
    }
}
