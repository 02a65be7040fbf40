package com.pririren.yunyue.newvalue;

/**
 * One default chat background (the "list" of getDefaultChatbg).
 */
public class BackGroundValue {

    private String img_url;

    public String getImg_url() {
        return img_url;
    }
}
