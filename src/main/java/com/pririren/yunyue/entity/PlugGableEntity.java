package com.pririren.yunyue.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A theme (skin) of the theme shop (getThemeList / purchaseTheme).
 */
public class PlugGableEntity implements Serializable {

    private int id;
    private String name;
    private String thumbnail;
    private int status;
    private double rmbCost;
    private String fileSize;
    private String description;
    private List<String> banner;
    private String downloadUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getStatus() {
        return status;
    }

    public double getRmbCost() {
        return rmbCost;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getBanner() {
        return banner;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
