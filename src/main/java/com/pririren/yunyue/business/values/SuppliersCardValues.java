package com.pririren.yunyue.business.values;

/**
 * A supplier licence picture with its caption.
 */
public class SuppliersCardValues {

    private String img;
    private String name;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
