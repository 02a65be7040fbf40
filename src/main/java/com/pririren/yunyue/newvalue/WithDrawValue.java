package com.pririren.yunyue.newvalue;

/**
 * A withdrawal (the "withdrawList" of getWithDrawList and the "withdraw" of withDrawDetails).
 */
public class WithDrawValue {

    private String id;
    private String bankname;
    private String bankcardnum;
    private String money;
    private String money1;
    private String status;
    private String createtime;
    private String endtime;

    public String getId() {
        return id;
    }

    public String getBankname() {
        return bankname;
    }

    public String getBankcardnum() {
        return bankcardnum;
    }

    public String getMoney() {
        return money;
    }

    public String getMoney1() {
        return money1;
    }

    public String getStatus() {
        return status;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getEndtime() {
        return endtime;
    }
}
