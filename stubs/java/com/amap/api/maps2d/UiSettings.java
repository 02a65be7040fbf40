/*
 * Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), a map renderer that needs the AMap tile service, which
 * can't be had: written from this app's calls. Plain: the map keeps camera and markers but draws no tiles.
 */
package com.amap.api.maps2d;

public class UiSettings {

    private boolean zoomControlsEnabled = true;
    private boolean compassEnabled;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
