/*
 * Stand-in for RongCloud IMKit 2.8-2.9 io.rong.imkit.plugin.location.AMapLocationParser: written from this app's
 * call (LoopLocationThread: parserApsJsonResp(AMapNetworkLocationClient.getNetworkLocation())).
 * Reads a JSON object with keys lat, lng (numbers), province, city, district (strings); missing keys give 0 / "",
 * text that is not a JSON object gives all of them.
 */
package io.rong.imkit.plugin.location;

import org.json.JSONException;
import org.json.JSONObject;

public class AMapLocationParser {

    public AMapLocationInfo parserApsJsonResp(String json) {
        JSONObject o;
        try {
            o = new JSONObject(json);
        } catch (JSONException e) {
            o = new JSONObject();
        }
        return new AMapLocationInfo(o.optDouble("lat", 0), o.optDouble("lng", 0),
                o.optString("province"), o.optString("city"), o.optString("district"));
    }
}
