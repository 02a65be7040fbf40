/*
 * Serializable bean for one supplier: company name and image, earnest money, goods count and sales
 * amount, sales money, status and contact phone. Money values are strings while counts and status
 * are ints, defaulting to 0 when unset. Without an equals override, two instances are equal only
 * when they are the same object. MySuppliersListView receives lists of it.
 */
package com.pririren.yunyue.business.values;

import java.io.Serializable;

public class SuppliersValues implements Serializable {
    private String id ;
    private String company_image ;
    private String company_name;
    private String earnest_money ;
    private int goods_count;
    private int goods_sale_amount;
    private int status;
    private String goods_sale_money ;
    private String contact_tel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The name and image accessors read and write company_name and company_image, so the getter
     * names differ from the field names they expose.
     */
    public String getName() {
        return company_name;
    }

    public void setName(String name) {
        this.company_name = name;
    }

    public String getImg() {
        return company_image;
    }

    public void setImg(String img) {
        this.company_image = img;
    }

    public String getEarnest_money() {
        return earnest_money;
    }

    public void setEarnest_money(String earnest_money) {
        this.earnest_money = earnest_money;
    }

    public int getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(int goods_count) {
        this.goods_count = goods_count;
    }

    public int getGoods_sale_amount() {
        return goods_sale_amount;
    }

    public void setGoods_sale_amount(int goods_sale_amount) {
        this.goods_sale_amount = goods_sale_amount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getGoods_sale_money() {
        return goods_sale_money;
    }

    public void setGoods_sale_money(String goods_sale_money) {
        this.goods_sale_money = goods_sale_money;
    }

    public String getContact_tel() {
        return contact_tel;
    }

    public void setContact_tel(String contact_tel) {
        this.contact_tel = contact_tel;
    }
}
