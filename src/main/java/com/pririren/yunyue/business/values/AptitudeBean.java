package com.pririren.yunyue.business.values;

import com.ralnorel.bean.ImageItemT;
import java.util.List;

/**
 * A qualification document of a supplier: its name and the pictures picked for it.
 */
public class AptitudeBean {

    private String name;
    private List<ImageItemT> image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ImageItemT> getImage() {
        return image;
    }

    public void setImage(List<ImageItemT> image) {
        this.image = image;
    }
}
