package com.pririren.yunyue.newvalue;

/**
 * A logistics company (name and code).
 */
public class LogisticValue {

    private String logisticsName;
    private String logisticsCode;

    public String getLogisticsName() {
        return logisticsName;
    }

    public void setLogisticsName(String logisticsName) {
        this.logisticsName = logisticsName;
    }

    public String getLogisticsCode() {
        return logisticsCode;
    }

    public void setLogisticsCode(String logisticsCode) {
        this.logisticsCode = logisticsCode;
    }
}
