/*
 * Replacement of the app's own back end (which can't be had): one handler of the replacement server.
 */
package com.pririren.yunyue.server;

public interface Route {
    /** The result is written with Gson: null -> {}, a Map/JsonObject/bean as is, a byte[] as raw bytes. */
    Object handle(Request req) throws ApiError;
}
