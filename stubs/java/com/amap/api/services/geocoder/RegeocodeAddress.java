/*
 * Stand-in for the AMap search SDK (com.amap.api.services), a geocoding service, which can't be had: written from
 * this app's calls. Reverse geocoding answers from what it is given: success with no nearby POIs (no addresses are
 * made up). Results are delivered on the main thread.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {

    private final List<PoiItem> pois;

    RegeocodeAddress(List<PoiItem> pois) {
        this.pois = pois;
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
