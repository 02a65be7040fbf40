/*
 * Holds version and download details for an Android app update plus a need_update flag, with one
 * getter and setter per field.
 */
package com.pririren.yunyue.newvalue;

public class AndroidSdkVersionValues {
    /**
     * Field names are snake_case. If Gson fills this class with its default naming, each field
     * name must match its JSON key exactly.
     */
    private String api_version;
    private String android_version;
    private String android_download_source;
    private String android_download_url;
    private String update_info;
    /**
     * Stays false when the source gives no value for it.
     */
    private boolean need_update;

    public String getApi_version() {
        return api_version;
    }

    public void setApi_version(String api_version) {
        this.api_version = api_version;
    }

    public String getAndroid_version() {
        return android_version;
    }

    public void setAndroid_version(String android_version) {
        this.android_version = android_version;
    }

    public String getAndroid_download_source() {
        return android_download_source;
    }

    public void setAndroid_download_source(String android_download_source) {
        this.android_download_source = android_download_source;
    }

    public String getAndroid_download_url() {
        return android_download_url;
    }

    public void setAndroid_download_url(String android_download_url) {
        this.android_download_url = android_download_url;
    }

    public String getUpdate_info() {
        return update_info;
    }

    public void setUpdate_info(String update_info) {
        this.update_info = update_info;
    }

    /**
     * The boolean getter uses a get prefix, not is, so tools that go by accessor names see the
     * property as need_update.
     */
    public boolean getNeed_update() {
        return need_update;
    }

    public void setNeed_update(boolean need_update) {
        this.need_update = need_update;
    }
}
