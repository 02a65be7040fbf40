/*
 * Stand-in for the AMap search SDK (com.amap.api.services), a geocoding service, which can't be had: written from
 * this app's calls. Reverse geocoding answers from what it is given: success with no nearby POIs (no addresses are
 * made up). Results are delivered on the main thread.
 */
package com.amap.api.services.core;

public class PoiItem {

    private final String id;
    private final LatLonPoint point;
    private final String title;
    private final String snippet;

    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        this.id = id;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }
}
