/*
 * A point with float x and y coordinates, a state compared against the three STATE constants, and
 * an index.
 */
package com.pririren.yunyue.newvalue;

public class LockPointValue {
    //常规
    public static int STATE_NORMAL = 0;
    //选中
    public static int STATE_CHECK = 1;
    //选中错误
    public static int STATE_CHECK_ERROR = 2;

    public float x;
    public float y;

    /**
     * 0 正常状态
     * 1 选中状态
     * 2 错误状态
     */
    public int state = 0;

    /**
     * Neither constructor sets index, so it stays 0 until assigned.
     */
    public int index = 0;

    public LockPointValue() {
    }

    public LockPointValue(float x, float y) {
        super();
        this.x = x;
        this.y = y;


    }


}
