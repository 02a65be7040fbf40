package com.pririren.yunyue.newvalue;

/**
 * A wallet record (the "list" of getMoneyList).
 */
public class WalletDetails {

    private int type;
    private int status;
    private String prefix;
    private String money;
    private String describe;
    private String remark;
    private String order_id;
    private long create_time;

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getMoney() {
        return money;
    }

    public String getDescribe() {
        return describe;
    }

    public String getRemark() {
        return remark;
    }

    public String getOrder_id() {
        return order_id;
    }

    public long getCreate_time() {
        return create_time;
    }
}
