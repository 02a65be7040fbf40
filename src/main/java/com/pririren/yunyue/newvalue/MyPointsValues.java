package com.pririren.yunyue.newvalue;

/**
 * A points record (the "list" of getScoreList / getMyLevelPointsList).
 */
public class MyPointsValues {
}
