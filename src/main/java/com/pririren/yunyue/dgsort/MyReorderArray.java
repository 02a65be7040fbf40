package com.pririren.yunyue.dgsort;

/**
 * 拖动排序时的位置映射：开始时第 i 个位置放第 i 项；move(from, to) 把 from 处的项移到 to，
 * 中间的项依次挪一位（与 List.remove(from) 再 add(to) 的结果相同）。
 */
public class MyReorderArray {

    private final int[] mItems;

    public MyReorderArray(int size) {
        mItems = new int[size];
        for (int i = 0; i < size; i++) {
            mItems[i] = i;
        }
    }

    public int size() {
        return mItems.length;
    }

    public void move(int from, int to) {
        int item = mItems[from];
        if (from < to) {
            System.arraycopy(mItems, from + 1, mItems, from, to - from);
        } else {
            System.arraycopy(mItems, to, mItems, to + 1, from - to);
        }
        mItems[to] = item;
    }

    /** 原来第 item 项现在所在的位置 */
    public int positionOf(int item) {
        for (int i = 0; i < mItems.length; i++) {
            if (mItems[i] == item) {
                return i;
            }
        }
        return -1;
    }
}
