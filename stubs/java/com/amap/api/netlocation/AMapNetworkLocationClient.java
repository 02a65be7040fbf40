/*
 * Stand-in for the AMap network location SDK (com.amap.api.netlocation), a location service, which can't be had:
 * written from this app's calls. The device location is a setting: the Android string resources device_latitude and
 * device_longitude (looked up by name). getNetworkLocation answers {"lat":<latitude>,"lng":<longitude>}, or null
 * when either setting is missing or empty.
 */
package com.amap.api.netlocation;

import android.content.Context;
import android.content.res.Resources;

import org.json.JSONObject;

public class AMapNetworkLocationClient {

    private final Context context;

    public AMapNetworkLocationClient(Context context) {
        this.context = context;
    }

    public void setApiKey(String key) {
    }

    public String getNetworkLocation() {
        String lat = setting("device_latitude");
        String lng = setting("device_longitude");
        if (lat == null || lng == null) {
            return null;
        }
        try {
            return new JSONObject().put("lat", Double.parseDouble(lat)).put("lng", Double.parseDouble(lng)).toString();
        } catch (Exception e) {
            return null;
        }
    }

    private String setting(String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "string", context.getPackageName());
        if (id == 0) {
            return null;
        }
        String value = res.getString(id).trim();
        return value.isEmpty() ? null : value;
    }
}
