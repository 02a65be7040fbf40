package com.pririren.yunyue.entity;

/**
 * A news item (the "yzxList" of getNewsList).
 */
public class NewsEntity {

    private String title;
    private String content;
    private String url;
    private String imageurl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getImageurl() {
        return imageurl;
    }
}
