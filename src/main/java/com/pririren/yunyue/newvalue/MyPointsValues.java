package com.pririren.yunyue.newvalue;

/**
 * A points record (the "list" of getScoreList / getMyLevelPointsList).
 */
public class MyPointsValues {

    private int score;          // points gained by this record
    private String remark;      // e.g. "每日签到"
    private long create_time;   // seconds

    public int getScore() {
        return score;
    }

    public String getRemark() {
        return remark;
    }

    public long getCreate_time() {
        return create_time;
    }
}
