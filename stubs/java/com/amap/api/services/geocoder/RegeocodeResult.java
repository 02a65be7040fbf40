/*
 * Stand-in for the AMap search SDK (com.amap.api.services), a geocoding service, which can't be had: written from
 * this app's calls. Reverse geocoding answers from what it is given: success with no nearby POIs (no addresses are
 * made up). Results are delivered on the main thread.
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {

    private final RegeocodeQuery query;
    private final RegeocodeAddress address;

    RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
        this.query = query;
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
