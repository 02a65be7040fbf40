/*
 * Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), a map renderer that needs the AMap tile service, which
 * can't be had: written from this app's calls. Plain: the map keeps camera and markers but draws no tiles.
 */
package com.amap.api.maps2d.model;

public class MarkerOptions {

    LatLng position;
    BitmapDescriptor icon;
    boolean draggable;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
