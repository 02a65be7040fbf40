/*
 * Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), a map renderer that needs the AMap tile service, which
 * can't be had: written from this app's calls. Plain: the map keeps camera and markers but draws no tiles.
 */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public class CameraUpdateFactory {

    public static CameraUpdate changeLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, null);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }
}
