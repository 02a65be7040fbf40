package com.pririren.yunyue.business.values;

import com.pririren.yunyue.newvalue.GoodsValue;

/**
 * A commission record of the merchant area.
 */
public class CommissionDetailsValues {

    private String order_no;
    private String price;
    private String O_price;
    private String amount;
    private String money;
    private String commission;
    private String create_time;
    private GoodsValue goods;

    public String getOrder_no() {
        return order_no;
    }

    public String getPrice() {
        return price;
    }

    public String getO_price() {
        return O_price;
    }

    public String getAmount() {
        return amount;
    }

    public String getMoney() {
        return money;
    }

    public String getCommission() {
        return commission;
    }

    public String getCreate_time() {
        return create_time;
    }

    public GoodsValue getGoods() {
        return goods;
    }
}
