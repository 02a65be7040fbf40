package com.pririren.yunyue.newvalue;

/**
 * The identity verification state (the answer of getVerification).
 */
public class VerificationValue {

    private String status;
    private String img_url;
    private String reject_info;

    public String getStatus() {
        return status;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getReject_info() {
        return reject_info;
    }
}
