package com.pririren.yunyue.business.values;

import java.io.Serializable;

/**
 * A withdrawal of the merchant commission.
 */
public class WithdrawItemValues implements Serializable {

    private int status;
    private String money;
    private long create_time;
    private long apply_time;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMoney() {
        return money;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getApply_time() {
        return apply_time;
    }

    public void setApply_time(long apply_time) {
        this.apply_time = apply_time;
    }
}
