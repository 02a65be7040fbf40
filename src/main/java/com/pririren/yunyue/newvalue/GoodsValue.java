package com.pririren.yunyue.newvalue;

/**
 * The goods of a commission record.
 */
public class GoodsValue {

    private String main_pic;

    public String getMain_pic() {
        return main_pic;
    }
}
