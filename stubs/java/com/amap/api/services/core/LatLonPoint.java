/*
 * Stand-in for the AMap search SDK (com.amap.api.services), a geocoding service, which can't be had: written from
 * this app's calls. Reverse geocoding answers from what it is given: success with no nearby POIs (no addresses are
 * made up). Results are delivered on the main thread.
 */
package com.amap.api.services.core;

public class LatLonPoint {

    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
