/*
 * Stand-in for RongCloud IMKit 2.8-2.9 io.rong.imkit.plugin.location.AMapLocationInfo: written from this app's
 * calls (LoopLocationThread reads lat, lng, province, city, district).
 */
package io.rong.imkit.plugin.location;

public class AMapLocationInfo {

    private final double lat;
    private final double lng;
    private final String province;
    private final String city;
    private final String district;

    AMapLocationInfo(double lat, double lng, String province, String city, String district) {
        this.lat = lat;
        this.lng = lng;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
