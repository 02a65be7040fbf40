package com.pririren.yunyue.business.values;

/**
 * An uploaded file: the local path (uri) and the address it got on the server (url).
 */
public class FileUri {

    private String uri;
    private String url;

    public FileUri() {
    }

    public FileUri(String uri, String url) {
        this.uri = uri;
        this.url = url;
    }

    public String getUri() {
        return uri;
    }

    public String getUrl() {
        return url;
    }
}
