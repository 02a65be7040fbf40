/*
 * Holds a barcode and a local image path for one goods entry; equality and hashing use the barcode
 * alone, so sets and lookups treat the barcode as its key.
 */
package com.pririren.yunyue.business.values;

public class AddGoodsValues {
    private String barCode;
    private String imgPath;

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AddGoodsValues that = (AddGoodsValues) o;

        // Two null barcodes count as equal, and a null never equals a non-null barcode.
        return barCode != null ? barCode.equals(that.barCode) : that.barCode == null;

    }

    @Override
    public int hashCode() {
        return barCode != null ? barCode.hashCode() : 0;
    }
}
