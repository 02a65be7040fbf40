package com.pririren.yunyue.chat.util;

/**
 * 当前位置（经纬度、省市区）。由 LoopLocationThread 写入，登录后 savePosition 读取并上传。
 * 0.0 表示还没有定位。
 */
public class PositionLogic {

    private static PositionLogic mInstance;

    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;

    public static synchronized PositionLogic getInstance() {
        if (mInstance == null) {
            mInstance = new PositionLogic();
        }
        return mInstance;
    }

    private PositionLogic() {
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
