package com.pririren.yunyue.newvalue;

import java.util.List;

/**
 * A contact label (the "tagList" of getTagList) with its members' user ids.
 */
public class LabelValue {

    private int id;
    private String name;
    private List<Integer> memberUidList;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Integer> getMemberUidList() {
        return memberUidList;
    }
}
