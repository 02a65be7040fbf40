/*
 * Serializable bean for one supplier goods item, with price, sales count and validate time held as
 * strings and status as an int. Identity rests on the code field alone: equals and hashCode ignore
 * id and every other field, so two items with the same code but different prices are equal, and a
 * HashSet keeps only the first one added. Lists of it reach MyGoodsWaitForSaleListView and
 * SupplierGoodsListValues.
 */
package com.pririren.yunyue.business.values;

import java.io.Serializable;

public class SupplierGoodsValues implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;

    private String code;

    private String price;

    private String sale_count;

    private String validate_time;

    private String main_pic;

    /**
     * Defaults to 0 when never set; no status values are defined here.
     */
    private int status;

    private String  validate_info;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSale_count() {
        return sale_count;
    }

    public void setSale_count(String sale_count) {
        this.sale_count = sale_count;
    }

    public String getValidate_time() {
        return validate_time;
    }

    public void setValidate_time(String validate_time) {
        this.validate_time = validate_time;
    }

    public String getMain_pic() {
        return main_pic;
    }

    public void setMain_pic(String main_pic) {
        this.main_pic = main_pic;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getValidate_info() {
        return validate_info;
    }

    public void setValidate_info(String validate_info) {
        this.validate_info = validate_info;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SupplierGoodsValues that = (SupplierGoodsValues) o;

        // Both codes null counts as equal; a null code never equals a non-null one, and hashCode
        // gives 0 for null to match.
        return code != null ? code.equals(that.code) : that.code == null;

    }

    @Override
    public int hashCode() {
        return code != null ? code.hashCode() : 0;
    }
}
